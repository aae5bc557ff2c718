/*
 * Fills the view bounds as a rounded rectangle whose two corner radii both come from cornerRadius,
 * set through setBorderCircleRadius; the constructors pass through to FillContentView for paint,
 * colour and layout.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class FillContentRoundRectView extends FillContentView {
    public FillContentRoundRectView(Context context) {
        super(context);
    }

    public FillContentRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentRoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}

/*
 * Fills the whole view bounds as a plain rectangle in the current colour; the constructors pass
 * through to FillContentView, which owns the paint, the colour check, the layout rectangle and
 * measuring.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class FillContentRectView extends FillContentView {
    public FillContentRectView(Context context) {
        super(context);
    }

    public FillContentRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }
}

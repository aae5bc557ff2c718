/*
 * Fills an oval inscribed in the view bounds with the current colour; all three constructors just
 * hand their arguments to FillContentView, which handles the colour check, layout and measuring.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class FillContentOvalView extends FillContentView {
    public FillContentOvalView(Context context) {
        super(context);
    }

    public FillContentOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawOval(rect, paint);
    }
}

/*
 * Border variant that strokes the layout rectangle itself, giving the glow an outline with square
 * corners.
 */
package com.ralsadex.ff.component.animer.glow.view.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BorderRect extends Border {

    public BorderRect(Context context) {
        super(context);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRect(rect, paint);
    }
}

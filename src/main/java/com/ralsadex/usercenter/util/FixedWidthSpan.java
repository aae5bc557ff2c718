/*
 * A span that draws its text unchanged but reports a whole-pixel width to the layout.
 */
package com.ralsadex.usercenter.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws the text unchanged and reports its measured width rounded to the nearest pixel.
 */
public class FixedWidthSpan extends ReplacementSpan {

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Adding 0.5 before the int cast rounds a non-negative width to the nearest pixel. For
        // example, 12.4 gives 12 and 12.5 gives 13.
        return (int) (paint.measureText(text, start, end) + 0.5f);
    }
}

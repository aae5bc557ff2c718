/*
 * Draws a fixed string centred inside a filled circle, in place of the spanned characters in a
 * text layout. getSize reserves a width equal to the circle's diameter and stretches the line's
 * font metrics to fit the circle. draw paints the circle and then the text with the shared Paint,
 * and afterwards restores the paint's colour, size and alignment so the surrounding text is
 * unaffected.
 */
package com.ralsadex.usercenter.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class CircleTextSpan extends ReplacementSpan {

    private final float diameter;
    private final float textSize;
    private final int textColor;
    private final int circleColor;
    private final String text;

    public CircleTextSpan(String text, float textSize, float diameter, int textColor, int circleColor) {
        this.text = text;
        this.textSize = textSize;
        this.diameter = diameter;
        this.textColor = textColor;
        this.circleColor = circleColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            int textHeight = fm.bottom - fm.top;
            // Half of the extra height, split between top and bottom. For example, diameter 40 and
            // a 30px line give margin 5, so top moves up 5 and bottom down 5. A diameter smaller
            // than the line gives a negative margin, which shrinks the line.
            int margin = (int) (diameter - textHeight) / 2;
            fm.top -= margin;
            fm.bottom += margin;

            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }
        return (int) diameter;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int savedColor = paint.getColor();
        float savedTextSize = paint.getTextSize();
        Paint.Align savedAlign = paint.getTextAlign();

        float diameter = this.diameter;

        float cy = top + (bottom - top) / 2f;
        paint.setColor(circleColor);
        canvas.drawCircle(x + diameter / 2, cy, diameter / 2, paint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        String text1 = this.text;
        // Centres the glyphs vertically on cy. With ascent -20 and descent 5 the baseline is cy +
        // 7.5, so the text spans from cy - 12.5 to cy + 12.5.
        float baseline = (fm.descent - fm.ascent) / 2 - fm.descent + cy;
        // The span draws its own text, not the passed CharSequence range.
        canvas.drawText(text1, 0, text1.length(), x + this.diameter / 2, baseline, paint);

        paint.setColor(savedColor);
        paint.setTextSize(savedTextSize);
        paint.setTextAlign(savedAlign);
    }
}

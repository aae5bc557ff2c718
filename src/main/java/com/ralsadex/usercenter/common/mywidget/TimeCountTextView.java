/*
 * Draws up to three text runs, left, middle and right, on one line, each with its own paint,
 * color, size and alpha. Each setter stores its text, configures a reused TextPaint and captures
 * its font metrics. It then asks for a new measure and draw. onMeasure sums run widths, gaps and
 * padding for a wrapping width and caches the left padding. onDraw starts the first run at that
 * padding, shifted right to center the runs when the view is wider than their total width. Each
 * run is centered vertically on its own font metrics.
 */
package com.ralsadex.usercenter.common.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.ralsadex.usercenter.util.Utils;

public class TimeCountTextView extends FontTextView {

    private String TAG = TimeCountTextView.class.getSimpleName();

    private CharSequence mLeftText = null; // 左边字符串
    private TextPaint mLeftPaint = null; // 画笔
    /**
     * 0 means not yet computed. onDraw fills it on the first draw and keeps it afterwards, so a
     * later height or text size change does not move the baseline. The middle and right baselines
     * work the same way.
     */
    private float mLeftBaseY = 0; // 字符串的基线
    private Paint.FontMetrics mLeftFontMetrics; // 左字符串的FontMetrics

    private CharSequence mMidText = null; // 中间字符串
    private TextPaint mMidPaint = null; // 画笔
    private float mMidBaseY = 0; // 字符串的基线
    private Paint.FontMetrics mMidFontMetrics; // 中间字符串的FontMetrics
    /**
     * Gap in pixels before the middle run. onMeasure adds it only when the left text is non-empty,
     * while onDraw always adds it to the total width.
     */
    private float mMidTextMarginLeft = 0; // 中间倒计时绘制的偏移量

    private String mRightText = null; // 右边字符串
    private float mRightTextMarginLeft = 0; // 右侧绘制的偏移量
    private TextPaint mRightPaint = null; // 画笔
    private float mRightBaseY = 0; // 字符串的基线
    private Paint.FontMetrics mRightFontMetrics; // 右字符串的FontMetrics

    /**
     * Copied from getPaddingLeft() in onMeasure and used by onDraw as the start x, so it stays 0
     * until the first measure.
     */
    private int mPaddingLeft; // 左边距

    public TimeCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixes top and bottom padding at 8 px, replacing any XML values, while keeping the
        // horizontal padding.
        setPadding(getPaddingLeft(), 8, getPaddingRight(), 8);
    }

    /**
     * 设置左测字符串
     *
     * @param leftText
     * @param color
     * @param textSize
     * @param alpha
     */
    public void setLeftText(String leftText, int color, float textSize, int alpha) {
        mLeftText = leftText;
        if (null == mLeftPaint) {
            // The paint is created on the first call and reused afterwards. The font metrics below
            // are read after the size and typeface are set, so they match the text that will be
            // drawn.
            mLeftPaint = new TextPaint();
        }
        mLeftPaint.setAntiAlias(true);
        mLeftPaint.setColor(color);
        mLeftPaint.setAlpha(alpha);
        mLeftPaint.setTextSize(textSize);
        mLeftPaint.setTypeface(Utils.getLightTypeface());
        mLeftPaint.setTextAlign(Paint.Align.LEFT);
        mLeftPaint.setAntiAlias(true);
        mLeftFontMetrics = mLeftPaint.getFontMetrics();

        // Width depends on the text, so a new measure is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 设置中间字符串
     *
     * @param midText
     * @param color
     * @param textSize
     * @param alpha
     */
    public void setMidText(String midText, int color, float textSize, int alpha, float marginLeft) {
        mMidText = midText;
        mMidTextMarginLeft = marginLeft;
        if (null == mMidPaint) {
            mMidPaint = new TextPaint();
        }
        mMidPaint.setAntiAlias(true);
        mMidPaint.setColor(color);
        mMidPaint.setAlpha(alpha);
        mMidPaint.setTextSize(textSize);
        mMidPaint.setTypeface(Utils.getLightTypeface());
        mMidPaint.setTextAlign(Paint.Align.LEFT);
        mMidFontMetrics = mMidPaint.getFontMetrics();

        requestLayout();
        invalidate();
    }

    /**
     * 设置右侧字符串
     *
     * @param rightText
     * @param color
     * @param textSize
     * @param alpha
     */
    public void setRightText(String rightText, int color, float textSize, int alpha, float marginLeft) {
        mRightText = rightText;
        // marginLeft is the gap drawn between the middle and right runs.
        mRightTextMarginLeft = marginLeft;
        if (null == mRightPaint) {
            mRightPaint = new TextPaint();
        }
        mRightPaint.setColor(color);
        mRightPaint.setAlpha(alpha);
        mRightPaint.setTextSize(textSize);
        mRightPaint.setTypeface(Utils.getLightTypeface());
        mRightPaint.setTextAlign(Paint.Align.LEFT);
        mRightPaint.setAntiAlias(true);
        mRightFontMetrics = mRightPaint.getFontMetrics();

        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = 0;
        // Height comes from the spec in every mode, so the text never changes it.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mPaddingLeft = getPaddingLeft();

        // 测量宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // For wrapping or unspecified width, the total is built only when the left text is
            // set. With no left text the width is 0, whatever the other runs hold.
            float measuredWidth = 0; // 累计的宽度
            float leftTextWidth = 0; // 左测文字的宽度
            float midTextWidth = 0; // 中间文字的宽度
            float rightTextWidht = 0; // 右侧文字的宽度
            if (!TextUtils.isEmpty(mLeftText)) {// 左测文字宽度
                leftTextWidth = mLeftPaint.measureText(mLeftText.toString());
                measuredWidth = leftTextWidth;
                // The right-run gap is added even when the right text is empty.
                measuredWidth += mRightTextMarginLeft; // 右侧文字左侧边距

                if (!TextUtils.isEmpty(mRightText)) {// 右侧文字宽度
                    rightTextWidht = mRightPaint.measureText(mRightText);
                    measuredWidth += rightTextWidht;
                }

                measuredWidth += mPaddingLeft;// 左边距
                measuredWidth += getPaddingRight();// 右边距
                // Adds 10 px of slack plus 0.5, so the truncating int cast below rounds to
                // nearest. Example: left 50, gap 6, right 30, no padding, then middle 20 with gap
                // 4 gives 120.5, cast to 120.
                measuredWidth += 0.5f + 10; // 额外余量

                if (!TextUtils.isEmpty(mMidText)) {// 中间文字的宽度
                    midTextWidth = mMidPaint.measureText(mMidText.toString());
                    measuredWidth += midTextWidth;
                    measuredWidth += mMidTextMarginLeft; // 中间文字左侧边距
                }
            }
            width = (int) measuredWidth;

            if (widthMode == MeasureSpec.AT_MOST) {
                // AT_MOST caps the wanted width at the parent's limit. UNSPECIFIED leaves it
                // uncapped.
                width = Math.min(widthSize, width);
            }
        }

        // 设置大小
        setMeasuredDimension(width, height);
        Log.d(TAG, "mPaddingLeft = " + mPaddingLeft + ",width = " + width + ",height = " + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float leftTextWidht = 0.0f;
        float midTextWidht = 0.0f;
        float rightTextWidht = 0.0f;
        // 预判控件宽度是否大于或者等于整个文字排版的最小宽度
        if (!(TextUtils.isEmpty(mLeftText))) {

            leftTextWidht = mLeftPaint.measureText(mLeftText.toString());
        }
        if (!(TextUtils.isEmpty(mMidText))) {
            midTextWidht = mMidPaint.measureText(mMidText.toString());
        }
        if (!(TextUtils.isEmpty(mRightText))) {
            rightTextWidht = mRightPaint.measureText(mRightText.toString());
        }

        // Content width without padding, compared with the full view width to decide on centering.
        float totleWidth = leftTextWidht + midTextWidht + rightTextWidht + mMidTextMarginLeft + mRightTextMarginLeft;
        // 控件比文字宽时，将startX调整到居中位置
        float startX = mPaddingLeft;
        if (getWidth() > totleWidth) {
            // Half the spare width is added to the left padding. Example: width 200, total 120 and
            // padding 10 give startX 10 + 40 = 50.
            startX += (getWidth() - totleWidth) / 2.0f;
        }
        if ((null != mLeftPaint) && (!TextUtils.isEmpty(mLeftText))) {
            if (mLeftBaseY == 0) {
                // Centers the glyph box vertically: half the height minus the midpoint of top and
                // bottom. Example: height 40, top -30, bottom 8 gives 20 - (4 - 15) = 31.
                // getHeight()/2 is integer division.
                mLeftBaseY = getHeight() / 2 - (mLeftFontMetrics.bottom / 2.0f + mLeftFontMetrics.top / 2.0f);
            }
            canvas.drawText(mLeftText.toString(), startX, mLeftBaseY, mLeftPaint);
            // Each run advances startX by its width, and the next run adds its own gap before
            // drawing.
            startX += leftTextWidht;
        }

        if ((null != mMidPaint) && (!TextUtils.isEmpty(mMidText))) {
            startX += mMidTextMarginLeft;
            if (mMidBaseY == 0) {
                mMidBaseY = getHeight() / 2 - (mMidFontMetrics.bottom / 2.0f + mMidFontMetrics.top / 2.0f);
            }
            canvas.drawText(mMidText.toString(), startX, mMidBaseY, mMidPaint);
            startX += midTextWidht;
        }

        if ((null != mRightPaint) && (!TextUtils.isEmpty(mRightText))) {
            startX += mRightTextMarginLeft;
            if (mRightBaseY == 0) {
                mRightBaseY = getHeight() / 2 - (mRightFontMetrics.bottom / 2.0f + mRightFontMetrics.top / 2.0f);
            }
            canvas.drawText(mRightText, startX, mRightBaseY, mRightPaint);
        }
    }
}

/*
 * Fills its own bounds with one solid colour, in a shape chosen by the subclass through
 * drawContent. Layout sets the rectangle to the view's local size, and setColor stores the colour
 * and requests a redraw. onDraw then loads that colour into the shared fill paint before calling
 * drawContent.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.anim.LogUtil;

public abstract class FillContentView extends View {
    private final static String TAG = FillContentView.class.getSimpleName();
    /**
     * Starts white; a value of 0 (fully transparent) makes onDraw skip drawing altogether.
     */
    int color;
    RectF rect;// 绘制圆形的矩阵区域
    int cornerRadius;
    Paint paint;

    public FillContentView(Context context) {
        this(context, null);
    }

    public FillContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        rect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        color = Color.WHITE;
    }

    public abstract void drawContent(Canvas canvas);

    public void setBorderCircleRadius(int cornerRadius) {
        // Read only by the rounded-rectangle subclass; no redraw is requested here.
        this.cornerRadius = cornerRadius;
    }

    /**
     * set fill color
     *
     * @param color
     */
    public void setColor(int color) {
        LogUtil.log(TAG, "setColor: " + color);
        // An unchanged colour returns early, so repeated calls cause no extra redraw.
        if (this.color == color) {
            return;
        }
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color != 0) {
            paint.setColor(color);
            drawContent(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The origin is 0,0 because drawing uses local coordinates; there is no inset, so the fill
        // reaches every edge.
        rect.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // As in Border, only an EXACTLY spec keeps its size; the other modes are passed on with
        // size 0.
        if (wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            wSize = 0;
        }

        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            height = 0;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode),
                MeasureSpec.makeMeasureSpec(height, hMode));
    }
}

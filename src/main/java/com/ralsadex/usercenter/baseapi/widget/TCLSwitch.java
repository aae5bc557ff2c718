/*
 * Draws an on/off switch as a plain view: a pill-shaped background in the checked or unchecked
 * color and a round thumb at one end. The checked field drives both drawing and notification;
 * performClick and toggle reach it through setChecked, which notifies the listener and redraws
 * only on a real change. onMeasure keeps a 51 by 31.6 proportion when only one dimension is fixed
 * and uses a density-scaled default size when neither is.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.ralsadex.uicompat.util.ColorUtils;
import com.ralsadex.usercenter.baseapi.R;

public class TCLSwitch extends View implements Checkable {

    //region 变量

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean checked = false;

    private int checkedColor = Color.BLUE;

    private int uncheckedColor = ColorUtils.withAlpha(Color.BLACK, 20);

    private int thumbColor = Color.WHITE;

    /**
     * Negative means no radius was configured; drawThumb then derives one from the view size.
     */
    private float thumbRadius = -1F;

    /**
     * Default size in pixels until initAttributes replaces it with dp-scaled values; used only
     * when neither dimension is fixed.
     */
    private int width = 51;

    private int height = 31;

    private CheckedChangeListener listener = null;

    //endregion

    //region 构造函数

    public TCLSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TCLSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    //endregion

    //region 公共方法

    /**
     * 初始化属性.
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The int cast truncates fractional pixels, e.g. 31.6dp at density 2 gives 63.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, context.getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31.6f, context.getResources().getDisplayMetrics());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLSwitch);
        checked = typedArray.getBoolean(R.styleable.TCLSwitch_android_checked, checked);
        checkedColor = typedArray.getColor(R.styleable.TCLSwitch_TCLSwitchCheckedBackgroundColor, checkedColor);
        uncheckedColor = typedArray.getColor(R.styleable.TCLSwitch_TCLSwitchUnCheckBackgroundColor, uncheckedColor);
        thumbColor = typedArray.getColor(R.styleable.TCLSwitch_TCLSwitchThumbColor, thumbColor);
        thumbRadius = typedArray.getDimension(R.styleable.TCLSwitch_TCLSwitchThumbRadius, thumbRadius);
        typedArray.recycle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景
        drawBackground(canvas);

        // 按钮
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean specWidth = widthMode == MeasureSpec.EXACTLY;
        boolean specHeight = heightMode == MeasureSpec.EXACTLY;
        if (!specWidth || !specHeight) {
            // When neither dimension is EXACTLY, including AT_MOST, the default size replaces the
            // spec and the parent's limit is not consulted.
            if (!specWidth && !specHeight) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (specWidth) {

                // 宽度固定，高度需要按照比例计算
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * 31.6f / 51f), MeasureSpec.EXACTLY);
            } else {

                // 高度固定，宽度需要按照比例计算
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * 51f / 31.6f), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean performClick() {
        // Toggles only when super reports that no OnClickListener handled the click; with a
        // listener set, super returns true and the state does not change.
        boolean isPerform = super.performClick();
        if (!isPerform) {
            toggle();
        }

        return isPerform;
    }

    @Override
    public void setChecked(boolean checked) {
        // Equal values are ignored, so the listener fires only on real changes; the field is
        // updated before dispatch so isChecked already returns the new value inside the callback.
        if (this.checked != checked) {
            this.checked = checked;
            dispatchCheckedChange(checked);
            invalidate();
        }
    }

    /**
     * 设置选中改变的回调.
     *
     * @param listener 回调
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    //endregion

    //region 私有方法

    private void drawBackground(Canvas canvas) {
        if (checked) {
            paint.setColor(checkedColor);
        } else {
            paint.setColor(uncheckedColor);
        }

        // Half the shorter side gives fully rounded ends, e.g. 102×63 gives a radius of 31.5.
        float rx = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), rx, rx, paint);
    }

    private void drawThumb(Canvas canvas) {
        // pos is the distance of the thumb centre from the nearest edges; the default radius is
        // 86% of it, leaving a ring of background, e.g. pos 31.5 gives about 27.1.
        float pos = Math.min(getWidth(), getHeight()) / 2f;
        float radius = thumbRadius >= 0 ? thumbRadius : pos * 0.86f;
        paint.setColor(thumbColor);

        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        // Wide switches move the thumb horizontally with checked on the right; tall ones move it
        // vertically with checked at the top.
        if (getWidth() >= getHeight()) {
            if (checked) {
                canvas.translate(getWidth() - pos, pos);
            } else {
                canvas.translate(pos, pos);
            }
        } else {
            if (checked) {
                canvas.translate(pos, pos);
            } else {
                canvas.translate(pos, getHeight() - pos);
            }
        }
        canvas.drawCircle(0, 0, radius, paint);
        canvas.restore();
    }

    /**
     * 派发选中改变的通知.
     *
     * @param checked true为选中，false为未选中
     */
    protected void dispatchCheckedChange(boolean checked) {
        // With no listener set the change is silent; being protected, it can be overridden by
        // subclasses to observe changes.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    //endregion

    //region 内部类

    public interface CheckedChangeListener {

        /**
         * 选中发生改变的通知.
         *
         * @param me        当前的view
         * @param isChecked true为选中，false为未选中
         */
        void onCheckedChanged(TCLSwitch me, boolean isChecked);
    }

    //endregion
}

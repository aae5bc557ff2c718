/*
 * An ImageView used as a large icon button that keeps its drawable in a box of fixed pixel size
 * centered in the view. The box size comes from XML, or from dimension resources when the
 * attributes are missing. onSizeChanged turns it into symmetric padding whenever the view's size
 * changes. Focus, attach, click, enabled, selected and visibility changes are passed to a
 * FocusDelegate. There is no one-argument constructor, so the button is built with an
 * AttributeSet.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsadex.usercenter.baseapi.R;

/**
 * 大图标按钮。
 *
 */
@SuppressLint("AppCompatCustomView")
public class TCLImageButton extends ImageView {
    private final FocusDelegate focusHelper = new FocusDelegate(this);
    /**
     * Box size in pixels; a negative value means that side is not set, as handled in
     * onSizeChanged.
     */
    private int drawableWidth, drawableHeight;

    public TCLImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TCLImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        drawableWidth = 0;
        drawableHeight = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLImageButton);
        boolean focusBigger = a.getBoolean(R.styleable.TCLImageButton_ElementIsFocusBigger, false);
        focusHelper.setFocusBigger(focusBigger);
        float focusBiggerFloat = a.getFloat(R.styleable.TCLImageButton_ElementFocusBiggerFloat, 1);
        focusHelper.setFocusBiggerFloat(focusBiggerFloat);
        boolean selectFocus = a.getBoolean(R.styleable.TCLImageButton_ElementTCLSelectFocus, false);
        focusHelper.setSelectFocus(selectFocus);
        focusHelper.setSoundType(a.getInt(R.styleable.TCLImageButton_ElementSoundType, 0));
        // getDimensionPixelOffset truncates to whole pixels, both for the XML value and for the
        // fallback resource.
        drawableWidth = a.getDimensionPixelOffset(R.styleable.TCLImageButton_ElementButtonDrawableWidth, getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_width));
        drawableHeight = a.getDimensionPixelOffset(R.styleable.TCLImageButton_ElementButtonDrawableHeight, getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_height));
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusHelper.onAttachedToWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusHelper.onFocusChanged(gainFocus);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        /*
         * 按指定的图标宽高设置内边距，使图标居中；宽高均未指定（为负）时按 CENTER_INSIDE 显示。
         * 只指定其中一个尺寸时，另一个方向不留内边距。
         */
        super.onSizeChanged(w, h, oldw, oldh);
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;
        if (drawableWidth >= 0 || drawableHeight >= 0) {
            setScaleType(ScaleType.FIT_CENTER);
            if (drawableWidth >= 0) {
                // For example, w = 200 with drawableWidth = 120 gives left = right = 40. An odd
                // difference is truncated: 201 - 120 = 81 gives 40 on each side.
                left = right = (w - drawableWidth) / 2;
            }
            if (drawableHeight >= 0) {
                // For example, h = 150 with drawableHeight = 100 gives top = bottom = 25.
                top = bottom = (h - drawableHeight) / 2;
            }
        } else {
            setScaleType(ScaleType.CENTER_INSIDE);
        }
        // This replaces any padding set in XML every time the size changes.
        setPadding(left, top, right, bottom);
    }

    @Override
    public boolean performClick() {
        // The delegate is notified before the click listener runs.
        focusHelper.onPerformClick();
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        focusHelper.onEnabledChanged(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        focusHelper.onSelectedChanged(selected);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        focusHelper.onVisibilityChanged(visibility);
    }
}

/*
 * A FrameLayout that passes its focus, click, attach, activation, selection, enabled and
 * visibility changes to a FocusDelegate, whose options are read from XML or set through the
 * setters. The overrides call super first and then notify the delegate. performClick is the one
 * exception: it notifies the delegate before super.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsadex.usercenter.baseapi.R;

public class TCLFrameLayout extends FrameLayout {
    /**
     * A field initializer runs after the super constructor and before the rest of the constructor
     * body, so the delegate already exists when loadAttributes is called.
     */
    private final FocusDelegate focusHelper = new FocusDelegate(this);


    public TCLFrameLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public TCLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TCLFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }


    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCLFrameLayout);
        // Defaults when an attribute is missing or attrs is null: focusable-and-clickable true,
        // activate-on-focused true, scale factor 1, sound type 0, and false for the rest.
        focusHelper.setFocusableAndClickable(a.getBoolean(R.styleable.TCLFrameLayout_FocusableAndClickable, true));
        focusHelper.setActivateOnHasFocus(a.getBoolean(R.styleable.TCLFrameLayout_ActivateOnHasFocus, false));
        focusHelper.setSelectOnHasFocus(a.getBoolean(R.styleable.TCLFrameLayout_SelectOnHasFocus, false));
        focusHelper.setActivateOnFocused(a.getBoolean(R.styleable.TCLFrameLayout_ActivateOnFocused, true));
        focusHelper.setSelectOnFocused(a.getBoolean(R.styleable.TCLFrameLayout_SelectOnFocused, false));
        focusHelper.setFocusBigger(a.getBoolean(R.styleable.TCLFrameLayout_ElementIsFocusBigger, false));
        focusHelper.setFocusBiggerFloat(a.getFloat(R.styleable.TCLFrameLayout_ElementFocusBiggerFloat, 1));
        focusHelper.setSelectFocus(a.getBoolean(R.styleable.TCLFrameLayout_ElementTCLSelectFocus, false));
        focusHelper.setSoundType(a.getInt(R.styleable.TCLFrameLayout_ElementSoundType, 0));
        a.recycle();
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        focusHelper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        focusHelper.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Calling super first means the view's own focus state has been updated when the delegate
        // hears of the change.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusHelper.onFocusChanged(gainFocus);
    }

    @Override
    public boolean performClick() {
        // The delegate is notified before super.performClick runs the click listener.
        focusHelper.onPerformClick();
        return super.performClick();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        focusHelper.onActivatedChanged(activated);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        focusHelper.onEnabledChanged(enabled);
    }

    /**
     * These setters overwrite the values that loadAttributes read from XML.
     */
    public void setFocusBigger(boolean focusBigger) {
        focusHelper.setFocusBigger(focusBigger);
    }

    public void setFocusBiggerFloat(float focusBiggerFloat) {
        focusHelper.setFocusBiggerFloat(focusBiggerFloat);
    }

    public void setSelectFocus(boolean selectFocus) {
        focusHelper.setSelectFocus(selectFocus);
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

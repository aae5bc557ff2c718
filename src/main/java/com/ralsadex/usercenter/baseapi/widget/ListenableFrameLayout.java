/*
 * FrameLayout that reports changes of its activated and selected states, each to one optional
 * listener. The overridden setters read the old state, let super apply the new one, and call the
 * listener only when the value really changed, so repeated calls with the same value stay silent.
 */
package com.ralsadex.usercenter.baseapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ListenableFrameLayout extends FrameLayout {

    public interface OnActivatedStateChangedListener {
        public void onActivatedStateChanged(boolean activated);
    }

    public interface OnSelectedStateChangedListener {
        public void onSelectedStateChanged(boolean selected);
    }

    private OnActivatedStateChangedListener activatedListener;

    private OnSelectedStateChangedListener selectedListener;

    public ListenableFrameLayout(Context context) {
        super(context);
    }

    public ListenableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setActivated(boolean activated) {
        // Read before super so the comparison sees the old value; for example setActivated(true)
        // on an already activated view fires nothing.
        boolean wasActivated = isActivated();
        super.setActivated(activated);
        if (wasActivated != activated) {
            if (activatedListener != null) {
                activatedListener.onActivatedStateChanged(activated);
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnActivatedStateChangedListener(OnActivatedStateChangedListener l) {
        activatedListener = l;
    }

    public void setOnSelectedStateChangedListener(OnSelectedStateChangedListener l) {
        this.selectedListener = l;
    }

    @Override
    public void setSelected(boolean selected) {
        // Same before-and-after check as setActivated, applied to the selected state.
        boolean wasSelected = isSelected();
        super.setSelected(selected);
        if (wasSelected != selected) {
            if (selectedListener != null) {
                selectedListener.onSelectedStateChanged(selected);
            }
        }
    }
}

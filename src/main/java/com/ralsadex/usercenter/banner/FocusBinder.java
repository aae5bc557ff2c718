/*
 * Connects a view's focus changes to a scale effect. The constructor installs the view's focus
 * listener, which applies a FocusScaler and then forwards the change to one optional extra
 * listener.
 */
package com.ralsadex.usercenter.banner;

import android.view.View;

import androidx.annotation.NonNull;

class FocusBinder
{
    private FocusScaler focusAnimator;
    private View.OnFocusChangeListener focusChangeListener;
    View view;
    
    public FocusBinder(View view, float scale)
    {
        // 绑定焦点状态
        this.view = view;
        // This replaces whatever focus listener the view already had.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocused(hasFocus,scale);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }
    
    public void addFocusListener(View.OnFocusChangeListener focusChangeListener)
    {
        // Only one extra listener is kept; a later call replaces it.
        this.focusChangeListener = focusChangeListener;
    }
    
    @NonNull
    public static FocusBinder create(@NonNull View view, float scale)
    {
        return new FocusBinder(view, scale);
    }
    
    public void setFocused(boolean focused, float scale)
    {
        if (focusAnimator == null)
        {
            // The scaler is built on the first focus change and its scale is fixed then; later
            // scale arguments are not used.
            focusAnimator = new FocusScaler(scale);
        }
        focusAnimator.applyFocus(view, focused);
    }
}

/*
 * Hides the soft keyboard whenever focus inside a window moves to anything other than an EditText.
 * Each registration adds another global focus listener to the decor view's tree observer, and none
 * is removed here.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;

import com.ralsadex.ff.component.utils.common.KeyboardUtils;

public class KeyboardHider {
    public static void registerKeyboardFocusListener(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            registerKeyboardFocusListener(activity.getWindow());
        }
    }

    public static void registerKeyboardFocusListener(final Window window) {
        if (window.getDecorView() != null && window.getDecorView().getViewTreeObserver().isAlive()) {
            window.getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // Hides through the new focus when there is one, otherwise through the old
                    // focus, otherwise through the window itself, so the keyboard still closes
                    // when nothing is focused.
                    if (!(newFocus instanceof EditText)) {
                        if (newFocus != null) {
                            KeyboardUtils.hideSoftInput(newFocus);
                        } else if (oldFocus != null) {
                            KeyboardUtils.hideSoftInput(oldFocus);
                        } else {
                            KeyboardUtils.hideSoftInput(window);
                        }
                    }
                }
            });
        }
    }
}

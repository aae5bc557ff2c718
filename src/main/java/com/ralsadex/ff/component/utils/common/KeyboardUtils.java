/*
 * Hides the soft keyboard for a window or a view; both paths end in
 * InputMethodManager.hideSoftInputFromWindow.
 */
package com.ralsadex.ff.component.utils.common;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * <pre>
 *     desc   : 键盘相关工具类
 * </pre>
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * 隐藏软键盘
     *
     * @param window 窗口
     */
    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        // When nothing is focused, the decor view still carries the window token, so the hide
        // request can still be made.
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 持有窗口令牌的视图
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A flags value of 0 adds no conditions to the hide request.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

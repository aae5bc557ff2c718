/*
 * Reads the display size in pixels from the WindowManager of the Application held by Utils, either
 * the full physical size or only the part left to the app. All four getters go through getSize and
 * differ only in axis and mode, so Utils.init must have run before any of them is called.
 */
package com.ralsadex.ff.component.utils.common;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * <pre>
 *     desc   : 屏幕相关工具类
 * </pre>
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 获取屏幕的宽度（单位：px），含系统装饰
     */
    public static int getScreenWidth() {
        return getSize(true).x;
    }

    /**
     * 获取屏幕的高度（单位：px），含系统装饰
     */
    public static int getScreenHeight() {
        return getSize(true).y;
    }

    /**
     * 获取应用屏幕的宽度（单位：px）
     */
    public static int getAppScreenWidth() {
        return getSize(false).x;
    }

    /**
     * 获取应用屏幕的高度（单位：px）
     */
    public static int getAppScreenHeight() {
        return getSize(false).y;
    }

    /**
     * With real true, getRealSize counts the system bars; otherwise getSize leaves them out. A
     * null WindowManager gives (0, 0).
     */
    private static Point getSize(boolean real) {
        Point point = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return point;
        }
        if (real) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}

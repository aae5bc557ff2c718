/*
 * Reports whether hands-free mode is on by reading a system property through reflection; only the
 * exact value "1" counts as on, with "0" as the default.
 */
package com.ralsadex.ff.component.leanbackrecyclerview.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class HandFreeUtils {

    public static boolean isHandFree() {
        // A failed lookup yields null, which never equals "1", so any error reads as off.
        return TextUtils.equals(getSystemProperty("persist.walleve.handfree", "0"), "1");
    }

    // Reads a system property by reflection, preferring the vendor SystemProperties class.
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key, String def) {
        try {
            Class<?> clsClass;
            try {
                clsClass = Class.forName("com.ralsadex.os.system.SystemProperties");
            } catch (Exception e) {
                // Falls back to the platform class when the vendor class can't be loaded.
                clsClass = Class.forName("android.os.SystemProperties");
            }
            Log.i("HandFreeUtils", "class = " + clsClass);
            Class[] argsClass = new Class[2];
            argsClass[0] = String.class;
            argsClass[1] = String.class;
            Method getString;
            Object key1;
            getString = clsClass.getMethod("get", argsClass);
            // A static get needs no receiver; otherwise an instance is created to call it on.
            key1 = Modifier.isStatic(getString.getModifiers()) ? null : clsClass.newInstance();
            return (String) getString.invoke(key1, key, def);
        } catch (Exception e) {
            Log.e("HandFreeUtils", "getString exception = " + e);
        }
        return null;
    }
}

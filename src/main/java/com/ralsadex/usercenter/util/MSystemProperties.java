/*
 * Reads and writes Android system properties by reflection on the hidden
 * android.os.SystemProperties class, through one instance created eagerly. The constructor looks
 * the class up once. set and get then resolve the method by name on every call and invoke it
 * statically. get falls back to the imported SystemProperties helper when reflection fails, while
 * set only prints its failures.
 */
package com.ralsadex.usercenter.util;

import android.util.Log;

import com.ralsadex.os.system.SystemProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * android 反射包getset SystemProperty , 当前android 版本无法调用这些 hide 的method 时 使用com.tcl.os.system.SystemProperties来处理, 避免crash
 */
public class MSystemProperties {

    private String TAG = "MSystemProperties";

    /**
     * Created during class initialization, so getInstance always returns this same object.
     */
    private static MSystemProperties sp = new MSystemProperties();

    private Class<?> clas = null;

    private MSystemProperties() {

        try {
            // If the lookup fails, clas stays null: set then does nothing and get returns "".
            clas = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized MSystemProperties getInstance() {

        return sp;
    }

    public void set(String key, String val) {
        Log.i(TAG, "");
        if (clas != null) {

            try {
                Method method = clas.getMethod("set", String.class, String.class);
                // The receiver is null because the method is static; every failure is printed and
                // swallowed, so the caller cannot tell whether the write happened.
                method.invoke(null, key, val);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    public String get(String key, String def) {
        // When clas is null this empty string is returned as-is, so get("some.key", "d") gives ""
        // rather than "d".
        String result = "";
        if (clas == null) {
            return result;
        }
        try {
            Method method = clas.getMethod("get", String.class, String.class);
            result = (String) method.invoke(null, key, def);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
            Log.i(TAG, "NoSuchMethodException");
            // Any reflection failure falls back to the imported SystemProperties, passing def.
            result = SystemProperties.get(key, def);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
            Log.i(TAG, "IllegalArgumentException");
            result = SystemProperties.get(key, def);

        } catch (IllegalAccessException e) {

            e.printStackTrace();
            Log.i(TAG, "IllegalAccessException");
            result = SystemProperties.get(key, def);

        } catch (InvocationTargetException e) {

            e.printStackTrace();
            Log.i(TAG, "InvocationTargetException");
            result = SystemProperties.get(key, def);

        }

        return result;
    }

    public static String getProp(String key, String def) {
        String result = "";
        Class<?> clas = null;
        if (clas == null) {
            return result;
        }
        try {
            Method method = clas.getMethod("get", String.class, String.class);
            result = (String) method.invoke(clas.newInstance(), key, def);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (InstantiationException e) {

            e.printStackTrace();
        }
        return result;
    }
}

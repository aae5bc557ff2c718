/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String,
 * String), and offers an integer helper built on top of it.
 */
package com.ralsadex.ff.component.animer.feedback;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
     * Returns def for an empty or missing value and for any value that Integer.parseInt rejects:
     * "12" gives 12, and "abc" gives def.
     */
    public static int getIntProperty(String key, int def) {
        String value = getSystemProperty(key, "");
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        int intValue = def;
        // 转换数据可能抛出异常
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    public static String getSystemProperty(String key, String def) {
        String propStr = "";
        try {
            // 第一种方式尝试反射获取属性
            Class<?> propClz = Class.forName("android.os.SystemProperties");
            Method method = propClz.getMethod("get", String.class, String.class);
            Object instance = propClz.newInstance();
            propStr = (String) method.invoke(instance, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The fallback calls the static get with the class as receiver. It runs whenever the
            // first attempt left the result empty, whether through an exception or an empty value;
            // if both attempts fail, the result is empty.
            if (TextUtils.isEmpty(propStr)) {
                // 获取不到再用第二种方式
                try {
                    Class<?> propClz = Class.forName("android.os.SystemProperties");
                    Method method = propClz.getMethod("get", String.class, String.class);
                    propStr = (String) method.invoke(propClz, key, def);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return propStr;
    }
}

/*
 * Holds one string helper that reverses with StringBuilder, which moves surrogate pairs as units,
 * so characters outside the BMP stay intact.
 */
package com.ralsadex.ff.component.utils.common;

/**
 * <pre>
 *     desc   : 字符串相关工具类
 * </pre>
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 反转字符串
     *
     * @return the reversed string; "" for null
     */
    public static String reverse(String s) {
        if (s == null) {
            return "";
        }
        return new StringBuilder(s).reverse().toString();
    }
}

/*
 * Tests strings for emptiness. isBlank trims, which strips only characters up to U+0020, so other
 * Unicode spaces count as content.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

/**
 * 字符串判断工具
 */
public class StringsUtils {

    /**
     * True for null and "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Always the exact opposite of isBlank.
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}

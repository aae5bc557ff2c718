/*
 * Parses hex text into bytes, two characters per byte.
 */
package com.ralsadex.ff.component.utils.common;

/**
 * <pre>
 *     desc   : 转换相关工具类
 * </pre>
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * hexString 转 byteArr，例如 "00A8" 得到 { 0, (byte) 0xA8 }；奇数位时前补 0。
     */
    public static byte[] hexString2Bytes(String hexString) {
        // Null and empty input both give an empty array.
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }
        // Padding makes the length even; for example "ABC" becomes "0ABC" and yields { 0x0A,
        // (byte) 0xBC }.
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        byte[] ret = new byte[hexString.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // Non-hex characters make parseInt throw a NumberFormatException.
            ret[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return ret;
    }
}

/*
 * Builds request signatures. It copies the caller's parameters, dropping null and empty-string
 * values, then adds the fixed clientId, tclSdk, none and timestamp entries. The keys are sorted
 * and joined as key=value pairs with '&', the client key is appended, and the resulting text is
 * hashed to hex.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkSignUtil {
    private static String TAG = "SdkSignUtil";

    /**
     * md5签名处理过程【Deprecated】
     * @param map
     * @return
     */
    @Deprecated
    public static String getMD5SdkSign(String none,String timestamp, Map<String, Object> map) {
        Map<String, Object> finalMap = new HashMap<>();
        // Empty strings and nulls are skipped, so they never appear in the signed text.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (StringsUtils.isEmpty((String) entry.getValue())) {
                    continue;
                }
            }
            if (entry.getValue() == null) {
                continue;
            }
            finalMap.put(entry.getKey(), entry.getValue());
        }
        // The fixed entries overwrite any caller entry with the same key.
        finalMap.put("clientId", String.valueOf(TclAccountSdk.getInstance().getClientId()));
        finalMap.put("tclSdk", "tcl-sdk-java");
        finalMap.put("none", none);
        finalMap.put("timestamp", timestamp);
        String text = SdkSignUtil.createLinkString(finalMap)+ TclAccountSdk.getInstance().getClientKey();
        StandardCharsets.UTF_8.name();

        // MD5 of the joined text, through LoginUtil.md5 with its one-byte-per-char rule.
        String sign = LoginUtil.md5(text);
        return sign;
    }


    /**
     * 签名处理
     * @param map
     * @return
     */
    public static String getSHA256SdkSign(String none,String timestamp, Map<String, Object> map) {
        // Uses the same filtering as the MD5 version, and logs each dropped empty key; a null map
        // throws NullPointerException here.
        Map<String, Object> finalMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                if (StringsUtils.isEmpty((String) entry.getValue())) {
                    TclLogUtil.logD(TAG, "drop key:" + entry.getKey());
                    continue;
                }
            }
            if (entry.getValue() == null) {
                continue;
            }

            finalMap.put(entry.getKey(), entry.getValue());
        }
        finalMap.put("clientId", String.valueOf(TclAccountSdk.getInstance().getClientId()));
        finalMap.put("tclSdk", "tcl-sdk-java");
        finalMap.put("none", none);
        finalMap.put("timestamp", timestamp);
        // The client key is appended with no separator, for example
        // "abbr=SG&clientId=7&none=N&tclSdk=…&timestamp=T" followed directly by the key.
        String text = SdkSignUtil.createLinkString(finalMap)+ TclAccountSdk.getInstance().getClientKey();
        String sign = LoginUtil.getSha256String(text);
        return sign;
    }

    /**
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    private static String createLinkString(Map<String, Object> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones and
        // "tclSdk" comes before "timestamp".
        Collections.sort(keys);

        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // String.valueOf makes non-string values contribute their toString text.
            String value = String.valueOf(params.get(key));

            // An empty map yields "", and a single key yields "k=v" with no '&'.
            if (i == keys.size() - 1) {// 拼接时不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * @param content   sdk_sign_content组装待签名字符串
     * @param charset   编码格式
     */
    private static byte[] getContentBytes(String content, String charset) {
        // A null or empty charset falls back to the platform default encoding; an unsupported one
        // is rethrown as a RuntimeException.
        if (charset == null || "".equals(charset)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
        }
    }
}

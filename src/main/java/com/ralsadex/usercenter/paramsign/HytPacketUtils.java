/*
 * Builds the signing text from a sorted copy of the map, so the order of the caller's map never
 * changes the result.
 */
package com.ralsadex.usercenter.paramsign;

import java.util.Map;
import java.util.TreeMap;

/** The text a request's parameters are signed over: k1=v1&k2=v2, sorted by name, empty values and "sign" left out. */
public class HytPacketUtils {
    public static String map2Str(Map<String, Object> map) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts names in String order, so {b=2, sign=x, a=1, c=""} gives
        // "a=1&b=2"; sign is skipped because it holds the signature of this very text.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
        }
        return text.toString();
    }
}

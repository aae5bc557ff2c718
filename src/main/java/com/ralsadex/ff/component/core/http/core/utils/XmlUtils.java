/*
 * Static helper that writes a flat map as a one-level XML string; the private constructor stops
 * instantiation.
 */
package com.ralsadex.ff.component.core.http.core.utils;

import java.util.Map;

/**
 * <pre>
 *     desc   : XML 工具类
 * </pre>
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Writes each entry as an element under a root element, e.g. {a=1} gives
     * "&lt;xml&gt;&lt;a&gt;1&lt;/a&gt;&lt;/xml&gt;"; values are escaped and null values left empty.
     */
    public static String fromMap(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder("<xml>");
        // A null map still yields the bare root element, with nothing between its tags.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Only values are escaped; keys go in raw as element names, and elements follow
                // the map's iteration order.
                sb.append('<').append(entry.getKey()).append('>')
                        .append(value == null ? "" : escape(String.valueOf(value)))
                        .append("</").append(entry.getKey()).append('>');
            }
        }
        return sb.append("</xml>").toString();
    }

    private static String escape(String s) {
        // The ampersand is replaced first so that the ampersands added by the later replacements
        // are not escaped again: < becomes &lt;, not &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}

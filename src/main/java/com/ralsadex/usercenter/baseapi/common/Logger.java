/*
 * Builds log lines at debug, info, warn or error level and writes them through android.util.Log
 * under the single tag "UserCenter_OverSeas", with the caller's tag in brackets at the start of
 * the message. The one-shot methods create a LogBuilder, append one object and print it. The *Log
 * factories return the builder so callers can chain appends before print. Values passed through
 * the secure appenders are written plainly only when PlatformInfo allows printing logs, and are
 * masked otherwise.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.util.Base64;
import android.util.Log;

import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Logger {
    public static void debug(String tag, Object msg) {
        LogBuilder builder = debugLog(tag);
        builder.append(msg);
        builder.print();
    }

    public static void error(String tag, Object msg) {
        LogBuilder builder = errorLog(tag);
        builder.append(msg);
        builder.print();
    }

    public static void info(String tag, Object msg) {
        LogBuilder builder = infoLog(tag);
        builder.append(msg);
        builder.print();
    }

    public static void warn(String tag, Object msg) {
        LogBuilder builder = warnLog(tag);
        builder.append(msg);
        builder.print();
    }

    public static LogBuilder debugLog(String tag) {
        LogBuilder builder = new LogBuilder(Log.DEBUG);
        builder.setTag(tag);
        return builder;
    }

    public static LogBuilder errorLog(String tag) {
        LogBuilder builder = new LogBuilder(Log.ERROR);
        builder.setTag(tag);
        return builder;
    }

    public static LogBuilder infoLog(String tag) {
        LogBuilder builder = new LogBuilder(Log.INFO);
        builder.setTag(tag);
        return builder;
    }

    public static LogBuilder warnLog(String tag) {
        LogBuilder builder = new LogBuilder(Log.WARN);
        builder.setTag(tag);
        return builder;
    }


    /**
     * Collects the message text for one level. Nothing is written until print is called.
     */
    public static class LogBuilder {
        private final int level;
        private final StringBuilder builder = new StringBuilder();
        private String tag = null;

        private LogBuilder(int level) {
            this.level = level;
        }

        public LogBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Renders as {k1=v1,k2=v2}, with keys in plain text and every value passed through
         * appendSecure. A null map gives {}.
         */
        public LogBuilder appendMap(Map<?, ?> map) {
            append("{");
            if (map != null) {
                boolean first = true;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    if (!first) {
                        append(",");
                    }
                    appendSecureKeyValue(entry.getKey(), entry.getValue());
                    first = false;
                }
            }
            append("}");
            return this;
        }

        public LogBuilder appendKeyValue(Object key, Object value) {
            append(key);
            append("=");
            append(value);
            return this;
        }

        public LogBuilder appendSecureKeyValue(Object key, Object value) {
            append(key);
            append("=");
            appendSecure(value);
            return this;
        }

        public LogBuilder appendSecure(Object obj) {
             // With printing disabled, the value is replaced by its masked form wrapped in <* and
             // *>, and any failure while masking writes <*error*> instead. A null value is first
             // turned into the text "null" and then masked.
             if (PlatformInfo.getInstance().isPrintLog()) {
                builder.append(obj);
            } else {
                try {
                    String strData = String.valueOf(obj);
                    strData = encrypt(strData);
                    builder.append("<*").append(strData).append("*>");
                } catch (Throwable t) {
                    builder.append("<*").append("error").append("*>");
                }
            }
            return this;
        }

        /**
         * Applies the same chained XOR as CommonUtils.xorEncode to the UTF-8 bytes, then Base64
         * without padding or line breaks. For "A": 0x41 becomes 0x41^0x12 = 0x53, which encodes as
         * "Uw".
         */
        private static String encrypt(String text) {
            if (text == null) {
                return null;
            } else if (text.isEmpty()) {
                return "";
            }

            byte key = 0x12;
            byte[] bs = text.getBytes(StandardCharsets.UTF_8);

            for (int i = 0; i < bs.length; i++) {
                bs[i] = (byte) (bs[i] ^ key);
                key = bs[i];
            }

            byte[] encodeTextBytes = Base64.encode(bs, Base64.NO_PADDING | Base64.NO_WRAP);
            return new String(encodeTextBytes, StandardCharsets.UTF_8);
        }

        public LogBuilder append(Object obj) {
            builder.append(obj);
            return this;
        }

        /**
         * Same as append.
         */
        public LogBuilder append2(Object obj) {
            return append(obj);
        }

        /**
         * Appends the value masked as appendSecure does.
         */
        public LogBuilder encrypt(Object obj) {
            return appendSecure(obj);
        }

        @Override
        public String toString() {
            // Without a tag the message is printed bare; with tag "X" it reads "[X] message".
            if(tag == null) {
                return builder.toString();
            } else {
                return "[" + tag + "] " + builder.toString();
            }
        }

        public void print() {
            // Only the standard Log levels print, and any other level value is ignored. The
            // factories here use only debug, info, warn and error.
            switch (level) {
                case Log.VERBOSE:
                case Log.DEBUG:
                case Log.INFO:
                case Log.WARN:
                case Log.ERROR:
                    Log.println(level, "UserCenter_OverSeas", toString());
                    break;
            }
        }
    }
}

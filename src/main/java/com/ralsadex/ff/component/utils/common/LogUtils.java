/*
 * Writes to Logcat at a chosen priority. Each public method passes its arguments to log, which
 * joins them into one message and tags it with the calling class found on the stack.
 */
package com.ralsadex.ff.component.utils.common;

import android.util.Log;

/**
 * <pre>
 *     desc   : 日志工具类：各参数以空格相连输出，Throwable 输出其堆栈；tag 为调用者的类名。
 * </pre>
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void v(Object... contents) {
        log(Log.VERBOSE, contents);
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        StringBuilder body = new StringBuilder();
        // A null array gives an empty message; otherwise d("a", 1, null) logs "a 1 null".
        if (contents != null) {
            for (Object content : contents) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            }
        }
        Log.println(priority, callerTag(), body.toString());
    }

    private static String callerTag() {
        // The first frames belong to LogUtils itself, from callerTag up to the public method, so
        // the first frame of another class is the caller.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                int inner = simpleName.indexOf('$');
                // The package and any inner-class suffix are dropped, so com.x.Foo$1 gives Foo; a
                // name that starts with $ is kept whole.
                return inner > 0 ? simpleName.substring(0, inner) : simpleName;
            }
        }
        return "LogUtils";
    }
}

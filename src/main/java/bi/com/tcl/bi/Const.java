/*
 * Holds the report endpoints and the batch limits; the two server URLs are worked out once, when
 * the class loads, from a system property read through PlatformFacade.
 */
package bi.com.tcl.bi;

import android.text.TextUtils;

import app.device.PlatformFacade;

/**
 * BI SDK 常量: the report servers and when a batch is sent.
 *
 * The hosts are placeholders. The system property {@link #HOST_PROPERTY} (the one that points
 * every host of the app at one server, e.g. "https://127.0.0.1:8443") replaces both when set.
 */
public class Const {

    /** Points the report hosts at one server: a base such as https://127.0.0.1:8443. */
    public static final String HOST_PROPERTY = "persist.url.usercenter.host";

    /** 正式服务器 (DataReport.reportMode 0) */
    public static final String URL_REGULAR = host("https://bi.report.example");

    /** 测试服务器 (DataReport.reportMode 1) */
    public static final String URL_TEST = host("https://bi-test.report.example");

    /** 上报接口 */
    public static final String URL_PORT = "/bi/v1/report";

    /** a batch is sent at least this often, in milliseconds */
    public static final long PEROID_NETWORK_TIME = 60 * 1000L;

    /** a batch is sent at once when its request would pass this many bytes */
    public static final int NETWORK_SEND_SIZE = 10 * 1024;

    /** a batch is sent at once when more messages than this are queued */
    public static final int NETWORK_SEND_MIN_COUNTS = 10;

    /**
     * A non-empty property value replaces url, so with the property set, URL_REGULAR and URL_TEST
     * hold the same base; an empty or missing property (default "") keeps url. host runs only from
     * the static initializers, so a later change to the property needs a new process.
     */
    private static String host(String url) {
        String base = PlatformFacade.getInstance().getProperty(HOST_PROPERTY, "");
        return TextUtils.isEmpty(base) ? url : base;
    }
}

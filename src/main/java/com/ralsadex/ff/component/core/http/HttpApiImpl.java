/*
 * Configures the HttpCore singleton from a string map. The debug and isLogEnabled entries are
 * parsed as booleans (a missing entry gives false) and set both statically and on the instance.
 * Then host, appId and appKey are passed on, with nanoTime stored before and after.
 */
package com.ralsadex.ff.component.core.http;

import android.app.Application;

import com.ralsadex.ff.component.core.http.core.HttpCore;

import java.util.Map;

/**
 * <pre>
 *     desc   : Http 接口实现，根据配置初始化 HttpCore。
 * </pre>
 */
public class HttpApiImpl implements HttpApi {
    private long start;
    private long end;

    public void attach(Application application , Map<String, String> config) {
        start = System.nanoTime();
        HttpCore httpCore = HttpCore.getInstance();
        boolean isDebug= Boolean.parseBoolean(config.get("debug"));
        boolean isLogEnabled=Boolean.parseBoolean(config.get("isLogEnabled"));

        HttpCore.setDebug(isDebug);
        HttpCore.setLogEnabled(isLogEnabled);

        httpCore.setDebugMode(isDebug);
        httpCore.setLogEnable(isLogEnabled);
        httpCore.initialize(config.get("host"));
        httpCore.setAppInfo(config.get("appId"),config.get("appKey"));
        end = System.nanoTime();
    }

    public void detach() {

    }
}

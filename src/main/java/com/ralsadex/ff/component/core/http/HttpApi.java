/*
 * Lifecycle contract of the HTTP component: attach starts it with the application and a
 * string-keyed config, and detach releases it.
 */
package com.ralsadex.ff.component.core.http;

import android.app.Application;

import java.util.Map;

/**
 * <pre>
 *     desc   : Http 组件接口：按配置（host、appId、appKey、debug、isLogEnabled）接入与退出。
 * </pre>
 */
public interface HttpApi {

    void attach(Application application, Map<String, String> config);

    void detach();
}

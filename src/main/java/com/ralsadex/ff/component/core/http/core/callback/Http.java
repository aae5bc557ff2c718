package com.ralsadex.ff.component.core.http.core.callback;

/**
 * <pre>
 *     desc   : Http 初始化接口
 * </pre>
 */
public interface Http {

    /**
     * @param host 请求的基础地址
     */
    void initialize(String host);
}

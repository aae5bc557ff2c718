/*
 * Constant endpoint addresses of the component; the private constructor stops instantiation.
 */
package com.ralsadex.ff.component.core.http.core.utils;

/**
 * <pre>
 *     desc   : 组件自身使用的地址
 * </pre>
 */
public final class Urls {

    /**
     * 域名转换表（HttpHostCache）的接口地址。
     */
    public static final String TERMINAL_CONFIG = "https://terminal-config.example/v1/terminal/config";

    private Urls() {
    }
}

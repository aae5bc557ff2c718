package com.ralsadex.ff.component.core.http.api;

import com.ralsadex.ff.component.core.http.core.exception.ApiException;

/**
 * <pre>
 *     desc   : 接口错误过滤器：把解析成功、但业务上出错的结果转成 ApiException。
 * </pre>
 */
public interface ApiErrorFilter<T> {

    /**
     * @param result 解析后的结果
     * @return true when this filter handles results of this kind
     */
    boolean instanceOf(Object result);

    /**
     * @param result 解析后的结果
     * @return the exception to raise, or null when the result is fine
     */
    ApiException create(T result);
}

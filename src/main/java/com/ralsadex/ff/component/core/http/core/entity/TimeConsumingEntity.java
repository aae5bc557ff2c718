/*
 * Mutable timing record for one request. Each stage has a start/end pair whose difference is its
 * duration, e.g. dnsStart 100 and dnsEnd 130 give 30 ms; fields never written stay 0.
 */
package com.ralsadex.ff.component.core.http.core.entity;

/**
 * <pre>
 *     desc   : 一次请求各阶段的时间点（毫秒），由拦截器和 HttpEventListener 填写。
 * </pre>
 */
public class TimeConsumingEntity {
    public long start;
    public long callStart;
    public long callEnd;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnectStart;
    public long secureConnectEnd;
    public long signStart;
    public long signEnd;
    /**
     * 1 success, 0 failure.
     */
    public int success;
    public String url;
}

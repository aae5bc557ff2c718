/*
 * Stand-in for the Aliyun HTTPDNS client's filter (see HttpDns): true sends the host to the
 * ordinary resolver instead.
 */
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}

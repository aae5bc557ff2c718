/*
 * Stand-in for the Aliyun HTTPDNS client's blocking lookup (see HttpDns).
 */
package com.alibaba.sdk.android.httpdns;

public interface SyncService {
    HTTPDNSResult getByHost(String host, RequestIpType type);
}

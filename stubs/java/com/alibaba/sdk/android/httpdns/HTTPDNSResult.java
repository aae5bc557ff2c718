/*
 * Stand-in for the Aliyun HTTPDNS client's lookup result (see HttpDns).
 */
package com.alibaba.sdk.android.httpdns;

/**
 * The Aliyun result also carries the host and its IPv6 addresses.
 */
public class HTTPDNSResult {
    private final String[] ips;

    public HTTPDNSResult(String[] ips) {
        this.ips = ips;
    }

    public String[] getIps() {
        return ips;
    }
}

/*
 * Stand-in for the Aliyun HTTPDNS client's address families (see HttpDns).
 */
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    /**
     * The Aliyun enum also has v6 and both.
     */
    v4
}

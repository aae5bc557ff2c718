/*
 * Stand-in for the Aliyun HTTPDNS client's service interface (see HttpDns).
 */
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    void setHTTPSRequestEnabled(boolean enabled);

    void setExpiredIPEnabled(boolean enabled);

    void setRegion(String region);

    void setDegradationFilter(DegradationFilter filter);
}

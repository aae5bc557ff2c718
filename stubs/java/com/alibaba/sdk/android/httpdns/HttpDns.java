/*
 * Stand-in for the Aliyun HTTPDNS client (com.alibaba.sdk.android.httpdns, not served on Maven
 * Central): only the members the login SDK calls. There is no HTTPDNS service to ask here, so
 * hosts are resolved through the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpDns {

    /**
     * A new service for the account; the id and secret are not checked.
     */
    public static HttpDnsService getService(Context context, String accountId, String secretKey) {
        // A new service on every call; the Aliyun client keeps one service per account.
        return new Service();
    }

    private static class Service implements HttpDnsService, SyncService {
        private DegradationFilter degradationFilter;

        /**
         * Ignored here; in the Aliyun client, true sends its lookups over HTTPS.
         */
        @Override
        public void setHTTPSRequestEnabled(boolean enabled) {
        }

        @Override
        public void setExpiredIPEnabled(boolean enabled) {
        }

        @Override
        public void setRegion(String region) {
        }

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
            this.degradationFilter = filter;
        }

        /**
         * A host the filter degrades, or one that does not resolve, gives a result with no IPs.
         */
        @Override
        public HTTPDNSResult getByHost(String host, RequestIpType type) {
            List<String> ips = new ArrayList<>();
            if (degradationFilter == null || !degradationFilter.shouldDegradeHttpDNS(host)) {
                try {
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        if (type != RequestIpType.v4 || address instanceof Inet4Address) {
                            ips.add(address.getHostAddress());
                        }
                    }
                } catch (Exception e) {
                    // unresolved: no IPs
                }
            }
            return new HTTPDNSResult(ips.toArray(new String[0]));
        }
    }
}

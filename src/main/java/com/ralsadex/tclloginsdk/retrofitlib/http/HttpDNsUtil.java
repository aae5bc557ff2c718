/*
 * Provides one shared wrapper around the HttpDns SDK service. The service is created lazily on the
 * first lookup from the context, account ID and secret key that TclAccountSdk holds. getByHost
 * fetches the service, building it if needed, and returns null while those settings are
 * unavailable, so callers must handle a null result. The DNS fallback in RetrofitClient.Builder is
 * the caller shown here.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.alibaba.sdk.android.httpdns.SyncService;
import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.utils.StringsUtils;

public class HttpDNsUtil {

    private static HttpDNsUtil httpDNsUtil;
    /**
     * Stays null until initHttpDnsService succeeds, so a lookup made before the context and
     * credentials are set tries initialisation again on the next call.
     */
    private volatile HttpDnsService mHttpDnsService = null;


    public static HttpDNsUtil getInstance() {
        if (httpDNsUtil == null) {
            synchronized (HttpDNsUtil.class) {
                if (httpDNsUtil == null) {
                    httpDNsUtil = new HttpDNsUtil();
                }
            }
        }
        return httpDNsUtil;
    }


    private HttpDnsService getHttpDnsService() {
        if(mHttpDnsService == null){
            synchronized (this){
                if(mHttpDnsService == null){
                    initHttpDnsService();
                }
            }
        }
        return mHttpDnsService;
    }

    /**
     * 初始化httpdns 服务
     */
    private void initHttpDnsService() {
        // All three settings must be present and non-blank; otherwise the service stays null and
        // nothing below is configured.
        if (TclAccountSdk.getInstance().getContext() != null
                && !StringsUtils.isBlank(TclAccountSdk.getInstance().getDNSAccountID())
                && !StringsUtils.isBlank(TclAccountSdk.getInstance().getDNSSecretKey())) {
            mHttpDnsService = HttpDns.getService(TclAccountSdk.getInstance().getContext(),
                    TclAccountSdk.getInstance().getDNSAccountID(),
                    TclAccountSdk.getInstance().getDNSSecretKey());

            // 开启HTTPS请求, 并允许使用过期IP
            mHttpDnsService.setHTTPSRequestEnabled(true);
            mHttpDnsService.setExpiredIPEnabled(true);
            mHttpDnsService.setRegion("hk");
            // Returning true tells the SDK to skip HttpDNS for that host, so only hostnames ending
            // in account.example are resolved through it.
            mHttpDnsService.setDegradationFilter(new DegradationFilter() {
                @Override
                public boolean shouldDegradeHttpDNS(String hostname) {
                    return !hostname.endsWith("account.example");
                }
            });
        }

    }


    public HTTPDNSResult getByHost(String hostname, RequestIpType requestIpType) {
        // Casting a null reference is allowed, so the null check after it still catches a service
        // that was never initialised.
        SyncService mHttpDnsService = (SyncService)getHttpDnsService();
        if(mHttpDnsService == null){
            return null;
        }else{
            return mHttpDnsService.getByHost(hostname, requestIpType);
        }
    }
}

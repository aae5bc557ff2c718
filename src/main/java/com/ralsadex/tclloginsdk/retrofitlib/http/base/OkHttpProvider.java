/*
 * Lazily builds one shared OkHttpClient for the SDK and returns the same instance on every later
 * call. The client allows only the RESTRICTED_TLS connection spec and logs traffic at BASIC level.
 * When TclAccountSdk asks for HTTP DNS, host lookup tries the system resolver first. Only if that
 * fails does it fall back to an IPv4 query through HttpDNsUtil.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.base;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpDNsUtil;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public class OkHttpProvider {

    private static final String TAG = "OkHttpProvider";

    /**
     * Keeps the builder that produced sClient; it is written only inside the lock, during the
     * first build.
     */
    private static OkHttpClient.Builder okHttpClientBuilder;

    private static OkHttpClient sClient;

    /**
     * Builds a new list on each call, holding the single entry RESTRICTED_TLS.
     */
    public static List<ConnectionSpec> getTLSConnectionSpecList() {
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(ConnectionSpec.RESTRICTED_TLS);
        return specs;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * client. getIsNeedHttpDNS is read once, at build time, so later changes to that setting do
     * not affect the returned client.
     */
    public static OkHttpClient obtainClient() {
        if (sClient == null) {
            synchronized (OkHttpProvider.class) {
                if (sClient == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    List<ConnectionSpec> specs = getTLSConnectionSpecList();
                    // With RESTRICTED_TLS as the only spec, the cleartext spec is absent, so
                    // OkHttp refuses plain http URLs on this client.
                    builder.connectionSpecs(specs);
                    okHttpClientBuilder = builder;
                    if (TclAccountSdk.getInstance().getIsNeedHttpDNS()) {
                        //替换OkHttpClient.dns实现
                        okHttpClientBuilder.dns(new Dns() {
                            @Override
                            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                                // The system resolver is tried first; the HTTP DNS path runs only
                                // when it throws UnknownHostException.
                                try {
                                    TclLogUtil.logD(TAG, "system analysis hostname:" + hostname);
                                    List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(hostname);
                                    TclLogUtil.logD(TAG, "system LocalDNS analysis success host:" + hostname + ".inetAddresses->" + inetAddresses);
                                    return inetAddresses;
                                } catch (UnknownHostException e) {
                                    HTTPDNSResult httpdnsResult = HttpDNsUtil.getInstance().getByHost(hostname, RequestIpType.v4);
                                    List<InetAddress> inetAddresses = new ArrayList<>();
                                    if (httpdnsResult != null && httpdnsResult.getIps() != null && httpdnsResult.getIps().length != 0) {
                                        for (int i = 0; i < httpdnsResult.getIps().length; i++) {
                                            // Each returned entry is an IP literal, so
                                            // getAllByName turns it into an address without
                                            // another lookup; addresses keep the order the HTTP
                                            // DNS result gave.
                                            inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(httpdnsResult.getIps()[i])));
                                        }
                                        TclLogUtil.logD(TAG, "aliCloud httpDns analysis success,host:" + hostname + ".inetAddresses->" + inetAddresses);
                                        return inetAddresses;
                                    } else {
                                        // A null or empty HTTP DNS answer ends in
                                        // UnknownHostException, the failure type OkHttp expects
                                        // from a Dns.
                                        throw new UnknownHostException("aliCloud httpDns analysis failed,hostname:" + hostname);
                                    }
                                }
                            }
                        });
                    }
                    // BASIC level logs only the request and response lines, not headers or bodies.
                    okHttpClientBuilder.addInterceptor(loggingInterceptor);
                    sClient = okHttpClientBuilder.build();
                }
            }
        }
        return sClient;
    }
}

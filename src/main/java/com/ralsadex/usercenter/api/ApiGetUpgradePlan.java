/*
 * Asks for this app's upgrade plan with a GET request. Its query string carries package name,
 * version code, country, client type and dnum. The constructor captures these values, build puts
 * them in a map, and UpgradePlanService sends it to the upgrade base URL joined with the
 * upgrade-plan path, returning a Flowable of UpgradePlanBean.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.UpgradePlanBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ApiGetUpgradePlan extends BaseApi<UpgradePlanBean> {
    private final String appVersion;
    private final String countryCode;
    private final String packageName;
    private final String clientType;
    private final String dnum;

    public ApiGetUpgradePlan(Context context) {
        // packageName comes from the Context; the rest come from PlatformInfo and are fixed at
        // construction.
        this.packageName = context.getPackageName();
        this.appVersion = String.valueOf(PlatformInfo.getInstance().appVersionCode());
        this.clientType = PlatformInfo.getInstance().clientType();
        this.countryCode = PlatformInfo.getInstance().countryCode();
        this.dnum = PlatformInfo.getInstance().dnum();
    }

    @Override
    public Flowable<UpgradePlanBean> build() {
        // A HashMap does not keep insertion order, so the query parameters need not appear in the
        // order written; Retrofit rejects null values in a @QueryMap, so each value must be
        // non-null.
        Map<String, Object> params = new HashMap<>(5);
        params.put("packageName", packageName);
        params.put("appVersion", appVersion);
        params.put("countryCode", countryCode);
        params.put("clientType", clientType);
        params.put("dnum", dnum);

        return createApi(UpgradePlanService.class)
                .request(getUrl(BaseUrls.getUpgradeUrl(), PathConstants.upgradePlanPath), params);
    }

    public interface UpgradePlanService {
        @GET
        Flowable<UpgradePlanBean> request(@Url String url, @QueryMap Map<String, Object> params);
    }
}

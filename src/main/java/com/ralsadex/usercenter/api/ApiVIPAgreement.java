/*
 * Fetches the VIP agreement with a POST that carries clientId, region and lang headers, plus a
 * JSON body that nests area, lang and channelType under a data key. Headers and body are built
 * when build() runs, so they reflect PlatformInfo at that moment. The URL is the VIP base URL with
 * the agreement path appended by plain string concatenation.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.VIPAgreementBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiVIPAgreement extends BaseApi<VIPAgreementBean> {

    private final String TAG = "ApiVIPAgreement";

    private final Context mContext;

    /**
     * Only the application context is kept, so holding this object does not keep an Activity
     * alive.
     */
    public ApiVIPAgreement(Context context) {
        this.mContext = context.getApplicationContext();
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("clientId", BaseUrls.getClientId());
        headers.put("region", PlatformInfo.getInstance().countryCode());
        headers.put("lang", PlatformInfo.getInstance().language());
        return headers;
    }

    private String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("area", PlatformInfo.getInstance().countryCode());
            data.put("lang", PlatformInfo.getInstance().language());
            // channelType is the fixed number 2 in each VIP request body.
            data.put("channelType", 2);
            jsonObject.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Flowable<VIPAgreementBean> build() {
        return createApi(VIPAgreementService.class).request(
                BaseUrls.getVIPBaseUrl() + PathConstants.agreementGetPath,
                getHeaders(),
                getJsonBody(getJson()));
    }

    public interface VIPAgreementService {
        @POST
        Flowable<VIPAgreementBean> request(@Url String url, @HeaderMap Map<String, String> params, @retrofit2.http.Body RequestBody requestBody);
    }
}

/*
 * Queries the user's VIP agreement status with a POST. The token and username passed in go into
 * the headers together with clientId, device region and language. The body nests tclId, user
 * region, area, lang and channelType under a data key. Both are built when build() runs, and the
 * request goes to the VIP base URL followed by the status path.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.VIPAgreementStatusBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiVIPAgreementStatus extends BaseApi<VIPAgreementStatusBean> {

    private final Context mContext;
    private final String mUsername;
    private final String mToken;
    private final String mUserCountry;


    /**
     * Argument order is token, username, country; both of the first two are Strings, so a swap
     * still compiles.
     */
    public ApiVIPAgreementStatus(Context context, String mToken, String mUsername, String userCountry) {
        this.mContext = context.getApplicationContext();
        this.mToken = mToken;
        this.mUsername = mUsername;
        this.mUserCountry = userCountry;
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("clientId", BaseUrls.getClientId());
        headers.put("token", mToken);
        headers.put("region", PlatformInfo.getInstance().countryCode());
        headers.put("lang", PlatformInfo.getInstance().language());
        headers.put("username", mUsername);
        return headers;
    }

    private String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("tclId", mUsername);
            // region is the caller-supplied user country, while area is the device country from
            // PlatformInfo.
            data.put("region", mUserCountry);
            data.put("area", PlatformInfo.getInstance().countryCode());
            data.put("lang", PlatformInfo.getInstance().language());
            // channelType is the fixed number 2, as in the other VIP bodies.
            data.put("channelType", 2);
            jsonObject.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Flowable<VIPAgreementStatusBean> build() {
        // The URL is joined by plain concatenation, with no getUrl call.
        return createApi(VIPAgreementStatusService.class).request(
                BaseUrls.getVIPBaseUrl() + PathConstants.agreementStatusPath,
                 getHeaders(),
                getJsonBody(getJson()));
    }

    public interface VIPAgreementStatusService {
        @POST
        Flowable<VIPAgreementStatusBean> request(@Url String url, @HeaderMap Map<String, String> params, @retrofit2.http.Body RequestBody requestBody);
    }
}

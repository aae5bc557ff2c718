/*
 * Saves the user's answer to the VIP agreement with a POST. Token and username from the caller go
 * into the headers alongside clientId, device region and language. The body nests code, user
 * region, channelType, area, lang and tclId under a data key. Headers and body are assembled when
 * build() runs, and the request goes to the VIP base URL with the save path appended.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.VIPAgreementSaveBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiVIPAgreementSave extends BaseApi<VIPAgreementSaveBean> {

    private final Context mContext;
    private final String mUsername;
    private final String mToken;
    private final String mUserCountry;
    private final String mCode;


    /**
     * Argument order is token, username, country, code, unlike the field order; swapping token and
     * username still compiles, since both are Strings.
     */
    public ApiVIPAgreementSave(Context context, String mToken, String mUsername, String userCountry, String mCode) {
        this.mContext = context.getApplicationContext();
        this.mCode = mCode;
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
            data.put("code", mCode);
            // region is the user's country passed in by the caller, while area is the device
            // country from PlatformInfo.
            data.put("region", mUserCountry);
            data.put("channelType", 2);
            data.put("area", PlatformInfo.getInstance().countryCode());
            data.put("lang", PlatformInfo.getInstance().language());
            // tclId repeats the username that is also sent as a header.
            data.put("tclId", mUsername);
            jsonObject.put("data", data);
        } catch (Exception e) {
            // Any exception is printed, and whatever part of the object was built is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Flowable<VIPAgreementSaveBean> build() {
        // The URL is joined by plain concatenation, with no getUrl call.
        return createApi(VIPAgreementSaveService.class).request(
                BaseUrls.getVIPBaseUrl() + PathConstants.agreementSavePath,
                getHeaders(),
                getJsonBody(getJson()));
    }

    public interface VIPAgreementSaveService {
        @POST
        Flowable<VIPAgreementSaveBean> request(@Url String url, @HeaderMap Map<String, String> params, @retrofit2.http.Body RequestBody requestBody);
    }
}

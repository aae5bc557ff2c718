/*
 * Sends the device's language and zone choice to the server as a JSON POST and emits the parsed
 * LanguageBean. The constructor captures the client type, brand and device number from
 * PlatformInfo once, so a request object keeps those values for its lifetime. build() serializes
 * them with getJson. It then hands the body to the Retrofit LanguageApi, at a URL formed from the
 * language base URL and the switch path.
 */
package com.ralsadex.usercenter.baseapi.refreshtoken.request;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.refreshtoken.bean.LanguageBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class LanguageRequest extends BaseApi<LanguageBean> {
    private final String language;
    private final String zoneNo;
    private final String clientType;
    private final String customerCode;
    private final String dnum;


    public LanguageRequest(String zoneNo, String language) {
        this.language = language;
        this.zoneNo = zoneNo;
        this.clientType = PlatformInfo.getInstance().clientType();
        this.customerCode = PlatformInfo.getInstance().brand();
        this.dnum = PlatformInfo.getInstance().dnum();
    }

    /**
     * Each call to build calls createApi and makes a new body from the same final fields, so
     * repeated builds send identical values.
     */
    @Override
    public Flowable<LanguageBean> build() {
        return createApi(LanguageApi.class)
                .requestLanguage(getUrl(BaseUrls.getLanguageBaseUrl(), PathConstants.usercontrolSwitchPath), getJsonBody(getJson()));
    }

    /**
     * Keys are fixed literals. If put throws, the exception is only printed, and the object built
     * so far is still returned, possibly missing later fields.
     */
    public String getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", language);
            obj.put("zoneNo", zoneNo);
            obj.put("clientType", clientType);
            obj.put("customerCode", customerCode);
            obj.put("dnum", dnum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    public interface LanguageApi {
        @POST
        Flowable<LanguageBean> requestLanguage(@Url String url, @retrofit2.http.Body RequestBody requestBody);
    }

}

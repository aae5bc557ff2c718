/*
 * Requests legal content with a POST whose JSON body holds client type, country, brand, language,
 * dnum and language tag, all read from PlatformInfo at construction. build sends getJson's output
 * through LegalService to the language base URL joined with the legal path, and returns a Flowable
 * of LegalBean.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiLegal extends BaseApi<LegalBean> {

    private final String clientType;
    private final String country;
    private final String customerCode;
    private final String language;
    private final String sysDnum;
    private final String languageTag;

    public ApiLegal(Context context) {
        this.clientType = PlatformInfo.getInstance().clientType();
        this.country = PlatformInfo.getInstance().countryCode();
        // customerCode carries the brand value, and sysDnum the dnum.
        this.customerCode = PlatformInfo.getInstance().brand();
        this.language = PlatformInfo.getInstance().language();
        this.sysDnum = PlatformInfo.getInstance().dnum();
        this.languageTag = PlatformInfo.getInstance().languageTag();
    }

    @Override
    public Flowable<LegalBean> build() {
        return createApi(LegalService.class).request(
                getUrl(BaseUrls.getLanguageBaseUrl(), PathConstants.legalPath),
                getJsonBody(getJson())
        );
    }

    /**
     * A null field drops its key through org.json's put; on a JSONException the partial object is
     * returned.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", clientType);
            jsonObject.put("country", country);
            jsonObject.put("customerCode", customerCode);
            jsonObject.put("language", language);
            jsonObject.put("sysDnum", sysDnum);
            jsonObject.put("languageTag", languageTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    public interface LegalService {
        @POST
        Flowable<LegalBean> request(@Url String url, @retrofit2.http.Body RequestBody requestBody);
    }
}

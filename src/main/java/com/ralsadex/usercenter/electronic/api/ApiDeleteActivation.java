/*
 * Builds a signed GET request that deletes the activation record for a device serial. The
 * constructor fixes the time, serial and country code, appends them as a query string, and signs
 * the same three values with SignUtils. build then joins the delete path and that query onto the
 * base URL through getUrl and hands the result to a Retrofit service.
 */
package com.ralsadex.usercenter.electronic.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.common.SignUtils;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ApiDeleteActivation extends BaseApi<Object> {
    private final String mSN;
    private final String mSystemTime;
    private final String mCountry;
    private final StringBuilder stringBuilder;

    public ApiDeleteActivation(String sn, Context context) {
        mSN = sn;
        // Seconds since the epoch, taken once at construction, so a request built later still
        // carries this time and its matching signature.
        mSystemTime = String.valueOf(System.currentTimeMillis() / 1000);
        mCountry = PlatformInfo.getInstance().countryCode();
        stringBuilder = new StringBuilder();
        stringBuilder.append("?synTime=").append(mSystemTime);
        stringBuilder.append("&sn=").append(mSN);
        stringBuilder.append("&countryCode=").append(mCountry);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("synTime", mSystemTime);
        parameters.put("sn", mSN);
        parameters.put("countryCode", mCountry);
        String code = SignUtils.sign(parameters);
        stringBuilder.append("&sign=").append(code);
    }


    @Override
    public Flowable<Object> build() {
        // The query is already part of the URL string, so the QueryMap passed here is empty.
        return this.createApi(DeleteActivationService.class).deleteActivation(getUrl(BaseUrls.getCseleBaseUrl(), PathConstants.warrantyDeletePath + stringBuilder.toString()), new HashMap<String, Object>());
    }


    public interface DeleteActivationService {
        @retrofit2.http.GET
        Flowable<Object> deleteActivation(
                @Url String west, @QueryMap Map<String, Object> parameters);
    }

}

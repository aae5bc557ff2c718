/*
 * Builds a signed POST that updates a device's activation with the user's email, phone and country
 * code. The constructor puts the time, user id and serial into the URL query and signs those three
 * values; build appends that query to the base URL and update path and posts getJson as the body
 * through getJsonBody.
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

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiUpdateActivation extends BaseApi<Object> {

    private final String mSN;
    private final String mUserId;
    private final String mSystemTime;
    private final String mEmail;
    private final String mPhone;
    private final String mCountry;
    private final StringBuilder stringBuilder;

    public ApiUpdateActivation(String sn, String userId, String email, String phone, Context context) {
        mSN = sn;
        mUserId = userId;
        mEmail = email;
        mPhone = phone;
        mCountry = PlatformInfo.getInstance().countryCode();
        mSystemTime = String.valueOf(System.currentTimeMillis() / 1000);
        stringBuilder = new StringBuilder();
        // Query names are capitalised (SynTime, Id, Sn, Sign) while the signed map uses lowercase
        // keys; the signature covers only these three values, not the JSON body.
        stringBuilder.append("?SynTime=").append(mSystemTime);
        stringBuilder.append("&Id=").append(mUserId);
        stringBuilder.append("&Sn=").append(mSN);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("synTime", mSystemTime);
        parameters.put("id", mUserId);
        parameters.put("sn", mSN);
        String code = SignUtils.sign(parameters);
        stringBuilder.append("&Sign=").append(code);

    }

    @Override
    public Flowable<Object> build() {
        // Unlike the delete request, the URL here is concatenated directly rather than passed
        // through getUrl.
        return this.createApi(UpdateActivationService.class).updateActivation(BaseUrls.getCseleBaseUrl() + PathConstants.warrantyUpdatePath + stringBuilder.toString(), getJsonBody(getJson()));
    }

    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", mEmail);
            jsonObject.put("phoneNum", mPhone);
            jsonObject.put("countryCode", mCountry);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object built so far is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface UpdateActivationService {
        @POST
        Flowable<Object> updateActivation(
                @Url String west, @retrofit2.http.Body RequestBody body);
    }
}

/*
 * Requests the OEM tab data from a backend: the constructor snapshots device and app details from
 * PlatformInfo plus the installed package list from TabUtils, getJson serialises them into one
 * JSON object, and build sends that object as the body of a POST through the Retrofit interface
 * declared at the end. The request runs only when the returned Flowable is subscribed to, and it
 * emits the parsed OemRespBean.
 */
package com.ralsadex.tab;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiOemTab extends BaseApi<OemRespBean> {
    private final String signture;
    private final String sysVersion;
    private final String appVersion;
    private final String clientType;
    private final String language;
    private final String zone;
    private final String dnum;
    private final String videoProvider;
    private final String packages;
    private final String languageTag;

    /**
     * Every value is read once here, so a later change of language or app version reaches the
     * server only through a newly constructed instance; signture is the only value the caller
     * supplies.
     */
    public ApiOemTab(String signture) {
        sysVersion = PlatformInfo.getInstance().systemVersion();
        appVersion = String.valueOf(PlatformInfo.getInstance().appVersionCode());
        clientType = PlatformInfo.getInstance().clientType();
        language = PlatformInfo.getInstance().language();
        zone = PlatformInfo.getInstance().countryCode();
        dnum = PlatformInfo.getInstance().dnum();
        videoProvider = PlatformInfo.getInstance().brand();
        this.signture = signture;
        packages = TabUtils.getAppPackages();
        languageTag = PlatformInfo.getInstance().languageTag();
    }

    @Override
    public Flowable<OemRespBean> build() {
        // The endpoint is the activity base URL joined with the OEM tab path, so both must be
        // configured before build is called.
        return createApi(OemTabApi.class)
                .requestOemTab(getUrl(BaseUrls.getActivityBaseUrl(), PathConstants.oemTabPath),
                        getJsonBody(getJson()));
    }


    /**
     * Each JSON key equals its field name, signture included; if put throws, the stack trace is
     * printed and the object holding the fields added so far is still serialised and sent.
     */
    public String getJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("clientType", clientType);
            jsonObj.put("dnum", dnum);
            jsonObj.put("appVersion", appVersion);
            jsonObj.put("sysVersion", sysVersion);
            jsonObj.put("language", language);
            jsonObj.put("zone", zone);
            jsonObj.put("videoProvider", videoProvider);
            jsonObj.put("signture", signture);
            jsonObj.put("packages", packages);
            jsonObj.put("languageTag", languageTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    public interface OemTabApi {

        @POST
        Flowable<OemRespBean> requestOemTab(@Url String url,
                                       @retrofit2.http.Body RequestBody body);
    }
}

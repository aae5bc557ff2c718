package com.ralsadex.tab;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.ApiHost;
import com.ralsadex.usercenter.baseapi.config.ApiPath;
import com.ralsadex.usercenter.platforminfo.PlatformInfoManager;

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

    public ApiOemTab(String signture) {
        sysVersion = PlatformInfoManager.getInstance().getSysVersion();
        appVersion = String.valueOf(PlatformInfoManager.getInstance().getAppVersion());
        clientType = PlatformInfoManager.getInstance().getClientType();
        language = PlatformInfoManager.getInstance().getLanguage();
        zone = PlatformInfoManager.getInstance().getZone();
        dnum = PlatformInfoManager.getInstance().getDnum();
        videoProvider = PlatformInfoManager.getInstance().getVideoProvider();
        this.signture = signture;
        packages = TabUtils.getPackages();
        languageTag = PlatformInfoManager.getInstance().getLanguageTag();
    }

    @Override
    public Flowable<OemRespBean> build() {
        return ((OemTabApi)createApi(OemTabApi.class))
                .requestOemTab(getUrl(ApiHost.getHost(), ApiPath.OEM_TAB),
                        getJsonBody(getJson()));
    }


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

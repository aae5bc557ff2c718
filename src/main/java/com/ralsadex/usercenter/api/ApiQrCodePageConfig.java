/*
 * Builds a POST request for the QR-code page configuration that yields a Flowable of
 * QrCodePageConfigRespBean. The constructor takes no Context and reads seven values from
 * PlatformInfo. getJson writes them as flat JSON, and build sends that through
 * QrCodePageConfigService to the activity base URL joined with the instruction-get path.
 */
package com.ralsadex.usercenter.api;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.QrCodePageConfigRespBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 二维码页面配置接口
 */
public class ApiQrCodePageConfig extends BaseApi<QrCodePageConfigRespBean> {

    private final String sysVersion;
    private final String appVersion;
    private final String clientType;
    private final String language;
    private final String zone;
    private final String dnum;
    private final String languageTag;

    /**
     * Values are read once here, so a later build still sends construction-time values.
     */
    public ApiQrCodePageConfig() {
        this.sysVersion = PlatformInfo.getInstance().systemVersion();
        this.appVersion = String.valueOf(PlatformInfo.getInstance().appVersionCode());
        this.clientType = PlatformInfo.getInstance().clientType();
        this.language = PlatformInfo.getInstance().language();
        this.zone = PlatformInfo.getInstance().countryCode();
        this.dnum = PlatformInfo.getInstance().dnum();
        this.languageTag = PlatformInfo.getInstance().languageTag();
    }

    @Override
    public Flowable<QrCodePageConfigRespBean> build() {
        // The body is produced by getJson on each build, from the fields fixed in the constructor.
        return createApi(QrCodePageConfigService.class)
                .request(
                        getUrl(BaseUrls.getActivityBaseUrl(),
                                PathConstants.instructionGetPath),
                        getJsonBody(getJson())
                );
    }

    /**
     * The body has seven flat keys, without the videoProvider, sku and serial_number keys of the
     * banner-style requests; a null field drops its key through org.json's put.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", clientType);
            jsonObject.put("dnum", dnum);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("sysVersion", sysVersion);
            jsonObject.put("language", language);
            jsonObject.put("zone", zone);
            jsonObject.put("languageTag", languageTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface QrCodePageConfigService {
        @POST
        Flowable<QrCodePageConfigRespBean> request(@Url String url, @retrofit2.http.Body RequestBody requestBody);
    }
}

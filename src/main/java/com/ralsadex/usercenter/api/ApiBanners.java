/*
 * Builds a POST request for banner data that yields a Flowable of BannersRespBean. The constructor
 * reads device and app details from PlatformInfo, and getJson turns them into a flat JSON object.
 * build sends that body through the BannersService Retrofit interface to the activity base URL
 * joined with the top-district path.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.BannersRespBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiBanners extends BaseApi<BannersRespBean> {
    private final String sysVersion;
    private final String appVersion;
    private final String clientType;
    private final String language;
    private final String zone;
    private final String dnum;
    private final String videoProvider;
    private final String sku;
    private final String serialNumber;
    private final String languageTag;


    /**
     * Every value is read from PlatformInfo once, here, so a request built later still carries the
     * values from construction time.
     */
    public ApiBanners(Context context) {
        this.sysVersion = PlatformInfo.getInstance().systemVersion();
        this.appVersion = String.valueOf(PlatformInfo.getInstance().appVersionCode());
        this.clientType = PlatformInfo.getInstance().clientType();
        this.language = PlatformInfo.getInstance().language();
        this.zone = PlatformInfo.getInstance().countryCode();
        this.dnum = PlatformInfo.getInstance().dnum();
        // Body keys differ from PlatformInfo names: videoProvider carries brand(), sku carries
        // modelName() and zone carries countryCode().
        this.videoProvider = PlatformInfo.getInstance().brand();
        this.sku = PlatformInfo.getInstance().modelName();
        this.serialNumber = PlatformInfo.getInstance().sn();
        this.languageTag = PlatformInfo.getInstance().languageTag();
    }

    @Override
    public Flowable<BannersRespBean> build() {
        return createApi(BannersService.class).request(
                getUrl(BaseUrls.getActivityBaseUrl(), PathConstants.topDistrictPath),
                getJsonBody(getJson())
        );
    }

    /**
     * A null field leaves its key out, since org.json's put removes the mapping for a null value;
     * if a JSONException is thrown, the object built so far is still returned.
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
            jsonObject.put("videoProvider", videoProvider);
            jsonObject.put("sku", sku);
            // serial_number is the only snake_case key in this body.
            jsonObject.put("serial_number", serialNumber);
            jsonObject.put("languageTag", languageTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public interface BannersService {
        @POST
        Flowable<BannersRespBean> request(@Url String url, @retrofit2.http.Body RequestBody requestBody);
    }
}

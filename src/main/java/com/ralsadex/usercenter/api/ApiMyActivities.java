/*
 * Builds a POST request for activity data that yields a Flowable of MyActivityRespBean. The
 * constructor reads device and app details from PlatformInfo, and getJson serialises them as a
 * flat JSON object with the same keys as the banner and menu requests. build sends it through
 * MyActivitiesService to the activity base URL joined with the activity-district path.
 */
package com.ralsadex.usercenter.api;

import android.content.Context;

import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.model.MyActivityRespBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiMyActivities extends BaseApi<MyActivityRespBean> {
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
     * All values come from PlatformInfo once, at construction, so a later build still carries them
     * unchanged.
     */
    public ApiMyActivities(Context context) {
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
    public Flowable<MyActivityRespBean> build() {
        return createApi(MyActivitiesService.class).request(
                getUrl(BaseUrls.getActivityBaseUrl(), PathConstants.activityDistrictPath),
                getJsonBody(getJson())
        );
    }


    /**
     * A null field leaves its key out through org.json's put; on a JSONException the object built
     * so far is still returned.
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

    public interface MyActivitiesService{
        @POST
        Flowable<MyActivityRespBean> request(@Url String url, @retrofit2.http.Body RequestBody requestBody);
    }
}

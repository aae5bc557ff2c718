/*
 * Keeps two phone-related settings in step with the device region. init first registers a listener
 * that stores the country prefix in PathConstants. It then asks the server whether phone
 * registration is enabled for the current country, and saves that flag under "phtext".
 * lastCountryCode deduplicates the server request. It is set before the request starts and cleared
 * on failure, so the next init retries.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.presenter.LanguagePresenter;
import com.ralsadex.usercenter.baseapi.refreshtoken.bean.LanguageBean;
import com.ralsadex.usercenter.baseapi.view.LanguageView;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

public class PhoneConfigUtils {

    private static String lastCountryCode;

    private static void fetchPhoneConfig() {
        final String countryCode = PlatformInfo.getInstance().countryCode();
        final String language = PlatformInfo.getInstance().language();
        Logger.debug("PhoneUtils", "getPhoneConfiguration countryCode: " + countryCode);
        // No request is made for an empty country code. No request is made either while
        // lastCountryCode already equals the code, whether that earlier request has finished or is
        // still pending.
        if(TextUtils.isEmpty(countryCode)){
            return;
        }
        if(countryCode.equals(lastCountryCode)){
            return;
        }

        // Need update
        lastCountryCode = countryCode;
        new LanguagePresenter(new LanguageView() {
            @Override
            public void showLanguages(LanguageBean.DataBean data) {
                // A response is applied only if no request for another country has started since,
                // so a late reply for an older country is ignored. Null data clears
                // lastCountryCode so the next init asks again.
                if (TextUtils.equals(lastCountryCode, countryCode)) {
                    try {
                        if (data != null) {
                            Logger.debug("PhoneUtils",
                                    "getPhoneConfiguration Success");
                            lastCountryCode = countryCode;
                            SharedPreferencesUtils.setSPBoolean(TCLUserCenterApplication.getInstance(),
                                    "phtext", data.isEnablePhoneRegister());
                        } else {
                            lastCountryCode = null;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        lastCountryCode = null;
                    }
                }

            }

            @Override
            public void showError(String message) {
                Logger.debug("PhoneUtils",
                        "getPhoneConfiguration Error: " + message);
                // Clearing only when the code still matches stops an older request's error from
                // undoing a newer request's dedupe.
                if(TextUtils.equals(lastCountryCode, countryCode)){
                    lastCountryCode = null;
                }
            }
        }).checkLanguageSupport(countryCode,language);
    }

    private static void fetchPhonePrefix(){
        // 回调接口
        CountryInfoManager.getInstance().getCountryInfo().addListener(new CountryInfoManager.ListenableCountryInfo.Listener() {
            @Override
            public void onCountryInfo(CountryInfoManager.CountryInfo countryInfo) {
                // For example, country info with code "44" sets the prefix to "+44". Null info or
                // an empty code leaves the previous value.
                if (countryInfo != null && !TextUtils.isEmpty(countryInfo.getCode())) {
                    PathConstants.indiaCountryCode = "+" + countryInfo.getCode();
                    Logger.debug("PhoneUtils",
                            "getPhoneNumberPrefix number: " + PathConstants.indiaCountryCode);
                }
            }

        });

    }

    public static void init() {
        fetchPhonePrefix();
        fetchPhoneConfig();
    }
}

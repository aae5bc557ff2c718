/*
 * Points the account SDK at the server set for the device's region. init reads the platform
 * country code and acts only when it differs from the last one handled. It then picks a regional
 * configuration in BaseUrls and initializes the SDK. configureCountry must run before initSdk2,
 * because initSdk2 reads the base URL and client credentials from BaseUrls at that moment.
 * lastCountry is the only shared state and holds the country last configured.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.constant.EnvironmentType;
import com.ralsadex.tclloginsdk.retrofitlib.constant.PlatformType;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.Arrays;

public class NetInterfaceInitializer {

    private static String lastCountry;

    public static void init() {

        Logger.debug("NetUtils", "initNetInterface");

        String country = PlatformInfo.getInstance().countryCode();

        // For example, a first call with "US" configures, and a second "US" call does nothing. A
        // later "IN" reconfigures. An empty or null country leaves lastCountry empty, so that
        // country reconfigures on every call.
        if (TextUtils.isEmpty(lastCountry) || !TextUtils.equals(lastCountry, country)) {
            lastCountry = country;
            configureCountry(country);
            initSdk2();
        }

    }

    private static void initSdk2() {
        // The client id must parse as a decimal int. The environment is TEST when the platform
        // reports isPlantTest, otherwise RELEASE.
        TclAccountSdk.getInstance().initSdk(
                TCLUserCenterApplication.getInstance(),
                BaseUrls.getJTBaseUrl(),
                Integer.parseInt(BaseUrls.getClientId()),
                BaseUrls.getClientSecret(),
                "tv",
                PlatformType.TYPE_TV,
                PlatformInfo.getInstance().isPlantTest() ? EnvironmentType.TEST : EnvironmentType.RELEASE);
    }

    private static void configureCountry(String country) {
        try {
            // Regions are tested in this order and the first array containing the code wins, so a
            // country listed in two arrays uses the earlier region. Unmatched codes take the
            // Europe configuration. So does any exception, such as a missing array resource.
            if (containsCountry(R.array.oceania_country, country)) {
                BaseUrls.switchToAuTest();
                Logger.debug("NetUtils", "oceania_country");
            } else if (containsCountry(R.array.america_country, country)) {
                BaseUrls.switchToUsTest();
                Logger.debug("NetUtils", "america_country");
            } else if (containsCountry(R.array.the_middle_east_country, country)) {
                BaseUrls.switchToBahrainTest();
                Logger.debug("NetUtils", "the_middle_east_country");
            } else if (containsCountry(R.array.india_country, country)) {
                BaseUrls.switchToIndiaTest();
                Logger.debug("NetUtils", "india_country");
            } else if (containsCountry(R.array.south_asia_country, country)) {
                BaseUrls.switchToSingaporeTest();
                Logger.debug("NetUtils", "south_asia_country");
            } else if (containsCountry(R.array.africa_country, country)) {
                BaseUrls.switchToPaTest();
                Logger.debug("NetUtils", "africa_country");
            } else if (containsCountry(R.array.russia_country, country)) {
                BaseUrls.switchToRussiaTest();
                Logger.debug("NetUtils", "russia_country");
            } else if (containsCountry(R.array.brazil_country, country)) {
                BaseUrls.switchToBrTest();
                Logger.debug("NetUtils", "brazil_country");
            } else if (containsCountry(R.array.europe_country, country)) {
                BaseUrls.switchToEuTest();
                Logger.debug("NetUtils", "europe_country");
            } else {
                BaseUrls.switchToEuTest();
                Logger.debug("NetUtils", "europe_country");
            }
        } catch (Throwable e) {
            BaseUrls.switchToEuTest();
            Logger.debug("NetUtils", "europe_country");
        }
    }

    private static boolean containsCountry(int resId, String country) {
        String[] countryLists = TCLUserCenterApplication.getInstance().getResources().getStringArray(resId);
        if (countryLists == null) {
            return false;
        }
        // Matching is an exact, case-sensitive string comparison against every entry of the array.
        return Arrays.asList(countryLists).contains(country);
    }

}

/*
 * Assembles the request that asks the upgrade service for an upgrade plan, using a builder that
 * collects device and app fields. Setters for the four required fields (package name, app version,
 * client type, dnum) turn null into an empty string and log an error. build then fills in any of
 * those four that were never set, adds them as parameters, and adds the country fields only for
 * overseas requests. It then picks one of six fixed endpoints from the overseas flag, the debug
 * flag and the client type, unless a custom URL was given. Optional fields are sent only when they
 * are non-empty.
 */
package com.ralsadex.commonupdate.http;

import android.text.TextUtils;

import com.ralsadex.commonupdate.utils.LogHelper;

/**
 * Its url and parameters are filled only by Builder.build, through the inherited addParameter
 * method and url field.
 */
public class UpgradeRequest extends RequestInfo {

    private static final String TAG = LogHelper.makeLogTag(UpgradeRequest.class);

    /**
     * Three pairs of production and test endpoints; build picks one pair from the overseas flag
     * and the "UO" client type prefix, then one member of the pair from the debug flag.
     */
    private static final String UPGRADE_OTT_URL = "https://upgrade-uo.api.ott-update.example/upgrade/upgradeApi/v1/getUpgradePlan";
    private static final String UPGRADE_TEST_OTT_URL = "https://upgrade-ut.api.ott-update.example/upgrade/upgradeApi/v1/getUpgradePlan";

    private static final String UPGRADE_URL = "https://upgrade.api.tv-update.example/upgrade/upgradeApi/v1/getUpgradePlan";
    private static final String UPGRADE_TEST_URL = "https://testupgrade.api.tv-update.example/upgrade/upgradeApi/v1/getUpgradePlan";

    private static final String UPGRADE_OVERSEAS_URL = "https://overseaupgrade.api.tv-update.example/upgrade/upgradeApi/v1/getUpgradePlanOverseas";
    private static final String UPGRADE_OVERSEAS_TEST_URL = "https://testoverseaupgrade.api.tv-update.example/upgrade/upgradeApi/v1/getUpgradePlanOverseas";

    /**
     * Mutable collector; build writes normalized values back into these fields, so a builder
     * reused after build keeps the empty-string defaults.
     */
    public static final class Builder {
        String sysVersion;
        String appVersion;
//    请求升级的包名
        String packageName;
        String clientType;

//    设备号
        String dnum;
        String launVersion;
//    源厂方
        String clientCode;
//    国家标识
        String countryCode;
//    设备ID
        String deviceId;
//    版本扩展信息
        String ext;
//    手机mac地址
        String mac;
//    客户自定义url
        String customUrl;

        /**
         * ext starts empty, so build leaves it out unless ext() is given a non-empty value.
         */
        public Builder() {
            ext="";
        }

        /**
         * A null package name becomes "" and is logged, so the "packageName" key is still sent,
         * with an empty value.
         */
        public Builder packageName(String packageName) {
            if (packageName == null) {
                LogHelper.e("packageName == null");
                packageName = "";
            }
            this.packageName = packageName;
            return this;
        }

        public Builder appVersion(String versionCode) {
            if (versionCode == null) {
                LogHelper.e("appVersion == null");
                versionCode = "";
            }
            this.appVersion = versionCode;
            return this;
        }

        public Builder clientType(String clientType) {
            if (clientType == null) {
                LogHelper.e("clientType == null");
                clientType = "";
            }
            this.clientType = clientType;
            return this;
        }

        public Builder dnum(String dnum) {
            if (dnum == null) {
                LogHelper.e("dnum == null");
                dnum = "";
            }
            this.dnum = dnum;
            return this;
        }

        /**
         * A null or empty URL is ignored and any earlier value is kept; build then falls back to
         * the built-in endpoints.
         */
        public Builder customUrl(String customUrl) {
            if (TextUtils.isEmpty(customUrl)) {
                return this;
            }
            this.customUrl = customUrl;
            return this;
        }

        /**
         * Like customUrl, null or empty input leaves the field unchanged, and build adds "mac"
         * only when it is non-empty.
         */
        public Builder mac(String mac) {
            if (TextUtils.isEmpty(mac)) {
                return this;
            }
            this.mac = mac;
            return this;
        }

        /**
         * Unchecked setters; build sends sysVersion and ext only when non-empty, while clientCode
         * and countryCode are sent as they are whenever the request is overseas.
         */
        public Builder sysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
            return this;
        }

        public Builder clientCode(String clientCode) {
            this.clientCode = clientCode;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder ext(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * The four required keys are always added, the URL is always assigned, and the optional
         * keys follow only when present.
         */
        public UpgradeRequest build(boolean isOverSea, boolean isDebug) {
            // This second pass covers fields whose setters were never called and are still null,
            // so no required parameter is added as null.
            if (TextUtils.isEmpty(appVersion)) {
                LogHelper.e("appVersion is Empty");
                appVersion = "";
            }
            if (TextUtils.isEmpty(packageName)) {
                LogHelper.e("packageName is Empty");
                packageName = "";
            }
            if (TextUtils.isEmpty(clientType)) {
                LogHelper.e("clientType is Empty");
                clientType = "";
            }
            if (TextUtils.isEmpty(dnum)) {
                LogHelper.e("dnum is Empty");
                dnum = "";
            }
            UpgradeRequest request = new UpgradeRequest();
            LogHelper.d(TAG,"check debugMode ="+isDebug);
            request.addParameter("appVersion", appVersion);
            request.addParameter("packageName", packageName);
            request.addParameter("clientType", clientType);
            request.addParameter("dnum", dnum);
            // Overseas requests also carry client code and country code; domestic requests never
            // send these keys.
            if (isOverSea) {
                request.addParameter("clientCode", clientCode);
                request.addParameter("countryCode", countryCode);
            }
            // A custom URL overrides both flags. Otherwise, for example, clientType "UO12" with
            // isOverSea false and isDebug true gives the test OTT endpoint. The same client type
            // with isOverSea true gives the overseas test endpoint, because the overseas check
            // comes first.
            if(TextUtils.isEmpty(customUrl)){
                if (isDebug) {
                    if (isOverSea) {
                        request.url = UPGRADE_OVERSEAS_TEST_URL;
                    } else if(!TextUtils.isEmpty(clientType)&&clientType.startsWith("UO")){
                        request.url = UPGRADE_TEST_OTT_URL;
                    }else{
                        request.url = UPGRADE_TEST_URL;
                    }
                } else {
                    if (isOverSea) {
                        request.url = UPGRADE_OVERSEAS_URL;
                    } else if(!TextUtils.isEmpty(clientType)&&clientType.startsWith("UO")){
                        request.url = UPGRADE_OTT_URL;
                    }else{
                        request.url = UPGRADE_URL;
                    }
                }
            }else{
                request.url = customUrl;
            }
            // Optional parameters are skipped when null or empty, so the server sees no empty keys
            // for them.
            if (!TextUtils.isEmpty(sysVersion)) {
                request.addParameter("sysVersion", sysVersion);
            }
            if (!TextUtils.isEmpty(mac)) {
                request.addParameter("mac", mac);
            }
            if (!TextUtils.isEmpty(launVersion)) {
                request.addParameter("launVersion", launVersion);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                request.addParameter("deviceId", deviceId);
            }
            if (!TextUtils.isEmpty(ext)) {
                request.addParameter("ext", ext);
            }
            return request;
        }
    }
}

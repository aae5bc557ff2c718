/*
 * Plain static values: the paths start with a slash so they can follow hosts that end without one,
 * and only indiaCountryCode can change at run time.
 */
package com.ralsadex.usercenter.baseapi.config;

/**
 * Service paths (appended to the BaseUrls hosts), fixed legal pages and the broadcast actions of
 * sign-in and sign-out.
 */
public class PathConstants {
    /** Country calling code put before a phone number; PhoneConfigUtils sets it from the server. */
    public static String indiaCountryCode = "+91";

    public static final String topDistrictPath = "/activity/v1/district/top";
    public static final String appsDistrictPath = "/activity/v1/district/apps";
    public static final String activityDistrictPath = "/activity/v1/district/activity";
    public static final String instructionGetPath = "/activity/v1/instruction/get";
    /** The launcher tab (OEM tab) in its text form; ApiOemTab. */
    public static final String oemTabPath = "/activity/v1/oem/tab";

    public static final String legalPath = "/usercenter/v1/legal";
    public static final String usercontrolSwitchPath = "/usercenter/v1/usercontrol/switch";
    /**
     * HostConfig joins this path to the upgrade host and the three agreement paths to the VIP
     * host, which leaves them out of request signing.
     */
    public static final String upgradePlanPath = "/upgrade/v1/plan";

    public static final String agreementGetPath = "/vip/v1/agreement/get";
    public static final String agreementSavePath = "/vip/v1/agreement/save";
    public static final String agreementStatusPath = "/vip/v1/agreement/status";

    public static final String warrantyUpdatePath = "/warranty/v1/update";
    public static final String warrantyDeletePath = "/warranty/v1/delete";

    /** Legal pages shown when the server gives none. */
    public static final String privacyPolicyUrl = "https://api.usercenter.example/legal/account-terms.html";
    /**
     * These are complete URLs that never pass through BaseUrls.local, so the host property does
     * not redirect these legal pages.
     */
    public static final String privacyNoticeUrl = "https://api.usercenter.example/legal/privacy-notice.html";
    public static final String termsUrl = "https://api.usercenter.example/legal/smart-service-terms.html";

    /**
     * Broadcast actions are matched as exact text, so a receiver must register each string exactly
     * as written here, spelling included.
     */
    public static final String loginSuccessAction = "com.ralsadex.usercenter.userloginsucess";
    public static final String loginFailAction = "com.ralsadex.usercenter.loginFail";
    public static final String logoutSuccessAction = "com.ralsadex.usercenter.logoutSuccess";
    public static final String registerSuccessAction = "com.ralsadex.usercenter.registerSuccess";
}

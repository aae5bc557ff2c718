package com.ralsadex.usercenter.background.services.session;

/**
 *   @类名:BroadcastActions
 *
 */
public class BroadcastActions {

    /**
     * Broadcast actions and extra keys. Senders and receivers must use identical values.
     */
    public static String logoutAction = "com.ralsadex.usercenter.logoutSuccess";
    public static String loginSuccessAction = "com.ralsadex.usercenter.userloginsucess";
    public static String refreshTokenAction = "com.ralsadex.usercenter.userRefreshToken";
    public static String userInfoKey = "userinfo";
    public static String tokenKey = "token";
    /** Held by the receivers of the broadcasts that carry the user or the token (signature level). */
    public static String receiverPermission = "com.ralsadex.usercenter.permission.ACCOUNT_BROADCAST";


}

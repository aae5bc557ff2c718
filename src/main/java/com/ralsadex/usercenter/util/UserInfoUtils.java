/*
 * Helpers for the user record: a logged-in test, filling a missing nickname, copying profile
 * fields, building a UserInfo from a RegisterBean, CheckQRStateBean or CheckPCCodeBean, and
 * building a history entry from the older UserInfo type. The three builders share one shape: empty
 * email, phone or avatar becomes "", the login state is set to "1", and any exception is logged
 * and swallowed. The caller therefore always gets a UserInfo back, possibly only partly filled.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.model.CheckPCCodeBean;
import com.ralsadex.usercenter.model.CheckQRStateBean;

public class UserInfoUtils {

    /**
     * Logged in means the user id and access token are non-empty and at least one of email or
     * phone is non-empty; a null record counts as logged out.
     */
    public static boolean isLoggedIn(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getEmail())
                && TextUtils.isEmpty(userInfo.getPhone())) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when it wrote a non-empty nickname; an existing nickname is kept and gives
     * false. Email comes before phone: abc@def gives abc, and with no email the phone is used with
     * its country prefix stripped. If both are empty, the empty nickname is written back and false
     * is returned.
     */
    public static boolean fillNickName(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        String nickname = userInfo.getNickName();
        if (!TextUtils.isEmpty(nickname)) {
            return false;
        }

        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            nickname = getNameFromEmail(userInfo.getEmail());
        } else if (!TextUtils.isEmpty(userInfo.getPhone())) {
            nickname = stripPrefix(userInfo.getPhone());
        }
        userInfo.setNickName(nickname);
        return !TextUtils.isEmpty(nickname);
    }

    public static String getNameFromEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return null;
        }
        // Cuts at the last @, so a@b@c gives a@b; text without @ is returned whole, and empty
        // input gives null.
        return email.contains("@") ? email.substring(0,
                email.lastIndexOf("@")) : email;
    }

    /**
     * Copies only nickname, email, phone, avatar and the privacy flag, so the target's id, tokens
     * and login fields are kept. A null source leaves the target untouched.
     */
    public static void copyUserInfo(UserInfo targetUserInfo, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        targetUserInfo.setNickName(userInfo.getNickName());
        targetUserInfo.setEmail(userInfo.getEmail());
        targetUserInfo.setPhone(userInfo.getPhone());
        targetUserInfo.setAvatar(userInfo.getAvatar());
        targetUserInfo.setIsprivate(userInfo.getIsprivate());
    }

    public static String stripPrefix(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String countryPrefix = PathConstants.indiaCountryCode;
        // If the prefix appears anywhere in the string, the first prefix-length characters are
        // dropped; otherwise the number is returned as is. Empty input gives null.
        return phone.contains(countryPrefix) ? phone.substring(countryPrefix.length()) : phone;
    }

    /**
     * A null bean throws at getUser inside the try, and the empty UserInfo is returned without a
     * login state. A bean without a user still gets its tokens copied and login state "1".
     */
    public static UserInfo fromRegisterBean(RegisterBean registerBean) {
        Logger.debug("UserInfoUtils", "RegisterBeanToUserInfo");
        UserInfo userInfo = new UserInfo();
        try {
            if (registerBean.getUser() != null) {
                if (TextUtils.isEmpty(registerBean.getUser().getEmail())) {
                    userInfo.setEmail("");
                } else {
                    userInfo.setEmail(registerBean.getUser().getEmail());
                }
                if (TextUtils.isEmpty(registerBean.getUser().getPhone())) {
                    userInfo.setPhone("");
                } else {
                    userInfo.setPhone(registerBean.getUser().getPhone());
                }
                userInfo.setLoginType(String.valueOf(registerBean.getUser().getType()));
                userInfo.setUserId(String.valueOf(registerBean.getUser().getUsername()));
                userInfo.setNickName(registerBean.getUser().getNickname());
                if (TextUtils.isEmpty(registerBean.getUser().getHeadpic())) {
                    userInfo.setAvatar("");
                } else {
                    userInfo.setAvatar(registerBean.getUser().getHeadpic());
                }
                userInfo.setIsprivate(registerBean.getUser().getIsprivate());
                userInfo.setCountryAbbr(registerBean.getUser().getCountryAbbr());
            }
            userInfo.setAccessToken(registerBean.getToken());
            userInfo.setRefreshToken(registerBean.getRefreshtoken());
            userInfo.setLoginState("1");
        } catch (Throwable t) {
            Logger.debug("UserInfoUtils", "RegisterBeanToUserInfo: " + t.toString());
        }
        return userInfo;
    }

    /**
     * Unlike fromRegisterBean, a null data block skips the tokens but still sets login state "1";
     * a null bean throws at getData and leaves the state unset.
     */
    public static UserInfo fromQrStateBean(CheckQRStateBean checkQRStateBean) {
        Logger.debug("UserInfoUtils", "CheckQRStateBeanToUserInfo");
        UserInfo userInfo = new UserInfo();
        try {
            if (checkQRStateBean.getData() != null) {
                if (checkQRStateBean.getData().getUser() != null) {
                    userInfo.setLoginType(String.valueOf(checkQRStateBean.getData().getUser().getType()));
                    userInfo.setUserId(String.valueOf(checkQRStateBean.getData().getUser().getUsername()));
                    userInfo.setNickName(checkQRStateBean.getData().getUser().getNickname());
                    if (TextUtils.isEmpty(checkQRStateBean.getData().getUser().getEmail())) {
                        userInfo.setEmail("");
                    } else {
                        userInfo.setEmail(checkQRStateBean.getData().getUser().getEmail());
                    }
                    if (TextUtils.isEmpty(checkQRStateBean.getData().getUser().getPhone())) {
                        userInfo.setPhone("");
                    } else {
                        userInfo.setPhone(checkQRStateBean.getData().getUser().getPhone());
                    }
                    if (TextUtils.isEmpty(checkQRStateBean.getData().getUser().getHeadpic())) {
                        userInfo.setAvatar("");
                    } else {
                        userInfo.setAvatar(checkQRStateBean.getData().getUser().getHeadpic());
                    }
                    userInfo.setIsprivate(checkQRStateBean.getData().getUser().getIsprivate());
                    userInfo.setCountryAbbr(checkQRStateBean.getData().getUser().getCountryAbbr());
                }
                userInfo.setAccessToken(checkQRStateBean.getData().getToken());
                userInfo.setRefreshToken(checkQRStateBean.getData().getRefreshtoken());
            }
            userInfo.setLoginState("1");
        } catch (Throwable t) {
            Logger.debug("UserInfoUtils", "CheckQRStateBeanToUserInfo: " + t.toString());
        }
        return userInfo;
    }

    /**
     * Follows fromQrStateBean field for field, including its handling of a null bean, data or
     * user.
     */
    public static UserInfo fromPcCodeBean(CheckPCCodeBean checkPCCodeBean) {
        Logger.debug("UserInfoUtils", "CheckPCCodeBeanToUserInfo");
        UserInfo userInfo = new UserInfo();
        try {
            if (checkPCCodeBean.getData() != null) {
                if (checkPCCodeBean.getData().getUser() != null) {
                    userInfo.setLoginType(String.valueOf(checkPCCodeBean.getData().getUser().getType()));
                    userInfo.setUserId(String.valueOf(checkPCCodeBean.getData().getUser().getUsername()));
                    userInfo.setNickName(checkPCCodeBean.getData().getUser().getNickname());
                    if (TextUtils.isEmpty(checkPCCodeBean.getData().getUser().getEmail())) {
                        userInfo.setEmail("");
                    } else {
                        userInfo.setEmail(checkPCCodeBean.getData().getUser().getEmail());
                    }
                    if (TextUtils.isEmpty(checkPCCodeBean.getData().getUser().getPhone())) {
                        userInfo.setPhone("");
                    } else {
                        userInfo.setPhone(checkPCCodeBean.getData().getUser().getPhone());
                    }
                    if (TextUtils.isEmpty(checkPCCodeBean.getData().getUser().getHeadpic())) {
                        userInfo.setAvatar("");
                    } else {
                        userInfo.setAvatar(checkPCCodeBean.getData().getUser().getHeadpic());
                    }
                    userInfo.setIsprivate(checkPCCodeBean.getData().getUser().getIsprivate());
                    userInfo.setCountryAbbr(checkPCCodeBean.getData().getUser().getCountryAbbr());
                }
                userInfo.setAccessToken(checkPCCodeBean.getData().getToken());
                userInfo.setRefreshToken(checkPCCodeBean.getData().getRefreshToken());
            }
            userInfo.setLoginState("1");
        } catch (Throwable t) {
            Logger.debug("UserInfoUtils", "CheckQRStateBeanToUserInfo: " + t.toString());
        }
        return userInfo;
    }

    /** The history entry (old table_user_history) of a user of the older screens. */
    public static UserHistoryInfo UserInfo2HistoryInfo(com.ralsadex.usercenter.UserInfo userInfo) {
        // Takes the older com.ralsadex.usercenter.UserInfo, not the model2 type the other helpers
        // use, and does not check for null. The token field copied is the one returned by
        // getRtoken.
        UserHistoryInfo history = new UserHistoryInfo();
        history.setUserId(userInfo.getUserId());
        history.setLoginType(userInfo.getLoginType());
        history.setBindType(userInfo.getBindType());
        history.setPhone(userInfo.getPhone());
        history.setEmail(userInfo.getEmail());
        history.setRtoken(userInfo.getRtoken());
        history.setAvatar(userInfo.getAvatar());
        history.setNickName(userInfo.getNickName());
        return history;
    }
}

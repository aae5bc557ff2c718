/*
 * Declares the account operations the SDK offers: password, quick, third-party, internal and
 * QR-code login, registration, password change and reset, user info, token checks and refresh,
 * third-party binding, a file upload and the message do-not-disturb setting. Every method returns
 * void, so results reach the caller only through the callback argument. Most operations come in
 * pairs whose second overload adds an encryption flag; internalLogin exists only in the flagged
 * form. Request fields travel in a Map<String,Object>, with headers in a separate map where an
 * operation takes one. uploadHeadpic instead takes a String map, a user token, a File and an
 * UploadProgress listener.
 */
package com.ralsadex.tclloginsdk.module.interfaces.apis;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;

import java.io.File;
import java.util.Map;

/**
 * These signatures do not fix which keys each map must hold; that depends on the implementing
 * class, so a call compiles with any map contents.
 */
public interface ITclAccountManager {
    /**
     * login
     * */
    void login(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    /**
     * Here the flag is a boxed Boolean, while every other flagged overload uses a primitive
     * boolean, so null compiles as an argument only on this login overload.
     */
    void login(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,Boolean isEncrypt);

    //ThirdPartyLogin
    void thirdLogin(Map<String,Object> thirdMaps, TclCallBack<String> callBack);
    /**
     * Both thirdLogin overloads type the callback as TclCallBack<String>, so only a String-typed
     * callback fits; the other third-party calls accept a wildcard callback.
     */
    void thirdLogin(Map<String,Object> thirdMaps, TclCallBack<String> callBack,boolean isEncrypt);
    /**
     * Like the other third-party calls, this pair takes no header map, so everything the request
     * needs must travel in requestMaps.
     */
    void thirdLoginByAccessToken(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void thirdLoginByAccessToken(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);
    void getThirdUserInfo(Map<String,Object> thirdMaps, TclCallBack<?> callBack);
    void getThirdUserInfo(Map<String,Object> thirdMaps, TclCallBack<?> callBack,boolean isEncrypt);
    void  refreshThirdToken(Map<String,Object> thirdMaps, TclCallBack<?> callBack);
    void  refreshThirdToken(Map<String,Object> thirdMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //quickLogin
    void quickLogin(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void quickLogin(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //quickRegister
    void quickRegister(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void quickRegister(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //completeRegister
    void completeRegister(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void completeRegister(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //internalLogin
    void internalLogin(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);


    /**
     * check of username register availability
     */
    void checkUsername(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    /**
     * checkUsername takes no header map, while checkExistUser below does; headers can be sent only
     * with the latter.
     */
    void checkUsername(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //check_exist_user
    void checkExistUser(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void checkExistUser(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //update password
    void updatePwd(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void updatePwd(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);  ///password modification
    //update password by code
    void updatePwdByCode(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack);   //password reset
    void updatePwdByCode(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);   //password reset
    //forget pwd
    void forgetPwd(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);

    /**
     * forgetPwd and quickForgetPwd have identical parameter lists, as do updatePwd and
     * updatePwdByCode, so the compiler cannot catch a call to the wrong member of either pair.
     */
    void forgetPwd(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //quick forget pwd
    void quickForgetPwd(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void quickForgetPwd(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //getUserInfo
    void getUserInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    /**
     * getUserInfo and logout take request fields only, with no header map.
     */
    void getUserInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //updateUserInfo
    void updateUserInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void updateUserInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    /**
     * updateUserExtendInfo has exactly the same parameters as updateUserInfo, so the method name
     * alone decides which one runs.
     */
    void updateUserExtendInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void updateUserExtendInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //    logout
    void logout(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void logout(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //checkToken
    void checkToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void checkToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //checkRefreshToken
    void checkRefreshToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    /**
     * checkRefreshToken and refreshToken share one parameter shape, as do checkToken and
     * refreshToken, so choosing the right call rests on the name only.
     */
    void checkRefreshToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //    refreshToken
    void refreshToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void refreshToken(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //QRCodeLogin
    void autorQRCodeLogin(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    /**
     * autorQRCodeLogin and checkQRCodeAutor take the same arguments; because the second is the
     * polling call, each poll is a separate call with its own callback.
     */
    void autorQRCodeLogin(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //QRCode result polling
    void checkQRCodeAutor(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void checkQRCodeAutor(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //    sendThirdBindCode
    void sendThirdBindCode(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void sendThirdBindCode(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    /**
     * Of the binding calls, only applyBindNoCaptcha takes a header map; bindUser and both
     * bindUserByValidCode forms carry everything in requestMaps.
     */
    void bindUser(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void bindUser(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);   //third bind
    void bindUserByValidCode(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void bindUserByValidCode(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);   //third binding captcha
    void bindUserByValidCodeByAccessToken(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void bindUserByValidCodeByAccessToken(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);   //third bindingcaptcha access token
    void applyBindNoCaptcha(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void applyBindNoCaptcha(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //checkBindStatus
    void checkBindStatus(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void checkBindStatus(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //getThirdBindInfo
    void getThirdBindInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void getThirdBindInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    /**
     * bindInfo takes a header map, while getThirdBindInfo above does not.
     */
    void bindInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void bindInfo(Map<String,Object> requestMaps, Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //upload
    void uploadHeadpic(Map<String,String> uploadInfo,String userToken,File headUrl, UploadProgress callBack);

    /**
     * 消息免打扰接口
     */
    void updateAcceptPush(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    /**
     * As with most operations, the unflagged overload sits beside this flagged one; neither takes
     * a header map.
     */
    void updateAcceptPush(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

}

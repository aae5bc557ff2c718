/*
 * Declares shared helper requests used around the account flows: fetching a public key, getting
 * and checking a captcha, country info, sending and checking a verification code, a QR code image,
 * and querying and checking an invert code. Every method returns void and answers through a
 * TclCallBack. Most come in pairs whose second overload adds an encryption flag.
 */
package com.ralsadex.tclloginsdk.module.interfaces.apis;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

import java.util.Map;

/**
 * getPublicKey is the only operation here without a flagged overload, and sendVerifyCode is the
 * only one that takes a header map.
 */
public interface ITclCommonManager {

    /**
     * get public key
     */
    void getPublicKey(Map<String,Object> requestMaps, TclCallBack<?> callBack);

    /**
     * get captcha
     */
    void getCaptcha(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void getCaptcha(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    // check captcha
    void checkCaptcha(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void checkCaptcha(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //getCountryInfo
    void getCountryInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void getCountryInfo(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //    sendVerifyCode
    void sendVerifyCode(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack);
    void sendVerifyCode(Map<String,Object> requestMaps,Map<String,Object> headerMaps, TclCallBack<?> callBack,boolean isEncrypt);
    //checkVerifyCode
    void checkVerifyCode(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void checkVerifyCode(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    //QRCode
    void getQRCodePic(Map<String,Object> requestMaps, TclCallBack<?> callBack);
    void getQRCodePic(Map<String,Object> requestMaps, TclCallBack<?> callBack,boolean isEncrypt);

    /**
     * query invert code
     */
    void getInvertCode(Map<String,Object> requestMaps,TclCallBack<?> callBack);
    void getInvertCode(Map<String,Object> requestMaps,TclCallBack<?> callBack,boolean isEncrypt);

    /**
     * check invert code
     */
    void checkInvertCode(Map<String,Object> requestMaps,TclCallBack<?> callBack);
    void checkInvertCode(Map<String,Object> requestMaps,TclCallBack<?> callBack,boolean isEncrypt);

}

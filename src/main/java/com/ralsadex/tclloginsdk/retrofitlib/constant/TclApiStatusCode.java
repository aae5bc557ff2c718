package com.ralsadex.tclloginsdk.retrofitlib.constant;

/**
 * 返回码的状态
 */
public class TclApiStatusCode {

    /**
     * 成功状态码
     */
    public static final int SUCCESS = 1;
    /**
     * 手机号码非法
     */
    public static final int INVALID_PHONE_NUMBER = 10;

}

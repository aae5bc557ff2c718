/*
 * Names the integer result codes the SDK compares against, from numbered server codes to its own
 * common error, failure and success values.
 */
package com.ralsadex.tclloginsdk.constants;

public class ApiCallbackCode {

    /**
     * Each name only restates its number; the meaning of each code is not given here.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_10 = 10;
    public static final int CODE_20 = 20;
    public static final int CODE_45 = 45;
    public static final int CODE_99 = 99;
    public static final int CODE_103 = 103;
    public static final int CODE_110 = 110;
    public static final int CODE_120 = 120;
    public static final int CODE_123 = 123;

    /**
     * Negative values, kept distinct from CODE_COMMON_FAILED, which is -1.
     */
    public static final int CODE_MINUS_4 = -4;
    public static final int CODE_MINUS_5 = -5;

    //公共参数错误
    public static final int CODE_COMMON_PARAM_ERROR = 4000;
    //网络请求出错
    public static final int CODE_COMMON_NETWORK_ERROR = 4001;
    //网络请求异常
    public static final int CODE_COMMON_EXCEPTION = 4002;
    //网络请求失败
    public static final int CODE_COMMON_FAILED = -1;
    //网络请求成功
    public static final int CODE_COMMON_SUCCESS = 1;
}

package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

/**
 * 功能:
 * <p>
 * 接口Loading操作
 */

public interface IHttpLoading   {
    //请求的回调方法
    //网络前的数据
    void onPreViewAction();
    //网络调用完成后的数据
    void onAfterViewAction();

}

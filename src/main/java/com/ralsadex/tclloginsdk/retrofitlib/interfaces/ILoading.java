package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

/**
 * 功能: 消息展示接口封装
 */

public interface ILoading {

    /**
     * 开始界面上数据
     */
    void onStartLoading(String loadingMsg);

    /**
     * 结束界面上数据
     */
    void onFinishLoading();
}

package com.ralsadex.usercenter.video_player.media.listener;

/**
 * 缓冲监听器
 */
public interface BufferingListener {
    /**
     * 缓冲开始
     */
    void onBufferingStart();

    /**
     * 缓冲进度更新
     *
     * @param percent 进度（0~1）
     */
    void onBufferingUpdate(float percent);

    /**
     * 缓冲结束
     */
    void onBufferingEnd();

    /**
     * 网络状态更新
     *
     * @param bandwidth 网络带宽
     */
    void onBandwidthUpdate(int bandwidth);
}

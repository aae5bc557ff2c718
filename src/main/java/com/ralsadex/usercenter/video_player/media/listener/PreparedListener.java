/*
 * Callback fired when asynchronous preparation of the source finishes.
 */
package com.ralsadex.usercenter.video_player.media.listener;

/**
 * 播放器准备完成监听器
 */
public interface PreparedListener {
    void onPrepared();
}

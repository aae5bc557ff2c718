/*
 * Callback fired when the player renders its first video frame.
 */
package com.ralsadex.usercenter.video_player.media.listener;

/**
 * 播放器渲染第一帧监听器
 */
public interface FirstFrameListener {
    void onFirstFrame();
}

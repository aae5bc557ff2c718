/*
 * Callback receiving the decoded video's new width and height in pixels.
 */
package com.ralsadex.usercenter.video_player.media.listener;

/**
 * 视频大小改变监听器
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}

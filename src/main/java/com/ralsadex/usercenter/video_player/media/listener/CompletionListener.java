/*
 * Callback fired once playback reaches the end of the media.
 */
package com.ralsadex.usercenter.video_player.media.listener;

/**
 * 播放完成
 */
public interface CompletionListener {
    void onComplete();
}

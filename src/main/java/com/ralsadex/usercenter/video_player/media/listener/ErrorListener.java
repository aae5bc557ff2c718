/*
 * Callback receiving a classified player error with a readable message.
 */
package com.ralsadex.usercenter.video_player.media.listener;

import com.ralsadex.usercenter.video_player.media.PlayerError;

/**
 * 播放错误
 */
public interface ErrorListener {
    void onError(PlayerError error, String message);
}

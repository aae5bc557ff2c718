/*
 * Callback receiving each player state change after it is committed.
 */
package com.ralsadex.usercenter.video_player.media.listener;

import com.ralsadex.usercenter.video_player.media.PlayerState;

/**
 * 播放状态监听器
 */
public interface PlayerStateListener {
    void onStateChanged(PlayerState state);
}

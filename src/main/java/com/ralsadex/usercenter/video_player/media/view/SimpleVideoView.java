/*
 * Wraps VideoView with a lazily created PlayerController. loadUrl2 asks the PlayerProvider for a
 * controller on first use, hands it to the base view, then resets it, loads the URL, applies the
 * cached autoPlay, looping and volume values and prepares it. Settings and listeners are stored in
 * fields so they can be set before any player exists, and the setters also forward to the live
 * controller. release gives the controller back to the provider and detaches it from the base
 * view. Error, state and first-frame callbacks run the base handling first and then reach the
 * optional listeners.
 */
package com.ralsadex.usercenter.video_player.media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralsadex.usercenter.video_player.media.MediaSource;
import com.ralsadex.usercenter.video_player.media.PlayerController;
import com.ralsadex.usercenter.video_player.media.PlayerError;
import com.ralsadex.usercenter.video_player.media.PlayerState;
import com.ralsadex.usercenter.video_player.media.SysMediaPlayer;
import com.ralsadex.usercenter.video_player.media.listener.ErrorListener;
import com.ralsadex.usercenter.video_player.media.listener.FirstFrameListener;
import com.ralsadex.usercenter.video_player.media.listener.PlayerStateListener;

/**
 * 简单的视频播放器{@link VideoView}的实现
 *
 * 提供了一些易用的接口，以及生命周期的简单实现
 */
public class SimpleVideoView extends VideoView {
    /**
     * Only assigned by loadUrl2 and cleared by release; setPlayer below cannot set it.
     */
    private PlayerController player2 = null;
    private PlayerProvider playerProvider = new DefaultPlayerProvider();
    private ErrorListener errorListener = null;
    private PlayerStateListener stateListener = null;
    private FirstFrameListener firstFrameListener = null;
    /**
     * Cached so a controller created later in loadUrl2 starts with these values.
     */
    private float volume = 1.0f;
    private boolean autoPlay = false;
    private boolean looping = false;

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Deprecated
    @Override
    public void setPlayer(PlayerController player) {

    }

    @Override
    public void onError(PlayerError error, String message) {
        super.onError(error, message);
        if (this.errorListener != null) this.errorListener.onError(error, message);
    }

    /**
     * 设置视频源的地址rul
     *
     * @param url 视频播放地址
     */
    public void loadUrl2(String url) {
        // A null or empty URL leaves the current player and its source untouched.
        if (!TextUtils.isEmpty(url)) {
            if (this.player2 == null) {
                try {
                    // If creation throws, player2 stays null and the rest of the call does
                    // nothing.
                    this.player2 = this.playerProvider.createPlayer(getContext());
                    super.setPlayer(this.player2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PlayerController player = this.player2;
            if (player != null) {
                // Drops any previous source first; with SysMediaPlayer this resets the native
                // player to IDLE before setDataSource.
                player.pause();
                player.setDataSource(new MediaSource(url));
                // Settings go in before prepare so the prepared callback can reapply them and
                // start playback.
                player.setAutoPlay(this.autoPlay);
                player.setLooping(this.looping);
                player.setVolume(this.volume);
                player.prepare();
            }
        }
    }

    public boolean initRenderView() {
        // Falls back to the cached flag when no controller exists yet.
        return this.player2 != null ? this.player2.isLooping() : this.looping;
    }

    public boolean isPlaying2() {
        return this.player2 != null ? this.player2.isPlaying() : false;
    }

    /**
     * 获取播放器
     */
    @Deprecated
    public PlayerController getPlayer() {
        return this.player2;
    }

    /**
     * 获取播放音量
     *
     * @return 播放音量
     */
    public float getVolume() {
        return this.player2 != null ? this.player2.getVolume() : this.volume;
    }

    /**
     * 释放播放器资源
     */
    public void release() {
        // Works on a local copy; player2 is cleared even if the provider throws, and the base view
        // is detached even when there was no player.
        PlayerController player = this.player2;
        if (player != null) {
            player.stop();
            player.pause();
            try {
                this.playerProvider.releasePlayer(player);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.player2 = null;
        }
        super.setPlayer(null);
    }

    /**
     * 设置是否自动播放
     *
     * @param autoPlay 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (this.player2 != null) this.player2.setAutoPlay(autoPlay);
    }

    /**
     * 设置循环播放
     *
     * @param looping 是否循环播放
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (this.player2 != null) this.player2.setLooping(looping);
    }


    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnFirstFrameListener(FirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    public void setOnPlayerStateChangedListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置播放器管理者
     *
     * @param provider 播放器管理者。如果为null则使用{@link DefaultPlayerProvider}
     */
    public void setPlayerProvider(PlayerProvider provider) {
        // A provider swapped in after a player exists is the one later asked to release it.
        if (provider == null) {
            this.playerProvider = new DefaultPlayerProvider();
        } else {
            this.playerProvider = provider;
        }
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (this.player2 != null) this.player2.setVolume(volume);
    }

    @Override
    public void onStateChanged(PlayerState state) {
        super.onStateChanged(state);
        if (this.stateListener != null) this.stateListener.onStateChanged(state);
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        if (this.firstFrameListener != null) this.firstFrameListener.onFirstFrame();
    }

    /**
     * 播放器管理者
     */
    public interface PlayerProvider {
        /**
         * 创建播放器
         *
         * @param context 上下文
         * @return 创建的播放器
         */
        PlayerController createPlayer(Context context) throws Exception;

        /**
         * 释放播放器
         *
         * @param controller 播放器
         */
        void releasePlayer(PlayerController controller) throws Exception;
    }

    /**
     * 默认播放器管理者
     */
    public static class DefaultPlayerProvider implements PlayerProvider {
        @Override
        public PlayerController createPlayer(Context context) {
            return new SysMediaPlayer();
        }

        @Override
        public void releasePlayer(PlayerController controller) {
            // Pauses before releasing; with SysMediaPlayer the pause resets the native player
            // first.
            controller.pause();
            controller.release();
        }
    }

    /**
     * 基于{@link android.app.Activity}的生命周期释放播放器资源的播放器管理者
     */
    public static abstract class ActivityLifecyclePlayerProvider implements PlayerProvider {
        /**
         * Read by ActivityLifecycleObserver, which releases it on ON_DESTROY when non-null.
         */
        PlayerController player = null;

        /**
         * {@link android.app.Activity#onDestroy()}时释放播放器资源
         */
        final void releasePlayer2(PlayerController controller) {
            // Same pause-then-release order as DefaultPlayerProvider.releasePlayer.
            controller.pause();
            controller.release();
        }
    }
}

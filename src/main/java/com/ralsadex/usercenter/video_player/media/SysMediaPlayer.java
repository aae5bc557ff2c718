/*
 * Adapts Android's MediaPlayer to PlayerController. Public calls such as setDataSource, prepare,
 * start, stop, pause and release all go through changeState, which checks PlayerState.canMoveTo,
 * runs the native call and only then records and broadcasts the new state. Native callbacks flow
 * the other way: each listener field turns a MediaPlayer event into a call on the
 * PlayerEventDispatcher held in the field named mediaPlayer, while the Android player itself is
 * mediaPlayer2. Looping, volume and autoPlay are cached so they can be set before preparation and
 * applied in onPrepared, which is reached asynchronously after prepare moves the state to
 * PREPARING.
 */
package com.ralsadex.usercenter.video_player.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * {@link MediaPlayer}实现的播放器
 */

public final class SysMediaPlayer implements PlayerController {
    /**
     * Receives every translated native event and each committed state change; the Android player
     * is mediaPlayer2.
     */
    private final PlayerEventDispatcher mediaPlayer = new PlayerEventDispatcher();
    private final MediaPlayer mediaPlayer2;
    /**
     * Volatile so a read outside the lock sees the latest value; the only write after construction
     * happens in changeState, under the instance lock.
     */
    private volatile PlayerState state = PlayerState.IDLE;
    /**
     * Cached settings, kept even when the state blocks the native call, so onPrepared can push
     * them to mediaPlayer2 later.
     */
    private boolean autoPlay = false;
    private boolean looping = false;
    private float volume = 1.0f;

    /**
     * Maps native info codes to dispatcher events: rendering start becomes first-frame, the
     * bandwidth code forwards extra as a buffering update, and buffering start and end map one to
     * one; every other code is only logged.
     */
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.i("SysPlayer", "onInfo: what=" + infoName(what) + "(" + what + "), extra=" + extra);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mediaPlayer.dispatchFirstFrame();
                    break;
                case 703: // MEDIA_INFO_NETWORK_BANDWIDTH
                    mediaPlayer.dispatchBufferingUpdate(extra);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mediaPlayer.dispatchBufferingStart();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mediaPlayer.dispatchBufferingEnd();
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * 字符串化
         */
        private String infoName(int what) {
            // Used only for the log line; any code not listed falls through to MEDIA_INFO_UNKNOWN.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    return "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    return "MEDIA_INFO_VIDEO_RENDERING_START";
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    return "MEDIA_INFO_BAD_INTERLEAVING";
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    return "MEDIA_INFO_NOT_SEEKABLE";
                case 703:
                    return "MEDIA_INFO_NETWORK_BANDWIDTH";
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    return "MEDIA_INFO_BUFFERING_START";
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    return "MEDIA_INFO_BUFFERING_END";
                case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    return "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    return "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    return "MEDIA_INFO_METADATA_UPDATE";
            }
            return "MEDIA_INFO_UNKNOWN";
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.i("SysPlayer", "onBufferingUpdate: percent=" + percent);
            // Turns the native 0 to 100 percentage into a fraction clamped at both ends, e.g. 45
            // gives 0.45, -3 gives 0 and 120 gives 1, and sends it as a speed change.
            if (percent <= 0) {
                mediaPlayer.dispatchSpeedChanged(0f);
            } else if (percent >= 100) {
                mediaPlayer.dispatchSpeedChanged(1f);
            } else {
                mediaPlayer.dispatchSpeedChanged(percent / 100.0f);
            }
        }
    };
    private final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.i("SysPlayer", "onVideoSizeChanged: " + width + "x" + height);
            mediaPlayer.dispatchVideoSizeChanged(width, height);
        }
    };
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i("SysPlayer", "onCompletion");
            // Listeners get the completion event before the state becomes COMPLETED.
            mediaPlayer.dispatchComplete();
            changeState(PlayerState.COMPLETED, null);
        }
    };
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i("SysPlayer", "onPrepared");
            mediaPlayer.dispatchPrepared();
            // The state moves to PREPARED before looping and volume are reapplied, because
            // setLooping and setVolume only touch mediaPlayer2 when the current state passes
            // isInInitializedState.
            changeState(PlayerState.PREPARED, null);
            setLooping(looping);
            setVolume(volume);
            // autoPlay is the flag set through setAutoPlay.
            if (autoPlay) {
                // start is synchronized, so this callback thread takes the same instance lock as
                // the public calls.
                start();
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Classifies first by what, then by extra; e.g. what=1, extra=-1004 passes both what
            // checks and reaches MEDIA_ERROR_IO, giving PlayerError.IO.
            Log.i("SysPlayer", "onError: what=" + what + ", extra=" + extra);
            PlayerError error;
            if (what == -38) {
                // invalid state
                error = PlayerError.STATE;
            } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                error = PlayerError.SERVER_DIED;
            } else {
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        error = PlayerError.IO;
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        error = PlayerError.MALFORMED;
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        error = PlayerError.UNSUPPORTED;
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        error = PlayerError.TIMED_OUT;
                        break;
                    case Integer.MIN_VALUE:
                        // system error
                        error = PlayerError.SYSTEM;
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        error = PlayerError.UNSUPPORTED;
                        break;
                    default:
                        error = PlayerError.UNKNOWN;
                        break;
                }
            }
            Log.i("SysPlayer", "onError: " + error);
            // The raw pair is kept in the message, since the mapping to PlayerError loses it.
            mediaPlayer.dispatchError(error, "MediaPlayer.onError(" + what + ", " + extra + ")");
            changeState(PlayerState.ERROR, null);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * Builds the native player, tags its audio as movie content and wires all six listeners; an
     * IllegalStateException during setup is only logged and the object is still returned.
     */
    public SysMediaPlayer() {
        Log.i("SysPlayer", "createPlayer");
        this.mediaPlayer2 = new MediaPlayer();
        try {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
            mediaPlayer2.setAudioAttributes(attributes);
            mediaPlayer2.setOnInfoListener(infoListener);
            mediaPlayer2.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer2.setOnPreparedListener(preparedListener);
            mediaPlayer2.setOnErrorListener(errorListener);
            mediaPlayer2.setOnCompletionListener(completionListener);
            mediaPlayer2.setOnVideoSizeChangedListener(videoSizeListener);
            // IDLE to IDLE only dispatches if canMoveTo allows it; otherwise changeState just logs
            // a warning.
            changeState(PlayerState.IDLE, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public synchronized final void start() {
        Log.i("SysPlayer", "start");
        // Every state-changing call has this shape: the native call runs inside changeState, so it
        // is skipped when the transition is not allowed, and the state stays put if it throws.
        changeState(PlayerState.PLAYING, new PlayerAction() {
            @Override
            public void run() throws Exception {
                mediaPlayer2.start();
            }
        });
    }

    @Override
    public synchronized final void prepare() {
        Log.i("SysPlayer", "prepare");
        changeState(PlayerState.PREPARING, new PlayerAction() {
            @Override
            public void run() throws Exception {
                // prepareAsync returns at once; PREPARED is reached later through
                // preparedListener.
                mediaPlayer2.prepareAsync();
            }
        });
    }

    @Override
    public synchronized final void release() {
        Log.i("SysPlayer", "release");
        changeState(PlayerState.RELEASED, new PlayerAction() {
            @Override
            public void run() throws Exception {
                mediaPlayer2.release();
            }
        });
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        Log.i("SysPlayer", "setLooping: " + looping);
        // Stored first so onPrepared and isLooping can use the value even when the state check
        // below skips the native call.
        this.looping = looping;
        if (state.isInInitializedState()) {
            try {
                mediaPlayer2.setLooping(looping);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public synchronized final void stop() {
        Log.i("SysPlayer", "stop");
        changeState(PlayerState.STOPPED, new PlayerAction() {
            @Override
            public void run() throws Exception {
                mediaPlayer2.stop();
            }
        });
    }

    @Override
    public synchronized final PlayerState getState() {
        return state;
    }

    @Override
    public synchronized boolean isPlaying() {
        // Asks mediaPlayer2 only in a playback state; otherwise, or if the call throws, reports
        // not playing.
        if (state.isInPlaybackState()) {
            try {
                return mediaPlayer2.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public synchronized float getVolume() {
        return volume;
    }

    @Override
    public synchronized boolean isLooping() {
        // Prefers the native value and falls back to the cached flag when the state check fails or
        // the call throws.
        if (state.isInInitializedState()) {
            try {
                return mediaPlayer2.isLooping();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return looping;
    }

    @Override
    public synchronized final void pause() {
        Log.i("SysPlayer", "reset");
        // Calls MediaPlayer.reset and moves to IDLE, so the loaded source is dropped and playing
        // again needs setDataSource and prepare.
        changeState(PlayerState.IDLE, new PlayerAction() {
            @Override
            public void run() throws Exception {
                mediaPlayer2.reset();
            }
        });
    }

    @Override
    public PlayerEventDispatcher getEventDispatcher() {
        return mediaPlayer;
    }

    @Override
    public synchronized final void setDataSource(final MediaSource source) {
        Log.i("SysPlayer", "loadSource");
        changeState(PlayerState.INITIALIZED, new PlayerAction() {
            @Override
            public void run() throws Exception {
                // On a load failure the error listener is called directly and moves the state to
                // ERROR if allowed; the rethrow then makes changeState skip the INITIALIZED
                // commit, so the state is not overwritten.
                try {
                    mediaPlayer2.setDataSource(source.getUrl());
                } catch (IOException | IllegalArgumentException | SecurityException e) {
                    // report as an IO error
                    errorListener.onError(mediaPlayer2, 1, -1004);
                    throw e;
                }
            }
        });
    }

    @Override
    public synchronized final void setSurface(Surface surface) {
        Log.i("SysPlayer", "setSurface: " + surface);
        // The surface is not cached like looping and volume, so one passed outside an initialized
        // state is simply lost and must be set again after loading a source.
        if (state.isInInitializedState()){
            try {
                mediaPlayer2.setSurface(surface);
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void setAutoPlay(boolean autoPlay) {
        Log.i("SysPlayer", "setAutoPlay: " + autoPlay);
        // Only read in onPrepared, so a change after preparation takes effect at the next prepare.
        this.autoPlay = autoPlay;
    }

    @Override
    public synchronized void setVolume(float volume) {
        Log.i("SysPlayer", "setVolume: " + volume);
        this.volume = volume;
        if (this.state.isInInitializedState()) {
            try {
                // The same level goes to the left and right channels.
                this.mediaPlayer2.setVolume(volume, volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Commits target only if the action returns normally; any exception leaves state unchanged and
     * is only logged, so callers never see it. Listeners are notified after the field is updated,
     * while the lock is still held.
     */
    private synchronized void changeState(PlayerState target, PlayerAction action) {
        if (!this.state.canMoveTo(target)) {
            Log.w("SysPlayer", "Cannot move player state from '" + this.state + "' to '" + target + "'");
            return;
        }
        try {
            if (action != null) {
                action.run();
            }
            this.state = target;
            this.mediaPlayer.dispatchStateChanged(target);
        } catch (IllegalStateException e) {
            Log.e("SysPlayer", "Move player state failed from '" + this.state + "' to '" + target + "'");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("SysPlayer", "Catch an exception when move player state from '" + this.state + "' to '" + target + "'");
            e.printStackTrace();
        }
    }

    /**
     * Lets a transition wrap a native call that throws checked exceptions such as IOException.
     */
    private interface PlayerAction {
        void run() throws Exception;
    }
}

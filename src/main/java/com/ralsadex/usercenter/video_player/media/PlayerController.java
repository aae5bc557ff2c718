package com.ralsadex.usercenter.video_player.media;

import android.view.Surface;

/**
 * Listeners are attached through getEventDispatcher(). Its register methods are public, while
 * events are fired only from this package.
 */
public interface PlayerController {

    void prepare();

    /**
     * Start or resume playback.
     */
    void start();

    void stop();

    /**
     * Stop playback and return to the state from which a new data source can be set.
     */
    void pause();


    void release();

    /**
     * Get the volume of the current player.
     */
    float getVolume();

    /**
     * Set the volume of the current player.
     */
    void setVolume(float volume);

    /**
     * Get whether the current player is playing.
     */
    boolean isPlaying();

    /**
     * Get whether the current player is looping.
     */
    boolean isLooping();

    /**
     * Set whether the current player is looping.
     */
    void setLooping(boolean looping);

    /**
     * Sets whether playback starts once the source is prepared.
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * Get play back state of the player.
     */
    PlayerState getState();

    /**
     * Get player's event dispatcher.
     */
    PlayerEventDispatcher getEventDispatcher();

    /**
     * The source carries only a URL.
     */
    void setDataSource(MediaSource mediaSource);

    void setSurface(Surface surface);

}

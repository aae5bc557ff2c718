/*
 * Keeps a separate listener list for each event kind. Subscribing and unsubscribing are public,
 * but the dispatch methods are package-private, so only classes in the media package can fire
 * events. Each dispatch walks its list in registration order. Each call is wrapped so that any
 * Throwable is printed and the loop continues, and one failing listener never stops the rest.
 * Buffering listeners receive four kinds of events: bandwidth, speed, start and end.
 */
package com.ralsadex.usercenter.video_player.media;

import com.ralsadex.usercenter.video_player.media.listener.BufferingListener;
import com.ralsadex.usercenter.video_player.media.listener.CompletionListener;
import com.ralsadex.usercenter.video_player.media.listener.ErrorListener;
import com.ralsadex.usercenter.video_player.media.listener.FirstFrameListener;
import com.ralsadex.usercenter.video_player.media.listener.PlayerStateListener;
import com.ralsadex.usercenter.video_player.media.listener.PreparedListener;
import com.ralsadex.usercenter.video_player.media.listener.VideoSizeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's registered listeners and dispatches player events to them.
 */
public final class PlayerEventDispatcher {
    /**
     * These are plain ArrayLists without locking, so registering, unregistering and dispatching
     * belong on one thread. A listener that registers or unregisters during a dispatch can make
     * the loop throw ConcurrentModificationException, which the try does not cover; errors are
     * dispatched over a copy, because a video view unregisters itself when its player fails.
     */
    private final List<BufferingListener> bufferingListeners;
    private final List<PlayerStateListener> stateListeners;
    private final List<FirstFrameListener> firstFrameListeners;
    private final List<PreparedListener> preparedListeners;
    private final List<CompletionListener> completeListeners;
    private final List<ErrorListener> errorListeners;
    private final List<VideoSizeListener> sizeListeners;

    {
        // The instance initializer creates every list eagerly. Each field is therefore non-null
        // from construction, and no dispatch or register method needs a null check.
        bufferingListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        firstFrameListeners = new ArrayList<>();
        preparedListeners = new ArrayList<>();
        completeListeners = new ArrayList<>();
        errorListeners = new ArrayList<>();
        sizeListeners = new ArrayList<>();
    }


    /**
     * The integer percent goes to each listener's onBandwidthUpdate, not to onBufferingUpdate. A
     * caller picks the dispatch method by the value it holds.
     */
    void dispatchBufferingUpdate(int percent) {
        for (BufferingListener listener : bufferingListeners) {
            try {
                listener.onBandwidthUpdate(percent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The speed goes to onBufferingUpdate. The parameter name gives the unit as kilobytes per
     * second, and the value is passed through unchanged.
     */
    void dispatchSpeedChanged(float kbPerSecond){
        for(BufferingListener listener : bufferingListeners){
            try {
                listener.onBufferingUpdate(kbPerSecond);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing pairs this with dispatchBufferingEnd. Each call notifies every buffering listener
     * once, however many starts came before.
     */
    void dispatchBufferingStart() {
        for (BufferingListener listener : bufferingListeners) {
            try {
                listener.onBufferingStart();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void dispatchBufferingEnd() {
        for (BufferingListener listener : bufferingListeners) {
            try {
                listener.onBufferingEnd();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void dispatchComplete() {
        for (CompletionListener listener : completeListeners) {
            try {
                listener.onComplete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The copy also fixes who is called. If listeners A and B are registered and A unregisters B
     * during this error, B still gets this error. A listener added during the loop is first called
     * on the next error.
     */
    void dispatchError(PlayerError error, String message) {
        for (ErrorListener listener : new ArrayList<>(errorListeners)) {
            try {
                listener.onError(error, message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void dispatchFirstFrame() {
        for (FirstFrameListener listener : firstFrameListeners) {
            try {
                listener.onFirstFrame();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void dispatchPrepared() {
        for (PreparedListener listener : preparedListeners) {
            try {
                listener.onPrepared();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Width and height are forwarded unchecked, so zero or negative values reach listeners as
     * given.
     */
    void dispatchVideoSizeChanged(int width, int height) {
        for (VideoSizeListener listener : sizeListeners) {
            try {
                listener.onVideoSizeChanged(width, height);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The state is forwarded without any PlayerState.canMoveTo check, so enforcing allowed
     * transitions is the caller's job.
     */
    void dispatchStateChanged(PlayerState state) {
        for (PlayerStateListener listener : stateListeners) {
            try {
                listener.onStateChanged(state);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Duplicates are allowed. Registering one listener twice makes it receive every buffering
     * event twice. A null entry makes each dispatch throw inside the try, which is printed and
     * skipped.
     */
    public void registerOnBufferingListener(BufferingListener listener) {
        bufferingListeners.add(listener);
    }

    public void registerOnCompleteListener(CompletionListener listener) {
        completeListeners.add(listener);
    }

    public void registerOnErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void registerOnFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    public void registerOnPlayerStateChangedListener(PlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void registerOnPreparedListener(PreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void registerOnVideoSizeChangedListener(VideoSizeListener listener) {
        sizeListeners.add(listener);
    }

    /**
     * List.remove drops only the first entry equal to the argument. A listener added twice keeps
     * getting events after one unregister. Removing an absent listener changes nothing.
     */
    public void unregisterOnBufferingListener(BufferingListener listener) {
        bufferingListeners.remove(listener);
    }

    public void unregisterOnCompleteListener(CompletionListener listener) {
        completeListeners.remove(listener);
    }

    public void unregisterOnErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void unregisterOnFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.remove(listener);
    }

    public void unregisterOnPlayerStateChangedListener(PlayerStateListener listener) {
        stateListeners.remove(listener);
    }

    public void unregisterOnPreparedListener(PreparedListener listener) {
        preparedListeners.remove(listener);
    }

    public void unregisterOnVideoSizeChangedListener(VideoSizeListener listener) {
        sizeListeners.remove(listener);
    }
}

/*
 * Contract for a view that plays an animated cover from a URL. It covers looping, playback and
 * source queries, a clear call, and callbacks for start and stop, errors and the first frame.
 */
package com.ralsadex.usercenter.animated_cover;

public interface AnimatedCover {

    void setLooping(boolean looping);

    void loadUrl(String animatedUrl);

    boolean isPlaying();

    boolean hasSource();

    void clear();


    void setOnAnimationListener(AnimationListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnFirstFrameListener(FirstFrameListener listener);

    interface AnimationListener {
        void onAnimationStart();

        void onAnimationStopped(boolean completed);
    }

    interface ErrorListener {
        void onError(Exception e);
    }

    interface FirstFrameListener {
        void onFirstFrame();
    }
}

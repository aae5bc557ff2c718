/*
 * Plays an animated WebP from a URL inside an ImageView. loadUrl hands the URL to CacheManager for
 * download, and loadDrawable decodes the downloaded file through Glide into a WebpDrawable. That
 * drawable is shown, given a loop count and started from its first frame. sourceUrl is the shared
 * token of the current request: each async step compares it with the URL it began with and drops
 * stale results, and clear() nulls it. The animation callback reports start and stop to the
 * listener, polls for the first frame, and clears the view when the animation ends.
 */
package com.ralsadex.usercenter.animated_cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.media_cache.DownloadListener;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class WebpImageViewWithGlide extends ImageView implements AnimatedCover {

    private ErrorListener errorListener = null;
    private AnimationListener animationListener = null;
    private FirstFrameListener firstFrameListener = null;
    /**
     * Read when a drawable is loaded; setLooping also applies it to a drawable already on screen.
     */
    private boolean looping = false;
    /**
     * URL of the current request; null or empty means no source, and the async callbacks compare
     * against it to throw away stale results.
     */
    private String sourceUrl = null;
    /**
     * Reset on every animation start and set by onAnimationEnd just before it calls clear(), so
     * onAnimationStopped receives true only for a play that reached its end.
     */
    private boolean animationCompleted = false;

    public void setLooping(boolean looping) {
        this.looping = looping;

        // With no WebpDrawable shown, only the flag is stored and takes effect on the next load.
        Drawable drawable = getDrawable();
        if (drawable instanceof WebpDrawable) {
            WebpDrawable webpDrawable = (WebpDrawable) drawable;
            // A loop count of -1 loops forever; a stopped drawable is restarted, so turning
            // looping on resumes playback.
            if (looping) {
                webpDrawable.setLoopCount(-1);
                if (!webpDrawable.isRunning()) {
                    webpDrawable.start();
                }
            } else {
                // Only the loop count changes here; a running drawable is not stopped.
                webpDrawable.setLoopCount(1);
            }
        }
    }

    public void setOnAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnFirstFrameListener(FirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    // Polls until the running animation has moved past its first frame.
    private final Runnable frameCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable drawable = WebpImageViewWithGlide.this.getDrawable();
            // Polling ends once the drawable was cleared or replaced by one that is not WebP.
            if (!(drawable instanceof WebpDrawable)) return;

            WebpDrawable webpDrawable = (WebpDrawable) drawable;
            // A stopped drawable also ends the polling, without notifying the listener.
            if (webpDrawable.isRunning()) {
                // An index of 0 or below means the first frame is still showing, so check again
                // after 16 ms.
                if (webpDrawable.getFrameIndex() <= 0) {
                    postDelayed(frameCheckRunnable, 16);
                } else {
                    // Fires when the index first moves past 0, after which no further check is
                    // posted.
                    if (firstFrameListener != null) {
                        firstFrameListener.onFirstFrame();
                    }
                }
            }
        }
    };

    private final androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback animationCallback = new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
        // animation ended
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            // Must be set before clear() so the stopped listener sees a completed play.
            animationCompleted = true;

            // Ending clears the view: the drawable is stopped, recycled and removed, and sourceUrl
            // is reset, so hasSource() returns false and loading the same URL again starts a new
            // download.
            clear();
        }

        // animation started
        @Override
        public void onAnimationStart(Drawable drawable) {
            super.onAnimationStart(drawable);
            // Reset so that a clear() before the end reports an incomplete play.
            animationCompleted = false;
            if (animationListener != null) {
                animationListener.onAnimationStart();
            }
            // Polling only starts if a first-frame listener is set when playback starts.
            if (firstFrameListener != null) {
                postDelayed(frameCheckRunnable, 16);
            }
        }
    };

    public WebpImageViewWithGlide(Context context) {
        this(context, null);
    }

    public WebpImageViewWithGlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebpImageViewWithGlide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FIT_XY stretches the frames to the view bounds without keeping the aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void loadUrl(String animatedUrl) {
        // The same URL as the current one, including null after null, is a no-op, so a playing
        // cover is not restarted.
        if (TextUtils.equals(sourceUrl, animatedUrl)) {
            return;
        }

        // The previous cover is stopped and sourceUrl is reset before the new request, so its
        // pending download or decode is discarded.
        clear();

        // A null or empty URL just clears the view and leaves no source.
        if (TextUtils.isEmpty(animatedUrl)) {
            return;
        }
        sourceUrl = animatedUrl;

        // The anonymous listener captures animatedUrl for the staleness check on success.
        CacheManager.getInstance()
                .download(animatedUrl)
                .setListener(new DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        // A download that completes after clear() or after another URL was
                        // loaded is dropped.
                        if (!TextUtils.equals(sourceUrl, animatedUrl)) {
                            return;
                        }

                        loadDrawable(file);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (errorListener != null) {
                            errorListener.onError(e);
                        }
                    }
                });
    }

    /**
     * Decodes the downloaded file with Glide and shows it if the request is still current; it is
     * called only from the download success path, after sourceUrl was matched.
     */
    private void loadDrawable(File drawableFile) {
        // Captured so the Glide callback can tell whether clear() or another loadUrl ran while
        // decoding.
        final String requestedUrl = sourceUrl;
        Glide.with(getContext())
                .asDrawable()
                .load(drawableFile.getAbsolutePath())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.NONE)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Drops the result if the view was cleared (sourceUrl empty) or now tracks
                        // another URL.
                        if (TextUtils.isEmpty(sourceUrl) || !TextUtils.equals(sourceUrl, requestedUrl)) {
                            return;
                        }

                        // Only a WebpDrawable gets loop counts and callbacks; any other decoded
                        // type is ignored without an error.
                        if (!(resource instanceof WebpDrawable)) {
                            return;
                        }

                        WebpDrawable webpDrawable = (WebpDrawable) resource;
                        // Set on the view before starting, so getDrawable() in the callbacks and
                        // in setLooping finds it.
                        setImageDrawable(webpDrawable);
                        webpDrawable.registerAnimationCallback(animationCallback);

                        // Same mapping as setLooping: -1 loops forever, and 1 plays once and then
                        // reaches onAnimationEnd.
                        if (looping) {
                            webpDrawable.setLoopCount(-1);
                        } else {
                            webpDrawable.setLoopCount(1);
                        }

                        // Starts at frame 0, which frameCheckRunnable relies on to see the move to
                        // the next frame.
                        webpDrawable.startFromFirstFrame();

                        // The start callback is invoked directly, so the start listener and
                        // first-frame polling run right after the drawable starts.
                        animationCallback.onAnimationStart(webpDrawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (errorListener != null) {
                            // The message uses the current sourceUrl, which is null if the view
                            // was cleared meanwhile.
                            errorListener.onError(new Exception("load webp error: " + sourceUrl));
                        }
                    }

                    // Nothing to release here; clear() stops and recycles the drawable itself.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    @Override
    public boolean isPlaying() {
        // True only while a WebpDrawable is shown and running; after clear() the drawable is gone,
        // so this returns false.
        Drawable drawable = getDrawable();
        if (drawable instanceof WebpDrawable) {
            return ((WebpDrawable) drawable).isRunning();
        }
        return false;
    }

    @Override
    public boolean hasSource() {
        // A source exists from a non-empty loadUrl until clear(), including while it downloads and
        // decodes.
        return !TextUtils.isEmpty(sourceUrl);
    }

    @Override
    public void clear() {
        // Without a source there is nothing to clear, and the stopped listener is not called.
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }

        // Nulled first so downloads and decodes still in flight see a mismatch and drop their
        // results.
        sourceUrl = null;

        // Cancels any pending first-frame poll.
        removeCallbacks(frameCheckRunnable);

        Drawable drawable = getDrawable();
        // The view lets go of the drawable before it is recycled, so it is not drawn after its
        // frames are freed.
        setImageDrawable(null);
        if (drawable instanceof WebpDrawable) {
            WebpDrawable webpDrawable = (WebpDrawable) drawable;

            webpDrawable.stop();
            webpDrawable.recycle();

            webpDrawable.unregisterAnimationCallback(animationCallback);

            if (animationListener != null) {
                // Passes true after a natural end (set by onAnimationEnd) and false when cleared
                // during playback.
                animationListener.onAnimationStopped(animationCompleted);
            }
        }
    }
}

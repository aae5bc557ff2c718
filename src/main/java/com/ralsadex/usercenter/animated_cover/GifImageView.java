/*
 * Plays a GIF cover. loadUrl fetches the file through CacheManager, then Glide decodes it from
 * disk with its caches off, and the drawable is shown and started from the first frame. A posted
 * checker polls every 16 ms until the frame index passes 0, then reports the first frame.
 * animationCallback reports the start, and when a run ends it clears the view. clear() stops and
 * recycles the drawable and reports whether playback reached its end. source also marks the load
 * as active, so download and decode results that arrive after it was emptied are dropped.
 */
package com.ralsadex.usercenter.animated_cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.media_cache.DownloadListener;

import java.io.File;

/**
 * 基于 Glide 的 Gif 播放器
 */
@SuppressLint("AppCompatCustomView")
public class GifImageView extends ImageView implements AnimatedCover {
  private ErrorListener errorListener = null;
  private AnimationListener animationListener = null;
  private FirstFrameListener firstFrameListener = null;
  /**
   * Defaults to false here; AnimatedCoverView calls setLooping before loadUrl.
   */
  private boolean looping = false;
  private String source = null;
  /**
   * Set to true only by onAnimationEnd and reset on each start, so onAnimationStopped can tell a
   * natural end from an early clear.
   */
  private boolean animationEnded = false;
  /**
   * While the frame index is 0 it reposts itself every 16 ms. It reports once the index moves past
   * 0 and then stops, and it quits silently if the drawable was replaced or has stopped.
   */
  private final Runnable frameChecker = new Runnable() {
    @Override
    public void run() {
      Drawable d = getDrawable();
      if (!(d instanceof GifDrawable)) return;
      GifDrawable drawable = (GifDrawable) d;
      if (!drawable.isRunning()) return;
      if (drawable.getFrameIndex() <= 0) {
        postDelayed(this, 16);
      } else if (firstFrameListener != null) {
        firstFrameListener.onFirstFrame();
      }
    }
  };

  public GifImageView(Context context) {
    this(context, null);
  }

  public GifImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setScaleType(ScaleType.FIT_XY);
  }

  @Override
  public void loadUrl(String url) {
    // Repeating the current URL, null for null included, is a no-op, so a repeated call does not
    // restart playback.
    if (TextUtils.equals(source, url)) {
      return;
    }

    // Old playback is torn down before the empty-URL return, so an empty URL acts as a stop.
    clear();
    if (TextUtils.isEmpty(url)) {
      return;
    }
    source = url;

    CacheManager.getInstance().download(url).setListener(new DownloadListener() {
      @Override
      public void onSuccess(File file) {
        // A clear() during the download empties source, so the late file is ignored.
        if (TextUtils.isEmpty(source)) return;
        loadGif(file);
      }

      @Override
      public void onFailure(Exception e) {
        if (errorListener != null) {
          errorListener.onError(e);
        }
      }
    });
  }

  @Override
  public void clear() {
    // Returns early when nothing is loaded; this also makes a second clear() after the one from
    // onAnimationEnd report nothing.
    if (TextUtils.isEmpty(source)) return;
    source = null;
    removeCallbacks(frameChecker);
    Drawable d = getDrawable();
    // The drawable is taken off the view before it is stopped and recycled.
    setImageDrawable(null);
    if (d instanceof GifDrawable) {
      GifDrawable drawable = (GifDrawable) d;
      drawable.stop();
      drawable.recycle();
      drawable.unregisterAnimationCallback(animationCallback);
      // A stop is reported only when a GIF drawable was on screen; clearing during a download
      // reports nothing.
      if (animationListener != null) {
        animationListener.onAnimationStopped(animationEnded);
      }
    }
  }

  @Override
  public boolean hasSource() {
    return !TextUtils.isEmpty(source);
  }

  @Override
  public boolean isPlaying() {
    Drawable d = getDrawable();
    return d instanceof GifDrawable && ((GifDrawable) d).isRunning();
  }

  @Override
  public void setLooping(boolean looping) {
    this.looping = looping;
    Drawable d = getDrawable();
    if (d instanceof GifDrawable) {
      GifDrawable drawable = (GifDrawable) d;
      // Turning looping on restarts a GIF that has already stopped; turning it off only sets the
      // loop count to 1.
      if (looping) {
        drawable.setLoopCount(GifDrawable.LOOP_FOREVER);
        if (!drawable.isRunning()) {
          drawable.start();
        }
      } else {
        drawable.setLoopCount(1);
      }
    }
  }

  @Override
  public void setOnAnimationListener(AnimationListener l) {
    animationListener = l;
  }

  @Override
  public void setOnErrorListener(ErrorListener l) {
    errorListener = l;
  }

  @Override
  public void setOnFirstFrameListener(FirstFrameListener l) {
    firstFrameListener = l;
  }

  private void loadGif(File file) {
    // Both Glide caches are off, so each load decodes the downloaded file anew.
    Glide.with(getContext())
        .asGif()
        .load(file.getAbsolutePath())
        .apply(new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true))
        .into(new CustomTarget<GifDrawable>() {
          @Override
          public void onResourceReady(GifDrawable drawable, Transition<? super GifDrawable> transition) {
            // Decoding finished after clear(), so the drawable is not shown.
            if (TextUtils.isEmpty(source)) return;

            setImageDrawable(drawable);
            drawable.registerAnimationCallback(animationCallback);
            if (looping) {
              drawable.setLoopCount(GifDrawable.LOOP_FOREVER);
            } else {
              // 单次播放的话接下来彻底释放
              drawable.setLoopCount(1);
            }
            drawable.startFromFirstFrame();
            // Calls animationCallback.onAnimationStart directly after starting. This resets animationEnded and
            // schedules the first-frame check.
            animationCallback.onAnimationStart(drawable);
          }

          @Override
          public void onLoadCleared(Drawable placeholder) {

          }

          @Override
          public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // The view is not cleared here; AnimatedCoverView's error forwarder calls reset() on
            // it.
            if (errorListener != null) {
              errorListener.onError(new Exception("load gif failed: " + source));
            }
          }
        });
  }

  private final Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
    @Override
    public void onAnimationEnd(Drawable drawable) {
      super.onAnimationEnd(drawable);
      removeCallbacks(frameChecker);
      animationEnded = true;
      clear();
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
      super.onAnimationStart(drawable);
      animationEnded = false;
      if (animationListener != null) {
        animationListener.onAnimationStart();
      }
      // The checker is scheduled only when someone listens for the first frame.
      if (firstFrameListener != null) {
        postDelayed(frameChecker, 16);
      }
    }
  };
}

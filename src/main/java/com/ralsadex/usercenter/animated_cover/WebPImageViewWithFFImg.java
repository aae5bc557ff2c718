/*
 * A WebP cover player that fetches the file through CacheManager and passes it to loadWebp once
 * the download succeeds. source holds the current URL and gates late results. The listeners are
 * stored to meet the AnimatedCover contract; isPlaying returns false, setLooping ignores its
 * argument, and clear() only empties source.
 */
package com.ralsadex.usercenter.animated_cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.media_cache.DownloadListener;

import java.io.File;

/**
 * WebP 播放器
 */
@Deprecated
@SuppressLint("AppCompatCustomView")
public class WebPImageViewWithFFImg extends ImageView implements AnimatedCover {

  private ErrorListener errorListener = null;
  private AnimationListener animationListener = null;
  private FirstFrameListener firstFrameListener = null;
  private String source = null;
  /**
   * Passed to onAnimationStopped by the callback built in the constructor.
   */
  private boolean animationEnded = false;

  private final Runnable frameChecker = new Runnable() {
    @Override
    public void run() {

    }
  };

  public WebPImageViewWithFFImg(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WebPImageViewWithFFImg(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The callback is built but never registered on a drawable
    new Animatable2Compat.AnimationCallback() {
      // Holds the result of isValidWebp for the drawable that started; it chooses between the
      // start and error paths, and in onAnimationEnd it decides whether animationEnded is set.
      private boolean valid = false;

      @Override
      public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        if (!valid) {
          animationEnded = true;
        }
        // clear() runs before the stop is reported, so the listener sees hasSource() as false.
        clear();
        if (animationListener != null) {
          animationListener.onAnimationStopped(animationEnded);
        }
      }

      @Override
      public void onAnimationStart(Drawable drawable) {
        super.onAnimationStart(drawable);

        // When valid is false the start is reported and the first-frame check is scheduled; when
        // it is true the error listener gets the source URL.
        valid = isValidWebp(drawable);
        if (!valid) {
          animationEnded = false;
          if (animationListener != null) {
            animationListener.onAnimationStart();
          }
          if (firstFrameListener != null) {
            postDelayed(frameChecker, 16);
          }
        } else {
          if (errorListener != null) {
            errorListener.onError(new Exception("parse webp error: " + source));
          }
        }
      }
    };
    setScaleType(ScaleType.FIT_XY);
  }

  @Override
  public void loadUrl(String url) {
    // Repeating the current URL is ignored; an empty URL only clears.
    if (TextUtils.equals(source, url)) {
      return;
    }

    clear();
    if (TextUtils.isEmpty(url)) {
      return;
    }
    source = url;

    CacheManager.getInstance().download(url).setListener(new DownloadListener() {
      @Override
      public void onSuccess(File file) {
        // Dropped if clear() ran during the download.
        if (TextUtils.isEmpty(source)) return;
        loadWebp(file);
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
    // The guard makes repeated calls no-ops.
    if (TextUtils.isEmpty(source)) return;
    source = null;
  }

  @Override
  public boolean hasSource() {
    return !TextUtils.isEmpty(source);
  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public void setLooping(boolean looping) {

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

  private void loadWebp(File file) {

  }

  private boolean isValidWebp(Drawable drawable) {
    return false;
  }
}

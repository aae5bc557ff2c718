/*
 * Plays an MP4 cover through SimpleVideoView, muted, auto-playing and stretched to fit. loadUrl
 * downloads the file through CacheManager, and only then enables a texture render view and starts
 * playing from the local path. The player's state, first-frame and error callbacks are translated
 * into AnimatedCover listener calls. clear() detaches the download listener, releases the player
 * and removes the render view, and the RELEASED state reports the stop along with whether playback
 * completed.
 */
package com.ralsadex.usercenter.animated_cover;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleObserver;

import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.media_cache.DownloadListener;
import com.ralsadex.usercenter.video_player.media.PlayerError;
import com.ralsadex.usercenter.video_player.media.PlayerState;
import com.ralsadex.usercenter.video_player.media.listener.PlayerStateListener;
import com.ralsadex.usercenter.video_player.media.view.SimpleVideoView;
import com.ralsadex.usercenter.video_player.media.view.VideoView;

import java.io.File;

/**
 * 动效封面的短视频播放器
 */
public class ShortVideoView extends SimpleVideoView implements AnimatedCover, LifecycleObserver {
  private ErrorListener errorListener = null;
  private AnimationListener animationListener = null;
  private FirstFrameListener firstFrameListener = null;
  private String source = null;
  /**
   * Set only on COMPLETED when initRenderView() returns false, reported on RELEASED, and reset by
   * the next loadUrl.
   */
  private boolean completed = false;

  public ShortVideoView(Context context) {
    this(context, null);
  }

  public ShortVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setScaleType(VideoView.ScaleType.FIT_XY);
    setAutoPlay(true);
    setVolume(0);

    super.setOnFirstFrameListener(new com.ralsadex.usercenter.video_player.media.listener.FirstFrameListener() {
      @Override
      public void onFirstFrame() {
        if (firstFrameListener != null) {
          firstFrameListener.onFirstFrame();
        }
      }
    });

    super.setOnPlayerStateChangedListener(new PlayerStateListener() {
      @Override
      public void onStateChanged(PlayerState newState) {
        // INITIALIZED counts as the start of the animation.
        if (newState == PlayerState.INITIALIZED) {
          if (animationListener != null) {
            animationListener.onAnimationStart();
          }
          
        } else if (newState == PlayerState.ERROR) {
          // An error releases the player; the error details reach the caller through the separate
          // error listener below.
          clear();
        } else if (newState == PlayerState.COMPLETED) {
          // Completion is final only when initRenderView() returns false; completed is then set
          // before clear(), so a later RELEASED report carries true.
          if (!initRenderView()) {
            completed = true;
            clear();
          }
        } else if (newState == PlayerState.RELEASED) {
          if (animationListener != null) {
            animationListener.onAnimationStopped(completed);
          }
        }
      }
    });

    super.setOnErrorListener(new com.ralsadex.usercenter.video_player.media.listener.ErrorListener() {
      @Override
      public void onError(PlayerError error, String msg) {
        if (errorListener != null) {
          // The message combines the player error, its reason, the text and the URL; nothing is
          // cleared here.
          errorListener.onError(new Exception("play video error: reason=" + error + "(" + error.getReason() + "), message=" + msg + ", url=" + source));
        }
      }
    });
  }

  @Override
  public boolean initRenderView() {
    return super.initRenderView();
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
    // Reset for each new source, so a fresh run reports ended only after it completes.
    completed = false;

    CacheManager.getInstance().download(url).setListener(new DownloadListener() {
      @Override
      public void onSuccess(File file) {
        if (TextUtils.isEmpty(source)) return;
        // The render view is set up only once the file is local; clear() removes it again with
        // RenderType.NONE.
        setRenderType(VideoView.RenderType.TEXTURE_VIEW);
        loadUrl2(file.getAbsolutePath());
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
    if (TextUtils.isEmpty(source)) return;

    // Detaches this view from the pending download, so a late onSuccess cannot start playback
    // after clear().
    CacheManager.getInstance().download(source).setListener(null);
    source = null;
    release();
    setRenderType(VideoView.RenderType.NONE);
  }

  @Override
  public boolean hasSource() {
    return !TextUtils.isEmpty(source);
  }

  @Override
  public boolean isPlaying() {
    return isPlaying2();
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
}

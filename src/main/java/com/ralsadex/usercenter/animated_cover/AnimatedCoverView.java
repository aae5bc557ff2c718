/*
 * Shows an animated cover: a static ImageView sits above a player view that is chosen by type
 * (GIF, WebP or MP4), and the ImageView is hidden once the player draws its first frame. play()
 * resets, stores the type and source, then builds and attaches a player only while the found
 * activity is resumed. A lifecycle observer tears the player down on pause but keeps the type and
 * source, and replays them on resume. Player callbacks pass through forwarders, so an error resets
 * this view before the caller's listener hears of it.
 */
package com.ralsadex.usercenter.animated_cover;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

import com.ralsadex.usercenter.baseapi.common.ImageLoader;

/**
 * 动效封面（支持 Gif、WebP 和 MP4）
 */
public final class AnimatedCoverView extends FrameLayout {
  /**
   * Static layer; only the first-frame forwarder hides it, and reset() shows it again.
   */
  private final ImageView imageView;
  /**
   * Also a child view at index 0 while set; null after reset() until play() builds a new one in
   * the foreground.
   */
  private AnimatedCover player = null;
  /**
   * Stored so that a player built later by play() gets the same setting.
   */
  private boolean looping = true;
  private AnimatedCover.ErrorListener errorListener = null;
  private AnimatedCover.AnimationListener animationListener = null;

  /**
   * Together with source, kept through ON_PAUSE so that ON_RESUME can replay them; reset() clears
   * both.
   */
  private AnimatedCoverView.AnimationType animationType = null;
  private String source = null;

  /**
   * Set while attached and a ComponentActivity was found; when null, play() skips the foreground
   * check.
   */
  private Lifecycle lifecycle = null;


  public AnimatedCoverView(Context context) {
    this(context, null);
  }

  public AnimatedCoverView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AnimatedCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(imageView);
  }

  @Override
  protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
    return new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // If no ComponentActivity is found, nothing is bound and later play() calls start regardless
    // of foreground state.
    ComponentActivity activity = findActivity();
    if (activity != null) {
      bindLifecycle(activity.getLifecycle());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The player is released here because, once the observer is removed, no ON_PAUSE can reach
    // this view any more.
    reset();
    bindLifecycle(null);
  }

  /**
   * 循环播放
   *
   * @param looping true=循环、false=单次
   */
  public void setLooping(boolean looping) {
    this.looping = looping;
    // A live player takes the change at once; otherwise play() applies the stored value later.
    if (player != null) {
      player.setLooping(looping);
    }
  }

  /**
   * 绑定动效的回调
   *
   * @param l 回调接口
   */
  public void setOnAnimationListener(AnimatedCover.AnimationListener l) {
    animationListener = l;
  }

  /**
   * 绑定错误的回调
   *
   * @param l 回调接口
   */
  public void setOnErrorListener(AnimatedCover.ErrorListener l) {
    errorListener = l;
  }

  /**
   * Affects only the static layer; the player is left as it is.
   */
  public void loadImage(String url, int placeHolderRes, int errorImageRes) {
    ImageLoader imageLoader = ImageLoader.of(imageView);
    imageLoader.placeholder(placeHolderRes);
    imageLoader.error(errorImageRes);
    imageLoader.loadUrl(url);
  }

  public void setPlaceholder(int resId) {
    ImageLoader imageLoader = ImageLoader.of(imageView);
    imageLoader.loadResource(resId);
  }

  /**
   * Stays true while paused in the background, even though no player exists then.
   */
  public boolean hasSource() {
    return animationType != null && !TextUtils.isEmpty(source);
  }

  public void clearImage() {
    ImageLoader imageLoader = ImageLoader.of(imageView);
    imageLoader.clear();
  }

  /**
   * Order matters: the child is removed, the player is cleared only if it holds a source or is
   * playing, and the listeners are detached so late callbacks cannot reach this view.
   */
  public void reset() {
    animationType = null;
    source = null;
    if (player != null) {
      removeView((View) player);
      if (player.hasSource() || player.isPlaying()) {
        player.clear();
      }
      player.setOnErrorListener(null);
      player.setOnAnimationListener(null);
      player.setOnFirstFrameListener(null);

      player = null;
    }
    imageView.setVisibility(View.VISIBLE);
  }

  public void play(AnimationType type, String src) {
    imageView.setVisibility(View.VISIBLE);
    reset();

    // Stored before the foreground check, so a play() made while paused is replayed on ON_RESUME.
    animationType = type;
    source = src;

    // 只允许在前台播放
    if (lifecycle != null && !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
      return;
    }

    switch (type) {
      case GIF:
        player = new GifImageView(getContext());
        break;
      case WEBP:
        player = new WebpImageViewWithGlide(getContext());
        break;
      case MP4:
        player = new ShortVideoView(getContext());
        break;
      default:
        break;
    }
    // Listeners are wired before addView and loadUrl, so callbacks raised during loading reach the
    // forwarders.
    player.setLooping(looping);
    player.setOnErrorListener(errorForwarder);
    player.setOnFirstFrameListener(firstFrameForwarder);
    player.setOnAnimationListener(animationForwarder);
    // Index 0 puts the player beneath the ImageView, which covers it until the first frame hides
    // the ImageView.
    addView((View) player, 0);
    player.loadUrl(src);
  }

  private final AnimatedCover.AnimationListener animationForwarder = new AnimatedCover.AnimationListener() {
    @Override
    public void onAnimationStart() {
      if (animationListener != null) {
        animationListener.onAnimationStart();
      }
    }

    @Override
    public void onAnimationStopped(boolean ended) {
      if (animationListener != null) {
        animationListener.onAnimationStopped(ended);
      }
    }
  };
  private final AnimatedCover.ErrorListener errorForwarder = new AnimatedCover.ErrorListener() {
    @Override
    public void onError(Exception e) {
      // reset() runs first, so the caller's listener sees no player and the static image visible.
      reset();
      if (errorListener != null) {
        errorListener.onError(e);
      }
    }
  };
  private final AnimatedCover.FirstFrameListener firstFrameForwarder = new AnimatedCover.FirstFrameListener() {
    @Override
    public void onFirstFrame() {
      imageView.setVisibility(View.GONE);
    }
  };

  private void bindLifecycle(Lifecycle life) {
    // Binding the same lifecycle again is a no-op, which avoids a double observer registration.
    if (lifecycle == life) {
      return;
    }

    if (lifecycle != null) {
      lifecycle.removeObserver(lifecycleObserver);
    }
    lifecycle = life;
    if (lifecycle != null) {
      lifecycle.addObserver(lifecycleObserver);
    }
  }

  private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
      if (event == Lifecycle.Event.ON_PAUSE) {
        // reset() clears the type and source, so they are saved and restored; hasSource() stays
        // true and ON_RESUME can replay them.
        AnimatedCoverView.AnimationType at = animationType;
        String src = source;
        reset();
        animationType = at;
        source = src;
      } else if (event == Lifecycle.Event.ON_RESUME) {
        if (animationType != null && !TextUtils.isEmpty(source)) {
          play(animationType, source);
        }
      }
    }
  };

  /**
   * Checks each view's context while walking up the parents. It returns the first
   * ComponentActivity, and returns null once a parent is not a ViewGroup, as at the root of the
   * tree.
   */
  private ComponentActivity findActivity() {
    View view = this;
    Context context;
    while ((context = view.getContext()) != null) {
      if (context instanceof ComponentActivity) {
        return (ComponentActivity) context;
      }
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        view = (View) parent;
        continue;
      }
      break;
    }
    return null;
  }

  public enum AnimationType {
    GIF, WEBP, MP4
  }
}

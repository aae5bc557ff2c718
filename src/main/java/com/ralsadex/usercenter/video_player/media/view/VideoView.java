/*
 * Hosts at most one render child, chosen from renderType, and sizes it to the video according to
 * scaleType. After setPlayer registers this view with the player's event dispatcher, video-size
 * events pass through updateVideoSize into videoWidth and videoHeight, which onMeasure reads. The
 * player gets the Surface only once it is in an initialized state and the render view has a
 * Surface; whichever of onSurfaceAvailable, onStateChanged or setPlayer sees both conditions met
 * hands it over. The Surface is taken back when it is destroyed, when the render view is rebuilt
 * and when the player is replaced.
 */
package com.ralsadex.usercenter.video_player.media.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsadex.usercenter.video_player.R;
import com.ralsadex.usercenter.video_player.media.PlayerController;
import com.ralsadex.usercenter.video_player.media.PlayerError;
import com.ralsadex.usercenter.video_player.media.PlayerState;
import com.ralsadex.usercenter.video_player.media.listener.ErrorListener;
import com.ralsadex.usercenter.video_player.media.listener.FirstFrameListener;
import com.ralsadex.usercenter.video_player.media.listener.PlayerStateListener;
import com.ralsadex.usercenter.video_player.media.listener.VideoSizeListener;

/**
 * 使用RenderView 播放视频 供使用者播放视频的View
 */
public class VideoView extends FrameLayout implements RenderView.RenderCallback, ErrorListener, PlayerStateListener, VideoSizeListener, FirstFrameListener {
    /**
     * 播放器渲染方式
     */
    private RenderType renderType = RenderType.NONE;
    /**
     * 画面与外框的比例
     */
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * 渲染视图
     */
    private RenderView renderView = null;
    /**
     * 播放器
     */
    private PlayerController player = null;
    /**
     * Last known video size in pixels, where 0 means unknown; only updateVideoSize changes it, and
     * onMeasure reads it.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initRenderView picks the child from renderType.
        readAttributes(context, attrs, 0);
        initRenderView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initRenderView();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoView, defStyleAttr, 0);
        // The XML value is used as an enum ordinal and defaults to the current field, so NONE and
        // FIT_CENTER apply when the attribute is unset. The integer must be a valid ordinal, and
        // reordering the enum constants changes what existing layouts select.
        renderType = RenderType.values()[typedArray.getInt(R.styleable.VideoView_videoRenderType, renderType.ordinal())];
        scaleType = ScaleType.values()[typedArray.getInt(R.styleable.VideoView_videoScaleType, scaleType.ordinal())];
        typedArray.recycle();
    }

    private void initRenderView() {
        // Detaching the old callback stops its surface events from reaching this view. The
        // player's surface is cleared because the old view's Surface is about to be removed.
        if (renderView != null) {
            renderView.setCallback(null);
            renderView = null;
            if (player != null) {
                player.setSurface(null);
            }
        }
        // Removing all children keeps the rule onMeasure enforces: either no child and a null
        // renderView, or renderView as the only child. With NONE nothing is added.
        removeAllViews();
        switch (renderType) {
            case SURFACE_VIEW:
                renderView = new SurfaceRenderView(getContext());
                break;
            case TEXTURE_VIEW:
                renderView = new TextureRenderView(getContext());
                break;
        }
        if (renderView != null) {
            renderView.setCallback(this);
            // The cast requires each RenderView implementation used here to be a View.
            View targetView = (View) renderView;
            addView(targetView);
        }
    }

    public void updateVideoSize(int videoWidth, int videoHeight) {
        // Negative sizes clamp to 0, and only a real change updates the fields. The render view is
        // told the size only when both sides are nonzero. Layout is requested on any change, so a
        // reset to 0 collapses a FIT_CENTER child.
        videoWidth = Math.max(0, videoWidth);
        videoHeight = Math.max(0, videoHeight);
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            if (this.videoWidth != 0 && this.videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(this.videoWidth, this.videoHeight);
                }
            }
            requestLayout();
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        // The player gets the surface only while it is in an initialized state; otherwise
        // onStateChanged or setPlayer delivers it later.
        if (player != null && player.getState().isInInitializedState()) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        // Clearing the surface keeps the player from holding the destroyed one.
        if (player != null) {
            player.setSurface(null);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params, as in initRenderView, get centered gravity, so a smaller
        // FIT_CENTER child sits in the middle with equal bars on both sides.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View targetView = null;
        // Enforces the single-child rule kept by initRenderView; a child added from outside makes
        // measurement throw.
        int childCount = getChildCount();
        if (childCount > 1) {
            throw new IllegalStateException("VideoView" +
                    "最多只能有一个子View");
        } else if (childCount == 1) {
            targetView = getChildAt(0);
            if (renderView != targetView) {
                throw new IllegalStateException("VideoView的子View不是一个RenderView");
            }
        } else {
            if (renderView != null) {
                throw new IllegalStateException("VideoView没有子View但是RenderView非空");
            }
        }
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMeasureSize = 0;
        int heightMeasureSize = 0;
        // With both sides fixed, the container takes the given size and only the child is fitted.
        // FIT_XY stretches the child to fill, and FIT_CENTER with an unknown video size gives a 0
        // by 0 child.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            widthMeasureSize = widthSpecSize;
            heightMeasureSize = heightSpecSize;
            if (targetView != null) {
                int childWidth = 0;
                int childHeight = 0;
                switch (scaleType) {
                    case FIT_XY:
                        childWidth = widthSpecSize;
                        childHeight = heightSpecSize;
                        break;
                    case FIT_CENTER:
                        // 视频尺寸未知时子View大小为0
                        if (videoWidth > 0 && videoHeight > 0) {
                            childWidth = widthSpecSize;
                            childHeight = heightSpecSize;
                            // Example: a 1080 by 1080 container and a 1920 by 1080 video give a
                            // videoRatio of 1.78 against a defaultRatio of 1.0. The height becomes
                            // 1080 / 1.78 = 607 after truncation, so the child is 1080 by 607. A
                            // taller video shrinks the width instead, and equal ratios keep the
                            // full size.
                            float videoRatio = (float) videoWidth / (float) videoHeight;
                            float defaultRatio = (float) widthSpecSize / (float) heightSpecSize;
                            if (videoRatio > defaultRatio) {
                                childHeight = (int) ((float) widthSpecSize / videoRatio);
                            } else if (videoRatio < defaultRatio) {
                                childWidth = (int) ((float) heightSpecSize * videoRatio);
                            }
                        }
                        break;
                }
                targetView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            widthMeasureSize = widthSpecSize;
            if (targetView != null) {
                if (videoWidth > 0 && videoHeight > 0) {
                    heightMeasureSize = (int) ((float) widthSpecSize / ((float) videoWidth / (float) videoHeight));
                }
                targetView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSize, MeasureSpec.EXACTLY));
            }
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            heightMeasureSize = heightSpecSize;
            if (targetView != null) {
                if (videoWidth > 0 && videoHeight > 0) {
                    widthMeasureSize = (int) ((float) heightMeasureSize * ((float) videoWidth / (float) videoHeight));
                }
                targetView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSize, MeasureSpec.EXACTLY));
            }
        } else {
            // With neither side fixed, the container and the child both take the raw video size
            // and ignore the spec sizes; with no child both stay 0.
            if (targetView != null) {
                widthMeasureSize = videoWidth;
                heightMeasureSize = videoHeight;
                targetView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightMeasureSize, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // Player size events go through the same clamping and change check as direct calls.
        updateVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void onError(PlayerError error, String msg) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onStateChanged(PlayerState state) {
        // Covers the case where the surface already existed before the player reached INITIALIZED,
        // because onSurfaceAvailable skipped it at that time.
        if (state == PlayerState.INITIALIZED && player != null) {
            if (renderView != null) {
                Surface surface = renderView.getSurface();
                if (surface != null) {
                    player.setSurface(surface);
                }
            }
        }
    }

    /**
     * 设置播放控制器
     */
    public void setPlayer(PlayerController player) {
        // Setting the same instance again returns early, so the listeners are not registered
        // twice.
        if (this.player == player) {
            return;
        }
        // release old player
        if (this.player != null) {
            // The old player is unsubscribed from all four events and loses the surface before the
            // reference is dropped.
            this.player.getEventDispatcher().unregisterOnErrorListener(this);
            this.player.getEventDispatcher().unregisterOnPlayerStateChangedListener(this);
            this.player.getEventDispatcher().unregisterOnVideoSizeChangedListener(this);
            this.player.getEventDispatcher().unregisterOnFirstFrameListener(this);
            this.player.setSurface(null);
            this.player = null;
        }
        // init new player
        this.player = player;
        // setup player to render view
        if (this.player != null) {
            this.player.getEventDispatcher().registerOnErrorListener(this);
            this.player.getEventDispatcher().registerOnPlayerStateChangedListener(this);
            this.player.getEventDispatcher().registerOnVideoSizeChangedListener(this);
            this.player.getEventDispatcher().registerOnFirstFrameListener(this);
            // A player that is already initialized gets the current surface at once; otherwise
            // onStateChanged hands it over when INITIALIZED arrives.
            if (this.player.getState().isInInitializedState()) {
                if (renderView != null) {
                    Surface surface = renderView.getSurface();
                    if (surface != null) {
                        player.setSurface(surface);
                    }
                }
            }
        }
    }

    /**
     * 设置渲染类型
     */
    public void setRenderType(RenderType renderType) {
        // A new render type rebuilds the child, which also clears the old surface from the player;
        // passing the same value does nothing.
        if (this.renderType != renderType) {
            this.renderType = renderType;
            initRenderView();
            requestLayout();
        }
    }

    /**
     * 设置缩放类型
     */
    public void setScaleType(ScaleType scaleType) {
        // Scale type is read only in onMeasure, so a new layout pass is enough.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            requestLayout();
        }
    }

    /**
     * 播放器渲染类型
     */
    public enum RenderType {
        /**
         * none of view
         */
        NONE,
        /**
         * surface view
         */
        SURFACE_VIEW,
        /**
         * texture view
         */
        TEXTURE_VIEW
    }

    /**
     * 画面与外框的比例
     */
    public enum ScaleType {
        /**
         * 画面拉伸至全屏
         */
        FIT_XY,
        /**
         * 保持长宽比, 画面放置到中心
         */
        FIT_CENTER
    }
}

/*
 * Exposes a SurfaceView's surface to the player. The holder callback records the surface when it
 * is created and clears it when it is destroyed, reporting both moments to the RenderCallback.
 */
package com.ralsadex.usercenter.video_player.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private Surface surface = null;
    private RenderView.RenderCallback callback = null;

    public SurfaceRenderView(Context context) {
        this(context, null);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this registration the surface fields and callback would never be updated.
        getHolder().addCallback(this);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Sets the buffer to the video's pixel size, independent of the view's layout size.
        getHolder().setFixedSize(width, height);
    }

    @Override
    public Surface getSurface() {
        return this.surface;
    }

    @Override
    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface is only valid between this call and surfaceDestroyed.
        this.surface = holder.getSurface();
        if (this.callback != null) this.callback.onSurfaceAvailable(this.surface);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before notifying, so getSurface returns null while the callback runs.
        this.surface = null;
        if (this.callback != null) this.callback.onSurfaceDestroyed();
    }
}

/*
 * Exposes a TextureView's SurfaceTexture to the player as a Surface. When the texture becomes
 * available it is wrapped in a new Surface owned by this view and handed to the RenderCallback; on
 * destruction the callback is told first, then that Surface is released and cleared.
 */
package com.ralsadex.usercenter.video_player.media.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private Surface surface = null;
    private RenderCallback callback = null;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setVideoSize(int width, int height) {
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            // Before the texture exists the size is simply dropped, and nothing reapplies it
            // later.
            texture.setDefaultBufferSize(width, height);
        }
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
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new wrapper is made for each texture, and this view must release it in
        // onSurfaceTextureDestroyed.
        this.surface = new Surface(surface);
        if (this.callback != null) this.callback.onSurfaceAvailable(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Notified while the surface is still valid, so the consumer can detach before release.
        if (this.callback != null) this.callback.onSurfaceDestroyed();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // True tells TextureView to release the SurfaceTexture itself, so nothing may render into
        // it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

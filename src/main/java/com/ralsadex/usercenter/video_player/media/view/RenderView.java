/*
 * Defines the contract between a view that renders video and its owner. The view exposes one
 * Surface and accepts a video size. Through RenderCallback it reports when that Surface becomes
 * usable or is destroyed.
 */
package com.ralsadex.usercenter.video_player.media.view;

import android.view.Surface;

/**
 * 视频渲染View层
 */
public interface RenderView {
    /**
     * 设置Surface回调
     */
    void setCallback(RenderCallback callback);

    /**
     * 视频渲染View,有唯一的Surface
     */
    Surface getSurface();

    /**
     * 设置视频或者Surface大小
     */
    void setVideoSize(int videoWidth, int videoHeight);

    interface RenderCallback {

        /**
         * 当{@link RenderView}有可被使用的Surface时,调用此方法
         */
        void onSurfaceAvailable(Surface surface);

        /**
         * 当{@link RenderView}被销毁时,调用此方法
         */
        void onSurfaceDestroyed();
    }
}

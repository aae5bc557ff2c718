/*
 * Releases the provider's current player through releasePlayer2 when the lifecycle owner reaches
 * ON_DESTROY.
 */
package com.ralsadex.usercenter.video_player.media.view;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class ActivityLifecycleObserver implements LifecycleEventObserver {

    /**
     * Must be assigned before any event arrives, since onStateChanged dereferences it.
     */
    SimpleVideoView.ActivityLifecyclePlayerProvider provider;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && this.provider.player != null) {
            this.provider.releasePlayer2(this.provider.player);
        }
    }
}

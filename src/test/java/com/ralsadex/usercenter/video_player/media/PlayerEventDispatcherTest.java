/*
 * Checks that PlayerEventDispatcher delivers an error to every registered listener even when one
 * of them unregisters itself during the callback.
 */
package com.ralsadex.usercenter.video_player.media;

import static org.junit.Assert.assertEquals;

import com.ralsadex.usercenter.video_player.media.listener.ErrorListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerEventDispatcherTest {

    /** A video view unregisters itself when its player fails (VideoView.setPlayer); the rest are still told. */
    @Test
    public void everyErrorListenerIsToldWhenOneUnregistersItself() {
        PlayerEventDispatcher events = new PlayerEventDispatcher();
        List<String> told = new ArrayList<>();
        events.registerOnErrorListener(new ErrorListener() {
            @Override
            public void onError(PlayerError error, String message) {
                // Removing itself mid-dispatch is the case under test; a dispatcher walking its
                // live listener list could skip the next listener or throw
                // ConcurrentModificationException.
                events.unregisterOnErrorListener(this);
                told.add("view");
            }
        });
        events.registerOnErrorListener((error, message) -> told.add("banner"));

        // One dispatch with the IO error must reach both listeners.
        events.dispatchError(PlayerError.IO, "what=1 extra=-1004");

        // The order follows registration: the self-removing listener first, then the second one,
        // each told once.
        assertEquals(Arrays.asList("view", "banner"), told);
    }
}

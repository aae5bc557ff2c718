/*
 * Builds a two-button CompatDialog on a live activity and checks that the title, message and
 * button texts are shown, that both buttons are visible, and that a click on the positive button
 * reaches only its own listener, which receives the dialog that was clicked.
 */
package com.ralsadex.uicompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The kit's dialog: two buttons show their texts and each click reaches its own listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompatDialogTest {

    @Test
    public void twoButtonDialogShowsBothTextsAndPositiveClickReachesItsListener() {
        // A set-up activity supplies the window context the dialog needs in order to show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        List<Dialog> clickedDialogs = new ArrayList<>();
        // The positive listener records the dialog it is handed, so the test can check it is the
        // same instance.
        CompatDialog dialog = new CompatDialog.Builder(activity)
                .setTitle("Sign out?")
                .setMessage("You will need to sign in again.")
                .setPositiveButton("Sign out", d -> { clicks.add("positive"); clickedDialogs.add(d); })
                .setNegativeButton("Cancel", d -> clicks.add("negative"))
                .create();
        dialog.show();
        // Runs the work posted while showing, so the views are laid out with their texts before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        // The dialog offers no getter for the title, so it is found by its view id.
        assertEquals("Sign out?", ((TCLTextView) dialog.findViewById(R.id.tv_element_dialog_base_title)).getText().toString());
        assertEquals("You will need to sign in again.", dialog.getContentText().getText().toString());
        assertEquals("Sign out", dialog.getPositiveButton().getText().toString());
        assertEquals("Cancel", dialog.getNegativeButton().getText().toString());
        assertEquals(View.VISIBLE, dialog.getPositiveButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.getNegativeButton().getVisibility());

        // performClick runs the listener at once, so the lists can be checked straight after.
        dialog.getPositiveButton().performClick();

        // Only "positive" is recorded: the click does not reach the negative listener.
        assertEquals(List.of("positive"), clicks);
        assertSame(dialog, clickedDialogs.get(0));
    }
}

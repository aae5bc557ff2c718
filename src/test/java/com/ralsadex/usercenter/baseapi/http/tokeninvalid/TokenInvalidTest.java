/*
 * Stores a signed-in user whose access token the server never issued, then opens
 * UserDetailActivity. The refresh fails with the invalid-token code, and the account-invalid
 * dialog appears on that screen. The test waits for that dialog, picked out by its text, presses
 * its negative button, and expects LoginTypeActivity to start while the home screen finishes.
 */
package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.activity.LoginTypeActivity;
import com.ralsadex.usercenter.activity.UserDetailActivity;
import com.ralsadex.usercenter.baseapi.R;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * A token the account service calls invalid (code 103), as the app meets it: the home screen
 * refreshes the stored user through the login SDK, the failure goes to TokenInvalidManager, the
 * screen in front shows the account-invalid dialog, and its button leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TokenInvalidTest {
    private static StandInServer standIn;

    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInApp.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void anInvalidTokenShowsTheDialogWhoseButtonOpensLoginType() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId("viewer@mail.example");
        user.setEmail("viewer@mail.example");
        // Never issued by the server, so the home screen's refresh is answered as an invalid
        // token.
        user.setAccessToken("token-of-an-ended-session");
        user.setLoginState("1");
        StandInApp.save(user);

        UserDetailActivity home = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        String invalid = app.getString(R.string.account_invalid_login_again);
        CompatDialog[] shown = {null};
        // Waits for the dialog with exactly the account-invalid text; any other dialog the screen
        // shows is ignored.
        StandInApp.await(() -> (shown[0] = dialogShowing(invalid)) != null);
        CompatDialog dialog = shown[0];

        // Drops the activities started earlier, such as any started during setup, so the next one
        // read is the one the button starts.
        shadowOf(app).clearNextStartedActivities();
        // The negative button is the one that leads to the login screen.
        dialog.getNegativeButton().performClick();
        Intent[] started = {null};
        StandInApp.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(LoginTypeActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The home screen may show its agreement dialogs too: the one with this text, if it shows. */
    private static CompatDialog dialogShowing(String text) {
        // The shown-dialog list also keeps dialogs that were later dismissed, hence the isShowing
        // check; contentEquals compares the text as a CharSequence, whatever its type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CompatDialog && dialog.isShowing()
                    && text.contentEquals(((CompatDialog) dialog).getContentText().getText())) {
                return (CompatDialog) dialog;
            }
        }
        return null;
    }
}

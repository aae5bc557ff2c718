/*
 * Drives the QR sign-in screen under Robolectric against one StandInServer, which the whole class
 * shares and which starts before the first test and stops after the last. The first test reaches
 * the screen through LoginTypeActivity's QR entry and waits until both the picture and a poll
 * request carrying a code have arrived. It then confirms that code and checks that sign-in opens
 * UserDetailActivity with the stored user. The second test advances the main looper ten minutes so
 * the code expires, then checks that the centre key asks for exactly one new picture. The helpers
 * read the server's log of received requests.
 */
package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;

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

import java.time.Duration;

import standin.AccountService;
import standin.StandInServer;

/**
 * The QR sign-in screen as the chooser opens it, against the stand-in server: the picture of the
 * code it asks for, the poll that signs in once a phone confirms the code, and the code's timeout.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScanQrLoginActivityTest {
    /**
     * Shared by every test, so its request log keeps requests from earlier tests; counts are
     * therefore taken relative to a starting point.
     */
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
    public void theStandInsQrPictureShowsAndConfirmingItsCodeSignsIn() throws Exception {
        // Starts signed out, so the stored email read at the end can only come from this test's
        // sign-in.
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
        StandInApp.register(standIn, "scanner@mail.example");
        // Marks where this test's requests begin; if 5 are already logged, lastPolledCode scans
        // only subList(5, size).
        int before = standIn.account.received().size();
        LoginTypeActivity chooser = Robolectric.buildActivity(LoginTypeActivity.class, new Intent()).setup().get();
        chooser.findViewById(R.id.login_type_qr).performClick();
        Intent qr = StandInApp.nextStarted();
        assertEquals(ScanQrLoginActivity.class.getName(), qr.getComponent().getClassName());
        ScanQrLoginActivity screen = Robolectric.buildActivity(ScanQrLoginActivity.class, qr).setup().get();
        ImageView picture = screen.findViewById(R.id.img_scan_qr);
        // Confirming needs the code the screen polls with, and the picture alone doesn't reveal
        // it, so the wait also covers the first poll.
        StandInApp.await(() -> picture.getDrawable() != null && lastPolledCode(before) != null);

        StandInApp.confirmOnPhone(standIn, lastPolledCode(before), "scanner@mail.example");

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals("scanner@mail.example", UserInfoStore.readCurrentUser(RuntimeEnvironment.getApplication()).getEmail());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpiredCodeShowsTheRetryTipAndTheCentreKeyLoadsANewOne() {
        ScanQrLoginActivity screen = Robolectric.buildActivity(ScanQrLoginActivity.class, new Intent()).setup().get();
        ImageView picture = screen.findViewById(R.id.img_scan_qr);
        TextView tip = screen.findViewById(R.id.text_scan_tip);
        StandInApp.await(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, tip.getVisibility());

        // Runs ten minutes of queued main-looper work without real waiting, long enough for the
        // screen's code to expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_main_error).getVisibility());
        assertNull(picture.getDrawable());

        // Counts the whole log, so only the difference matters: asked + 1 means the key press
        // caused exactly one picture request.
        long asked = pictureRequests();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        StandInApp.await(() -> picture.getDrawable() != null);
        assertEquals(asked + 1, pictureRequests());
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** The code polled for since the request numbered from, the one the QR picture carries. */
    private static String lastPolledCode(int from) {
        // Stays null when no poll falls in the range; a later poll overwrites an earlier one, so
        // the newest code wins.
        String code = null;
        for (AccountService.Received request : standIn.account.received().subList(from, standIn.account.received().size())) {
            if (request.path.equals("/account/checkQRCodeAutor")) {
                // The code is the "code" field of the poll's JSON body.
                code = JsonParser.parseString(request.body).getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    private static long pictureRequests() {
        return standIn.account.received().stream().filter(request -> request.path.equals("/common/getQRCodePic")).count();
    }
}

/*
 * Starts the app once per class through StandInApp, with logging, debug_tools and the plain
 * persist.url.usercenter property set to true, so start-up installs the debug tools. The test
 * opens WebViewActivity and checks the view added last to its decor. It then sends the 0 key with
 * rising repeat counts: ten presses leave the loading dialog on top, and the eleventh opens the
 * info dialog. Next it moves focus down until the UserId row appears and checks its value.
 * Clicking that row opens a dialog whose image is a 480-pixel-wide bitmap.
 */
package com.ralsadex.usercenter.util.init.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.platforminfo.noop.NoOpPlatformInfo;
import com.ralsadex.usercenter.webview.WebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The debug tools the start-up installs on a device with logging and debug_tools on (a plant-test
 * one here): holding the key opens the dialog of the device's and the user's values, and a row's
 * value opens as a QR code. The settings are read once, by the first start-up: @BeforeClass sets
 * them and lets the next Application start PlatformInfo afresh.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DebugToolsInitTaskTest {
    /**
     * Cleared again in plainDevice so later test classes do not inherit a debug device.
     */
    private static final String[] SETTINGS = {"persist.url.usercenter.log",
            "persist.url.usercenter.debug_tools", "persist.url.usercenter"};
    /**
     * Shared by every test in the class; started in debugDevice and stopped in plainDevice.
     */
    private static StandInServer standIn;

    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void debugDevice() throws Exception {
        standIn = StandInApp.start();
        for (String key : SETTINGS) {
            System.setProperty(key, "true");
        }
        ReflectionHelpers.setStaticField(PlatformInfo.class, "delegate", new NoOpPlatformInfo());
    }

    @AfterClass
    public static void plainDevice() {
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
        // Reset on the way out as well, so the next class's start-up reads the plain properties
        // instead of reusing this class's provider.
        ReflectionHelpers.setStaticField(PlatformInfo.class, "delegate", new NoOpPlatformInfo());
        // Removes the user saved by the test so it does not carry over into other classes.
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
        standIn.stop();
    }

    @Test
    public void holdingTheKeyOpensTheDebugInfoWithTheStoredUsersIdAndARowOpensItsQrCode() {
        UserInfo user = new UserInfo();
        user.setUserId("user-4711");
        // Saved before the screen opens; the info dialog later shows this id in its UserId row.
        StandInApp.save(user);
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://api.usercenter.example/h5")).setup();
        ViewGroup decor = (ViewGroup) screen.get().getWindow().getDecorView();
        // The last decor child is the view the debug tools lay over the screen's own content.
        View watermark = decor.getChildAt(decor.getChildCount() - 1);
        // A width of 60 and a non-null background identify that watermark.
        assertEquals(60, watermark.getLayoutParams().width);
        assertNotNull(watermark.getBackground());

        Dialog loading = ShadowDialog.getLatestDialog();
        // Ten key-down events with repeat counts 0 to 9 are not enough: the latest dialog is still
        // the loading one.
        for (int repeat = 0; repeat < 10; repeat++) {
            decor.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0, repeat));
        }
        assertSame(loading, ShadowDialog.getLatestDialog());
        // Repeat count 10 reaches the hold threshold; after the main looper idles, a new dialog is
        // showing.
        decor.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0, 10));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info != loading && info.isShowing());

        View decorOfInfo = info.getWindow().getDecorView();
        TextView key = (TextView) find(decorOfInfo, "UserId");
        // The UserId row is not in the view tree until focus has moved far enough down, so each
        // pass moves focus once and searches again, for at most 40 passes.
        for (int press = 0; key == null && press < 40; press++) {
            // DOWN as the window moves the focus when no view takes the key
            if (!info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) {
                info.getCurrentFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
            }
            shadowOf(Looper.getMainLooper()).idle();
            key = (TextView) find(decorOfInfo, "UserId");
        }
        assertNotNull(key);
        // A row holds the key label at child 0 and its value at child 1.
        ViewGroup row = (ViewGroup) key.getParent();
        assertEquals("user-4711", ((TextView) row.getChildAt(1)).getText().toString());

        ((View) row.getParent()).performClick();
        // The click goes to the row's parent; idling before reading the latest dialog lets
        // anything posted to the main looper run first.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr != info && qr.isShowing());
        // The QR dialog's content view holds a container whose first child is the ImageView
        // showing the code.
        ImageView code = (ImageView) ((ViewGroup) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(480, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        // The screen is taken through the rest of its lifecycle before the class-level teardown
        // stops the server.
        screen.pause().stop().destroy();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares the CharSequence without converting it, and null means no view matches yet.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.ralsadex.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.usercenter.baseapi.config.BaseUrls;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (README, "Start"): runs the app in its host, Robolectric, on a 1080p TV. The
 * stand-in server answers the app's backends and the host setting points the app at it; Robolectric
 * creates the Application the manifest names; the launcher activity is opened as the TV's launcher
 * opens it, and each activity it starts is opened in turn. The screen then shown is printed (its
 * activity and visible texts) and drawn to target/app-start.png.
 * Not named *Test: the normal test run leaves it out; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {
    /** How long, in the main looper's time, no new activity starts before the screen counts as shown. */
    private static final long SETTLE_MS = 6000;
    /**
     * Wall-clock limit on the settle loop. When it is reached, the loop ends even if screens are
     * still changing, and whatever screen was opened last is captured.
     */
    private static final long GIVE_UP_MS = 60000;

    private static StandInServer standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInServer.start();
        standIn.trustInThisJvm();
        System.setProperty(BaseUrls.HOST_PROPERTY, standIn.baseUrl());
        standIn.account.addClient(BaseUrls.getClientId(), BaseUrls.getClientSecret());
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Stand-in server: " + standIn.baseUrl() + " (" + BaseUrls.HOST_PROPERTY + ")");
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity shown = open(launch);
        long quiet = 0;
        long end = System.currentTimeMillis() + GIVE_UP_MS;
        // The loop continues while the quiet time is short, or while the current screen is
        // finishing itself (for example a first screen that closes before its successor is seen).
        // For example, 60 passes with no new start bring quiet to 6000 and end the loop, unless
        // shown.isFinishing() holds.
        while ((quiet < SETTLE_MS || shown.isFinishing()) && System.currentTimeMillis() < end) {
            // the looper's clock runs at twice real time, so the app's own time-outs come soon
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives network threads time to post their replies, which the next
            // idleFor then runs.
            Thread.sleep(50);
            // quiet counts looper time, in the same 100 ms steps as idleFor, not wall time.
            quiet += 100;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = open(next);
                // Any new start resets the count, so a screen must stay unchanged for a full
                // SETTLE_MS after it opens.
                quiet = 0;
            }
        }

        System.out.println("Screen: " + shown.getClass().getName());
        // The decor view's size follows the @Config qualifiers: 960x540 dp at xhdpi (2 px per dp)
        // is 1920x1080 px.
        View decor = shown.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Opens the activity the intent names, or the one the package manager resolves it to. */
    private static Activity open(Intent intent) throws Exception {
        // The launcher intent carries only an action, a category and a package, so it has no
        // component. Intents the app itself starts usually name their activity.
        ComponentName component = intent.getComponent();
        if (component == null) {
            // If nothing in the manifest matches, resolveActivity returns null and the next line
            // throws NullPointerException.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // The resolved component is written back so the activity's getIntent() is explicit, as
            // it is after a real launch.
            intent.setComponent(component);
        }
        System.out.println("Opens: " + component.getClassName());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // window has a decor view to print and draw.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Each text shown on screen, in the order the views are laid out in the tree. */
    private static void printTexts(View view) {
        // Hidden or fully clipped views are skipped together with their whole subtree. isShown is
        // false when the view or any ancestor is not visible; getGlobalVisibleRect is false when
        // nothing of the view is on screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty text views print nothing. The traversal is pre-order, so a parent's text comes
        // before its children's, and children follow index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.ralsadex.usercenter;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.ActivityLifecycleCallbacks;
import com.ralsadex.usercenter.baseapi.common.PasswordEncoder;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.TokenInvalidManager;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * For tests in which Robolectric starts the app's own Application against the stand-in server
 * (run them with @ConscryptMode(OFF)).
 *
 * Robolectric keeps one class loader, so one set of statics, for every test class of a run, while
 * a device starts the Application once a process. start() makes the next Application set up again
 * what the start sets up only for the first Application: the token-invalid watcher on its
 * activities, and the local broadcasts' manager; and each stand-in of a run listens on the first
 * one's port, where code that read the host once still finds it.
 */
public final class StandInApp {

    /**
     * Only static helpers; no instances.
     */
    private StandInApp() {
    }

    /** The port of the first stand-in of this JVM; the older REST code reads its host once (RequestParams). */
    private static int port;

    /** Call from @BeforeClass: the server started, trusted, the host setting and the app's client. */
    public static StandInServer start() throws Exception {
        // Each start gets a new temporary trust store file, which is deleted when the JVM exits.
        Path trustStore = Files.createTempFile("standin-trust", ".p12");
        trustStore.toFile().deleteOnExit();
        StandInServer standIn = StandInServer.start(port, trustStore);
        // Recorded from the first server's URL. Later calls record the same port again.
        port = URI.create(standIn.baseUrl()).getPort();
        standIn.trustInThisJvm();
        System.setProperty(BaseUrls.HOST_PROPERTY, standIn.baseUrl());
        standIn.account.addClient(BaseUrls.getClientId(), BaseUrls.getClientSecret());
        // The field name must match TokenInvalidManager's private field. If it is renamed,
        // getDeclaredField throws NoSuchFieldException and every test class that calls start fails
        // in its set-up.
        Field initialized = TokenInvalidManager.class.getDeclaredField("application");
        initialized.setAccessible(true);
        initialized.set(TokenInvalidManager.getInstance(), null);
        // The local broadcasts' manager keeps the receivers of screens an earlier test left open.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // LocalBroadcastManager.getInstance creates its instance lazily into this static field.
        // Nulling the field makes the next caller get a fresh manager with no receivers.
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        return standIn;
    }

    /**
     * A @Rule that ends each test as a user leaving the app does: the screens it opened are
     * destroyed, so their timers and polls stop, and their windows are removed. Else a reply or a
     * tick from another thread lands on the main looper after the test, and the next test's
     * set-up, before its Application exists, lays out a screen of the last one.
     */
    public static TestRule closesScreens() {
        return new ExternalResource() {
            // Activities created during the current test and not yet destroyed. The callbacks
            // below add to the list on create and remove from it on destroy.
            private final List<Activity> opened = new ArrayList<>();

            @Override
            protected void before() {
                RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        opened.add(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        opened.remove(activity);
                    }
                });
            }

            @Override
            protected void after() {
                // The loop runs over a copy because callActivityOnDestroy fires
                // onActivityDestroyed, which removes the activity from opened. Iterating the list
                // itself would throw ConcurrentModificationException.
                for (Activity activity : new ArrayList<>(opened)) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
                    // Only windows still attached are removed. An activity that was never made
                    // visible has no attached decor view to remove.
                    if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
                    }
                }
            }
        };
    }

    /** Stores the current user through the app's session store, and waits until it is written. */
    public static void save(UserInfo user) {
        // A one-element array, so the lambda can set the flag that await polls.
        boolean[] saved = {false};
        UserInfoStore.saveCurrentUserThen(RuntimeEnvironment.getApplication(), user, () -> saved[0] = true);
        await(() -> saved[0]);
    }

    /**
     * Runs the main looper, its clock 100 ms ahead a step, until done holds: network replies come
     * from other threads, and the screens' own waits (5 s at most) pass.
     */
    public static void await(BooleanSupplier done) {
        // A 20-second wall-clock limit. Past it, fail throws AssertionError and the test stops.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("nothing happened in time");
            }
            // Each pass advances the looper clock by 100 ms but sleeps only 10 ms of real time. A
            // screen's 5 s wait therefore passes after 50 passes, about half a second of wall time
            // plus the work done.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is turned into an AssertionError, so callers need no throws
                // clause.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets this much time pass, the main looper idling as in await: for what must not happen. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // done turns true only after the wall time has passed. Meanwhile the looper runs about ten
        // times faster. A millis near or above 20 000 runs into await's own limit and fails the
        // test.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The explicit intent another app sends to this screen, which must be exported to take it. */
    public static Intent fromAnotherApp(Class<? extends Activity> screen) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
        // Resolving the explicit intent finds the manifest entry. If the class is not declared
        // there, found is null and the next line throws NullPointerException.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue(screen.getName() + " is not exported", found.activityInfo.exported);
        return intent;
    }

    /** The next activity the app starts, once it has started one. */
    public static Intent nextStarted() {
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array rather than asking again.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Registers an account on the stand-in through the login SDK (a sent code, then quickRegister). */
    public static RegisterBean register(StandInServer standIn, String username) {
        return register(standIn, username, "pw");
    }

    /** The same, with the password as the app sends it (PasswordEncoder's form of this one). */
    public static RegisterBean register(StandInServer standIn, String username, String password) {
        Map<String, Object> client = new HashMap<>();
        client.put("clientId", BaseUrls.getClientId());
        Map<String, Object> code = new HashMap<>();
        code.put("username", username);
        code.put("type", username.contains("@") ? 2 : 3);
        code.put("sceneType", "1");
        // The empty braces make an anonymous subclass; Reply's comment gives the reason.
        Reply<String> sent = new Reply<String>() { };
        ITclComLoginManager.getTclCommonManager().sendVerifyCode(client, code, sent);
        // The send must be finished before the code is read back, or sentCode would find nothing
        // for this username.
        sent.await();
        Map<String, Object> account = new HashMap<>();
        account.put("username", username);
        // The password is encoded as the app encodes it, so a later sign-in that types the same
        // plain password matches.
        account.put("password", PasswordEncoder.encode(password));
        account.put("code", standIn.account.sentCode(username));
        Reply<RegisterBean> registered = new Reply<RegisterBean>() { };
        ITclComLoginManager.getTclAccountManager().quickRegister(client, account, registered);
        return registered.await();
    }

    /**
     * Registers through the older RegisterActivity as a user fills it in: the account, the code the
     * older user service printed, the password twice, then the button. The screen, once sent.
     */
    public static Activity registerOnOldScreen(StandInServer standIn, Intent intent, String account, String password) {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.phonenum)).setText(account);
        activity.findViewById(R.id.verifycode_btn).performClick();
        // Waits until the older user service has recorded a code for this account before the code
        // field is filled.
        await(() -> standIn.oldUser.sentCode(account) != null);
        ((TextView) activity.findViewById(R.id.verifycode_edit)).setText(standIn.oldUser.sentCode(account));
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        ((TextView) activity.findViewById(R.id.password_again)).setText(password);
        // Returns as soon as the button is pressed; callers wait for the outcome themselves.
        activity.findViewById(R.id.regist_btn).performClick();
        return activity;
    }

    /** Confirms a pairing or QR code for this account, as the phone's browser does on the stand-in. */
    public static void confirmOnPhone(StandInServer standIn, String code, String username) throws IOException {
        // The code goes into the query as it is, while the username is URL-encoded, so an "@" or
        // "+" in it survives.
        HttpURLConnection post = (HttpURLConnection) new URL(standIn.baseUrl() + "/standin/account/confirm?code="
                + code + "&username=" + URLEncoder.encode(username, StandardCharsets.UTF_8)).openConnection();
        post.setRequestMethod("POST");
        // HttpURLConnection.getInputStream throws IOException for an error status, so a refused
        // confirmation surfaces as that exception rather than through the check below.
        String reply = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Success is recognised by this substring of the JSON reply.
        if (!reply.contains("\"status\":1")) {
            fail("not confirmed: " + reply);
        }
    }

    /** What the SDK hands back (an anonymous subclass, so the bean type is known). */
    private abstract static class Reply<T> extends TclCallBack<T> {
        /**
         * These fields are volatile because the SDK may call back on another thread, while await
         * reads them on the test thread.
         */
        volatile boolean done;
        volatile T result;
        volatile String failure;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(String msg, int status, String json) {
            // Only the status and message are kept; the json argument is ignored.
            failure = status + " " + msg;
            done = true;
        }

        /**
         * Waits for either callback. A failure fails the test; otherwise the result is returned,
         * and it may be null if the SDK passed null.
         */
        T await() {
            StandInApp.await(() -> done);
            if (failure != null) {
                fail("onFail " + failure);
            }
            return result;
        }
    }
}

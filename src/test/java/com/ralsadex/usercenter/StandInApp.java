package com.ralsadex.usercenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.TokenInvalidManager;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * For tests in which Robolectric starts the app's own Application against the stand-in server
 * (run them with @ConscryptMode(OFF)).
 *
 * Robolectric keeps one class loader, so one set of statics, for every test class of a run, while
 * a device starts the Application once a process. start() makes the next Application set up again
 * what the start sets up only for the first Application: the token-invalid watcher on its
 * activities; and each stand-in of a run listens on the first one's port, where code that read the
 * host once still finds it.
 */
public final class StandInApp {

    private StandInApp() {
    }

    /** The port of the first stand-in of this JVM; the older REST code reads its host once (RequestParams). */
    private static int port;

    /** Call from @BeforeClass: the server started, trusted, the host setting and the app's client. */
    public static StandInServer start() throws Exception {
        Path trustStore = Files.createTempFile("standin-trust", ".p12");
        trustStore.toFile().deleteOnExit();
        StandInServer standIn = StandInServer.start(port, trustStore);
        port = URI.create(standIn.baseUrl()).getPort();
        standIn.trustInThisJvm();
        System.setProperty(BaseUrls.HOST_PROPERTY, standIn.baseUrl());
        standIn.account.addClient(BaseUrls.getClientId(), BaseUrls.getClientSecret());
        Field initialized = TokenInvalidManager.class.getDeclaredField("application");
        initialized.setAccessible(true);
        initialized.set(TokenInvalidManager.getInstance(), null);
        return standIn;
    }

    /** Stores the current user through the app's session store, and waits until it is written. */
    public static void save(UserInfo user) {
        boolean[] saved = {false};
        UserInfoStore.saveCurrentUserThen(RuntimeEnvironment.getApplication(), user, () -> saved[0] = true);
        await(() -> saved[0]);
    }

    /**
     * Runs the main looper, its clock 100 ms ahead a step, until done holds: network replies come
     * from other threads, and the screens' own waits (5 s at most) pass.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("nothing happened in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

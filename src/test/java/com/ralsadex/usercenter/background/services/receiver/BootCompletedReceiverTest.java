/*
 * Sends the system boot broadcast and lets the main looper deliver it to the receiver declared in
 * the manifest. It then builds and starts the service that receiver asked for, with onCreate and
 * onStartCommand, as the system would. The tests check the stored session after an accepted
 * refresh and after a refused one, and check that the service stops itself when no session is
 * stored. Because the service works in the background, results are awaited through sent and
 * StandInApp.await instead of being read right away.
 */
package com.ralsadex.usercenter.background.services.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.aidl.AccountManager;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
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


import standin.StandInServer;

/**
 * The boot-time refresh as the system runs it: the boot broadcast reaches the receiver the
 * manifest declares, and the service it starts refreshes the stored session against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BootCompletedReceiverTest {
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
    public void aStoredRefreshTokenIsRefreshedAtBoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RegisterBean session = StandInApp.register(standIn, "boot@mail.example");
        UserInfo user = new UserInfo();
        user.setUserId("boot@mail.example");
        user.setEmail("boot@mail.example");
        user.setLoginState("1");
        // The registration tokens are stored so the server accepts the refresh that runs at boot.
        user.setAccessToken(session.getToken());
        user.setRefreshToken(session.getRefreshtoken());
        StandInApp.save(user);

        boot(app);

        Intent refreshed = sent(app, BroadcastActions.refreshTokenAction);
        UserInfo stored = UserInfoStore.readCurrentUser(app);
        // The broadcast token must be the one now stored, and both stored tokens must differ from
        // the registered pair.
        assertEquals(refreshed.getStringExtra(BroadcastActions.tokenKey), stored.getAccessToken());
        assertNotEquals(session.getToken(), stored.getAccessToken());
        assertNotEquals(session.getRefreshtoken(), stored.getRefreshToken());
        // The language-support check keeps the content service's flag.
        StandInApp.await(() -> "true".equals(AccountManager.getSupportFlag(app)));
    }

    @Test
    public void aRefusedRefreshSignsTheUserOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId("gone@mail.example");
        user.setEmail("gone@mail.example");
        // Only a refresh token the server never issued is stored, with no access token, so the
        // refresh at boot is refused.
        user.setRefreshToken("refresh-token-of-an-ended-session");
        StandInApp.save(user);

        boot(app);

        // Waits for the logout broadcast before checking that the store was emptied.
        sent(app, BroadcastActions.logoutAction);
        assertNull(UserInfoStore.readCurrentUser(app));
    }

    @Test
    public void withNoStoredSessionTheServiceStopsItself() throws Exception {
        // No user is saved in this test, so the started service has nothing to refresh and must
        // have called stopSelf.
        assertTrue(shadowOf(boot(RuntimeEnvironment.getApplication())).isStoppedBySelf());
    }

    /** The boot broadcast, then the service the receiver asked for, started as the system does. */
    @SuppressWarnings("unchecked")
    private static Service boot(Application app) throws Exception {
        // Robolectric queues delivery to receivers declared in the manifest; idling the main
        // looper runs the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's startService is only recorded, not run, so the service is created below
        // from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        // The class is loaded from the recorded component name. startCommand(0, 1) passes flags 0
        // and start id 1, and the service instance is returned.
        return Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                .create().startCommand(0, 1).get();
    }

    /**
     * Polls the recorded broadcasts until one with this action appears and returns the first
     * match. The array lets the lambda hand the match out, and the wait never ends if no such
     * broadcast is ever sent.
     */
    private static Intent sent(Application app, String action) {
        Intent[] found = {null};
        StandInApp.await(() -> (found[0] = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> action.equals(sent.getAction())).findFirst().orElse(null)) != null);
        return found[0];
    }


}

/*
 * Starts WelActivity under Robolectric against the server StandInApp.start launches, and checks
 * which screen it opens next along with what the session store and the app's broadcasts hold
 * afterwards. The server is shared by the whole class, and every test begins from an empty user
 * store. Each test seeds a user (or none), runs the activity through setup so its whole start-up
 * path executes, and then reads the next started activity from StandInApp.nextStarted. Which
 * screen opens depends on the launch intent when no user is stored, and on the server's answer to
 * the refresh when one is.
 */
package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The launcher screen as the app starts it (its own Application, the login SDK and the session
 * store) against the account-service stand-in: where it goes with no user, after a refresh the
 * server grants and after one it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WelActivityTest {
    /**
     * Shared by every test in the class; it is set once in startStandIn and stopped in
     * stopStandIn.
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

    @Before
    public void noStoredUser() {
        // Clearing before each test keeps the tests independent of their order, because a user
        // left behind by an earlier test would send WelActivity down the refresh path.
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutUserALauncherStartOpensUserDetailAndAPlainStartOpensLoginType() {
        // Both starts below run against the same empty store and differ only in this
        // leanback-launcher category, so the different screens they open come from the intent
        // alone.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);

        Robolectric.buildActivity(WelActivity.class, launcher).setup();
        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(WelActivity.class, new Intent()).setup();
        assertEquals(LoginTypeActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aGrantedRefreshIsStoredAndBroadcastThenUserDetailOpens() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterBean session = StandInApp.register(standIn, "viewer@mail.example");
        // The tokens the server just issued are converted and saved, so WelActivity finds a stored
        // user whose refresh token the server will accept.
        StandInApp.save(CommonUtils.registerBeanToUserInfo(session));

        Robolectric.buildActivity(WelActivity.class, new Intent()).setup();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        UserInfo stored = UserInfoStore.readCurrentUser(app);
        // Both tokens must differ from the registration pair, which shows the refreshed pair was
        // written back to the store instead of the old session being kept.
        assertNotEquals(session.getToken(), stored.getAccessToken());
        assertNotEquals(session.getRefreshtoken(), stored.getRefreshToken());
        assertEquals("viewer@mail.example", stored.getEmail());
        // Collects the token extra of every refresh broadcast. The list must be exactly the stored
        // access token, so a second refresh broadcast, or one that still carries the old token,
        // fails the test.
        List<String> tokens = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (BroadcastActions.refreshTokenAction.equals(sent.getAction())) {
                tokens.add(sent.getStringExtra(BroadcastActions.tokenKey));
            }
        }
        assertEquals(List.of(stored.getAccessToken()), tokens);
    }

    @Test
    public void aRefusedRefreshClearsTheUserAndOpensLoginType() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId("gone@mail.example");
        user.setEmail("gone@mail.example");
        // These tokens were never issued by the server, so the refresh WelActivity tries is
        // refused.
        user.setAccessToken("token-of-an-ended-session");
        user.setRefreshToken("refresh-token-of-an-ended-session");
        StandInApp.save(user);

        // This is the same launcher intent that opens UserDetailActivity when no user is stored.
        // Here it ends on LoginTypeActivity, so the refused refresh decides the screen, not the
        // intent.
        Robolectric.buildActivity(WelActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();

        assertEquals(LoginTypeActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        // A refusal must remove the stored user and also announce the logout by broadcast.
        assertNull(UserInfoStore.readCurrentUser(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastActions.logoutAction.equals(sent.getAction())));
    }
}

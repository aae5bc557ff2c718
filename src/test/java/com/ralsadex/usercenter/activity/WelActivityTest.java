package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The launcher screen as the app starts it (its own Application, the login SDK and the session
 * store) against the account-service stand-in: where it goes with no user, after a refresh the
 * server grants and after one it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WelActivityTest {
    private static StandInServer standIn;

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
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutUserALauncherStartOpensUserDetailAndAPlainStartOpensLoginType() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);

        Robolectric.buildActivity(WelActivity.class, launcher).setup();
        assertEquals(UserDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(WelActivity.class, new Intent()).setup();
        assertEquals(LoginTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aGrantedRefreshIsStoredAndBroadcastThenUserDetailOpens() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterBean session = register("viewer@mail.example");
        StandInApp.save(CommonUtils.registerBeanToUserInfo(session));

        Robolectric.buildActivity(WelActivity.class, new Intent()).setup();

        assertEquals(UserDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserInfo stored = UserInfoStore.readCurrentUser(app);
        assertNotEquals(session.getToken(), stored.getAccessToken());
        assertNotEquals(session.getRefreshtoken(), stored.getRefreshToken());
        assertEquals("viewer@mail.example", stored.getEmail());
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
        user.setAccessToken("token-of-an-ended-session");
        user.setRefreshToken("refresh-token-of-an-ended-session");
        StandInApp.save(user);

        Robolectric.buildActivity(WelActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();

        assertEquals(LoginTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserInfoStore.readCurrentUser(app));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastActions.logoutAction.equals(sent.getAction())));
    }

    /** Registers on the stand-in through the login SDK (a mailed code, then quickRegister). */
    private static RegisterBean register(String username) {
        Map<String, Object> client = new HashMap<>();
        client.put("clientId", BaseUrls.getClientId());
        Map<String, Object> code = new HashMap<>();
        code.put("username", username);
        code.put("type", 2);
        code.put("sceneType", "1");
        Reply<String> sent = new Reply<String>() { };
        ITclComLoginManager.getTclCommonManager().sendVerifyCode(client, code, sent);
        sent.await();
        Map<String, Object> account = new HashMap<>();
        account.put("username", username);
        account.put("password", "pw");
        account.put("code", standIn.account.sentCode(username));
        Reply<RegisterBean> registered = new Reply<RegisterBean>() { };
        ITclComLoginManager.getTclAccountManager().quickRegister(client, account, registered);
        return registered.await();
    }

    private static Intent nextStarted() {
        Intent[] started = {null};
        StandInApp.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** What the SDK hands back (an anonymous subclass, so the bean type is known). */
    private abstract static class Reply<T> extends TclCallBack<T> {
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
            failure = status + " " + msg;
            done = true;
        }

        T await() {
            StandInApp.await(() -> done);
            if (failure != null) {
                fail("onFail " + failure);
            }
            return result;
        }
    }
}

package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.AccountService;
import standin.StandInServer;

/**
 * The sign-in chooser as WelActivity opens it with no user, against the stand-in server: the
 * pairing code confirmed on a phone, and Google sign-in with the result delivered as the
 * play-services sign-in screen hands it back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTypeActivityTest {
    private static final String THIRD_LOGIN = "/account/thirdParty/thirdLoginByAccessToken";
    /**
     * Static so that the one server started in startStandIn serves every test and stopStandIn can
     * stop it after the last one.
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
        // Every test starts with no stored user, so WelActivity opens the chooser and the cancel
        // test can expect readCurrentUser to return null.
        UserInfoStore.clearCurrentUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePairingCodeConfirmedOnAPhoneSignsInAndOpensUserDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.register(standIn, "fan@mail.example");
        Robolectric.buildActivity(WelActivity.class, new Intent()).setup();
        // WelActivity with no user starts the chooser; that started intent is reused to build the
        // screen, so the chooser gets whatever WelActivity put in it.
        Intent chooser = StandInApp.nextStarted();
        assertEquals(LoginTypeActivity.class.getName(), chooser.getComponent().getClassName());
        LoginTypeActivity screen = Robolectric.buildActivity(LoginTypeActivity.class, chooser).setup().get();
        TextView code = screen.findViewById(R.id.login_type_code);
        // The code view is awaited until shown, and its text is what confirmOnPhone sends below.
        StandInApp.await(() -> code.isShown());
        // The agreement is awaited too, because the savedAgreement check at the end needs the one
        // this screen loaded.
        awaitAgreement(screen);
        assertNotNull(((ImageView) screen.findViewById(R.id.login_type_qr_image)).getDrawable());

        // Acts as the phone, confirming the shown code for the registered account; everything
        // asserted below follows from the screen picking that up.
        StandInApp.confirmOnPhone(standIn, code.getText().toString(), "fan@mail.example");

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        UserInfo stored = UserInfoStore.readCurrentUser(app);
        assertEquals("fan@mail.example", stored.getEmail());
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastActions.loginSuccessAction.equals(sent.getAction())));
        StandInApp.await(() -> standIn.content.savedAgreement(stored.getUserId()) != null
                && standIn.content.activation(PlatformInfo.getInstance().sn()) != null);
        assertEquals("fan@mail.example", standIn.content.activation(PlatformInfo.getInstance().sn()).get("email").getAsString());
    }

    @Test
    public void aFirstGoogleSignInSendsTheServerAuthCodeAndOpensUserDetailAfterTheAgreement() throws Exception {
        // Built directly, without WelActivity, since only the chooser's Google path is under test.
        LoginTypeActivity screen = Robolectric.buildActivity(LoginTypeActivity.class, new Intent()).setup().get();
        awaitAgreement(screen);
        ShadowActivity.IntentForResult signIn = startGoogleSignIn(screen);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // googleSignInAccount is the extra the sign-in screen returns the account under; the code
        // 4/first-auth-code is what the test then expects as accessToken in the third-party login
        // request.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account("4/first-auth-code")));
        // A first sign-in shows a CompatDialog before going on, and the test waits until it
        // appears.
        StandInApp.await(() -> ShadowDialog.getLatestDialog() instanceof CompatDialog);
        // The server auth code travels as the accessToken query parameter; lastThirdLogin takes
        // the newest such request, so one sent by an earlier test cannot be read here.
        assertEquals("4/first-auth-code", lastThirdLogin().query.get("accessToken"));
        ((CompatDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();

        // Clicking the dialog's positive button is what leads to user detail being started.
        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        UserInfo stored = UserInfoStore.readCurrentUser(RuntimeEnvironment.getApplication());
        assertTrue(stored.getUserId().startsWith("thirdparty"));
        StandInApp.await(() -> standIn.content.savedAgreement(stored.getUserId()) != null);
    }

    /** As the code has it, a cancel shows no message; a result without a server auth code does. */
    @Test
    public void aCancelledGoogleSignInIsSilentAndOneWithoutAnAuthCodeSaysItFailed() throws Exception {
        LoginTypeActivity screen = Robolectric.buildActivity(LoginTypeActivity.class, new Intent()).setup().get();
        // Number of requests recorded before this test, so the check at the end looks only at
        // requests this test caused.
        int sent = standIn.account.received().size();

        // A cancel comes back as RESULT_CANCELED with the googleSignInStatus extra carrying
        // SIGN_IN_CANCELLED.
        shadowOf(screen).receiveResult(startGoogleSignIn(screen).intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // Idling the main looper lets any toast the result would post appear before the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // account(null) leaves out the serverAuthCode entry entirely, which the screen answers
        // with its failure toast.
        shadowOf(screen).receiveResult(startGoogleSignIn(screen).intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account(null)));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast has its own view, so its text is read from the uicompat content view rather
        // than through getTextOfLatestToast.
        assertEquals(screen.getString(R.string.login_type_google_sign_in_failed), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.ralsadex.uicompat.R.id.tv_element_toast_content)).getText().toString());
        // subList from sent keeps earlier tests' requests out; neither result may have led to a
        // third-party login request.
        assertTrue(standIn.account.received().subList(sent, standIn.account.received().size()).stream()
                .noneMatch(request -> request.path.equals(THIRD_LOGIN)));
        assertNull(UserInfoStore.readCurrentUser(RuntimeEnvironment.getApplication()));
    }

    /**
     * The VIP agreement that a first sign-in saves is the one the screen loaded at its start; a
     * user signs in on the screen once shown, after that load, so a test waits for it too.
     */
    private static void awaitAgreement(LoginTypeActivity screen) throws Exception {
        // vipAgreementData is private and read by reflection, so renaming that field breaks every
        // test that calls this.
        Field agreement = LoginTypeActivity.class.getDeclaredField("vipAgreementData");
        agreement.setAccessible(true);
        StandInApp.await(() -> {
            try {
                // Non-null means the load has finished; the await repeats this check until then.
                return agreement.get(screen) != null;
            } catch (IllegalAccessException e) {
                // Wrapped because the await's condition cannot throw the checked exception.
                throw new AssertionError(e);
            }
        });
    }

    private static ShadowActivity.IntentForResult startGoogleSignIn(LoginTypeActivity screen) {
        // The Google button starts the sign-in for a result; the shadow records that start instead
        // of running it, and getNextStartedActivityForResult takes it off the queue so each call
        // sees its own.
        screen.findViewById(R.id.login_type_google).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** The account the sign-in screen hands back, built from the library's own stored (JSON) form. */
    private static GoogleSignInAccount account(String serverAuthCode) throws Exception {
        // expirationTime is in seconds, one hour ahead, so the account is not expired when read;
        // with a null code the serverAuthCode entry is dropped whole, and the JSON stays valid
        // because that entry carries its own trailing comma.
        return GoogleSignInAccount.zaa("{\"id\":\"1077\",\"email\":\"viewer@gmail.example\","
                + (serverAuthCode == null ? "" : "\"serverAuthCode\":\"" + serverAuthCode + "\",")
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"viewer\",\"grantedScopes\":[\"email\"]}");
    }

    /**
     * Returns the newest recorded third-party login or null when none was sent; the loop keeps
     * overwriting, so the last match wins.
     */
    private static AccountService.Received lastThirdLogin() {
        AccountService.Received last = null;
        for (AccountService.Received request : standIn.account.received()) {
            if (request.path.equals(THIRD_LOGIN)) {
                last = request;
            }
        }
        return last;
    }
}

package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepFragment;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.activity.legal.LegalActivity;
import com.ralsadex.usercenter.activity.legal.TermsOfServicesActivity;
import com.ralsadex.usercenter.activity.manageaccount.ManageAccountActivity;
import com.ralsadex.usercenter.activity.softwareupdate.SoftwareUpdateActivity;
import com.ralsadex.usercenter.activity.subscribe.SubscribeActivity;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.webview.LegalWebActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.AccountService;
import standin.StandInServer;

/**
 * The account pages as the app opens them (their intents, the login SDK, the session store)
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountPagesTest {
    private static StandInServer standIn;
    /**
     * Each test reads this from RuntimeEnvironment; broadcasts are checked on this Application,
     * and the session store is read through it.
     */
    private Application app;

    /**
     * Must be a public instance field for JUnit to apply it around every test.
     */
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
        app = RuntimeEnvironment.getApplication();
        // Starts each test signed out. Tests that need a user save one themselves through
        // StandInApp.save.
        UserInfoStore.clearCurrentUser(app);
    }

    @Test
    public void legalShowsTheServersTextAndItsTermsOpenThroughLegalUtils() {
        // The canned legal reply for this test. The screen's text and the terms URL come from it.
        standIn.content.put(PathConstants.legalPath, "{\"success\":true,\"code\":200,\"data\":{\"version\":\"2\","
                + "\"legalText\":\"Served legal text\",\"termsOfSmartServicesURL\":\"https://api.usercenter.example/terms\"}}");
        Activity legal = Robolectric.buildActivity(LegalActivity.class, new Intent()).setup().get();
        TextView text = legal.findViewById(R.id.legal_text_view);
        // The text view becomes visible only once the reply has been applied, so waiting on
        // visibility waits for the network round trip.
        StandInApp.await(() -> text.getVisibility() == View.VISIBLE);
        assertEquals("Served legal text", text.getText().toString());

        legal.findViewById(R.id.terms_of_services_button).performClick();
        Intent terms = StandInApp.nextStarted();
        assertEquals(TermsOfServicesActivity.class.getName(), terms.getComponent().getClassName());

        // Without the agreement app on the device, LegalUtils falls back to the web page.
        shadowOf(app).checkActivities(true);
        Robolectric.buildActivity(TermsOfServicesActivity.class, terms).setup().get()
                .findViewById(R.id.terms_of_services_of_the_smart_service_button).performClick();
        Intent page = StandInApp.nextStarted();
        assertEquals(LegalWebActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is checked, because the page URL carries query parameters after the "?".
        assertTrue(page.getStringExtra("baseUrl").startsWith("https://api.usercenter.example/terms?"));
    }

    @Test
    public void softwareUpdateShowsTheNewerVersionAndUpgradeOpensTheMarket() {
        // A canned plan offering version 2.0. The screen shows the upgrade button when this is
        // newer than the installed app.
        standIn.content.put(PathConstants.upgradePlanPath, "{\"success\":true,\"errcode\":\"0\","
                + "\"result\":{\"upgradeFile\":{\"versionCode\":2,\"versionName\":\"2.0\"}}}");
        Activity screen = Robolectric.buildActivity(SoftwareUpdateActivity.class, new Intent()).setup().get();
        View upgrade = screen.findViewById(R.id.tcl_activity_software_update_upgrade_now);
        StandInApp.await(() -> upgrade.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.tcl_software_update_has_new_version_title, "2.0"),
                ((TextView) screen.findViewById(R.id.tcl_activity_software_update_title)).getText().toString());

        upgrade.performClick();

        Intent market = StandInApp.nextStarted();
        assertEquals("com.android.vending", market.getPackage());
        // The store intent's data URI carries the app's own package name as its id parameter.
        assertEquals(app.getPackageName(), market.getData().getQueryParameter("id"));
    }

    @Test
    public void pcOrMobileSignsInWhenItsCodeIsConfirmed() {
        StandInApp.register(standIn, "pair@mail.example");
        // Opened with fromAnotherApp's intent, which also asserts that the screen is exported.
        Activity screen = Robolectric.buildActivity(PcOrMobileActivity.class, StandInApp.fromAnotherApp(PcOrMobileActivity.class)).setup().get();
        TextView[] digits = new TextView[6];
        int[] ids = {R.id.text_code_digit1, R.id.text_code_digit2, R.id.text_code_digit3,
                R.id.text_code_digit4, R.id.text_code_digit5, R.id.text_code_digit6};
        for (int i = 0; i < 6; i++) {
            digits[i] = screen.findViewById(ids[i]);
        }
        // The sixth digit being filled is taken as the whole code having arrived.
        StandInApp.await(() -> digits[5].getText().length() > 0);
        StringBuilder code = new StringBuilder();
        for (TextView digit : digits) {
            code.append(digit.getText());
        }

        assertTrue(standIn.account.confirm(code.toString(), "pair@mail.example"));

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertEquals("pair@mail.example", UserInfoStore.readCurrentUser(app).getEmail());
        assertTrue(sent(BroadcastActions.loginSuccessAction));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void manageAccountSignOutClearsTheUserBroadcastsAndOpensUserDetail() {
        StandInApp.save(CommonUtils.registerBeanToUserInfo(StandInApp.register(standIn, "leaving@mail.example")));
        Activity screen = Robolectric.buildActivity(ManageAccountActivity.class, new Intent()).setup().get();

        screen.findViewById(R.id.sign_out_button).performClick();

        assertEquals(UserDetailActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertNull(UserInfoStore.readCurrentUser(app));
        assertTrue(sent(BroadcastActions.logoutAction));
    }

    @Test
    public void subscribeSwitchTurnedOffAndConfirmedSendsNAndStoresIt() {
        UserInfo user = CommonUtils.registerBeanToUserInfo(StandInApp.register(standIn, "news@mail.example"));
        // Starts from value 1; the test later waits for the stored user to read 2 after the switch
        // is turned off.
        user.setIsprivate(1);
        StandInApp.save(user);
        Activity screen = Robolectric.buildActivity(SubscribeActivity.class, new Intent()).setup().get();

        // DPAD_LEFT on the switch item turns it off. The screen first asks for confirmation in a
        // dialog, which is read right after.
        screen.findViewById(R.id.tcl_activity_subscribe_switch_item)
                .onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        CompatDialog ask = (CompatDialog) ShadowDialog.getLatestDialog();
        // Nothing may be sent before the user confirms in the dialog.
        assertEquals(0, receivedOn("/user/updateAcceptPush").size());
        ask.getPositiveButton().performClick();

        StandInApp.await(() -> UserInfoStore.readCurrentUser(app).getIsprivate() == 2);
        List<AccountService.Received> sent = receivedOn("/user/updateAcceptPush");
        // The newest request to that path is the one this confirmation sent.
        assertEquals("N", sent.get(sent.size() - 1).query.get("acceptPush"));
    }

    @Test
    public void guidedStepActionZeroSignsOut() {
        StandInApp.save(CommonUtils.registerBeanToUserInfo(StandInApp.register(standIn, "panel@mail.example")));
        Activity screen = Robolectric.buildActivity(GuidedStepActivity.class,
                new Intent().putExtra("account", "panel@mail.example")).setup().get();
        // GuidedStepActivity uses the platform fragment manager, so the current step is looked up
        // there.
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(screen.getFragmentManager());

        // Presses the action whose id is 0, found through its position in the step.
        step.getActionItemView(step.findActionPositionById(0)).performClick();
        StandInApp.await(screen::isFinishing);

        assertNull(UserInfoStore.readCurrentUser(app));
        assertTrue(sent(BroadcastActions.logoutAction));
    }

    private boolean sent(String action) {
        // Matches any broadcast the Application has sent since the test began, in any order.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    private static List<AccountService.Received> receivedOn(String path) {
        // Requests from every test of the class are in this list; only those to the given path are
        // kept.
        List<AccountService.Received> all = standIn.account.received();
        all.removeIf(request -> !path.equals(request.path));
        return all;
    }



}

/*
 * Drives the older sign-in, registration, password reset, activation, account, update and receiver
 * code under Robolectric against a StandInServer started once for the whole class. Results are
 * checked through started intents, dialogs, toasts and the rows that the content provider holds.
 * Before each test, the open helper is rebuilt for the new Application and both user tables are
 * emptied. Most tests first call register, which waits until the account is both the current user
 * and a history entry. The helpers signIn and history build LoginActivity and wait until it shows
 * either its password form or the list of earlier accounts. Work done on other threads is awaited
 * with StandInApp.await, which polls a condition, and stored reads results back.
 */
package com.ralsadex.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.common.mywidget.noconnectview.NoConnectView;
import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.db.CurrentUserOpenHelper;
import com.ralsadex.usercenter.db.CurrentUserUri;
import com.ralsadex.usercenter.presenter.LoginPresenter;
import com.ralsadex.usercenter.receiver.BootCompletedReceiver;
import com.ralsadex.usercenter.receiver.ConnectChangeBraodcastReceiver;
import com.ralsadex.usercenter.update.AppInstallReceiver;
import com.ralsadex.usercenter.update.UpDataAppforService;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.view.LoginView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * The older generation's screens, receivers and AIDL helper as a user or a calling app drives them
 * (typing, pressing the buttons, broadcasts) against the old REST user service of the stand-in,
 * which keeps its accounts with the account service of the newer screens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OldScreensTest {
    /**
     * Accounts registered in one test stay on this server for later tests, so each test that
     * registers uses its own email address. Its oldUser and account parts are read directly to get
     * sent codes, token owners and orders.
     */
    private static StandInServer standIn;

    /**
     * JUnit rule from StandInApp.closesScreens that wraps every test method.
     */
    @Rule
    public final TestRule closed = StandInApp.closesScreens();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once, before the first test of the class.
        standIn = StandInApp.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    /**
     * Robolectric gives each test a new Application and data folder but keeps the statics: the old
     * table's helper, made once a process, is made again for this test's folder.
     */
    @Before
    public void noStoredUsers() throws Exception {
        // The singleton field is nulled by reflection so that the next getInstance builds a helper
        // for this test's Application.
        Field helper = CurrentUserOpenHelper.class.getDeclaredField("mCurrentUserOpenHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        CurrentUserOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        // With both tables cleared through the provider, stored returns null and inHistory returns
        // false until a test writes its own rows.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.CURRENT_USER, null, null);
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.USER_HISTORY, null, null);
    }

    @Test
    public void registeringMakesAnAccountThatSignsInThroughBothGenerations() {
        // The same account must then work both through LoginActivity's password form, which opens
        // UserManagerActivity, and through LoginPresenter called directly.
        register("new@mail.example", "abcd1234");

        signIn("new@mail.example", "abcd1234");
        assertEquals(UserManagerActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());

        // A one-element array lets the anonymous listener hand its result to the lambda that polls
        // below.
        RegisterBean[] session = {null};
        new LoginPresenter(new LoginView() {
            @Override
            public void loginSuccess(RegisterBean registerBean) {
                session[0] = registerBean;
            }

            @Override
            public void loginFiled(int code, String error) {
                // A failure callback raises an AssertionError that carries the code and the
                // message.
                throw new AssertionError(code + " " + error);
            }
        }).login("new@mail.example", "abcd1234", 0);
        // Waits until loginSuccess has stored the bean.
        StandInApp.await(() -> session[0] != null);
    }

    @Test
    public void passwordSignInStoresTheUserAndAWrongPasswordIsShown() {
        register("viewer@mail.example", "abcd1234");
        // Registration leaves this user as the current row; clearing it means the email checked
        // below can only come from the sign-in.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.CURRENT_USER, null, null);

        Activity wrong = signIn("viewer@mail.example", "wrong1234");
        TextView error = wrong.findViewById(R.id.tv_error_remind);
        // The error text is filled only after the server answers, so the test waits for it to be
        // non-empty before comparing it with passwd_error_text.
        StandInApp.await(() -> error.getText().length() > 0);
        assertEquals(wrong.getString(R.string.passwd_error_text), error.getText().toString());

        signIn("viewer@mail.example", "abcd1234");
        Intent started = StandInApp.nextStarted();
        assertEquals(UserManagerActivity.class.getName(), started.getComponent().getClassName());
        // The write of the current user happens after the start of UserManagerActivity, so it is
        // awaited separately.
        StandInApp.await(() -> "viewer@mail.example".equals(stored(CurrentUserUri.CURRENT_USER, "email")));
        String utoken = stored(CurrentUserUri.CURRENT_USER, "utoken");
        // The stored utoken must equal the one in the UserInfo extra under userInfoKey, and the
        // server must map it back to this email.
        assertEquals(utoken, ((UserInfo) started.getSerializableExtra("userInfoKey")).getUtoken());
        assertEquals("viewer@mail.example", standIn.oldUser.userOfToken(utoken));
    }

    @Test
    public void anEarlierAccountSignsInFromTheHistory() {
        register("earlier@mail.example", "abcd1234");
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.CURRENT_USER, null, null);

        // With a history entry and no current user, LoginActivity shows the earlier-accounts list;
        // the first child of the scroll view's first child is this account's row.
        Activity activity = history(new Intent());
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
        TextView name = ReflectionHelpers.getField(row.getChildAt(0), "mUserName");
        // The name shown is the email's text before the @, which here is "earlier".
        assertEquals("earlier", name.getText().toString());
        // Clicking the row signs in without a typed password and opens UserManagerActivity.
        row.getChildAt(0).performClick();

        assertEquals(UserManagerActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        StandInApp.await(() -> "earlier@mail.example".equals(stored(CurrentUserUri.CURRENT_USER, "email")));
    }

    @Test
    public void aResetPasswordSignsIn() {
        register("forgot@mail.example", "abcd1234");
        Activity reset = Robolectric.buildActivity(ResetPWDActivity.class, new Intent()).setup().get();
        // Asked for a code with no account typed, the screen says so and does not stay waiting.
        reset.findViewById(R.id.verifycode_btn).performClick();
        // The progress dialog was either never shown or has already been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(reset, R.id.phonenum, "forgot@mail.example");
        reset.findViewById(R.id.verifycode_btn).performClick();
        // The server records the code it sends for the account; the test polls until it exists and
        // then types it into the form.
        StandInApp.await(() -> standIn.oldUser.sentCode("forgot@mail.example") != null);
        type(reset, R.id.verifycode_edit, standIn.oldUser.sentCode("forgot@mail.example"));
        type(reset, R.id.password, "newpass99");
        type(reset, R.id.password_again, "newpass99");
        // On this screen, regist_btn submits the code and the new password; success opens
        // UserManagerActivity.
        reset.findViewById(R.id.regist_btn).performClick();
        assertEquals(UserManagerActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());

        // Only the new password is tried, which shows that the reset took effect.
        signIn("forgot@mail.example", "newpass99");
        assertEquals(UserManagerActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theActivationPageSignsInForTheAppThatOpenedItWithATokenItsLogOutEnds() {
        register("tv@mail.example", "abcd1234");
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.CURRENT_USER, null, null);
        // The intent is built by StandInApp.fromAnotherApp, as a different app would open the
        // page, and packageName names that caller.
        Activity page = Robolectric.buildActivity(PcMobileActivity.class,
                StandInApp.fromAnotherApp(PcMobileActivity.class).putExtra("packageName", "com.example.caller")).setup().get();
        GridView digits = page.findViewById(R.id.grid_layout);
        // The grid is filled once the activation code arrives. Its items, joined in adapter order,
        // make up the code that is confirmed below.
        StandInApp.await(() -> digits.getAdapter() != null);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits.getAdapter().getCount(); i++) {
            code.append(digits.getAdapter().getItem(i));
        }

        // Confirming the code for this account on the server's account service is what the waiting
        // page reacts to; the test requires the confirmation to be accepted.
        assertTrue(standIn.account.confirm(code.toString(), "tv@mail.example"));

        StandInApp.await(() -> "tv@mail.example".equals(stored(CurrentUserUri.CURRENT_USER, "email")));
        // The page's result for the calling app carries RESULT_OK and LOGIN_SUCCESS set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(RequestParams.LOGIN_SUCCESS, false));
        String utoken = stored(CurrentUserUri.CURRENT_USER, "utoken");
        assertEquals("tv@mail.example", standIn.oldUser.userOfToken(utoken));

        CallingApp app = new CallingApp();
        // The listener is registered under an id, as the service would do, so that logOut for that
        // id reports to it.
        UserCenterServiceUtil.getInstance().getListenerList().put("app-4", app);
        UserCenterServiceUtil.getInstance().logOut(RuntimeEnvironment.getApplication(), "app-4");
        StandInApp.await(() -> app.signedOut);
        // After the log-out, the server no longer maps the earlier utoken to any user.
        assertNull(standIn.oldUser.userOfToken(utoken));
    }

    @Test
    public void theAccountScreenShowsTheUserAndItsOrdersAndSignsOut() {
        register("buyer@mail.example", "abcd1234");
        // The account screen must summarize this order as "4.99 EUR", from orderAmount and
        // currency, and the cost list must show its productName.
        Map<String, Object> order = new HashMap<>();
        order.put("productName", "Film pass");
        order.put("orderAmount", "4.99");
        order.put("currency", "EUR");
        order.put("payStatus", "1");
        order.put("payChannelName", "Card");
        standIn.oldUser.addOrder("buyer@mail.example", order);
        signIn("buyer@mail.example", "abcd1234");
        // The account screen is built from the intent that the sign-in started.
        Activity account = Robolectric.buildActivity(UserManagerActivity.class, StandInApp.nextStarted()).setup().get();

        TextView latest = account.findViewById(R.id.latest_pay);
        StandInApp.await(() -> latest.getText().toString().contains("4.99 EUR"));
        // The title is the welcometitle string followed by the email's text before the @.
        assertEquals(account.getString(R.string.welcometitle) + "buyer", ((TextView) account.findViewById(R.id.title)).getText().toString());
        account.findViewById(R.id.view_history).performClick();
        // view_history starts UserCostRecordActivity, and its list must end up holding exactly
        // this one order.
        Activity orders = Robolectric.buildActivity(UserCostRecordActivity.class, StandInApp.nextStarted()).setup().get();
        ListView list = orders.findViewById(R.id.costBill_listView);
        StandInApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView builds the row so that its product_name text can be checked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Film pass", ((TextView) row.findViewById(R.id.product_name)).getText().toString());

        account.findViewById(R.id.more_information).performClick();
        // Idling runs whatever the more_information click posted to the main thread before
        // sign_out is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.sign_out).performClick();
        // Sign-out first asks for confirmation; pressing ok in that dialog leads to the current
        // user's utoken being cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StandInApp.await(() -> stored(CurrentUserUri.CURRENT_USER, "utoken") == null);
    }

    @Test
    public void backOnTheAccountScreenWhileItsProfileLoadsAsksToExit() {
        // The three-argument register is used so that the UserManagerActivity start intent is not
        // consumed and can build the screen below.
        register(new Intent(), "early@mail.example", "abcd1234");
        // as the welcome screen leaves it for a user signed in before
        Constant.isFromLogin = false;
        Activity account = Robolectric.buildActivity(UserManagerActivity.class, StandInApp.nextStarted()).setup().get();

        // Back is pressed directly after setup, and the latest dialog must be the exit
        // confirmation.
        account.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(account.getString(R.string.exit_confirm_text), ((TextView) exit.findViewById(R.id.tip)).getText().toString());
    }

    @Test
    public void theSignInScreenRecreatedHoldsOneScreen() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        // Either view shows the first screen, depending on whether the history has entries;
        // waiting for one of them covers both cases.
        StandInApp.await(() -> login.get().findViewById(R.id.log_name) != null || login.get().findViewById(R.id.scroll_view) != null);

        // recreate destroys the activity and builds it again from its saved state, so fragments
        // restored by the manager meet whatever onCreate adds.
        login.recreate();
        StandInApp.idle(1000);
        // Only fragments in the R.id.fragment container are counted; a restored fragment alongside
        // a newly added one would make the count 2.
        assertEquals(1, login.get().getSupportFragmentManager().getFragments().stream()
                .filter(screen -> screen.getId() == R.id.fragment).count());
    }

    @Test
    public void aSignOutRightAfterASignInIsNotUndoneByTheSignInsWrite() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserId("quick");
        user.setEmail("quick@mail.example");
        // The insert and the delete are issued back to back with no wait, so both can be pending
        // on writing threads at the same time.
        SqliteUtils.insertCurrentUser(app, user);
        SqliteUtils.deleteCurrentUserFromTable(app);

        StandInApp.idle(1000);
        assertNull(stored(CurrentUserUri.CURRENT_USER, "email"));
    }

    @Test
    public void atBootTheOldTokenIsRefreshedOrTheRefusedUserDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        register("boot@mail.example", "abcd1234");
        // Both tokens are kept from registration: the utoken to detect the refresh, and the rtoken
        // to put back later.
        String utoken = stored(CurrentUserUri.CURRENT_USER, "utoken");
        String rtoken = stored(CurrentUserUri.CURRENT_USER, "rtoken");

        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The refresh is done once the stored utoken differs from the one saved, and the server
        // must map the new one to the same email.
        StandInApp.await(() -> !utoken.equals(stored(CurrentUserUri.CURRENT_USER, "utoken")));
        String refreshed = stored(CurrentUserUri.CURRENT_USER, "utoken");
        assertEquals("boot@mail.example", standIn.oldUser.userOfToken(refreshed));

        // the refresh token it had before, which the refresh used up
        SqliteUtils.updateToken(app, stored(CurrentUserUri.CURRENT_USER, "userId"), refreshed, rtoken);
        // updateToken is not read back at once, so the test waits until the used-up rtoken is in
        // the row before the second boot.
        StandInApp.await(() -> rtoken.equals(stored(CurrentUserUri.CURRENT_USER, "rtoken")));
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The second refresh is refused, and the user has to disappear from both the current-user
        // and the history tables.
        StandInApp.await(() -> stored(CurrentUserUri.CURRENT_USER, "utoken") == null
                && stored(CurrentUserUri.USER_HISTORY, "userId") == null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUpdateCheckHandsTheDownloadToTheInstallerOnlyWhenItsMd5Matches() {
        Application app = RuntimeEnvironment.getApplication();
        // the data partition whose free space the check measures: this test's own folder
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", app.getFilesDir());
        // StatFs for that folder reports 1,000,000 blocks with 500,000 free and 500,000 available,
        // which is the space the check measures.
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        // This is a single instance per app; mUpgradeDialog, downloadProgress and update_key are
        // read directly from it.
        UpDataAppforService update = UpDataAppforService.getInstance(app);

        // Fetching the upgrade plan shows mUpgradeDialog, and button1 starts the download.
        update.getUpdateInfoThread();
        StandInApp.await(() -> update.mUpgradeDialog != null && update.mUpgradeDialog.isShowing());
        update.mUpgradeDialog.findViewById(R.id.button1).performClick();
        Intent[] installer = {null};
        // The assignment inside the lambda keeps the service intent that the poll found, so it can
        // be checked below.
        StandInApp.await(() -> (installer[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("com.ralsadex.packageinstaller.service.renew.PackageInstallerService", installer[0].getAction());
        // The download is saved as new_vod.apk in this test's files folder.
        assertTrue(new File(app.getFilesDir(), "new_vod.apk").length() > 0);
        // The install result names this app's package, with error set to the value written here.
        // The receiver must delete the apk and show apk_update_successed with "1.0".
        new AppInstallReceiver().onReceive(app, new Intent("com.android.packageinstaller.PackageInstall.renew")
                .putExtra("packagename", app.getPackageName()).putExtra("error", "sucessful"));
        assertFalse(new File(app.getFilesDir(), "new_vod.apk").exists());
        assertEquals(app.getString(R.string.apk_update_successed, "1.0"), ShadowToast.getTextOfLatestToast());

        ((Map<String, Object>) standIn.oldUser.upgradePlan().get("upgradeFile")).put("md5", "00000000000000000000000000000000");
        update.getUpdateInfoThread();
        StandInApp.await(() -> update.mUpgradeDialog.isShowing());
        // Progress is reset so that reaching 100 below comes from the second download, not the
        // first.
        update.downloadProgress = 0;
        update.mUpgradeDialog.findViewById(R.id.button1).performClick();
        // The second run takes the new md5 into update_key and downloads fully. After the main
        // looper idles, no installer service may be started this time.
        StandInApp.await(() -> "00000000000000000000000000000000".equals(update.update_key) && update.downloadProgress == 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void signingOutThroughTheServiceUtilTellsTheCallingApp() {
        register("caller@mail.example", "abcd1234");
        CallingApp app = new CallingApp();
        // app-1 is the id that logOut is called with, so this listener receives the result.
        UserCenterServiceUtil.getInstance().getListenerList().put("app-1", app);

        UserCenterServiceUtil.getInstance().logOut(RuntimeEnvironment.getApplication(), "app-1");

        StandInApp.await(() -> app.signedOut);
        // The signed-out state is also visible locally, with the current user's utoken gone.
        assertTrue(stored(CurrentUserUri.CURRENT_USER, "utoken") == null);
    }

    @Test
    public void signingInForACallingAppTellsItsListenerAndBackAsksFirst() {
        register("player@mail.example", "abcd1234");
        // Clearing the current user makes startLoginPage lead to a real sign-in rather than to an
        // account that is already stored.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CurrentUserUri.CURRENT_USER, null, null);
        CallingApp app = new CallingApp();
        UserCenterServiceUtil.getInstance().getListenerList().put("app-2", app);

        // For caller app-2 this starts LoginActivity; the final false is passed through as it
        // stands.
        UserCenterServiceUtil.getInstance().startLoginPage(RuntimeEnvironment.getApplication(), "app-2", false);
        Intent login = StandInApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity activity = signIn(login, "player@mail.example", "abcd1234");

        StandInApp.await(() -> app.signedIn);
        // Signing in for a calling app notifies its listener and finishes LoginActivity without
        // starting UserManagerActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // A LoginActivity opened afterward by itself still asks for confirmation on back.
        Activity other = history(new Intent());
        other.onBackPressed();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tip);
        assertEquals(other.getString(R.string.exit_confirm_text), tip.getText().toString());
    }

    @Test
    public void registeringForACallingAppTellsItsListenerAndEndsTheScreens() {
        CallingApp app = new CallingApp();
        UserCenterServiceUtil.getInstance().getListenerList().put("app-3", app);
        UserCenterServiceUtil.getInstance().startLoginPage(RuntimeEnvironment.getApplication(), "app-3", false);
        Activity login = history(StandInApp.nextStarted());
        // On the login screen, regist opens the registration form for the same caller.
        login.findViewById(R.id.regist).performClick();

        Activity form = register(StandInApp.nextStarted(), "joiner@mail.example", "abcd1234");

        // Completion notifies the listener and finishes both the form and the login screen, and no
        // other activity is started.
        StandInApp.await(() -> app.signedIn && form.isFinishing() && login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOldBaseScreenShowsDeviceIdsTheNetworkStateAndFinishesOnTheBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(PrivacyActivity.class, StandInApp.fromAnotherApp(PrivacyActivity.class)).setup().get();
        // Five MENU key presses make the screen show a toast whose text contains "DeviceId".
        for (int i = 0; i < 5; i++) {
            screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DeviceId"));

        // NoConnectView holds its view in a static field, and Robolectric keeps statics between
        // tests, so the field is cleared here.
        ReflectionHelpers.setStaticField(NoConnectView.class, "mView", null);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The active network info is saved before being set to null, so that connectivity can be
        // restored below.
        shadowOf(network).setActiveNetworkInfo(null);
        new ConnectChangeBraodcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Dialog noConnection = ShadowDialog.getLatestDialog();
        // With no active network, the connectivity broadcast shows the no-connection dialog.
        assertTrue(noConnection.isShowing());
        shadowOf(network).setActiveNetworkInfo(connected);
        new ConnectChangeBraodcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Once the saved info is restored and the broadcast is sent again, the same dialog object
        // is hidden.
        assertFalse(noConnection.isShowing());

        app.sendBroadcast(new Intent("finishActivities"));
        // The broadcast is delivered only when the main looper idles, and only then does the
        // screen finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** The listener a calling app registers (as the older service put it in the util's list). */
    private static class CallingApp extends IUserCenterListener.Stub {
        /**
         * These flags are volatile so that a value set by a callback on another thread is seen by
         * await's polling on the test thread.
         */
        volatile boolean signedIn;
        volatile boolean signedOut;

        @Override public void userDetail(String userInfo) { }
        @Override public void onPaySuccess() { }
        @Override public void onPayFail(String failReason) { }
        @Override public void onLoginSuccess() {
            signedIn = true;
        }
        @Override public void onLoginFail() { }
        @Override public void onLogoutSuccess() {
            signedOut = true;
        }
        @Override public void onLogoutFail() { }
    }

    /**
     * Through RegisterActivity opened by itself: the code, then the form; its success dialog ends
     * the screen and opens the user manager.
     */
    private static void register(String account, String password) {
        // The two-argument form also consumes the UserManagerActivity start intent and checks that
        // the form finished; tests that need that intent call the three-argument form instead.
        Activity activity = register(new Intent(), account, password);
        assertEquals(UserManagerActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static Activity register(Intent intent, String account, String password) {
        // StandInApp.registerOnOldScreen fills the screens. Waiting for both the current-user
        // email and a history row lets later reads and the earlier-accounts list see the account.
        Activity activity = StandInApp.registerOnOldScreen(standIn, intent, account, password);
        StandInApp.await(() -> account.equals(stored(CurrentUserUri.CURRENT_USER, "email"))
                && inHistory(account));
        return activity;
    }

    /** Through LoginActivity's password form, reached through the history's last entry when it shows. */
    private static Activity signIn(String account, String password) {
        return signIn(new Intent(), account, password);
    }

    private static Activity signIn(Intent intent, String account, String password) {
        Activity activity = history(intent);
        // When LoginActivity opens on the earlier-accounts list, the last child of the first row
        // is clicked to reach the password form. The main looper is then idled, and the test waits
        // until log_name exists.
        if (activity.findViewById(R.id.log_name) == null) {
            ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
            row.getChildAt(row.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            StandInApp.await(() -> activity.findViewById(R.id.log_name) != null);
        }
        type(activity, R.id.log_name, account);
        type(activity, R.id.log_password, password);
        // The click starts the sign-in, and the activity is returned without waiting, so each
        // caller waits for its own outcome.
        activity.findViewById(R.id.logbut).performClick();
        return activity;
    }

    /** LoginActivity once it shows its form or the earlier accounts. */
    private static Activity history(Intent intent) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        StandInApp.await(() -> activity.findViewById(R.id.log_name) != null || activity.findViewById(R.id.scroll_view) != null);
        return activity;
    }

    /**
     * A column of the table's last row, or null, read through the provider: SqliteUtils' own reads
     * close the database its writing threads share.
     */
    private static String stored(Uri table, String column) {
        // The query runs through the provider with no selection, and try-with-resources closes the
        // cursor on every return.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            // moveToLast picks the newest row, and an empty table gives null. A column name the
            // table lacks throws from getColumnIndexOrThrow.
            return row.moveToLast() ? row.getString(row.getColumnIndexOrThrow(column)) : null;
        }
    }

    private static boolean inHistory(String email) {
        // The history rows are filtered by email with a bound argument, and any matching row
        // counts.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CurrentUserUri.USER_HISTORY, null, "email=?", new String[]{email}, null)) {
            return rows.getCount() > 0;
        }
    }

    private static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        // A missing field fails here as an assertion, before setText would throw a
        // NullPointerException.
        assertNotNull(field);
        field.setText(text);
    }

}

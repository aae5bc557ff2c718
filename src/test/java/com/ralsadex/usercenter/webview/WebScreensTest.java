/*
 * Opens the web screens through Robolectric controllers, in the application that StandInApp starts
 * once for the class. The tests cover loading, URL refusal, back handling, process shutdown, the
 * legal page's query rewrite, the JavaScript bridge and broadcast events. Every screen is built
 * through controller, which records it in opened, and closeScreens destroys those still alive and
 * clears the stored user after each test. Helpers fetch the WebView and the showing CompatDialog.
 * Others fetch the last evaluated script and decrypt the sealed argument inside it.
 */
package com.ralsadex.usercenter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.background.services.aidl.ThirdAppBroadcaster;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.webview.bridge.JsBridge;
import com.ralsadex.usercenter.webview.process.WebProcessManager;
import com.ralsadex.usercenter.webview.safe.SafeParamCipher;

import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The web screens as the app opens them (the deep link through the package manager, the home
 * screen's URL handler, LegalWebActivity.start) in its own Application: what loads, what is
 * refused, the JavaScript bridge and the events the page is told of, and the end of the web
 * process. Robolectric's WebView runs no script: the bridge is called as the page's script calls
 * it, and what the WebView is told to evaluate is read back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebScreensTest {
    /**
     * An https page on the allowed host; its previewBg query value is what the window background
     * is later tagged with.
     */
    private static final String PAGE = "https://api.usercenter.example/h5/activity?previewBg=c:FF0000";
    /**
     * Shared by the whole class; started in startStandIn and stopped in stopStandIn.
     */
    private static StandInServer standIn;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen a test built, so closeScreens can destroy them even when an assertion fails
     * midway.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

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

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : opened) {
            // Only screens not yet destroyed are closed, since some tests destroy theirs
            // themselves.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // The stored user is shared across tests, so it is cleared after each one.
        UserInfoStore.clearCurrentUser(app);
    }

    @Test
    public void aDeepLinkToAWhitelistedHttpsPageLoadsItInTheWebProcessOnItsPreviewBackground() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tclouc://com.ralsadex.usercenter/webview?url=" + Uri.encode(PAGE)));
        // Resolving through the package manager exercises the manifest's intent filter for the
        // tclouc link and shows the target activity runs in the separate :webview process.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(app.getPackageName() + ":webview", resolved.activityInfo.processName);

        // The component is pinned to the resolved activity so controller builds that class
        // directly.
        Activity screen = open(link.setComponent(
                new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name)));

        // The page URL is loaded exactly as given in the link.
        assertEquals(PAGE, shadowOf(webView(screen)).getLastLoadedUrl());
        assertNull(errorDialog());
        // The decor background is a TaggedDrawable carrying the previewBg value read from the page
        // URL.
        TaggedDrawable background = (TaggedDrawable) screen.getWindow().getDecorView().getBackground();
        assertEquals("c:FF0000", background.getPreviewBg());
    }

    @Test
    public void anHttpPageFromTheHomeScreenAndAPageOnAnotherHostShowTheErrorDialogInstead() {
        // The home screen's handler accepts the http URL and starts a screen, which then refuses
        // it: nothing loads and the error dialog shows the unsafe-scheme message.
        assertTrue(new ThirdAppLauncher(app).startByHandler("http://api.usercenter.example/h5/activity"));
        Activity home = open(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(webView(home)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.webview_error_url_message_unsafe_scheme),
                errorDialog().getContentText().getText().toString());

        // This intent has no component, so controller resolves it; the host
        // api.usercenter.example.net is refused even though it starts with the allowed host's
        // name.
        Activity other = open(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "tclouc://com.ralsadex.usercenter/webview?url=" + Uri.encode("https://api.usercenter.example.net/h5"))));
        assertNull(shadowOf(webView(other)).getLastLoadedUrl());
        CompatDialog refused = errorDialog();
        assertEquals(app.getString(R.string.webview_error_url_message_unsafe_host),
                refused.getContentText().getText().toString());
        // The dialog's negative button finishes the refused screen.
        refused.getNegativeButton().performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheNoNetworkViewThatRetriesAndBackWalksThePageHistory() {
        Activity screen = open(new Intent(app, WebViewActivity.class).putExtra("url", PAGE));
        WebView web = webView(screen);
        View noNetwork = screen.findViewById(R.id.no_network_view);

        // The WebViewClient is called directly, as the WebView would call it on a host-lookup
        // failure; the screen then shows the no-network view in place of the WebView.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertNotEquals(View.VISIBLE, web.getVisibility());
        // Try again reloads the page exactly once.
        screen.findViewById(R.id.btn_try_again).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // With two history entries the first back goes back within the page and hides the
        // no-network view instead of closing; the second back, with one entry left, finishes the
        // screen.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory("https://api.usercenter.example/h5/detail");
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyTheLastWebScreenToCloseEndsTheWebProcess() {
        // a fresh web process: no screens left over from other tests in this JVM's one set of statics
        ((List<?>) ReflectionHelpers.getField(WebProcessManager.getInstance(), "activityRefs")).clear();
        // With two web screens open, destroying the first must leave the process running.
        ActivityController<? extends Activity> first = controller(new Intent(app, WebViewActivity.class).putExtra("url", PAGE));
        LegalWebActivity.start(app, PAGE);
        ActivityController<? extends Activity> legal = controller(shadowOf(app).getNextStartedActivity());
        // LegalWebActivity is declared in the same :webview process, so it counts toward the same
        // set of open screens.
        assertEquals(app.getPackageName() + ":webview", processOf(LegalWebActivity.class));

        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowProcess records kill requests for the test's own pid; there is none yet because
        // the legal screen is still open.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        legal.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the last screen, then idling for whatever it posts, kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theLegalPageLoadsWithTheDevicesLanguageAndRegionInPlaceOfTheGivenOnes() {
        // The region parameter comes from this system setting, with the case it was set in.
        Settings.System.putString(app.getContentResolver(), "tcl_sys_country_code", "DE");
        // Trace: lang=xx is replaced and v=2 kept, so the loaded URL has one lang=en,
        // language=en-US from Robolectric's default en-US locale, and region=DE from the setting
        // above.
        LegalWebActivity.start(app, "https://api.usercenter.example/legal/terms?lang=xx&v=2");
        Activity screen = open(shadowOf(app).getNextStartedActivity());

        Uri loaded = Uri.parse(shadowOf(webView(screen)).getLastLoadedUrl());
        assertEquals("/legal/terms", loaded.getPath());
        assertEquals("2", loaded.getQueryParameter("v"));
        // getQueryParameters returns every value, which shows the given lang was replaced rather
        // than a second one appended.
        assertEquals(List.of("en"), loaded.getQueryParameters("lang"));
        assertEquals("en-US", loaded.getQueryParameter("language"));
        assertEquals("DE", loaded.getQueryParameter("region"));
    }

    @Test
    public void theBridgeAnswersThePageWithTheStoredUsersIdSealed() {
        UserInfo user = new UserInfo();
        user.setUserId("user-4711");
        StandInApp.save(user);
        Activity screen = open(new Intent(app, WebViewActivity.class).putExtra("url", PAGE));
        // The object registered under jsCallJava is fetched and called directly, as the page's
        // script would call it.
        JsBridge bridge = (JsBridge) shadowOf(webView(screen)).getJavascriptInterface("jsCallJava");

        String sealed = bridge.getUserId();

        // The returned id differs from the plain one and decrypts back to it with the shared
        // SafeParamCipher.
        assertNotEquals("user-4711", sealed);
        assertEquals("user-4711", SafeParamCipher.getInstance().decrypt(sealed));
    }

    @Test
    public void thePagesSignInCallOpensTheSignInWithItsSourceUnlessAUserIsSignedIn() {
        Activity screen = open(new Intent(app, WebViewActivity.class).putExtra("url", PAGE));
        JsBridge bridge = (JsBridge) shadowOf(webView(screen)).getJavascriptInterface("jsCallJava");

        // The page's argument is sealed with the same cipher; its sourceId of 3 must be carried
        // into the sign-in intent.
        bridge.login(SafeParamCipher.getInstance().encrypt("{\"sourceId\":3}"));
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralsadex.usercenter.activity.WelActivity",
                app.getPackageManager().resolveActivity(signIn, 0).activityInfo.name);
        assertEquals(3, signIn.getIntExtra("sourceId", 0));
        assertTrue(signIn.getBooleanExtra("noShowUserCenter", false));

        UserInfo user = new UserInfo();
        user.setUserId("user-4711");
        // With a stored user whose login state is "1", the no-argument login starts no activity.
        user.setLoginState("1");
        StandInApp.save(user);
        bridge.login();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInTokenRefreshSignOutAndNetworkLossReachThePage() throws Exception {
        Activity screen = open(new Intent(app, WebViewActivity.class).putExtra("url", PAGE));
        WebView web = webView(screen);
        UserInfo user = new UserInfo();
        user.setUserId("user-4711");
        user.setNickName("Viewer");

        // Each event goes out as a broadcast and, after the main looper runs, reaches the page as
        // a javascript: call; opened decrypts its sealed argument.
        ThirdAppBroadcaster.sendLoginBroadcast(user, null, app);
        JSONObject signedIn = new JSONObject(opened(evaluated(web, "onLoginSuccess")));
        assertEquals("user-4711", signedIn.getString("userId"));
        assertEquals("Viewer", signedIn.getString("userName"));

        // The token refresh hands the new token to the page as the sealed argument.
        app.sendBroadcast(new Intent(BroadcastActions.refreshTokenAction).putExtra(BroadcastActions.tokenKey, "token-2"));
        assertEquals("token-2", opened(evaluated(web, "onTokenRefreshed")));

        ThirdAppBroadcaster.sendLogoutBroadcast(null, app);
        // Logout carries no argument, so the whole script is compared.
        assertEquals("javascript:onLogoutSuccess()", evaluated(web, "onLogoutSuccess"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast reports false to the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("false", opened(evaluated(web, "onNetworkConnectChanged")));
    }

    private Activity open(Intent intent) {
        return controller(intent).get();
    }

    /** Opens the screen the intent names, or the one the package manager resolves it to. */
    private ActivityController<? extends Activity> controller(Intent intent) {
        // Intents without a component, such as deep links, are resolved through the manifest the
        // way the system would pick the activity.
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        try {
            // The class is loaded by name so the controller is typed to it; an unknown class fails
            // the test as an AssertionError.
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible
            // before it is recorded.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            opened.add(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String processOf(Class<? extends Activity> screen) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).processName;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.web_view);
    }

    private static CompatDialog errorDialog() {
        // Null unless the latest dialog is a CompatDialog that is still showing, so a dialog
        // dismissed earlier never counts.
        return ShadowDialog.getLatestDialog() instanceof CompatDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (CompatDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** The script the page was last told to run, after the main looper handed the event on: the call to function. */
    private static String evaluated(WebView web, String function) {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The script itself is the failure message, so a mismatch shows what was actually
        // evaluated.
        assertTrue(script, script.startsWith("javascript:" + function + "("));
        return script;
    }

    /** What the page's script opens from the sealed argument of its call. */
    private static String opened(String script) {
        // Takes the text between the first ( followed by a quote and the last quote followed by );
        // for javascript:f("X") that is X.
        String sealed = script.substring(script.indexOf("(\"") + 2, script.lastIndexOf("\")"));
        return SafeParamCipher.getInstance().decrypt(sealed);
    }
}

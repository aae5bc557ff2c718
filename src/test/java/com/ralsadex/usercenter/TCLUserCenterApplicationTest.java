package com.ralsadex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.utils.common.Utils;
import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.init.tasks.CrashInitTask;
import com.ralsadex.usercenter.webview.WebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import bi.com.tcl.bi.DataReport;
import standin.StandInServer;

/**
 * The Application the manifest names, created by Robolectric with the host setting pointing at the
 * stand-in server: its start-up tasks leave the app configured against that server.
 * Native graphics give the test a Robolectric sandbox (class loader) of its own, as a fresh process
 * is: the once-a-process state the start sets up (DataReport's thread, the BI hosts, PlatformInfo)
 * is neither left over from other test classes nor left to them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCLUserCenterApplicationTest {
    private static StandInServer standIn;
    /**
     * Saved here because the start installs CrashInitTask.CrashHandler as the JVM default, as the
     * test asserts. stopStandIn puts the saved handler back so later classes in the same JVM do
     * not inherit it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInServer.start();
        standIn.trustInThisJvm();
        System.setProperty(BaseUrls.HOST_PROPERTY, standIn.baseUrl());
        // The test expects PlatformInfo.sn() to return exactly this value.
        System.setProperty("device.sn", "SN-START");
        standIn.account.addClient(BaseUrls.getClientId(), BaseUrls.getClientSecret());
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void stopStandIn() {
        // The handler and both properties are JVM-wide, so they are restored or cleared before the
        // next test class runs.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        System.clearProperty(BaseUrls.HOST_PROPERTY);
        System.clearProperty("device.sn");
        standIn.stop();
    }

    @Test
    public void startRunsEveryTaskAgainstTheHostSetting() {
        TCLUserCenterApplication app = (TCLUserCenterApplication) RuntimeEnvironment.getApplication();
        String base = standIn.baseUrl() + "/";

        assertSame(app, TCLUserCenterApplication.getInstance());
        // TclThemeInitTask: the kit's theme attributes resolve in the Application's theme
        assertTrue(app.getTheme().resolveAttribute(com.ralsadex.uicompat.R.attr.element_tcl_corners_size, new TypedValue(), true));
        // UtilsCommonInitTask
        assertSame(app, Utils.getApp());
        // TStartHelperInitTask: a URL handed to the launcher opens the app's web page
        assertTrue(new ThirdAppLauncher(app).startByHandler("https://page.example/a"));
        // getNextStartedActivity consumes the intent the launcher just started, so it is read
        // exactly once here.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://page.example/a", page.getStringExtra("url"));
        // PlatformInfoInitTask: the device's values, not the no-op ones
        assertEquals("SN-START", PlatformInfo.getInstance().sn());
        // HttpCoreInitTask
        assertEquals(base, HttpCore.getInstance().getRetrofit().baseUrl().toString());
        assertTrue(HttpCore.getInstance().isEnableSignCheck());
        assertTrue(HttpCore.getInstance().getWhiteList().contains(standIn.baseUrl() + "/vip/v1/agreement/get"));
        // CrashInitTask
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashInitTask.CrashHandler);
        // TclAccountSdkInitTask: the SDK is set up against the setting's host and fetches its key there
        assertEquals(base, TclAccountSdk.getInstance().getServerUrl());
        assertEquals(Integer.parseInt(BaseUrls.getClientId()), TclAccountSdk.getInstance().getClientId());
        assertTrue(TclAccountSdk.getInstance().isEncryptOpen());
        // The key is fetched asynchronously, so the loop idles the main looper until the key is
        // non-empty, with a 10-second wall-clock limit. idle() runs only tasks already due and
        // does not move the clock; the loop does not sleep.
        long end = System.currentTimeMillis() + 10000;
        while (TclAccountSdk.getInstance().getEncryptHelper().getRSA_PUBLIC_KEY().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no public key from the stand-in");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // DataReportInitTask
        assertNotNull(ReflectionHelpers.getStaticField(DataReport.class, "workHandler"));
        // MediaCacheInitTask
        assertEquals(new File(app.getCacheDir(), "u_media_cache"), CacheManager.getInstance().getCacheDir());
    }
}

/*
 * Runs LegalPresenter against a local MockWebServer to show that BaseUrls.HOST_PROPERTY redirects
 * content requests. The test points the property at the server and initializes PlatformInfo, Utils
 * and HttpCore in that order. It then loads the legal text and pumps the main looper until a view
 * callback fires or ten seconds pass. Finally it checks the parsed LegalBean fields, the path the
 * server received and that BaseUrls.getJTBaseUrl now equals the server address.
 */
package com.ralsadex.usercenter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.utils.common.Utils;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.model.LegalBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.LegalView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The host setting: with it, a content request (the legal text) goes to this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegalPresenterTest {

    /**
     * A new server for each test instance; tearDown shuts it down and clears the host property so
     * later tests go back to the default host.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(BaseUrls.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void theLegalTextComesFromTheServerTheSettingNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.start();
        // The body is the envelope the presenter parses: success, code, msg and a data object
        // whose version, popup and legalText are asserted below.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"version\":\"3\",\"popup\":1,\"legalText\":\"Terms\",\"privacyNoticeURL\":\"https://api.usercenter.example/p\"}}"));
        String base = "http://127.0.0.1:" + server.getPort();
        // Set before PlatformInfo.init and HttpCore.initialize, so the base URL computed from it
        // already names the local server.
        System.setProperty(BaseUrls.HOST_PROPERTY, base);
        PlatformInfo.getInstance().init(app);
        Utils.init(app);
        // Reset first so initialize builds against the base URL given here rather than keeping one
        // left by an earlier test.
        HttpCore.getInstance().setRetrofit(null);
        HttpCore.getInstance().initialize(BaseUrls.getLanguageBaseUrl());
        // Single-element arrays let the anonymous view write results that the test thread reads
        // after the loop.
        final LegalBean[] received = new LegalBean[1];
        final String[] error = new String[1];

        new LegalPresenter(new LegalView() {
            @Override
            public void onLegalSuccess(LegalBean legalBean) {
                received[0] = legalBean;
            }

            @Override
            public void onLegalError(String e) {
                error[0] = e;
            }
        }).loadLegal(app);
        // Callbacks reach the view through the main looper, which Robolectric runs only when told
        // to idle, so the loop idles it every 10 ms until success, error or the ten-second
        // deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (received[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNull(error[0]);
        assertEquals("Terms", received[0].getData().getLegalText());
        assertEquals(1, received[0].getData().getPopup());
        assertEquals("3", received[0].getData().getVersion());
        // takeRequest waits up to five seconds for the recorded request; its path shows the
        // presenter's endpoint joined onto the configured base.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/usercenter/v1/legal", request.getPath());
        // The trailing slash, if any, is stripped so the configured base can be compared with the
        // bare server address.
        assertEquals(base, BaseUrls.getJTBaseUrl().replaceAll("/$", ""));
    }
}

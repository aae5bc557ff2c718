package com.ralsadex.ff.component.core.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.ff.component.core.http.core.exception.StatusCodeException;
import com.ralsadex.ff.component.utils.common.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** An app API call: a BaseApi built and run by ApiExecutor through HttpCore, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCoreTest {

    public static class Bean {
        String name;
        int age;
    }

    interface EchoService {
        @POST
        Flowable<Bean> request(@Url String url, @Body RequestBody body);
    }

    /** Posts {"q":1} to host + path, the way the app's Api* classes do. */
    static class EchoApi extends BaseApi<Bean> {
        private final String path;

        EchoApi(String host, String path) {
            setHost(host);
            this.path = path;
        }

        @Override
        public Flowable<Bean> build() {
            return createApi(EchoService.class).request(getUrl(getHost(), path), getJsonBody("{\"q\":1}"));
        }
    }

    /** What reached the subscriber, and on which looper. */
    static class Result extends ApiSubscriber<Bean> {
        Bean bean;
        Throwable error;
        Looper looper;

        @Override
        public void onNext(Bean bean) {
            this.bean = bean;
            looper = Looper.myLooper();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            looper = Looper.myLooper();
        }
    }

    private MockWebServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        host = "http://127.0.0.1:" + server.getPort();
        HttpCore.getInstance().setRetrofit(null);
        // An earlier test class's app start (HttpCoreInitTask) may have left signing on.
        HttpCore.getInstance().enableSignCheck(false);
        HttpCore.getInstance().initialize(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        HttpCore.getInstance().enableSignCheck(false);
        HttpCore.getInstance().getWhiteList().clear();
        server.shutdown();
    }

    private Result run(BaseApi<Bean> api) throws InterruptedException {
        Result result = new Result();
        ApiExecutor.execute(api.build(), result);
        long end = System.currentTimeMillis() + 10_000;
        while (result.looper == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void postsJsonAndDeliversTheParsedBeanOnTheMainLooper() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"tv\",\"age\":3}"));

        Result result = run(new EchoApi(host, "/v1/echo"));

        assertNull(result.error);
        assertEquals("tv", result.bean.name);
        assertEquals(3, result.bean.age);
        assertSame(Looper.getMainLooper(), result.looper);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("{\"q\":1}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertNull(request.getHeader("XTCL-Authorization"));
    }

    @Test
    public void signsRequestsWithTheAppKeyAndLeavesWhitelistedUrlsUnsigned() throws Exception {
        HttpCore.getInstance().enableSignCheck(true);
        HttpCore.getInstance().setAppInfo("app-id", "app-secret");
        HttpCore.getInstance().getWhiteList().add(host + "/v1/open");
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));

        assertNull(run(new EchoApi(host, "/v1/echo?x=1")).error);
        assertNull(run(new EchoApi(host, "/v1/open")).error);

        RecordedRequest signed = server.takeRequest(5, TimeUnit.SECONDS);
        String nonce = signed.getHeader("XTCL-nonce");
        String timestamp = signed.getHeader("XTCL-Timestamp");
        assertNotNull(nonce);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), signed.getHeader("XTCL-App"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) < 60);
        String headers = "content-type:" + signed.getHeader("Content-Type").toLowerCase()
                + ";host:" + signed.getHeader("Host").toLowerCase() + ";xtcl-nonce:" + nonce + ";";
        String canonical = "POST\nx=1\n/v1/echo\n" + headers + "\n"
                + b64(sha256("{\"q\":1}".getBytes(StandardCharsets.UTF_8)));
        String toSign = "TCL1-HMAC-SHA256\n" + timestamp + "\n" + b64(sha256(canonical.getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("app-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        assertEquals("TCL1-HMAC-SHA256 Credential=app-id,SignedHeaders=content-type;host;xtcl-nonce;,Signature="
                        + b64(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8))),
                signed.getHeader("XTCL-Authorization"));

        RecordedRequest open = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/open", open.getPath());
        assertNull(open.getHeader("XTCL-Authorization"));
        assertNull(open.getHeader("XTCL-nonce"));
    }

    @Test
    public void aNon2xxReplyReachesOnErrorAsStatusCodeException() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"name\":\"x\"}"));

        Result result = run(new EchoApi(host, "/v1/echo"));

        assertNull(result.bean);
        assertTrue(String.valueOf(result.error), result.error instanceof StatusCodeException);
        assertTrue(result.error.getMessage().contains("503"));
        assertSame(Looper.getMainLooper(), result.looper);
    }

    @Test
    public void doubleSlashesInThePathAreFolded() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));

        assertNull(run(new EchoApi(host, "//v1//echo")).error);

        assertEquals("/v1/echo", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

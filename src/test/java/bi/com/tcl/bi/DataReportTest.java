package bi.com.tcl.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A BI event reported through CommonBIFactory reaches the data-report collector, sent by NetWorkManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataReportTest {

    private final MockWebServer collector = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Const.HOST_PROPERTY);
        collector.shutdown();
    }

    @Test
    public void reportedEventReachesTheCollector() throws Exception {
        collector.enqueue(new MockResponse().setBody("{\"returnCode\":\"200\",\"returnMessage\":\"ok\"}"));
        collector.start();
        System.setProperty(Const.HOST_PROPERTY, "http://127.0.0.1:" + collector.getPort());
        Application app = RuntimeEnvironment.getApplication();

        DataReport.setContext(app).init();
        // More events than NETWORK_SEND_MIN_COUNTS: the batch goes out at once, not after the period.
        for (int i = 0; i <= Const.NETWORK_SEND_MIN_COUNTS; i++) {
            MixedCommonBI click = CommonBIFactory.createClickBI();
            click.setPage("home");
            click.setPosition(0, i);
            click.report();
        }

        RecordedRequest request = collector.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the collector", request);
        assertEquals("POST " + Const.URL_PORT + " HTTP/1.1", request.getRequestLine());
        Map<String, String> form = new HashMap<>();
        for (String field : request.getBody().readUtf8().split("&")) {
            String[] kv = field.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(app.getPackageName(), new JSONObject(form.get("basicInfo")).getString("packageName"));
        JSONObject first = new JSONObject(new JSONArray(form.get("dataInfo")).getString(0));
        assertEquals("click", first.getString("event_type"));
        assertEquals("home", first.getString("page"));
        assertEquals("0,0", first.getString("position"));
    }
}

/*
 * Exercises the report path end to end. The test starts StandInServer and points the report host
 * at it through a system property. It then initialises DataReport and reports enough click events
 * to force an immediate batch. Finally it reads what the server collected and checks the basic
 * info and the first event.
 */
package bi.com.tcl.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import standin.ReportCollector;
import standin.StandInServer;

/**
 * A BI event reported through CommonBIFactory reaches the data-report collector of the stand-in
 * server, sent over HTTPS by NetWorkManager. Conscrypt is off, as for the other stand-in tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DataReportTest {

    /**
     * Created inside the test and stopped in tearDown, after the host property is cleared.
     */
    private StandInServer standIn;

    @After
    public void tearDown() {
        // Cleared so that a later test in the same JVM does not pick up this server's address.
        System.clearProperty(Const.HOST_PROPERTY);
        standIn.stop();
    }

    @Test
    public void reportedEventReachesTheCollector() throws Exception {
        standIn = StandInServer.start();
        // Makes this JVM accept the server's certificate, which the HTTPS send needs.
        standIn.trustInThisJvm();
        // Set before DataReport.init, so the server's base URL is in place whenever the report
        // host is read.
        System.setProperty(Const.HOST_PROPERTY, standIn.baseUrl());
        Application app = RuntimeEnvironment.getApplication();

        DataReport.setContext(app).init();
        // More events than NETWORK_SEND_MIN_COUNTS: the batch goes out at once, not after the period.
        for (int i = 0; i <= Const.NETWORK_SEND_MIN_COUNTS; i++) {
            MixedCommonBI click = CommonBIFactory.createClickBI();
            click.setPage("home");
            // Each event gets its own position (0,i), so the first one reported reads "0,0", which
            // the last assertion checks.
            click.setPosition(0, i);
            click.report();
        }

        // The assertion below treats an empty list as no report having reached the collector in
        // the time given.
        List<ReportCollector.Report> reports = standIn.reports.reports(1, 10000);
        assertFalse("no report reached the collector", reports.isEmpty());
        assertEquals(app.getPackageName(), reports.get(0).basicInfo.get("packageName").getAsString());
        JsonObject first = reports.get(0).events.get(0);
        assertEquals("click", first.get("event_type").getAsString());
        assertEquals("home", first.get("page").getAsString());
        // Only the first event of the first report is checked, so the batch must keep the order in
        // which the loop reported its events.
        assertEquals("0,0", first.get("position").getAsString());
    }
}

/*
 * Each test fills an order map, hands it to GarnoDex.startPayWithParams from a bare Activity, and
 * records every listener call in results. Robolectric then builds the screens the SDK starts,
 * taken from the caller's or the app's started intents, and the tests drive them with clicks, key
 * presses or WebViewClient calls. One StandInServer serves the whole class, while GarnoDex's
 * merchant credentials are set again before each test. Every test uses its own order number, so
 * gateway state set by markPaid in one test can't affect another.
 */
package com.garnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnodex.ui.CreditCardActivity;
import com.garnodex.ui.MethodsActivity;
import com.garnodex.ui.MResource;
import com.garnodex.ui.WebPayActivity;
import com.ralsadex.usercenter.StandInApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Gateway;
import standin.StandInServer;

/**
 * The payment SDK as its caller runs it: startPayWithParams from an activity of the app, the
 * screens it opens, against the gateway stand-in (which leaves every payment unpaid unless the
 * test marks it paid).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GarnoDexTest {
    private static StandInServer standIn;
    /** What the SDK reported to its listener: data, isError, mapInfo. */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * A new plain Activity for each test. startPayWithParams is called from it, and
     * shadowOf(caller) sees the intents it starts directly.
     */
    private Activity caller;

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
    public void merchant() {
        // GarnoDex is a singleton, so credentials persist between tests. Setting them here undoes
        // the nulls set by the account-in-request test.
        GarnoDex garnoDex = GarnoDex.getInstance();
        garnoDex.setAccount(standIn.gateway.account);
        garnoDex.setTerminal(standIn.gateway.terminal);
        garnoDex.setSecureCode(standIn.gateway.secureCode);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aMissingFieldIsReportedAndNoScreenOpens() {
        Map<String, String> request = order("T-1");
        // One missing required field is enough to fail before any screen opens: one error result,
        // whose desc names the field.
        request.remove("billing_email");
        pay(request);

        assertEquals(1, results.size());
        // Each entry is {data, isError, info}, so index 1 is the error flag and index 2 the info
        // map.
        assertEquals(true, results.get(0)[1]);
        Map<?, ?> info = (Map<?, ?>) results.get(0)[2];
        assertEquals(GarnoDex.OceanErrorCode.OPErrorCodeRequestInvalid, info.get("errorCode"));
        assertEquals("Invalid billing_email field", info.get("desc"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void aMerchantGivingItsAccountOnlyInTheRequestReachesTheMethodList() {
        // Clears the singleton's credentials, so the only account, terminal and secure code come
        // from the request map below.
        GarnoDex.getInstance().setAccount(null);
        GarnoDex.getInstance().setTerminal(null);
        GarnoDex.getInstance().setSecureCode(null);
        Map<String, String> request = order("T-8");
        request.put("account", standIn.gateway.account);
        request.put("terminal", standIn.gateway.terminal);
        request.put("secureCode", standIn.gateway.secureCode);
        pay(request);

        // No listener call and a started MethodsActivity together show that the request's own
        // credentials were accepted.
        assertTrue(results.isEmpty());
        assertEquals(MethodsActivity.class.getName(), StandInApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCardFormRejectsANumberFailingLuhnAndTakesAValidVisa() {
        CreditCardActivity screen = openCardForm("T-2");
        TextView tip = screen.findViewById(id(screen, "card_no_tip"));

        // Differs from a valid Visa number only in the last digit. With 1 the Luhn sum is a
        // multiple of 10; 2 adds 1 to it, so the check fails. The spaces are accepted.
        type(screen, "card_no", "4111 1111 1111 1112");
        screen.findViewById(id(screen, "payButton")).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("This card number is not valid", tip.getText().toString());

        // The same valid number without spaces hides the tip. results stays empty, because fixing
        // the number alone reports nothing to the listener.
        type(screen, "card_no", "4111111111111111");
        screen.findViewById(id(screen, "payButton")).performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aCardPaymentStaysUnpaidAndIsReportedSo() {
        CreditCardActivity screen = openCardForm("T-3");
        payWithAValidCard(screen);
        // The listener is called some time after the click, so the test waits for its first call.
        StandInApp.await(() -> !results.isEmpty());

        assertEquals(true, results.get(0)[1]);
        // An unpaid order is reported as an error with OPErrorCodeResponseInvalid. Its data is the
        // list of gateway replies, which carries payment_status 0.
        assertEquals(GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, ((Map<?, ?>) results.get(0)[2]).get("errorCode"));
        Map<?, ?> reply = ((List<Map<?, ?>>) results.get(0)[0]).get(0);
        assertEquals("0", reply.get("payment_status"));
        assertEquals(Gateway.UNPAID, reply.get("payment_details"));
        // The gateway's own state for T-3 confirms that the order was never marked paid.
        assertEquals("unpaid", standIn.gateway.state("T-3"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCheckReportsAnOrderTheTestMarkedPaid() {
        // Marked paid before the form opens, and no card is ever entered. Opening the form checks
        // the order, and the paid answer reaches the listener on its own.
        standIn.gateway.markPaid("T-4");
        openCardForm("T-4");
        StandInApp.await(() -> !results.isEmpty());

        // isError false together with payment_results "1" is the success case.
        assertEquals(false, results.get(0)[1]);
        assertEquals("1", ((List<Map<?, ?>>) results.get(0)[0]).get(0).get("payment_results"));
    }

    @Test
    public void aCheckAnsweredAfterTheUserPaysIsNotReportedToo() {
        standIn.gateway.markPaid("T-9");
        CreditCardActivity screen = openCardForm("T-9");
        // the first check goes out; its answer waits on the main looper while the user pays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Paying while the first check's answer is still pending; both paths could end in a
        // listener call.
        payWithAValidCard(screen);
        StandInApp.await(() -> !results.isEmpty());

        // Idles 1000 more so that a late second report would have time to land before results are
        // counted.
        StandInApp.idle(1000);
        assertEquals(1, results.size());
    }

    @Test
    public void backOnTheMethodListReportsTheUsersCancel() {
        pay(order("T-5"));
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(MethodsActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the intent the caller started into a real MethodsActivity, so its method list
        // loads.
        MethodsActivity screen = Robolectric.buildActivity(MethodsActivity.class, opened).setup().get();
        ListView list = screen.findViewById(id(screen, "methodsListView"));
        // Waits until the list shows two methods before back is pressed.
        StandInApp.await(() -> list.getAdapter().getCount() == 2);

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GarnoDex.OceanErrorCode.OPErrorCodeUserCancel, ((Map<?, ?>) results.get(0)[2]).get("errorCode"));
        assertEquals(26, shadowOf(screen).getResultCode());
    }

    @Test
    public void aWebPaymentReportsTheOrdersCheckAtTheBackUrlUnpaidThenPaidOnceTheTestMarksIt() {
        WebPayActivity screen = openWebPay("T-6");
        // Reaching backUrl tells the SDK that the gateway page has finished, so it checks the
        // order and reports.
        reachBackUrl(screen);
        StandInApp.await(() -> !results.isEmpty());
        assertEquals(true, results.get(0)[1]);
        assertEquals(Gateway.UNPAID, ((List<Map<?, ?>>) results.get(0)[0]).get(0).get("payment_details"));
        assertTrue(screen.isFinishing());

        // The same order is paid twice: the first report is unpaid, and after markPaid a second
        // page that reaches backUrl reports success. results then holds two entries.
        standIn.gateway.markPaid("T-6");
        reachBackUrl(openWebPay("T-6"));
        StandInApp.await(() -> results.size() == 2);
        assertEquals(false, results.get(1)[1]);
        assertEquals("1", ((List<Map<?, ?>>) results.get(1)[0]).get(0).get("payment_results"));
    }

    @Test
    public void backOnTheWebPaymentPageReportsTheUsersCancel() {
        WebPayActivity screen = openWebPay("T-7");

        // Back on the web page cancels with exactly one result.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, results.size());
        assertEquals(GarnoDex.OceanErrorCode.OPErrorCodeUserCancel, ((Map<?, ?>) results.get(0)[2]).get("errorCode"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Listener calls are added to results in the order they arrive, so tests read the first
     * payment at index 0 and a second at index 1.
     */
    private void pay(Map<String, String> request) {
        GarnoDex.getInstance().startPayWithParams(caller, request,
                (data, isError, info) -> results.add(new Object[]{data, isError, info}));
    }

    /** startPayWithParams with the card method preset opens the card form; opened as the app would. */
    private CreditCardActivity openCardForm(String orderNumber) {
        Map<String, String> request = order(orderNumber);
        // Presetting METHOD_CREDIT_CARD skips the method list: the caller starts
        // CreditCardActivity directly.
        request.put("methods", OceanConfig.METHOD_CREDIT_CARD);
        pay(request);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(CreditCardActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CreditCardActivity.class, opened).setup().get();
    }

    /** startPayWithParams with a web method preset: the method list hands it to the web payment page. */
    private WebPayActivity openWebPay(String orderNumber) {
        Map<String, String> request = order(orderNumber);
        // "Online Banking" is not the card method, so the caller first starts MethodsActivity,
        // which starts WebPayActivity when it is set up.
        request.put("methods", "Online Banking");
        pay(request);
        // Both intents come from StandInApp.nextStarted, because the web page is started by
        // MethodsActivity rather than by the caller.
        Robolectric.buildActivity(MethodsActivity.class, StandInApp.nextStarted()).setup();
        Intent opened = StandInApp.nextStarted();
        assertEquals(WebPayActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(WebPayActivity.class, opened).setup().get();
    }

    /** What the gateway's page does once the payment ends: it sends the browser to the request's backUrl. */
    private static void reachBackUrl(WebPayActivity screen) {
        // Takes the first child of the content frame as the WebView; the cast fails if
        // WebPayActivity lays out its content differently.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Calls the page's WebViewClient directly with the backUrl the SDK stored from the
        // request, as a redirect would, without loading anything.
        shadowOf(page).getWebViewClient().onPageStarted(page, GarnoDex.getInstance().getReqInfoValue("backUrl"), null);
    }

    private static void payWithAValidCard(CreditCardActivity screen) {
        // A Luhn-valid Visa number. The spinners are set by index, 12 for the month and 2 for the
        // year, before the code is typed and pay is clicked.
        type(screen, "card_no", "4111 1111 1111 1111");
        ((Spinner) screen.findViewById(id(screen, "spinner_month"))).setSelection(12);
        ((Spinner) screen.findViewById(id(screen, "spinner_year"))).setSelection(2);
        type(screen, "secure_code", "123");
        screen.findViewById(id(screen, "payButton")).performClick();
    }

    private static void type(Activity screen, String field, String text) {
        ((EditText) screen.findViewById(id(screen, field))).setText(text);
    }

    private static int id(Activity screen, String name) {
        // Looks up view ids by resource name at run time through MResource.getResID.
        return MResource.getResID(screen, name);
    }

    private static Map<String, String> order(String orderNumber) {
        // A complete order that passes the SDK's field check; tests remove or add keys to vary it.
        Map<String, String> request = new HashMap<>();
        // order_number is the key the gateway's state and markPaid work on.
        request.put("order_number", orderNumber);
        request.put("order_currency", "USD");
        request.put("order_amount", "9.99");
        request.put("productName", "Premium plan");
        request.put("billing_firstName", "Ada");
        request.put("billing_lastName", "Lee");
        request.put("billing_email", "ada@mail.example");
        request.put("billing_phone", "5550100");
        request.put("billing_country", "US");
        request.put("billing_city", "Springfield");
        request.put("billing_address", "1 Main St");
        request.put("billing_zip", "12345");
        request.put("backUrl", "https://api.usercenter.example/pay/back");
        return request;
    }
}

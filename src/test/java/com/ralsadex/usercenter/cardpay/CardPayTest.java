/*
 * Drives the card payment screens the way a calling app and a user would. Before each test a fresh
 * RSA signing key is written where ParamsSign reads its key file, and the pay centre is made to
 * trust it. A new account is registered, and a listener under APP_ID records what the caller is
 * told. startPay opens PayMethodActivity; the helpers below then chain confirmation, method
 * choice, card choice, password and result screens. Each helper builds the next screen from the
 * intent the previous one started. The pay centre leaves orders unpaid unless markPaid is called,
 * so a payment reports failure by default.
 */
package com.ralsadex.usercenter.cardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.StandInApp;
import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;
import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.cardpay.paysuccess.activity.PaySuccessActivity;
import com.ralsadex.usercenter.db.CurrentUserOpenHelper;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.SqliteUtils;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.tls.HeldCertificate;
import standin.PayCenter;
import standin.StandInServer;

/**
 * The card payment flow as a calling app starts it (UserCenterServiceUtil.startPay with its
 * registered listener) and a user drives it, against the pay centre stand-in, which leaves every
 * order unpaid unless the test marks it paid.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardPayTest {
    /**
     * The key under which the listener is registered and the id passed to startPay; results reach
     * only the listener held under this key.
     */
    private static final String APP_ID = "app.calling.example";
    private static StandInServer standIn;
    /**
     * Static, so it keeps counting across tests: each test registers a new address and uses trade
     * number "T-" plus this count.
     */
    private static int accounts;
    /** What the calling app's listener was told: "success" or "fail: <reason>". */
    private final List<String> told = new ArrayList<>();
    /**
     * The account registered for the current test, as read back from the current-user table.
     */
    private UserInfo user;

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

    /**
     * The signing key the tree lacks: a PKCS#12 made for the test where ParamsSign reads its test
     * file, its public half given to the pay centre. Then a signed-in user and the calling app.
     */
    @Before
    public void signingKeyUserAndCaller() throws Exception {
        // A new RSA key for every test, so each test's signatures match only the key the pay
        // centre trusts in that test.
        HeldCertificate key = new HeldCertificate.Builder().rsa2048().build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // A PKCS12 store must be loaded, here with no data, before setKeyEntry can be called.
        store.load(null, null);
        // ParamsSign's private password is read by reflection, so the file is written with the
        // password it opens the file with.
        char[] password = ((String) field(ParamsSign.class, "TEST_FILE_PWD").get(null)).toCharArray();
        store.setKeyEntry("sign", key.keyPair().getPrivate(), password, new Certificate[]{key.certificate()});
        // The file name comes from ParamsSign and is resolved under this test application's files
        // directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), (String) field(ParamsSign.class, "TEST_FILE_PATH").get(null));
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        // Reset to null together with writing the new key file, so no value built from an earlier
        // test's key remains in this static field.
        field(ParamsSign.class, "mRSASign").set(null, null);
        // The pay centre checks signatures against this public key and no other.
        standIn.payCenter.trustSigner(key.keyPair().getPublic());

        // A static field outlives each test, while Robolectric builds a new application for every
        // test, so the field is cleared before the account is registered.
        field(CurrentUserOpenHelper.class, "mCurrentUserOpenHelper").set(null, null);
        // Pre-increment, so the first test uses account 1 and trade number "T-1".
        user = register("payer" + (++accounts) + "@mail.example");
        // Placed straight into the listener list; only the two payment callbacks record anything
        // in told.
        UserCenterServiceUtil.getInstance().getListenerList().put(APP_ID, new IUserCenterListener.Stub() {
            public void userDetail(String userInfo) {
            }

            public void onPaySuccess() {
                told.add("success");
            }

            public void onPayFail(String failReason) {
                told.add("fail: " + failReason);
            }

            public void onLoginSuccess() {
            }

            public void onLoginFail() {
            }

            public void onLogoutSuccess() {
            }

            public void onLogoutFail() {
            }
        });
    }

    @Test
    public void aTradeShowsTheOrderAndMethodsAndCreditCardShowsTheSavedCards() {
        // Exactly one card is saved, so the list must settle at a count of 1.
        standIn.payCenter.addCard(user.getUserId(), "4111111111111111", "card-1");
        PayActivity pay = payByCreditCard();

        ListView cards = pay.findViewById(R.id.card_listview);
        StandInApp.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // The ListView creates no child views without a layout pass; populateItems makes them so
        // getChildAt works.
        shadowOf(cards).populateItems();
        // The number is expected in groups of four digits, each followed by a space.
        assertEquals("4111 1111 1111 1111 ", ((TextView) cards.getChildAt(0).findViewById(R.id.card_num)).getText().toString());
    }

    @Test
    public void aPaymentStaysUnpaidAndIsReportedFailedUntilTheTestMarksTheOrderPaid() throws Exception {
        // The pay centre leaves the order unpaid, so the first attempt reports the UNPAID reason.
        PayPasswdActivity first = firstPayment();
        assertEquals("fail: " + PayCenter.UNPAID, result());

        // The last order is the one this payment created; once it is marked paid, paying again
        // with the password already set reports success.
        Map<String, Object> order = standIn.payCenter.orders().get(standIn.payCenter.orders().size() - 1);
        standIn.payCenter.markPaid((String) order.get("orderNo"));
        // Rebuilt from the first screen's intent, so the trade is the same; only the password
        // field is filled because the password already exists.
        PayPasswdActivity again = Robolectric.buildActivity(PayPasswdActivity.class, first.getIntent()).setup().get();
        // mLayout becomes visible once the screen knows whether a password is set, so typing
        // earlier could hit the wrong form.
        StandInApp.await(() -> again.mLayout.isShown());
        type(again, R.id.card_pay_fragment_password_et_password, "abcd1234");
        again.findViewById(R.id.card_pay_fragment_password_password_bt_commit).performClick();
        assertEquals("success", result());
    }

    @Test
    public void retryPaysTheSameTradeAgainAndTheCallingAppHearsOnlyTheNewAttempt() {
        firstPayment();
        ActivityController<PaySuccessActivity> failed = Robolectric.buildActivity(PaySuccessActivity.class,
                started(PaySuccessActivity.class)).setup();

        // Retry must finish the result screen and start PayMethodActivity again for the same
        // trade.
        failed.get().findViewById(R.id.activity_pay_success_bt_retry).performClick();
        PayMethodActivity again = Robolectric.buildActivity(PayMethodActivity.class, started(PayMethodActivity.class)).setup().get();
        assertTrue(failed.get().isFinishing());
        // The failed screen is destroyed before the second attempt, so the final count also covers
        // anything it reports while being torn down.
        failed.pause().stop().destroy();
        // The retry keeps the original trade number instead of creating a new one.
        assertEquals("T-" + accounts, again.getTradeInfo().getOutTradeNo());

        PayPasswdActivity second = passwordScreen(payByCreditCard(again));
        type(second, R.id.card_pay_fragment_password_et_password, "abcd1234");
        second.findViewById(R.id.card_pay_fragment_password_password_bt_commit).performClick();
        assertEquals("fail: " + PayCenter.UNPAID, result());
        // One report only: the second attempt's failure, and nothing from the first attempt's
        // result screen.
        assertEquals(1, told.size());
    }

    @Test
    public void aWrongPayPasswordShowsItsMessage() {
        PayPasswdActivity first = firstPayment();
        // Closes the first result screen and discards its report, so it does not affect the checks
        // below.
        result();

        PayPasswdActivity again = Robolectric.buildActivity(PayPasswdActivity.class, first.getIntent()).setup().get();
        StandInApp.await(() -> again.mLayout.isShown());
        // This differs from the password set in firstPayment.
        type(again, R.id.card_pay_fragment_password_et_password, "wxyz9876");
        again.findViewById(R.id.card_pay_fragment_password_password_bt_commit).performClick();
        TextView error = again.findViewById(R.id.tv_error_remind);
        StandInApp.await(() -> error.isShown());
        assertEquals(again.getString(R.string.pay_passwd_error), error.getText().toString());
    }

    @Test
    public void aRefreshTokenTheServerRefusesSignsTheUserOutAndFailsThePayment() {
        // Stores a refresh token the server never issued, then waits until the store shows it, so
        // startPay sends it.
        SqliteUtils.updateToken(RuntimeEnvironment.getApplication(), user.getUserId(), user.getUtoken(), "unknown");
        StandInApp.await(() -> "unknown".equals(SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getRtoken()));

        PayMethodActivity method = startPay();
        // The payment fails at once with the password_change text; the method screen finishes and
        // the stored user ends with an empty id.
        StandInApp.await(() -> !told.isEmpty());
        assertEquals("fail: " + method.getString(R.string.password_change), told.get(0));
        assertTrue(method.isFinishing());
        StandInApp.await(() -> SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getUserId().isEmpty());
    }

    /** startPay as the calling app: the pay method screen it opens. */
    private PayMethodActivity startPay() {
        TradeInfo trade = new TradeInfo();
        trade.setOutTradeNo("T-" + accounts);
        trade.setProductName("Premium plan");
        trade.setTotalAmount("9.99");
        trade.setCurrency("USD");
        trade.setOutTradeTime("1760000000000");
        // Trade and user travel as JSON strings; the screen startPay asks for is only recorded, so
        // it is built here from that intent.
        UserCenterServiceUtil.getInstance().startPay(APP_ID, new Gson().toJson(trade), new Gson().toJson(user),
                RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(PayMethodActivity.class, started(PayMethodActivity.class)).setup().get();
    }

    /** The order's confirmation, the method list, credit card chosen. */
    private PayActivity payByCreditCard() {
        return payByCreditCard(startPay());
    }

    private PayActivity payByCreditCard(PayMethodActivity method) {
        StandInApp.await(() -> method.findViewById(R.id.card_pay_fragment_confirm_money) != null);
        // The amount and currency of the trade built in startPay, joined by a space.
        assertEquals("9.99 USD", ((TextView) method.findViewById(R.id.card_pay_fragment_confirm_money)).getText().toString());
        method.findViewById(R.id.card_pay_fragment_confirm_confirm).performClick();
        StandInApp.await(() -> method.findViewById(R.id.activity_pay_type_listView) != null
                && ((ListView) method.findViewById(R.id.activity_pay_type_listView)).getAdapter() != null);
        ListView methods = method.findViewById(R.id.activity_pay_type_listView);
        shadowOf(methods).populateItems();
        // Four methods, with credit card first; the click below picks position 0.
        assertEquals(4, methods.getAdapter().getCount());
        assertEquals("Credit card", ((TextView) methods.getChildAt(0).findViewById(R.id.list_view_pay_type_name)).getText().toString());
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
    }

    /** A saved card, paid with for the first time: the pay password set (abcd1234) and sent. */
    private PayPasswdActivity firstPayment() {
        standIn.payCenter.addCard(user.getUserId(), "4111111111111111", "card-1");
        PayPasswdActivity first = passwordScreen(payByCreditCard());
        type(first, R.id.card_pay_fragment_password_et_password, "abcd1234");
        type(first, R.id.card_pay_fragment_password_et_password_confirm, "abcd1234");
        first.findViewById(R.id.card_pay_fragment_password_password_bt_commit).performClick();
        return first;
    }

    /** The first saved card chosen: the pay password screen once it has asked whether one is set. */
    private PayPasswdActivity passwordScreen(PayActivity pay) {
        ListView cards = pay.findViewById(R.id.card_listview);
        // Waits until the saved cards have loaded before choosing the first one.
        StandInApp.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        shadowOf(cards).populateItems();
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        PayPasswdActivity screen = Robolectric.buildActivity(PayPasswdActivity.class, started(PayPasswdActivity.class)).setup().get();
        StandInApp.await(() -> screen.mLayout.isShown());
        return screen;
    }

    /** The result screen the payment opened, closed with Return: what the calling app was told. */
    private String result() {
        // The result screen is built from the intent the payment started. Return must add exactly
        // one report, which is then returned.
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, started(PaySuccessActivity.class)).setup().get();
        int before = told.size();
        done.findViewById(R.id.activity_pay_success_bt_return).performClick();
        assertEquals(before + 1, told.size());
        return told.get(told.size() - 1);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each poll consumes one intent;
     * intents for other screens are thrown away until one for this screen arrives.
     */
    private static Intent started(Class<? extends Activity> screen) {
        Intent[] started = {null};
        StandInApp.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    /** An account registered through RegisterActivity, signed in and stored as the current user. */
    private static UserInfo register(String account) {
        // Deleting the current user first means the wait below can only succeed once the new
        // account has been stored.
        SqliteUtils.deleteCurrentUserFromTable(RuntimeEnvironment.getApplication());
        Activity activity = StandInApp.registerOnOldScreen(standIn, new Intent(), account, "abcd1234");
        StandInApp.await(() -> account.equals(SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication()).getEmail()));
        // its success dialog ends the older screens after 3 s, before the payment opens any
        StandInApp.await(activity::isFinishing);
        // Read back from the table, so the tokens and id are those this code stored.
        return SqliteUtils.getCurrentUserFromDB(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the text directly without key events; the Activity must be set up so findViewById finds
     * the field.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens private, and for ParamsSign private static, fields to the test; get and set are then
     * called with a null owner.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}

/*
 * Calls the login SDK end to end over HTTPS against a local account server, which is started once
 * for the class, keeps the requests it receives and reveals the codes it sends. Before each test
 * the SDK is initialised with encryption on, and the main looper is pumped until the SDK holds its
 * RSA public key, so no call goes out before the key is there. Every SDK call takes a Reply, whose
 * await() pumps the looper until onSuccess or onFail fires or ten seconds pass. Helpers chain
 * these calls: for example, register sends a code, registers with it and then logs in. Tests check
 * the replies, or the recorded requests through last().
 */
package com.ralsadex.tclloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralsadex.tclloginsdk.beans.callbacks.account.LoginCallbackBean;
import com.ralsadex.tclloginsdk.retrofitlib.constant.EnvironmentType;
import com.ralsadex.tclloginsdk.retrofitlib.constant.PlatformType;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.retrofitlib.upload.UploadFileRequestBody;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import standin.AccountService;
import standin.StandInServer;

/**
 * The login SDK as the app calls it (initSdk at start, then the account and common managers),
 * against the account-service stand-in over HTTPS, with request encryption on as the app has it.
 * Conscrypt is off: with it first among the providers, the JDK's TLS (both ends here) cannot start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TclAccountSdkTest {
    /**
     * The same id and key are registered with the server in startStandIn and passed to initSdk, so
     * the server accepts this client's calls.
     */
    private static final int CLIENT_ID = 4321;
    private static final String CLIENT_KEY = "client-key-for-tests";
    private static StandInServer standIn;
    /**
     * Shared by all tests because the server lives for the whole class. Each test therefore works
     * on accounts no other test has used.
     */
    private static int users;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandInServer.start();
        standIn.trustInThisJvm();
        standIn.account.addClient(String.valueOf(CLIENT_ID), CLIENT_KEY);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void initSdk() {
        // The SDK is a singleton, so encryption is set again before each initSdk, whatever an
        // earlier test left.
        TclAccountSdk.getInstance().setEncryptOpen(true);
        TclAccountSdk.getInstance().initSdk(RuntimeEnvironment.getApplication(), standIn.baseUrl(), CLIENT_ID,
                CLIENT_KEY, "tv", PlatformType.TYPE_TV, EnvironmentType.TEST);
        // Allows ten seconds for the key. idle fails the test once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        // An empty key means it has not arrived yet. Each round runs the looper's due tasks and
        // then sleeps 5 ms.
        while (TclAccountSdk.getInstance().getEncryptHelper().getRSA_PUBLIC_KEY().isEmpty()) {
            idle(end);
        }
    }

    @Test
    public void registerByCodeThenLoginReturnsTheUsersBean() {
        String username = newUsername();
        register(username, "pw-1");

        // ok fails the test if onFail was called instead of onSuccess.
        LoginCallbackBean login = ok(login(username, "pw-1"));

        assertEquals(username, login.getUser().getUsername());
        // The username is a mail address, and the server reports it as the email as well.
        assertEquals(username, login.getUser().getEmail());
        assertNotNull(login.getToken());
        assertNotNull(login.getRefreshtoken());
    }

    @Test
    public void wrongPasswordComesBackToOnFailWithTheServersStatusAndMsg() throws Exception {
        String username = newUsername();
        register(username, "right");

        Reply<LoginCallbackBean> reply = login(username, "wrong");

        // On failure no bean is set. msg and status come from the server's error reply, and json
        // is the raw body with the same status.
        assertNull(reply.result);
        assertEquals(AccountService.WRONG_PASSWORD, reply.status);
        assertEquals("wrong account or password", reply.msg);
        assertEquals(AccountService.WRONG_PASSWORD, new JSONObject(reply.json).getInt("status"));
    }

    @Test
    public void encryptedBodyAndQueryAreReadByTheServer() throws Exception {
        String username = newUsername();
        LoginCallbackBean session = register(username, "pw");

        AccountService.Received login = last("/account/login");
        // register's last request to this path is its login. Its headers name the algorithm and
        // carry a key. The raw body must not contain the username, while the body the server
        // decrypted must.
        assertEquals("RSA_2048_AES_128", login.headers.get("algorithm"));
        assertNotNull(login.headers.get("key"));
        assertFalse(login.rawBody.contains(username));
        assertEquals(username, new JSONObject(login.body).getString("username"));

        ok(userInfo(username, session.getToken()));
        AccountService.Received info = last("/user/getUserInfo");
        // paramfields lists the query fields that were encrypted. The raw token differs from the
        // real one but decodes to it, while clientId is sent as is.
        assertTrue(info.headers.get("paramfields").contains("\"token\""));
        assertNotEquals(session.getToken(), info.rawQuery.get("token"));
        assertEquals(session.getToken(), info.query.get("token"));
        assertEquals(String.valueOf(CLIENT_ID), info.rawQuery.get("clientId"));
    }

    @Test
    public void sdkSignIsSha256OfTheSortedQueryAndClientKey() throws Exception {
        LoginCallbackBean session = register(newUsername(), "pw");
        ok(userInfo(session.getUser().getUsername(), session.getToken()));

        AccountService.Received info = last("/user/getUserInfo");
        // Rebuilds the signature the way the SDK must build it. The raw query plus four headers
        // are sorted by name in a TreeMap and joined as k=v with &. The client key is appended,
        // and the whole string is hashed with SHA-256. Headers are looked up in lower case.
        TreeMap<String, String> signed = new TreeMap<>(info.rawQuery);
        for (String header : new String[]{"clientId", "tclSdk", "none", "timestamp"}) {
            signed.put(header, info.headers.get(header.toLowerCase()));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((text + CLIENT_KEY).getBytes(StandardCharsets.UTF_8));
        // %064x keeps the leading zeros that BigInteger's hex would drop, so the digest is always
        // 64 digits long.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), info.headers.get("sdksign"));
        assertEquals("SHA256", info.headers.get("sdksigntype"));
    }

    @Test
    public void refreshTokenIssuesANewPairAndRetiresTheOldToken() {
        String username = newUsername();
        LoginCallbackBean first = register(username, "pw");

        // The anonymous subclass keeps the generic type, which the SDK needs in order to parse the
        // bean.
        Reply<LoginCallbackBean> refreshed = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().refreshToken(clientQuery(),
                map("username", username, "refreshToken", first.getRefreshtoken()), refreshed);
        LoginCallbackBean second = ok(refreshed);

        assertNotEquals(first.getToken(), second.getToken());
        // After the refresh the old token is rejected with BAD_TOKEN, while the new one still
        // works.
        assertEquals(AccountService.BAD_TOKEN, userInfo(username, first.getToken()).status);
        assertEquals(username, ok(userInfo(username, second.getToken())).getUser().getUsername());
    }

    @Test
    public void updatedUserInfoIsWhatGetUserInfoReturns() {
        String username = newUsername();
        LoginCallbackBean session = register(username, "pw");

        // The same map serves as both arguments. It carries the credentials, the client id and the
        // one field being changed.
        Map<String, Object> user = map("username", username, "token", session.getToken(), "countryAbbr", "DE");
        user.putAll(clientQuery());
        Reply<LoginCallbackBean> updated = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().updateUserInfo(user, user, updated);
        ok(updated);

        assertEquals("DE", ok(userInfo(username, session.getToken())).getUser().getCountryAbbr());
    }

    @Test
    public void codeSignInChecksTheAccountThenLogsIn() throws Exception {
        String username = newUsername();
        register(username, "pw");
        sendCode(username);
        // The server returns the code it issued for this username, as the user would read it from
        // their mail.
        String code = standIn.account.sentCode(username);

        // This guarantees a code that differs from the real one, even when the real one happens to
        // be "000000".
        Reply<String> wrongCode = existUser(username, "000000".equals(code) ? "111111" : "000000");
        assertEquals(AccountService.WRONG_CODE, wrongCode.status);
        // With the right code, a registered name comes back through onFail with NO_USER. An
        // unregistered name succeeds, with status 1 in its JSON.
        assertEquals(AccountService.NO_USER, existUser(username, code).status);
        String stranger = newUsername();
        sendCode(stranger);
        assertEquals(1, new JSONObject(ok(existUser(stranger, standIn.account.sentCode(stranger)))).getInt("status"));

        Reply<LoginCallbackBean> quick = new Reply<LoginCallbackBean>() { };
        // The code already used in the checks above still signs in here.
        ITclComLoginManager.getTclAccountManager().quickLogin(clientQuery(), map("username", username, "code", code), quick);
        assertEquals(username, ok(quick).getUser().getUsername());
    }

    @Test
    public void passwordResetByCodeReplacesThePassword() {
        String username = newUsername();
        register(username, "old");

        Reply<String> sent = new Reply<String>() { };
        // quickForgetPwd makes the server issue a reset code, which updatePwdByCode then submits
        // with the new password.
        ITclComLoginManager.getTclAccountManager().quickForgetPwd(clientQuery(), map("username", username), sent);
        ok(sent);
        Reply<String> reset = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().updatePwdByCode(clientQuery(),
                map("username", username, "newPassword", "new", "code", standIn.account.sentCode(username)), reset);
        ok(reset);

        // The old password is now refused, and ok() fails the test unless the new one logs in.
        assertEquals(AccountService.WRONG_PASSWORD, login(username, "old").status);
        ok(login(username, "new"));
    }

    @Test
    public void qrAndPairingCodesSignInOnceAUserConfirmsThem() throws Exception {
        String username = newUsername();
        register(username, "pw");

        Reply<String> picture = new Reply<String>() { };
        Map<String, Object> query = clientQuery();
        query.put("content", "https://api.usercenter.example/scan?sn=SN1");
        ITclComLoginManager.getTclCommonManager().getQRCodePic(query, picture);
        // The data holds an image URL under the server's base URL and the code that both the poll
        // and the confirmation use.
        JSONObject qr = new JSONObject(ok(picture)).getJSONObject("data");
        assertTrue(qr.getString("imageUrl").startsWith(standIn.baseUrl()));
        String qrCode = qr.getString("code");

        Reply<String> waiting = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().checkQRCodeAutor(clientQuery(), map("code", qrCode, "source", 1), waiting);
        // Before confirmation the poll ends in onFail with WAITING, so await() is used here rather
        // than ok().
        assertEquals(AccountService.WAITING, waiting.await().status);
        // Ties the code to the user, as a scan from another device would. The next poll then
        // returns that user's session.
        assertTrue(standIn.account.confirm(qrCode, username));
        Reply<String> scanned = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().checkQRCodeAutor(clientQuery(), map("code", qrCode, "source", 1), scanned);
        JSONObject qrSession = new JSONObject(ok(scanned)).getJSONObject("data");
        assertEquals(username, qrSession.getJSONObject("user").getString("username"));
        // This reply spells the key "refreshtoken", while the pairing reply below uses
        // "refreshToken". Each is read as the server sends it.
        assertFalse(qrSession.getString("refreshtoken").isEmpty());

        Reply<String> invert = new Reply<String>() { };
        ITclComLoginManager.getTclCommonManager().getInvertCode(clientQuery(), invert);
        String pairingCode = new JSONObject(ok(invert)).getJSONObject("data").getString("code");
        // The pairing code is confirmed before the first check, so a single checkInvertCode
        // already returns a session.
        assertTrue(standIn.account.confirm(pairingCode, username));
        Reply<String> paired = new Reply<String>() { };
        Map<String, Object> check = clientQuery();
        check.put("code", pairingCode);
        ITclComLoginManager.getTclCommonManager().checkInvertCode(check, paired);
        JSONObject pairSession = new JSONObject(ok(paired)).getJSONObject("data");
        assertFalse(pairSession.getString("token").isEmpty());
        assertFalse(pairSession.getString("refreshToken").isEmpty());
    }

    @Test
    public void bindPhoneSetsThePhoneAfterTheCodeSentToIt() {
        String username = newUsername();
        LoginCallbackBean session = register(username, "pw");
        String phone = "+919876543210";

        // Type 1 with a phone value makes the server send a code to that phone. sentCode(phone)
        // reads the code back, and bindInfo then submits it with the session token.
        Map<String, Object> apply = map("type", 1, "value", phone, "username", username, "token", session.getToken());
        apply.putAll(clientQuery());
        Reply<String> applied = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().applyBindNoCaptcha(apply, new HashMap<>(), applied);
        ok(applied);
        Map<String, Object> bind = map("username", phone, "validCode", standIn.account.sentCode(phone), "token", session.getToken());
        bind.putAll(clientQuery());
        Reply<String> bound = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().bindInfo(bind, new HashMap<>(), bound);
        ok(bound);

        assertEquals(phone, ok(userInfo(username, session.getToken())).getUser().getPhone());
    }

    @Test
    public void thirdPartyAccessTokenSignsInToOneAccount() {
        // A third-party sign-in needs no registration.
        Reply<LoginCallbackBean> first = thirdLogin("google-access-token-1");
        Reply<LoginCallbackBean> again = thirdLogin("google-access-token-1");

        assertEquals(ok(first).getUser().getUsername(), ok(again).getUser().getUsername());
        // The same access token maps to one account, but each sign-in issues a new token.
        assertNotEquals(first.result.getToken(), again.result.getToken());
    }

    @Test
    public void countryInfoListsTheAskedCountry() throws Exception {
        Reply<String> reply = new Reply<String>() { };
        Map<String, Object> query = clientQuery();
        query.put("abbr", "IN");
        ITclComLoginManager.getTclCommonManager().getCountryInfo(query, reply);

        // meta is a JSON string nested inside the country object, so it is parsed a second time.
        JSONObject country = new JSONObject(ok(reply)).getJSONObject("data").getJSONArray("countries").getJSONObject(0);
        assertEquals("+91", country.getString("countryCode"));
        assertEquals(18, new JSONObject(country.getString("meta")).getInt("ageLower"));
    }

    @Test
    public void anUploadBodyWrittenAgainGoesToTheNewSinkAndCountsAfresh() throws Exception {
        List<Long> progress = new ArrayList<>();
        UploadFileRequestBody body = new UploadFileRequestBody(RequestBody.create(MediaType.parse("image/png"), "avatar"),
                (written, total, done) -> progress.add(written));
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("avatar", second.readUtf8());
        // "avatar" is 6 bytes. The second write must restart its count and report 6 again, not a
        // running total of 12.
        assertEquals(Arrays.asList(6L, 6L), progress);
    }

    @Test
    public void httpErrorReachesOnFailThroughExceptionHandle() throws Exception {
        Reply<String> reply = new Reply<String>() { };
        // An unknown path gets an HTTP 404, which the SDK passes to onFail with status 404, a
        // fixed message and a JSON body carrying the status.
        ITclComLoginManager.getTclCommonRequestManger().commonGetRequest("/v3/common/noSuchCall", clientQuery(), reply);

        assertEquals(404, reply.await().status);
        assertEquals("Error in request parameters, please check", reply.msg);
        assertEquals(404, new JSONObject(reply.json).getInt("status"));
    }

    private static String newUsername() {
        // The pre-increment makes the first name user1.
        return "user" + (++users) + "@mail.example";
    }

    private static Map<String, Object> clientQuery() {
        return map("clientId", String.valueOf(CLIENT_ID));
    }

    /**
     * Expects an even number of arguments: alternating String keys and their values.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void sendCode(String username) {
        Reply<String> sent = new Reply<String>() { };
        ITclComLoginManager.getTclCommonManager().sendVerifyCode(clientQuery(),
                map("username", username, "type", 2, "sceneType", "1"), sent);
        ok(sent);
    }

    /** Registers by code, then logs in: the session of that login. */
    private static LoginCallbackBean register(String username, String password) {
        sendCode(username);
        Reply<LoginCallbackBean> registered = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().quickRegister(clientQuery(),
                map("username", username, "password", password, "code", standIn.account.sentCode(username)), registered);
        ok(registered);
        // Returns the session from the login, not from the registration, so callers get a token
        // and a refresh token.
        return ok(login(username, password));
    }

    private static Reply<LoginCallbackBean> login(String username, String password) {
        Reply<LoginCallbackBean> reply = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().login(clientQuery(), map("username", username, "password", password), reply);
        return reply.await();
    }

    private static Reply<LoginCallbackBean> userInfo(String username, String token) {
        Map<String, Object> query = map("username", username, "token", token);
        query.putAll(clientQuery());
        Reply<LoginCallbackBean> reply = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().getUserInfo(query, reply);
        return reply.await();
    }

    private static Reply<String> existUser(String account, String code) {
        Reply<String> reply = new Reply<String>() { };
        ITclComLoginManager.getTclAccountManager().checkExistUser(clientQuery(),
                map("bindName", account, "code", code, "sceneType", 2), reply);
        return reply.await();
    }

    private static Reply<LoginCallbackBean> thirdLogin(String accessToken) {
        Reply<LoginCallbackBean> reply = new Reply<LoginCallbackBean>() { };
        ITclComLoginManager.getTclAccountManager().thirdLoginByAccessToken(
                map("platformId", 6, "accessToken", accessToken, "countryAbbr", "IN"), reply);
        return reply.await();
    }

    private static AccountService.Received last(String path) {
        List<AccountService.Received> received = standIn.account.received();
        // Scans from the end, so the most recent request to the path wins. It throws when there is
        // none.
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) {
                return received.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    private static <T> T ok(Reply<T> reply) {
        reply.await();
        // A call passes only if onFail never ran. onFail sets msg and status, while onSuccess
        // leaves them null and 0.
        if (reply.msg != null || reply.status != 0) {
            fail("onFail(" + reply.msg + ", " + reply.status + ", " + reply.json + ")");
        }
        return reply.result;
    }

    private static void idle(long end) {
        // The deadline is checked before pumping, so a reply that never comes fails the test
        // instead of hanging it.
        if (System.currentTimeMillis() > end) {
            fail("no reply in time");
        }
        // Runs the main-looper tasks, which include SDK callbacks posted there. The short sleep
        // then lets the network threads make progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** What the SDK hands to a callback (created as an anonymous subclass, so the bean type is known). */
    private abstract static class Reply<T> extends TclCallBack<T> {
        /**
         * Read in the await loop and written by the callback, which may run on another thread.
         */
        volatile boolean done;
        T result;
        String msg;
        int status;
        String json;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(String msg, int status, String json) {
            this.msg = msg;
            this.status = status;
            this.json = json;
            done = true;
        }

        /**
         * Holds the test thread for up to ten seconds while pumping the looper. It returns this,
         * so calls can chain.
         */
        Reply<T> await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done) {
                idle(end);
            }
            return this;
        }
    }
}

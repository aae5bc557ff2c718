/*
 * Stand-in for the account service the login SDK signs in with: the SDK's paths under /v3
 * (TclApiPath), with accounts, codes and tokens kept in memory.
 *
 * Every request must carry the SDK's signature: sdkSign = SHA-256 over the sorted query (empty
 * values left out) with the clientId, tclSdk, none and timestamp headers, then the client's key;
 * a nonce ("none") is accepted once. getPublicKey also checks its MD5 sdk_sign. A request with the
 * Key header (Algorithm RSA_2048_AES_128) is read by RSA-decrypting the AES key with the private
 * half of the key getPublicKey serves, then AES-decrypting the body and the query fields named in
 * ParamFields.
 *
 * Replies use the SDK's envelope: {"status":1,...} or {"status":<error>,"msg":...}; a wrong code
 * and an unknown account say what the app's screens look for in msg (its strings vertifyCodeError
 * and codeErrorInDb). Verification codes are "sent" by printing them (sentCode() reads them
 * back); pairing and QR codes wait until confirm() or POST
 * /standin/account/confirm?code=..&username=.. gives them a user.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class AccountService implements HttpHandler {
    static final String OWN_PATH = "/standin/account";

    public static final int OK = 1;
    public static final int WAITING = 2;
    public static final int WRONG_PASSWORD = 3;
    /** login: no such account; existUser: the account exists. */
    public static final int NO_USER = 4;
    /** The code the app reads as "token invalid" (TokenInvalidManager.handleErrorCode). */
    public static final int BAD_TOKEN = 103;
    public static final int USER_EXISTS = 6;
    public static final int BAD_REQUEST = 99;
    public static final int WRONG_CODE = 110;

    /** Calling code and lowest age of the countries getCountryInfo knows. */
    private static final String COUNTRIES = "IN +91 18,US +1 13,GB +44 13,DE +49 16,FR +33 15,AU +61 13,BH +973 18,AE +971 18";

    /** One request as it reached the service, and what was read from it. */
    public static class Received {
        public String path;
        public Map<String, String> rawQuery;
        public String rawBody;
        public Map<String, String> headers = new HashMap<>();
        /** Query and body after decryption (the same as the raw ones when nothing was encrypted). */
        public Map<String, String> query;
        public String body;
    }

    private static class Refusal extends Exception {
        final int httpCode;
        final int status;

        Refusal(int httpCode, int status, String msg) {
            super(msg);
            this.httpCode = httpCode;
            this.status = status;
        }
    }

    /** A pairing or QR code, waiting for a user to confirm it. */
    private static class Pending {
        final String content;
        String username;

        Pending(String content) {
            this.content = content;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final KeyPair keyPair;
    private final Map<String, String> clients = new HashMap<>();
    /** Accounts by username (a phone number or a mail address), shared with OldUserService. */
    final Map<String, Map<String, Object>> users = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> thirdPartyUsers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Session token -> username; OldUserService takes these as utokens too. */
    final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    /** Per account: the phone number or mail address a binding was applied for. */
    private final Map<String, String> bindings = new HashMap<>();
    private final Set<String> nonces = new HashSet<>();
    private final List<Received> received = new ArrayList<>();

    AccountService(String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keyPair = generator.generateKeyPair();
    }

    /** Lets the app with this client id in, its requests signed with this key. */
    public synchronized void addClient(String clientId, String clientKey) {
        clients.put(clientId, clientKey);
    }

    /** Makes an account with a session, as a sign-up would; the session's token. */
    public synchronized String addSignedInUser(String email, String nickname, String headpic) {
        Map<String, String> args = new HashMap<>();
        args.put("nickname", nickname);
        args.put("clientId", "0");
        newUser(email, args).put("headpic", headpic);
        return (String) session(users.get(email), "refreshtoken").get("token");
    }

    /** The last verification code sent to this phone number or mail address, or null. */
    public synchronized String sentCode(String recipient) {
        return codes.get(recipient);
    }

    /** Gives a pairing or QR code to an existing user; false for an unknown code or user. */
    public synchronized boolean confirm(String code, String username) {
        Pending waiting = pending.get(code);
        if (waiting == null || !users.containsKey(username)) {
            return false;
        }
        waiting.username = username;
        return true;
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(OWN_PATH)) {
                own(exchange, path.substring(OWN_PATH.length()));
                return;
            }
            Received request = read(exchange, path.substring("/v3".length()));
            Map<String, String> args = new HashMap<>(request.query);
            if (!request.body.isEmpty()) {
                Map<String, Object> body = gson.fromJson(request.body, new TypeToken<Map<String, Object>>() { }.getType());
                for (Map.Entry<String, Object> field : body.entrySet()) {
                    Object value = field.getValue();
                    boolean whole = value instanceof Double && (Double) value == Math.rint((Double) value);
                    args.put(field.getKey(), whole ? String.valueOf(((Double) value).longValue()) : String.valueOf(value));
                }
            }
            sendJson(exchange, 200, answer(request.path, args));
        } catch (Refusal refusal) {
            sendJson(exchange, refusal.httpCode, reply(refusal.status, refusal.getMessage()));
        } catch (Exception e) {
            sendJson(exchange, 200, reply(BAD_REQUEST, "bad request: " + e));
        }
    }

    /** Checks the signature, then decrypts what the Key header says is encrypted. */
    private Received read(HttpExchange exchange, String path) throws Exception {
        Received request = new Received();
        request.path = path;
        request.rawQuery = StandInServer.query(exchange.getRequestURI().getRawQuery());
        request.rawBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name.toLowerCase(Locale.ROOT), exchange.getRequestHeaders().getFirst(name));
        }
        received.add(request);

        String clientKey = clients.get(request.headers.get("clientid"));
        if (clientKey == null) {
            throw new Refusal(200, BAD_REQUEST, "unknown client");
        }
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> param : request.rawQuery.entrySet()) {
            if (!param.getValue().isEmpty()) {
                signed.put(param.getKey(), param.getValue());
            }
        }
        for (String header : new String[]{"clientId", "tclSdk", "none", "timestamp"}) {
            signed.put(header, request.headers.get(header.toLowerCase(Locale.ROOT)));
        }
        if (!"SHA256".equals(request.headers.get("sdksigntype"))
                || !hex("SHA-256", link(signed) + clientKey).equals(request.headers.get("sdksign"))) {
            throw new Refusal(200, BAD_REQUEST, "sdkSign check failed");
        }
        if (!nonces.add(request.headers.get("none"))) {
            throw new Refusal(200, BAD_REQUEST, "request replayed");
        }

        request.query = new HashMap<>(request.rawQuery);
        request.body = request.rawBody;
        String key = request.headers.get("key");
        if (key != null) {
            if (!"RSA_2048_AES_128".equals(request.headers.get("algorithm"))) {
                throw new Refusal(200, BAD_REQUEST, "unknown algorithm");
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] sealed = Base64.getDecoder().decode(key);
            ByteArrayOutputStream aesKey = new ByteArrayOutputStream();
            for (int start = 0; start < sealed.length; start += 256) {
                aesKey.write(rsa.doFinal(sealed, start, Math.min(256, sealed.length - start)));
            }
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.toByteArray(), "AES"));
            List<String> fields = gson.fromJson(request.headers.get("paramfields"), new TypeToken<List<String>>() { }.getType());
            for (String field : fields) {
                request.query.put(field, aesDecrypt(aes, request.rawQuery.get(field)));
            }
            if (!request.rawBody.isEmpty()) {
                request.body = aesDecrypt(aes, request.rawBody);
            }
        }
        return request;
    }

    private Map<String, Object> answer(String path, Map<String, String> args) throws Exception {
        switch (path) {
            case "/v2/common/getPublicKey": {
                TreeMap<String, String> signed = new TreeMap<>(args);
                signed.remove("sdk_sign");
                signed.remove("sdk_sign_type");
                if (!hex("MD5", link(signed) + clients.get(args.get("clientId"))).equals(args.get("sdk_sign"))) {
                    throw new Refusal(200, BAD_REQUEST, "sdk_sign check failed");
                }
                Map<String, Object> reply = reply(OK, "success");
                reply.put("data", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
                return reply;
            }
            case "/common/sendVerifyCode":
                return sendCode(need(args, "username"));
            case "/account/quickForgetPwd":
                user(need(args, "username"));
                return sendCode(args.get("username"));
            case "/relay/bind/applyBindNoCaptcha": {
                // The code goes to the new contact (value); bindInfo then names only the account
                // and the code, so the contact waits here.
                Map<String, Object> user = userByToken(args);
                bindings.put((String) user.get("username"), need(args, "value"));
                return sendCode(args.get("value"));
            }
            case "/account/quickRegister": {
                String username = need(args, "username");
                checkCode(username, need(args, "code"));
                if (users.containsKey(username)) {
                    throw new Refusal(200, USER_EXISTS, "account already exists");
                }
                Map<String, Object> user = newUser(username, args);
                passwords.put(username, need(args, "password"));
                codes.remove(username);
                return signIn(user, 1);
            }
            case "/account/login": {
                Map<String, Object> user = user(need(args, "username"));
                if (!need(args, "password").equals(passwords.get(args.get("username")))) {
                    throw new Refusal(200, WRONG_PASSWORD, "wrong account or password");
                }
                return signIn(user, 0);
            }
            case "/account/quickLogin": {
                // An account the code was sent to but that does not exist yet is signed up.
                String username = need(args, "username");
                checkCode(username, need(args, "code"));
                codes.remove(username);
                boolean known = users.containsKey(username);
                return signIn(known ? user(username) : newUser(username, args), known ? 0 : 1);
            }
            case "/account/refreshToken": {
                String token = refreshTokens.get(need(args, "refreshToken"));
                if (token == null || !need(args, "username").equals(tokens.get(token))) {
                    throw new Refusal(200, BAD_TOKEN, "refresh token invalid");
                }
                refreshTokens.remove(args.get("refreshToken"));
                tokens.remove(token);
                return signIn(user(args.get("username")), 0);
            }
            case "/account/thirdParty/thirdLoginByAccessToken": {
                String identity = args.get("platformId") + ":" + need(args, "accessToken");
                String username = thirdPartyUsers.get(identity);
                boolean first = username == null;
                if (first) {
                    username = "thirdparty" + (users.size() + 1);
                    thirdPartyUsers.put(identity, username);
                    // the name is only the account's key: it has no phone or e-mail unless the sign-in gives one
                    Map<String, Object> made = newUser(username, args);
                    made.put("phone", args.getOrDefault("phone", ""));
                    made.put("email", args.getOrDefault("email", ""));
                }
                // this reply's user also says whether it is the first sign-in ("1"/"0")
                Map<String, Object> user = new LinkedHashMap<>(user(username));
                user.put("isFirstLogin", first ? "1" : "0");
                return signIn(user, first ? 1 : 0);
            }
            case "/account/updatePwdByCode": {
                String username = need(args, "username");
                checkCode(username, need(args, "code"));
                user(username);
                passwords.put(username, need(args, "newPassword"));
                codes.remove(username);
                tokens.values().removeIf(username::equals);
                return result();
            }
            case "/relay/bind/bindInfo": {
                Map<String, Object> user = userByToken(args);
                String contact = bindings.get((String) user.get("username"));
                if (contact == null) {
                    throw new Refusal(200, BAD_REQUEST, "no binding applied for");
                }
                checkCode(contact, need(args, "validCode"));
                codes.remove(contact);
                bindings.remove((String) user.get("username"));
                user.put(contact.contains("@") ? "email" : "phone", contact);
                return result();
            }
            case "/user/existUser": {
                checkCode(need(args, "bindName"), need(args, "code"));
                if (users.containsKey(args.get("bindName"))) {
                    throw new Refusal(200, NO_USER, "account already exists");
                }
                return reply(OK, "account does not exist");
            }
            case "/user/getUserInfo":
                return withUser(userByToken(args));
            case "/user/updateUserInfo": {
                Map<String, Object> user = userByToken(args);
                for (String field : new String[]{"nickname", "countryAbbr", "sex", "birthday", "headpic", "firstName", "lastName"}) {
                    if (args.containsKey(field)) {
                        user.put(field, args.get(field));
                    }
                }
                user.put("updateTime", System.currentTimeMillis());
                return withUser(user);
            }
            case "/user/updateAcceptPush": {
                Map<String, Object> user = userByToken(args);
                user.put("acceptPush", need(args, "acceptPush"));
                user.put("isprivate", "Y".equals(args.get("acceptPush")) ? 1 : 2);
                return withUser(user);
            }
            case "/common/getCountryInfo": {
                List<Map<String, Object>> countries = new ArrayList<>();
                for (String entry : COUNTRIES.split(",")) {
                    String[] country = entry.split(" ");
                    if (country[0].equalsIgnoreCase(args.get("abbr"))) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("abbr", country[0]);
                        item.put("countryCode", country[1]);
                        item.put("enName", new Locale("", country[0]).getDisplayCountry(Locale.ENGLISH));
                        item.put("meta", "{\"ageLower\":" + country[2] + "}");
                        countries.add(item);
                    }
                }
                return withData("countries", countries);
            }
            case "/common/getQRCodePic": {
                String code = newPending(need(args, "content"), 16);
                Map<String, Object> reply = withData("code", code);
                ((Map<String, Object>) reply.get("data")).put("imageUrl", baseUrl + OWN_PATH + "/qr/" + code + ".png");
                return reply;
            }
            case "/common/getInvertCode":
                return withData("code", newPending(null, 6));
            case "/account/checkQRCodeAutor":
                return signInByCode(need(args, "code"), "refreshtoken");
            case "/common/checkInvertCode":
                return signInByCode(need(args, "code"), "refreshToken");
            default:
                throw new Refusal(404, 404, "no such path: " + path);
        }
    }

    /** The QR images and the confirmation of pairing and QR codes. */
    private void own(HttpExchange exchange, String path) throws Exception {
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/confirm")) {
            boolean done = confirm(query.get("code"), query.get("username"));
            sendJson(exchange, 200, done ? reply(OK, "confirmed") : reply(BAD_REQUEST, "unknown code or user"));
            return;
        }
        Pending waiting = path.startsWith("/qr/") ? pending.get(path.substring(4).replace(".png", "")) : null;
        if (waiting == null) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String code = path.substring(4).replace(".png", "");
        BitMatrix matrix = new QRCodeWriter().encode(waiting.content + (waiting.content.contains("?") ? "&" : "?") + "code=" + code,
                BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandInServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    private Map<String, Object> sendCode(String recipient) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(recipient, code);
        System.out.println("[stand-in account] verification code for " + recipient + ": " + code);
        return result();
    }

    private void checkCode(String recipient, String code) throws Refusal {
        if (!code.equals(codes.get(recipient))) {
            throw new Refusal(200, WRONG_CODE, "Verification code error");
        }
    }

    private String newPending(String content, int length) {
        String code;
        do {
            code = length == 6 ? String.format("%06d", random.nextInt(1000000)) : randomHex().substring(0, length);
        } while (pending.containsKey(code));
        pending.put(code, new Pending(content));
        return code;
    }

    private Map<String, Object> signInByCode(String code, String refreshKey) throws Refusal {
        Pending waiting = pending.get(code);
        if (waiting == null) {
            throw new Refusal(200, BAD_REQUEST, "unknown or used code");
        }
        if (waiting.username == null) {
            throw new Refusal(200, WAITING, "waiting for authorization");
        }
        pending.remove(code);
        Map<String, Object> reply = reply(OK, "success");
        reply.put("data", session(user(waiting.username), refreshKey));
        return reply;
    }

    private Map<String, Object> signIn(Map<String, Object> user, int firstLogin) {
        Map<String, Object> reply = reply(OK, "success");
        reply.put("createTime", System.currentTimeMillis());
        reply.put("firstLogin", firstLogin);
        reply.putAll(session(user, "refreshtoken"));
        return reply;
    }

    /** Issues a token pair; refreshKey names the refresh token as the caller's bean spells it. */
    private Map<String, Object> session(Map<String, Object> user, String refreshKey) {
        String token = randomHex();
        String refreshToken = randomHex();
        tokens.put(token, (String) user.get("username"));
        refreshTokens.put(refreshToken, token);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put(refreshKey, refreshToken);
        session.put("user", user);
        return session;
    }

    Map<String, Object> newUser(String username, Map<String, String> args) {
        Map<String, Object> user = new LinkedHashMap<>();
        boolean mail = username.contains("@");
        user.put("id", users.size() + 1);
        user.put("username", username);
        user.put("email", mail ? username : "");
        user.put("phone", mail ? "" : username);
        user.put("nickname", args.getOrDefault("nickname", ""));
        user.put("headpic", "");
        user.put("countryAbbr", args.getOrDefault("countryAbbr", ""));
        user.put("type", mail ? 2 : 1);
        user.put("source", Integer.parseInt(args.getOrDefault("source", "0")));
        user.put("clientId", Integer.parseInt(args.getOrDefault("clientId", args.get("appId"))));
        user.put("status", 0);
        user.put("isprivate", 2);
        user.put("acceptPush", "N");
        user.put("createTime", System.currentTimeMillis());
        user.put("updateTime", System.currentTimeMillis());
        users.put(username, user);
        return user;
    }

    private Map<String, Object> user(String username) throws Refusal {
        Map<String, Object> user = users.get(username);
        if (user == null) {
            throw new Refusal(200, NO_USER, "Account does not exist");
        }
        return user;
    }

    private Map<String, Object> userByToken(Map<String, String> args) throws Refusal {
        String username = tokens.get(need(args, "token"));
        if (username == null) {
            throw new Refusal(200, BAD_TOKEN, "token invalid");
        }
        return user(username);
    }

    private static String need(Map<String, String> args, String name) throws Refusal {
        String value = args.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(200, BAD_REQUEST, name + " is missing");
        }
        return value;
    }

    private static Map<String, Object> reply(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> withUser(Map<String, Object> user) {
        Map<String, Object> reply = reply(OK, "success");
        reply.put("user", user);
        return reply;
    }

    private static Map<String, Object> withData(String name, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name, value);
        Map<String, Object> reply = reply(OK, "success");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> result() {
        return withData("result", true);
    }

    private void sendJson(HttpExchange exchange, int httpCode, Map<String, Object> reply) throws IOException {
        StandInServer.send(exchange, httpCode, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String aesDecrypt(Cipher aes, String base64) throws Exception {
        return new String(aes.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** k1=v1&k2=v2 in the map's order. */
    private static String link(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        return text.toString();
    }

    static String hex(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A random token: 32 hex digits (the older user service's tokens and codes too). */
    String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

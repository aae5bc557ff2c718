/*
 * Stand-in for the older REST user service the older screens call (datapase/RequestParams:
 * <domain>/usercenter/user/v1/...). Its accounts are the account service's (AccountService.users and
 * passwords), so an account made through one generation signs in through the other; its tokens,
 * verification codes and QR codes are its own, in memory, and it takes a session token of the
 * account service as a utoken too (the activation page signs in through that service).
 *
 * The older screens send a password as typed; it is kept and compared as the newer app sends it,
 * as its MD5 in hex.
 *
 * It answers the older pay centre's order list (/paycenter/pay/v1/userOrders: the orders given to
 * addOrder() or POST /standin/old/order?username=.. with an order's JSON, newest first) and the older
 * upgrade plan (/upgrade/upgradeApi/v1/getUpgradePlanOverseas: old-upgrade-plan.json beside this
 * file, its APK old-update.apk served at /standin/old/apk with its size and MD5; upgradePlan() may
 * be changed).
 *
 * Requests carry {"params":{...}} (and the orders' {"paging":{...}}) as a JSON body (ifExisted: the query). Replies use the old
 * envelope {"errcode":"1000","description":...,"result":...}, with the errcodes of
 * datapase/ServerReturnCode. Verification codes are "sent" by printing them (sentCode() reads them
 * back); a QR code waits until POST /standin/old/confirm?requestCode=..&username=.. gives it a user.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OldUserService implements HttpHandler {
    static final String PATH = "/usercenter/user/v1/";
    static final String OWN_PATH = "/standin/old";
    static final String ORDERS_PATH = "/paycenter/pay/v1/userOrders";
    static final String UPGRADE_PATH = "/upgrade/upgradeApi/v1/getUpgradePlanOverseas";
    private static final Path DATA = Paths.get("stubs/server/standin");

    static final String OK = "1000";
    static final String ERROR = "1001";
    static final String NO_ACCOUNT = "2000";
    static final String ACCOUNT_EXISTS = "2001";
    static final String WRONG_PASSWORD = "2002";
    static final String WRONG_CODE = "2011";
    static final String BAD_UTOKEN = "2013";
    static final String BAD_RTOKEN = "2014";
    static final String BAD_QR = "2015";
    static final String QR_WAITING = "1101";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final AccountService accounts;
    private final Map<String, String> codes = new HashMap<>();
    /** utoken and rtoken -> username. */
    private final Map<String, String> utokens = new HashMap<>();
    private final Map<String, String> rtokens = new HashMap<>();
    /** requestCode -> the QR code waiting for its user. */
    private final Map<String, Map<String, String>> qrCodes = new HashMap<>();
    /** username -> orders, newest first. */
    private final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
    private final Map<String, Object> upgradePlan;
    private final byte[] apk;

    OldUserService(String baseUrl, AccountService accounts) throws IOException {
        this.baseUrl = baseUrl;
        this.accounts = accounts;
        this.apk = Files.readAllBytes(DATA.resolve("old-update.apk"));
        this.upgradePlan = gson.fromJson(Files.readString(DATA.resolve("old-upgrade-plan.json")),
                new TypeToken<Map<String, Object>>() { }.getType());
        @SuppressWarnings("unchecked")
        Map<String, Object> file = (Map<String, Object>) upgradePlan.get("upgradeFile");
        file.put("url", baseUrl + OWN_PATH + "/apk");
        file.put("size", String.valueOf(apk.length));
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
                md5.append(String.format("%02x", b));
            }
            file.put("md5", md5.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plan the upgrade check gets; its "upgradeFile" holds url, size and md5 of the served APK. */
    public synchronized Map<String, Object> upgradePlan() {
        return upgradePlan;
    }

    /** Keeps an order (orderAmount, currency, payStatus, productName, ...) of the account. */
    public synchronized void addOrder(String username, Map<String, Object> order) {
        Map<String, Object> kept = new LinkedHashMap<>(order);
        kept.putIfAbsent("createTime", String.valueOf(System.currentTimeMillis()));
        orders.computeIfAbsent(username, name -> new ArrayList<>()).add(0, kept);
    }

    /** The last verification code sent to this phone number or mail address, or null. */
    public synchronized String sentCode(String account) {
        return codes.get(account);
    }

    /** Gives a QR code to an existing user; false for an unknown code or user. */
    public boolean confirm(String requestCode, String username) {
        synchronized (accounts) {
            Map<String, String> qr = qrCodes.get(requestCode);
            if (qr == null || !accounts.users.containsKey(username)) {
                return false;
            }
            qr.put("username", username);
            return true;
        }
    }

    /** The username the token stands for, or null: its own tokens, or the account service's sessions. */
    public String userOfToken(String utoken) {
        synchronized (accounts) {
            synchronized (this) {
                return utokens.containsKey(utoken) ? utokens.get(utoken) : accounts.tokens.get(utoken);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(OWN_PATH + "/apk")) {
            StandInServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        Map<String, Object> reply;
        synchronized (accounts) {
            synchronized (this) {
                try {
                    Map<String, String> args = new HashMap<>(StandInServer.query(exchange.getRequestURI().getRawQuery()));
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    if (path.equals(OWN_PATH + "/order")) {
                        addOrder(args.get("username"), gson.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()));
                        body = "";
                    }
                    if (!body.isEmpty()) {
                        Map<String, Map<String, Object>> json = gson.fromJson(body, new TypeToken<Map<String, Map<String, Object>>>() { }.getType());
                        for (Map<String, Object> part : json.values()) {
                            for (Map.Entry<String, Object> param : part.entrySet()) {
                                args.put(param.getKey(), String.valueOf(param.getValue()));
                            }
                        }
                    }
                    if (path.equals(ORDERS_PATH)) {
                        reply = orders(args);
                    } else if (path.equals(UPGRADE_PATH)) {
                        reply = reply(OK, "success", upgradePlan);
                    } else {
                        reply = path.startsWith(OWN_PATH) ? own(path.substring(OWN_PATH.length()), args)
                                : answer(path.substring(PATH.length()), args);
                    }
                } catch (RuntimeException e) {
                    reply = reply(ERROR, "bad request: " + e);
                }
            }
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The account's orders, the newest first; with paging (pageNum from 1, pageSize) when given. */
    private Map<String, Object> orders(Map<String, String> args) {
        String username = userOfToken(args.get("utoken"));
        if (username == null) {
            return reply(BAD_UTOKEN, "utoken invalid");
        }
        List<Map<String, Object>> all = orders.getOrDefault(username, new ArrayList<>());
        int size = args.containsKey("pageSize") ? (int) Double.parseDouble(args.get("pageSize")) : all.size();
        int from = args.containsKey("pageNum") ? ((int) Double.parseDouble(args.get("pageNum")) - 1) * size : 0;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userOrders", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return reply(OK, "success", result);
    }

    private Map<String, Object> own(String path, Map<String, String> args) {
        if (path.equals("/order")) {
            return reply(OK, "kept");
        }
        if (path.equals("/confirm") && confirm(args.get("requestCode"), args.get("username"))) {
            return reply(OK, "confirmed");
        }
        return reply(ERROR, "unknown code or user");
    }

    private Map<String, Object> answer(String call, Map<String, String> args) {
        String account = args.containsKey("email") ? args.get("email") : args.get("phone");
        switch (call) {
            case "ifExisted":
                return reply(accounts.users.containsKey(account) ? ACCOUNT_EXISTS : NO_ACCOUNT, "");
            case "sendAuthCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                System.out.println("[stand-in old user service] verification code for " + account + ": " + code);
                return reply(OK, "sent");
            }
            case "register": {
                if (accounts.users.containsKey(account)) {
                    return reply(ACCOUNT_EXISTS, "account already exists");
                }
                if (!codeMatches(account, args)) {
                    return reply(WRONG_CODE, "verification code is wrong");
                }
                Map<String, String> fields = new HashMap<>();
                fields.put("clientId", "0");
                accounts.newUser(account, fields);
                accounts.passwords.put(account, hashed(args.get("password")));
                return session(account);
            }
            case "login": {
                if (!accounts.users.containsKey(account)) {
                    return reply(NO_ACCOUNT, "account does not exist");
                }
                if (!hashed(args.get("password")).equals(accounts.passwords.get(account))) {
                    return reply(WRONG_PASSWORD, "wrong password");
                }
                return session(account);
            }
            case "resetPassword": {
                if (!accounts.users.containsKey(account)) {
                    return reply(NO_ACCOUNT, "account does not exist");
                }
                if (!codeMatches(account, args)) {
                    return reply(WRONG_CODE, "verification code is wrong");
                }
                accounts.passwords.put(account, hashed(args.get("password")));
                utokens.values().removeIf(account::equals);
                rtokens.values().removeIf(account::equals);
                return session(account);
            }
            case "userInfo": {
                String username = userOfToken(args.get("utoken"));
                if (username == null) {
                    return reply(BAD_UTOKEN, "utoken invalid");
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("utoken", args.get("utoken"));
                result.put("userInfo", oldUser(username));
                return reply(OK, "success", result);
            }
            case "logout":
                if (utokens.remove(args.get("utoken")) == null && accounts.tokens.remove(args.get("utoken")) == null) {
                    return reply(BAD_UTOKEN, "utoken invalid");
                }
                return reply(OK, "signed out");
            case "refreshUToken":
            case "removeUserFromDevice": {
                String username = rtokens.remove(args.get("rtoken"));
                if (username == null) {
                    return reply(BAD_RTOKEN, "rtoken invalid");
                }
                utokens.values().removeIf(username::equals);
                return call.equals("refreshUToken") ? session(username) : reply(OK, "removed");
            }
            case "getQrcodeInfo": {
                String requestCode = accounts.randomHex();
                Map<String, String> qr = new HashMap<>();
                qr.put("type", args.get("type"));
                qr.put("secretCode", accounts.randomHex());
                qrCodes.put(requestCode, qr);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("url", baseUrl + "/qr/" + args.get("type") + "?requestCode=" + requestCode);
                result.put("secretCode", qr.get("secretCode"));
                result.put("requestCode", requestCode);
                return reply(OK, "success", result);
            }
            case "getQrcodeOptResult": {
                Map<String, String> qr = qrCodes.get(args.get("requestCode"));
                if (qr == null || !qr.get("secretCode").equals(args.get("secretCode"))) {
                    return reply(BAD_QR, "QR code invalid");
                }
                if (qr.get("username") == null) {
                    return reply(QR_WAITING, "waiting");
                }
                qrCodes.remove(args.get("requestCode"));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("data", session(qr.get("username")).get("result"));
                return reply(OK, "success", result);
            }
            default:
                return reply(ERROR, "no such call: " + call);
        }
    }

    private boolean codeMatches(String account, Map<String, String> args) {
        String code = codes.get(account);
        if (code == null || !code.equals(args.get("authCode"))) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    /** The account service keeps a password as the newer app sends it: its MD5, in hex. */
    private static String hashed(String password) {
        try {
            return AccountService.hex("MD5", String.valueOf(password));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** New tokens for the account: {"utoken","rtoken","userInfo"}. */
    private Map<String, Object> session(String username) {
        String utoken = accounts.randomHex();
        String rtoken = accounts.randomHex();
        utokens.put(utoken, username);
        rtokens.put(rtoken, username);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("utoken", utoken);
        result.put("rtoken", rtoken);
        result.put("userInfo", oldUser(username));
        return reply(OK, "success", result);
    }

    /** The account in the old userInfo shape. */
    private Map<String, Object> oldUser(String username) {
        Map<String, Object> user = accounts.users.get(username);
        Map<String, Object> old = new LinkedHashMap<>();
        old.put("id", String.valueOf(user.get("id")));
        old.put("phone", user.get("phone"));
        old.put("email", user.get("email"));
        // An account without a nickname gets the name the newer app makes for it
        // (UserInfoUtils.fillNickName): the mail address's name part, else the phone number.
        Object nickname = user.get("nickname");
        String email = (String) user.get("email");
        if (nickname == null || "".equals(nickname)) {
            nickname = email != null && !email.isEmpty()
                    ? (email.contains("@") ? email.substring(0, email.lastIndexOf('@')) : email) : user.get("phone");
        }
        old.put("nickName", nickname);
        old.put("avatar", user.get("headpic"));
        old.put("country", user.get("countryAbbr"));
        old.put("region", "");
        old.put("city", "");
        old.put("address", "");
        old.put("loginType", username.contains("@") ? "email" : "phone");
        old.put("bindType", username.contains("@") ? "email" : "phone");
        old.put("birthday", 0);
        old.put("gender", 0);
        return old;
    }

    static Map<String, Object> reply(String errcode, String description) {
        return reply(errcode, description, null);
    }

    static Map<String, Object> reply(String errcode, String description, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errcode);
        reply.put("description", description);
        if (result != null) {
            reply.put("result", result);
        }
        return reply;
    }
}

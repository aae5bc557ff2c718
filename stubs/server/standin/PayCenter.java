/*
 * Stand-in for the pay centre that the card payment screens (cardpay) call through the older REST
 * paths (datapase/RequestParams, ReadUrlUtil.getDomainUrl() + paycenter/...). A billing service:
 * it takes no money, so every order stays unpaid ("-1", "Unpaid transaction"); only a test's own
 * markPaid call makes one paid.
 *
 * It keeps what it is given in memory: orders made by preOrder, each user's pay password, saved
 * cards (uploadQuickpayCardInfo, deleteCreditCard), PayPal bindings and payment QR codes. Its pay
 * methods and banks come from stubs/server/paycenter.json. A signed request ({"params":{...,
 * "certId", "sign"}}) must carry a signature that the public half of the signing key
 * (trustSigner) verifies over the sorted params, else errcode 3007; its userId and utoken must be
 * a session of the account store, else 2013. Verification codes are "sent" by printing them
 * (sentCode() reads them back). A PayPal binding QR is confirmed with a POST to its url.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiPredicate;

public class PayCenter implements HttpHandler {
    static final String PATH = "/paycenter/";
    static final String DATA = "stubs/server/paycenter.json";
    public static final String OK = "1000";
    public static final String WAITING = "1101";
    public static final String BAD_TOKEN = "2013";
    public static final String BAD_CODE = "2011";
    public static final String BAD_PARAMS = "2020";
    public static final String WRONG_PAY_PASSWORD = "3003";
    public static final String NO_ORDER = "3006";
    public static final String BAD_SIGN = "3007";
    /** An order's pay status: paid, or not paid (every order until a test marks it). */
    public static final String PAID = "1";
    public static final String NOT_PAID = "-1";
    public static final String UNPAID = "Unpaid transaction";

    private static final Gson GSON = new Gson();

    private final String baseUrl;
    private final BiPredicate<String, String> sessions;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private PublicKey signer;
    /** By order number: its fields, as preOrder made them, and "userId". */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, String> paid = new HashMap<>();
    private final Map<String, String> payPasswords = new HashMap<>();
    private final Map<String, List<Map<String, String>>> cards = new HashMap<>();
    private final Map<String, String> paypalBound = new HashMap<>();
    /** By binding code: the user whose PayPal binding it waits for. */
    private final Map<String, String> bindings = new HashMap<>();
    /** By secretCode + requestCode: the order a payment QR pays. */
    private final Map<String, String> payCodes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    PayCenter(String baseUrl, BiPredicate<String, String> sessions) throws IOException {
        this.baseUrl = baseUrl;
        this.sessions = sessions;
        data = JsonParser.parseString(Files.readString(Paths.get(DATA))).getAsJsonObject();
    }

    /** The public half of the key the app signs its requests with (its PKCS#12 file). */
    public synchronized void trustSigner(PublicKey key) {
        signer = key;
    }

    /** The test's own call: the order counts as paid from now on. */
    public synchronized void markPaid(String orderNo) {
        paid.put(orderNo, PAID);
    }

    /** Saves a card of the user, as the payment SDK's card form does (uploadQuickpayCardInfo). */
    public synchronized Map<String, String> addCard(String userId, String creditCardNo, String cardId) {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("creditCardNo", creditCardNo);
        card.put("cardId", cardId);
        cards.computeIfAbsent(userId, u -> new ArrayList<>()).add(card);
        return card;
    }

    /** The orders made so far, oldest first, each its fields. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The last verification code sent to a phone or mail address, or null. */
    public synchronized String sentCode(String recipient) {
        return codes.get(recipient);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> reply;
        if (path.startsWith("standin/bind/")) {
            String user = bindings.remove(path.substring("standin/bind/".length()));
            if (user != null) {
                paypalBound.put(user, "1");
            }
            StandInServer.send(exchange, user != null ? 200 : 404, "text/plain", new byte[0]);
            return;
        }
        if (path.equals("pay/v1/paymentMethods")) {
            reply = result(Map.of("paymentMethods", data.get("methods")));
        } else if (path.equals("garnodex/v1/getBankList")) {
            reply = result(data.get("banks"));
        } else {
            JsonObject params;
            try {
                params = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("params");
            } catch (RuntimeException e) {
                params = null;
            }
            if (params == null) {
                reply = reply(BAD_PARAMS, "no params");
            } else if (path.equals("pay/v1/getQrcodeOptResult")) {
                String order = payCodes.get(text(params, "secretCode") + text(params, "requestCode"));
                // A code no payer has paid with yet waits (1101, the app polls again).
                reply = order == null ? reply(BAD_PARAMS, "no such QR code")
                        : result(Map.of("data", payStatus(order)));
                reply.put("errcode", order != null && NOT_PAID.equals(payStatus(order).get("payStatus")) ? WAITING : reply.get("errcode"));
            } else if (!verified(params)) {
                reply = reply(BAD_SIGN, "signature does not verify");
            } else if (!sessions.test(text(params, "userId"), text(params, "utoken"))) {
                reply = reply(BAD_TOKEN, "utoken invalid");
            } else {
                reply = answer(path, params, text(params, "userId"));
            }
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String path, JsonObject params, String user) {
        String orderNo = text(params, "orderNo");
        switch (path) {
            case "pay/v1/preOrder": {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderNo", "PO" + (100000 + orders.size()));
                order.put("orderAmount", text(params, "orderAmount"));
                order.put("currency", text(params, "currency"));
                order.put("createTime", System.currentTimeMillis());
                order.put("noticeUrl", baseUrl + PATH + "garnodex/v1/notice");
                order.put("backUrl", baseUrl + PATH + "garnodex/v1/back");
                order.put("outTradeNo", text(params, "outTradeNo"));
                order.put("productName", text(params, "productName"));
                order.put("userId", user);
                orders.put((String) order.get("orderNo"), order);
                return result(order);
            }
            case "pay/v1/isSetPayPwd":
                return result(Map.of("setStatus", payPasswords.containsKey(user) ? "1" : "0"));
            case "pay/v1/setPayPwd":
                if (text(params, "payPwd").isEmpty()) {
                    return result(Map.of("setStatus", "0"));
                }
                payPasswords.put(user, text(params, "payPwd"));
                return result(Map.of("setStatus", "1"));
            case "pay/v1/sendAuthCode": {
                String recipient = text(params, "phone").isEmpty() ? text(params, "email") : text(params, "phone");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(recipient, code);
                System.out.println("pay centre stand-in: verification code " + code + " to " + recipient);
                return result(Map.of());
            }
            case "pay/v1/updatePassword": {
                String recipient = text(params, "phone").isEmpty() ? text(params, "email") : text(params, "phone");
                if (!text(params, "code").equals(codes.get(recipient))) {
                    return reply(BAD_CODE, "wrong verification code");
                }
                codes.remove(recipient);
                payPasswords.put(user, text(params, "payPwd"));
                return result(Map.of());
            }
            case "garnodex/v1/getAllCreditCards":
                return result(cards.getOrDefault(user, List.of()));
            case "garnodex/v1/uploadQuickpayCardInfo":
                return result(addCard(user, text(params, "creditCardNo"), text(params, "quickpayId")));
            case "garnodex/v1/deleteCreditCard":
                return cards.getOrDefault(user, new ArrayList<>()).removeIf(c -> c.get("cardId").equals(text(params, "cardId")))
                        ? result(Map.of()) : reply(BAD_PARAMS, "no such card");
            case "paypal/v1/isBindElecTraction":
                return result(Map.of("elecBindStatus", paypalBound.getOrDefault(user, "0")));
            case "paypal/v1/bindElecTraction": {
                String code = Long.toHexString(random.nextLong());
                bindings.put(code, user);
                return result(Map.of("url", baseUrl + PATH + "standin/bind/" + code));
            }
            case "pay/v1/getQrcodeInfo": {
                if (!orders.containsKey(orderNo)) {
                    return reply(NO_ORDER, "no such order");
                }
                String secret = Long.toHexString(random.nextLong());
                String request = Long.toHexString(random.nextLong());
                payCodes.put(secret + request, orderNo);
                return result(Map.of("url", baseUrl + PATH + "standin/pay/" + orderNo + "?type=" + text(params, "type"),
                        "secretCode", secret, "requestCode", request));
            }
            case "pay/v1/isPaySuccess":
                return orders.containsKey(orderNo) ? result(payStatus(orderNo)) : reply(NO_ORDER, "no such order");
            case "garnodex/v1/quickPay":
            case "paypal/v1/quickPay": {
                Map<String, Object> order = orders.get(orderNo);
                if (order == null || !user.equals(order.get("userId"))) {
                    return notPaid(NO_ORDER, "no such order");
                }
                boolean byCard = path.startsWith("garnodex");
                if (byCard && cards.getOrDefault(user, List.of()).stream()
                        .noneMatch(c -> c.get("cardId").equals(text(params, "cardId")))) {
                    return notPaid(BAD_PARAMS, "no such card");
                }
                if (!byCard && !"1".equals(paypalBound.get(user))) {
                    return notPaid(BAD_PARAMS, "PayPal is not bound");
                }
                // An empty pay password is the card SDK's own payment of a card it has just saved.
                String password = text(params, "payPwd");
                if (!(byCard && password.isEmpty()) && !password.equals(payPasswords.get(user))) {
                    return notPaid(WRONG_PAY_PASSWORD, "wrong pay password");
                }
                return result(payStatus(orderNo));
            }
            default:
                return reply(BAD_PARAMS, "unknown path " + path);
        }
    }

    private Map<String, String> payStatus(String orderNo) {
        String status = paid.getOrDefault(orderNo, NOT_PAID);
        return Map.of("payStatus", status, "paymentDetail", PAID.equals(status) ? "paid" : UNPAID);
    }

    /** A refused payment: the app reads its result's status before the errcode. */
    private static Map<String, Object> notPaid(String errcode, String description) {
        Map<String, Object> reply = reply(errcode, description);
        reply.put("result", Map.of("payStatus", "0", "paymentDetail", description));
        return reply;
    }

    /** The app's ParamsSign: sign = Base64 of the Base64 SHA1withRSA signature of k1=v1&k2=v2 (sorted, empty ones and sign left out). */
    private boolean verified(JsonObject params) {
        if (signer == null || !params.has("sign")) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        Map<String, JsonElement> sorted = new TreeMap<>();
        params.entrySet().forEach(entry -> sorted.put(entry.getKey(), entry.getValue()));
        for (Map.Entry<String, JsonElement> entry : sorted.entrySet()) {
            String value = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
            if (!entry.getKey().equals("sign") && !value.isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
            }
        }
        try {
            String inner = new String(Base64.getDecoder().decode(text(params, "sign")), StandardCharsets.UTF_8);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(signer);
            signature.update(text.toString().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(inner));
        } catch (Exception e) {
            return false;
        }
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, Object> reply(String errcode, String description) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errcode);
        reply.put("description", description);
        return reply;
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> reply = reply(OK, "success");
        reply.put("result", result);
        return reply;
    }
}

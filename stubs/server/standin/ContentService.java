/*
 * Stand-in for the app's content services: the activity districts (banners, menus, my-activity
 * rows) and the QR page texts under /activity/v1, the legal texts and user-control switches under
 * /usercenter/v1, the upgrade plan under /upgrade/v1, the VIP agreement under /vip/v1, the
 * electronic-warranty activation under /warranty/v1, and the media files the replies name.
 *
 * Data layout (stubs/content/, read at each request, so a file added is served at once):
 * - <path>.json is the whole reply to that path, e.g. activity/v1/district/top.json answers
 *   /activity/v1/district/top (any method; the request's own values are not filtered on).
 * - <path>.d/*.json, in name order, are merged into that reply: objects key by key, arrays
 *   appended, other values replaced. To add a banner, a menu or a row, add a NEW file there, e.g.
 *   activity/v1/district/apps.d/20-subscribe.json holding {"data":[{...one menu...}]}.
 * - media/<name> is served at /standin/content/media/<name>. In every reply "${base}" is replaced
 *   by the server's base URL, so data names media as "${base}/standin/content/media/banner.png".
 * - activity/v1/oem/tab.txt is the launcher tab in its text form, answered at /activity/v1/oem/tab as
 *   {"code":100000,"data":<the text>,"signture":<a hash of it>}.
 * - A new content path: add its <path>.json and register its prefix in PREFIXES if it is new.
 * Kept in memory, not in files: put(path, json) replaces a path's reply (a test's own data); the
 * VIP agreement status and save, per user (the username header): save keeps the code sent, status
 * answers the agreement of agreement/get.json with status 1 when that user saved its code, else 0;
 * warranty update keeps the body sent per serial number (Sn), delete forgets it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Answers each request under one lock, shared with put(), savedAgreement() and activation(), so
 * the reply, agreement and activation maps change only one at a time: handle() collapses repeated
 * slashes in the path, serves a media file directly, runs one of the special routes (VIP
 * agreement, warranty, upgrade plan, launcher tab), or else asks reply(), which prefers a put()
 * text over the files on disk. A missing reply gives 404, and any RuntimeException, such as a body
 * that is not JSON, gives 400 with the exception's text.
 */
public class ContentService implements HttpHandler {
    /** The path prefixes this handler is registered under. */
    static final String[] PREFIXES = {"/activity/v1", "/usercenter/v1", "/upgrade/v1", "/vip/v1", "/warranty/v1",
            "/standin/content"};
    static final String MEDIA = "/standin/content/media/";

    private final String baseUrl;
    private final Path root;
    private final Map<String, String> replies = new HashMap<>();
    private final Map<String, String> agreements = new HashMap<>();
    private final Map<String, JsonObject> activations = new HashMap<>();

    ContentService(String baseUrl) {
        this.baseUrl = baseUrl;
        this.root = Paths.get(System.getProperty("standin.content", "stubs/content"));
    }

    /** Replaces the reply to path (e.g. PathConstants.upgradePlanPath) until the server stops. */
    public synchronized void put(String path, String json) {
        replies.put(path, json);
    }

    /** The agreement code this user saved, or null. */
    public synchronized String savedAgreement(String username) {
        return agreements.get(username);
    }

    /** What warranty update was last sent for this serial number, or null (never, or deleted). */
    public synchronized JsonObject activation(String sn) {
        return activations.get(sn);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = StandInServer.query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith(MEDIA)) {
                Path file = root.resolve("media").resolve(path.substring(MEDIA.length())).normalize();
                if (!file.startsWith(root.resolve("media")) || !Files.isRegularFile(file)) {
                    StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                String type = Files.probeContentType(file);
                StandInServer.send(exchange, 200, type != null ? type : mediaType(file.toString()), Files.readAllBytes(file));
                return;
            }
            JsonElement reply;
            switch (path) {
                case "/vip/v1/agreement/save": {
                    String user = exchange.getRequestHeaders().getFirst("username");
                    JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
                    if (isEmpty(user) || isEmpty(exchange.getRequestHeaders().getFirst("token")) || data == null
                            || !data.has("code")) {
                        reply = vipReply(false, 400, "username, token and data.code are needed");
                    } else {
                        agreements.put(user, data.get("code").getAsString());
                        reply = vipReply(true, 200, "ok");
                    }
                    break;
                }
                case "/vip/v1/agreement/status": {
                    String user = exchange.getRequestHeaders().getFirst("username");
                    JsonObject agreement = reply("/vip/v1/agreement/get").getAsJsonObject();
                    JsonObject data = agreement.getAsJsonObject("data");
                    if (isEmpty(user) || isEmpty(exchange.getRequestHeaders().getFirst("token")) || data == null) {
                        reply = vipReply(false, 400, "username and token are needed");
                    } else {
                        data.addProperty("status", data.get("code").getAsString().equals(agreements.get(user)) ? 1 : 0);
                        reply = agreement;
                    }
                    break;
                }
                case "/warranty/v1/update": {
                    String sn = query.get("Sn");
                    if (isEmpty(sn)) {
                        reply = warrantyReply(false, "Sn is needed");
                    } else {
                        activations.put(sn, JsonParser.parseString(body).getAsJsonObject());
                        reply = warrantyReply(true, "ok");
                    }
                    break;
                }
                case "/warranty/v1/delete": {
                    String sn = query.get("sn");
                    reply = warrantyReply(!isEmpty(sn) && activations.remove(sn) != null, isEmpty(sn) ? "sn is needed" : "ok");
                    break;
                }
                case "/upgrade/v1/plan": {
                    // The plan offers its file only to an app older than it, as "no newer version" says.
                    reply = reply(path);
                    JsonObject result = reply.getAsJsonObject().getAsJsonObject("result");
                    String appVersion = query.get("appVersion");
                    if (result != null && result.has("upgradeFile") && !isEmpty(appVersion)
                            && result.getAsJsonObject("upgradeFile").get("versionCode").getAsLong() <= Long.parseLong(appVersion)) {
                        result.remove("upgradeFile");
                    }
                    break;
                }
                case "/activity/v1/oem/tab": {
                    String tab = Files.readString(root.resolve("activity/v1/oem/tab.txt"));
                    JsonObject tabReply = new JsonObject();
                    tabReply.addProperty("code", 100000);
                    tabReply.addProperty("data", tab);
                    tabReply.addProperty("signture", Integer.toHexString(tab.hashCode()));
                    reply = tabReply;
                    break;
                }
                default:
                    reply = reply(path);
            }
            if (reply == null) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                    reply.toString().replace("${base}", baseUrl).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to path: put()'s, else <path>.json with <path>.d/*.json merged in; null if none. */
    private JsonElement reply(String path) throws IOException {
        if (replies.containsKey(path)) {
            return JsonParser.parseString(replies.get(path));
        }
        Path file = root.resolve(path.substring(1) + ".json").normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return null;
        }
        JsonElement reply = JsonParser.parseString(Files.readString(file));
        Path extras = root.resolve(path.substring(1) + ".d");
        if (Files.isDirectory(extras)) {
            try (Stream<Path> files = Files.list(extras)) {
                for (Path extra : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                    reply = merge(reply, JsonParser.parseString(Files.readString(extra)));
                }
            }
        }
        return reply;
    }

    private static JsonElement merge(JsonElement into, JsonElement from) {
        if (into.isJsonObject() && from.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : from.getAsJsonObject().entrySet()) {
                JsonElement old = into.getAsJsonObject().get(entry.getKey());
                into.getAsJsonObject().add(entry.getKey(), old == null ? entry.getValue() : merge(old, entry.getValue()));
            }
            return into;
        }
        if (into.isJsonArray() && from.isJsonArray()) {
            into.getAsJsonArray().addAll((JsonArray) from);
            return into;
        }
        return from;
    }

    /** The VIP service's envelope (VIPAgreementSaveBean). */
    private static JsonObject vipReply(boolean success, int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject warrantyReply(boolean success, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String mediaType(String name) {
        return name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".webp") ? "image/webp"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

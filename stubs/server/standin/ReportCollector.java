/*
 * Stand-in for the BI data-report collector that bi.com.tcl.bi's NetWorkManager posts its batches
 * to (Const.URL_REGULAR or URL_TEST + Const.URL_PORT): a form with basicInfo, the sender's JSON
 * object, and dataInfo, a JSON array of events (each a JSON object, or its text).
 *
 * It keeps each report, parsed, and answers {"returnCode":"200","returnMessage":"ok"} as
 * NetWorkManager expects; a report it cannot read gets returnCode 400. GET on the same path
 * serves the reports kept so far.
 */
package standin;

import bi.com.tcl.bi.Const;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each POST body is split into form fields by StandInServer.query, parsed, and added as a Report
 * to the received list while holding that list's lock. notifyAll then wakes any reports() caller
 * waiting on the same lock. Both reports() and GET return a copy taken under that lock. A body
 * that fails to parse gets returnCode 400 inside an HTTP 200 and is not kept.
 */
public class ReportCollector implements HttpHandler {
    static final String PATH = Const.URL_PORT;

    /** One report as it reached the collector. */
    public static class Report {
        public final JsonObject basicInfo;
        /** The events of the batch, oldest first. */
        public final List<JsonObject> events;

        Report(JsonObject basicInfo, List<JsonObject> events) {
            this.basicInfo = basicInfo;
            this.events = events;
        }
    }

    private final List<Report> received = new ArrayList<>();

    /** The reports received so far, once there are at least count of them or timeoutMillis has passed. */
    public List<Report> reports(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(received);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, new Gson().toJson(reportsNow()));
            return;
        }
        Map<String, String> form = StandInServer.query(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            JsonObject basicInfo = JsonParser.parseString(form.get("basicInfo")).getAsJsonObject();
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement event : JsonParser.parseString(form.get("dataInfo")).getAsJsonArray()) {
                events.add((event.isJsonPrimitive() ? JsonParser.parseString(event.getAsString()) : event).getAsJsonObject());
            }
            synchronized (received) {
                received.add(new Report(basicInfo, events));
                received.notifyAll();
            }
        } catch (RuntimeException e) {
            send(exchange, "{\"returnCode\":\"400\",\"returnMessage\":\"not a report\"}");
            return;
        }
        send(exchange, "{\"returnCode\":\"200\",\"returnMessage\":\"ok\"}");
    }

    private List<Report> reportsNow() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}

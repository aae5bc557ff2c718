/*
 * Stand-in for the app's backends: one local HTTPS server program, each backend a handler under
 * its own path prefix (the login SDK's account service under /v3, the older REST user service
 * under /usercenter/user/v1, the BI report collector under /bi/v1/report).
 * It listens on 127.0.0.1, on a free port unless one is given, and tells its base URL.
 *
 * Its certificate (for 127.0.0.1 and localhost) is made at the first start in a JVM and written to
 * a PKCS12 trust store. The clients keep their TLS rules; they trust the stand-in through the JVM's trust-store
 * setting: -Djavax.net.ssl.trustStore=<file> -Djavax.net.ssl.trustStorePassword=standin
 * -Djavax.net.ssl.trustStoreType=PKCS12, which trustInThisJvm() sets for a client in this JVM.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 * with, each optional, -Dstandin.port=<port> -Dstandin.trustStore=<file> -Dstandin.clients=<id>:<key>,...
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer {
    public static final String TRUST_STORE_PASSWORD = "standin";
    private static HeldCertificate certificate;

    private final HttpsServer server;
    private final Path trustStore;
    private final String baseUrl;
    /** The login SDK's account service. */
    public final AccountService account;
    /** The older REST user service, on the account service's accounts. */
    public final OldUserService oldUser;
    /** The BI data-report collector. */
    public final ReportCollector reports = new ReportCollector();

    private StandInServer(HttpsServer server, Path trustStore, String baseUrl, AccountService account) throws IOException {
        this.server = server;
        this.trustStore = trustStore;
        this.baseUrl = baseUrl;
        this.account = account;
        this.oldUser = new OldUserService(baseUrl, account);
        server.createContext(ReportCollector.PATH, reports);
        server.createContext(OldUserService.PATH, oldUser);
        server.createContext(OldUserService.OWN_PATH, oldUser);
        server.createContext(OldUserService.ORDERS_PATH, oldUser);
        server.createContext(OldUserService.UPGRADE_PATH, oldUser);
    }

    /** On a free port, the trust store in a new temporary file. */
    public static StandInServer start() throws Exception {
        Path trustStore = Files.createTempFile("standin-trust", ".p12");
        trustStore.toFile().deleteOnExit();
        return start(0, trustStore);
    }

    public static StandInServer start(int port, Path trustStore) throws Exception {
        HeldCertificate certificate = certificate();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", certificate.certificate());
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            store.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        String baseUrl = "https://127.0.0.1:" + server.getAddress().getPort();

        AccountService account = new AccountService(baseUrl);
        server.createContext("/v3", account);
        server.createContext(AccountService.OWN_PATH, account);

        server.start();
        return new StandInServer(server, trustStore, baseUrl, account);
    }

    /**
     * One certificate for every stand-in this JVM starts: HttpsURLConnection (Volley's stack) keeps
     * the trust store it met first for the whole JVM.
     */
    private static synchronized HeldCertificate certificate() {
        if (certificate == null) {
            certificate = new HeldCertificate.Builder()
                    .commonName("stand-in")
                    .addSubjectAlternativeName("127.0.0.1")
                    .addSubjectAlternativeName("localhost")
                    .build();
        }
        return certificate;
    }

    /** For example https://127.0.0.1:40123, no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Points this JVM's trust-store setting at the stand-in's certificate. */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        server.stop(0);
    }

    /** Query parameters, decoded; a repeated name keeps its first value. */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.putIfAbsent(name, value);
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int httpCode, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpCode, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        String trustStoreFile = System.getProperty("standin.trustStore");
        Path trustStore = trustStoreFile != null ? Paths.get(trustStoreFile) : Files.createTempFile("standin-trust", ".p12");
        StandInServer standIn = start(Integer.getInteger("standin.port", 0), trustStore);
        for (String client : System.getProperty("standin.clients", "").split(",")) {
            if (client.contains(":")) {
                standIn.account.addClient(client.substring(0, client.indexOf(':')), client.substring(client.indexOf(':') + 1));
            }
        }
        System.out.println("stand-in server: " + standIn.baseUrl());
        System.out.println("trust it with: -Djavax.net.ssl.trustStore=" + trustStore.toAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + TRUST_STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }
}

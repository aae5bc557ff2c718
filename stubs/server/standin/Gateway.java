/*
 * Stand-in for the card-payment gateway that the payment SDK (com.garnodex, OceanConfig's URLs)
 * posts its signed forms to, answering in the gateway's XML. A billing service: it takes no money,
 * so every payment stays unpaid; only a test's own markPaid call makes one paid.
 *
 * Its merchant and pay methods come from stubs/server/gateway.xml. Each request's signValue (the
 * SHA-256 hex of the fields the SDK signs, then the merchant's secure code) is checked; a request
 * with a wrong one is refused. Paths: /gateway/service/getMethods (the methods),
 * /gateway/directservice/{test,pay} (a card payment), /gateway/directservice/create (a quick-pay
 * card), /gateway/service/{test,pay} (the web payment page), /service/check/{test,normal} (an
 * order's state), /service/queryQuickpayID (a customer's quick-pay state).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class Gateway implements HttpHandler {
    static final String DATA = "stubs/server/gateway.xml";
    /** What an order that has not been paid reports (code and text, as the SDK reads them). */
    public static final String UNPAID = "50000:Unpaid transaction";

    /** The fields each kind of request signs, in order, before the secure code. */
    private static final String[] DIRECT = {"account", "terminal", "order_number", "order_currency", "order_amount",
            "card_number", "card_year", "card_month", "card_secureCode", "card_issuer", "billing_id",
            "billing_firstName", "billing_lastName", "billing_email"};
    private static final String[] QUICK_PAY = {"account", "terminal", "customer_id", "card_number", "card_year",
            "card_month", "card_secureCode", "card_issuer", "billing_firstName", "billing_lastName", "billing_email"};
    private static final String[] WEB = {"account", "terminal", "backUrl", "order_number", "order_currency",
            "order_amount", "billing_firstName", "billing_lastName", "billing_email"};
    private static final String[] BY_ORDER = {"account", "terminal", "order_number"};
    private static final String[] BY_CUSTOMER = {"account", "terminal", "customer_id"};

    public final String account;
    public final String terminal;
    public final String secureCode;
    private final String baseUrl;
    private final Element methods;
    /** Each order number and quick-pay customer id seen or marked: true once paid. */
    private final Map<String, Boolean> paid = new HashMap<>();

    Gateway(String baseUrl) throws Exception {
        this.baseUrl = baseUrl;
        Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Paths.get(DATA).toFile());
        Element merchant = (Element) data.getElementsByTagName("merchant").item(0);
        account = merchant.getAttribute("account");
        terminal = merchant.getAttribute("terminal");
        secureCode = merchant.getAttribute("secureCode");
        methods = (Element) data.getElementsByTagName("methods").item(0);
    }

    /** The test's own call: the order (or quick-pay customer) counts as paid from now on. */
    public synchronized void markPaid(String orderNumberOrCustomerId) {
        paid.put(orderNumberOrCustomerId, true);
    }

    /** "paid", "unpaid", or null for an order or customer the gateway has not seen. */
    public synchronized String state(String orderNumberOrCustomerId) {
        Boolean state = paid.get(orderNumberOrCustomerId);
        return state == null ? null : state ? "paid" : "unpaid";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = StandInServer.query(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("account", form.get("account"));
        reply.put("terminal", form.get("terminal"));
        String order = form.get("order_number");
        String customer = form.get("customer_id");
        if (path.equals("/gateway/service/getMethods")) {
            send(exchange, xml(reply, null, signed(form, BY_ORDER) ? methods : null));
        } else if (path.equals("/gateway/directservice/create")) {
            boolean signed = signed(form, QUICK_PAY);
            boolean isPaid = signed && see(customer);
            reply.put("customer_id", customer);
            reply.put("quickpay_status", isPaid ? "1" : "0");
            reply.put("quickpay_details", details(signed, isPaid));
            send(exchange, xml(reply, null, null));
        } else if (path.startsWith("/gateway/directservice/")) {
            boolean signed = signed(form, DIRECT);
            boolean isPaid = signed && see(order);
            reply.put("order_number", order);
            reply.put("order_currency", form.get("order_currency"));
            reply.put("order_amount", form.get("order_amount"));
            reply.put("payment_status", isPaid ? "1" : "0");
            reply.put("payment_details", details(signed, isPaid));
            send(exchange, xml(reply, null, null));
        } else if (path.startsWith("/gateway/service/")) {
            boolean signed = signed(form, WEB);
            String page = "<html><body><h1>Order " + escape(order) + "</h1><p>"
                    + escape(details(signed, signed && see(order))) + "</p></body></html>";
            StandInServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/service/check/")) {
            boolean signed = signed(form, BY_ORDER);
            boolean isPaid = signed && "paid".equals(state(order));
            Map<String, String> info = new LinkedHashMap<>();
            info.put("order_number", order);
            info.put("payment_results", isPaid ? "1" : "0");
            info.put("payment_details", details(signed, isPaid));
            send(exchange, xml(reply, info, null));
        } else if (path.equals("/service/queryQuickpayID")) {
            boolean signed = signed(form, BY_CUSTOMER);
            String state = state(customer);
            reply.put("customer_id", customer);
            // A customer who has not tried a quick-pay card yet gets no status: the SDK waits.
            if (!signed || state != null) {
                reply.put("quickpay_status", signed && "paid".equals(state) ? "1" : "0");
            }
            send(exchange, xml(reply, null, null));
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String details(boolean signed, boolean isPaid) {
        return !signed ? "signValue error" : isPaid ? "Success" : UNPAID;
    }

    /** Records the order or customer as unpaid if it is new; true when it has been marked paid. */
    private synchronized boolean see(String key) {
        return paid.computeIfAbsent(key, k -> false);
    }

    /** signValue is the SHA-256 hex of the named fields' trimmed values, then the secure code. */
    private boolean signed(Map<String, String> form, String[] fields) {
        if (!account.equals(form.get("account")) || !terminal.equals(form.get("terminal"))) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            text.append(form.getOrDefault(field, "").trim());
        }
        text.append(secureCode);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(form.get("signValue"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** <response> with the fields, a <paymentInfo> of its own fields, and a copy of the methods. */
    private String xml(Map<String, String> fields, Map<String, String> paymentInfo, Element methodList) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element response = doc.createElement("response");
            doc.appendChild(response);
            append(doc, response, fields);
            if (paymentInfo != null) {
                append(doc, (Element) response.appendChild(doc.createElement("paymentInfo")), paymentInfo);
            }
            if (methodList != null) {
                Element copy = (Element) response.appendChild(doc.importNode(methodList, true));
                for (int i = 0; i < copy.getElementsByTagName("logoUrl").getLength(); i++) {
                    Node logo = copy.getElementsByTagName("logoUrl").item(i);
                    if (logo.getTextContent().startsWith("/")) {
                        logo.setTextContent(baseUrl + logo.getTextContent());
                    }
                }
            }
            StringWriter out = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void append(Document doc, Element parent, Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            parent.appendChild(doc.createElement(field.getKey()))
                    .setTextContent(field.getValue() == null ? "" : field.getValue());
        }
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        StandInServer.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }
}

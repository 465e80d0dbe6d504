package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's form POSTs in the app's XML ({@code <Resp code desc>} with rows as attributes).
 * Its state lives in memory, seeded from seed.xml; each area of the app registers its paths in an
 * Api class of this package. Sign-in is a plain stand-in: any non-empty name and password get a token.
 */
public class BackendServer {

    /** Answers one path: the form and query params in, the reply's XML (or a page's HTML) out. */
    public interface Route {
        String answer(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    private final Document seed;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<String, Map<String, String>>();

    private BackendServer(int port) throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.xml")) {
            seed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CoreApi.register(this);
        FinderApi.register(this);
        NetApi.register(this);
        UserApi.register(this);
        RechargeApi.register(this);
        HomeApi.register(this);
        ShendanApi.register(this);
        server.start();
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    public String getDomain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many requests the path has had. */
    public int count(String path) {
        AtomicInteger n = counts.get(path);
        return n == null ? 0 : n.get();
    }

    public void route(final String path, final Route route) {
        counts.put(path, new AtomicInteger());
        server.createContext(path, (HttpExchange exchange) -> {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                reply(exchange, 404, "");
                return;
            }
            counts.get(path).incrementAndGet();
            String body;
            try {
                body = route.answer(form(exchange.getRequestBody(), exchange.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                body = resp("9999", "server error: " + e, "");
            }
            reply(exchange, 200, body);
        });
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<html") ? "text/html" : "text/xml") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(InputStream in, String query) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : (buf.toString("UTF-8") + (query == null ? "" : "&" + query)).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    // ---- sign-in ----

    /** Signs a user in and hands out a new token. */
    public String signIn(String name) {
        String token = UUID.randomUUID().toString();
        users.put(token, name);
        return token;
    }

    /** The signed-in user whose token the request carries, or null. */
    public String user(Map<String, String> params) {
        String token = params.get("token");
        return token == null ? null : users.get(token);
    }

    /**
     * The user's one account, which every Api reads and writes (synchronized on it): made on first
     * use from the seed's user row named "" (any user's start) with the user's own row, if any, over it.
     */
    public Map<String, String> account(String user) {
        return accounts.computeIfAbsent(user, name -> {
            Map<String, String> account = new LinkedHashMap<String, String>();
            for (Map<String, String> row : seedRows("user")) {
                if (row.get("name").isEmpty() || row.get("name").equals(name)) {
                    account.putAll(row);
                }
            }
            account.put("name", name);
            return account;
        });
    }

    /** A personal field (ID card, mobile) as the app's field codec sends it: URL-safe Base64 of UTF-8. */
    public static String encode(String plain) {
        return plain.isEmpty() ? "" : Base64.getUrlEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    // ---- seed data ----

    /** The attributes of each element of that name in the seed, in order. */
    public List<Map<String, String>> seedRows(String name) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        NodeList list = seed.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            rows.add(attributes((Element) list.item(i)));
        }
        return rows;
    }

    /** The first element of that name in the seed. */
    public Element seedElement(String name) {
        return (Element) seed.getElementsByTagName(name).item(0);
    }

    public static Map<String, String> attributes(Element element) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            map.put(a.getNodeName(), a.getNodeValue());
        }
        return map;
    }

    // ---- replies ----

    public static String resp(String code, String desc, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Resp code=\"" + esc(code) + "\" desc=\"" + esc(desc) + "\">" + body + "</Resp>";
    }

    public static String ok(String body) {
        return resp("0", "ok", body);
    }

    /** One element with the attributes of the map. */
    public static String element(String name, Map<String, String> attrs) {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
        }
        return sb.append("/>").toString();
    }

    public static String row(Map<String, String> attrs) {
        return element("row", attrs);
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

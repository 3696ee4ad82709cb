package org.velreren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in, on loopback, for the base servers the code names: the pingback collector (every other
 * path: the request is stored and answered 200), the switch server
 * (/fusion/3.0/switch/ext?content=NAME answers {"content":{NAME: switches[NAME]}}) and the HTTP-DNS
 * server (/d?dn=HOST answers the addresses of HOST, separated by ";", echoing Check-Number).
 * /status/CODE answers that code. pointHosts() sets the "net.hosts" setting to this server.
 */
public class CollectorServer {

    /** One request the collector received. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, List<String>> headers;

        Received(String method, String path, Map<String, String> query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** The form params of a form-urlencoded body. */
        public Map<String, String> form() {
            return parse(body);
        }
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    public final Map<String, String> switches = new ConcurrentHashMap<>();
    public final Map<String, String> dnsRecords = new ConcurrentHashMap<>();
    private final HttpServer server;

    public CollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the given hosts at this server through the setting. */
    public CollectorServer pointHosts(String... hosts) {
        StringBuilder setting = new StringBuilder();
        for (String host : hosts) {
            setting.append(setting.length() == 0 ? "" : ",").append(host).append('=').append(address());
        }
        System.setProperty("net.hosts", setting.toString());
        return this;
    }

    public void stop() {
        System.clearProperty("net.hosts");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        if (path.startsWith("/status/")) {
            answer(exchange, Integer.parseInt(path.substring("/status/".length())), "status");
        } else if (path.equals("/fusion/3.0/switch/ext")) {
            String content = query.get("content");
            String value = content == null ? null : switches.get(content);
            answer(exchange, 200, "{\"content\":{" + (value == null ? "" : "\"" + content + "\":" + value) + "}}");
        } else if (path.equals("/d")) {
            String addresses = dnsRecords.get(String.valueOf(query.get("dn")));
            String check = exchange.getRequestHeaders().getFirst("Check-Number");
            if (check != null) {
                exchange.getResponseHeaders().add("Check-Number", check);
            }
            answer(exchange, addresses == null ? 404 : 200, addresses == null ? "" : addresses);
        } else {
            received.add(new Received(exchange.getRequestMethod(), path, query, body,
                    new LinkedHashMap<String, List<String>>(exchange.getRequestHeaders())));
            answer(exchange, 200, "ok");
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair, "");
            }
        }
        return map;
    }
}

// Stand-in for the switch server and the HTTP-DNS server (loopback); see the class comment.
package org.velreren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in, on loopback, for two base servers the code names: the switch server
 * (/fusion/3.0/switch/ext?content=NAME answers {"content":{NAME: switches[NAME]}}) and the HTTP-DNS
 * server (/d?dn=HOST answers the addresses of HOST, separated by ";", echoing Check-Number;
 * an unknown host answers 404). /status/CODE answers that code. Uploads (pingbacks) go to
 * loopback.Collector. point() adds hosts to the "net.hosts" setting that sends them to a server.
 */
public class SwitchDnsServer {

    public final Map<String, String> switches = new ConcurrentHashMap<>();
    public final Map<String, String> dnsRecords = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SwitchDnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds the hosts to the setting, pointed at the given address (host:port or http://host:port),
     * ahead of the entries already there (the first entry for a host is the one that counts).
     */
    public static void point(String address, String... hosts) {
        String target = address.replaceFirst("^http://", "");
        StringBuilder setting = new StringBuilder();
        for (String host : hosts) {
            setting.append(host).append('=').append(target).append(',');
        }
        System.setProperty("net.hosts", setting.append(System.getProperty("net.hosts", "")).toString());
    }

    public void stop() {
        System.clearProperty("net.hosts");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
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
            answer(exchange, 404, "");
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pairs of a query string or form body. */
    public static Map<String, String> parse(String query) {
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

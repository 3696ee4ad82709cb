package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server (push.example) on loopback, reached through the hosts setting
 * (org.velreren.net.toolbox.HostSetting): GET /token keeps the latest token per type, GET /feedback keeps each click or
 * arrival report; both answer {"code":"A00000"}, and a request without its fields answers 400.
 */
public class PushServer {
    private final HttpServer server;
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            boolean ok = q.containsKey("type") && q.containsKey("token");
            if (ok) {
                synchronized (tokens) {
                    tokens.put(q.get("type"), q.get("token"));
                }
            }
            answer(exchange, ok);
        });
        server.createContext("/feedback", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            boolean ok = q.containsKey("action") && q.containsKey("id");
            if (ok) {
                feedback.add(q.get("action") + ":" + q.get("id"));
            }
            answer(exchange, ok);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, boolean ok) throws IOException {
        byte[] body = (ok ? "{\"code\":\"A00000\"}" : "{\"code\":\"E00001\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}

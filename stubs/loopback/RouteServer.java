package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in, on loopback, for the dynamic route server (api.example, reached through the hosts
 * setting "net.hosts"): /fusion/3.0/hotfix/common answers the version of the route document it
 * holds and where to download it; /router/schemes answers the document ({} while it has none).
 */
public class RouteServer {
    /** the route document served: {"version": ..., "schemes": [...]} */
    public volatile String document;
    private final HttpServer server;

    public RouteServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fusion/3.0/hotfix/common", exchange -> {
            String version = versionOf(document);
            answer(exchange, "{\"code\":\"A00000\",\"patches\":[{\"version\":\"" + (version == null ? "" : version)
                    + "\",\"download\":\"http://api.example/router/schemes\"}]}");
        });
        server.createContext("/router/schemes", exchange -> answer(exchange, document == null ? "{}" : document));
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String versionOf(String doc) {
        try {
            return doc == null ? null : new org.json.JSONObject(doc).optString("version");
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache"); // the document changes: no client keeps an answer
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the download servers (CDN) and the patch server that can't be had here: a small HTTP
 * server on loopback that serves the files a test or the start command puts on it, whole (200) or
 * from a byte offset ("Range: bytes=N-", 206; past the end, 416), and 404 for any other path. The
 * patch server's list (/fusion/3.0/hotfix/common?type=T) answers the patches added for that type:
 * id, version, sig (the file's MD5) and where to download the file; /report keeps the merge results
 * the app posts.
 */
package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** patch entries (JSON objects) by type */
    private final Map<String, List<String>> patches = new ConcurrentHashMap<>();
    /** the patch results posted to /report (form bodies), in order */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** each request answered: "GET /path?query 200" */
    private final List<String> served = new CopyOnWriteArrayList<>();

    private FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath());
            long from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                from = Long.parseLong(range.substring(6, range.length() - 1));
            }
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + (file == null ? 404 : from > 0 && from >= file.length ? 416 : from > 0 ? 206 : 200));
            if (file == null || from > 0 && from >= file.length) {
                exchange.sendResponseHeaders(file == null ? 404 : 416, -1);
                exchange.close();
                return;
            }
            byte[] body = Arrays.copyOfRange(file, (int) from, file.length);
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/fusion/3.0/hotfix/common", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String type = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("type=")) {
                    type = pair.substring(5);
                }
            }
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " 200");
            byte[] body = ("{\"code\":\"A00000\",\"patches\":["
                    + String.join(",", patches.getOrDefault(type, new ArrayList<>())) + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/report", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reports.add(new String(body, StandardCharsets.UTF_8));
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " 200");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public static FileServer start() throws IOException {
        return new FileServer();
    }

    /** Serves the bytes at the path; returns the file's url. */
    public String put(String path, byte[] content) {
        files.put(path, content);
        return url() + path;
    }

    /** Lists a patch of the type (RN, hot fix...) and serves its file; returns the file's url. */
    public String addPatch(String type, String id, int version, byte[] file) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        String url = put("/patch/" + type + "/" + id, file);
        patches.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add("{\"id\":\"" + id + "\",\"version\":" + version
                + ",\"sig\":\"" + md5 + "\",\"download\":\"" + url + "\"}");
        return url;
    }

    /** the requests answered so far, in order: "METHOD URI STATUS" */
    public List<String> served() {
        return served;
    }

    /** host:port, for the hosts setting "net.hosts" */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** the base address, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

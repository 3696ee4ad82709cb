/*
 * Stand-in for the download servers (CDN) that can't be had here: a small HTTP server on loopback
 * that serves the files a test or the start command puts on it, whole (200) or from a byte offset
 * ("Range: bytes=N-", 206; past the end, 416), and 404 for any other path.
 */
package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath());
            long from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                from = Long.parseLong(range.substring(6, range.length() - 1));
            }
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

    /** the base address, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

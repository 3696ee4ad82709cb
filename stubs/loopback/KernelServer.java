/*
 * Stand-in for the player kernel server that can't be had here: a small HTTP server on loopback
 * that answers the kernel query (GET /video/3.0/kernel) with the kernel id and the zips put on it,
 * each with its size, version, download address on this server and the CRC the client checks
 * (CRC32 of the first 1024 bytes, zero-padded, upper-case hex), and serves those zips at
 * /zip/ID.zip. With no zips it answers an empty kernel, as the real server does for a device that
 * keeps its bundled core.
 */
package loopback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KernelServer {
    private final HttpServer server;
    private final Map<String, byte[]> zips = new ConcurrentSkipListMap<>();
    private final Map<String, String> versions = new ConcurrentSkipListMap<>();
    private volatile String kernelId = "";
    private volatile long timeStamp;

    private KernelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/3.0/kernel", exchange -> {
            byte[] answer;
            try {
                answer = kernelAnswer().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/zip/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/zip/".length());
            byte[] zip = zips.get(name.replace(".zip", ""));
            exchange.sendResponseHeaders(zip == null ? 404 : 200, zip == null ? -1 : zip.length);
            if (zip != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(zip);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static KernelServer start() throws IOException {
        return new KernelServer();
    }

    /** Offers a zip of the given kernel; the kernel's time stamp becomes the given one. */
    public void put(String kernelId, long timeStamp, String zipId, String version, byte[] zip) {
        this.kernelId = kernelId;
        this.timeStamp = timeStamp;
        versions.put(zipId, version);
        zips.put(zipId, zip);
    }

    private String kernelAnswer() throws JSONException {
        JSONObject kernel = new JSONObject().put("use_kernel_id", kernelId).put("timeStamp", timeStamp);
        JSONArray zipArray = new JSONArray();
        for (Map.Entry<String, byte[]> zip : zips.entrySet()) {
            CRC32 crc = new CRC32();
            crc.update(Arrays.copyOf(zip.getValue(), 1024));
            zipArray.put(new JSONObject().put("id", zip.getKey())
                    .put("download", url() + "/zip/" + zip.getKey() + ".zip")
                    .put("crc", Long.toHexString(crc.getValue()).toUpperCase())
                    .put("size", zip.getValue().length)
                    .put("version", versions.get(zip.getKey())));
        }
        return new JSONObject().put("kernel", kernel.put("zip", zipArray)).toString();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** the net.hosts entry that points the kernel server's host here */
    public String hostsSetting() {
        return "kernel-api.example=127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

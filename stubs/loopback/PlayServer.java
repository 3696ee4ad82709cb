/*
 * Stand-in for the player's play-info servers that can't be had here: a small HTTP server on
 * loopback with a catalog of videos put on it. It answers the play-info query
 * (GET /video/3.0/v_play?album_id=..&tv_id=..) with the video's album, title, duration and its one
 * MP4 stream id, and the stream-address query (GET /tmts/TVID/VID/) with the video's address;
 * an unknown video gets an error code, as the real servers answer one they don't have.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayServer {
    private final HttpServer server;
    /** the videos by tv id: album id, title, duration in seconds, stream id and address */
    private final Map<String, String[]> videos = new ConcurrentHashMap<>();

    private PlayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/3.0/v_play", exchange -> {
            String tvId = queryValue(exchange, "tv_id");
            String[] video = videos.get(tvId);
            JSONObject answer = new JSONObject();
            try {
                if (video == null || !video[0].equals(queryValue(exchange, "album_id"))) {
                    answer.put("code", 1);
                } else {
                    answer.put("code", 0).put("play_aid", video[0]).put("play_tvid", tvId)
                            .put("album", new JSONObject().put("_t", video[1]).put("ctype", 0))
                            .put("video", new JSONObject().put("_n", video[1]).put("_dn", video[2])
                                    .put("mp4_res", new JSONObject().put("4", new JSONObject().put("vid", video[3]))));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            send(exchange, answer.toString());
        });
        server.createContext("/tmts/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String[] video = path.length > 3 ? videos.get(path[2]) : null;
            boolean known = video != null && video[3].equals(path[3]);
            send(exchange, known ? "{\"code\":\"A00000\",\"data\":{\"m3u\":" + JSONObject.quote(video[4]) + "}}"
                    : "{\"code\":\"A00001\"}");
        });
        server.start();
    }

    public static PlayServer start() throws IOException {
        return new PlayServer();
    }

    /** Puts a video in the catalog: its stream id is "v" and its tv id. */
    public void addVideo(String albumId, String tvId, String title, int durationSeconds, String address) {
        videos.put(tvId, new String[]{albumId, title, String.valueOf(durationSeconds), "v" + tvId, address});
    }

    /** host:port, for the hosts setting "net.hosts" */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String queryValue(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

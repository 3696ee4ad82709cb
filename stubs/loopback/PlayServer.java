/*
 * Stand-in for the player's play-info servers that can't be had here: a small HTTP server on
 * loopback with a catalog of videos: the trailers of the ticket server's data file (each object there
 * with a tvId: its title or videoName, its duration or videoDuration as "mm:ss" or seconds, its album
 * id aid or albumId, else the tv id; a video that several lists name takes each field from the first that gives it),
 * the player page's videos of player-videos.json beside it, named the same way, and those put on it. It answers the play-info query (GET /video/3.0/v_play?album_id=..&tv_id=..; an
 * empty album id asks for the tv id alone) with the video's album, title, duration and its one MP4
 * stream id, and the stream-address query (GET /tmts/TVID/VID/) with the video's address
 * (/media/TVID.mp4 on this server for the data's trailers); an unknown video gets an error code, as
 * the real servers answer one they don't have.
 * A video of the data sold as content (a "trial" of "mm:ss", with the single cashier's product "pid" at
 * its "price" in fen, or the memberships "vipTypes" that play it) is marked paid in its play info,
 * which gives the unpaid user its trial window from the start, and the content-buy query
 * (GET /services/contentBuy.action?aid=..) answers what buys its album: the product, bought once
 * and kept 48 hours, and the memberships. No purchase is ever made here, so every user is unpaid.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayServer {
    private static final String TICKET_DATA = "stubs/com/velreren/android/ticket/server/ticket-data.json";
    /** the videos of the player page (PlayerActivity), which the ticket data doesn't name */
    private static final String PLAYER_DATA = "stubs/loopback/player-videos.json";
    private final HttpServer server;
    /** the videos by tv id: album id, title, duration in seconds, stream id and address */
    private final Map<String, String[]> videos = new ConcurrentHashMap<>();
    /** the videos sold as content, by tv id: their object in the data */
    private final Map<String, JSONObject> paid = new ConcurrentHashMap<>();

    private PlayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/3.0/v_play", exchange -> {
            String tvId = queryValue(exchange, "tv_id");
            String[] video = videos.get(tvId);
            JSONObject answer = new JSONObject();
            try {
                String albumId = queryValue(exchange, "album_id");
                if (video == null || !(albumId.isEmpty() || video[0].equals(albumId))) {
                    answer.put("code", 1);
                } else {
                    answer.put("code", 0).put("play_aid", video[0]).put("play_tvid", tvId)
                            .put("album", new JSONObject().put("_t", video[1]).put("ctype", 0))
                            .put("video", new JSONObject().put("_n", video[1]).put("_dn", video[2])
                                    .put("mp4_res", new JSONObject().put("4", new JSONObject().put("vid", video[3]))));
                    JSONObject sold = paid.get(tvId);
                    if (sold != null) {
                        answer.getJSONObject("album").put("_pc", 1);
                        answer.getJSONObject("video").put("vip_type", sold.optJSONArray("vipTypes"));
                        // tip 2: buy this video; 1: a membership plays it
                        answer.put("trial_watching", new JSONObject().put("type", 1).put("start_time", 0)
                                .put("end_time", seconds(sold.getString("trial")) * 1000)
                                .put("data", new JSONObject().put("tip_type", sold.has("pid") ? 2 : 1)));
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            send(exchange, answer.toString());
        });
        server.createContext("/services/contentBuy.action", exchange -> {
            JSONObject answer = new JSONObject();
            try {
                answer.put("code", "Q00404").put("msg", "nothing to buy");
                for (Map.Entry<String, JSONObject> sold : paid.entrySet()) {
                    if (videos.get(sold.getKey())[0].equals(queryValue(exchange, "aid"))) {
                        answer = contentBuy(sold.getValue());
                    }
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

    /** A server whose catalog holds the trailers of the ticket server's data file and the player page's videos. */
    public static PlayServer start() throws IOException {
        PlayServer server = new PlayServer();
        try {
            for (String file : new String[]{TICKET_DATA, PLAYER_DATA}) {
                server.addTrailers(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return server;
    }

    private void addTrailers(Object data) throws JSONException {
        if (data instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) data).length(); i++) {
                addTrailers(((JSONArray) data).get(i));
            }
        } else if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            if (object.has("tvId")) {
                // the same video may stand in several lists (clips, feed): the first that names a field gives it
                String tvId = object.getString("tvId");
                String[] known = videos.containsKey(tvId) ? videos.get(tvId) : new String[]{tvId, "", "0"};
                int seconds = seconds(first(object.optString("duration"), object.optString("videoDuration")));
                addVideo(first(known[0].equals(tvId) ? "" : known[0], object.optString("aid"), object.optString("albumId"), tvId), tvId,
                        first(known[1], object.optString("title"), object.optString("videoName")),
                        known[2].equals("0") ? seconds : Integer.parseInt(known[2]),
                        "http://" + address() + "/media/" + tvId + ".mp4");
                if (object.has("trial")) {
                    paid.put(tvId, object);
                }
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                addTrailers(object.get(keys.next()));
            }
        }
    }

    /** "mm:ss" (or seconds alone) in seconds; 0 for none */
    private static int seconds(String duration) {
        int seconds = 0;
        for (String part : duration.isEmpty() ? new String[0] : duration.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /**
     * What buys a video sold as content: vipContentType "0" (sold, not free); with a product, its
     * single purchase (type 0) and contentCategory 4 (bought per video); the memberships that play it.
     */
    private static JSONObject contentBuy(JSONObject sold) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray memberships = new JSONArray();
        if (sold.has("pid")) {
            data.put(new JSONObject().put("type", 0).put("pid", sold.getString("pid")).put("price", sold.getInt("price"))
                    .put("originPrice", sold.getInt("price")).put("period", "48").put("periodUnit", "3"));
        }
        JSONArray vipTypes = sold.optJSONArray("vipTypes");
        for (int i = 0; vipTypes != null && i < vipTypes.length(); i++) {
            memberships.put(new JSONObject().put("typeId", vipTypes.getInt(i)));
        }
        return new JSONObject().put("code", "A00000").put("vipContentType", "0")
                .put("contentCategory", sold.has("pid") ? 4 : 0).put("data", data).put("vipTypeDisplayGroup", memberships);
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** Each video's stream address with its duration in milliseconds, as a device's decoder finds it. */
    public Map<String, Integer> streams() {
        Map<String, Integer> streams = new HashMap<>();
        for (String[] video : videos.values()) {
            streams.put(video[4], Integer.parseInt(video[2]) * 1000);
        }
        return streams;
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

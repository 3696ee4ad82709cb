package com.velreren.android.ticket.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the ticket server behind TicketApi (and the show host behind ApiPaths), which can't
 * be had. It listens on loopback, reads its data from ticket-data.json beside it, computes each
 * answer from that data and the request, and keeps what the app writes (seat locks, orders,
 * comments, likes, coupons, addresses) so later reads show it. Answers carry the head that
 * TkBaseData/BaseCallback read: code "A00000" on success, an error code and message otherwise.
 */
public class TicketServer {
    public static final String OK = "A00000";
    public static final String NOT_FOUND = "E00001";
    public static final String SEAT_TAKEN = "E00002";
    public static final String BAD_INPUT = "E00003";

    private static final String DATA_FILE = "stubs/com/velreren/android/ticket/server/ticket-data.json";
    private static TicketServer running;

    private final JsonObject db;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, String> seatOwner = new HashMap<>();
    private HttpServer server;
    private int nextId = 100;

    /** Starts one server for this process (or returns the running one) and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            TicketServer s = new TicketServer(JsonParser.parseString(
                    new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            s.listen();
            running = s;
        }
        return running.url();
    }

    TicketServer(JsonObject db) {
        this.db = db;
        route("/app/v2/movie/hot", q -> ok(obj("currentSessions", movies("hot"))));
        route("/app/v2/movie/coming", q -> ok(obj("comingSessions", movies("coming"))));
        route("/app/v2/movie/detailBlock", q -> {
            JsonObject m = find("movies", "movieId", q.get("movieId"));
            return m == null ? error(NOT_FOUND, "movie not found") : ok(obj("movieInfo", m));
        });
        route("/app/v2/lbs/cities", q -> {
            JsonArray hot = new JsonArray();
            for (JsonElement c : db.getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("hot").getAsBoolean()) hot.add(c);
            }
            return ok(obj("hotCities", hot));
        });
        route("/app/v2/cinema/cinemaList", q -> ok(obj("cinemas", filter("cinemas", "cityId", q.get("cityId")))));
        route("/app/v2/cinema/sessions", q -> ok(obj("sessions", filter("sessions", "cinemaId", q.get("cinemaId")))));
        route("/app/v2/seat/seatMap", this::seatMap);
        route("/app/v2/order/center", this::lockSeats);
        route("/app/v2/order/unlock", this::unlockSeats);
        route("/app/v2/order/confirmFrontPay", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            o.addProperty("status", "1".equals(q.get("result")) ? 2 : 1);
            return ok(o);
        });
        route("/app/v2/user/order/get", q -> ok(obj("data", db.getAsJsonArray("orders"))));
        route("/app/v2/userOrder/orderInfo", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            return o == null ? error(NOT_FOUND, "order not found") : ok(o);
        });
        route("/app/v2/comment/getComments", q -> ok(filter("comments", "movieId", q.get("movieId"))));
        route("/app/v2/comment/publishComment", this::publishComment);
        route("/app/v2/comment/agreeComment", q -> {
            JsonObject c = find("comments", "feedId", q.get("feedId"));
            if (c == null) return error(NOT_FOUND, "comment not found");
            JsonObject info = c.getAsJsonObject("feedInfo");
            boolean agree = "1".equals(q.get("agreeType"));
            info.addProperty("agreeCount", info.get("agreeCount").getAsInt() + (agree ? 1 : -1));
            info.addProperty("agree", agree ? 1 : 0);
            return ok(c);
        });
        route("/app/v2/qitan/getQitansKv", q -> ok(db.getAsJsonArray("qitans")));
        route("/app/v2/qitan/like", q -> likeQitan(q, 1));
        route("/app/v2/qitan/unlike", q -> likeQitan(q, -1));
        route("/app/v2/coupon/getUserCoupons", q -> ok(obj("valid", filter("coupons", "bound", "true"))));
        route("/app/v2/coupon/bind", q -> {
            JsonObject k = find("coupons", "bossTicket", q.get("bossTicket"));
            if (k == null || k.get("bound").getAsBoolean()) return error(BAD_INPUT, "coupon code not valid");
            k.addProperty("bound", true);
            return ok(new JsonPrimitive(k.get("couponId").getAsString()));
        });
        route("/yanchu/aggregate/api/v1/products/index", q -> ok(obj("recommendProducts", db.getAsJsonArray("shows"))));
        route("/yanchu/product/api/v1/products/detail", q -> {
            JsonObject s = find("shows", "productId", q.get("id"));
            return s == null ? error(NOT_FOUND, "show not found") : ok(s);
        });
        route("/yanchu/order/api/v1/delivery/deliverys", q -> ok(db.getAsJsonArray("addresses")));
        route("/yanchu/order/api/v1/delivery/saveOrUpdate", q -> {
            if (isBlank(q.get("name")) || isBlank(q.get("phoneNo"))) return error(BAD_INPUT, "name and phone are needed");
            JsonObject a = new JsonObject();
            a.addProperty("deliveryId", "a" + (nextId++));
            for (String key : new String[]{"name", "phoneNo", "provinceName", "cityName", "areaName", "address", "zipCode"}) {
                a.addProperty(key, q.get(key));
            }
            db.getAsJsonArray("addresses").add(a);
            return ok(a);
        });
    }

    private void route(String path, Function<Map<String, String>, JsonObject> handler) {
        routes.put(path, handler);
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            query.putAll(parse(body.toString("UTF-8")));
        }
        Function<Map<String, String>, JsonObject> handler = routes.get(exchange.getRequestURI().getPath());
        JsonObject answer;
        synchronized (this) {
            answer = handler == null ? error(NOT_FOUND, "no such call") : handler.apply(query);
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(handler == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject seatMap(Map<String, String> q) {
        JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
        if (s == null) return error(NOT_FOUND, "session not found");
        int rows = s.get("rows").getAsInt();
        int cols = s.get("cols").getAsInt();
        JsonObject seats = new JsonObject();
        JsonArray rowNames = new JsonArray();
        for (int r = 1; r <= rows; r++) {
            JsonArray row = new JsonArray();
            for (int c = 1; c <= cols; c++) {
                JsonObject seat = new JsonObject();
                String id = seatId(s, r, c);
                seat.addProperty("partnerSeatId", id);
                seat.addProperty("name", r + "-" + c);
                seat.addProperty("xCoord", String.valueOf(c));
                seat.addProperty("yCoord", String.valueOf(r));
                seat.addProperty("status", seatOwner.containsKey(id) ? "1" : "0");
                row.add(seat);
            }
            seats.add(String.valueOf(r), row);
            rowNames.add(String.valueOf(r));
        }
        JsonObject data = s.deepCopy();
        data.addProperty("rowSize", rows);
        data.addProperty("colSize", cols);
        data.addProperty("partnerSessionId", "seq" + s.get("sessionId").getAsString());
        data.addProperty("maxSelectNum", 4);
        data.add("rows", rowNames);
        data.add("seats", seats);
        return ok(data);
    }

    private JsonObject lockSeats(Map<String, String> q) {
        JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
        if (s == null) return error(NOT_FOUND, "session not found");
        if (isBlank(q.get("seatId"))) return error(BAD_INPUT, "no seat chosen");
        String[] ids = q.get("seatId").split("[,|]");
        for (String id : ids) {
            if (!id.startsWith(s.get("sessionId").getAsString() + "-")) return error(BAD_INPUT, "seat " + id + " is not in this hall");
            if (seatOwner.containsKey(id)) return error(SEAT_TAKEN, "seat " + id + " is already taken");
        }
        String orderId = "o" + (nextId++);
        for (String id : ids) seatOwner.put(id, orderId);
        JsonObject movie = find("movies", "movieId", s.get("movieId").getAsString());
        JsonObject cinema = find("cinemas", "cinemaId", s.get("cinemaId").getAsString());
        double price = s.get("price").getAsDouble() * ids.length;
        JsonObject ticket = new JsonObject();
        ticket.addProperty("movieName", movie.get("movieName").getAsString());
        ticket.addProperty("cinemaName", cinema.get("cinemaName").getAsString());
        ticket.addProperty("seatInfo", String.join(",", ids));
        ticket.addProperty("count", ids.length);
        ticket.addProperty("timeDesc", s.get("date").getAsString() + " " + s.get("time").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("sessionId", s.get("sessionId").getAsLong());
        order.addProperty("status", 1);
        order.addProperty("price", price);
        order.add("movieTicket", ticket);
        db.getAsJsonArray("orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("nowPrice", String.valueOf(price));
        data.addProperty("originPrice", String.valueOf(price));
        return ok(data);
    }

    private JsonObject unlockSeats(Map<String, String> q) {
        JsonObject order = find("orders", "orderId", q.get("orderId"));
        if (order == null) return error(NOT_FOUND, "order not found");
        seatOwner.values().removeIf(q.get("orderId")::equals);
        db.getAsJsonArray("orders").remove(order);
        return ok(new JsonObject());
    }

    private JsonObject publishComment(Map<String, String> q) {
        if (find("movies", "movieId", q.get("movieId")) == null) return error(NOT_FOUND, "movie not found");
        if (isBlank(q.get("content"))) return error(BAD_INPUT, "comment is empty");
        String feedId = "c" + (nextId++);
        JsonObject info = new JsonObject();
        info.addProperty("feedId", feedId);
        info.addProperty("name", db.getAsJsonObject("user").get("name").getAsString());
        info.addProperty("description", q.get("content"));
        info.addProperty("agreeCount", 0);
        JsonObject c = new JsonObject();
        c.addProperty("feedId", feedId);
        c.addProperty("movieId", Long.parseLong(q.get("movieId")));
        c.addProperty("score", Double.parseDouble(q.getOrDefault("score", "0")));
        c.add("feedInfo", info);
        db.getAsJsonArray("comments").add(c);
        return ok(c);
    }

    private JsonObject likeQitan(Map<String, String> q, int step) {
        JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
        if (t == null) return error(NOT_FOUND, "topic not found");
        t.addProperty("likeCount", t.get("likeCount").getAsInt() + step);
        return ok(t);
    }

    private JsonArray movies(String status) {
        return filter("movies", "status", status);
    }

    private JsonArray filter(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value == null || (v != null && v.getAsString().equals(value))) out.add(e);
        }
        return out;
    }

    private JsonObject find(String table, String key, String value) {
        JsonArray hits = value == null ? new JsonArray() : filter(table, key, value);
        return hits.size() == 0 ? null : hits.get(0).getAsJsonObject();
    }

    private static String seatId(JsonObject session, int row, int col) {
        return session.get("sessionId").getAsString() + "-" + row + "-" + col;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = head(OK, "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String code, String msg) {
        return head(code, msg);
    }

    private static JsonObject head(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("requestId", Long.toHexString(System.nanoTime()));
        return o;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }
}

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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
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
    public static final String REMIND_BAD_PHONE = "Y120002";
    public static final String REMIND_ALREADY = "Y120003";
    private static final int SIGN_POINTS = 5;
    /** A show order's states as the app's order lists read them: waiting for payment, cancelled. */
    private static final int SHOW_WAIT_PAY = 2001;
    private static final int SHOW_CANCELLED = 9007;

    private static final String DATA_FILE = "stubs/com/velreren/android/ticket/server/ticket-data.json";
    private static TicketServer running;

    private final JsonObject db;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, String> seatOwner = new HashMap<>();
    private final Set<String> syncedDevices = new HashSet<>();
    private HttpServer server;
    private int nextId = 100;

    /** Starts one server for this process (or returns the running one) and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            TicketServer s = new TicketServer(load());
            s.listen();
            running = s;
        }
        return running.url();
    }

    /** Puts the running server's data back as the data file holds it (orders, seat locks, sign-ins and coupons as at start). */
    public static synchronized void reset() throws IOException {
        if (running != null) {
            JsonObject fresh = load();
            for (String key : fresh.keySet()) running.db.add(key, fresh.get(key));
            running.seatOwner.clear();
        }
    }

    /**
     * The data file, each session's date set from its day (days from today), so sessions stay ahead of the day the server
     * runs; a show with a sale day opens its sale at 10:00 that many days from today.
     */
    private static JsonObject load() throws IOException {
        JsonObject db = JsonParser.parseString(
                new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : db.getAsJsonArray("sessions")) {
            e.getAsJsonObject().addProperty("date", java.time.LocalDate.now().plusDays(e.getAsJsonObject().get("day").getAsInt()).toString());
        }
        for (JsonElement e : db.getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject();
            if (show.has("saleDay")) show.addProperty("onSaleTime", java.time.LocalDate.now().plusDays(show.get("saleDay").getAsInt()).atTime(10, 0).toString());
        }
        return db;
    }

    TicketServer(JsonObject db) {
        this.db = db;
        // the movies showing in the city the request names (those with a session at one of its cinemas), or all
        route("/app/v2/movie/hot", q -> {
            Set<String> shown = moviesShownIn(q.get("cityId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : movies("hot")) {
                if (shown == null || shown.contains(e.getAsJsonObject().get("movieId").getAsString())) list.add(e);
            }
            return ok(obj("currentSessions", list));
        });
        route("/app/v2/movie/coming", this::comingMovies);
        route("/app/v2/movie/detailBlock", this::movieDetail);
        route("/app/v2/lbs/cities", q -> {
            JsonArray hot = new JsonArray();
            Map<String, JsonArray> groups = new java.util.TreeMap<>();
            for (JsonElement c : db.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (city.get("hot").getAsBoolean()) hot.add(city);
                groups.computeIfAbsent(city.get("initial").getAsString(), k -> new JsonArray()).add(city);
            }
            JsonArray cities = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject group = obj("value", g.getValue());
                group.addProperty("key", g.getKey());
                cities.add(group);
            }
            JsonObject data = obj("cities", cities);
            data.add("hotCities", hot);
            JsonObject current = find("cities", "cityId", q.get("cityId"));
            if (current != null) data.add("currentCity", current);
            return ok(data);
        });
        route("/app/v2/lbs/city", this::cityByLocation);
        route("/app/v2/cinema/cinemaList", q -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : filter("cinemas", "cityId", q.get("cityId"))) all.add(cinemaEntry(e.getAsJsonObject(), null));
            JsonObject data = withFilters(all, q);
            JsonObject answer = ok(data);
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/app/v2/cinema/sessions", this::cinemaSessions);
        route("/app/v2/seat/seatMap", this::seatMap);
        route("/app/v2/order/center", this::lockSeats);
        route("/app/v2/order/unlock", this::unlockSeats);
        route("/app/v2/order/confirmFrontPay", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            o.addProperty("status", "1".equals(q.get("result")) ? 2 : 1);
            return ok(o);
        });
        route("/app/v2/user/order/get", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("orders")) list.add(listOrder(e.getAsJsonObject()));
            return ok(obj("data", list));
        });
        // the me tab's orders by state (1 to pay, 2 to use, 3 refunded, 4 to comment: no movie order waits for a comment here)
        route("/yanchu/aggregate/api/v1/order/mxiOrders", q -> {
            int state = Integer.parseInt(q.getOrDefault("orderState", "2"));
            int own = state == 1 ? 1 : state == 2 ? 2 : state == 3 ? 4 : -1;
            JsonArray orders = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("status").getAsInt() != own) continue;
                JsonObject entry = obj("filmOrder", listOrder(e.getAsJsonObject()));
                entry.addProperty("orderType", 2);
                entry.addProperty("canDel", own == 4);
                orders.add(entry);
            }
            JsonObject answer = ok(obj("orders", orders));
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/app/v2/userOrder/orderInfo", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            return o == null ? error(NOT_FOUND, "order not found") : ok(orderDetail(o));
        });
        route("/app/v2/comment/getComments", q -> ok(reviews(q.get("movieId"))));
        route("/app/v2/comment/publishComment", this::publishComment);
        // the user's own review of a movie (content, score, its number), empty before the first; a released movie may be scored
        route("/app/v2/comment/getUserCommentByMovie", q -> {
            JsonObject m = find("movies", "movieId", q.get("movieId"));
            if (m == null) return error(NOT_FOUND, "movie not found");
            JsonObject mine = new JsonObject();
            mine.add("movieName", m.get("movieName"));
            mine.addProperty("isScoreEligible", !"coming".equals(m.get("status").getAsString()));
            String me = db.getAsJsonObject("user").get("name").getAsString();
            for (JsonElement e : filter("comments", "movieId", q.get("movieId"))) {
                JsonObject c = e.getAsJsonObject();
                if (!me.equals(c.getAsJsonObject("feedInfo").get("name").getAsString())) continue;
                mine.addProperty("feedId", Long.parseLong(c.get("feedId").getAsString().replaceAll("\\D", "")));
                mine.add("content", c.getAsJsonObject("feedInfo").get("description"));
                mine.add("score", c.get("score"));
            }
            return ok(mine);
        });
        // the user's own reviews (those under the user's name), each with its movie
        route("/app/v2/comment/getUserComments", q -> {
            JsonArray mine = new JsonArray();
            String me = db.getAsJsonObject("user").get("name").getAsString();
            for (JsonElement e : db.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!me.equals(c.getAsJsonObject("feedInfo").get("name").getAsString())) continue;
                JsonObject m = find("movies", "movieId", c.get("movieId").getAsString());
                JsonObject info = new JsonObject();
                info.add("feedId", c.get("feedId"));
                info.addProperty("movieId", c.get("movieId").getAsString());
                info.add("movieName", m.get("movieName"));
                info.addProperty("postPic", url() + "/img/poster-" + c.get("movieId").getAsString() + ".png");
                info.add("releaseDate", m.get("releaseDate"));
                info.addProperty("duration", m.get("duration").getAsInt());
                info.add("score", c.get("score"));
                info.add("description", c.getAsJsonObject("feedInfo").get("description"));
                info.add("agreeCount", c.getAsJsonObject("feedInfo").get("agreeCount"));
                mine.add(info);
            }
            JsonObject data = obj("commentInfo", mine);
            data.addProperty("hasNext", false);
            return ok(data);
        });
        route("/app/v2/comment/agreeComment", q -> {
            JsonObject c = find("comments", "feedId", q.get("feedId"));
            if (c == null) return error(NOT_FOUND, "comment not found");
            JsonObject info = c.getAsJsonObject("feedInfo");
            boolean agree = "1".equals(q.get("agreeType"));
            info.addProperty("agreeCount", info.get("agreeCount").getAsInt() + (agree ? 1 : -1));
            info.addProperty("agree", agree ? 1 : 0);
            return ok(c);
        });
        route("/app/v2/qitan/getQitansKv", q -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : page(db.getAsJsonArray("qitans"), "1", q.get("pageCount")).getAsJsonArray("data")) {
                cards.add(withUrls(e.getAsJsonObject()));
            }
            return ok(cards);
        });
        route("/app/v2/qitan/like", q -> likeQitan(q, 1));
        route("/app/v2/qitan/unlike", q -> likeQitan(q, -1));
        route("/app/v2/coupon/getUserCoupons", q -> {
            JsonArray valid = new JsonArray();
            JsonArray invalid = new JsonArray();
            for (JsonElement e : filter("coupons", "bound", "true")) {
                // the coupon as the coupon list shows it: its name, the amount off, whether it can be used
                JsonObject k = e.getAsJsonObject().deepCopy();
                k.add("displayName", k.get("name"));
                k.addProperty("disCountStr", String.valueOf(k.get("disCount").getAsInt()));
                k.addProperty("availableTips", k.has("used") ? "used" : "usable on any movie ticket");
                k.addProperty("showUse", !k.has("used"));
                (k.has("used") ? invalid : valid).add(k);
            }
            JsonObject data = obj("valid", valid);
            data.add("invalid", invalid);
            return ok(data);
        });
        route("/app/v2/coupon/bind", q -> {
            JsonObject k = find("coupons", "bossTicket", q.get("bossTicket"));
            if (k == null || k.get("bound").getAsBoolean()) return error(BAD_INPUT, "coupon code not valid");
            k.addProperty("bound", true);
            JsonObject bound = obj("bossTicket", k.get("bossTicket"));
            bound.add("couponId", k.get("couponId"));
            return ok(bound);
        });
        route("/app/v2/user/signUp", q -> {
            JsonObject u = db.getAsJsonObject("user");
            JsonObject data = new JsonObject();
            data.addProperty("balanceCount", u.get("balance").getAsFloat());
            data.addProperty("continueCount", u.get("signDays").getAsInt());
            data.addProperty("todayGetCount", today().equals(u.get("lastSignDate").getAsString()) ? SIGN_POINTS : 0);
            // the week from today, each day's points; today's flag is 2 once signed in
            JsonArray awards = new JsonArray();
            for (int day = 0; day < 7; day++) {
                JsonObject award = new JsonObject();
                award.addProperty("award", "+" + SIGN_POINTS);
                award.addProperty("date", java.time.LocalDate.parse(today()).plusDays(day).toString());
                award.addProperty("awardFlag", day == 0 && today().equals(u.get("lastSignDate").getAsString()) ? 2 : 0);
                awards.add(award);
            }
            data.add("awardList", awards);
            return ok(data);
        });
        route("/app/v2/user/doSign", q -> {
            JsonObject u = db.getAsJsonObject("user");
            if (today().equals(u.get("lastSignDate").getAsString())) return error(BAD_INPUT, "already signed in today");
            u.addProperty("lastSignDate", today());
            u.addProperty("signDays", u.get("signDays").getAsInt() + 1);
            u.addProperty("balance", u.get("balance").getAsInt() + SIGN_POINTS);
            JsonObject record = new JsonObject();
            record.addProperty("count", SIGN_POINTS);
            record.addProperty("title", "sign in");
            record.addProperty("date", today());
            u.getAsJsonArray("records").add(record);
            // the points this sign-in earned (the screen adds them to the balance it shows)
            JsonObject data = new JsonObject();
            data.addProperty("balanceCount", SIGN_POINTS);
            return ok(data);
        });
        route("/app/v2/balance/detail", q -> {
            JsonObject u = db.getAsJsonObject("user");
            JsonObject data = obj("records", u.getAsJsonArray("records"));
            data.addProperty("balanceCount", u.get("balance").getAsString());
            return ok(data);
        });
        // The me tab's head: unread mail, usable coupons, orders by state, movie beans; and its
        // display board of orders to pay or to use (the list's states: 2 to pay, 1 to use).
        route("/app/v2/config/commonConfigs", q -> {
            JsonObject data = obj("configItems", db.getAsJsonObject("app").get("configItems"));
            // the newest release (its version is appMinVersion), to be installed by an app that names an older version
            JsonObject release = db.getAsJsonObject("app").getAsJsonObject("latestRelease").deepCopy();
            boolean older = q.containsKey("version") && compareVersions(q.get("version"), release.get("appMinVersion").getAsString()) < 0;
            release.addProperty("upgradeType", older ? "2" : "1");
            release.addProperty("notifyType", older ? "2" : "");
            data.add("appVersionUpgrade", release);
            return ok(data);
        });
        route("/app/v2/user/report", q -> {
            if (isBlank(q.get("reportId")) || isBlank(q.get("reportType"))) return error(BAD_INPUT, "nothing to report");
            if (!db.has("reports")) db.add("reports", new JsonArray());
            JsonObject report = new JsonObject();
            for (String key : new String[]{"reportId", "reportType", "reportReason", "reportFrom"}) report.addProperty(key, q.getOrDefault(key, ""));
            db.getAsJsonArray("reports").add(report);
            return ok(report);
        });
        route("/app/v2/user/loginCallback", q -> {
            // a device's first sign-in gets the new-user gift, later ones don't
            boolean first = syncedDevices.add(q.getOrDefault("imei", "") + "/" + q.getOrDefault("androidid", "") + "/" + q.getOrDefault("mac", ""));
            JsonObject data = new JsonObject();
            data.addProperty("result", first);
            if (first) data.addProperty("batchName", "新人礼包");
            return ok(data);
        });
        route("/app/v2/user/info", q -> {
            JsonObject data = new JsonObject();
            int unread = 0;
            for (JsonElement m : db.getAsJsonArray("messages")) {
                if (m.getAsJsonObject().get("isRead").getAsInt() == 0) unread++;
            }
            data.addProperty("inMailCount", unread);
            int usable = 0;
            for (JsonElement c : filter("coupons", "bound", "true")) {
                if (!c.getAsJsonObject().has("used")) usable++;
            }
            data.addProperty("couponCount", usable);
            JsonObject order = new JsonObject();
            order.addProperty("toBePaid", filter("orders", "status", "1").size());
            order.addProperty("canUse", filter("orders", "status", "2").size());
            order.addProperty("toBeEvaluated", 0);
            order.addProperty("refund", filter("orders", "status", "4").size());
            data.add("order", order);
            data.add("ticketBeans", obj("currentCount", db.getAsJsonObject("user").get("balance")));
            return ok(data);
        });
        route("/app/v2/user/order/tips", q -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("status").getAsInt();
                if (status != 1 && status != 2) continue;
                JsonObject item = new JsonObject();
                item.add("orderId", o.get("orderId"));
                item.addProperty("status", status == 1 ? 2 : 1);
                // the board's time line names the session's version and the movie's language
                JsonObject ticket = listOrder(o).getAsJsonObject("movieTicket"), s = find("sessions", "sessionId", o.get("sessionId").getAsString());
                ticket.add("movieType", s.get("type"));
                ticket.add("language", find("movies", "movieId", s.get("movieId").getAsString()).get("language"));
                if (status == 2) {
                    // a paid order: the seconds until its session starts (after a '#', as the board counts them down),
                    // and its ticket code and password as the detail gives them
                    ticket.addProperty("desc", "start#" + java.time.Duration.between(java.time.LocalDateTime.now(),
                            java.time.LocalDateTime.parse(s.get("date").getAsString() + "T" + s.get("time").getAsString())).getSeconds());
                    JsonObject code = orderDetail(o).getAsJsonObject("frontInfos"), number = obj("title", new JsonPrimitive("Ticket code")), password = obj("title", new JsonPrimitive("Password"));
                    number.add("content", code.get("ticketId"));
                    password.add("content", code.get("pwd"));
                    JsonArray pickUp = new JsonArray();
                    pickUp.add(number);
                    pickUp.add(password);
                    ticket.add("pickUpInfo", pickUp);
                    ticket.add("qrCode", code.get("twoDimenCode"));
                }
                item.add("movieTicket", ticket);
                result.add(item);
            }
            return ok(obj("result", result));
        });
        route("/app/v2/user/inMail/get", q -> ok(page(db.getAsJsonArray("messages"), q.get("page"), q.get("count"))));
        route("/app/v2/qitan/getQitanDetailKv", q -> {
            JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
            return t == null ? error(NOT_FOUND, "topic not found") : ok(withUrls(t));
        });
        route("/app/v2/qitan/getComments", q -> {
            if (find("qitans", "qitanId", q.get("qitanId")) == null) return error(NOT_FOUND, "topic not found");
            JsonArray all = filter("qitanComments", "qitanId", q.get("qitanId"));
            long before = isBlank(q.get("lastCommentId")) ? Long.MAX_VALUE : Long.parseLong(q.get("lastCommentId"));
            int size = isBlank(q.get("pageCount")) ? all.size() : Integer.parseInt(q.get("pageCount"));
            JsonArray comments = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && comments.size() < size; i--) {
                if (all.get(i).getAsJsonObject().get("commentId").getAsLong() < before) comments.add(all.get(i));
            }
            JsonObject data = obj("commentList", comments);
            data.addProperty("count", all.size());
            data.addProperty("lastCommentId", comments.size() == 0 ? 0 : comments.get(comments.size() - 1).getAsJsonObject().get("commentId").getAsLong());
            return ok(data);
        });
        route("/app/v2/qitan/saveComment", q -> {
            JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
            if (t == null) return error(NOT_FOUND, "topic not found");
            if (!t.get("canAddComment").getAsBoolean()) return error(BAD_INPUT, "comments are closed");
            if (isBlank(q.get("comment"))) return error(BAD_INPUT, "comment is empty");
            JsonObject c = new JsonObject();
            c.addProperty("commentId", nextId++);
            c.addProperty("qitanId", q.get("qitanId"));
            // the comment is the signed-in user's, whose id the app sends with each request (ck); the name is
            // known for the data file's user only, as this server keeps no other accounts
            c.addProperty("userId", Integer.parseInt(userId(q)));
            c.addProperty("author", userId(q).equals(db.getAsJsonObject("user").get("uid").getAsString())
                    ? db.getAsJsonObject("user").get("name").getAsString() : "");
            c.addProperty("comment", q.get("comment"));
            c.addProperty("createDate", today());
            db.getAsJsonArray("qitanComments").add(c);
            t.addProperty("comment", t.get("comment").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("currentCount", t.get("comment").getAsInt());
            data.addProperty("commentId", c.get("commentId").getAsLong());
            return ok(data);
        });
        route("/app/v2/qitan/deleteComment", q -> {
            JsonObject c = find("qitanComments", "commentId", q.get("commentId"));
            if (c == null || !c.get("qitanId").getAsString().equals(q.get("qitanId"))) return error(NOT_FOUND, "comment not found");
            if (!c.get("userId").getAsString().equals(userId(q))) return error(BAD_INPUT, "not your comment");
            db.getAsJsonArray("qitanComments").remove(c);
            JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
            t.addProperty("comment", t.get("comment").getAsInt() - 1);
            JsonObject data = new JsonObject();
            data.addProperty("currentCount", t.get("comment").getAsInt());
            return ok(data);
        });
        route("/app/v2/qitan/recordShare", q -> {
            JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
            if (t == null) return error(NOT_FOUND, "topic not found");
            t.addProperty("share", t.get("share").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("currentCount", t.get("share").getAsInt());
            return ok(data);
        });
        route("/app/v2/qitan/getUserLikeQitan", q -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : filter("qitans", "likeByMyself", "true")) mine.add(myQitan(e.getAsJsonObject(), null));
            return ok(page(mine, q.get("page"), q.get("pageCount")).getAsJsonArray("data"));
        });
        route("/app/v2/qitan/getUserCommentQitan", q -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : filter("qitanComments", "userId", userId(q))) {
                JsonObject c = e.getAsJsonObject();
                mine.add(myQitan(find("qitans", "qitanId", c.get("qitanId").getAsString()), c));
            }
            return ok(page(mine, q.get("page"), q.get("pageCount")).getAsJsonArray("data"));
        });
        route("/app/v2/movie/prevueList", q -> {
            JsonObject m = find("movies", "movieId", q.get("movieId"));
            if (m == null) return error(NOT_FOUND, "movie not found");
            JsonArray prevues = new JsonArray();
            for (JsonElement e : m.has("prevues") ? m.getAsJsonArray("prevues") : new JsonArray()) {
                // each with its order in the list and its picture, as the movie detail's clips give them
                JsonObject prevue = e.getAsJsonObject().deepCopy();
                prevue.addProperty("order", prevues.size());
                prevue.addProperty("picUrl", url() + "/img/clip-" + prevue.get("tvId").getAsString() + ".png");
                prevues.add(prevue);
            }
            JsonObject answer = ok(prevues);
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/app/v2/movie/getMovieOtherImages", q -> {
            JsonObject m = find("movies", "movieId", q.get("movieId"));
            if (m == null) return error(NOT_FOUND, "movie not found");
            JsonArray images = new JsonArray();
            // each still as the grid's thumbnail and the opened still's big picture
            for (JsonElement e : m.has("otherImages") ? m.getAsJsonArray("otherImages") : new JsonArray()) {
                JsonObject image = obj("bigImage", new JsonPrimitive(url() + e.getAsJsonObject().get("url").getAsString()));
                image.add("thumbnail", image.get("bigImage"));
                images.add(image);
            }
            return ok(images);
        });
        route("/app/v2/share/getShareInfo", q -> {
            if (isBlank(q.get("shareType")) || isBlank(q.get("shareId"))) return error(BAD_INPUT, "nothing to share");
            JsonObject answer = head(OK, "success");
            answer.addProperty("src", url() + "/share/" + q.get("shareType") + "/" + q.get("shareId"));
            return answer;
        });
        route("/app/v2/globalConfig/whiteList", q -> ok(db.getAsJsonArray("webHosts")));
        route("/app/v2/commonBusiness/resource", q -> {
            JsonObject data = new JsonObject();
            if (!today().equals(db.getAsJsonObject("user").get("lastSignDate").getAsString())) {
                JsonObject signPop = new JsonObject();
                signPop.addProperty("title", "Sign in today");
                signPop.addProperty("msg", "Sign in for " + SIGN_POINTS + " points");
                signPop.addProperty("button", "Sign in");
                data.add("signPop", signPop);
            }
            return ok(data);
        });
        route("/app/v2/userOrder/ticket/refund/info", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            JsonObject data = new JsonObject();
            data.addProperty("canRefund", o.get("status").getAsInt() == 2);
            if (o.get("status").getAsInt() != 2) data.addProperty("nonRefundableReason", "only a paid order can be refunded");
            // fees in fen, as the refund screen divides them by 100
            data.addProperty("orderFee", o.get("price").getAsDouble() * 100);
            data.addProperty("serviceFee", 0);
            data.addProperty("realRefundFee", o.get("price").getAsDouble() * 100);
            return ok(data);
        });
        route("/app/v2/userOrder/ticket/refund/apply", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            if (o.get("status").getAsInt() != 2) return error(BAD_INPUT, "only a paid order can be refunded");
            o.addProperty("status", 4);
            seatOwner.values().removeIf(q.get("orderId")::equals);
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            data.addProperty("msg", "refund accepted");
            data.addProperty("serviceFee", 0);
            return ok(data);
        });
        route("/yanchu/aggregate/api/v1/products/shows", q -> {
            JsonObject s = find("shows", "productId", q.get("productId"));
            if (s == null) return error(NOT_FOUND, "show not found");
            JsonObject session = new JsonObject();
            session.addProperty("showName", s.get("showTime").getAsString());
            session.addProperty("startTime", s.get("showTime").getAsString());
            // one session a day: the grid shows its date over its start time; its tickets are sold by the ticket
            session.addProperty("showType", 1);
            session.addProperty("startDateName", s.get("showTime").getAsString().split(" ")[0]);
            session.addProperty("startTimeName", s.get("showTime").getAsString().split(" ")[1]);
            JsonArray tickets = new JsonArray();
            boolean payable = false;
            for (JsonElement e : s.getAsJsonArray("tickets")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("productId", s.get("productId").getAsString());
                t.addProperty("payable", t.get("inventory").getAsInt() > 0);
                t.addProperty("ticketType", 1);
                payable |= t.get("inventory").getAsInt() > 0;
                tickets.add(t);
            }
            session.add("ticketList", tickets);
            session.addProperty("payable", payable);
            JsonArray shows = new JsonArray();
            shows.add(session);
            return ok(obj("shows", shows));
        });
        route("/yanchu/product/api/v1/tickets/stock/check", q -> {
            JsonObject t = showTicket(q.get("productId"), q.get("ticketId"));
            if (t == null) return error(NOT_FOUND, "ticket not found");
            JsonObject data = new JsonObject();
            data.addProperty("sufficient", t.get("inventory").getAsInt() >= Integer.parseInt(q.getOrDefault("quantity", "1")));
            return ok(data);
        });
        route("/yanchu/order/api/v1/order", q -> q.containsKey("orderId") ? showOrder(q.get("orderId")) : createShowOrder(q));
        route("/yanchu/order/api/v1/order/orders", q -> {
            JsonObject answer = ok(db.getAsJsonArray("showOrders"));
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/yanchu/order/api/v1/order/cancel", q -> {
            JsonObject o = find("showOrders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            if (o.get("state").getAsInt() != SHOW_WAIT_PAY) return error(BAD_INPUT, "only an unpaid order can be cancelled");
            o.addProperty("state", SHOW_CANCELLED);
            o.addProperty("frontState", SHOW_CANCELLED);
            showTicket(o.get("productId").getAsString(), o.get("ticketId").getAsString())
                    .addProperty("inventory", showTicket(o.get("productId").getAsString(), o.get("ticketId").getAsString()).get("inventory").getAsInt() + o.get("count").getAsInt());
            return ok(o);
        });
        route("/app/v2/userOrder/orderConfirm", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            // the pay screen's view: the detail's session, seats and prices (in fen), editable while unpaid
            JsonObject d = orderDetail(o);
            d.addProperty("readOnly", o.get("status").getAsInt() != 1);
            d.addProperty("discountValid", true);
            d.add("phone", db.getAsJsonObject("user").get("phone"));
            // the offer row, none chosen yet (use type 0, as orderConfirmPrice answers it): named for the row as a whole, as the
            // coupons pop's title, while the user has a usable coupon
            for (JsonElement e : filter("coupons", "bound", "true")) {
                if (!d.has("discountInfo") && !e.getAsJsonObject().has("used")) {
                    JsonObject discount = obj("name", new JsonPrimitive("Offers and coupons"));
                    discount.addProperty("discountId", "");
                    discount.addProperty("useType", 0);
                    discount.addProperty("hasDiscount", false);
                    discount.addProperty("closeMsg", "no coupon used");
                    d.add("discountInfo", discount);
                }
            }
            return ok(d);
        });
        route("/app/v2/userOrder/orderConfirmPrice", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            JsonObject coupon = usableDiscount(o, q.get("discountType"), q.get("expCard"));
            if (!isBlank(q.get("expCard")) && coupon == null) return error(BAD_INPUT, "coupon can't be used");
            JsonObject data = new JsonObject();
            data.addProperty("totalPrice", priceAfter(o, coupon) * 100);
            data.add("hasTostInfo", obj("hasTostTip", new JsonPrimitive(false)));
            // the offer as the pay page then holds it (prices in fen): the cinema's offer (use type 1) or coupon (2) chosen
            // and what it takes off, or none (0)
            JsonObject discount = obj("discountId", new JsonPrimitive(coupon == null ? "" : q.get("expCard")));
            discount.addProperty("useType", coupon == null ? 0 : coupon.has("priceChangeId") ? 1 : 2);
            discount.addProperty("hasDiscount", coupon != null);
            if (coupon != null) {
                double off = o.get("price").getAsDouble() - priceAfter(o, coupon);
                discount.add("name", coupon.has("priceChangeId") ? coupon.get("displayName") : coupon.get("name"));
                discount.addProperty("price", off * 100);
                discount.addProperty("priceMsg", "-¥" + java.math.BigDecimal.valueOf(off).stripTrailingZeros().toPlainString());
                discount.addProperty("detailMsg", "code ");
                discount.addProperty("detailSuffixMsg", q.get("expCard"));
            }
            discount.addProperty("closeMsg", "no coupon used");
            data.add("discountInfo", discount);
            return ok(data);
        });
        route("/app/v2/order/payCommon", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            // answer status as the pay screen reads it: 1 pay the rest at the cashier, 4 paid here, 2 paid before; prices in fen
            if (o.get("status").getAsInt() == 2) return ok(obj("status", new JsonPrimitive(2)));
            if (o.get("status").getAsInt() != 1) return error(BAD_INPUT, "order is not waiting for payment");
            JsonObject coupon = usableDiscount(o, q.get("discountType"), q.get("expCard"));
            if (!isBlank(q.get("expCard")) && coupon == null) return error(BAD_INPUT, "coupon can't be used");
            double price = priceAfter(o, coupon);
            if (coupon != null && coupon.has("bossTicket")) coupon.addProperty("used", true);
            o.addProperty("payPrice", price);
            // Nothing left to pay: the order is paid here; otherwise the cashier takes the rest.
            if (price == 0) o.addProperty("status", 2);
            JsonObject data = new JsonObject();
            data.addProperty("status", price == 0 ? 4 : 1);
            data.addProperty("realPrice", price * 100);
            return ok(data);
        });
        // the pay server's question about an order it is to take the pay of: subject, fee in fen (after the coupon), paid or not
        route("/pay/partnerOrder", q -> {
            JsonObject o = find("orders", "orderId", q.get("orderId")), show = find("showOrders", "orderId", q.get("orderId"));
            JsonObject gift = find("gpOrders", "orderId", q.get("orderId"));
            if (gift != null) {
                JsonObject data = new JsonObject();
                data.add("subject", gift.get("subject"));
                data.add("fee", gift.get("fee"));
                data.addProperty("paid", gift.get("status").getAsInt() != 1);
                return ok(data);
            }
            if (o == null && show == null) return error(NOT_FOUND, "order not found");
            JsonObject data = new JsonObject();
            JsonObject ticket = o == null ? null : o.getAsJsonObject("movieTicket");
            data.addProperty("subject", o == null ? show.get("productName").getAsString() + " " + show.get("count").getAsInt() + "张"
                    : ticket.get("movieName").getAsString() + " " + ticket.get("count").getAsInt() + "张");
            data.addProperty("fee", o == null ? show.get("totalPrice").getAsLong() : Math.round((o.has("payPrice") ? o.get("payPrice") : o.get("price")).getAsDouble() * 100));
            data.addProperty("paid", o == null ? show.get("state").getAsInt() != SHOW_WAIT_PAY : o.get("status").getAsInt() != 1);
            return ok(data);
        });
        route("/app/v2/movie/people/detail", q -> {
            JsonObject a = find("actors", "qipuId", q.get("qipuId"));
            if (a == null) return error(NOT_FOUND, "person not found");
            JsonArray movies = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("movies")) {
                JsonObject m = find("movies", "movieId", id.getAsString()).deepCopy();
                m.addProperty("postPic", url() + "/img/poster-" + id.getAsString() + ".png");
                movies.add(m);
            }
            // the person's photo, served as every picture is
            JsonObject base = a.deepCopy();
            base.addProperty("pic", url() + "/img/actor-" + a.get("qipuId").getAsString() + ".png");
            JsonObject data = obj("baseInfo", base);
            data.add("relatedMovies", obj("movieList", movies));
            // the people of the same movies
            JsonArray people = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("actors")) {
                JsonObject other = e.getAsJsonObject();
                boolean shared = false;
                for (JsonElement m : other.getAsJsonArray("movies")) shared |= a.getAsJsonArray("movies").contains(m);
                if (shared && other != a) people.add(obj("entity_id", other.get("qipuId")));
            }
            data.add("relatedPeople", people);
            return ok(data);
        });
        route("/yanchu/aggregate/api/v1/products/index", q -> {
            JsonArray items = new JsonArray();
            if (isBlank(q.get("page")) || Integer.parseInt(q.get("page")) <= 1) {
                for (JsonElement e : db.getAsJsonArray("shows")) items.add(showItem(e.getAsJsonObject()));
            }
            JsonArray top = new JsonArray();
            for (JsonElement e : items) {
                JsonObject banner = new JsonObject();
                banner.addProperty("src", e.getAsJsonObject().get("imgUrl").getAsString());
                banner.addProperty("mainTitle", e.getAsJsonObject().get("productName").getAsString());
                banner.addProperty("subTitle", e.getAsJsonObject().get("venueName").getAsString());
                banner.addProperty("href", "qyticket://showdetail?showid=" + e.getAsJsonObject().get("productId").getAsString());
                top.add(banner);
            }
            JsonObject ads = obj("top", top);
            ads.add("touFuCube", new JsonArray());
            ads.add("middle", new JsonArray());
            JsonObject data = obj("recommendProducts", items);
            data.add("ads", ads);
            JsonObject answer = ok(data);
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/yanchu/product/api/v1/products/detail", q -> {
            JsonObject s = find("shows", "productId", q.get("id"));
            if (s == null) return error(NOT_FOUND, "show not found");
            JsonObject d = showItem(s);
            JsonObject coord = new JsonObject();
            coord.addProperty("lat", s.get("lat").getAsDouble());
            coord.addProperty("lng", s.get("lng").getAsDouble());
            JsonObject venue = new JsonObject();
            venue.addProperty("id", s.get("productId").getAsString() + "-venue");
            venue.addProperty("name", s.get("venueName").getAsString());
            venue.addProperty("address", s.get("venueAddress").getAsString());
            venue.add("baiduCoord", coord);
            venue.add("autonaviCoord", coord);
            d.add("venue", venue);
            d.addProperty("showDesc", s.get("showDesc").getAsString());
            d.addProperty("shelfStatus", 1);
            return ok(d);
        });
        route("/yanchu/order/api/v1/order/perview", q -> {
            JsonObject t = showTicket(q.get("productId"), q.get("ticketId"));
            if (t == null) return error(NOT_FOUND, "ticket not found");
            int count = Integer.parseInt(q.getOrDefault("ticketCount", "1"));
            if (count < 1 || count > t.get("inventory").getAsInt()) return error(BAD_INPUT, "not enough tickets left");
            JsonObject s = find("shows", "productId", q.get("productId"));
            JsonObject pickUp = new JsonObject();
            pickUp.addProperty("deliveryType", 3);
            pickUp.addProperty("description", "Pick up at the venue");
            pickUp.addProperty("pickUpAddress", s.get("venueAddress").getAsString());
            pickUp.addProperty("pickUpContactPhone", s.get("venuePhone").getAsString());
            pickUp.addProperty("pickUpTime", s.get("showTime").getAsString());
            JsonArray delivery = new JsonArray();
            delivery.add(pickUp);
            JsonObject d = new JsonObject();
            d.addProperty("ticketType", 1);
            d.addProperty("ticketName", t.get("name").getAsString());
            d.addProperty("count", count);
            d.addProperty("countInSuit", 1);
            d.addProperty("price", t.get("price").getAsInt());
            d.addProperty("totalTicketPrice", t.get("price").getAsInt() * count);
            d.addProperty("expressPrice", 0);
            d.addProperty("totalPrice", t.get("price").getAsInt() * count);
            // no coupon takes anything off here: the whole price is paid in cash
            d.addProperty("cashPayPrice", String.valueOf(t.get("price").getAsInt() * count));
            d.addProperty("productName", s.get("productName").getAsString());
            d.addProperty("fullVenue", s.get("venueName").getAsString());
            d.addProperty("beginTime", s.get("showTime").getAsString());
            d.add("deliveryInfoList", delivery);
            return ok(d);
        });
        route("/app/v2/cinema/movieCinemaList", this::movieCinemas);
        route("/app/v2/quickBuy/sessions", this::quickBuySessions);
        route("/app/v2/quickBuy/dateSessions", q -> {
            JsonArray sessions = new JsonArray();
            for (String id : q.getOrDefault("sessionIds", "").split(",")) {
                JsonObject s = find("sessions", "sessionId", id);
                if (s != null) sessions.add(quickBuySession(s));
            }
            return ok(obj("sessionInfo", obj("sessions", sessions)));
        });
        // the price of seatNum seats of the session (in fen)
        route("/app/v2/quickBuy/getPriceDetail", q -> {
            JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
            if (s == null) return error(NOT_FOUND, "session not found");
            int count = Integer.parseInt(q.getOrDefault("seatNum", "1"));
            JsonObject price = new JsonObject();
            price.addProperty("name", "票价");
            price.addProperty("priceMsg", "¥" + s.get("price").getAsString() + " x " + count);
            JsonObject data = obj("ticketPriceInfo", price);
            data.addProperty("ticketTotalPrice", Math.round(s.get("price").getAsDouble() * 100) * count);
            return ok(data);
        });
        route("/app/v2/quickBuy/lockSeatAndOrder", this::quickBuyOrder);
        // the cinemas of the city that show the movie, a page (pageNo from 0) at a time
        route("/app/v2/quickBuy/getCinemasByMovieId", q -> {
            Set<String> showing = new HashSet<>();
            for (JsonElement e : filter("sessions", "movieId", q.get("movieId"))) showing.add(e.getAsJsonObject().get("cinemaId").getAsString());
            JsonArray cinemas = new JsonArray();
            for (JsonElement e : filter("cinemas", "cityId", q.get("cityId"))) {
                if (showing.contains(e.getAsJsonObject().get("cinemaId").getAsString())) cinemas.add(cinemaEntry(e.getAsJsonObject(), q.get("movieId")));
            }
            JsonObject data = obj("cinemaMaps", page(cinemas, String.valueOf(Integer.parseInt(q.getOrDefault("pageNo", "0")) + 1), q.get("pageSize")).get("data"));
            data.addProperty("cinemaCount", cinemas.size());
            return ok(data);
        });
        route("/app/v2/cinema/cinemaInfoAndSessionByMovieId", q -> {
            JsonObject c = find("cinemas", "cinemaId", q.get("cinemaId"));
            if (c == null) return error(NOT_FOUND, "cinema not found");
            JsonObject info = c.deepCopy();
            info.add("name", c.get("cinemaName"));
            info.addProperty("selectedMovieId", q.get("movieId"));
            JsonArray movies = cinemaSessions(q).getAsJsonArray("data");
            for (JsonElement e : movies) {
                JsonObject m = e.getAsJsonObject(), movie = find("movies", "movieId", m.get("movieId").getAsString());
                m.add("movieName", movie.get("movieName"));
                m.add("score", movie.get("score"));
                m.addProperty("picUrl", url() + "/img/poster-" + m.get("movieId").getAsString() + ".png");
                m.addProperty("sessionCount", m.getAsJsonArray("sessions").size());
            }
            info.add("movies", movies);
            return ok(obj("cinemaInfo", info));
        });
        route("/app/v2/search/all", q -> {
            JsonArray movies = new JsonArray(), cinemas = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("movies")) {
                if (!isBlank(q.get("key")) && e.getAsJsonObject().get("movieName").getAsString().contains(q.get("key"))) movies.add(movieRow(e.getAsJsonObject()));
            }
            for (JsonElement e : db.getAsJsonArray("cinemas")) {
                if (!isBlank(q.get("key")) && e.getAsJsonObject().get("cinemaName").getAsString().contains(q.get("key"))) cinemas.add(cinemaEntry(e.getAsJsonObject(), null));
            }
            JsonObject data = obj("movieMaps", movies);
            data.add("cinemaMaps", cinemas);
            data.addProperty("movieCount", movies.size());
            data.addProperty("cinemaCount", cinemas.size());
            return ok(data);
        });
        // a movie's cinemas (those with one of its sessions) whose name holds the key
        route("/app/v2/search/cinema", q -> {
            Set<String> showing = new HashSet<>();
            for (JsonElement e : filter("sessions", "movieId", q.get("movieId"))) showing.add(e.getAsJsonObject().get("cinemaId").getAsString());
            JsonArray cinemas = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("cinemas")) {
                JsonObject c = e.getAsJsonObject();
                if (showing.contains(c.get("cinemaId").getAsString()) && !isBlank(q.get("key")) && c.get("cinemaName").getAsString().contains(q.get("key"))) cinemas.add(cinemaEntry(c, q.get("movieId")));
            }
            JsonObject data = obj("cinemaMaps", cinemas);
            data.addProperty("cinemaCount", cinemas.size());
            return ok(data);
        });
        route("/app/v2/cinema/storeCinema", q -> store("cinemas", "cinemaId", q.get("cinemaId"), true));
        route("/app/v2/cinema/cancelStoreCinema", q -> store("cinemas", "cinemaId", q.get("cinemaId"), false));
        route("/app/v2/movie/storeMovie", q -> store("movies", "movieId", q.get("movieId"), true));
        route("/app/v2/movie/cancelStoreMovie", q -> store("movies", "movieId", q.get("movieId"), false));
        // the clips page's head: the movie with its button and score block
        route("/app/v2/movie/prevueHead", q -> {
            JsonObject m = find("movies", "movieId", q.get("movieId"));
            if (m == null) return error(NOT_FOUND, "movie not found");
            JsonObject info = m.deepCopy();
            info.add("movieButton", movieButton(m.get("status").getAsString()));
            JsonObject score = new JsonObject();
            boolean scored = m.get("score").getAsDouble() > 0;
            score.addProperty("type", scored ? 3 : 1);
            score.addProperty("score", m.get("score").getAsString());
            score.add("wantToSee", m.get("wantToSee"));
            info.add("scoreBlock", score);
            return ok(obj("movieInfo", info));
        });
        // the people named (comma-separated ids), each with a movie of theirs
        route("/app/v2/movie/people/related", q -> {
            JsonArray people = new JsonArray();
            for (String id : q.getOrDefault("entityIds", "").split(",")) {
                JsonObject a = find("actors", "qipuId", id.trim());
                if (a == null) continue;
                JsonObject work = find("movies", "movieId", a.getAsJsonArray("movies").get(0).getAsString());
                JsonObject p = new JsonObject();
                p.addProperty("entity_id", Long.parseLong(id.trim()));
                p.add("name", a.get("proper_name"));
                p.addProperty("thumbnail", url() + "/img/person-" + id.trim() + ".png");
                p.add("work", work.get("movieName"));
                p.add("work_qipu_id", work.get("movieId"));
                people.add(p);
            }
            return ok(people);
        });
        route("/app/v2/coupon/getPriceChange", q -> {
            JsonObject pc = find("priceChanges", "priceChangeId", q.get("priceChangeId"));
            return pc == null ? error(NOT_FOUND, "no such offer") : ok(pc);
        });
        // an order's offers: the user's bound coupons (the one named selected) and its cinema's price change
        route("/app/v2/coupon/getCouponAndPriceChange", q -> {
            JsonObject order = find("orders", "orderId", q.get("orderId"));
            if (order == null) return error(NOT_FOUND, "order not found");
            JsonArray valid = new JsonArray(), invalid = new JsonArray();
            // each as the coupons screen lists it: a used one among those that can't be used
            for (JsonElement e : filter("coupons", "bound", "true")) {
                JsonObject c = e.getAsJsonObject(), v = new JsonObject();
                v.add("bossTicket", c.get("bossTicket"));
                v.add("displayName", c.get("name"));
                v.addProperty("disCountStr", String.valueOf(c.get("disCount").getAsInt()));
                v.addProperty("availableTips", c.has("used") ? "used" : "usable on any movie ticket");
                v.addProperty("selected", c.get("bossTicket").getAsString().equals(q.get("bossTicket")));
                (c.has("used") ? invalid : valid).add(v);
            }
            JsonObject coupon = obj("valid", valid);
            coupon.add("invalid", invalid);
            JsonObject data = obj("coupon", coupon);
            JsonObject session = find("sessions", "sessionId", order.get("sessionId").getAsString());
            JsonObject pc = session == null ? null : find("priceChanges", "cinemaId", session.get("cinemaId").getAsString());
            if (pc != null) {
                JsonObject change = new JsonObject();
                change.addProperty("priceChangeId", pc.get("priceChangeId").getAsString());
                change.add("displayName", pc.get("displayName"));
                change.add("displaySubName", pc.get("displaySubName"));
                change.add("disCountDesc", pc.get("desc"));
                change.addProperty("selected", pc.get("priceChangeId").getAsString().equals(q.get("priceChangeId")));
                data.add("priceChange", change);
            }
            return ok(data);
        });
        // the movie tab's head: banners and entries, their pictures on this server
        route("/app/v2/head/resource", q -> {
            JsonObject head = db.getAsJsonObject("headResource").deepCopy();
            for (JsonElement e : head.getAsJsonArray("resources")) e.getAsJsonObject().addProperty("src", url() + e.getAsJsonObject().get("src").getAsString());
            for (JsonElement e : head.getAsJsonArray("kingKong")) e.getAsJsonObject().addProperty("imgUrl", url() + e.getAsJsonObject().get("imgUrl").getAsString());
            return ok(head);
        });
        // the short-video feed: the videos after lastVideoId, from the first again once the list ends (the one named
        // topVideoId first), each once, ten at a time
        route("/app/v2/video/flow/freshVideos", q -> {
            JsonArray all = db.getAsJsonArray("videos"), list = new JsonArray();
            int start = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("videoId").getAsString().equals(q.get("lastVideoId"))) start = i + 1;
            }
            JsonObject top = find("videos", "videoId", q.get("topVideoId"));
            if (top != null) list.add(feedVideo(top));
            String last = q.getOrDefault("lastVideoId", "0");
            for (int k = 0; k < all.size() && list.size() < 10; k++) {
                JsonObject v = all.get((start + k) % all.size()).getAsJsonObject();
                last = v.get("videoId").getAsString();
                if (v != top) list.add(feedVideo(v));
            }
            JsonObject data = obj("videoList", list);
            data.addProperty("lastVideoId", last);
            data.addProperty("shareLink", url() + "/video/share");
            return ok(data);
        });
        route("/app/v2/video/like", q -> likeVideo(q.get("videoId"), true));
        route("/app/v2/video/unlike", q -> likeVideo(q.get("videoId"), false));
        route("/app/v2/video/watch/history", q -> {
            try {
                JsonParser.parseString(q.getOrDefault("videoWatchedReportListString", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return error(BAD_INPUT, "no watch records");
            }
            return ok(new JsonObject());
        });
        route("/app/v2/gp/info", q -> ok(giftPackage(q.get("expCard"))));
        // the user's bound coupons that can go on the package, the one named by code selected
        route("/app/v2/gp/coupons", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : filter("coupons", "bound", "true")) {
                JsonObject c = e.getAsJsonObject(), bean = new JsonObject();
                bean.add("bossTicket", c.get("bossTicket"));
                bean.addProperty("disCount", c.get("disCount").getAsInt());
                bean.addProperty("disCountStr", c.get("disCount").getAsString());
                bean.add("displayName", c.get("name"));
                bean.addProperty("selected", c.get("bossTicket").getAsString().equals(q.get("code")));
                list.add(bean);
            }
            return ok(obj("coupon", list));
        });
        route("/app/v2/gp/order/center", q -> giftOrder(q, null));
        route("/app/v2/gp/order/renew", q -> {
            JsonObject card = find("giftCards", "cardId", q.get("cardId"));
            return card == null ? error(NOT_FOUND, "card not found") : giftOrder(q, card);
        });
        // a package order's state: 2 once paid, else 1 (the payment not confirmed yet)
        route("/app/v2/gp/buyResult", q -> {
            JsonObject order = find("gpOrders", "orderId", q.get("orderId"));
            if (order == null) return error(NOT_FOUND, "order not found");
            boolean paid = order.get("status").getAsInt() == 2;
            JsonObject data = new JsonObject();
            data.addProperty("status", paid ? 2 : 1);
            data.addProperty("msg", paid ? "礼包券已放入您的账户" : "等待支付结果");
            return ok(data);
        });
        // a package coupon exchanged into a coupon of the user's, for a holder of a live package
        route("/app/v2/gp/exchange", q -> {
            if (giftCard() == null) return error(BAD_INPUT, "开通礼包后可兑换");
            JsonObject offer = null;
            for (JsonElement e : db.getAsJsonObject("giftPackage").getAsJsonObject("exchange").getAsJsonArray("coupons")) {
                if (e.getAsJsonObject().get("exchangeId").getAsString().equals(q.get("exchangeDestId"))) offer = e.getAsJsonObject();
            }
            if (offer == null) return error(NOT_FOUND, "no such exchange");
            JsonObject coupon = new JsonObject();
            String id = "x" + (nextId++);
            coupon.addProperty("couponId", id);
            coupon.addProperty("name", offer.get("movieName").getAsString() + " " + offer.get("payTip").getAsString());
            coupon.addProperty("disCount", offer.get("couponValue").getAsDouble());
            coupon.addProperty("bossTicket", id.toUpperCase());
            coupon.addProperty("bound", true);
            db.getAsJsonArray("coupons").add(coupon);
            JsonObject answer = head(OK, "success");
            answer.addProperty("data", id);
            return answer;
        });
        route("/yanchu/product/api/v1/stock/shortage", q -> {
            JsonObject t = null;
            for (JsonElement e : db.getAsJsonArray("shows")) {
                JsonObject hit = showTicket(e.getAsJsonObject().get("productId").getAsString(), q.get("ticketId"));
                if (hit != null) t = hit;
            }
            return t == null ? error(NOT_FOUND, "ticket not found") : remind("ticket " + q.get("ticketId"), q.get("phone"), "We will tell you when tickets are back");
        });
        route("/yanchu/product/api/v1/sale/reminder", q -> {
            if (find("shows", "productId", q.get("productId")) == null) return error(NOT_FOUND, "show not found");
            return remind("show " + q.get("productId"), q.get("phone"), "We will tell you when the sale opens");
        });
        route("/yanchu/product/api/v1/products/list", q -> showPage(filter("shows", "typeId", q.get("typeId"))));
        route("/yanchu/product/api/v1/products/search", q -> {
            JsonArray hits = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("shows")) {
                if (!isBlank(q.get("keyword")) && e.getAsJsonObject().get("productName").getAsString().contains(q.get("keyword"))) hits.add(e);
            }
            return showPage(hits);
        });
        route("/yanchu/order/api/v1/ticketor/ticketors", q -> {
            JsonObject answer = ok(db.getAsJsonArray("contacts"));
            answer.addProperty("hasNext", false);
            return answer;
        });
        route("/yanchu/order/api/v1/ticketor/get", q -> {
            JsonObject c = find("contacts", "ticktorId", q.get("id"));
            return c == null ? error(NOT_FOUND, "contact not found") : ok(c);
        });
        route("/yanchu/order/api/v1/ticketor/saveOrUpdate", q -> {
            if (isBlank(q.get("name")) || isBlank(q.get("identificationNo"))) return error(BAD_INPUT, "name and ID number are needed");
            JsonObject c = find("contacts", "ticktorId", q.get("id"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("ticktorId", "p" + (nextId++));
                db.getAsJsonArray("contacts").add(c);
            }
            for (String key : new String[]{"name", "identificationType", "identificationNo"}) {
                if (q.containsKey(key)) c.addProperty(key, q.get(key));
            }
            return ok(new JsonPrimitive(c.get("ticktorId").getAsString()));
        });
        route("/yanchu/order/api/v1/ticketor/delete", q -> {
            JsonObject c = find("contacts", "ticktorId", q.get("id"));
            if (c == null) return error(NOT_FOUND, "contact not found");
            db.getAsJsonArray("contacts").remove(c);
            return ok(new JsonPrimitive(q.get("id")));
        });
        route("/yanchu/order/api/v1/delivery/deliverys", q -> ok(db.getAsJsonArray("addresses")));
        route("/yanchu/order/api/v1/delivery/saveOrUpdate", q -> {
            if (isBlank(q.get("name")) || isBlank(q.get("phoneNo"))) return error(BAD_INPUT, "name and phone are needed");
            // with an id the address it names is edited, without one a new address is added
            JsonObject a = isBlank(q.get("id")) ? null : find("addresses", "deliveryId", q.get("id"));
            if (!isBlank(q.get("id")) && a == null) return error(NOT_FOUND, "address not found");
            if (a == null) {
                a = new JsonObject();
                a.addProperty("deliveryId", "a" + (nextId++));
                db.getAsJsonArray("addresses").add(a);
            }
            for (String key : new String[]{"name", "phoneNo", "address", "zipCode", "province", "city", "area"}) {
                a.addProperty(key, q.get(key));
            }
            // the region's names from its codes, as the region table holds them
            JsonObject regions = db.getAsJsonObject("regions");
            for (String key : new String[]{"province", "city", "area"}) {
                a.addProperty(key + "Name", isBlank(q.get(key)) || !regions.has(q.get(key)) ? "" : regions.get(q.get(key)).getAsString());
            }
            // one default address at most
            boolean selected = "1".equals(q.get("selected"));
            if (selected) {
                for (JsonElement e : db.getAsJsonArray("addresses")) e.getAsJsonObject().addProperty("selected", false);
            }
            a.addProperty("selected", selected);
            return ok(a);
        });
        route("/yanchu/order/api/v1/delivery/delete", q -> {
            JsonObject a = find("addresses", "deliveryId", q.get("id"));
            if (a == null) return error(NOT_FOUND, "address not found");
            db.getAsJsonArray("addresses").remove(a);
            return ok(new JsonPrimitive(q.get("id")));
        });
    }

    private void route(String path, Function<Map<String, String>, JsonObject> handler) {
        routes.put(path, handler);
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/img/", this::image);
        server.createContext("/image/", this::image);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every picture a topic names: one solid 64x36 PNG, so the cards show where their pictures go. */
    private void image(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(0x3F7FBF));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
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
        // answers follow what the app has written (likes, comments, orders), so none is kept
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(handler == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A date as the date tabs name it: a two-character day name and MM-dd ("明天12-18"). */
    private static String dayName(java.time.LocalDate date) {
        long ahead = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), date);
        String name = ahead >= 0 && ahead < 3 ? new String[]{"今天", "明天", "后天"}[(int) ahead] : "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
        return name + String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth());
    }

    /** The ids of the movies that have a session at a cinema of the city, or null when the request names no city. */
    private Set<String> moviesShownIn(String cityId) {
        if (isBlank(cityId)) return null;
        Set<String> cinemas = new HashSet<>(), shown = new HashSet<>();
        for (JsonElement c : filter("cinemas", "cityId", cityId)) cinemas.add(c.getAsJsonObject().get("cinemaId").getAsString());
        for (JsonElement e : db.getAsJsonArray("sessions")) {
            if (cinemas.contains(e.getAsJsonObject().get("cinemaId").getAsString())) shown.add(e.getAsJsonObject().get("movieId").getAsString());
        }
        return shown;
    }

    /**
     * The coming movies as the upcoming list reads them: the most wanted first, their trailers,
     * and the movies by release month, each with its release day.
     */
    private JsonObject comingMovies(Map<String, String> q) {
        JsonArray coming = movies("coming"), wanted = new JsonArray(), clips = new JsonArray(), splits = new JsonArray();
        java.util.List<JsonElement> byWant = new java.util.ArrayList<>();
        coming.forEach(byWant::add);
        byWant.sort((a, b) -> Long.compare(b.getAsJsonObject().get("wantToSee").getAsLong(), a.getAsJsonObject().get("wantToSee").getAsLong()));
        for (JsonElement e : byWant) wanted.add(e);
        Map<String, JsonArray> months = new java.util.TreeMap<>();
        for (JsonElement e : coming) {
            JsonObject m = e.getAsJsonObject();
            java.time.LocalDate release = java.time.LocalDate.parse(m.get("releaseDate").getAsString());
            m.addProperty("rawReleaseDate", release.toString().replace("-", ""));
            m.addProperty("uncertaintyDate", release.getMonthValue() + "月" + release.getDayOfMonth() + "日");
            m.addProperty("isReleased", false);
            months.computeIfAbsent(release.getYear() + "年" + release.getMonthValue() + "月", k -> new JsonArray()).add(m);
            for (JsonElement p : m.has("prevues") ? m.getAsJsonArray("prevues") : new JsonArray()) {
                JsonObject clip = p.getAsJsonObject().deepCopy();
                clip.addProperty("tvId", clips.size() + 1);
                clip.addProperty("picUrl", url() + "/img/clip-" + p.getAsJsonObject().get("tvId").getAsString() + ".png");
                clip.addProperty("movieId", m.get("movieId").getAsString());
                clip.add("relatedMovieMap", m);
                clips.add(clip);
            }
        }
        for (Map.Entry<String, JsonArray> month : months.entrySet()) {
            JsonObject split = obj("sessions", month.getValue());
            split.addProperty("releaseMonth", month.getKey());
            splits.add(split);
        }
        JsonObject upcoming = obj("hotSessions", wanted);
        upcoming.add("movieClips", clips);
        upcoming.add("splits", splits);
        return ok(obj("upcomingSessions", upcoming));
    }

    /**
     * A movie's detail in the blocks the detail page lays out: its info (with the count of its
     * sessions in the request's city, which decides the buy button), score (its reviews' stars),
     * actors, trailers and stills, and its reviews.
     */
    private JsonObject movieDetail(Map<String, String> q) {
        JsonObject m = find("movies", "movieId", q.get("movieId"));
        if (m == null) return error(NOT_FOUND, "movie not found");
        String id = m.get("movieId").getAsString();
        boolean released = "hot".equals(m.get("status").getAsString());
        Set<String> cinemas = new HashSet<>();
        for (JsonElement c : filter("cinemas", "cityId", isBlank(q.get("cityId")) ? null : q.get("cityId"))) cinemas.add(c.getAsJsonObject().get("cinemaId").getAsString());
        int count = 0;
        for (JsonElement e : filter("sessions", "movieId", id)) count += cinemas.contains(e.getAsJsonObject().get("cinemaId").getAsString()) ? 1 : 0;
        JsonObject info = new JsonObject();
        info.addProperty("movieId", id);
        info.add("name", m.get("movieName"));
        info.addProperty("count", count);
        info.addProperty("picUrl", url() + "/img/poster-" + id + ".png");
        info.add("date", m.get("releaseDate"));
        info.addProperty("durationStr", m.get("duration").getAsString() + "分钟");
        info.addProperty("released", released);
        info.addProperty("canAddComment", released);
        info.addProperty("hasClip", m.has("prevues"));
        JsonArray comments = reviews(id);
        double[] stars = new double[5];
        for (JsonElement e : comments) stars[Math.max(0, Math.min(4, (int) Math.ceil(e.getAsJsonObject().get("score").getAsDouble() / 2) - 1))]++;
        JsonObject score = new JsonObject();
        score.addProperty("type", released && m.get("score").getAsDouble() > 0 ? 3 : 1);
        score.add("score", m.get("score"));
        score.addProperty("scoreNum", comments.size());
        score.add("wantToSee", m.get("wantToSee"));
        for (int i = 0; i < 5; i++) score.addProperty("star" + (i + 1), comments.size() == 0 ? 0 : stars[i] / comments.size());
        int lower = 0;
        for (JsonElement e : db.getAsJsonArray("movies")) lower += e.getAsJsonObject().get("score").getAsDouble() < m.get("score").getAsDouble() ? 1 : 0;
        score.addProperty("scoreRankPercent", String.valueOf(100 * lower / db.getAsJsonArray("movies").size()));
        JsonArray actors = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("actors")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.getAsJsonArray("movies").contains(m.get("movieId"))) continue;
            JsonObject actor = new JsonObject();
            actor.add("id", a.get("qipuId"));
            actor.add("name", a.get("proper_name"));
            actor.add("role", a.get("displayOccupation"));
            actor.addProperty("thumbNail", url() + "/img/actor-" + a.get("qipuId").getAsString() + ".png");
            actors.add(actor);
        }
        JsonObject clipAndImage = new JsonObject();
        JsonArray clips = new JsonArray();
        for (JsonElement e : m.has("prevues") ? m.getAsJsonArray("prevues") : new JsonArray()) {
            JsonObject clip = new JsonObject();
            clip.addProperty("order", clips.size());
            clip.add("title", e.getAsJsonObject().get("title"));
            clip.addProperty("picUrl", url() + "/img/clip-" + e.getAsJsonObject().get("tvId").getAsString() + ".png");
            clips.add(clip);
        }
        clipAndImage.add("clip", clips);
        if (m.has("otherImages")) {
            JsonObject image = new JsonObject();
            image.addProperty("thumbnail", url() + m.getAsJsonArray("otherImages").get(0).getAsJsonObject().get("url").getAsString());
            image.addProperty("size", String.valueOf(m.getAsJsonArray("otherImages").size()));
            clipAndImage.add("image", image);
        }
        JsonObject data = obj("movieInfo", info);
        data.add("score", score);
        data.add("actor", actors);
        data.add("clipAndImage", clipAndImage);
        data.add("shortComment", comments);
        return ok(data);
    }

    /**
     * Cinemas with the filters the lists offer: the areas, brands and tags among them (each
     * headed by its "all" entry and counted), and those that the request's areaId, brandName and
     * tag keep ("0" keeps all), cheapest first for orderBy 1.
     */
    private static JsonObject withFilters(JsonArray cinemas, Map<String, String> q) {
        Map<String, JsonObject> areas = new LinkedHashMap<>(), brands = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
        JsonObject all = new JsonObject();
        all.addProperty("id", "0");
        all.addProperty("name", "全部");
        areas.put("0", all);
        brands.put("0", obj("name", new JsonPrimitive("全部品牌")));
        JsonObject allTags = obj("name", new JsonPrimitive("全部特色"));
        allTags.addProperty("field", "0");
        tags.put("0", allTags);
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (JsonElement e : cinemas) {
            JsonObject c = e.getAsJsonObject();
            JsonObject area = areas.computeIfAbsent(c.get("areaId").getAsString(), k -> new JsonObject());
            area.add("id", c.get("areaId"));
            area.add("name", c.get("area"));
            brands.computeIfAbsent(c.get("brand").getAsString(), k -> new JsonObject()).add("name", c.get("brand"));
            Set<String> own = new HashSet<>();
            for (JsonElement t : c.getAsJsonArray("tags")) {
                own.add(t.getAsJsonObject().get("field").getAsString());
                JsonObject tag = tags.computeIfAbsent(t.getAsJsonObject().get("field").getAsString(), k -> new JsonObject());
                tag.add("field", t.getAsJsonObject().get("field"));
                tag.add("name", t.getAsJsonObject().get("name"));
            }
            for (String key : new String[]{"0", c.get("areaId").getAsString()}) count(areas.get(key));
            for (String key : new String[]{"0", c.get("brand").getAsString()}) count(brands.get(key));
            String areaId = q.getOrDefault("areaId", "0"), brand = q.getOrDefault("brandName", "0"), tag = q.getOrDefault("tag", "0");
            if ((isBlank(areaId) || "0".equals(areaId) || areaId.equals(c.get("areaId").getAsString()))
                    && (isBlank(brand) || "0".equals(brand) || brand.equals(c.get("brand").getAsString()))
                    && (isBlank(tag) || "0".equals(tag) || own.contains(tag))) kept.add(c);
        }
        if ("1".equals(q.get("orderBy"))) kept.sort(java.util.Comparator.comparingDouble(c -> c.has("cinemaPrice") ? c.get("cinemaPrice").getAsDouble() : Double.MAX_VALUE));
        JsonArray list = new JsonArray();
        kept.forEach(list::add);
        JsonObject data = obj("cinemas", list);
        for (Map.Entry<String, Map<String, JsonObject>> f : Map.of("areas", areas, "brands", brands, "tags", tags).entrySet()) {
            JsonArray values = new JsonArray();
            f.getValue().values().forEach(values::add);
            data.add(f.getKey(), values);
        }
        return data;
    }

    private static void count(JsonObject entry) {
        entry.addProperty("count", String.valueOf(entry.has("count") ? entry.get("count").getAsInt() + 1 : 1));
    }

    private JsonObject cinemaSessions(Map<String, String> q) {
        Map<String, JsonObject> byMovie = new LinkedHashMap<>();
        for (JsonElement e : filter("sessions", "cinemaId", q.get("cinemaId"))) {
            JsonObject s = e.getAsJsonObject();
            if (!isBlank(q.get("date")) && !q.get("date").equals(s.get("date").getAsString())) continue;
            JsonObject movie = byMovie.computeIfAbsent(s.get("movieId").getAsString(), id -> {
                JsonObject m = new JsonObject();
                m.addProperty("movieId", id);
                m.add("sessions", new JsonArray());
                return m;
            });
            java.time.LocalDate date = java.time.LocalDate.parse(s.get("date").getAsString());
            JsonObject day = null;
            for (JsonElement d : movie.getAsJsonArray("sessions")) {
                if (d.getAsJsonObject().get("curDate").getAsString().equals(date.getMonthValue() + "-" + date.getDayOfMonth())) day = d.getAsJsonObject();
            }
            if (day == null) {
                // the date tab: a two-character day name and MM-dd ("明天02-12"), and M-d to match a date by
                day = new JsonObject();
                day.addProperty("key", dayName(date));
                day.addProperty("curDate", date.getMonthValue() + "-" + date.getDayOfMonth());
                day.add("value", new JsonArray());
                movie.getAsJsonArray("sessions").add(day);
            }
            java.time.LocalTime start = java.time.LocalTime.parse(s.get("time").getAsString());
            JsonObject value = new JsonObject();
            value.addProperty("sessionId", s.get("sessionId").getAsString());
            value.addProperty("hall", s.get("hall").getAsString());
            value.addProperty("type", s.get("type").getAsString());
            value.addProperty("startTime", s.get("time").getAsString());
            value.addProperty("endTime", start.plusMinutes(find("movies", "movieId", s.get("movieId").getAsString()).get("duration").getAsLong()).toString());
            value.addProperty("realPrice", (int) Math.round(s.get("price").getAsDouble() * 100));
            value.addProperty("movieEnablePrice", s.get("price").getAsString());
            value.addProperty("rawOutDateTime", (s.get("date").getAsString() + s.get("time").getAsString()).replaceAll("[-:]", "") + "00");
            JsonObject button = obj("content", new JsonPrimitive("购票"));
            button.addProperty("colorFont", "#333333");
            value.add("movieButton", button);
            day.getAsJsonArray("value").add(value);
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : byMovie.values()) data.add(m);
        return ok(data);
    }

    /**
     * The cinemas (of the request's city) that show a movie on one day (qDate, yyyyMMdd), with the
     * days it is shown and the list's filters; a day it is not shown on gives its first day.
     */
    private JsonObject movieCinemas(Map<String, String> q) {
        Set<String> city = new HashSet<>();
        for (JsonElement c : filter("cinemas", "cityId", isBlank(q.get("cityId")) ? null : q.get("cityId"))) city.add(c.getAsJsonObject().get("cinemaId").getAsString());
        java.util.TreeSet<String> dates = new java.util.TreeSet<>();
        for (JsonElement e : filter("sessions", "movieId", q.get("movieId"))) {
            if (city.contains(e.getAsJsonObject().get("cinemaId").getAsString())) dates.add(e.getAsJsonObject().get("date").getAsString());
        }
        if (dates.isEmpty()) return error(NOT_FOUND, "no sessions of this movie");
        JsonArray releaseDates = new JsonArray(), cinemas = new JsonArray();
        String day = dates.first();
        for (String d : dates) {
            JsonObject date = obj("dVal", new JsonPrimitive(d.replace("-", "")));
            date.addProperty("dStr", dayName(java.time.LocalDate.parse(d)));
            releaseDates.add(date);
            if (d.replace("-", "").equals(q.get("qDate"))) day = d;
        }
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (JsonElement e : filter("sessions", "movieId", q.get("movieId"))) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("date").getAsString().equals(day) && city.contains(s.get("cinemaId").getAsString()) && listed.add(s.get("cinemaId").getAsString())) {
                JsonObject c = cinemaEntry(find("cinemas", "cinemaId", s.get("cinemaId").getAsString()), q.get("movieId"), day);
                c.addProperty("movieId", q.get("movieId"));
                cinemas.add(c);
            }
        }
        JsonObject data = withFilters(cinemas, q);
        data.add("releaseDates", releaseDates);
        JsonObject movie = find("movies", "movieId", q.get("movieId"));
        data.add("currentMovie", obj("name", movie.get("movieName")));
        JsonObject answer = ok(data);
        answer.addProperty("hasNext", false);
        return answer;
    }

    private JsonObject cinemaEntry(JsonObject cinema, String movieId) {
        return cinemaEntry(cinema, movieId, null);
    }

    /** A cinema as lists give it, priced from the lowest of its sessions (of movieId and on day, where given; none: no price). */
    private JsonObject cinemaEntry(JsonObject cinema, String movieId, String day) {
        JsonObject c = cinema.deepCopy();
        c.add("cinemaAddress", cinema.get("address"));
        java.util.OptionalDouble from = java.util.stream.StreamSupport.stream(filter("sessions", "cinemaId", cinema.get("cinemaId").getAsString()).spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(s -> movieId == null || movieId.equals(s.get("movieId").getAsString()))
                .filter(s -> day == null || day.equals(s.get("date").getAsString()))
                .mapToDouble(s -> s.get("price").getAsDouble()).min();
        if (from.isPresent()) c.addProperty("cinemaPrice", from.getAsDouble());
        c.addProperty("cinemaPriceString", from.isPresent() ? String.valueOf(from.getAsDouble()) : "");
        return c;
    }

    private JsonObject usableCoupon(String bossTicket) {
        JsonObject coupon = find("coupons", "bossTicket", bossTicket);
        return coupon != null && coupon.get("bound").getAsBoolean() && !coupon.has("used") ? coupon : null;
    }

    /** What the order's pay takes off: its cinema's offer (discount type 1, by its priceChangeId) or a usable coupon. */
    private JsonObject usableDiscount(JsonObject order, String discountType, String id) {
        if (!"1".equals(discountType)) return usableCoupon(id);
        JsonObject offer = find("priceChanges", "priceChangeId", id);
        JsonObject session = find("sessions", "sessionId", order.get("sessionId").getAsString());
        return offer != null && session != null && offer.get("cinemaId").getAsString().equals(session.get("cinemaId").getAsString()) ? offer : null;
    }

    private static double priceAfter(JsonObject order, JsonObject coupon) {
        double price = order.get("price").getAsDouble() - (coupon == null ? 0 : coupon.get("disCount").getAsDouble());
        return Math.max(price, 0);
    }

    private JsonObject showPage(JsonArray shows) {
        JsonArray items = new JsonArray();
        for (JsonElement e : shows) items.add(showItem(e.getAsJsonObject()));
        JsonObject answer = ok(obj("page", items));
        answer.addProperty("hasNext", false);
        return answer;
    }

    /**
     * A show as lists and its page give it: about to go on sale (1, with the seconds left to its sale) before its
     * on-sale time, then on sale (2) while a ticket is left, else sold out (5), with its poster.
     */
    private JsonObject showItem(JsonObject show) {
        JsonObject item = show.deepCopy();
        boolean left = false;
        for (JsonElement t : show.getAsJsonArray("tickets")) left |= t.getAsJsonObject().get("inventory").getAsInt() > 0;
        long toSale = show.has("onSaleTime") ? java.time.Duration.between(java.time.LocalDateTime.now(),
                java.time.LocalDateTime.parse(show.get("onSaleTime").getAsString())).getSeconds() : 0;
        item.addProperty("saleStatus", toSale > 0 ? 1 : left ? 2 : 5);
        if (toSale > 0) item.addProperty("onSaleRemainingTime", toSale);
        item.addProperty("imgUrl", url() + "/img/" + show.get("productId").getAsString() + ".png");
        return item;
    }

    /** Keeps a phone to tell about a show or ticket: Y120002 for a phone that is no mobile number, Y120003 for one already kept. */
    private JsonObject remind(String what, String phone, String message) {
        if (phone == null || !phone.matches("1\\d{10}")) return error(REMIND_BAD_PHONE, "Please enter a valid mobile number");
        if (!db.has("reminders")) db.add("reminders", new JsonArray());
        JsonPrimitive entry = new JsonPrimitive(what + " " + phone);
        if (db.getAsJsonArray("reminders").contains(entry)) return error(REMIND_ALREADY, "You have already asked to be told");
        db.getAsJsonArray("reminders").add(entry);
        return head(OK, message);
    }

    /** Compares dotted versions number by number ("1.2" before "1.10"); a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int r = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    /** The id of the user a request comes from (the app's ck), or the data file's user for a request without one. */
    private String userId(Map<String, String> q) {
        return isBlank(q.get("ck")) ? db.getAsJsonObject("user").get("uid").getAsString() : q.get("ck");
    }

    private JsonObject showTicket(String productId, String ticketId) {
        JsonObject s = find("shows", "productId", productId);
        if (s == null || ticketId == null) return null;
        for (JsonElement e : s.getAsJsonArray("tickets")) {
            if (ticketId.equals(e.getAsJsonObject().get("ticketId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject createShowOrder(Map<String, String> q) {
        JsonObject t = showTicket(q.get("productId"), q.get("ticketId"));
        if (t == null) return error(NOT_FOUND, "ticket not found");
        int count = Integer.parseInt(q.getOrDefault("ticketCount", q.getOrDefault("count", "1")));
        if (count < 1 || count > t.get("inventory").getAsInt()) return error(BAD_INPUT, "not enough tickets left");
        t.addProperty("inventory", t.get("inventory").getAsInt() - count);
        JsonObject show = find("shows", "productId", q.get("productId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "so" + (nextId++));
        o.addProperty("productId", q.get("productId"));
        o.addProperty("ticketId", q.get("ticketId"));
        o.addProperty("productName", show.get("productName").getAsString());
        o.addProperty("fullVenue", show.get("venueName").getAsString());
        o.addProperty("beginTime", show.get("showTime").getAsString());
        o.addProperty("imgUrl", url() + "/img/" + show.get("productId").getAsString() + ".png");
        // sold by the ticket (as the preview says): the row shows the tickets' count alone
        o.addProperty("ticketType", 1);
        o.addProperty("count", count);
        o.addProperty("totalPrice", t.get("price").getAsInt() * count);
        // what the order's detail shows: the price each, the tickets' total and the cash to pay (no coupon), the time
        // it was placed, and the delivery the buyer chose on the preview (who picks the tickets up, where, when)
        o.addProperty("price", t.get("price").getAsInt());
        o.addProperty("totalTicketPrice", t.get("price").getAsInt() * count);
        o.addProperty("cashPayPrice", t.get("price").getAsInt() * count);
        o.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        JsonArray delivery = new JsonArray();
        if (!isBlank(q.get("deliveryInfoString"))) delivery.add(JsonParser.parseString(q.get("deliveryInfoString")));
        o.add("deliveryInfoList", delivery);
        o.addProperty("state", SHOW_WAIT_PAY);
        o.addProperty("frontState", SHOW_WAIT_PAY);
        o.addProperty("countDownSeconds", 900);
        db.getAsJsonArray("showOrders").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", o.get("orderId").getAsString());
        return ok(data);
    }

    private JsonObject showOrder(String orderId) {
        JsonObject o = find("showOrders", "orderId", orderId);
        return o == null ? error(NOT_FOUND, "order not found") : ok(o);
    }

    private JsonObject page(JsonArray all, String pageText, String sizeText) {
        int size = isBlank(sizeText) ? all.size() : Integer.parseInt(sizeText);
        int from = (isBlank(pageText) ? 0 : Integer.parseInt(pageText) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) items.add(all.get(i));
        JsonObject data = obj("data", items);
        data.addProperty("hasNext", from + size < all.size());
        return data;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** The city nearest to the "lon,lat" the app sends as its location. */
    private JsonObject cityByLocation(Map<String, String> q) {
        String[] lonLat = q.getOrDefault("location", "").split(",");
        if (lonLat.length != 2) return error(BAD_INPUT, "location unknown");
        double lon = Double.parseDouble(lonLat[0]);
        double lat = Double.parseDouble(lonLat[1]);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : db.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            double d = Math.pow(city.get("lng").getAsDouble() - lon, 2) + Math.pow(city.get("lat").getAsDouble() - lat, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("locationCityId", nearest.get("cityId").getAsString());
        data.addProperty("locationCityName", nearest.get("name").getAsString());
        return ok(data);
    }

    private JsonObject seatMap(Map<String, String> q) {
        JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
        if (s == null) return error(NOT_FOUND, "session not found");
        int rows = s.get("rows").getAsInt();
        int cols = s.get("cols").getAsInt();
        // the seats row by row as the seat page reads them: row and column labels, the grid place
        // (xCoord the row, yCoord the column) and "ok" while free, "LK" once locked by an order
        JsonObject seats = new JsonObject();
        JsonArray rowNames = new JsonArray();
        for (int r = 1; r <= rows; r++) {
            JsonArray row = new JsonArray();
            for (int c = 1; c <= cols; c++) {
                JsonObject seat = new JsonObject();
                String id = seatId(s, r, c);
                seat.addProperty("partnerSeatId", id);
                seat.addProperty("name", r + "-" + c);
                seat.addProperty("row", String.valueOf(r));
                seat.addProperty("column", String.valueOf(c));
                seat.addProperty("xCoord", String.valueOf(r));
                seat.addProperty("yCoord", String.valueOf(c));
                seat.addProperty("status", seatOwner.containsKey(id) ? "LK" : "ok");
                row.add(seat);
            }
            seats.add(String.valueOf(r), row);
            rowNames.add(String.valueOf(r));
        }
        // for each count, the free seats side by side nearest the hall's middle
        JsonObject recommend = new JsonObject();
        for (int n = 1; n <= 5; n++) {
            JsonArray best = new JsonArray();
            double bestDistance = Double.MAX_VALUE;
            for (int r = 1; r <= rows; r++) {
                for (int c = 1; c + n - 1 <= cols; c++) {
                    boolean free = true;
                    for (int k = c; k < c + n; k++) free &= !seatOwner.containsKey(seatId(s, r, k));
                    double distance = Math.abs(r - (rows + 1) / 2.0) + Math.abs(c + (n - 1) / 2.0 - (cols + 1) / 2.0);
                    if (!free || distance >= bestDistance) continue;
                    bestDistance = distance;
                    best = new JsonArray();
                    for (int k = c; k < c + n; k++) {
                        JsonObject seat = new JsonObject();
                        seat.addProperty("xCoord", r);
                        seat.addProperty("yCoord", k);
                        seat.addProperty("row", r);
                        seat.addProperty("column", k);
                        best.add(seat);
                    }
                }
            }
            if (best.size() > 0) recommend.add(String.valueOf(n), best);
        }
        JsonObject data = s.deepCopy();
        data.add("seatRecommend", recommend);
        // seat prices in fen, as the page divides them by 100
        data.addProperty("price", Math.round(s.get("price").getAsDouble() * 100));
        data.addProperty("playEndTime", java.time.LocalTime.parse(s.get("time").getAsString())
                .plusMinutes(find("movies", "movieId", s.get("movieId").getAsString()).get("duration").getAsLong()).toString());
        data.add("movieName", find("movies", "movieId", s.get("movieId").getAsString()).get("movieName"));
        data.add("phone", db.getAsJsonObject("user").get("phone"));
        // the order that the asking user holds on this session, unpaid: its seats stay theirs to change
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (isBlank(q.get("ck")) || !q.get("ck").equals(o.has("ck") ? o.get("ck").getAsString() : null)
                    || o.get("status").getAsInt() != 1 || o.get("sessionId").getAsLong() != s.get("sessionId").getAsLong()) continue;
            StringBuilder held = new StringBuilder();
            for (String id : o.getAsJsonObject("movieTicket").get("seatId").getAsString().split(",")) {
                String[] place = id.split("-");
                held.append(held.length() == 0 ? "" : "|").append(place[1]).append(':').append(place[2]);
            }
            data.addProperty("orderStatus", 1);
            data.add("orderId", o.get("orderId"));
            data.addProperty("orderSeatInfo", held.toString());
        }
        data.addProperty("rowSize", rows);
        data.addProperty("colSize", cols);
        data.addProperty("partnerSessionId", "seq" + s.get("sessionId").getAsString());
        data.addProperty("maxSelectNum", 4);
        String date = s.get("date").getAsString();
        data.addProperty("playDate", date.substring(5));
        data.addProperty("playTime", "周" + "一二三四五六日".charAt(java.time.LocalDate.parse(date).getDayOfWeek().getValue() - 1) + s.get("time").getAsString());
        JsonArray type = new JsonArray();
        type.add(s.get("type"));
        data.add("type", type);
        data.add("rows", rowNames);
        data.add("seats", seats);
        return ok(data);
    }

    private JsonObject lockSeats(Map<String, String> q) {
        JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
        if (s == null) return error(NOT_FOUND, "session not found");
        if (isBlank(q.get("seatId"))) return error(BAD_INPUT, "no seat chosen");
        String[] ids = q.get("seatId").split("[,|]");
        if (ids.length > 4) return error("A00010", "at most 4 seats");
        JsonObject earlier = find("orders", "orderId", q.get("orderId"));
        if (earlier != null && earlier.get("status").getAsInt() == 1 && earlier.get("sessionId").getAsString().equals(s.get("sessionId").getAsString())) {
            seatOwner.values().removeIf(earlier.get("orderId").getAsString()::equals);
            db.getAsJsonArray("orders").remove(earlier);
        }
        for (String id : ids) {
            if (!id.startsWith(s.get("sessionId").getAsString() + "-")) return error(BAD_INPUT, "seat " + id + " is not in this hall");
            if (seatOwner.containsKey(id)) return error(SEAT_TAKEN, "seat " + id + " is already taken");
        }
        // numeric, as the order screens read order ids as numbers
        String orderId = String.valueOf(nextId++);
        for (String id : ids) seatOwner.put(id, orderId);
        JsonObject movie = find("movies", "movieId", s.get("movieId").getAsString());
        JsonObject cinema = find("cinemas", "cinemaId", s.get("cinemaId").getAsString());
        double price = s.get("price").getAsDouble() * ids.length;
        JsonObject ticket = new JsonObject();
        ticket.addProperty("movieName", movie.get("movieName").getAsString());
        ticket.addProperty("cinemaName", cinema.get("cinemaName").getAsString());
        // the cinema and movie by id, as a row's cinema opens that cinema's sessions of the movie
        ticket.addProperty("cinemaId", Long.parseLong(s.get("cinemaId").getAsString()));
        ticket.add("movieId", s.get("movieId"));
        // the seats' ids, and their names as the seat map gives them (row and seat: 3排4座)
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String id : ids) names.add(id.split("-")[1] + "排" + id.split("-")[2] + "座");
        ticket.addProperty("seatId", String.join(",", ids));
        ticket.addProperty("seatInfo", String.join(" ", names));
        ticket.addProperty("count", ids.length);
        ticket.addProperty("timeDesc", s.get("date").getAsString() + " " + s.get("time").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        if (!isBlank(q.get("ck"))) order.addProperty("ck", q.get("ck"));
        order.addProperty("sessionId", s.get("sessionId").getAsLong());
        order.addProperty("status", 1);
        order.addProperty("price", price);
        order.addProperty("submitDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        order.add("movieTicket", ticket);
        db.getAsJsonArray("orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("nowPrice", String.valueOf(price));
        data.addProperty("originPrice", String.valueOf(price));
        return ok(data);
    }

    /** An order's own status (1 waiting for payment, 2 paid, 4 refunded) as the order list and the detail screen count them. */
    private static final Map<Integer, Integer> LIST_STATUS = Map.of(1, 2, 2, 1, 4, 8);
    private static final Map<Integer, Integer> DETAIL_STATUS = Map.of(1, 1, 2, 4, 4, 8);

    /** An order as the order lists show it: the list's status, the movie's poster, and the time left to pay while unpaid. */
    private JsonObject listOrder(JsonObject o) {
        JsonObject item = o.deepCopy();
        item.addProperty("status", LIST_STATUS.get(o.get("status").getAsInt()));
        JsonObject ticket = item.getAsJsonObject("movieTicket");
        ticket.addProperty("payRemainingTime", o.get("status").getAsInt() == 1 ? 900 : 0);
        ticket.addProperty("poster", url() + "/img/poster-" + find("sessions", "sessionId", o.get("sessionId").getAsString()).get("movieId").getAsString() + ".png");
        return item;
    }

    /** The detail screen's view of a movie order (prices in fen): its session, cinema and, once paid, the ticket code. */
    private JsonObject orderDetail(JsonObject o) {
        JsonObject s = find("sessions", "sessionId", o.get("sessionId").getAsString());
        JsonObject cinema = find("cinemas", "cinemaId", s.get("cinemaId").getAsString());
        JsonObject ticket = o.getAsJsonObject("movieTicket");
        int status = o.get("status").getAsInt();
        JsonObject d = new JsonObject();
        d.add("orderId", o.get("orderId"));
        d.addProperty("orderStatus", DETAIL_STATUS.get(status));
        d.addProperty("sessionId", s.get("sessionId").getAsString());
        d.addProperty("movieId", s.get("movieId").getAsString());
        d.add("movieName", ticket.get("movieName"));
        d.add("cinemaId", cinema.get("cinemaId"));
        d.add("cinemaName", cinema.get("cinemaName"));
        d.add("cinemaAddr", cinema.get("address"));
        d.addProperty("cinemaTel", "");
        d.add("seatId", ticket.get("seatId"));
        d.add("seats", ticket.get("seatInfo"));
        d.add("count", ticket.get("count"));
        d.add("movieShowTime", ticket.get("timeDesc"));
        // the session's time from its start to the movie's end, and its version (every session here is 2D)
        d.addProperty("wholeTime", ticket.get("timeDesc").getAsString() + "-" + java.time.LocalTime.parse(s.get("time").getAsString())
                .plusMinutes(find("movies", "movieId", s.get("movieId").getAsString()).get("duration").getAsInt()));
        d.addProperty("movieTypeShow", "2D");
        d.add("submitDate", o.get("submitDate"));
        d.addProperty("totalPrice", o.get("price").getAsDouble() * 100);
        d.addProperty("payPrice", o.get("price").getAsDouble() * 100);
        // what is left to pay: the price after the coupon the pay step took, else the order's price
        d.addProperty("hasPayPrice", (o.has("payPrice") ? o.get("payPrice") : o.get("price")).getAsDouble() * 100);
        d.addProperty("timeLeft", status == 1 ? 900 : 0);
        d.addProperty("showRefundButton", status == 2);
        if (status == 2) {
            JsonObject code = new JsonObject();
            code.addProperty("ticketId", "T" + o.get("orderId").getAsString());
            code.addProperty("pwd", String.valueOf(Math.abs(o.get("orderId").getAsString().hashCode()) % 1000000));
            code.addProperty("twoDimenCode", "ticket:" + o.get("orderId").getAsString());
            code.addProperty("desc", "front desk");
            d.add("frontInfos", code);
        }
        return d;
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
        // when it was posted, and the user's picture (a path on this server, as the data's reviews give it)
        info.addProperty("releaseDate", java.time.LocalDateTime.now().withSecond(0).withNano(0).toString().replace('T', ' '));
        info.addProperty("icon", "/img/user-" + userId(q) + ".png");
        JsonObject c = new JsonObject();
        c.addProperty("feedId", feedId);
        c.addProperty("movieId", Long.parseLong(q.get("movieId")));
        c.addProperty("score", Double.parseDouble(q.getOrDefault("score", "0")));
        c.add("feedInfo", info);
        db.getAsJsonArray("comments").add(c);
        // what the share page shows: the review, its movie and the movie's poster
        JsonObject shared = c.deepCopy();
        shared.addProperty("content", q.get("content"));
        shared.add("movieName", find("movies", "movieId", q.get("movieId")).get("movieName"));
        shared.addProperty("sharePoster", url() + "/img/poster-" + q.get("movieId") + ".png");
        return ok(shared);
    }

    /** A movie's reviews as the lists show them: each reviewer's picture on this server. */
    private JsonArray reviews(String movieId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("comments", "movieId", movieId)) {
            JsonObject c = e.getAsJsonObject().deepCopy(), info = c.getAsJsonObject("feedInfo");
            if (info.has("icon")) info.addProperty("icon", url() + info.get("icon").getAsString());
            list.add(c);
        }
        return list;
    }

    /**
     * Quick buy: the hot movies, the given cinema (or the first that shows the given or first hot
     * movie) and that movie's sessions there, by day, with the server's time.
     */
    private JsonObject quickBuySessions(Map<String, String> q) {
        JsonArray hot = new JsonArray();
        for (JsonElement e : filter("movies", "status", "hot")) {
            JsonObject m = e.getAsJsonObject(), row = new JsonObject();
            row.add("movieId", m.get("movieId"));
            row.add("movieName", m.get("movieName"));
            row.addProperty("postPic", url() + "/img/poster-" + m.get("movieId").getAsString() + ".png");
            JsonObject score = new JsonObject();
            score.addProperty("type", 3);
            score.addProperty("score", m.get("score").getAsString());
            row.add("scoreBlock", score);
            hot.add(row);
        }
        String movieId = isBlank(q.get("movieId")) ? hot.get(0).getAsJsonObject().get("movieId").getAsString() : q.get("movieId");
        String cinemaId = q.get("cinemaId");
        JsonArray days = new JsonArray();
        for (JsonElement e : filter("sessions", "movieId", movieId)) {
            JsonObject s = e.getAsJsonObject();
            if (isBlank(cinemaId)) cinemaId = s.get("cinemaId").getAsString();
            if (!cinemaId.equals(s.get("cinemaId").getAsString())) continue;
            JsonObject day = null;
            for (JsonElement d : days) {
                if (d.getAsJsonObject().get("key").getAsString().equals(s.get("date").getAsString())) day = d.getAsJsonObject();
            }
            if (day == null) {
                day = obj("value", new JsonArray());
                for (String key : new String[]{"key", "curDate", "rawDate"}) day.add(key, s.get("date"));
                days.add(day);
            }
            day.getAsJsonArray("value").add(quickBuySession(s));
        }
        JsonObject data = obj("movieList", hot);
        data.addProperty("systemTime", System.currentTimeMillis());
        JsonObject c = find("cinemas", "cinemaId", cinemaId);
        if (c != null) {
            JsonObject cinema = new JsonObject();
            cinema.addProperty("cinemaId", Long.parseLong(cinemaId));
            cinema.add("cinemaName", c.get("cinemaName"));
            cinema.add("cinemaAddress", c.get("address"));
            data.add("cinemaInfo", cinema);
        }
        JsonObject info = obj("sessions", days);
        info.addProperty("movieId", Long.parseLong(movieId));
        data.add("sessionInfo", info);
        return ok(data);
    }

    /** A session as quick buy lists it: its start and end, price, and the seats not yet locked. */
    private JsonObject quickBuySession(JsonObject s) {
        long start = java.time.LocalDateTime.parse(s.get("date").getAsString() + "T" + s.get("time").getAsString())
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int taken = 0;
        for (String seat : seatOwner.keySet()) if (seat.startsWith(s.get("sessionId").getAsString() + "-")) taken++;
        JsonObject value = new JsonObject();
        value.add("sessionId", s.get("sessionId"));
        value.add("startTime", s.get("time"));
        value.addProperty("startTimeMill", start);
        value.addProperty("endTimeMill", start + 60_000L * find("movies", "movieId", s.get("movieId").getAsString()).get("duration").getAsInt());
        value.add("price", s.get("price"));
        value.add("realPrice", s.get("price"));
        value.addProperty("priceString", s.get("price").getAsString());
        value.addProperty("partnerId", 1);
        value.addProperty("movieType", "2D");
        value.addProperty("seatBalance", s.get("rows").getAsInt() * s.get("cols").getAsInt() - taken);
        return value;
    }

    /**
     * Quick buy's order: seatNum seats side by side in the first row that has them (S0000, the
     * order waiting for payment), any free seats once the buyer accepts them apart (seatFlag),
     * else S0002 to ask; S0001 when too few are left. With isLock, the order that the seat page
     * made (orderId) is confirmed as it stands.
     */
    private JsonObject quickBuyOrder(Map<String, String> q) {
        JsonObject answer = new JsonObject();
        if ("true".equals(q.get("isLock"))) {
            JsonObject o = find("orders", "orderId", q.get("orderId"));
            if (o == null) return error(NOT_FOUND, "order not found");
            answer.addProperty("seatCode", "S0000");
            answer.add("status", o.get("status"));
            answer.add("orderId", o.get("orderId"));
            return ok(answer);
        }
        JsonObject s = find("sessions", "sessionId", q.get("sessionId"));
        if (s == null) return error(NOT_FOUND, "session not found");
        int count = Integer.parseInt(q.getOrDefault("seatNum", "0"));
        if (count < 1) return error(BAD_INPUT, "no seat count");
        java.util.List<String> free = new java.util.ArrayList<>(), together = null;
        for (int r = 1; r <= s.get("rows").getAsInt(); r++) {
            java.util.List<String> run = new java.util.ArrayList<>();
            for (int c = 1; c <= s.get("cols").getAsInt(); c++) {
                String id = seatId(s, r, c);
                if (seatOwner.containsKey(id)) {
                    run.clear();
                    continue;
                }
                run.add(id);
                free.add(id);
                if (run.size() == count && together == null) together = new java.util.ArrayList<>(run);
            }
        }
        java.util.List<String> seats = together != null ? together : "true".equals(q.get("seatFlag")) && free.size() >= count ? free.subList(0, count) : null;
        answer.addProperty("seatCode", seats != null ? "S0000" : free.size() >= count ? "S0002" : "S0001");
        if (seats == null) return ok(answer);
        Map<String, String> lock = new HashMap<>();
        lock.put("sessionId", q.get("sessionId"));
        lock.put("seatId", String.join(",", seats));
        answer.addProperty("status", 1);
        answer.add("orderId", lockSeats(lock).getAsJsonObject("data").get("orderId"));
        return ok(answer);
    }

    private JsonObject likeQitan(Map<String, String> q, int step) {
        JsonObject t = find("qitans", "qitanId", q.get("qitanId"));
        if (t == null) return error(NOT_FOUND, "topic not found");
        if (t.get("likeByMyself").getAsBoolean() == (step > 0)) return error(BAD_INPUT, step > 0 ? "already liked" : "not liked");
        t.addProperty("like", t.get("like").getAsInt() + step);
        t.addProperty("likeByMyself", step > 0);
        return ok(withUrls(t));
    }

    /** A topic as the app gets it: its pictures, cover and share links on this server. */
    private JsonObject withUrls(JsonObject qitan) {
        JsonObject t = qitan.deepCopy();
        if (t.has("picture")) {
            for (JsonElement p : t.getAsJsonArray("picture")) {
                p.getAsJsonObject().addProperty("value", url() + p.getAsJsonObject().get("value").getAsString());
            }
        }
        if (t.has("video")) {
            t.getAsJsonObject("video").addProperty("picUrl", url() + t.getAsJsonObject("video").get("picUrl").getAsString());
        }
        JsonObject share = t.getAsJsonObject("shareInfo");
        share.addProperty("image", url() + share.get("image").getAsString());
        share.addProperty("url", url() + share.get("url").getAsString());
        return t;
    }

    /** A row of the user's liked (comment null) or commented topics: the topic, its first picture or cover, and the comment. */
    private JsonObject myQitan(JsonObject qitan, JsonObject comment) {
        JsonObject t = withUrls(qitan);
        JsonObject row = new JsonObject();
        row.addProperty("type", t.has("picture") || t.has("video") ? t.get("type").getAsInt() : 3);
        row.addProperty("qitanId", t.get("qitanId").getAsString());
        row.addProperty("topic", t.get("topic").getAsString());
        row.addProperty("text", t.get("text").getAsString());
        row.addProperty("detailUrl", t.getAsJsonObject("shareInfo").get("url").getAsString());
        if (t.has("picture")) row.addProperty("picture", t.getAsJsonArray("picture").get(0).getAsJsonObject().get("value").getAsString());
        if (t.has("video")) row.add("video", obj("picUrl", t.getAsJsonObject("video").get("picUrl")));
        row.addProperty("createDate", comment == null ? t.get("createDate").getAsString() : comment.get("createDate").getAsString());
        row.addProperty("author", db.getAsJsonObject("user").get("name").getAsString());
        if (comment != null) {
            row.addProperty("commentId", comment.get("commentId").getAsLong());
            row.addProperty("comment", comment.get("comment").getAsString());
        }
        return row;
    }

    /** Marks a cinema or movie as the user's (or not); a movie's want-to-see count follows. */
    private JsonObject store(String table, String key, String id, boolean stored) {
        JsonObject o = find(table, key, id);
        if (o == null) return error(NOT_FOUND, "not found");
        boolean was = o.has("isStored") && o.get("isStored").getAsBoolean();
        o.addProperty("isStored", stored);
        if (o.has("wantToSee") && was != stored) o.addProperty("wantToSee", o.get("wantToSee").getAsLong() + (stored ? 1 : -1));
        return ok(new JsonObject());
    }

    /** A feed row: the video, its cover and author picture on this server, its likes and whether the user likes it. */
    private JsonObject feedVideo(JsonObject v) {
        JsonObject info = v.deepCopy();
        info.addProperty("videoCover", url() + "/img/video-" + v.get("videoId").getAsString() + ".png");
        info.addProperty("authorAvatarUrl", url() + "/img/author.png");
        JsonObject like = new JsonObject();
        like.addProperty("liked", db.getAsJsonArray("likedVideos").contains(v.get("videoId")));
        like.add("likeCount", v.get("likeCount"));
        JsonObject row = obj("videoInfo", info);
        row.add("likeInfo", like);
        return row;
    }

    private JsonObject likeVideo(String videoId, boolean like) {
        JsonObject v = find("videos", "videoId", videoId);
        if (v == null) return error(NOT_FOUND, "video not found");
        JsonArray liked = db.getAsJsonArray("likedVideos");
        if (liked.contains(v.get("videoId")) == like) return error(BAD_INPUT, like ? "already liked" : "not liked");
        if (like) liked.add(v.get("videoId")); else liked.remove(v.get("videoId"));
        v.addProperty("likeCount", v.get("likeCount").getAsInt() + (like ? 1 : -1));
        return ok(new JsonObject());
    }

    /** The user's live gift package card, or null. */
    private JsonObject giftCard() {
        JsonArray cards = db.getAsJsonArray("giftCards");
        return cards.size() == 0 ? null : cards.get(cards.size() - 1).getAsJsonObject();
    }

    /** The gift package as the user sees it: with the user's card, or its price after the bound coupon named by code. */
    private JsonObject giftPackage(String code) {
        JsonObject gp = db.getAsJsonObject("giftPackage").deepCopy(), card = giftCard();
        JsonObject exchange = gp.remove("exchange").getAsJsonObject();
        for (JsonElement e : exchange.getAsJsonArray("coupons")) e.getAsJsonObject().addProperty("canExchange", card != null);
        gp.add("giftPackageToExchange", exchange);
        JsonObject coupon = null;
        for (JsonElement e : filter("coupons", "bound", "true")) {
            if (e.getAsJsonObject().get("bossTicket").getAsString().equals(code)) coupon = e.getAsJsonObject();
        }
        int price = gp.get("salesPrice").getAsInt() - (coupon == null ? 0 : (int) Math.round(coupon.get("disCount").getAsDouble() * 100));
        if (coupon != null) {
            JsonObject c = new JsonObject();
            c.add("code", coupon.get("bossTicket"));
            c.add("title", coupon.get("name"));
            c.add("displayName", coupon.get("name"));
            gp.add("coupon", c);
        }
        gp.addProperty("salesPrice", price);
        gp.addProperty("salesPriceStr", yuan(price));
        gp.addProperty("originPriceStr", yuan(gp.get("originPrice").getAsInt()));
        if (card != null) {
            gp.add("cardId", card.get("cardId"));
            gp.add("remainCount", card.get("remainCount"));
            gp.add("total", card.get("total"));
            gp.addProperty("saveInfo", 0);
            gp.addProperty("saveInfoStr", "0");
        }
        return gp;
    }

    private static String yuan(int cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** A gift package order (or a card's renewal) for the signed-in user, unpaid, at the package's price after the coupon. */
    private JsonObject giftOrder(Map<String, String> q, JsonObject card) {
        if (isBlank(q.get("userMobile"))) return error(BAD_INPUT, "请先登录");
        JsonObject gp = giftPackage(q.get("expCard"));
        if (!gp.get("batchNo").getAsString().equals(q.get("gpBatchNo"))) return error(NOT_FOUND, "no such gift package");
        String orderId = String.valueOf(nextId++);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.add("batchNo", gp.get("batchNo"));
        order.add("subject", gp.get("title"));
        order.add("fee", gp.get("salesPrice"));
        order.addProperty("cardId", card == null ? "" : card.get("cardId").getAsString());
        order.addProperty("status", 1);
        db.getAsJsonArray("gpOrders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("status", 1);
        data.addProperty("msg", "");
        return ok(data);
    }

    private JsonArray movies(String status) {
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("movies", "status", status)) list.add(movieRow(e.getAsJsonObject()));
        return list;
    }

    /** A movie as a list row shows it: its button, poster and score. */
    private JsonObject movieRow(JsonObject movie) {
        String status = movie.get("status").getAsString();
        JsonObject m = movie.deepCopy();
        m.add("movieButton", movieButton(status));
        m.addProperty("postPic", url() + "/img/poster-" + m.get("movieId").getAsString() + ".png");
        // a row's score: the score once shown, else how many want to see it
        JsonObject score = new JsonObject();
        score.addProperty("type", "hot".equals(status) ? 3 : 1);
        score.addProperty("score", m.get("score").getAsString());
        score.add("wantToSee", m.get("wantToSee"));
        m.add("scoreBlock", score);
        return m;
    }

    /** A list row's button: a movie now showing sells tickets, a coming one can be marked as wanted. */
    private static JsonObject movieButton(String status) {
        boolean hot = "hot".equals(status);
        JsonObject button = new JsonObject();
        button.addProperty("status", hot ? 1 : 3);
        button.addProperty("content", hot ? "购票" : "想看");
        button.addProperty("colorFont", hot ? "#FFFFFFFF" : "#FFE8432E");
        button.addProperty("background", hot ? "#FFE8432E" : "#FFFFFFFF");
        button.addProperty("wireframe", "#FFE8432E");
        return button;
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

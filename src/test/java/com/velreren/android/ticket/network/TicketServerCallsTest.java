/*
 * Calls the ticket server through TicketApi and checks its answers end to end. The answers cover
 * codes, lists and the state that one call leaves for the next: a lock marks a seat and adds an
 * order, an unlock frees the seat, and an agree raises a count. Show orders take from stock, a
 * sign-in adds points once, and a bound coupon lowers an order's price and then counts as used.
 * The last test checks that the request signature does not depend on the phone's default locale.
 */
package com.velreren.android.ticket.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velreren.android.ticket.network.bean.me.DoSignData;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.network.bean.me.OrderPayPriceData;
import com.velreren.android.ticket.network.bean.me.PayCommonData;
import com.velreren.android.ticket.network.bean.me.MyScoreDetailListData;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.network.bean.movie.MovieLockData;
import com.velreren.android.ticket.network.bean.movie.MovieSeatData;
import com.velreren.android.ticket.network.bean.show.ShowCreateOrderBean;
import com.velreren.android.ticket.network.bean.show.ShowSessionData;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.network.interceptor.SignInterceptor;
import com.velreren.android.ticket.server.TicketServer;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket server's answers through TicketApi over RxHttp as the app calls them (the app's start
 * has pointed RxHttp at the stand-in), for the movie, seat/order, comment, show, sign-in and coupon
 * jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketServerCallsTest {
    /**
     * Every call goes through this one service, and blockingFirst waits for each call's first
     * emitted answer.
     */
    private final TicketApi api = RxNetwork.getInstance().getApiService();

    /**
     * Turns alternating key, value arguments into a form map; an odd count throws when reading the
     * missing value at pairs[i + 1].
     */
    private static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void hotMoviesAndDetail_unknownMovieGetsErrorCode() {
        HotMovieData hot = api.getHotMovies().blockingFirst();
        assertEquals("A00000", hot.getCode());
        assertEquals(2, hot.getData().getCurrentSessions().size());
        MovieDetailData detail = api.getMovieDetail("1001").blockingFirst();
        assertEquals("1001", detail.getData().getMovieInfo().movieId);
        // An unknown movie id still gets an answer object, with NOT_FOUND as its code rather than
        // a failed stream.
        assertEquals(TicketServer.NOT_FOUND, api.getMovieDetail("42").blockingFirst().getCode());
    }

    @Test
    public void lockedSeatShowsSoldAndInOrders_secondLockRefused_unlockFrees() {
        // The seat id 5002-2-3 ends up at row key "2", list index 2 of the seat map, so a row's
        // seats are counted from zero in the list.
        Map<String, String> lock = fields("sessionId", "5002", "seatId", "5002-2-3");
        MovieLockData locked = api.lockMovieOrder(lock).blockingFirst();
        assertEquals("A00000", locked.getCode());
        MovieSeatData map = api.getSeatMap("5002", "app:stm", "", "").blockingFirst();
        assertEquals("LK", map.data.seats.get("2").get(2).status);
        OrderItemData orders = api.getUserOrders(1, 20, 0, 0).blockingFirst();
        // The locked seat's order id must appear among the user's orders.
        assertTrue(orders.getData().getData().stream().anyMatch(o -> locked.data.orderId.equals(o.getOrderId())));
        // Locking the same seat again is refused while the first lock holds.
        assertEquals(TicketServer.SEAT_TAKEN, api.lockMovieOrder(lock).blockingFirst().getCode());

        // Unlocking by the order id sets the seat's status back to ok.
        api.unlockMovieOrder(fields("orderId", locked.data.orderId)).blockingFirst();
        map = api.getSeatMap("5002", "app:stm", "", "").blockingFirst();
        assertEquals("ok", map.data.seats.get("2").get(2).status);
    }

    @Test
    public void publishedCommentIsListedAndAgreeCounts() {
        assertEquals("A00000", api.publishMovieComment("1002", 8, "Warm story", "").blockingFirst().getCode());
        AllCommentsData list = api.getMovieComments("1002", 0, 0, 20, "").blockingFirst();
        // The first feed of the list must be the comment just published.
        AllCommentsData.DataBean.FeedInfoBean feed = list.getData().get(0).getFeedInfo();
        assertEquals("Warm story", feed.getDescription());
        api.agreeMovieComment(feed.feedId, "1002", 1, "SHORT_COMMENT").blockingFirst();
        list = api.getMovieComments("1002", 0, 0, 20, "").blockingFirst();
        assertEquals(1, list.getData().get(0).getFeedInfo().getAgreeCount());
        // A description made only of whitespace is refused as bad input.
        assertEquals(TicketServer.BAD_INPUT, api.publishMovieComment("1002", 8, " ", "").blockingFirst().getCode());
    }

    @Test
    public void showOrderTakesTicketsFromStock_tooManyRefused() {
        ShowSessionData sessions = api.getShowSession(ApiPaths.SHOW_SESSION, "3002").blockingFirst();
        // The first ticket type of the first show is the one that gets ordered.
        ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean ticket = sessions.getData().getShows().get(0).getTicketList().get(0);
        Map<String, Object> order = new HashMap<>();
        order.put("productId", "3002");
        order.put("ticketId", ticket.getTicketId());
        order.put("count", 3);
        ShowCreateOrderBean created = api.createShowOrder(ApiPaths.ORDER_ADD, order).blockingFirst();
        ShowOrderListData orders = api.getShowOrderList(ApiPaths.SHOW_ORDER_LIST, 1, 20, 0).blockingFirst();
        // Three tickets give a total of 18000, which is 6000 for each ticket.
        assertTrue(orders.getData().stream().anyMatch(o -> created.getData().getOrderId().equals(o.getOrderId()) && o.getTotalPrice() == 18000));
        // 48 more tickets of the same type are refused, after 3 have already been taken.
        order.put("count", 48);
        assertEquals(TicketServer.BAD_INPUT, api.createShowOrder(ApiPaths.ORDER_ADD, order).blockingFirst().getCode());
    }

    @Test
    public void signInOncePerDayAddsPoints() {
        // The balance is read before signing in so that the gain can be compared afterwards.
        double before = api.getScoreDetailList(1, 20).blockingFirst().getData().balanceCount;
        DoSignData signed = api.doSign().blockingFirst();
        assertEquals("A00000", signed.getCode());
        // A second sign-in on the same day is refused.
        assertEquals(TicketServer.BAD_INPUT, api.doSign().blockingFirst().getCode());
        MyScoreDetailListData points = api.getScoreDetailList(1, 20).blockingFirst();
        assertEquals(1, points.getData().getRecords().size());
        // The new balance equals the old one plus the points the sign-in answer reports.
        assertEquals(before + signed.data.balanceCount, points.getData().balanceCount, 0.001);
    }

    @Test
    public void boundCouponLowersPriceOnceThenIsUsed() {
        assertEquals("A00000", api.bindCoupon("WEEKEND10", "").blockingFirst().getCode());
        // The same coupon code cannot be bound twice.
        assertEquals(TicketServer.BAD_INPUT, api.bindCoupon("WEEKEND10", "").blockingFirst().getCode());
        String orderId = api.lockMovieOrder(fields("sessionId", "5003", "seatId", "5003-1-1")).blockingFirst().data.orderId;
        // With the coupon applied, the quoted total for the locked seat is 2900.
        OrderPayPriceData price = api.getOrderPayPrice(orderId, 0, "WEEKEND10", 2, 0).blockingFirst();
        assertEquals(2900.0, price.getData().getTotalPrice(), 0.001);
        PayCommonData paid = api.payOrderCommon(orderId, "WEEKEND10", 0, "", "13800001234", 0).blockingFirst();
        // The paid amount matches the quote, and the coupon then moves to the invalid list.
        assertEquals(2900.0, paid.getData().realPrice, 0.001);
        MyCouponsData coupons = api.getUserCoupons().blockingFirst();
        assertEquals("WEEKEND10", coupons.getData().getInvalid().get(0).getBossTicket());
    }

    @Test
    public void requestSignatureIsTheSameOnATurkishPhone() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cityid", "i");
        Locale before = Locale.getDefault();
        // Under the Turkish locale, a default-locale toUpperCase turns i into a dotted capital I,
        // which would change the signed text.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // The param cityid=i must sign as the SHA-1 of appKey + CITYIDI + appKey: key and
            // value upper-cased with i still becoming a plain I, and the text wrapped in the app
            // key.
            assertEquals(StringUtils2.sha1(ApiParams.appKey + "CITYIDI" + ApiParams.appKey), SignInterceptor.computeSignature(params));
        } finally {
            // Restored in finally so that a failure does not leave the Turkish locale in place for
            // later tests.
            Locale.setDefault(before);
        }
    }
}

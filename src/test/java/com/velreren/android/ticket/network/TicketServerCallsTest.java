package com.velreren.android.ticket.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.me.BindCouponData;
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
import com.velreren.android.ticket.network.gson.GsonFactory;
import com.velreren.android.ticket.server.TicketServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ticket server's answers as the app decodes them (GsonFactory into the response beans), for
 * the movie, seat/order and comment jobs; TicketApi joins these once the ticket shell is built.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketServerCallsTest {
    private final OkHttpClient client = new OkHttpClient();

    private <T> T call(String path, FormBody form, Class<T> type) throws Exception {
        Request.Builder request = new Request.Builder().url(TicketServer.start() + path);
        if (form != null) request.post(form);
        try (Response response = client.newCall(request.build()).execute()) {
            return GsonFactory.create().fromJson(response.body().string(), type);
        }
    }

    @Test
    public void hotMoviesAndDetail_unknownMovieGetsErrorCode() throws Exception {
        HotMovieData hot = call("/app/v2/movie/hot", null, HotMovieData.class);
        assertEquals("A00000", hot.getCode());
        assertEquals(2, hot.getData().getCurrentSessions().size());
        MovieDetailData detail = call("/app/v2/movie/detailBlock?movieId=1001", null, MovieDetailData.class);
        assertEquals("1001", detail.getData().getMovieInfo().movieId);
        TkBaseData missing = call("/app/v2/movie/detailBlock?movieId=42", null, MovieDetailData.class);
        assertEquals(TicketServer.NOT_FOUND, missing.getCode());
    }

    @Test
    public void lockedSeatShowsSoldAndInOrders_secondLockRefused_unlockFrees() throws Exception {
        FormBody lock = new FormBody.Builder().add("sessionId", "5002").add("seatId", "5002-2-3").build();
        MovieLockData locked = call("/app/v2/order/center", lock, MovieLockData.class);
        assertEquals("A00000", locked.getCode());
        MovieSeatData map = call("/app/v2/seat/seatMap?sessionId=5002", null, MovieSeatData.class);
        assertEquals("1", map.data.seats.get("2").get(2).status);
        OrderItemData orders = call("/app/v2/user/order/get", null, OrderItemData.class);
        assertTrue(orders.getData().getData().stream().anyMatch(o -> locked.data.orderId.equals(o.getOrderId())));
        assertEquals(TicketServer.SEAT_TAKEN, call("/app/v2/order/center", lock, MovieLockData.class).getCode());

        call("/app/v2/order/unlock", new FormBody.Builder().add("orderId", locked.data.orderId).build(), TkBaseData.class);
        map = call("/app/v2/seat/seatMap?sessionId=5002", null, MovieSeatData.class);
        assertEquals("0", map.data.seats.get("2").get(2).status);
    }

    @Test
    public void publishedCommentIsListedAndAgreeCounts() throws Exception {
        FormBody publish = new FormBody.Builder().add("movieId", "1002").add("score", "8").add("content", "Warm story").build();
        assertEquals("A00000", call("/app/v2/comment/publishComment", publish, TkBaseData.class).getCode());
        AllCommentsData list = call("/app/v2/comment/getComments?movieId=1002", null, AllCommentsData.class);
        AllCommentsData.DataBean.FeedInfoBean feed = list.getData().get(0).getFeedInfo();
        assertEquals("Warm story", feed.getDescription());
        call("/app/v2/comment/agreeComment", new FormBody.Builder().add("feedId", feed.feedId).add("agreeType", "1").build(), TkBaseData.class);
        list = call("/app/v2/comment/getComments?movieId=1002", null, AllCommentsData.class);
        assertEquals(1, list.getData().get(0).getFeedInfo().getAgreeCount());
        FormBody empty = new FormBody.Builder().add("movieId", "1002").add("content", " ").build();
        assertEquals(TicketServer.BAD_INPUT, call("/app/v2/comment/publishComment", empty, TkBaseData.class).getCode());
    }

    @Test
    public void showOrderTakesTicketsFromStock_tooManyRefused() throws Exception {
        ShowSessionData sessions = call("/yanchu/aggregate/api/v1/products/shows?productId=s2", null, ShowSessionData.class);
        ShowSessionData.DataBean.ShowSessionItemBean.ShowSessionTicketBean ticket = sessions.getData().getShows().get(0).getTicketList().get(0);
        FormBody order = new FormBody.Builder().add("productId", "s2").add("ticketId", ticket.getTicketId()).add("ticketCount", "3").build();
        ShowCreateOrderBean created = call("/yanchu/order/api/v1/order", order, ShowCreateOrderBean.class);
        ShowOrderListData orders = call("/yanchu/order/api/v1/order/orders", null, ShowOrderListData.class);
        assertTrue(orders.getData().stream().anyMatch(o -> created.getData().getOrderId().equals(o.getOrderId()) && o.getTotalPrice() == 18000));
        FormBody tooMany = new FormBody.Builder().add("productId", "s2").add("ticketId", ticket.getTicketId()).add("ticketCount", "48").build();
        assertEquals(TicketServer.BAD_INPUT, call("/yanchu/order/api/v1/order", tooMany, ShowCreateOrderBean.class).getCode());
    }

    @Test
    public void signInOncePerDayAddsPoints() throws Exception {
        double before = call("/app/v2/balance/detail", null, MyScoreDetailListData.class).getData().balanceCount;
        DoSignData signed = call("/app/v2/user/doSign", new FormBody.Builder().build(), DoSignData.class);
        assertEquals("A00000", signed.getCode());
        assertEquals(TicketServer.BAD_INPUT, call("/app/v2/user/doSign", new FormBody.Builder().build(), DoSignData.class).getCode());
        MyScoreDetailListData points = call("/app/v2/balance/detail", null, MyScoreDetailListData.class);
        assertEquals(1, points.getData().getRecords().size());
        assertEquals(before + signed.data.balanceCount, points.getData().balanceCount, 0.001);
    }

    @Test
    public void boundCouponLowersPriceOnceThenIsUsed() throws Exception {
        FormBody bind = new FormBody.Builder().add("bossTicket", "WEEKEND10").build();
        assertEquals("A00000", call("/app/v2/coupon/bind", bind, BindCouponData.class).getCode());
        assertEquals(TicketServer.BAD_INPUT, call("/app/v2/coupon/bind", bind, BindCouponData.class).getCode());
        FormBody lock = new FormBody.Builder().add("sessionId", "5003").add("seatId", "5003-1-1").build();
        String orderId = call("/app/v2/order/center", lock, MovieLockData.class).data.orderId;
        OrderPayPriceData price = call("/app/v2/userOrder/orderConfirmPrice?orderId=" + orderId + "&expCard=WEEKEND10", null, OrderPayPriceData.class);
        assertEquals(2900.0, price.getData().getTotalPrice(), 0.001);
        PayCommonData paid = call("/app/v2/order/payCommon", new FormBody.Builder().add("orderId", orderId).add("expCard", "WEEKEND10").build(), PayCommonData.class);
        assertEquals(2900.0, paid.getData().realPrice, 0.001);
        MyCouponsData coupons = call("/app/v2/coupon/getUserCoupons", null, MyCouponsData.class);
        assertEquals("WEEKEND10", coupons.getData().getInvalid().get(0).getBossTicket());
    }
}

/*
 * Runs the me tab's presenters without their own activities. Each test inflates a layout into the
 * Host screen with show, builds the generated binding on it, binds a presenter, then polls with
 * waitFor until server replies fill the views. Orders are prepared on TicketServer first: they are
 * locked through the app's API and, for paid ones, confirmed with a form post straight to the
 * server. The last test checks the MeService facade by the activities it starts.
 */
package com.velreren.android.ticket.mecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.binding.AddressEditPageBinding;
import com.velreren.android.ticket.mecomponent.binding.OrderDetailBinding;
import com.velreren.android.ticket.mecomponent.binding.OrderRefundBinding;
import com.velreren.android.ticket.mecomponent.presenter.AddressEditPresenter;
import com.velreren.android.ticket.mecomponent.presenter.OrderDetailPresenter;
import com.velreren.android.ticket.mecomponent.presenter.RefundPresenter;
import com.velreren.android.ticket.mecomponent.ui.MyValidCouponsActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderDetailActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderRefundActivity;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.server.TicketServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab's jobs that need no list rows or included pages: each presenter bound to its screen's
 * binding on a ticket screen, on the app's start against the ticket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /** A ticket screen with no layout of its own, the host the presenters cast their activity to. */
    public static class Host extends TkBaseActivity {
        @Override
        protected int getLayoutId() {
            // Returns 0 for the layout id. Each test sets its content view itself through show.
            return 0;
        }
    }

    private Host host;

    @Before
    public void setUp() throws Exception {
        TicketServer.reset();
        // Reset first so that seat locks and payments from earlier tests do not change what this
        // test's orders return. A fresh Host is then built and resumed for each test.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The stand-in's data goes back to its file for the next test. */
    @After
    public void tearDown() throws Exception {
        TicketServer.reset();
    }

    private <B extends ViewDataBinding> B show(int layout, BiFunction<DataBindingComponent, View, B> bind) {
        // Inflated with no parent; setContentView then gives the root its layout params. The null
        // passed to bind matches the generated two-argument constructors, such as
        // OrderRefundBinding::new.
        View root = LayoutInflater.from(host).inflate(layout, null);
        host.setContentView(root);
        return bind.apply(null, root);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds of 10 ms each, so about 30 seconds before the assert fails.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A paid movie order on the server: a seat locked, then paid at the cashier. */
    /** An order locked on the seats given (ids of one session, comma separated), as the seat page locks it. */
    private static String lockedOrder(String seatIds) {
        Map<String, String> seat = new HashMap<>();
        // The session id is the first four characters of the string. For 5001-3-3 it is 5001, so a
        // list such as 5001-2-2,5001-2-3 must keep every seat in that one session.
        seat.put("sessionId", seatIds.substring(0, 4));
        seat.put("seatId", seatIds);
        // blockingFirst waits on the test thread for the lock reply and returns the new order's
        // id.
        return RxHttp.getInstance().getApiService().lockMovieOrder(seat).blockingFirst().data.orderId;
    }

    private String paidOrder(String seatId) throws Exception {
        String orderId = lockedOrder(seatId);
        // The order is confirmed with result=1 on the server's front-pay path, so the tests that
        // follow see it as paid. The reply body is ignored.
        post("/app/v2/order/confirmFrontPay", "orderId=" + orderId + "&result=1");
        return orderId;
    }

    private static String post(String path, String form) throws Exception {
        Request.Builder request = new Request.Builder().url(TicketServer.start() + path);
        // A null form sends a GET; otherwise the form goes as a url-encoded POST. The value from
        // TicketServer.start() is used as the base of the URL.
        if (form != null) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        // try-with-resources closes the response once its body has been read as a string.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void refundOfAPaidOrder_confirmedInTheDialog_closesTheScreenAndRefunds() throws Exception {
        String orderId = paidOrder("5001-3-3");
        OrderRefundBinding binding = show(R.layout.order_refund_activity, OrderRefundBinding::new);
        new RefundPresenter(host, orderId).bindView(binding);
        // The refund price is filled only after the presenter's reply arrives, so the test waits
        // for it before asserting.
        waitFor(() -> binding.tvRefundPrice.getText().length() > 0);
        assertEquals(View.VISIBLE, binding.layoutConfirm.getVisibility());
        assertTrue(binding.tvRefundPrice.getText().toString().contains("35"));

        binding.tvConfirm.performClick();
        // The refund goes through only after the confirm button in the dialog the screen shows is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(AppResources.Id.dialog_single_confirm).performClick();
        waitFor(host::isFinishing);
        // After the refund, the order read back from the server carries orderStatus 8.
        assertTrue(post("/app/v2/userOrder/orderInfo?orderId=" + orderId, null).contains("\"orderStatus\":8"));
    }

    @Test
    public void refundOfAnUnpaidOrder_showsWhyNot() throws Exception {
        String orderId = lockedOrder("5001-4-4");
        OrderRefundBinding binding = show(R.layout.order_refund_activity, OrderRefundBinding::new);
        new RefundPresenter(host, orderId).bindView(binding);
        waitFor(() -> binding.tvReason.getText().length() > 0);
        // An unpaid order gets the reason panel, and the confirm panel is removed from the layout
        // entirely (GONE).
        assertEquals(View.VISIBLE, binding.layoutNotSupport.getVisibility());
        assertEquals(View.GONE, binding.layoutConfirm.getVisibility());
    }

    @Test
    public void paidOrderDetailShowsTheTicketCode_andItsRefundButtonOpensTheRefundScreen() throws Exception {
        String orderId = paidOrder("5001-5-5");
        OrderDetailBinding binding = show(R.layout.order_detail_activity, OrderDetailBinding::new);
        new OrderDetailPresenter(host, orderId, "app:myorder").bindView(binding);
        waitFor(() -> binding.ticketIdText.getText().length() > 0);
        assertEquals("T" + orderId, binding.ticketIdText.getText().toString());
        assertEquals("North Star Cinema", binding.cinemaNameText.getText().toString());
        assertEquals("5排5座", binding.seatText.getText().toString());
        // The date may be any day, but the time range and the two spaces before 2D must match
        // exactly.
        assertTrue(binding.movieTimeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d 19:30-21:38  2D"));

        binding.refundText.performClick();
        Intent refund = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen receives the same order id under the orderId extra.
        assertEquals(orderId, refund.getStringExtra("orderId"));
    }

    @Test
    public void unpaidOrderDetailShowsTheAmountToPay() throws Exception {
        // Two seats of session 5001 are locked in one order, so the amount to pay covers both.
        String orderId = lockedOrder("5001-2-2,5001-2-3");
        OrderDetailBinding binding = show(R.layout.order_detail_activity, OrderDetailBinding::new);
        new OrderDetailPresenter(host, orderId, "app:myorder").bindView(binding);
        waitFor(() -> binding.payNowTipsText.getText().length() > 0);
        assertTrue(binding.payNowTipsText.getText().toString().endsWith("¥70 to pay"));
    }

    @Test
    public void meFacadeFromItsRoute_opensEachScreenByTheNameItsCallersUse() {
        // Each facade method is checked by the activity it starts, not by its name. openComments
        // opens the coupons screen, openFeedback opens the order detail with orderId 100, and
        // openUrl opens the refund screen.
        MeService me = ServiceFactory.getMeService();
        me.openComments(host);
        assertEquals(MyValidCouponsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        me.openFeedback(host, "100", "app:myorder");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100", detail.getStringExtra("orderId"));
        me.openUrl(host, "100");
        assertEquals(OrderRefundActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAddressEditor_leavesAtOnceWhenNothingWasTyped_asksFirstOtherwise() {
        AddressEditPageBinding binding = show(R.layout.me_address_edit_page, AddressEditPageBinding::new);
        AddressEditPresenter editor = new AddressEditPresenter(host);
        editor.bindView(binding);
        binding.nameEditText.setText("Li Lei");
        // With a name typed, confirmExit leaves the screen open. Once the field is empty again, it
        // finishes at once.
        editor.confirmExit();
        assertTrue(!host.isFinishing());
        binding.nameEditText.setText("");
        editor.confirmExit();
        assertTrue(host.isFinishing());
    }
}

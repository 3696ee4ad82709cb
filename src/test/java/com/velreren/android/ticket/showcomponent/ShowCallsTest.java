/*
 * Calls the show endpoints through the app's TicketApi from RxNetwork and checks the parsed beans
 * against the ticket server's data. The calls cover home paging, show detail with its venue, order
 * preview pricing, and the shortage and sale reminders. Result codes such as NOT_FOUND, BAD_INPUT
 * and REMIND_ALREADY are compared with TicketServer's constants, so the expected answers stay tied
 * to that server.
 */
package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertEquals;

import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.ShowHomeData;
import com.velreren.android.ticket.network.bean.show.ShowDetailData;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.server.TicketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The show tab's calls as its presenters make them (the app's TicketApi on ApiPaths' show host, which
 * the app's start points at the ticket server's stand-in): home, detail, the order preview and the reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCallsTest {
    /**
     * Each call ends in blockingFirst, which waits on the test thread for the first emitted
     * response, so no looper has to be driven.
     */
    private final TicketApi api = RxNetwork.getInstance().getApiService();

    @Test
    public void homeListsTheShowsWithABannerEach() {
        ShowHomeData home = api.getShowHome(ApiPaths.SHOW_HOME_LIST, 1).blockingFirst();
        assertEquals(3, home.getData().recommendProducts.size());
        assertEquals("qyticket://showdetail?showid=3001", home.getData().ads.top.get(0).getHref());
        // Page 2 lies past the three shows of page 1 and comes back empty rather than as an error.
        assertEquals(0, api.getShowHome(ApiPaths.SHOW_HOME_LIST, 2).blockingFirst().getData().recommendProducts.size());
    }

    @Test
    public void detailGivesTheVenueWhereTheMapGoes() {
        ShowDetailData detail = api.getShowDetail(ApiPaths.SHOW_DETAIL, "3001").blockingFirst();
        assertEquals("City Hall", detail.data.venue.name);
        // The delta of 0.001 allows for the coordinate's floating-point form.
        assertEquals(39.91, detail.data.venue.baiduCoord.lat, 0.001);
        assertEquals(2, detail.data.saleStatus);
        // An unknown id still yields a parsed response; only its code marks the failure.
        assertEquals(TicketServer.NOT_FOUND, api.getShowDetail(ApiPaths.SHOW_DETAIL, "3009").blockingFirst().getCode());
    }

    @Test
    public void orderPreviewPricesTheCount_moreThanLeftRefused() {
        ShowOrderConfirmationData.DataBean preview = api.getShowOrderConfirmation(ApiPaths.ORDER_CONFIRM, "3001", "30011", "300112", "2").blockingFirst().getData();
        assertEquals(2, preview.getCount());
        // Two tickets give 16000, so one ticket is priced 8000 in this field's unit.
        assertEquals(16000, preview.getTotalTicketPrice());
        assertEquals("1 Main Street", preview.getDeliveryInfoList().get(0).getPickUpAddress());
        // The same ticket with a count of 3 is refused with BAD_INPUT, where a count of 2 was
        // accepted.
        assertEquals(TicketServer.BAD_INPUT, api.getShowOrderConfirmation(ApiPaths.ORDER_CONFIRM, "3001", "30011", "300112", "3").blockingFirst().getCode());
    }

    @Test
    public void shortageReminderKeptOnce_badPhoneRefused() {
        // These calls must run in this order. The first stores the reminder, so the same ticket
        // and phone a second time returns REMIND_ALREADY.
        assertEquals(TicketServer.OK, api.applyTicketByPhone(ApiPaths.SHOW_SHORTAGE, 300112L, "13800000001").blockingFirst().getCode());
        assertEquals(TicketServer.REMIND_ALREADY, api.applyTicketByPhone(ApiPaths.SHOW_SHORTAGE, 300112L, "13800000001").blockingFirst().getCode());
        // A three-digit phone fails the phone check and gets REMIND_BAD_PHONE.
        assertEquals(TicketServer.REMIND_BAD_PHONE, api.applyTicketByPhone(ApiPaths.SHOW_SHORTAGE, 300112L, "123").blockingFirst().getCode());
        // The sale reminder goes through createProductOrder on its own path, with null for the
        // middle value.
        assertEquals(TicketServer.OK, api.createProductOrder(ApiPaths.SHOW_SALE_REMINDER, 3002L, null, "13800000001").blockingFirst().getCode());
    }
}

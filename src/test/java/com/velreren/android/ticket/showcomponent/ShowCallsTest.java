package com.velreren.android.ticket.showcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.TestMainApplication;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.TicketApi;
import com.velreren.android.ticket.network.bean.ShowHomeData;
import com.velreren.android.ticket.network.bean.show.ShowDetailData;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.server.TicketServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The show tab's calls as its presenters make them (the app's TicketApi on the show host of ApiPaths,
 * after the app's start), against the ticket server's stand-in: home, detail and the order preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ShowCallsTest {
    private TicketApi api;
    private String host;

    @Before
    public void pointAtTicketServer() throws Exception {
        for (int i = 0; i < 3000 && !SdkInitializer.isSdkReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SdkInitializer.isSdkReady());
        host = TicketServer.start();
        AppConfig.serverUrl = host;
        RxHttp.getInstance().setBaseUrl(host);
        api = RxHttp.getInstance().getApiService();
    }

    @Test
    public void homeListsTheShowsWithABannerEach() {
        ShowHomeData home = api.getShowHome(host + "/yanchu/aggregate/api/v1/products/index", 1).blockingFirst();
        assertEquals(2, home.getData().recommendProducts.size());
        assertEquals("qyticket://showdetail?productId=3001", home.getData().ads.top.get(0).getHref());
        assertEquals(0, api.getShowHome(host + "/yanchu/aggregate/api/v1/products/index", 2).blockingFirst().getData().recommendProducts.size());
    }

    @Test
    public void detailGivesTheVenueWhereTheMapGoes() {
        ShowDetailData detail = api.getShowDetail(host + "/yanchu/product/api/v1/products/detail", "3001").blockingFirst();
        assertEquals("City Hall", detail.data.venue.name);
        assertEquals(39.91, detail.data.venue.baiduCoord.lat, 0.001);
        assertEquals(2, detail.data.saleStatus);
        assertEquals(TicketServer.NOT_FOUND, api.getShowDetail(host + "/yanchu/product/api/v1/products/detail", "3009").blockingFirst().getCode());
    }

    @Test
    public void orderPreviewPricesTheCount_moreThanLeftRefused() {
        String url = host + "/yanchu/order/api/v1/order/perview";
        ShowOrderConfirmationData.DataBean preview = api.getShowOrderConfirmation(url, "3001", "30011", "300112", "2").blockingFirst().getData();
        assertEquals(2, preview.getCount());
        assertEquals(16000, preview.getTotalTicketPrice());
        assertEquals("1 Main Street", preview.getDeliveryInfoList().get(0).getPickUpAddress());
        assertEquals(TicketServer.BAD_INPUT, api.getShowOrderConfirmation(url, "3001", "30011", "300112", "3").blockingFirst().getCode());
    }

    @Test
    public void shortageReminderKeptOnce_badPhoneRefused() {
        String url = host + "/yanchu/product/api/v1/stock/shortage";
        assertEquals(TicketServer.OK, api.applyTicketByPhone(url, 300112L, "13800000001").blockingFirst().getCode());
        assertEquals(TicketServer.REMIND_ALREADY, api.applyTicketByPhone(url, 300112L, "13800000001").blockingFirst().getCode());
        assertEquals(TicketServer.REMIND_BAD_PHONE, api.applyTicketByPhone(url, 300112L, "123").blockingFirst().getCode());
        assertEquals(TicketServer.OK, api.createProductOrder(host + "/yanchu/product/api/v1/sale/reminder", 3002L, null, "13800000001").blockingFirst().getCode());
    }
}

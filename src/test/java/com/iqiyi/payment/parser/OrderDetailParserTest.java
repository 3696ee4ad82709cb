/*
 * Feeds JSON replies as UTF-8 bytes to three parsers, as the HTTP layer would, and checks the
 * objects they return. OrderDetailParser yields a PayResultParcel that converts to a
 * CashierPayResult. PayOrderParser and PayResultParser are checked on error replies, one of them
 * nested under response.header and response.result.
 */
package com.iqiyi.payment.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iqiyi.payment.model2.PayOrder;
import com.iqiyi.payment.model2.PayResult;
import com.iqiyi.payment.model2.PayResultParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.pay.common.models.CashierPayResult;

import java.nio.charset.StandardCharsets;

/**
 * The pay replies as the HTTP layer hands them over (bytes), up to the cashier result the ticket
 * order lists read.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailParserTest {

    private static byte[] bytes(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void anOrderCheckBecomesTheCashierResultOfThePartnersOrder() throws Exception {
        String json = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"order_code\":\"00000001\",\"order_status\":\"1\","
                + "\"partner_order_no\":\"o-1\",\"partner\":\"ticket\",\"fee\":\"3800\",\"market_display\":true}}";
        // parse takes the raw bytes and a charset name and returns Object, hence the cast.
        PayResultParcel parcel = (PayResultParcel) new OrderDetailParser().parse(bytes(json), "UTF-8");

        assertEquals("A00000", parcel.getCode());
        assertEquals("ok", parcel.getMessage());
        // The parcel keeps the whole reply text, not only the data object.
        assertEquals(json, parcel.getDataString());
        CashierPayResult result = parcel.toCashierPayResult();
        assertEquals("o-1", result.getPartner_order_no());
        assertEquals("1", result.order_status);
        // market_display true becomes isShowResultPage true.
        assertTrue(result.isShowResultPage);
    }

    @Test
    public void failedRepliesKeepTheCodeAndNoOrderData() throws Exception {
        PayOrder order = (PayOrder) new PayOrderParser().parse(bytes("{\"code\":\"E00001\",\"message\":\"missing partner\"}"), "UTF-8");
        assertEquals("E00001", order.code);
        assertEquals("missing partner", order.message);
        // With no data in the reply, orderCode stays null while code and message are kept.
        assertNull(order.orderCode);

        PayResult wrapped = (PayResult) new PayResultParser().parse(bytes(
                "{\"response\":{\"header\":{\"respcode\":\"R1\",\"reason\":\"busy\"},\"result\":{\"code\":\"Q00301\",\"msg\":\"not paid\"}}}"), "UTF-8");
        // respCode comes from response.header, while code and message come from the code and msg
        // of response.result.
        assertEquals("R1", wrapped.respCode);
        assertEquals("Q00301", wrapped.code);
        assertEquals("not paid", wrapped.message);
    }
}

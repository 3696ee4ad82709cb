/*
 * Sends page events for the common cashier. event() tags each one with t, rpage "common_cashier"
 * and bstp "56" on the shared PingbackManager2 instance, and each method then adds its own fields
 * and sends. Show events use t "22", clicks "20" and the stay-time event "30".
 */
package com.iqiyi.commoncashier.statistics;

import com.iqiyi.basepay.pingback.PingbackManager2;

/**
 * Page events of the common cashier (rpage "common_cashier").
 */
public class CashierStatistics {
    public static final String bstp = "56";

    private static PingbackManager2 event(String t) {
        return PingbackManager2.getInstance().put("t", t).put("rpage", "common_cashier").put("bstp", bstp);
    }

    public static void sendCashierShow(String payType, String partner, String platform, String cashierType, String orderCode) {
        event("22").put("pay_type", payType).put("bzid", partner).put("platform", platform)
                .put("cashier_type", cashierType).put("order_code", orderCode).send();
    }

    public static void sendLoadFailed() {
        // Carries no partner, pay type or order fields, unlike the other events here.
        event("22").put("block", "load_failed").send();
    }

    public static void sendPayTypeClick(String payType, String position, String partner) {
        // The pay-type and fold clicks both use block "pay_type"; a pay-type click's rseat looks
        // like "CARD_2", while a fold click's rseat is always "fold".
        event("20").put("block", "pay_type").put("rseat", payType + "_" + position).put("bzid", partner).send();
    }

    public static void sendFoldClick(String partner) {
        event("20").put("block", "pay_type").put("rseat", "fold").put("bzid", partner).send();
    }

    public static void sendSubmitClick(String payType, String partner, String platform, String cashierType, String orderCode) {
        event("20").put("rseat", "submit").put("pay_type", payType).put("bzid", partner).put("platform", platform)
                .put("cashier_type", cashierType).put("order_code", orderCode).send();
    }

    public static void sendStayTime(String duration, String partner) {
        event("30").put("rtime", duration).put("bzid", partner).send();
    }
}

/*
 * Sends page events for the QiDou recharge result page; each starts from the shared
 * PingbackManager2 instance with t and rpage set, then adds its own fields and sends.
 */
package com.iqiyi.commoncashier.pingback;

import com.iqiyi.basepay.pingback.PingbackManager2;

/**
 * Page events of the QiDou recharge result page.
 */
public class CashierPingback {

    /**
     * The show report uses t "22", the complete click "20" and the exit "30".
     */
    private static PingbackManager2 event(String t) {
        return PingbackManager2.getInstance().put("t", t).put("rpage", "qidou_cashier_result");
    }

    public static void reportResultShow(String payType, String orderStatus, String partner) {
        event("22").put("pay_type", payType).put("status", orderStatus).put("bzid", partner).send();
    }

    public static void reportResultClick(String payType, String orderStatus, String partner) {
        event("20").put("rseat", "complete").put("pay_type", payType).put("status", orderStatus).put("bzid", partner).send();
    }

    public static void reportResultExit(String payType, String duration) {
        event("30").put("pay_type", payType).put("rtime", duration).send();
    }
}

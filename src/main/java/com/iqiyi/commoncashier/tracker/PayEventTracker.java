/*
 * Sends page events for the common pay result page, each built on the shared PingbackManager2
 * instance with t and rpage "common_cashier_result".
 */
package com.iqiyi.commoncashier.tracker;

import com.iqiyi.basepay.pingback.PingbackManager2;

/**
 * Page events of the common pay result page.
 */
public class PayEventTracker {

    private static PingbackManager2 event(String t) {
        return PingbackManager2.getInstance().put("t", t).put("rpage", "common_cashier_result");
    }

    public static void trackShow(String platform, String payType, String partner) {
        event("22").put("platform", platform).put("pay_type", payType).put("bzid", partner).send();
    }

    public static void trackCompleteClick(String payType, String platform, String partner) {
        event("20").put("rseat", "complete").put("pay_type", payType).put("platform", platform).put("bzid", partner).send();
    }

    public static void trackStay(String duration, String platform, String partner) {
        // The exit event uses t "30" and sends the caller's duration string as rtime, while the
        // show event uses "22" and the complete click uses "20".
        event("30").put("rtime", duration).put("platform", platform).put("bzid", partner).send();
    }
}

/*
 * Sends page events for two pages. qidou() tags the recharge page and tel() the phone-bill page;
 * both start from the shared PingbackManager2 instance. Methods named send… report on the recharge
 * page and those named report… on the phone-bill page. sendError is the exception: like
 * reportLoadFail, it reports a load failure on the phone-bill page. Show events use t "22", clicks
 * "20", and exits "30" with the duration as rtime.
 */
package com.iqiyi.commoncashier.pingback;

import com.iqiyi.basepay.pingback.PingbackManager2;

/**
 * Page events of the QiDou recharge page ("qidou_cashier") and its phone-bill page
 * ("qidou_tel_cashier").
 */
public class SmsPingback {

    private static PingbackManager2 qidou(String t) {
        return PingbackManager2.getInstance().put("t", t).put("rpage", "qidou_cashier");
    }

    private static PingbackManager2 tel(String t) {
        return PingbackManager2.getInstance().put("t", t).put("rpage", "qidou_tel_cashier");
    }

    /**
     * A load failure of the recharge page is sent as a show event with block "load_failed".
     */
    public static void send(String partner) {
        qidou("22").put("block", "load_failed").put("bzid", partner).send();
    }

    public static void sendError(String partner) {
        tel("22").put("block", "load_failed").put("bzid", partner).send();
    }

    public static void sendPageShow(String partner) {
        qidou("22").put("bzid", partner).send();
    }

    /**
     * Unlike sendPageShow, this show event has block "pay" and adds the pay type, platform,
     * cashier type and order code.
     */
    public static void sendPayShow(String payType, String partner, String platform, String cashierType, String orderCode) {
        qidou("22").put("block", "pay").put("pay_type", payType).put("bzid", partner).put("platform", platform)
                .put("cashier_type", cashierType).put("order_code", orderCode).send();
    }

    public static void sendOptionClick(String position, String partner) {
        // rseat adds the position to a fixed prefix: position "2" gives "option_2".
        qidou("20").put("rseat", "option_" + position).put("bzid", partner).send();
    }

    public static void sendPayTypeClick(String payType, String position, String partner) {
        // rseat is the pay type and the position joined by an underscore: "CARD" and "1" give
        // "CARD_1".
        qidou("20").put("rseat", payType + "_" + position).put("bzid", partner).send();
    }

    public static void sendPayClick(String payType, String partner, String platform, String cashierType, String orderCode) {
        qidou("20").put("rseat", "submit").put("pay_type", payType).put("bzid", partner).put("platform", platform)
                .put("cashier_type", cashierType).put("order_code", orderCode).send();
    }

    public static void sendPhonePayClick(String partner) {
        qidou("20").put("rseat", "phone_pay").put("bzid", partner).send();
    }

    public static void sendExit(String duration, String partner) {
        qidou("30").put("rtime", duration).put("bzid", partner).send();
    }

    public static void reportPageShow(String partner) {
        tel("22").put("bzid", partner).send();
    }

    public static void reportLoadFail(String partner) {
        tel("22").put("block", "load_failed").put("bzid", partner).send();
    }

    public static void reportOptionSelect(String position, String partner) {
        tel("20").put("rseat", "option_" + position).put("bzid", partner).send();
    }

    public static void reportSubmit(String partner, String platform, String cashierType, String orderCode) {
        tel("20").put("rseat", "submit").put("bzid", partner).put("platform", platform)
                .put("cashier_type", cashierType).put("order_code", orderCode).send();
    }

    public static void reportPageExit(String duration, String partner) {
        tel("30").put("rtime", duration).put("bzid", partner).send();
    }
}

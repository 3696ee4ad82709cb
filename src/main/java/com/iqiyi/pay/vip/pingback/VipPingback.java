/*
 * Sends the VIP cashier's pingback events, each as one chain on PingbackManager2.getInstance()
 * that ends in send(). Every event has rpage "Mobile_Casher" and an rseat naming the spot. The t
 * value is "22" for page shows, "21" for popups shown and "20" for clicks.
 */
package com.iqiyi.pay.vip.pingback;

import com.iqiyi.basepay.pingback.PingbackManager2;

/** Pingbacks of the VIP cashier page and its result page. */
public class VipPingback {

    /**
     * Reports the cashier page itself, with no rseat field.
     */
    public static void sendShowPingback() {
        PingbackManager2.getInstance().put("t", "22").put("rpage", "Mobile_Casher").send();
    }

    /**
     * Uses the same t and rpage as the page show; only the rseat "result" sets the result page
     * apart.
     */
    public static void sendResultPageShow() {
        PingbackManager2.getInstance().put("t", "22").put("rpage", "Mobile_Casher").put("rseat", "result").send();
    }

    /**
     * Uses t "21", as the retain popup does in showRetain.
     */
    public static void sendSharePopupShow() {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "Mobile_Casher").put("rseat", "share_popup").send();
    }

    /**
     * Carries no order or VIP type fields, only the fixed rseat.
     */
    public static void sendShareClick() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "share").send();
    }

    /**
     * This and the other clicks that carry appId, vipType and region pass them through as given;
     * nothing is checked or filled in here.
     */
    public static void clickVipCenter(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "vip_center")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    public static void clickTitleLink(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "title_link")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * Sends no appId or region, unlike most clicks on page elements.
     */
    public static void clickUnLoginUser() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "unlogin_user").send();
    }

    /**
     * The only event whose rseat comes from the caller, so the caller picks which spot is
     * reported; it also sends fc and fr.
     */
    public static void clickPassport(String appId, String rseat, String fc, String fr, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher")
                .put("appId", appId)
                .put("rseat", rseat)
                .put("fc", fc)
                .put("fr", fr)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * Sends appId and region but no vipType.
     */
    public static void clickLandscapeTip(String appId, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "landscape_tip")
                .put("appId", appId)
                .put("region", region).send();
    }

    public static void clickTipLabel(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "tip_label")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * Like the other plain clicks, it differs only in its rseat, "exp_code".
     */
    public static void clickExpCode(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "exp_code")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * Reports only the page fields, not which renew type was chosen.
     */
    public static void clickAutoRenew(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "auto_renew")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    public static void clickPrivilege(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "privilege")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    public static void clickAgreement(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "agreement")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * The richest click: besides the page fields it sends vipCode and the chosen pay type code.
     */
    public static void clickPay(String appId, String vipCode, String payType, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "pay")
                .put("appId", appId)
                .put("vipCode", vipCode)
                .put("payType", payType)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    public static void clickVipType(String appId, String vipType, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "vip_type")
                .put("appId", appId)
                .put("vipType", vipType)
                .put("region", region).send();
    }

    /**
     * Retain events identify the offer by an fc value instead of appId.
     */
    public static void clickRetainTry(String vipType, String fc, String region) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "Mobile_Casher").put("rseat", "retain_try")
                .put("vipType", vipType)
                .put("fc", fc)
                .put("region", region).send();
    }

    /**
     * The show counterpart of clickRetainTry, with t "21" and the same three fields.
     */
    public static void showRetain(String vipType, String fc, String region) {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "Mobile_Casher").put("rseat", "retain")
                .put("vipType", vipType)
                .put("fc", fc)
                .put("region", region).send();
    }

}

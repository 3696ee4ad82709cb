/*
 * Sends pingbacks of the management pages, each built by chaining put calls from
 * PingbackManager2.getInstance() and ending in send. Every pingback adds a "t" value, an rpage,
 * the current auto-renew type and, for most, an rseat naming the element. A few also add a pay
 * type, a dialog id or an order number. The auto-renew type is static state shared by all methods,
 * so setAutoRenewType must run before the page's pingbacks for them to carry the right type.
 */
package com.iqiyi.pay.monthly.tracker;

import com.iqiyi.basepay.pingback.PingbackManager2;

/** Pingbacks of the auto-renew management pages; each carries the auto-renew type being managed. */
public class MonthlyTracker {

    /**
     * Starts empty and is read at send time, so pingbacks sent before setAutoRenewType carry the
     * empty value, and a later call retags every pingback after it.
     */
    private static String autoRenewType = "";

    public static void setAutoRenewType(String type) {
        // Null is stored as empty text, so autorenew_type is never put as null.
        autoRenewType = type == null ? "" : type;
    }

    public static void sendPageShow(String rpage) {
        // This is the only pingback whose rpage comes from the caller; all others use
        // "autorenew_manage".
        PingbackManager2.getInstance().put("t", "22").put("rpage", rpage).put("autorenew_type", autoRenewType).send();
    }

    public static void sendVipTypeShow(String vipType) {
        PingbackManager2.getInstance().put("t", "22").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "vip_type")
                .put("vipType", vipType).send();
    }

    /**
     * Shares rseat "deduct_rule" with clickDeductRule; only the t value tells the two apart, "22"
     * here and "20" there.
     */
    public static void sendRuleShow() {
        PingbackManager2.getInstance().put("t", "22").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "deduct_rule").send();
    }

    public static void sendDeleteClick(int payType) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "delete_paytype")
                .put("payType", String.valueOf(payType)).send();
    }

    public static void sendSupportPayTypeShow() {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "support_paytype").send();
    }

    public static void sendAddClick(int payType) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "add_paytype")
                .put("payType", String.valueOf(payType)).send();
    }

    public static void sendDeleteCancel() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "delete_cancel").send();
    }

    public static void sendDeleteConfirm() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "delete_confirm").send();
    }

    public static void showPage(String block) {
        // Puts a block in place of an rseat, so the caller names the element shown.
        PingbackManager2.getInstance().put("t", "21").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType)
                .put("block", block).send();
    }

    public static void showPrivileges() {
        PingbackManager2.getInstance().put("t", "21").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "privileges").send();
    }

    public static void clickCancelSign() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "cancel_sign").send();
    }

    public static void clickSign() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "sign").send();
    }

    public static void clickHelp() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "help").send();
    }

    public static void clickDeductRule() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "deduct_rule").send();
    }

    /**
     * As in sendDeleteClick and sendAddClick, the int pay type is sent as its decimal text.
     */
    public static void clickPayType(int payType) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "choose_paytype")
                .put("payType", String.valueOf(payType)).send();
    }

    public static void clickSimpleCancelNo() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "simple_cancel_no").send();
    }

    public static void clickSimpleCancelOk() {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "simple_cancel_ok").send();
    }

    /**
     * Sends the dialog id under "dialogId", as clickConfirmCancel does, so both choices carry the
     * id of the dialog they came from.
     */
    public static void clickKeepSign(String dialogId) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "keep_sign")
                .put("dialogId", dialogId).send();
    }

    public static void clickConfirmCancel(String dialogId) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "confirm_cancel")
                .put("dialogId", dialogId).send();
    }

    /**
     * Sends the order number under "orderNo"; no other pingback here carries it.
     */
    public static void closeCancelResult(String orderNo) {
        PingbackManager2.getInstance().put("t", "20").put("rpage", "autorenew_manage").put("autorenew_type", autoRenewType).put("rseat", "close_cancel_result")
                .put("orderNo", orderNo).send();
    }

}

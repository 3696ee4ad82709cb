/*
 * Sends the plus pingbacks through Pingback2. Home page events use the private show and click
 * builders under the lq_home rpage, and transfer page events go through transfer under
 * lq_transfer. Upgrade flow events go through upgrade under lq_new_update, which also uses "21"
 * for a shown block. Each public method fills in fixed block or rseat names and sends exactly one
 * event.
 */
package com.iqiyi.pay.plus.statistics;

import com.iqiyi.basefinance.pingback.Pingback2;
import com.iqiyi.basefinance.pingback.PingbackEvent;

/** The plus home pages' pingbacks: "t" 22 a page or pop item shown, 20 a click (rseat) on it. */
public class PlusStatistics {
    /**
     * Shared as rpage by every event that show and click build.
     */
    private static final String RPAGE = "lq_home";

    /**
     * Returns the event unsent, so callers can add v_fc and mcnt before calling send.
     */
    private static PingbackEvent show(String block) {
        return Pingback2.create("t", "22").add("rpage", RPAGE).add("block", block);
    }

    /**
     * Returns the event unsent, so callers such as planClickPingback can add fields before sending
     * it.
     */
    private static PingbackEvent click(String fc, String mcnt, String rseat) {
        return Pingback2.create("t", "20").add("rpage", RPAGE).add("v_fc", fc).add("mcnt", mcnt).add("rseat", rseat);
    }

    public static void reportNonOpenedHomeShow(String fc, boolean hasValidInfo) {
        // mcnt is "1" when the page had valid info and "0" otherwise.
        show("lq_home_0").add("v_fc", fc).add("mcnt", hasValidInfo ? "1" : "0").send();
    }

    public static void reportHomeShow(String fc, String upgradeStatus, boolean hasValidInfo) {
        // The block name carries the status: for example, upgradeStatus "2" gives block
        // "lq_home_2".
        show("lq_home_" + upgradeStatus).add("v_fc", fc).add("mcnt", hasValidInfo ? "1" : "0").send();
    }

    public static void reportEntry(String fc, String interestType) {
        // mcnt comes from PlusTrackParams.interestFlag applied to the interest type.
        show("lq_interest").add("v_fc", fc).add("mcnt", PlusTrackParams.interestFlag(interestType)).send();
    }

    public static void reportProfitHomeShow(String fc, String status) {
        // mcnt comes from PlusTrackParams.toPingbackStatus applied to the status.
        show("lq_profit").add("v_fc", fc).add("mcnt", PlusTrackParams.toPingbackStatus(status)).send();
    }

    public static void reportPopItemOneShow(String upgradeStatus) {
        // These pop item events carry the upgrade status as mcnt and no v_fc.
        show("lq_more_1").add("mcnt", upgradeStatus).send();
    }

    public static void reportPopItemTwoShow(String upgradeStatus) {
        show("lq_more_2").add("mcnt", upgradeStatus).send();
    }

    public static void reportPopItemThreeShow(String upgradeStatus) {
        show("lq_more_3").add("mcnt", upgradeStatus).send();
    }

    public static void sendClick(String fc, String mcnt, String rseat) {
        click(fc, mcnt, rseat).send();
    }

    public static void sendClick(String fc, boolean hasValidInfo, String rseat) {
        // The same event as the String overload, with mcnt "1" or "0" taken from hasValidInfo.
        click(fc, hasValidInfo ? "1" : "0", rseat).send();
    }

    public static void clickPingback(String fc, String mcnt, String rseat) {
        // Sends exactly the same event as sendClick(String, String, String).
        click(fc, mcnt, rseat).send();
    }

    public static void planClickPingback(String fc, String upgradeStatus, boolean interestPlan, String rseat) {
        // The upgrade status goes in as mcnt, and plan is "1" for the interest plan, else "0".
        click(fc, upgradeStatus, rseat).add("plan", interestPlan ? "1" : "0").send();
    }

    public static void rollInPingback(String fc, String upgradeStatus, boolean interestPlan) {
        // Roll in and roll out differ only in rseat: lq_rollin or lq_rollout.
        planClickPingback(fc, upgradeStatus, interestPlan, "lq_rollin");
    }

    public static void rollOutPingback(String fc, String upgradeStatus, boolean interestPlan) {
        planClickPingback(fc, upgradeStatus, interestPlan, "lq_rollout");
    }

    public static void sendBalanceClick(String upgradeStatus) {
        // Sent with an empty v_fc.
        click("", upgradeStatus, "lq_balance").send();
    }

    public static void sendUpgradeClick(String fc, String upgradeStatus, boolean hasValidInfo) {
        // Adds valid as "1" or "0" alongside the upgrade status in mcnt.
        click(fc, upgradeStatus, "lq_upgrade").add("valid", hasValidInfo ? "1" : "0").send();
    }

    public static void sendFirstTipClick(String mcnt) {
        // Both tip clicks send an empty v_fc and the caller's mcnt, and differ only in rseat.
        click("", mcnt, "lq_tip_1").send();
    }

    public static void sendSecondTipClick(String mcnt) {
        click("", mcnt, "lq_tip_2").send();
    }

    /**
     * The rpage shared by every event that transfer builds.
     */
    private static final String TRANSFER = "lq_transfer";

    /**
     * Sends at once. These events carry no block or mcnt, only t, rpage, v_fc and rseat.
     */
    private static void transfer(String t, String fc, String rseat) {
        Pingback2.create("t", t).add("rpage", TRANSFER).add("v_fc", fc).add("rseat", rseat).send();
    }

    public static void showRechargePage(String fc) {
        transfer("22", fc, "recharge");
    }

    public static void showRechargeSms(String fc) {
        transfer("22", fc, "recharge_sms");
    }

    public static void showWithdrawPage(String fc) {
        transfer("22", fc, "withdraw_page");
    }

    public static void showSmsVerify(String fc) {
        transfer("22", fc, "sms_verify");
    }

    public static void showSetPwd() {
        // Page events with no channel argument send v_fc as "".
        transfer("22", "", "set_pwd");
    }

    public static void clickWithdrawResultOk() {
        transfer("20", "", "withdraw_ok");
    }

    public static void showRechargePwd(String fc) {
        transfer("22", fc, "recharge_pwd");
    }

    public static void clickRechargeNext(String fc) {
        transfer("20", fc, "recharge_next");
    }

    public static void clickResultConfirm() {
        transfer("20", "", "result_ok");
    }

    public static void withdrawSuccess(String fc) {
        // Sent as a shown event ("22") with rseat "withdraw", not as a click.
        transfer("22", fc, "withdraw");
    }

    public static void nextClick() {
        transfer("20", "", "withdraw_next");
    }

    public static void allMoneyClick() {
        transfer("20", "", "withdraw_all");
    }

    public static void errorDialogClick() {
        transfer("20", "", "withdraw_result_ok");
    }

    public static void bankCardVerifyShow() {
        transfer("22", "", "card_verify");
    }

    public static void retainDialogShow() {
        transfer("22", "", "retain");
    }

    public static void retainDialogConfirm() {
        transfer("20", "", "retain_ok");
    }

    public static void retainDialogCancel() {
        transfer("20", "", "retain_cancel");
    }

    /**
     * The rpage shared by every event that upgrade builds.
     */
    private static final String UPGRADE = "lq_new_update";
    /** the exit dialog's choices: stay on the upgrade, or leave it */
    public static final String DIALOG_CONTINUE = "continue";
    /**
     * Passed as choice to clickStepOneExitDialog and clickStepTwoExitDialog, where it becomes the
     * rseat.
     */
    public static final String DIALOG_LEAVE = "leave";

    private static void upgrade(String t, String fc, String block, String rseat) {
        // Shown events pass an empty rseat, and clicks put the clicked control in rseat under the
        // step's block.
        Pingback2.create("t", t).add("rpage", UPGRADE).add("v_fc", fc).add("block", block).add("rseat", rseat).send();
    }

    public static void showStepOne(String fc) {
        upgrade("22", fc, "lq_new_update_1", "");
    }

    public static void showStepOneBlock(String block, String fc) {
        // "21" marks a single block shown inside step one, and the block name comes from the
        // caller.
        upgrade("21", fc, block, "");
    }

    public static void clickStepOneNext(String fc) {
        upgrade("20", fc, "lq_new_update_1", "next");
    }

    public static void showStepOneExitDialog(String fc) {
        upgrade("22", fc, "lq_new_update_1_exit", "");
    }

    public static void clickStepOneExitDialog(String fc, String choice) {
        upgrade("20", fc, "lq_new_update_1_exit", choice);
    }

    public static void onNameTipClick() {
        upgrade("20", "", "lq_new_update_1", "name_tip");
    }

    public static void onProtocolOneClick() {
        upgrade("20", "", "lq_new_update_1", "protocol_1");
    }

    public static void onProtocolTwoClick() {
        upgrade("20", "", "lq_new_update_1", "protocol_2");
    }

    public static void showStepTwo(String fc) {
        upgrade("22", fc, "lq_new_update_2", "");
    }

    public static void showStepTwoBlock(String block, String fc) {
        // The same "21" block event as showStepOneBlock; only the argument order differs from the
        // step's other methods.
        upgrade("21", fc, block, "");
    }

    public static void clickStepTwoNext(String fc) {
        upgrade("20", fc, "lq_new_update_2", "next");
    }

    public static void showStepTwoExitDialog(String fc) {
        upgrade("22", fc, "lq_new_update_2_exit", "");
    }

    public static void clickStepTwoExitDialog(String fc, String choice) {
        upgrade("20", fc, "lq_new_update_2_exit", choice);
    }

    public static void onChangeCardClick() {
        upgrade("20", "", "lq_new_update_2", "change_card");
    }

    public static void sendAddBankClick() {
        upgrade("20", "", "lq_new_update_2", "add_card");
    }

    public static void onCardTipClick() {
        upgrade("20", "", "lq_new_update_2", "card_tip");
    }

    public static void onPhoneTipClick() {
        upgrade("20", "", "lq_new_update_2", "phone_tip");
    }

    public static void showStepThree(String fc) {
        upgrade("22", fc, "lq_new_update_3", "");
    }

    public static void clickResendSms(String fc) {
        upgrade("20", fc, "lq_new_update_3", "resend");
    }

    public static void showResultDialog(String fc) {
        upgrade("22", fc, "lq_new_update_result", "");
    }

    public static void clickSuccessResultOk(String checked, String fc) {
        // The rseat carries the checked state, so checked "1" gives "ok_1".
        upgrade("20", fc, "lq_new_update_result", "ok_" + checked);
    }

    public static void clickFailResultOk(String fc) {
        upgrade("20", fc, "lq_new_update_result", "fail_ok");
    }

    public static void showSetPwdPage() {
        // The password page events go under the upgrade rpage, while showSetPwd sends its event
        // under lq_transfer.
        upgrade("22", "", "lq_set_pwd", "");
    }

    public static void clickSetPwdBack() {
        upgrade("20", "", "lq_set_pwd", "back");
    }

    public static void showSetPwdSuccess() {
        upgrade("22", "", "lq_set_pwd_success", "");
    }

    public static void clickSetPwdSuccessConfirm() {
        upgrade("20", "", "lq_set_pwd_success", "ok");
    }
}

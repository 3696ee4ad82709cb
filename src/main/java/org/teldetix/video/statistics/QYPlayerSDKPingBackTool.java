/*
 * Turns player UI events into analytics pingbacks: the back button, swipe gestures for seeking,
 * brightness and volume, purchase panels, network-data prompts, cast upsells, ticket use, playback
 * speed and audio-mode controls. Each method works in one of two ways. It either fills a fresh
 * HashMap with string keys such as t, rpage, block and rseat and hands it to
 * PlayerPingbackController.getInstance().sendPingback with a URL type, or it passes positional
 * arguments to one of the controller's sendLongyuan* helpers. The t value is 20 for the events the
 * comments call clicks, 21 for exposures and 22 for a few panel shows. Full screen versus half
 * screen usually picks between the FULL_PLAY and HALF_PLAY rpage constants and between the
 * bofangqi2 and bofangqi1 blocks. No state is kept between calls, so the methods can be called in
 * any order.
 */
package org.teldetix.video.statistics;

import android.text.TextUtils;

import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.velreren.context.QyContext;

/**
 * Declares no fields and no constructor, so it holds no state of its own; every method allocates
 * its own map, and the controller singleton is the only object the calls share.
 */
public class QYPlayerSDKPingBackTool {

    // 统计点击左上角返回按钮的点击
    public static void onStatisticsClickPlayerLeftTopBackButton(int currentOrientation, int currentPlayerStateCode) {
        // Passes orientation and state code unchanged to onLongyuanClickPlayerLeftTopBackButton,
        // so an orientation outside 1 to 4 records nothing.
        onLongyuanClickPlayerLeftTopBackButton(currentOrientation, currentPlayerStateCode);
    }

    // [基础业务打点]返回
    // 方向 1、4 按半屏打点，2、3 按全屏打点
    public static void onLongyuanClickPlayerLeftTopBackButton(int currentOrientation, int currentPlayerStateCode) {
        // Orientations 1 and 4 take the half-screen path, the only path that sends more than one
        // event. For orientation 4, three pingbacks go out: half_ply_fanhui and 507013_18 through
        // sendLongyuanPingbackNew, then a hand-built LONGYUAN_ALT map. Orientation 2 or 3 sends
        // one full-screen 507013_18 event. Any other value, such as 0 or 5, falls through every
        // branch and sends none.
        if (currentOrientation == 1 || currentOrientation == 4) {
            // The first argument is t 20, the third is the half-play rpage constant and the fifth
            // is the seat name; the player state code goes last.
            PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                    20,
                    null,
                    SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                    null,
                    "half_ply_fanhui",
                    currentPlayerStateCode);
            // 20.507013_18
            PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20,
                                                                           null,
                                                                           SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                                                                           null,
                                                                           "507013_18",
                                                                           currentPlayerStateCode);

            // 额外发送t=20点击打点
            Map<String, String> onlyRotatePcParam = new HashMap<String, String>();
            // The third send builds its map by hand and skips sendLongyuanPingbackNew. It carries
            // block bofangqi1 but not the player state code that the two calls above receive.
            onlyRotatePcParam.put("t", "20");
            onlyRotatePcParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            onlyRotatePcParam.put("block", "bofangqi1");
            onlyRotatePcParam.put("rseat", "half_ply_fanhui");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                                                                onlyRotatePcParam);
        }
        else if (currentOrientation == 2) {
            // The orientation 2 and orientation 3 branches make the same call: full-play rpage,
            // seat 507013_18 and the state code.
            PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                    20,
                    null,
                    SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                    null,
                    "507013_18",
                    currentPlayerStateCode);
        } else if (currentOrientation == 3) {
            PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                    20,
                    null,
                    SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                    null,
                    "507013_18",
                    currentPlayerStateCode);
        }
    }

    // [基础业务打点]流量订购
    public static void onStatisticNetDataSizeClickBuyNetData(boolean isFullScreen){
        // Uses the literal full_ply and half_ply strings, not the SDKPingbackConstants rpage
        // values. No block key is set, so the event carries only t, rseat and rpage.
        Map<String, String> buyNetParam = new HashMap<String, String>();
        buyNetParam.put("t", "20");
        buyNetParam.put("rseat", "order_vplay");
        if (isFullScreen){
            buyNetParam.put("rpage", "full_ply");
        }
        else {
            buyNetParam.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                buyNetParam);
    }

    // [基础业务打点]滑动屏幕通知影片后退
    public static void onStatisticSlipScreenBackwardVideoPlay(boolean isFullScreen, int currentPlayerStateCode) {
        Map<String, String> passParam = new HashMap<String, String>();
        passParam.put("mcnt", "" + currentPlayerStateCode);

        if (isFullScreen) {
            // In full screen the landscape method reports FULL_PLAY, bofangqi2 and seat
            // full_ply_pmwhhd; in half screen the other reports seat half_ply_pmwhtd under
            // bofangqi1.
            onLongyuanSlippingLeftLand();
        } else {
            onLongyuanSlippingLeft();
        }
    }

    // [基础业务打点]滑动屏幕通知影片前进
    public static void onStatisticSlipScreenForwardVideoPlay(boolean isFullScreen, int currentPlayerStateCode) {
        Map<String, String> passParam = new HashMap<String, String>();
        passParam.put("mcnt", "" + currentPlayerStateCode);

        if (isFullScreen) {
            // Forward swipes report seat full_ply_pmwqhd in full screen and half_ply_pmwqtd in
            // half screen.
            onLongyuanSlippingRightLand();
        } else {
            onLongyuanSlippingRight();
        }
    }

    // [基础业务打点]滑动屏幕调高亮度
    public static void onStatisticSlipScreenUpBrightVideoPlay(boolean isFullScreen) {
        // Brightness-up swipes send seat pmwshdld, prefixed with full_ply_ or half_ply_ according
        // to isFullScreen.
        if (isFullScreen) {
            onLongyuanSlippingUpLand();
        } else {
            onLongyuanSlippingUp();
        }
    }

    // [基础业务打点]滑动屏幕调低亮度
    public static void onStatisticSlipScreenDownBrightVideoPlay(boolean isFullScreen) {
        // Brightness-down swipes send seat pmwxhdld with the same prefix rule as brightness-up.
        if (isFullScreen) {
            onLongyuanSlippingDownLand();
        } else {
            onLongyuanSlippingDown();
        }
    }

    // [基础业务打点]滑动屏幕调高音量
    public static void onStatisticSlipScreenUpVolumeVideoPlay(boolean isFullScreen) {
        // Volume swipes follow the brightness pattern, but the seat ends in yl instead of ld.
        if (isFullScreen) {
            onLongyuanSlippingUpVolLand();
        } else {
            onLongyuanSlippingUpVol();
        }
    }

    // [基础业务打点]滑动屏幕调低音量
    public static void onStatisticSlipScreenDownVolumeVideoPlay(boolean isFullScreen) {
        // Volume-down sends pmwxhdyl, prefixed full_ply_ or half_ply_.
        if (isFullScreen) {
            onLongyuanSlippingDownVolLand();
        } else {
            onLongyuanSlippingDownVol();
        }
    }

    // [基础业务打点]上滑提示框
    public static void onLongyuanSlippingUp() {
        // Every slip method builds the same six keys, and only rpage, block and rseat differ.
        // delay 10 and batch 1 go to the controller as strings; nothing in this class reads them
        // back.
        Map<String, String> upParam = new HashMap<String, String>();
        upParam.put("t", "20");
        upParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        upParam.put("block", "bofangqi1");
        upParam.put("rseat", "half_ply_pmwshdld");
        upParam.put("delay", "10");
        upParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                upParam);
    }

    // [基础业务打点]上滑提示框(全屏)
    public static void onLongyuanSlippingUpLand() {
        // Landscape twin of onLongyuanSlippingUp, with the FULL_PLAY rpage, block bofangqi2 and
        // the full_ply_ seat prefix; every other key is the same.
        Map<String, String> upParam = new HashMap<String, String>();
        upParam.put("t", "20");
        upParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        upParam.put("block", "bofangqi2");
        upParam.put("rseat", "full_ply_pmwshdld");
        upParam.put("delay", "10");
        upParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                upParam);
    }

    // [基础业务打点]下滑提示框
    public static void onLongyuanSlippingDown() {
        // Half-screen brightness-down: HALF_PLAY rpage, block bofangqi1 and seat
        // half_ply_pmwxhdld.
        Map<String, String> downParam = new HashMap<String, String>();
        downParam.put("t", "20");
        downParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        downParam.put("block", "bofangqi1");
        downParam.put("rseat", "half_ply_pmwxhdld");
        downParam.put("delay", "10");
        downParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                downParam);
    }

    // [基础业务打点]下滑提示框(全屏)
    public static void onLongyuanSlippingDownLand() {
        // Full-screen brightness-down; it differs from onLongyuanSlippingDown only in rpage, block
        // and seat prefix.
        Map<String, String> downParam = new HashMap<String, String>();
        downParam.put("t", "20");
        downParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        downParam.put("block", "bofangqi2");
        downParam.put("rseat", "full_ply_pmwxhdld");
        downParam.put("delay", "10");
        downParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                downParam);
    }

    // [基础业务打点]上滑提示框
    public static void onLongyuanSlippingUpVol() {
        // Volume variant of onLongyuanSlippingUp. The only difference is the seat, which ends in
        // yl instead of ld.
        Map<String, String> upParam = new HashMap<String, String>();
        upParam.put("t", "20");
        upParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        upParam.put("block", "bofangqi1");
        upParam.put("rseat", "half_ply_pmwshdyl");
        upParam.put("delay", "10");
        upParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                upParam);
    }

    // [基础业务打点]上滑提示框(全屏)
    public static void onLongyuanSlippingUpVolLand() {
        // Full-screen volume-up: FULL_PLAY, bofangqi2 and seat full_ply_pmwshdyl.
        Map<String, String> upParam = new HashMap<String, String>();
        upParam.put("t", "20");
        upParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        upParam.put("block", "bofangqi2");
        upParam.put("rseat", "full_ply_pmwshdyl");
        upParam.put("delay", "10");
        upParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                upParam);
    }

    // [基础业务打点]下滑提示框
    public static void onLongyuanSlippingDownVol() {
        // Half-screen volume-down. Its full-screen twin is onLongyuanSlippingDownVolLand, further
        // down.
        Map<String, String> downParam = new HashMap<String, String>();
        downParam.put("t", "20");
        downParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        downParam.put("block", "bofangqi1");
        downParam.put("rseat", "half_ply_pmwxhdyl");
        downParam.put("delay", "10");
        downParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                downParam);
    }

    // [基础业务打点]使用lua业务的t=20打点
    public static void onLongyuanClickLua(String rpage, String rseat, String block){
        // The caller's rpage, rseat and block are stored as given. HashMap accepts null values, so
        // a null argument becomes a key with a null value rather than a missing key. delay and
        // batch match the fixed slip events.
        Map<String, String> param = new HashMap<String, String>();
        param.put("t", "20");
        param.put("rpage", rpage);
        param.put("block", block);
        param.put("rseat", rseat);
        param.put("delay", "10");
        param.put("batch", "1");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                param);
    }

    // [基础业务打点]下滑提示框(全屏)
    public static void onLongyuanSlippingDownVolLand() {
        // Full-screen volume-down: FULL_PLAY, bofangqi2 and seat full_ply_pmwxhdyl.
        Map<String, String> downParam = new HashMap<String, String>();
        downParam.put("t", "20");
        downParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        downParam.put("block", "bofangqi2");
        downParam.put("rseat", "full_ply_pmwxhdyl");
        downParam.put("delay", "10");
        downParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                downParam);
    }

    // [基础业务打点]快进提示框(全屏)
    public static void onLongyuanSlippingRightLand() {
        // Full-screen seek seats end in qhd and hhd, while the half-screen ones below end in qtd
        // and htd. The two orientations therefore differ by more than the seat prefix.
        Map<String, String> rightParam = new HashMap<String, String>();
        rightParam.put("t", "20");
        rightParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        rightParam.put("block", "bofangqi2");
        rightParam.put("rseat", "full_ply_pmwqhd");
        rightParam.put("delay", "10");
        rightParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                rightParam);
    }

    // [基础业务打点]后退提示框(全屏)
    public static void onLongyuanSlippingLeftLand() {
        // Full-screen backward seek: seat full_ply_pmwhhd under bofangqi2.
        Map<String, String> leftParam = new HashMap<String, String>();
        leftParam.put("t", "20");
        leftParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        leftParam.put("block", "bofangqi2");
        leftParam.put("rseat", "full_ply_pmwhhd");
        leftParam.put("delay", "10");
        leftParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                leftParam);
    }

    // [基础业务打点]快进提示框
    public static void onLongyuanSlippingRight() {
        // The seat is half_ply_pmwqtd, which is not just full_ply_pmwqhd with the half_ply_
        // prefix.
        Map<String, String> rightParam = new HashMap<String, String>();
        rightParam.put("t", "20");
        rightParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        rightParam.put("block", "bofangqi1");
        rightParam.put("rseat", "half_ply_pmwqtd");
        rightParam.put("delay", "10");
        rightParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                rightParam);
    }

    // [基础业务打点]后退提示框
    public static void onLongyuanSlippingLeft() {
        // Half-screen backward seek: seat half_ply_pmwhtd under bofangqi1.
        Map<String, String> leftParam = new HashMap<String, String>();
        leftParam.put("t", "20");
        leftParam.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        leftParam.put("block", "bofangqi1");
        leftParam.put("rseat", "half_ply_pmwhtd");
        leftParam.put("delay", "10");
        leftParam.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                leftParam);
    }

    // [分享播放限制打点]点击
    public static void onShareLimitVipClickPingback(String rseat){
        // Sets only t and the caller's rseat. Unlike most click events here, it adds no rpage or
        // block.
        Map<String, String> shareLimitVipClickParam = new HashMap<String, String>();
        shareLimitVipClickParam.put("t", "20");
        shareLimitVipClickParam.put("rseat", rseat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                shareLimitVipClickParam);
    }

    // [AB测试场景]AB测试的展示打点
    public static void onStatisticsShowABLogic(boolean isFullScreen, String abLogic) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so an absent AB label
        // sends nothing. With a label and isFullScreen true, the map holds test set to the label,
        // the FULL_PLAY rpage, t 21 and block full_ply_vip_bfqfc.
        if (!TextUtils.isEmpty(abLogic)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("test", abLogic);
            params.put("rpage", isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY :
                    SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            params.put("t", "21");
            params.put("block", isFullScreen ? "full_ply_vip_bfqfc" :
                    "half_ply_vip_bfqfc");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                    params);
        }
    }

    // [分享打点]Feed或话题分享点击
    public static void onLongyuanFeedOrTopicShareClick(String cId, String tvId, String albumId, String feedId,
                                                       String rpage, String rseat) {
        // Keys come from SDKPingbackConstants instead of literals. All four ids and both page
        // values are stored as passed, nulls included.
        Map<String, String> shareParam = new HashMap<String, String>();
        shareParam.put(SDKPingbackConstants.KEY_T, "20");
        shareParam.put(SDKPingbackConstants.KEY_RPAGE, rpage);
        shareParam.put(SDKPingbackConstants.KEY_RSEAT, rseat);
        shareParam.put(SDKPingbackConstants.KEY_TCID, cId);
        shareParam.put(SDKPingbackConstants.KEY_TVID, tvId);
        shareParam.put(SDKPingbackConstants.KEY_AID, albumId);
        shareParam.put(SDKPingbackConstants.KEY_FEED_ID, feedId);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                shareParam);
    }

    // [分享播放限制打点]展示
    public static void onShareLimitVipShowPingback(String block){
        // Exposure counterpart of onShareLimitVipClickPingback: t 21 with the caller's block
        // instead of an rseat.
        Map<String, String> shareLimitVipShowParam = new HashMap<String, String>();
        shareLimitVipShowParam.put("t", "21");
        shareLimitVipShowParam.put("block", block);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                shareLimitVipShowParam);
    }

    /***
     * 控制栏拓展区-投屏会员购买套餐引导图打点
     * 点击投屏按钮 20
     */
    public static void onCastBtnInVipMaskClick() {
        // Reads orientation from the application context at call time instead of taking it as a
        // parameter: landscape gives cast_f_trigger, portrait gives cast_h_trigger. In this click
        // event the value is stored under rseat.
        String block = ActivityUtils.isLandscape(QyContext.sAppContext) ? "cast_f_trigger" : "cast_h_trigger";
        Map<String, String> param = new HashMap<String, String>();
        param.put("t", "20");
        param.put("rpage", "cast_buy");
        param.put("rseat", block);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, param);
    }

    // [基础业务打点]黄金流 会员面板展示打点(22)
    public static void onStatisticVipPanelShow(boolean isFullScreen, int message, String rseat) {
        // Uses sendLongyuanPingback, not the New variant most positional calls here use, with t
        // 22. The caller's rseat fills the fifth position and message the last.
        PlayerPingbackController.getInstance().sendLongyuanPingback(
                22,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                rseat,
                message);
    }

    /**
     * Exposure (t 21) of the network-data prompt. isFirst chooses block lltx-2 or lltx, and
     * isFullScreen picks the literal full_ply or half_ply rpage. For example, (true, false) sends
     * t 21, block lltx-2 and rpage half_ply.
     */
    public static void onStatisticNetDataSizeShow(boolean isFirst, boolean isFullScreen){
        Map<String, String> showPassParam = new HashMap<String, String>();
        showPassParam.put("t", "21");

        if (isFirst){
            showPassParam.put("block", "lltx-2");
        }
        else {
            showPassParam.put("block", "lltx");
        }

        if (isFullScreen){
            showPassParam.put("rpage", "full_ply");
        }
        else {
            showPassParam.put("rpage", "half_ply");
        }

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                showPassParam);
    }

    // [基础业务打点]流量订购的全屏半屏打点
    public static void onLongyuanFlowOrderShow(boolean isFullScreen, String oldBlock){
        // The block is whatever the caller passes as oldBlock, null included; only rpage is
        // derived, from isFullScreen.
        Map<String, String> param = new HashMap<String, String>();
        param.put("t", "21");
        param.put("block", oldBlock);

        if (isFullScreen){
            param.put("rpage", "full_ply");
        }
        else {
            param.put("rpage", "half_ply");
        }

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                param);
    }

    /***
     * 控制栏拓展区-投屏会员购买套餐引导图打点
     * 投屏按钮曝光   21
     */
    public static void onCastBtnInVipMaskShow() {
        // Same orientation lookup as onCastBtnInVipMaskClick, but with t 21, and the string is
        // stored under block instead of rseat.
        String block = ActivityUtils.isLandscape(QyContext.sAppContext) ? "cast_f_trigger" : "cast_h_trigger";
        Map<String, String> param = new HashMap<String, String>();
        param.put("t", "21");
        param.put("rpage", "cast_buy");
        param.put("block", block);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, param);
    }

    // [基础业务打点]t=20黄金流 动态辅助区-正版音效auto (20)
    public static void onStatisticAutoOpenDolby(){
        // Always reports the FULL_PLAY rpage, whatever the orientation. It is the only method here
        // that sends with PingbackUrlType.LONGYUAN instead of LONGYUAN_ALT.
        Map<String, String> param = new HashMap<String, String>();
        param.put("t", "20");
        param.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        param.put("block", "dolby_block");
        param.put("rseat", "Dolby_on_auto");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN,
                param);
    }

    // [基础业务打点]t=20黄金流 点击购买会员 (20)
    public static void onStatisticBuyinfoPanelBuyVipClick(boolean isFullScreen, int message) {
        // onStatisticBuyinfoPanelSubLinkBuyVipClick sends the same seat, BFQ-kthjhy, with the same
        // call, so for equal arguments the two clicks produce identical events.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                20,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                "BFQ-kthjhy",
                message);
    }

    // [基础业务打点]t=20黄金流 点击单点影片购买 (20)
    public static void onStatisticBuyinfoPanelBuyVideoClick(boolean isFullScreen, int message) {
        // Sends seat BFQ-5ygmbp. The sub-link variant below uses the same seat but goes through
        // sendLongyuanPingback.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                20,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                "BFQ-5ygmbp",
                message);
    }

    // [基础业务打点]t=20黄金流 点击电影礼包购买 (20)
    public static void onStatisticBuyinfoPanelBuyPackageClick(boolean isFullScreen, int message) {
        // Sends seat BFQ-dbgm with the same argument layout as the other buy-info clicks.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                20,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                "BFQ-dbgm",
                message);
    }

    // [基础业务打点]t=20黄金流 点击次要链接购买会员 (20)
    public static void onStatisticBuyinfoPanelSubLinkBuyVipClick(boolean isFullScreen, int message) {
        // Makes the same call as onStatisticBuyinfoPanelBuyVipClick, down to the seat string.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(
                20,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                "BFQ-kthjhy",
                message);
    }

    // [基础业务打点]t=20黄金流 点击次要链接单点影片购买 (20)
    public static void onStatisticBuyinfoPanelSubLinkBuyVideoClick(boolean isFullScreen, int message) {
        // Unlike the other three buy-info clicks, this goes through sendLongyuanPingback instead
        // of sendLongyuanPingbackNew, with the same positional layout.
        PlayerPingbackController.getInstance().sendLongyuanPingback(
                20,
                null,
                isFullScreen ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                null,
                "BFQ-5ygmbp",
                message);
    }

    // [基础业务打点]t=20黄金流点击投屏会员引导区域
    public static void onLongyuanCastClickItem(int mode, String rpage, String rseat, String block) {
        // Arguments are reordered on the way through. After t 20 and a null second argument come
        // rpage, rseat, block and finally mode.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, rseat, block, mode);
    }

    // 黄金流-基础功能打点 21
    // 会员购买道具辅助区曝光
    public static void onLongyuanCastVipExitShow(int mode, String rpage, String rseat, String block) {
        // Same layout as onLongyuanCastClickItem, but with t 21 for the exposure.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(21, null, rpage, rseat, block, mode);
    }

    // 黄金流-基础功能打点 20
    // 会员购买道具辅助区点击
    public static void onLongyuanCastClickVipExit(int mode, String rpage, String rseat, String block) {
        // Same call as onLongyuanCastClickItem, so for equal arguments the two events cannot be
        // told apart.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, rseat, block, mode);
    }

    // 点击会员入口-投屏模式
    public static void onLongyuanCastClickVipMember(int mode, String rpage, String rseat, String block) {
        // Also makes the same t 20 call as onLongyuanCastClickItem; only the method name differs.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, rseat, block, mode);
    }

    // [基础业务打点]黄金流 点击使用点播券
    public static void onStatisticsClickUseTicket(int mode) {
        // Passes only t 20, seat dianboquan_usenow and mode; the rpage position is null.
        PlayerPingbackController.getInstance()
                .sendLongyuanPingbackNew(20, null, null, null, "dianboquan_usenow", mode);
    }

    // [基础业务打点]黄金流 展示点播券提示
    public static void onStatisticsShowTicketNotice(int mode) {
        // Uses t 22 and puts dianboquan_notice in the third position, where other calls put rpage.
        // No seat is passed.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(22,
                null, "dianboquan_notice", null, null, mode);
    }


    // [基础业务打点]黄金流 点击倍速
    public static void onStatisticClickSpeed(String rSeatValue){
        // rpage is fixed to hot_full_ply and block to bokonglan2, whatever the orientation; only
        // the caller's seat value varies.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", "hot_full_ply");
        params.put("rseat", rSeatValue);
        params.put("block", "bokonglan2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 音频模式横屏直接返回画面
    public static void onStatisticFullAudioPanelBackToVideoClick() {
        // Landscape return from audio mode sends seat audio_mode_cls with FULL_PLAY. The portrait
        // method sends the same seat with HALF_PLAY.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("rseat", "audio_mode_cls");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 音频模式开启开启定时
    public static void onStatisticAudioModeShowTimingPanelClick() {
        // Like the other timer events, this uses block audio_mode and always the HALF_PLAY rpage,
        // without checking orientation.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_on_num");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 音频模式竖屏直接返回画面
    public static void onStatisticPortraitAudioPanelBackToVideoClick() {
        // Portrait twin of onStatisticFullAudioPanelBackToVideoClick; only the rpage constant
        // differs.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        params.put("rseat", "audio_mode_cls");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 点击"手动退出播放"
    public static void onStatisticAudioModeTimingCloseClick() {
        // Timer closed by hand: seat clock_timeoff_hand.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_timeoff_hand");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 点击"视频完成退出"
    public static void onStatisticAudioModeTimingVideoCompleteClick() {
        // Timer ends with the video: seat clock_over.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_over");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    // 点击 定时30MIN
    public static void onStatisticAudioModeTiming30MinClick() {
        // The three timer-length clicks differ only in seat: clock_30, clock_60 or clock_90.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_30");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    // 点击 定时60MIN
    public static void onStatisticAudioModeTiming60MinClick() {
        // Seat clock_60; otherwise the same as the 30-minute event.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_60");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    // 点击 定时90MIN
    public static void onStatisticAudioModeTiming90MinClick() {
        // Seat clock_90; otherwise the same as the 30-minute event.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_90");
        params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    // 点击 音频模式面板
    public static void onStatisticAudioModePanelClick(boolean isFullScreen) {
        // The only audio-mode method that picks rpage from isFullScreen; the seat audio_mode_blank
        // is fixed.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", "audio_mode");
        if (isFullScreen) {
            params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            params.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        params.put("rseat", "audio_mode_blank");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                params);
    }

    //关闭提示面板，点击【继续播放】按钮
    public static void onStatisticNetDataSizeClickPlay(boolean isFullScreen){
        // Continue-play click on the data prompt: block lltx, seat jxbf and the literal rpage. It
        // uses block lltx even after onStatisticNetDataSizeShow showed the prompt with the
        // first-time block lltx-2.
        Map<String, String> passParam = new HashMap<String, String>();
        passParam.put("t", "20");
        passParam.put("block", "lltx");
        passParam.put("rseat", "jxbf");
        if (isFullScreen){
            passParam.put("rpage", "full_ply");
        }
        else {
            passParam.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT,
                 passParam);
    }
}

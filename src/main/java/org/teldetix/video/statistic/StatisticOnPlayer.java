/*
 * Turns player UI events into analytics pingbacks. Each static method builds one event and hands
 * it to the PlayerPingbackController singleton from getInstance(). It does so in one of two ways:
 * it fills a new HashMap of string fields such as t, rpage, block and rseat, or it passes the same
 * kinds of values as positional arguments to a controller helper. No state is kept between calls,
 * since every map is created, filled and sent inside one method, so the methods can be called in
 * any order. Many methods pick a full-play or half-play page constant from an isLand or
 * isLandscape flag. A few compute values instead of copying them: onStatisticFcOrFv parses a URL,
 * the download dialog methods read a CouponsData, and the rating methods format the current date.
 */
package org.teldetix.video.statistic;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.context.QyContext;

/**
 * The class is deprecated and is not declared public, so only code in org.teldetix.video.statistic
 * can reach it. Every member shown is static, so callers use the class name and need no instance;
 * the controller singleton is looked up inside each method rather than held in a field.
 */
@Deprecated
class StatisticOnPlayer {

    /**
     * 红包地址点击，rpage 参数放入 block，bstp 固定传 6
     */
    public static void onStatisticAddressClick(String rpage, String rseat, String roomId) {
        // The map is new on every call and is filled before it is sent. roomId goes under c1.
        // HashMap accepts null values, so a null rseat or roomId is stored as a null entry, and
        // sendPingback decides what to do with it. Example: rpage "a", rseat "b", roomId "r1"
        // gives t=20, block=a, rseat=b, bstp=6, c1=r1, with rpage fixed to the red-envelope page
        // string.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "dm_ redenvelop");
        values.put("block", rpage);
        values.put("rseat", rseat);
        values.put("bstp", "6");
        values.put("c1", roomId);

        // LONGYUAN_ALT picks the URL type. Most map-based methods in this class use it, and the
        // few that use LONGYUAN are noted where they occur.
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 红包地址曝光，rpage 参数放入 block，bstp 固定传 6
     */
    public static void onStatisticAddressDisplay(String rpage, String roomId) {
        // Same layout as the click method above, but t is 21 and there is no rseat. The two events
        // differ only in those two fields, so change both methods together if the block or c1
        // layout changes.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", "dm_ redenvelop");
        values.put("block", rpage);
        values.put("bstp", "6");
        values.put("c1", roomId);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * Only isLand decides which fixed field set is sent. Landscape pairs the full-play page with
     * block qtgg2 and a full_ply rseat. Portrait pairs the half-play page with block qtgg1 and a
     * half_ply rseat. Both branches send through LONGYUAN_ALT with t=20.
     */
    public static void onStatisticAdSkipClick(boolean isLand, int pos, int verson) {
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("rseat", "full_ply_ggmgg");
            values.put("block", "qtgg2");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        } else {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            values.put("rseat", "half_ply_ggmgg");
            values.put("block", "qtgg1");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        }
    }

    /**
     * Uses the controller's positional helper instead of a map. The argument order is t, a slot
     * passed null, rpage, block, rseat, pos. That is the order onLongyuanCastClickEpisode uses
     * when it forwards its own rpage, block and rseat. Here block is the empty string rather than
     * null, and only the rseat suffix differs between the two orientations.
     */
    public static void onStatisticQimoPushClick(boolean isLand, int pos) {
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "", "cast_f_trigger", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "", "cast_h_trigger", pos);
        }
    }

    /**
     * The landscape and portrait branches differ only in the page constant. The rseat, the null
     * block and the forwarded pos are the same in both.
     */
    public static void onStatisticAddCollectionSuccess(boolean isLand, int pos) {
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "collect_success", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "collect_success", pos);
        }
    }

    /**
     * Mirrors the success method above with a different rseat. Keep the pair in step when the
     * orientation rule or helper changes.
     */
    public static void onStatisticAddCollectionFail(boolean isLand, int pos) {
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "collect_fail", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "collect_fail", pos);
        }
    }

    /**
     * Unlike the add-collection pair above, this one goes through sendLongyuanPingback rather than
     * sendLongyuanAltPingback. Both orientations share the same rseat.
     */
    public static void onStatisticCancelCollection(boolean isLand, int pos) {
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "BFQ-qxsc", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-qxsc", pos);
        }

    }


    /**
     * 定时关闭、时间已到、退出播放器
     */
    public static void onStatisticTimerFinishQuitTimer(int pos) {
        // Always reports on the full-play page with block more2, whatever the current orientation,
        // because the method takes no orientation flag.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "more2", "clock_timeoff", pos);

    }

    /**
     * 定时关闭、时间已到\n弹窗自然消失
     */
    public static void onStatisticTimerFinishDialogAutoQuit(boolean isLand, int pos) {
        // Landscape pairs the full-play page with block clock1, and portrait pairs the half-play
        // page with block clock2. The three timer-finish dialog methods below reuse this same
        // clock1/clock2 pairing.
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "clock1", "clock_auto_cls", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "clock2", "clock_auto_cls", pos);
        }
    }

    /**
     * 定时关闭、时间已到、点击"退出播放器"按钮
     */
    public static void onStatisticTimerFinishDialogClosePlayerClick(boolean isLand, int pos) {
        if (isLand) {
            // Same page and block choice as the auto-close method above, with the rseat for the
            // quit-player button.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "clock1", "clock_return", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "clock2", "clock_return", pos);
        }

    }

    /**
     * 定时关闭、时间已到、点击"继续播放"按钮
     */
    public static void onStatisticTimerFinishDialogContinuePlayClick(boolean isLand, int pos) {
        // Same clock1/clock2 choice, with the continue-play rseat that the back-key method below
        // also sends.
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "clock1", "clock_continue", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "clock2", "clock_continue", pos);
        }
    }

    /**
     * 定时关闭、时间已到、点击返回键
     */
    public static void onStatisticTimerFinishDialogClickBackContinuePlay(boolean isLand, int pos) {
        // Sends exactly the same arguments as onStatisticTimerFinishDialogContinuePlayClick in
        // both orientations. A back-key dismissal and a continue button press therefore produce
        // identical events.
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "clock1", "clock_continue", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "clock2", "clock_continue", pos);
        }
    }

    public static void onStatisticFullScreenBackButtonClick(String session, String aid, String qpid) {
        // session goes under c1, next to aid and qpid. All three are copied unchanged, so a null
        // argument becomes a null map entry rather than a missing key.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rseat", "full_ply_fanhui");
        values.put("block", "bokonglan2");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("c1", session);
        values.put("aid", aid);
        values.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticQimoChangeToPortraitClickBack(int pos) {
        // Sends the full-play page with an empty block, through sendLongyuanPingback rather than
        // the Alt helper used by the qimo push click above.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "", "cast_f_back_halfscreen", pos);
    }

    public static void onStatisticSlipScreenUpBrightVideoPlay(boolean isLand, int pos) {
        // Delegates to a no-argument helper further down: onLongyuanSlippingUpLand in landscape,
        // onLongyuanSlippingUp otherwise. Each helper builds and sends its own fixed map.
        if (isLand) {
            onLongyuanSlippingUpLand();
        } else {
            onLongyuanSlippingUp();
        }
    }

    public static void onStatisticSlipScreenDownBrightVideoPlay(boolean isLand, int pos) {
        // Brightness-down gestures go to onLongyuanSlippingDownLand or onLongyuanSlippingDown,
        // which differ only in page, block and rseat.
        if (isLand) {
            onLongyuanSlippingDownLand();
        } else {
            onLongyuanSlippingDown();
        }

    }

    public static void onStatisticSlipScreenUpVolumeVideoPlay(boolean isLand, int pos) {
        // Volume-up gestures go to the Vol helpers, which share the delay and batch layout of the
        // brightness helpers.
        if (isLand) {
            onLongyuanSlippingUpVolLand();
        } else {
            onLongyuanSlippingUpVol();
        }
    }

    public static void onStatisticSlipScreenDownVolumeVideoPlay(boolean isLand, int pos) {
        // Volume-down gestures go to onLongyuanSlippingDownVolLand or onLongyuanSlippingDownVol.
        if (isLand) {
            onLongyuanSlippingDownVolLand();
        } else {
            onLongyuanSlippingDownVol();
        }
    }

    public static void onStatisticSlipScreenBackwardVideoPlay(boolean isLand, int mcnt, int pos) {

        Map<String, String> values = new HashMap<>();
        values.put("mcnt", mcnt + "");

        // Backward seeks map to the left-slip helpers, onLongyuanSlippingLeftLand in landscape and
        // onLongyuanSlippingLeft in portrait.
        if (isLand) {
            onLongyuanSlippingLeftLand();
        } else {
            onLongyuanSlippingLeft();
        }
    }

    public static void onStatisticSlipScreenForwardVideoPlay(boolean isLand, int mcnt, int pos) {
        Map<String, String> values = new HashMap<>();
        values.put("mcnt", mcnt + "");

        // Forward seeks map to the right-slip helpers, mirroring the backward dispatcher above.
        if (isLand) {
            onLongyuanSlippingRightLand();
        } else {
            onLongyuanSlippingRight();
        }

    }

    public static void OnStatisticQimoOfflineCacheSuccess() {
        // stime is the current epoch time in milliseconds, written as decimal text. force_send is
        // the text true. No rpage or block is set.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("rseat", "offline_success");
        values.put("force_send", "true");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void OnStatisticQimoOfflineCacheFail() {
        // Mirrors the success method above with a different rseat, and the same stime and
        // force_send entries.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("rseat", "offline_fail");
        values.put("force_send", "true");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticAppstoreDownloadSuccessTipShow(int pos) {
        // Puts the tip string in the block position with a null rseat and t=21. The click method
        // below puts a similar string in the rseat position with t=20.
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "601291_dwldtipshw", null, pos);

    }

    public static void onStatisticAppstoreDownloadSuccessTipClick(int pos) {
        // The tip text goes in the rseat position, and the block position is null.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "601291_dwldtipclk", pos);
    }

    public static void onStatisticChangeDolbyBuyVipClick(String block, String rseat, String fcval) {
        // fcval is sent under the key data-fcval, and block and rseat come straight from the
        // caller. The page is always full-play.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", block);
        values.put("rseat", rseat);
        values.put("data-fcval", fcval);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticChangeDolbyCloseClick(boolean isLand) {
        // rpage comes from a ternary on isLand. The three close-click methods here (dolby,
        // subtitle, language) share every field except block.
        Map<String, String> values = new HashMap<>();
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "dubi_bottom_layer");
        values.put("rseat", "shut_down");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticChangeSubtitleCloseClick(boolean isLand) {
        // Shares block duozimu_bottom_layer with onLandyuanTipShowSubtitle, which reports the t=21
        // event for the same layer.
        Map<String, String> values = new HashMap<>();
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "duozimu_bottom_layer");
        values.put("rseat", "shut_down");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticChangeLanguageCloseClick(boolean isLand) {
        // Shares block duoyingui_bottom_layer with onLandyuanTipShowLanguage, the t=21 counterpart
        // for this layer.
        Map<String, String> values = new HashMap<>();
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "duoyingui_bottom_layer");
        values.put("rseat", "shut_down");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticTimerCloseTipClickUse(int pos) {
        // Full-play page with a null block. Only the rseat separates this from the close variant
        // below.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "alarm_turnon", pos);
    }

    public static void onStatisticTimerCloseTipClickClose(int pos) {
        // Same fields as the use click above, with the turn-off rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "alarm_turnoff", pos);

    }

    public static void onStatisticRightLandRateClick(String fc, String fv, int pos) {
        // fc is passed in the position the other calls use for rpage, and fv in the rseat
        // position. The caller decides both, and block is null.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, fc, null, fv, pos);
    }

    public static void onStatisticVipPanelShow(boolean isLand, int pos, String rseat) {
        // Sends t=22 rather than the 20 or 21 used by most methods here. The page is picked by
        // isLand and the rseat comes from the caller.
        PlayerPingbackController.getInstance().sendLongyuanPingback(22, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, rseat, pos);
    }

    public static void onStatisticBuyinfoPanelBuyVipClick(boolean isLand, int pos) {
        // Four of the five buy-info panel methods call sendLongyuanPingbackNew.
        // onStatisticBuyinfoPanelSubLinkBuyVideoClick calls sendLongyuanPingback.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-kthjhy", pos);
    }

    public static void onStatisticBuyinfoPanelBuyVideoClick(boolean isLand, int pos) {
        // Same call as the VIP button above, with the single-video purchase rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-5ygmbp", pos);
    }


    public static void onStatisticBuyinfoPanelBuyPackageClick(boolean isLand, int pos) {
        // Same page choice and helper as the other panel buttons, with the package-purchase rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-dbgm", pos);
    }

    public static void onStatisticBuyinfoPanelSubLinkBuyVipClick(boolean isLand, int pos) {
        // Same arguments as onStatisticBuyinfoPanelBuyVipClick, so the panel button and the sub
        // link send identical events.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-kthjhy", pos);
    }

    public static void onStatisticBuyinfoPanelSubLinkBuyVideoClick(boolean isLand, int pos) {
        // Carries the same rseat as onStatisticBuyinfoPanelBuyVideoClick but goes through
        // sendLongyuanPingback instead of the New variant.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-5ygmbp", pos);
    }

    public static void onStatisticLandscapeEpisodeClick(int pos) {
        // Full-play page only, with a null block, because the episode list here is reached from
        // landscape.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "BFQ-xj-js", pos);
    }

    public static void onStatisticLandscapeAutoSkipSlideOpenClick(int pos) {
        // Sends two events in order: first the open-specific rseat, then a shared rseat that the
        // close method below also sends. Each call gets its own controller lookup.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "BFQ-gd-tpt-tq", pos);
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "full_ply_tgptw", pos);
    }

    public static void onStatisticLandscapeAutoSkipSlideCloseClick(int pos) {
        // Same two-step pattern as the open method. Only the first rseat differs, and the second
        // event is identical to the one the open path sends.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "BFQ-gd-tpt-gb", pos);
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "full_ply_tgptw", pos);
    }

    /**
     * 统计：拖动右侧手势调整亮度
     *
     * 横屏播放页>更多>亮度拖动条
     */
    public static void onStatisticDragRightLandscapeSettingBrightSeekBarnew(){
        // Full-play page with block more2. The left-drag method below differs only in rseat.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_wqtdld");
        values.put("block", "more2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 统计：拖动左侧手势调整亮度
     *
     * 横屏播放页>更多>亮度拖动条
     */
    public static void onStatisticDragLeftLandscapeSettingBrightSeekBarnew(){
        // Same fields as the right-drag method above, with a different rseat string.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_whtdld");
        values.put("block", "more2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticNextVideoClick(int pos) {

    }

    public static void onStatisticTimerCloseVideoEnd(int pos) {
        // The four timer options (video end, 30, 60 and 90) all send to full-play block more2
        // through sendLongyuanPingback, varying only in rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "more2", "clock_over", pos);
    }

    public static void onStatisticTimerClose30Minites(int pos) {
        // Same layout as the video-end option, with the clock_30 rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "more2", "clock_30", pos);
    }

    public static void onStatisticTimerClose60Minites(int pos) {
        // Same layout, with the clock_60 rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "more2", "clock_60", pos);
    }

    public static void onStatisticTimerClose90Minites(int pos) {
        // Same layout, with the clock_90 rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "more2", "clock_90", pos);
    }

    public static void onStatisticTimerClosePlayer() {
        // 定时关闭，点击设置-》退出播放器
        Map<String, String> values = new HashMap<>();
        // Uses the half-play page and sets no block, unlike the full-screen timer methods above
        // that use more2.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("rseat", "clock_offno");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    // 倍速
    public static void onStatisticClickSpeed(String rseat) {
        // The rseat comes from the caller, while page and block are fixed. The caller picks which
        // speed value is reported.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", rseat);
        values.put("block", "beisu_change");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticSendPlayerScorePlayTime(String tvid, long viewTime, int errorCode, int historyPlayTime) {
        // Starts the identity fields shared by all ten player-score methods below: a fixed p1, the
        // device id from QyContext, the passport user id, the client version and a random rn. A
        // change to any of these must be repeated in each method, because nothing is shared.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        // nextInt(1000000) returns 0 to 999999, so a draw of 4821 is sent as 4821. A new Random is
        // created on every call.
        values.put("rn", new Random().nextInt(1000000) + "");
        // historyPlayTime is sent as decimal text under hu. A value of 1800 becomes 1800.
        values.put("hu", historyPlayTime + "");
        // Uri.encode percent-escapes the device model, so a model name containing a space is sent
        // with %20 in its place.
        values.put("ua_model", Uri.encode(Build.MODEL));
        // errorCode is sent under the key from, and viewTime under view_time, both as decimal
        // text.
        values.put("from", errorCode + "");
        values.put("view_time", viewTime + "");
        // Concatenating with an empty string turns a null tvid into the four-character text null
        // instead of leaving the key out.
        values.put("tvid", tvid + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticNotloginPlayerScore30minToastShow(int historyPlayTime) {
        // Same identity block as the play-time method, plus stime. Here t is the text rpagev
        // rather than a number, and rpage names the not-logged-in popup.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "rpagev");
        values.put("rpage", "view_logpop2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticLoginPlayerScore30minCompeletToastShow(int historyPlayTime) {
        // Same identity block, stime and t=rpagev as the method above. Only rpage changes.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "rpagev");
        values.put("rpage", "view_donetoast");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticPlayerScore30minCompeletClickToLogin(int historyPlayTime) {
        // Same identity block with t=click. The rseat and rpage pair is shared with the login-view
        // show method below, which differs only in t.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "click");
        values.put("rseat", "view_login");
        values.put("rpage", "view_logpop1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticPlayerScore30minCompeletLoginViewShow(int historyPlayTime) {
        // Sends the same rseat and rpage as the click-to-login method above, with t=rpagev instead
        // of click.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "rpagev");
        values.put("rseat", "view_login");
        values.put("rpage", "view_logpop1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticNotloginPlayerScoreSharePanelShow(int historyPlayTime) {
        // Same identity block. t=rpagev and a share-popup rpage, with no rseat.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "rpagev");
        values.put("rpage", "share_logpop");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticNotloginPlayerScoreSharePanelButtonClick(int historyPlayTime) {
        // Same rpage as the share panel show above, with t=click and a share login rseat.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "click");
        values.put("rseat", "share_login");
        values.put("rpage", "share_logpop");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticLoginPlayerScoreShareToastShow(int historyPlayTime) {
        // Same identity block and t=rpagev, with the share done-toast page.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "rpagev");
        values.put("rpage", "share_donetoast");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticPlayerScoreShareTaskHaveDone(int historyPlayTime) {
        // Sets no t, rpage or rseat. The zdy key carries sharedone instead, so it is told apart
        // from the 30-minute variant below only by that value.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("zdy", "sharedone");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticPlayerScore30minTaskHaveDone(int historyPlayTime) {
        // Same fields as the share-task method above, with zdy set to viewdone.
        Map<String, String> values = new HashMap<>();
        values.put("p1", "2_22_222");
        values.put("u", QyContext.getQiyiIdV2(QyContext.sAppContext));
        values.put("pu", PlayerPassportUtils.getUserId());
        values.put("v", QyContext.getClientVersion(QyContext.sAppContext));
        values.put("rn", new Random().nextInt(1000000) + "");
        values.put("hu", historyPlayTime + "");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("zdy", "viewdone");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanDragSeekBarForwardVideoPlay(boolean isLand, int mcnt, int pos) {
        Map<String, String> values = new HashMap<>();
        values.put("mcnt", mcnt + "");

        // isLand == true is the same test as isLand. Landscape goes to
        // onLongyuanLandDragProgressRight and portrait to onLongyuanDragProgressRight.
        if (isLand == true) {
            onLongyuanLandDragProgressRight();
        } else {
            onLongyuanDragProgressRight();
        }
    }

    public static void onLongyuanClickLandScapeAudioTrackDoor() {
        // stime is added before the page, block and rseat. Key order does not matter in a HashMap.
        Map<String, String> values = new HashMap<>();
        values.put("stime", System.currentTimeMillis() + "");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bokonglan2");
        values.put("rseat", "full_dyg");
        values.put("t", "20");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticClickSubtitleDoor() {
        // Block bokonglan2 is the same full-screen control block used by the audio track entry
        // above.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("block", "bokonglan2");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_dzm");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticShowSubtitlePanel() {
        // t=21 with block dzmcard. The change click below uses the same block with t=20.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "dzmcard");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticClickChangeSubtitle() {
        // Same block as the panel show above. Its rseat is reused by
        // onLongyuanLandSettingPlayerSubtitleClick under block more2.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "dzmcard");
        values.put("rseat", "QP_djdzm");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticOpenOrCloseHdr(boolean isOpen) {
        // isOpen selects hdr_open or hdr_close for rseat. Page and block are fixed.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "full_ply_hdr");
        values.put("rseat", isOpen ? "hdr_open" : "hdr_close");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanClickLandscapeRateChaoqing720P(boolean isLand, int pos) {
        // Nothing is sent when isLand is false. The 1080P, 2K and 4K methods below take no flag
        // and always send.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("rseat", "full_ply_chaoqing");
            values.put("block", "ml2");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        }
    }

    public static void onLongyuanClickLandscapeRate1080P() {
        // Block ml2 is shared by all the bitrate choice methods and by
        // onLongyuanLandBitstreamUiShow.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_languang");
        values.put("block", "ml2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanClickLandscapeRate2K() {
        // Uses the plain text 2K as rseat, without the full_ply prefix used by the other rate
        // choices.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "2K");
        values.put("block", "ml2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanClickLandscapeRate4K() {

        // Same layout as the 2K method, with rseat 4K.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "4K");
        values.put("block", "ml2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanClickLandscapeRateGaoqing(boolean isLand, int pos) {
        // Like the 720P method, sends only in landscape.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("rseat", "full_ply_gaoqing");
            values.put("block", "ml2");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        }
    }

    public static void onLongyuanClickLandscapeRateLiuchang(boolean isLand, int pos) {
        // Landscape-only, same layout as the other guarded rate methods.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("rseat", "full_ply_liuchang");
            values.put("block", "ml2");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        }
    }

    public static void onLongyuanClickLandscapeRateJisu(boolean isLand, int pos) {
        // Landscape-only, same layout as the other guarded rate methods.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("t", "20");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("rseat", "full_ply_jisu");
            values.put("block", "ml2");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
        }
    }

    public static void onLongyuanClickLandscapeRateBendi(boolean isLand, int pos) {
        // Unlike the other rate methods, this one goes to the LONGYUAN URL type. It uses block
        // bokonglan2 instead of ml2 and adds stime, a random rn from 0 to 999999, and bstp=0.
        // Nothing is sent in portrait.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("stime", System.currentTimeMillis() + "");
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("block", "bokonglan2");
            values.put("rseat", "full_ply_bendi");
            values.put("t", "20");
            values.put("rn", new Random().nextInt(1000000) + "");
            values.put("bstp", "0");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
        }
    }

    //更多中的自动挡档位统计判断
    public static void onStatisticsClickLandscapeAutoRate() {
        // Same rseat as the auto-rate tip click below. The two are told apart only by block, ml2
        // here and autotips there.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_auto");
        values.put("block", "ml2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticsClickLandscapeAutoRateTip() {
        // Block autotips matches onStatisticShowKadunAutoRateTip, the t=21 event for the same tip.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_auto");
        values.put("block", "autotips");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticShowKadunAutoRateTip() {
        // t=21 with no rseat, so it pairs with the tip click above by block.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "autotips");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //离线播放结束页曝光，仅横屏发送
    public static void onLongyuanShowOfflineReplay(boolean isLand, int pos) {
        // Goes to the LONGYUAN URL type with force_send and t=22. The offline-ending page string
        // is used as rpage.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("stime", System.currentTimeMillis() + "");
            values.put("rpage", "offline_ending");
            values.put("t", "22");
            values.put("force_send", "true");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
        }
    }

    public static void onLongyuanClickOfflineReplay(boolean isLand, int pos) {
        // Landscape-only like the show method. block and rpage are both the offline-ending string,
        // and the rseat names the replay button.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("stime", System.currentTimeMillis() + "");
            values.put("rpage", "offline_ending");
            values.put("t", "20");
            values.put("block", "offline_ending");
            values.put("rseat", "replay_ending");
            values.put("force_send", "true");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
        }
    }

    public static void onLongyuanClickOfflineReturn(boolean isLand, int pos) {
        // Same as the replay click, with the back rseat.
        if (isLand) {
            Map<String, String> values = new HashMap<>();
            values.put("stime", System.currentTimeMillis() + "");
            values.put("rpage", "offline_ending");
            values.put("t", "20");
            values.put("block", "offline_ending");
            values.put("rseat", "back_ending");
            values.put("force_send", "true");
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
        }
    }

    //关闭弹窗
    public static void onStatisticsClickUgcPanelToClosePanel(boolean isLand, int pos) {
        if (isLand) {
            // Only the page constant differs between the orientations, and block is null.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "live_dy_fcqx", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "live_dy_fcqx", pos);
        }
    }

    /**
     * //点播券提示曝光
     *
     * @param pos
     */
    public static void onStatisticsShowTicketNotice(int pos) {
        // The notice string is passed in the page position with t=22, and both block and rseat are
        // null.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(22, null, "dianboquan_notice", null, null, pos);
    }

    /**
     * //点播券立即使用按钮点击
     *
     * @param pos
     */
    public static void onStatisticsClickUseTicket(int pos) {
        // Only the rseat position is filled. The page and block positions are null, so no page is
        // reported.
        PlayerPingbackController.getInstance().sendLongyuanPingbackNew(20, null, null, null, "dianboquan_usenow", pos);
    }

    public static void onStatisticsClickFlowOrder(boolean isLand, int pos) {
        // The page is computed once and passed to the Alt helper with t=20 and a null block.
        String rpage = isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, null, "order_vplay", pos);
    }


    /**
     * 视点展示曝光埋点
     *
     * @param pos
     */
    public static void onLongyuanViewPointShow(int pos) {
        // t=22 with the view-point string in the page position and no block or rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(22, null, "player_hqtsk", null, null, pos);
    }

    public static void onLongyuanViewPointClick(boolean isLand, int pos) {
        // Orientation picks the page constant, and the rseat is shared by both branches.
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "player_hq_click", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "player_hq_click", pos);
        }
    }

    /**
     * 视点互动底栏引导曝光埋点
     *
     * @param pos
     */
    public static void onLongyuanViewPointBottomAdTipShow(int pos) {
        // Same shape as onLongyuanViewPointShow: t=22, page string only.
        PlayerPingbackController.getInstance().sendLongyuanPingback(22, null, "player_ayguanggao", null, null, pos);
    }

    public static void onLongyuanViewPointBottomAdClick(boolean isLand, int pos) {
        // Mirrors the view-point click above with a different rseat.
        if (isLand) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, "player_ayh5_click", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "player_ayh5_click", pos);

        }
    }

    /**
     * 点播 - 投屏入口曝光
     *
     * @param pos
     */
    public static void onLongyuanCastButtonShow(int pos, String rseat) {

        PlayerPingbackController.getInstance().sendLongyuanAltPingback(21, null, null, rseat, null, pos);
    }

    /**
     * 视频开始播放投屏引导窗曝光
     *
     * @param pos
     */
    public static void onLongyuanCastPopShow(int pos) {
        // cast_control_show sits in the fourth argument for both this show call and the click
        // below. The click adds cast_control_click in the fifth.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(21, null, null, "cast_control_show", null, pos);
    }


    /**
     * 首次投屏引导浮窗点击
     *
     * @param pos
     */
    public static void onLongyuanCastPopClicked(int pos) {
        // Same fourth argument as the popup show above, with t=20 and the click string after it.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, null, "cast_control_show", "cast_control_click", pos);
    }

    /**
     * 首次投屏引导浮窗曝光
     */

    public static void onLongyuanCastFirstGuideShow(int pos, String rpage) {
        // t=22 with the caller's page and null block and rseat.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(22, null, rpage, null, null, pos);
    }

    //投屏选集点击
    public static void onLongyuanCastClickEpisode(int pos, String rpage, String block, String rseat) {
        // The five cast forwarding methods from here pass rpage, block and rseat through unchanged
        // in the same order. Only t differs: 21 for the VIP exit show, 20 for the others.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, block, rseat, pos);

    }

    public static void onLongyuanCastClickItem(int pos, String rpage, String block, String rseat) {
        // Identical forwarding to the episode click above.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, block, rseat, pos);
    }

    public static void onLongyuanCastVipExitShow(int pos, String rpage, String block, String rseat) {
        // The only cast forwarding method here with t=21.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(21, null, rpage, block, rseat, pos);
    }

    public static void onLongyuanCastClickVipExit(int pos, String rpage, String block, String rseat) {
        // Same forwarding with t=20.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, block, rseat, pos);
    }

    public static void onLongyuanCastClickVipMember(int pos, String rpage, String block, String rseat) {
        // Same forwarding with t=20.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, block, rseat, pos);
    }

    /**
     * 直播间预约按钮点击
     *
     * @param isLand
     * @param pos
     */
    public static void onLongyuanClickLiveAddReserveButton(boolean isLand, int pos) {
        if (isLand) {
            // Block live_ply is shared with the cancel-reserve method below, and only rseat
            // separates the two.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "live_ply", "ply_book", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "live_ply", "ply_book", pos);
        }
    }

    /**
     * 直播间取消预约按钮点击
     *
     * @param isLand
     * @param pos
     */
    public static void onLongyuanClickLiveCancelReserveButton(boolean isLand, int pos) {
        if (isLand) {
            // Mirrors the reserve click with the unbook rseat.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "live_ply", "ply_unbook", pos);
        } else {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "live_ply", "ply_unbook", pos);
        }
    }

    public static void onStatisticDolbyOnClick(int pos) {
        // The dolby click methods share block dolby_block on the full-play page and differ in
        // rseat.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "dolby_block", "dolby_on", pos);

    }

    public static void onStatisticDolbyOffClick(int pos) {
        // Same fields as the dolby on click, with rseat dolby_off.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "dolby_block", "dolby_off", pos);

    }

    /**
     * 杜比无效tab点击logic
     */
    public static void onStatisticInvalidDolbyClick(int pos) {
        // Same block, with a separate rseat for taps on the unavailable tab.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,  LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "dolby_block", "dolby_nclick", pos);
    }


    /**
     * 杜比按钮曝光logic
     */
    public static void onStatisticDolbyButtonShow(int pos) {
        // t=21 with a null rseat, so only the block identifies it.
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, "dolby_block", null, pos);
    }

    /**
     * 自动开启杜比logic
     *
     */
    public static void onStatisticAutoOpenDolby() {
        Map<String, String> values = new HashMap<>();
        // Goes to the LONGYUAN URL type rather than the Alt one used by the manual dolby clicks.
        // The rseat begins with a capital D.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "dolby_block");
        values.put("rseat", "Dolby_on_auto");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
    }


    public static void onStatisticGyroClick1(String pos) {
        // The pos string becomes rseat. rpage is written as the literal full_ply instead of
        // through LongyuanPingbackConstants.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "full_ply");
        values.put("rseat", pos);
        values.put("block", "bokonglan2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticGyroClick(String pos) {
        // Half-screen counterpart of onStatisticGyroClick1, with a literal half_ply page and block
        // bokonglan1.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "half_ply");
        values.put("rseat", pos);
        values.put("block", "bokonglan1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }


    public static void onStatisticGestureClick() {
        // Literal half_ply page with block bofangqi1. The full-screen method below uses bofangqi2.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "half_ply");
        values.put("rseat", "VR_half_hand");
        values.put("block", "bofangqi1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticGestureClickFull() {
        // Full-screen counterpart of the gesture click above.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "full_ply");
        values.put("rseat", "VR_hand");
        values.put("block", "bofangqi2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticLandVrClick(String block) {
        // The block parameter is sent as rseat, and the block key is fixed to bokonglan2.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "full_ply");
        values.put("rseat", block);
        values.put("block", "bokonglan2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏播放中的视频显示
    public static void onLongyuanShowVideo(String session, String qpid, String aid, boolean isLive) {
        Map<String, String> values = new HashMap<>();
        // isLive switches rpage and block to the live variants. The c1, qpid, aid and delay
        // entries are then added for either branch. delay is the text 10.
        values.put("t", "21");
        if (isLive) {
            values.put("rpage", "live_half_ply");
            values.put("block", "live_bofangqi1");
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            values.put("block", "bofangqi1");
        }
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏播放中的视频显示
    public static void onLongyuanShowVideoLand(boolean isLive) {
        Map<String, String> values = new HashMap<>();
        // Same live switch as the half-screen method, but without session, qpid or aid.
        values.put("t", "21");
        if (isLive) {
            values.put("rpage", "live_full_ply");
            values.put("block", "live_bofangqi2");
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            values.put("block", "bofangqi2");
        }
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏控制栏的显示
    public static void onLongyuanControlShow(String session, String qpid, String aid) {
        Map<String, String> values = new HashMap<>();
        // session goes under c1. The full-screen version below sends no ids.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bokonglan1");
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏控制栏的显示
    public static void onLongyuanControlLandShow() {
        Map<String, String> values = new HashMap<>();
        // t=21 with block bokonglan2 and no ids.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bokonglan2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //会员预览广告提示曝光
    public static void onLongyuanSaveVIPPreAdTimeTipsShow() {

        Map<String, String> values = new HashMap<>();
        // t=21 on the full-play page with delay set to the text 10.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "ad_tips");
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏连播TIP曝光
    public static void onLongyuanTipShowPortrait(String session, String qpid, String aid) {
        Map<String, String> values = new HashMap<>();
        // Block lianbo_bottom_layer is shared with the full-screen tip below and with
        // onLongyuanNextTipButtonClick.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "lianbo_bottom_layer");
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏连播TIP曝光
    public static void onLongyuanTipShowLand() {
        Map<String, String> values = new HashMap<>();
        // Full-screen counterpart without the c1, qpid and aid entries.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "lianbo_bottom_layer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //码率选择TIP曝光
    public static void onLandyuanTipShowRate(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // Block maliu_bottom_layer matches onLongyuanClickRateTipClose, the t=20 close event for
        // this tip.
        values.put("t", "21");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY :LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "maliu_bottom_layer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }
    //多音轨TIP曝光
    public static void onLandyuanTipShowLanguage(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // Block duoyingui_bottom_layer matches onStatisticChangeLanguageCloseClick.
        values.put("t", "21");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY :LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "duoyingui_bottom_layer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }
    public static void onLandyuanTipShowSubtitle(boolean isLand) {
        // Block duozimu_bottom_layer matches onStatisticChangeSubtitleCloseClick, which sends t=20
        // with rseat shut_down for the same layer.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY :LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "duozimu_bottom_layer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向右滑动调节快进
    public static void onLongyuanSlippingRightLand() {
        Map<String, String> values = new HashMap<>();
        // The twelve slip helpers below share one layout: full-play with bofangqi2 or half-play
        // with bofangqi1, a direction-specific rseat, delay 10 and batch 1. The
        // onStatisticSlipScreen methods above pick among them.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwqhd");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向左滑动调节后退
    public static void onLongyuanSlippingLeftLand() {
        Map<String, String> values = new HashMap<>();
        // Landscape backward slip. Same layout as the forward helper above, with a different
        // rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwhhd");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向右滑动调节快进
    public static void onLongyuanSlippingRight() {
        Map<String, String> values = new HashMap<>();
        // Portrait forward slip on the half-play page with block bofangqi1.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwqtd");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向左滑动调节后退
    public static void onLongyuanSlippingLeft() {
        Map<String, String> values = new HashMap<>();
        // Portrait backward slip, with the half_ply rseat paired with the helper above.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwhtd");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向上滑动调节亮度
    public static void onLongyuanSlippingUp() {
        Map<String, String> values = new HashMap<>();
        // Portrait brightness-up, reached from onStatisticSlipScreenUpBrightVideoPlay when isLand
        // is false.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwshdld");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向上滑动调节亮度
    public static void onLongyuanSlippingUpLand() {
        Map<String, String> values = new HashMap<>();
        // Landscape brightness-up, reached from the same dispatcher when isLand is true.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwshdld");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向下滑动调节亮度
    public static void onLongyuanSlippingDown() {
        Map<String, String> values = new HashMap<>();
        // Portrait brightness-down helper.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwxhdld");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向下滑动调节亮度
    public static void onLongyuanSlippingDownLand() {
        Map<String, String> values = new HashMap<>();
        // Landscape brightness-down helper.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwxhdld");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向上滑动调节音量大
    public static void onLongyuanSlippingUpVol() {
        Map<String, String> values = new HashMap<>();
        // Portrait volume-up helper, reached from onStatisticSlipScreenUpVolumeVideoPlay.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwshdyl");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向上滑动调节音量大
    public static void onLongyuanSlippingUpVolLand() {
        Map<String, String> values = new HashMap<>();
        // Landscape volume-up helper.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwshdyl");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏向下滑动调节音量大小
    public static void onLongyuanSlippingDownVol() {
        Map<String, String> values = new HashMap<>();
        // Portrait volume-down helper.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bofangqi1");
        values.put("rseat", "half_ply_pmwxhdyl");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏向下滑动调节音量大小
    public static void onLongyuanSlippingDownVolLand() {
        Map<String, String> values = new HashMap<>();
        // Landscape volume-down helper.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bofangqi2");
        values.put("rseat", "full_ply_pmwxhdyl");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏控制栏播放与暂停按钮
    public static void onLongyuanLandPauseOrPlayClick() {
        Map<String, String> values = new HashMap<>();
        // Same delay and batch entries as the slip helpers, on the full-screen control block.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bokonglan2");
        values.put("rseat", "full_ply_bfzt");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏拖动进度条快进
    public static void onLongyuanDragProgressRight() {
        Map<String, String> values = new HashMap<>();
        // Sets delay but no batch entry, unlike the slip helpers. Called from
        // onLongyuanDragSeekBarForwardVideoPlay in portrait.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bokonglan1");
        values.put("rseat", "half_ply_wqtd");
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏拖动进度条快进
    public static void onLongyuanLandDragProgressRight() {
        Map<String, String> values = new HashMap<>();
        // Landscape counterpart of the drag helper above, also without batch.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bokonglan2");
        values.put("rseat", "full_ply_wqtd");
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏切换横竖屏
    public static void onLongyuanChangetoLand() {
        Map<String, String> values = new HashMap<>();
        // Half-play page with block bokonglan1 and delay 10, with no batch.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "bokonglan1");
        values.put("rseat", "half_ply_qpan");
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //码流选择TIP点关闭
    public static void onLongyuanClickRateTipClose(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // Page picked by isLand. The same shut_down rseat is used by the dolby, subtitle and
        // language close methods.
        values.put("t", "20");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY :LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "maliu_bottom_layer");
        values.put("rseat", "shut_down");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //更多按钮曝光
    public static void onLongyuanLandMoreShow() {
        Map<String, String> values = new HashMap<>();
        // t=21 on block more2, the block the more-panel settings methods below report under.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "more2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //多音轨选择卡片曝光
    public static void onLongyuanLandAudioTrackUiShow() {
        Map<String, String> values = new HashMap<>();
        // Adds stime. Block dygcard matches onLongyuanLandPlayerAudioTrackClick.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "dygcard");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //分集播放弹窗曝光
    public static void onLongyuanLandEpisodeShow() {
        Map<String, String> values = new HashMap<>();
        // t=21 with block xj12.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "xj12");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //码率选择弹窗曝光
    public static void onLongyuanLandBitstreamUiShow() {
        Map<String, String> values = new HashMap<>();
        // Block ml2 is the same block the individual bitrate choice methods use for their clicks.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "ml2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //码率面板HDR曝光
    public static void onStatisticLandRatePanelHdrShow() {
        Map<String, String> values = new HashMap<>();
        // Block full_ply_hdr matches onStatisticOpenOrCloseHdr. This exposure event adds delay 10.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "full_ply_hdr");
        values.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏播放中的更多选项点击
    public static void onLongyuanClickLandMore() {
        Map<String, String> values = new HashMap<>();
        // Same delay and batch entries as the other full-screen control-bar clicks.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_more");
        values.put("block", "bokonglan2");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //全屏锁屏按钮点击
    public static void onLongyuanLockButtonClick() {
        Map<String, String> values = new HashMap<>();
        // Full-screen control-bar click with delay 10 and batch 1.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_sdan");
        values.put("block", "bokonglan2");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //播放页面点击下一集按钮
    public static void onLongyuanNextButtonClick() {
        Map<String, String> values = new HashMap<>();
        // Always reports the full-play page, with delay and batch.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_djxyj");
        values.put("block", "bokonglan2");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击连播tip右侧按钮
    public static void onLongyuanNextTipButtonClick(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // Page picked by isLand. Block lianbo_bottom_layer ties it to the two tip exposure methods
        // above.
        values.put("t", "20");
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY :LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("rseat", "play_now");
        values.put("block", "lianbo_bottom_layer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器画质按钮
    public static void onLongyuanRateButtonClick() {
        Map<String, String> values = new HashMap<>();
        // Control-bar click with delay and batch, on block bokonglan2.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_qingxidu");
        values.put("block", "bokonglan2");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器分集入口按钮
    public static void onLongyuanLandEpisodeButtonClick() {
        Map<String, String> values = new HashMap<>();
        // Same control-bar layout as the rate button above, with the episode entry rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_xuanjirukou");
        values.put("block", "bokonglan2");
        values.put("delay", "10");
        values.put("batch", "1");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器画幅填屏缩放按键
    public static void onLongyuanLandSettingPlayerSizeFullClick() {
        Map<String, String> values = new HashMap<>();
        // The four picture-size methods share stime, bstp=0 and a random rn from 0 to 999999 on
        // block more2, and differ only in rseat.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_manp");
        values.put("block", "more2");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器画幅100%缩放按键
    public static void onLongyuanLandSettingPlayerSize100Click() {
        Map<String, String> values = new HashMap<>();
        // Same fields as the fill-screen method, with the 100 percent rseat.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_yibai");
        values.put("block", "more2");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器画幅75%缩放按键
    public static void onLongyuanLandSettingPlayerSize75Click() {
        Map<String, String> values = new HashMap<>();
        // Same fields, with the 75 percent rseat.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_qishiwu");
        values.put("block", "more2");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击全屏播放器画幅50%缩放按键
    public static void onLongyuanLandSettingPlayerSize50Click() {
        Map<String, String> values = new HashMap<>();
        // Same fields, with the 50 percent rseat.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_wushi");
        values.put("block", "more2");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击更多界面的跳过片头片尾
    public static void onLongyuanLandSettingPlayerJumpClick() {
        Map<String, String> values = new HashMap<>();
        // String.valueOf on the millisecond time gives the same text as the plus-empty-string form
        // used elsewhere for stime.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_tgptw");
        values.put("block", "more2");
        values.put("stime", String.valueOf(System.currentTimeMillis()));
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击更多界面的多语音字幕入口
    public static void onLongyuanLandSettingPlayerSubtitleClick() {
        Map<String, String> values = new HashMap<>();
        // Reuses rseat QP_djdzm from onStatisticClickChangeSubtitle, but under block more2 instead
        // of dzmcard.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "QP_djdzm");
        values.put("block", "more2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击多音轨卡片
    public static void onLongyuanLandPlayerAudioTrackClick() {
        Map<String, String> values = new HashMap<>();
        // Block dygcard matches the card exposure from onLongyuanLandAudioTrackUiShow.
        values.put("stime", System.currentTimeMillis() + "");
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "QP_djdyg");
        values.put("block", "dygcard");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //点击缓存界面的杜比入口
    public static void onLongyuanLandDownloadPlayerClickDolby(boolean isOpen) {
        Map<String, String> values = new HashMap<>();
        // isOpen picks which of two rseat strings is sent, and block stays fixed.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        if (isOpen) {
            values.put("rseat", "p_click_dolby_on");
        } else {
            values.put("rseat", "p_click_dolby_off");
        }
        values.put("block", "p_download_dolby");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanLandDownloadPlayerShowDolby(boolean isOpen) {
        // Here isOpen picks the block instead, and no rseat is set.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        if (isOpen) {
            values.put("block", "p_download_dolby_on");
        } else {
            values.put("block", "p_download_dolby_off");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 点击横屏截图录屏入口
     */
    public static void onStatisticFirstCaptureVideoCircleIconClick() {
        Map<String, String> values = new HashMap<>();
        // Block bofangqi2 on the full-play page. The other capture entry methods use the same
        // block.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "JP-pd2");
        values.put("block", "bofangqi2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 横屏播放页>投票
     *
     * @param aid
     * @param qpid
     * @param cid
     */
    public static void onStatisticLandVoteIconClick(String aid, String qpid, String cid) {
        Map<String, String> values = new HashMap<>();
        // aid, qpid and cid are copied as given, so nulls are stored as null entries.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "full_ply_vote");
        values.put("block", "bokonglan2");
        values.put("aid", aid);
        values.put("qpid", qpid);
        values.put("cid", cid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 全屏控制层点击截图btn
     */
    public static void onStatisticCaptureIconClick() {
        Map<String, String> values = new HashMap<>();
        // Same page and block as the capture circle icon, with a different rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "JP-jietu");
        values.put("block", "bofangqi2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 点击分享截图btn
     *
     * @param rseat 分享渠道
     * @param rpage
     * @param block
     */
    public static void onStatisticShareCaptureClick(String rseat, String rpage, String block) {
        Map<String, String> values = new HashMap<>();
        // Page, block and rseat all come from the caller, plus stime, bstp=0 and a random rn.
        values.put("t", "20");
        values.put("rpage", rpage);
        values.put("rseat", rseat);
        values.put("block", block);
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 截图页面曝光
     */
    public static void onStatisticCaptureViewShow() {
        Map<String, String> values = new HashMap<>();
        // t=22 with the literal page jietu and no block.
        values.put("t", "22");
        values.put("rpage", "jietu");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 在截图页面点击卡片关闭btn
     */
    public static void onStatisticCaptureViewClickCancel() {
        Map<String, String> values = new HashMap<>();
        // Same page as the view exposure above, with block JP.
        values.put("t", "20");
        values.put("rpage", "jietu");
        values.put("rseat", "JP-done");
        values.put("block", "JP");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 倒计时点击退出按钮
     */
    public static void onStatisticCaptureCountTimeCloseClick() {
        Map<String, String> values = new HashMap<>();
        // Full-play page with block bofangqi2 and a done rseat suffixed 1.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "JP-done1");
        values.put("block", "bofangqi2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏预览页关闭点击
     */
    public static void onStatisticCapturePreViewVideoCloseClick() {
        Map<String, String> values = new HashMap<>();
        // Literal page luping with block JP-shipin. Adds stime, bstp and a random rn.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "JP-done");
        values.put("block", "JP-shipin");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏停止按钮点击
     */
    public static void onStatisticCaptureVideoClickStopButton() {
        Map<String, String> values = new HashMap<>();
        // Full-play page with stime, bstp=0 and rn, like the preview close method.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "JP_over");
        values.put("block", "bofangqi2");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 在视频输入栏点击
     */
    public static void onStatisticCaptureVideoEditTitleClick() {
        Map<String, String> values = new HashMap<>();
        // The title edit methods from here share page luping and block JP-shipin and differ only
        // in rseat.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("block", "JP-shipin");
        values.put("rseat", "title");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 点击发布
     */
    public static void onStatisticCaptureVideoEditTitleSubmit() {
        Map<String, String> values = new HashMap<>();
        // Title edit family, with the submit rseat.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("block", "JP-shipin");
        values.put("rseat", "title_submit");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 发布成功
     */
    public static void onStatisticCaptureVideoEditTitleSubmitSuccess() {
        Map<String, String> values = new HashMap<>();
        // Title edit family, with the submit-success rseat.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("block", "JP-shipin");
        values.put("rseat", "submit_success");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 点击取消
     */
    public static void onStatisticCaptureVideoEditTitleCancel() {
        Map<String, String> values = new HashMap<>();
        // Title edit family, with the cancel rseat.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("block", "JP-shipin");
        values.put("rseat", "title_cancel");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 点击继续编辑
     */
    public static void onStatisticCaptureVideoEditTitleContinue() {
        Map<String, String> values = new HashMap<>();
        // Title edit family, with the continue rseat.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("block", "JP-shipin");
        values.put("rseat", "title_continue");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 结果页面曝光
     */
    public static void onStatisticCaptureVideoResultPageShow() {
        Map<String, String> values = new HashMap<>();
        // t=22 with page luping and no block.
        values.put("t", "22");
        values.put("rpage", "luping");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 已登录用户得积分提示曝光
     */
    public static void onStatisticCaptureVideoHasLoginUserToGetScoreTipShow() {
        Map<String, String> values = new HashMap<>();
        // t=21 on page luping. The not-logged-in variant below differs only in block.
        values.put("t", "21");
        values.put("rpage", "luping");
        values.put("block", "task_login");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 未登录用户得积分提示曝光
     */
    public static void onStatisticCaptureVideoNotLoginUserToGetScoreTipShow() {
        Map<String, String> values = new HashMap<>();
        // Same as the logged-in tip with block task.
        values.put("t", "21");
        values.put("rpage", "luping");
        values.put("block", "task");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 试看统计
     * @param trysee 放入 fc 字段
     */
    public static void onStatisticTrysee(String trysee) {
        Map<String, String> values = new HashMap<>();
        // Only t, rpage and fc are sent, with no block or rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("fc", trysee);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    public static void onStatisticNetDataSizeShow(boolean EISecondTime, boolean isLand) {//4G流量提醒消耗流量曝光

        // EISecondTime picks block lltx-2 over lltx. rpage is a literal string picked by isLand.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        if (EISecondTime) {
            values.put("block", "lltx-2");
        } else {
            values.put("block", "lltx");
        }
        if (isLand) {
            values.put("rpage", "full_ply");
        } else {
            values.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticNetDataSizeClickPlay(boolean isLand) {//4G流量提醒点击继续播放
        // Always uses block lltx, even when the exposure used lltx-2.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("block", "lltx");
        values.put("rseat", "jxbf");
        if (isLand) {
            values.put("rpage", "full_ply");
        } else {
            values.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onLongyuanFlowOrderShow(boolean isLand, String block) {
        // Block comes from the caller. rpage is a literal picked by isLand.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("block", block);
        if (isLand) {
            values.put("rpage", "full_ply");
        } else {
            values.put("rpage", "half_ply");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    public static void onstatisticOnlyYouLayerShowPingback(String qpid) {
        // t=21 with block zkTA_layer. The item click method below also uses this block.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "zkTA_layer");
        values.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onstatisticOnlyYouBtnClickPingback(String qpid) {
        // Block zkTA_button is shared with the icon click below, and only rseat differs.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "zkTA_rk");
        values.put("block", "zkTA_button");
        values.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onstatisticOnlyYouIconClickPingback(String qpid) {
        // Same block as the button click, with the picture rseat.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "zkTA_idolPic");
        values.put("block", "zkTA_button");
        values.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onstatisticOnlyYouLayerItemClickPingback(String qpid, String rseat) {
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        // Concatenating with an empty string turns a null rseat into the text null.
        values.put("rseat", rseat + "");//点击的哪个item
        values.put("block", "zkTA_layer");
        values.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }


    /**
     * 竖屏PK卡片点击
     */
    public static void onStatisticPortraitClickPKCard(String feedId) {
        // Half-play page with a fixed rseat. The only optional field is feedid.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);

        values.put("rseat", "click_fedvot");
        // TextUtils.isEmpty is true for null or an empty string, so in either case the feedid key
        // is left out.
        if (!TextUtils.isEmpty(feedId)) {
            values.put("feedid", feedId);
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 动画提示点击
     */
    public static void onStatisticClickAnimationTips() {
        Map<String, String> values = new HashMap<>();
        // Block dhwdl is shared with the close click and the exposure method below.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);

        values.put("rseat", "dhwdl_qp");

        values.put("block", "dhwdl");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 动画提示关闭点击
     */
    public static void onStatisticClickAnimationTipsClose() {
        Map<String, String> values = new HashMap<>();
        // Same block as the tip click, with the close rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);

        values.put("rseat", "dhwdl_close");

        values.put("block", "dhwdl");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 横屏播放页免流量点击对应打点
     */
    public static void onStatisticsClickFreeNetDataFullPlay(int pos) {
        // A single t=20 event with rseat full_data, sent through the Alt helper.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY, null, null, "full_data", pos);
    }

    /**
     * 全局分享
     * 分享礼物取消
     */
    public static void onStatisticsClickPortraitSharePopupWindowClose() {
        Map<String, String> values = new HashMap<>();
        // The three share-gift methods use block share_gift on the half-play page. Close and get
        // differ in rseat, and the show method has none.
        values.put("block", "share_gift");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("rseat", "share_gift_close");
        values.put("t", "20");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 动画提示曝光
     *
     * @param aid
     * @param qpid
     * @param c1
     */
    public static void onStatisticAnimationTipsShow(String aid, String qpid, int c1) {
        Map<String, String> values = new HashMap<>();
        // c1 is an int here and becomes decimal text, so 3 is sent as 3. qpid and aid are copied
        // as given.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "dhwdl");
        values.put("c1", c1 + "");
        values.put("qpid", qpid);
        values.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 全局分享
     * 分享礼物领取
     */
    public static void onStatisticsClickPortraitSharePopupWindowGet() {
        Map<String, String> values = new HashMap<>();
        // Same block and page as the close click, with the get rseat.
        values.put("block", "share_gift");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("rseat", "share_gift_get");
        values.put("t", "20");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 全局分享
     * 分享礼物曝光
     */

    public static void onStatisticsShowPortraitSharePopupWindow() {
        Map<String, String> values = new HashMap<>();
        // t=21 with no rseat.
        values.put("block", "share_gift");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("t", "21");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onStatisticsShowABLogic(boolean isLand, String fv) {
        Map<String, String> values = new HashMap<>();
        // fv goes under the key test. block follows the same isLand choice as rpage.
        values.put("test", fv);
        values.put("rpage", isLand ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("t", "21");
        values.put("block", isLand ? "full_ply_vip_bfqfc" : "half_ply_vip_bfqfc");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * 录屏按钮点击
     *
     * @param unable 录屏不可用
     */
    public static void onStatisticCaptureVideoClick(boolean unable) {
        Map<String, String> values = new HashMap<>();
        // unable picks the -unable rseat. Block and page stay the same either way.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        if (unable) {
            values.put("rseat", "JP-pd-unable");
        } else {
            values.put("rseat", "JP-pd");
        }
        values.put("block", "bofangqi2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏登录弹窗点击登录
     */
    public static void onStatisticCaptureVideoClickLoginOK() {
        Map<String, String> values = new HashMap<>();
        // Page luping with block denglu. Adds stime, bstp=0 and a random rn.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "login");
        values.put("block", "denglu");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏登录弹窗点击关闭
     */
    public static void onStatisticCaptureVideoClickLoginCancel() {
        Map<String, String> values = new HashMap<>();
        // Same block as the login click, with rseat close.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "close");
        values.put("block", "denglu");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏完成按钮点击
     */
    public static void onStatisticCaptureVideoFinishButtonClick() {
        Map<String, String> values = new HashMap<>();
        // Page luping, block JP-shipin and rseat check, with the same stime, bstp and rn entries.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "check");
        values.put("block", "JP-shipin");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏视频创建成功
     */
    public static void onStatisticCaptureVideoCreatSuccess() {
        Map<String, String> values = new HashMap<>();
        // Reports under block error even for this success case. The rseat carries the result code
        // suffix 0.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "create_0");
        values.put("block", "error");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * 录屏视频查询失败
     */
    public static void onStatisticCaptureVideoQueryFail() {
        Map<String, String> values = new HashMap<>();
        // Block error, with rseat suffix -1.
        values.put("t", "20");
        values.put("rpage", "luping");
        values.put("rseat", "query_-1");
        values.put("block", "error");
        values.put("stime", System.currentTimeMillis() + "");
        values.put("bstp", "0");
        values.put("rn", new Random().nextInt(1000000) + "");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //横屏评分入口曝光
    public static void onShowLandMovieRatingEntrance(String session, String aid, String qpid, String block) {
        Map<String, String> values = new HashMap<>();
        // Block comes from the caller, and session goes under c1.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", block);
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //横屏评分提交
    public static void onClickLandMovieRatingSubmit(String rseat, String block, int rate, String session, String qpid, String aid) {
        Map<String, String> values = new HashMap<>();
        // A new formatter is built per call with pattern year-month-day hour:minute:second, using
        // the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", block);
        values.put("rseat", rseat);
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        // rate is sent as decimal text, so 8 becomes 8.
        values.put("r_rate", String.valueOf(rate));
        // Formats the current time, giving a 19-character text in the pattern above.
        values.put("r_datetime", format.format(new Date()));
        // bstp is 3 here, while most methods in this class use 0 or leave it unset.
        values.put("bstp", "3");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //横屏评分关闭
    public static void onClickLandMovieRatingClose(String block) {
        Map<String, String> values = new HashMap<>();
        // Block from the caller, with a fixed close rseat.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", block);
        values.put("rseat", "close_full_score");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //横屏评分图标点击
    public static void onClickLandMovieScoreIcon() {
        Map<String, String> values = new HashMap<>();
        // Block bokonglan2 on the full-play page.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("block", "bokonglan2");
        values.put("rseat", "score_click");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏评分入口曝光
    public static void onShowMovieRatingEntrance() {
        Map<String, String> values = new HashMap<>();
        // t=21 with block score_show. The half-screen rating clicks below share this block.
        values.put("t", "21");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "score_show");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏评分入口点击，已评分时为再次评分
    public static void onClickMovieRatingEntrance(boolean isScored) {
        // isScored picks scoreagain, and otherwise score.
        String rseat = isScored ? "scoreagain" : "score";
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "score_show");
        values.put("rseat", rseat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏评分提交
    public static void onClickMovieRatingSubmit() {
        Map<String, String> values = new HashMap<>();
        // Same block as the entrance, with rseat submit.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "score_show");
        values.put("rseat", "submit");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //评分提交推荐
    public static void onClickMovieRatingSubmitRecommend(boolean isLand, int rate, String session, String aid, String qpid) {
        // Starts with half-play and submit1, then replaces both with full-play and submit2 when
        // isLand is true. For example, isLand=true and rate=8 sends rpage full-play, rseat submit2
        // and r_rate 8.
        String rpage = LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        String rseat = "submit1";
        if (isLand) {
            rpage = LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY;
            rseat = "submit2";
        }
        // Same per-call formatter and default locale as onClickLandMovieRatingSubmit.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", rpage);
        values.put("block", "score_show");
        values.put("rseat", rseat);
        values.put("c1", session);
        values.put("qpid", qpid);
        values.put("aid", aid);
        values.put("r_rate", String.valueOf(rate));
        values.put("r_datetime", format.format(new Date()));
        values.put("bstp", "3");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //半屏评分关闭
    public static void onClickMovieRatingClose() {
        Map<String, String> values = new HashMap<>();
        // Block score_show with rseat close.
        values.put("t", "20");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("block", "score_show");
        values.put("rseat", "close");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    //返回浮层曝光
    public static void onShowBackPopLayer(String rpage) {
        Map<String, String> values = new HashMap<>();
        // Goes to the LONGYUAN URL type with the caller's page and block hike_back.
        values.put("t", "21");
        values.put("rpage", rpage);
        values.put("block", "hike_back");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
    }

    //返回浮层点击
    public static void onClickBackPopLayer(String rpage) {
        Map<String, String> values = new HashMap<>();
        // Same URL type and block as the exposure above, with rseat hike_clk.
        values.put("rpage", rpage);
        values.put("t", "20");
        values.put("block", "hike_back");
        values.put("rseat", "hike_clk");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, values);
    }

    public static void onStatisticFcOrFv(String url) {
        // Both values start empty, so a missing key is still sent, as an empty string.
        String fv = "";
        String fc = "";
        // url must not be null, because contains is called on it directly.
        if (url.contains("fv=")) {
            // split takes a regular expression, but fv= has no special characters, so it splits on
            // the literal text. strings[1] is the text after the first occurrence.
            String[] strings = url.split("fv=");

            // split drops trailing empty strings, so a URL ending in fv= gives a single element
            // and fv stays empty.
            if (strings.length > 1) {
                // Cuts at the first ampersand. For a?fv=12&fc=ab, strings[1] is 12&fc=ab and fv
                // becomes 12.
                if (strings[1].contains("&")) {
                    fv = strings[1].split("&")[0];
                } else {
                    // With no ampersand, the rest of the URL is the value, so x?fv=7 gives 7.
                    fv = strings[1];
                }
            }
        }


        // Same steps for fc. For a?fv=12&fc=ab, strings[1] is ab, which has no ampersand, so fc is
        // ab.
        if (url.contains("fc=")) {
            String[] strings = url.split("fc=");

            if (strings.length > 1) {
                if (strings[1].contains("&")) {
                    fc = strings[1].split("&")[0];
                } else {
                    fc = strings[1];
                }
            }
        }

        // t=21 with a fixed block. The parsed values go under v_fv and v_fc, and there is no
        // rpage.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("block", "vip_ngtpbfq");
        values.put("v_fv", fv);
        values.put("v_fc", fc);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * //全屏播放弹层“语音”入口点击事件
     *
     * @param isAudioMode
     */
    public static void onStatisticFullPanelAudioIconClick(boolean isAudioMode) {
        Map<String, String> values = new HashMap<>();
        // isAudioMode picks the open or close rseat on block more2.
        values.put("t", "20");
        values.put("block", "more2");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        if (isAudioMode) {
            values.put("rseat", "audio_mode_opn");
        } else {
            values.put("rseat", "audio_mode_cls");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //竖屏播放页面工具栏语音入口点击事件
     *
     * @param isAudioMode
     */
    public static void onStatisticPortraitPanelAudioIconClick(boolean isAudioMode) {
        Map<String, String> values = new HashMap<>();
        // Portrait counterpart on block bofangqi1 with the half-play page.
        values.put("t", "20");
        values.put("block", "bofangqi1");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        if (isAudioMode) {
            values.put("rseat", "audio_mode_opn");
        } else {
            values.put("rseat", "audio_mode_cls");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //全屏播放页面语音模式面板回到视频模式点击事件
     */
    public static void onStatisticFullAudioPanelBackToVideoClick() {
        Map<String, String> values = new HashMap<>();
        // Block audio_mode with the close rseat on the full-play page.
        values.put("t", "20");
        values.put("block", "audio_mode");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        values.put("rseat", "audio_mode_cls");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //竖屏播放页面语音模式面板回到视频模式点击事件
     */
    public static void onStatisticPortraitAudioPanelBackToVideoClick() {
        Map<String, String> values = new HashMap<>();
        // Same fields as the full-screen back-to-video method, with the half-play page.
        values.put("t", "20");
        values.put("block", "audio_mode");
        values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        values.put("rseat", "audio_mode_cls");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式进入4g网络点击继续播放
     */
    public static void onStatisticAudioWifiToMobileContinuePlay(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // Page picked by isLand. Block audio_mode and the continue rseat are fixed.
        values.put("t", "20");
        values.put("block", "audio_mode");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("rseat", "audio_mode_continue");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * //音频模式，语音切视频模式加载曝光
     */
    public static void onStatisticAudioToVideoLoadingShow(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // The exposure methods from here to onStatisticSwitchToAudioShow share this layout, t=21
        // with c1, aid and tvid, and differ only in block.
        values.put("t", "21");
        values.put("block", "audio_mode_wait01");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，视频切语音模式加载曝光
     */
    public static void onStatisticVideoToAudioLoadingShow(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // Same layout as the audio-to-video loading method, with block audio_mode_wait02.
        values.put("t", "21");
        values.put("block", "audio_mode_wait02");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，如果不支持语音模式
     */
    public static void onStatisticVideoNotSupportToAudio(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // Same audio-mode exposure layout, with block audio_mode_exit.
        values.put("t", "21");
        values.put("block", "audio_mode_exit");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，播放失败
     */
    public static void onStatisticAudioPlayError(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // Same audio-mode exposure layout, with block audio_mode_error.
        values.put("t", "21");
        values.put("block", "audio_mode_error");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，弹出移动网络提示时
     */
    public static void onStatisticMobileToAudioTipShow(boolean isLand, String aid, String tvid, String session) {

        // Same audio-mode exposure layout, with block audio_mode_datatips.
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("block", "audio_mode_datatips");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * //音频模式，回到视频提示曝光
     */
    public static void onStatisticBackToVideoShow(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // Same audio-mode exposure layout, with block audio_mode_back.
        values.put("t", "21");
        values.put("block", "audio_mode_back");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，在视频区域弹出切换到语音模式提示
     */
    public static void onStatisticSwitchToAudioShow(boolean isLand, String aid, String tvid, String session) {
        Map<String, String> values = new HashMap<>();
        // Same audio-mode exposure layout, with the plain audio_mode block.
        values.put("t", "21");
        values.put("block", "audio_mode");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("c1", session);//会话id
        values.put("aid", aid);//专辑id
        values.put("tvid", tvid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    /**
     * //音频模式，音频模式播放页面点击
     */
    public static void onStatisticAudioModePanelClick(boolean isLand) {
        Map<String, String> values = new HashMap<>();
        // A t=20 click on block audio_mode with the blank-area rseat.
        values.put("t", "20");
        values.put("block", "audio_mode");
        if (isLand) {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            values.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        values.put("rseat", "audio_mode_blank");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);

    }

    public static void segmentVideoChangetoLand() {
        // Literal page detpd and block bofangqi.
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "detpd");
        values.put("block", "bofangqi");
        values.put("rseat", "fullbtn");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    public static void onSegmentVideoEndShow(boolean isLand, int pos) {
        // isLand picks between two literal page strings before the Alt helper is called with t=21
        // and an empty last string.
        String rpage = isLand ? "fullplaypd" : "detpd";
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(21, rpage, null, "bofangqi_over", "", pos);
    }

    public static void onSegmentVideoClick(int pos, String rpage, String block, String rseat) {
        // Forwards rpage, block and rseat in the same order as the cast forwarding methods.
        PlayerPingbackController.getInstance().sendLongyuanAltPingback(20, null, rpage, block, rseat, pos);
    }


    static void onCastBtnInVipMaskShow() {
        // Orientation is read from ScreenTool with the application context at call time instead of
        // from a parameter. The trigger string goes into block here but into rseat in the click
        // method below.
        String block = ScreenTool.isLandScape(QyContext.sAppContext) ? "cast_f_trigger" : "cast_h_trigger";
        Map<String, String> values = new HashMap<>();
        values.put("t", "21");
        values.put("rpage", "cast_buy");
        values.put("block", block);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    static void onCastBtnInVipMaskClick() {
        // Same orientation lookup, with the trigger string as rseat and no block.
        String rseat = ScreenTool.isLandScape(QyContext.sAppContext) ? "cast_f_trigger" : "cast_h_trigger";
        Map<String, String> values = new HashMap<>();
        values.put("t", "20");
        values.put("rpage", "cast_buy");
        values.put("rseat", rseat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, values);
    }

    /**
     * //1.竖屏礼包点击接口：
     * //有礼包
     * //2.中屏礼包点击接口
     */
    public static void onClickVipGiveIconPingback() {

        // Only t and rseat are set. These VIP gift methods send no rpage or block.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_Player_EnterClick");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏礼包曝光接口：
     * //有礼包
     * //2.中屏礼包曝光接口
     */
    public static void onShowVipGiveIconPingback() {

        // Block only, with delay 10.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_Player_EnterShow");
        params.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }


    /**
     * //1.竖屏礼包tab点击接口
     * //有礼包
     * //2.中屏礼包tab点击接口
     */
    public static void onClickVipGiveTabPingback() {

        // A click with only t and rseat, like the icon click.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_TabClick");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 1.竖屏tab曝光接口
     * 有礼包
     * 2.中屏tab曝光接口
     */
    public static void onShowVipGiveTabPingback() {
        // Block only, without the delay the icon exposure adds.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_PlayerLayer_TabShow");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }


    /**
     * //1.竖屏tab-提示-1/n/n曝光：
     */
    public static void onShowVipGiveTipsNoConsumePingback() {

        // Block only. The Need variant below differs by that suffix.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_PlayerLayer_AssetTab_Neednt");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * //1.竖屏tab-提示-消耗类型2曝光：
     */
    public static void onShowVipGiveTipsConsumePingback() {

        // Block only, with the Need suffix.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_PlayerLayer_AssetTab_Need");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }


    /**
     * //1.竖屏tab-点击-1/n/n点击打点：
     */
    public static void onClickVipGiveTipsNoConsumePingback() {

        // rseat only. The Need variant below differs by suffix.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_AssetTab_Neednt_More");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * //1.竖屏tab-点击-消耗类型打点：
     */
    public static void onClickVipGiveTipsConsumePingback() {

        // rseat only, with the Need_More suffix.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_AssetTab_Need_More");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 杜比提示曝光
     *
     * @param block
     */
    public static void onDolbyTipsShowPingback(String block, String aid, String qpid, String session) {
        // Block from the caller, with session under c1 and aid and qpid copied as given.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("block", block);
        params.put("c1", session);
        params.put("aid", aid);
        params.put("qpid", qpid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * 杜比提示点击
     *
     * @param block
     * @param rseat
     */
    public static void onDolbyTipsClickPingback(String block, String rseat) {
        // Block and rseat both from the caller on the full-play page.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("block", block);
        params.put("rseat", rseat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏礼包渠道点击接口：
     * -分享渠道点击
     * -点击按钮点击
     **/
    public static void onClickVipGiveQuDaoItemPingback(int quDaoIndex) {
        // quDaoIndex 0 to 3 maps to four rseat strings; for example, 2 gives the Neednt_Share1
        // string. Any other value, including negatives, leaves rseat unset, and the event is still
        // sent with only t=20.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        if (quDaoIndex == 0) {
            params.put("rseat", "812181_PlayerLayer_AssetTab_Neednt_Share");
        } else if (quDaoIndex == 1) {
            params.put("rseat", "812181_PlayerLayer_AssetTab_Need_Share");
        } else if (quDaoIndex == 2) {
            params.put("rseat", "812181_PlayerLayer_AssetTab_Neednt_Share1");
        } else if (quDaoIndex == 3) {
            params.put("rseat", "812181_PlayerLayer_AssetTab_Need_Share1");
        }

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏弹层登录点击接口-去权益页购买
     */
    public static void onClickVipGiveDialogBuyVipPingback() {
        // rseat only. Its prefix differs from most neighbours here.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_NoAsset_BuyVIP");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏弹层登录点击接口-登陆/继续观看
     */
    public static void onClickVipGiveDialogLoginOrBuyPingback() {

        // rseat only, for the login-or-continue button.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_Login_Continue");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏tab-优惠券分享曝光
     */
    public static void onShowVipGiveUsingCouponPingback() {

        // Block only, with the UseTicket name.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "901011_PlayerLayer_AssetTab_UseTicket");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * //1.竖屏tab-单视频分享曝光
     */
    public static void onShowVipGiveBuyVideoPingback() {
        // Block only, with the BuyTicket name.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "901011_PlayerLayer_AssetTab_BuyTicket");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * //1.竖屏弹层-无资产曝光
     */
    public static void onShowVipGiveNoSendTimesPingback() {
        // Block only. The close click for this layer is
        // onClickVipGiveNoSendTimesCancelBtnPingback.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_PlayerLayer_NoAsset");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * //1.竖屏弹层-登入曝光
     */
    public static void onShowVipGiveUnloginPingback() {
        // Block only, for the login layer.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_shareAssetPlayerLayer_Login");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏弹层-无资产 取消btn
     */
    public static void onClickVipGiveNoSendTimesCancelBtnPingback() {
        // rseat only, with the NoAsset_Close string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_NoAsset_Close");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏弹层-登录取消btn点击：
     */
    public static void onClickVipGiveUnloginCancelBtnPingback() {
        // rseat only, with the Login_Close string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_Login_Close");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * //1.竖屏close：
     */
    public static void onClickVipGiveCloseIconPingback() {
        // rseat only, with the AssetTab_Close string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "812181_PlayerLayer_AssetTab_Close");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * //1.竖屏tab-优惠券分享点击
     */
    public static void onClickVipGiveUsingCouponPingback() {
        // rseat only, the use click for the UseTicket exposure above.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_AssetTab_UseTicket_Use");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏tab-优惠券-1/n/n分享点击
     */
    public static void onClickVipGiveTipsUsingCouponPingback() {
        // rseat only, with the lowercase more suffix.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_AssetTab_UseTicket_more");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * //1.竖屏tab-优惠券-单视频分享点击
     */
    public static void onClickVipGiveTipsBuyVideoPingback() {
        // rseat only, with the BuyTicket_more string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_AssetTab_BuyTicket_more");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏tab-单视频分享点击
     */
    public static void onClickVipGiveBuyVideoPingback() {
        // rseat only, with the BuyTicket_Buy string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_AssetTab_BuyTicket_Buy");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


    /**
     * //1.竖屏tab-单视频-去用vip点击
     */
    public static void onClickVipGiveBuyVipPingback() {
        // rseat only, with the BuyTicket_BuyVIP string.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", "901011_PlayerLayer_AssetTab_BuyTicket_BuyVIP");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * //1.竖屏弹层-网络错误曝光
     */
    public static void onShowVipGiveNetworkErrorPingback() {

        // Block only, for the network error layer.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "812181_PlayerLayer_WorryLayer");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 点击
     * @param rseat 分享礼包：812181_SelectionPop_Click
     */
    public static void onShareLimitVipClickPingback(String rseat){
        // The rseat comes entirely from the caller, with no page or block.
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", rseat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 曝光
     * @param block 弹窗曝光：812181_SelectionPop_Pop
     */
    public static void onShareLimitVipShowPingback(String block){
        // The block comes entirely from the caller, with t=21.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", block);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * 竖屏顶部banner曝光
     */
    public static void onStatisticPortraitTopBannerShow() {

        // t=21 with block btl_ljbf on the half-play page.
        Map<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", "btl_ljbf");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 竖屏顶部banner点击播放
     */
    public static void onStatisticPortraitTopBannerPlayClick() {

        Map<String, String> params = new HashMap<>();
        // Same block as the banner exposure, with the play rseat.
        params.put("t", "20");
        params.put("block", "btl_ljbf");
        params.put("rseat", "btl_ljbfclick");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 竖屏顶部banner点击返回按钮
     */
    public static void onStatisticPortraitTopBannerBackClick() {

        Map<String, String> params = new HashMap<>();
        // Same block, with the back rseat that also appears in half_ply naming.
        params.put("t", "20");
        params.put("block", "btl_ljbf");
        params.put("rseat", "half_ply_fanhui");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式显示定时设置面板
     */
    public static void onStatisticAudioModeShowTimingPanelClick() {

        Map<String, String> params = new HashMap<>();
        // The audio-mode timer methods from here share block audio_mode on the half-play page and
        // differ only in rseat.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_on_num");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式定时设置关闭
     */
    public static void onStatisticAudioModeTimingCloseClick() {

        Map<String, String> params = new HashMap<>();
        // Audio-mode timer family, with the manual off rseat.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_timeoff_hand");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式定时设置播完当前视频
     */
    public static void onStatisticAudioModeTimingVideoCompleteClick() {

        Map<String, String> params = new HashMap<>();
        // Reuses the clock_over rseat of onStatisticTimerCloseVideoEnd, but under block
        // audio_mode.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_over");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式定时设置30分钟
     */
    public static void onStatisticAudioModeTiming30MinClick() {

        Map<String, String> params = new HashMap<>();
        // Reuses clock_30 from the full-screen timer, on a different page and block.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_30");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式定时设置60分钟
     */
    public static void onStatisticAudioModeTiming60MinClick() {

        Map<String, String> params = new HashMap<>();
        // Reuses clock_60, on the audio-mode page and block.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_60");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 音频模式定时设置90分钟
     */
    public static void onStatisticAudioModeTiming90MinClick() {

        Map<String, String> params = new HashMap<>();
        // Reuses clock_90, on the audio-mode page and block.
        params.put("t", "20");
        params.put("block", "audio_mode");
        params.put("rseat", "clock_90");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * 网络面板语音模式按钮点击
     */
    public static void onStatisticNetworkPanelClickAudioMode(boolean isLand) {

        Map<String, String> params = new HashMap<>();
        // Block lltx ties this to the network data prompt methods. Page is picked by isLand.
        params.put("t", "20");
        params.put("block", "lltx");
        params.put("rseat", "audio_mode_opn");
        if (isLand) {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);

    }

    /**
     * <pre>{@code
     * 离线相关toast曝光
     *}</pre>
     * @param block
     */
    public static void onOfflineToastShow(String block) {
        Map<String, String> params = new HashMap<>();
        // Block from the caller, with force_send set to true on the full-play page.
        params.put("t", "21");
        params.put("block", block);
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("force_send", "true");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * <pre>{@code
     * 下载入口弹窗曝光
     *}</pre>
     * @param openAdditionalInfo
     * @param additionalInfo
     * @param isLandscape
     */
    public static void onStatisticShowDownloadDialog(boolean openAdditionalInfo, CouponsData additionalInfo, boolean isLandscape) {
        Map<String, String> params = new HashMap<>();
        // Defaults come first: rn from 0 to 999999, bstp 0, stime in milliseconds, plus the
        // default block and rseat written below.
        params.put("rn", new Random().nextInt(1000000) + "");
        params.put("bstp", "0");
        params.put("stime", String.valueOf(System.currentTimeMillis()));
        params.put("t", "21");
        if (isLandscape) {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        params.put("block", "download_entrance");
        params.put("rseat", "download_entrance_vip");
        // The override applies only when all three hold: the flag is on, additionalInfo is not
        // null and its text is not empty. Because && short-circuits, getText is never called on a
        // null object.
        if (openAdditionalInfo && additionalInfo != null && !TextUtils.isEmpty(additionalInfo.getText())) {
            // put replaces the defaults written above, so the map still has one block and one
            // rseat. bstp changes from 0 to 56 and mcnt is added. With openAdditionalInfo false,
            // block stays download_entrance and bstp stays 0.
            params.put("block", CouponsUtils.getBlockValue(additionalInfo));
            params.put("rseat", CouponsUtils.getRseatValue(additionalInfo));
            params.put("bstp", "56");
            params.put("mcnt","qiyue_interact");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * <pre>{@code
     * 下载入口弹窗点击
     *}</pre>
     * @param openAdditionalInfo
     * @param additionalInfo
     * @param isLandscape
     */
    public static void onStatisticClickDownloadDialog(boolean openAdditionalInfo, CouponsData additionalInfo, boolean isLandscape) {
        Map<String, String> params = new HashMap<>();
        // Same construction and override rule as the show method, but with t=20.
        params.put("rn", new Random().nextInt(1000000) + "");
        params.put("bstp", "0");
        params.put("stime", String.valueOf(System.currentTimeMillis()));
        params.put("t", "20");
        if (isLandscape) {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        } else {
            params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        params.put("block", "download_entrance");
        params.put("rseat", "download_entrance_vip");
        // Same three-part check as the show method, so both events switch to the coupon values
        // under the same conditions.
        if (openAdditionalInfo && additionalInfo != null && !TextUtils.isEmpty(additionalInfo.getText())) {
            params.put("block", CouponsUtils.getBlockValue(additionalInfo));
            params.put("rseat", CouponsUtils.getRseatValue(additionalInfo));
            params.put("bstp", "56");
            params.put("mcnt","qiyue_interact");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }


}

/*
 * Turns ad UI actions in the player into pingbacks: each method fills a new parameter map and
 * passes it to the PlayerPingbackController singleton with URL type LONGYUAN_ALT. Methods that
 * take isFullScreen choose the full-play or half-play rpage and, unless coupon data supplies one,
 * block qtgg2 or qtgg1. The landscape and portrait show reports are fixed to full play and half
 * play respectively. Click reports send t=20 and show reports send t=21. The class holds no
 * fields, so calls need no order and share no state.
 */
package com.iqiyi.video.qyplayersdk.cupid.statistics;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;

/**
 * 播放器广告统计工具类实现
 */
public class GPhoneStatisticsTool implements IPlayerStatisticsTool {

    /**
     * 点击广告音量按钮
     */
    @Override
    public void onStatisticAdVolumeButtonClick(boolean isFullScreen, boolean isAdPlaying, int volume) {
        // Full screen pairs the full-play rpage with block qtgg2 and a full_ply_ rseat. The else
        // branch builds the same four keys with the half-play rpage, qtgg1 and a half_ply_ rseat.
        // The plain click methods below repeat this split and change only rseat.
        if (isFullScreen) {
            // HashMap gives no key order, so the parameters reach sendPingback in no fixed
            // sequence.
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            extraParams.put("rseat", "full_ply_ggjy");
            extraParams.put("block", "qtgg2");

            // For a full-screen tap the map sent is t=20, the full-play rpage value,
            // rseat=full_ply_ggjy and block=qtgg2.
            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            extraParams.put("rseat", "half_ply_ggjy");
            extraParams.put("block", "qtgg1");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

    /**
     * 点击广告内容
     */
    @Override
    public void onStatisticsClickAdContent(boolean isFullScreen, int reqIndex) {
        if (isFullScreen) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            // Only rseat tells this content click apart from the other clicks; t, rpage and block
            // are the same.
            extraParams.put("rseat", "full_ply_ggdjnr");
            extraParams.put("block", "qtgg2");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            extraParams.put("rseat", "half_ply_ggdjnr");
            extraParams.put("block", "qtgg1");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

    /**
     * 点击广告详情按钮
     */
    @Override
    public void onStatisticAdDetailButtonClick(boolean isFullScreen) {
        // Detail-button click; the full/half split matches the volume click.
        if (isFullScreen) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            extraParams.put("rseat", "full_ply_ggljxq");
            extraParams.put("block", "qtgg2");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            extraParams.put("rseat", "half_ply_ggljxq");
            extraParams.put("block", "qtgg1");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

    /**
     * 统计横投广告展示时长，回传delay为10
     */
    @Override
    public void onStatisticShowLandAd() {
        // Takes no screen flag: a landscape show is always reported against the full-play page and
        // block qtgg2, with no rseat.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("t", "21");
        extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        extraParams.put("block", "qtgg2");
        // delay is the constant string 10 on every call rather than a measured time.
        extraParams.put("delay", "10");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
    }

    /**
     * 统计竖投广告展示时长，回传delay为10
     *
     * @param c1            c1
     * @param tvId          qpid
     * @param albumId       aid
     */
    @Override
    public void onStatisticShowPortraitAd(String c1, String tvId, String albumId) {
        // Portrait shows go to the half-play page with block qtgg1 and add the content ids under
        // the keys c1, qpid (tvId) and aid (albumId).
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("t", "21");
        extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        extraParams.put("block", "qtgg1");
        // HashMap stores null values, so a null id is put as a null entry and handed to
        // sendPingback as is.
        extraParams.put("c1", c1);
        extraParams.put("qpid", tvId);
        extraParams.put("aid", albumId);
        extraParams.put("delay", "10");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
    }


    @Override
    public void onStatisticViewPointAdBuyClick() {

    }

    /**
     * 点击广告暂停/播放按钮
     */
    @Override
    public void onStatisticPlayPauseClick(boolean isFullScreen) {
        // Play/pause click, split by screen mode like the volume click.
        if (isFullScreen) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            extraParams.put("rseat", "full_ply_ggbfzt");
            extraParams.put("block", "qtgg2");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            extraParams.put("rseat", "half_ply_ggztbf");
            extraParams.put("block", "qtgg1");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

    /**
     * 点击广告跳过按钮
     */
    @Override
    public void onStatisticsClickSkip(boolean isFullScreen) {
        // Skip click; when its coupon data is null, the coupon skip report below sends exactly
        // this map.
        if (isFullScreen) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);
            extraParams.put("rseat", "full_ply_ggmgg");
            extraParams.put("block", "qtgg2");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);
            extraParams.put("rseat", "half_ply_ggmgg");
            extraParams.put("block", "qtgg1");

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }


    /**
     * 当优惠券正在展示的时候点击广告跳过按钮的统计
     * @param data              展示的优惠券数据
     * @param isFullScreen      是否是全屏状态的展示优惠券
     */
    @Override
    public void onStatisticsClickSkipWhenCouponsShow(CouponsData data, boolean isFullScreen) {
        // Coupon-aware skip click. With coupon data, rseat and block come from CouponsUtils and
        // the keys bstp=56 and mcnt=qiyue_interact are added, giving six entries. With null data,
        // the four-entry map equals onStatisticsClickSkip's for the same screen mode; full screen,
        // for example, gives t=20, the full-play rpage, rseat full_ply_ggmgg and block qtgg2.
        if (isFullScreen) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);

            // rseat and block each test data on its own, but the test is the same, so both come
            // from the coupon or both fall back.
            String rseat = data != null ? CouponsUtils.getRseatValue(data) : "full_ply_ggmgg";
            extraParams.put("rseat", rseat);

            String block = data != null ? CouponsUtils.getBlockValue(data) : "qtgg2";
            extraParams.put("block", block);


            // bstp and mcnt are added only with coupon data; otherwise they are left out entirely
            // rather than sent empty.
            if (data != null) {
                extraParams.put("bstp", "56");
                extraParams.put("mcnt", "qiyue_interact");
            }

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "20");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

            // Half-screen mirror of the branch above, with half_ply_ggmgg and qtgg1 as fallbacks.
            String rseat = data != null ? CouponsUtils.getRseatValue(data) : "half_ply_ggmgg";
            extraParams.put("rseat", rseat);

            String block = data != null ? CouponsUtils.getBlockValue(data) : "qtgg1";
            extraParams.put("block", block);

            if (data != null) {
                extraParams.put("bstp", "56");
                extraParams.put("mcnt", "qiyue_interact");
            }

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

    /**
     * 优惠券展示时的统计
     * @param data          展示的优惠券数据
     * @param isFullScreen  是否是全屏状态下的展示
     */
    @Override
    public void onStatisticsShowAdCoupons(CouponsData data, boolean isFullScreen) {
        // Show counterpart of the coupon skip report: the same fallbacks and extra keys, but with
        // t=21. With null data in half screen, for example, the map is t=21, the half-play rpage,
        // rseat half_ply_ggmgg and block qtgg1.
        if (isFullScreen) {   //全屏状态
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "21");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY);

            String rseat = data != null ? CouponsUtils.getRseatValue(data) : "full_ply_ggmgg";
            extraParams.put("rseat", rseat);

            String block = data != null ? CouponsUtils.getBlockValue(data) : "qtgg2";
            extraParams.put("block", block);

            if (data != null) {
                extraParams.put("bstp", "56");
                extraParams.put("mcnt", "qiyue_interact");
            }

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        } else {      //非全屏（半屏）状态
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("t", "21");
            extraParams.put("rpage", SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY);

            String rseat = data != null ? CouponsUtils.getRseatValue(data) : "half_ply_ggmgg";
            extraParams.put("rseat", rseat);

            String block = data != null ? CouponsUtils.getBlockValue(data) : "qtgg1";
            extraParams.put("block", block);

            if (data != null) {
                extraParams.put("bstp", "56");
                extraParams.put("mcnt", "qiyue_interact");
            }

            PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, extraParams);
        }
    }

}

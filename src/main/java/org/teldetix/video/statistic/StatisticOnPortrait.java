/*
 * Sends analytics pingbacks for player screen events. Each static method fixes the type, rpage,
 * rseat and block values for one UI event and hands them to the PlayerPingbackController
 * singleton. There are two ways to send. sendLongyuanPingback takes a numeric type code and
 * positional fields. sendPingback takes a HashMap of string fields plus a PingbackUrlType that
 * selects LONGYUAN, LONGYUAN_ALT or PAOPAO. The class keeps no state, and most map-based methods
 * build a fresh HashMap per call, so calls can come in any order; the two out-site methods instead
 * fill in a map that the caller owns.
 */
package org.teldetix.video.statistic;

import java.util.HashMap;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.teldetix.video.constants.VIDEO_TYPE;

/**
 * 类说明：竖屏统计类
 *
 * @Deprecated
 */

@Deprecated
class StatisticOnPortrait {

    /**
     * Sends type 20 on the half-play rpage with null aid and fourth argument. Only the fifth
     * argument "507013_2" separates it from onStatisticLikeVideo, so the two strings must stay
     * distinct for the events to be told apart.
     */
    public static void onStatisticDislikeVideo(int mes_time) {
        //用户不喜欢好点击
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "507013_2", mes_time);
    }

    /**
     * Counterpart of onStatisticDislikeVideo using "507013_1"; mes_time is forwarded unchanged as
     * the last argument.
     */
    public static void onStatisticLikeVideo(int mes_time) {
        //用户喜欢
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "507013_1", mes_time);
    }

    /**
     * rpage follows is_full_screen: true picks the full-play constant, false the half-play one.
     * The rseat depends only on video_type.
     */
    public static void onStatisticDownloadVideo(boolean is_full_screen, VIDEO_TYPE video_type, int mes_time) {
        //下载
        String rpage = is_full_screen ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        // Only SURROUND yields a non-null rseat. Any other type, including a null video_type,
        // gives null, and == compares identity, so null cannot throw here. For example, SURROUND
        // gives "BFQ-lx-zbsp" and null gives null.
        String rseat = (VIDEO_TYPE.SURROUND == video_type) ? "BFQ-lx-zbsp" : null;
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, rpage, null, rseat, mes_time);
    }

    /**
     * Pure pass-through with type fixed at 20. aid, rpage, qpid and the block string (sent in the
     * fifth position) all come from the caller.
     */
    public static void onStatisticEducationPackageBuyClick(String aid, String rpage, String qpid, String mes_block, int stime) {
        //教育特色播放器打点
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, aid, rpage, qpid, mes_block, stime);
    }

    /**
     * Same argument layout and type as onStatisticEducationPackageBuyClick, so only the caller's
     * values decide which event the receiver sees.
     */
    public static void onStatisticCardSeeMoreClick(String aid, String rpage, String qpid, String mes_block, int stime) {
        //专辑卡片 -点击查看全部
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, aid, rpage, qpid, mes_block, stime);
    }

    /**
     * Sends exactly the same arguments as onStatisticEpisodePanelScrollDragTag, so the receiving
     * side cannot tell these two calls apart.
     */
    public static void onStatisticPortraitEpisodeScrollDragTag(int mes_time) {
        //半屏分集列表拖动打标上报
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-xj-qjtz", mes_time);
    }

    /**
     * Differs from its neighbours: it uses type 21, and passes empty strings where others pass
     * null for aid and the fifth argument. bk sits in the fourth position, where other methods put
     * qpid or block.
     */
    public static void onStatisticEducationPanelShow(String rpage, String bk, int stime) {
        //教育面板曝光
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, "", rpage, bk, "", stime);
    }

    /**
     * Payload identical to onStatisticPortraitEpisodeScrollDragTag ("BFQ-xj-qjtz" on half play,
     * type 20).
     */
    public static void onStatisticEpisodePanelScrollDragTag(int mes_time) {
        //分集面板拖动打标上报
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-xj-qjtz", mes_time);
    }

    /**
     * Only the rseat "BFQ-xj-jstz" separates this user-scroll event from the drag events that
     * share the same rpage and type.
     */
    public static void onStatisticEpisodeUserScrollTag(int mes_time) {
        //用户分集列表滑动打标
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-xj-jstz", mes_time);
    }

    /**
     * Half-play type-20 event keyed by "BFQ-xj-qjdj". Everything else matches the other
     * episode-list methods.
     */
    public static void onStatisticEpisodeUserClickTagChange(int mes_time) {
        //用户选集点击打标
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-xj-qjdj", mes_time);
    }

    /**
     * Builds the same rpage and rseat as onStatisticDownloadVideo. For example, full screen with
     * SURROUND sends the full-play rpage with "BFQ-lx-zbsp", and half screen with any other type
     * sends the half-play rpage with a null rseat.
     */
    public static void onStatisticDownloadPanelVideo(boolean is_full_screen, VIDEO_TYPE video_type, int mes_time) {
        String rpage = is_full_screen ? LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY : LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY;
        String rseat = (VIDEO_TYPE.SURROUND == video_type) ? "BFQ-lx-zbsp" : null;
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, rpage, null, rseat, mes_time);
    }

    /**
     * Fixed half-play, type-20 pingback with the fifth argument "BFQ-xsbfl" named in the comment
     * below.
     */
    public static void onStatisticShowVVGraph(int mes_time) {
        //半屏vv打标   rseat:BFQ-xsbfl
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "BFQ-xsbfl", mes_time);
    }

    /**
     * Map-based send to the LONGYUAN url type rather than LONGYUAN_ALT. Every value is a string,
     * so the type goes in as "21". A null rpage is stored as a null value, which HashMap permits.
     */
    public static void onStatisticDownloadButtomShow(String rpage) {
        HashMap<String, String> mes_map = new HashMap();
        mes_map.put("t", "21");
        mes_map.put("block", "download_entrance");
        mes_map.put("rpage", rpage);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, mes_map);
    }

    public static void onLongyuanSlipUpOldProgramPanel(String block, boolean is_live, int mes_time) {
        // Live playback sends nothing, because the guard returns before any map is built.
        if (is_live) {
            return;
        }

        HashMap<String, String> mes_map = new HashMap();
        mes_map.put("t", "20");
        mes_map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        mes_map.put("rseat", "lyxj2_sh");
        // Appends "b" to the caller's block. For example, "P:0200020" becomes "P:0200020b", and a
        // null block becomes "nullb" through string concatenation.
        mes_map.put("block", block + "b");
        // stime is the wall-clock epoch milliseconds at call time, rendered as a decimal string
        // through concatenation with "".
        mes_map.put("stime", "" + System.currentTimeMillis());
        // Sent to LONGYUAN_ALT. The url type is part of what separates these events from the
        // LONGYUAN ones further down.
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mes_map);
    }

    /**
     * Same as onLongyuanSlipUpOldProgramPanel, including the live guard, the "b" suffix and stime.
     * Only the rseat "lyxj2_xh" differs.
     */
    public static void onLongyuanSlipDownOldProgramPanel(String block, boolean is_live, int mes_time) {
        if (is_live) {
            return;
        }

        HashMap<String, String> mes_map = new HashMap();
        mes_map.put("t", "20");
        mes_map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        mes_map.put("rseat", "lyxj2_xh");
        mes_map.put("block", block + "b");
        mes_map.put("stime", "" + System.currentTimeMillis());
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mes_map);
    }

    /**
     * Uses the fixed block "P:0200010b" and, unlike the old-program slip methods, adds no stime
     * entry.
     */
    public static void onLongyuanSlipLeftEpisodePanel(boolean is_live, int mes_time) {
        if (is_live) {
            return;
        }

        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "jjxj2_zh");
        map.put("block", "P:0200010b");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * One swipe produces two pingbacks. The first is a positional half-play call with rseat
     * "half_ply_xjxz". The second is a LONGYUAN_ALT map with the same rseat, block "P:0200010"
     * without the "b" suffix, and an stime entry.
     */
    public static void onLongyuanSlipLeftPortraitEpisode(boolean is_live, int mes_time) {
        if (is_live) {
            return;
        }

        //半屏播放-左滑打点
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, null, "half_ply_xjxz", mes_time);

        // Second pingback of the pair. Put order does not matter, since HashMap keeps no insertion
        // order.
        HashMap<String, String> map = new HashMap();
        map.put("stime", "" + System.currentTimeMillis());
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "half_ply_xjxz");
        map.put("block", "P:0200010");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Tab click on the episode panel. It shares the block "P:0200010b" with
     * onLongyuanSlipLeftEpisodePanel and likewise carries no stime.
     */
    public static void onLongyuanClickPanelEpisodeTab(boolean is_live, int mes_time) {
        if (is_live) {
            return;
        }

        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "jjxj2_tab_click");
        map.put("block", "P:0200010b");


        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Old-program tab click. Its fixed block "P:0200020b" equals what the slip methods produce for
     * a block of "P:0200020", and it adds stime as they do.
     */
    public static void onLongyuanClickPanelOldProgramTab(boolean is_live, int mes_time) {
        if (is_live) {
            return;
        }

        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "lyxj2_tab_click");
        map.put("block", "P:0200020b");
        map.put("stime", "" + System.currentTimeMillis());

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Delegates with no arguments, so the result is identical to calling
     * onLongyuanSlipUpRightLandscapeEpisodeNew directly.
     */
    public static void onLongyuanSlipUpRightLandscapeEpisode(int mes_time) {
        onLongyuanSlipUpRightLandscapeEpisodeNew();
    }

    /**
     * Full-play rpage with the shared block "xj12". There is no is_live check, so this pingback is
     * sent for live playback too.
     */
    public static void onLongyuanSlipUpRightLandscapeEpisodeNew() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("rseat", "full_ply_xjxshd");
        map.put("block", "xj12");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    public static void onLongyuanSlipDownRightLandscapeEpisode(int mes_time) {
        onLongyuanSlipDownRightLandscapeEpisodeNew();
    }

    /**
     * Mirror of the slip-up variant; the rseat "full_ply_xjxxhd" is the only difference.
     */
    public static void onLongyuanSlipDownRightLandscapeEpisodeNew() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("rseat", "full_ply_xjxxhd");
        map.put("block", "xj12");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Half-play rpage with the caller's rseat and block "xj12". A null rseat is stored as a null
     * value.
     */
    public static void onLongyuanSlipDownEpisodePanelNew(String rseat) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", rseat);
        map.put("block", "xj12");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Full-play episode-number tab click under block "xj12". It has no live guard.
     */
    public static void onLongyuanClickEpisodeNumberRightLandscapeEpisode(int mes_time) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("rseat", "full_ply_xjjishutab");
        map.put("block", "xj12");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Same fields as onLongyuanClickEpisodeNumberRightLandscapeEpisode except the rseat
     * "full_ply_xjfcbf".
     */
    public static void onLongyuanClickEpisodeNumber() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("rseat", "full_ply_xjfcbf");
        map.put("block", "xj12");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * After the live guard, sends two half-play pingbacks with the caller's block in the fourth
     * position. The first has the fixed rseat "half_ply_jctj", and the second has id as a decimal
     * string; for example, id 42 gives "42".
     */
    public static void onLongyuanClickPortraitLiveHotRecommendedItem(boolean is_live, String block, int id, int mes_time) {
        if (is_live) {
            return;
        }

        //热门推荐点击打点
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, "half_ply_jctj", mes_time);
        // Second pingback of the pair, identifying the item by its id.
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, "" + id, mes_time);
    }

    /**
     * Sends only the id-based pingback that onLongyuanClickPortraitLiveHotRecommendedItem sends
     * second; for example, id 7 gives "7".
     */
    public static void onLongyuanClickPortraitUgcLiveTaVideoItem(boolean is_live, String block, int id, int mes_time) {
        if (is_live) {
            return;
        }

        //作品点击打点
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, "" + id, mes_time);
    }

    /**
     * Unlike the click methods, live playback does not suppress this event; it only switches rpage
     * to "live_half_ply". The type here is "22".
     */
    public static void onLongyuanShowPortraitPage(boolean is_live) {
        HashMap<String, String> mMap = new HashMap();
        mMap.put("t", "22");
        if (is_live) {
            mMap.put("rpage", "live_half_ply");
        } else {
            mMap.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mMap);
    }

    /**
     * Full-screen counterpart: "live_full_ply" for live, the full-play constant otherwise.
     */
    public static void onLongyuanShowLandPage(boolean is_live) {
        HashMap<String, String> mMap = new HashMap();
        mMap.put("t", "22");
        if (is_live) {
            mMap.put("rpage", "live_full_ply");
        } else {
            mMap.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mMap);
    }

    /**
     * Type-21 map on the caller's rpage with a fixed block. aid, qpid and c1 are copied as given,
     * and nulls become null values.
     */
    public static void onLongyuanShowFeedCircle(String aid, String qpid, String c1,
                                                String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "O:0208000130");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Same layout as onLongyuanShowFeedCircle; only the block "O:0208000150" differs, and
     * onLongyuanClickNewTopicEntranceFeed reuses that block.
     */
    public static void onLongyuanShowTopicEntranceNew(String aid, String qpid, String c1,
                                                      String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "O:0208000150");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Same layout as onLongyuanShowFeedCircle, with block "O:0208000140".
     */
    public static void onLongyuanShowRelateCirle(String aid, String qpid, String c1,
                                                 String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "O:0208000140");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Same layout as onLongyuanShowFeedCircle, with block "O:0208010230".
     */
    public static void onLongyuanShowFeedDetailComment(String aid, String qpid, String c1,
                                                       String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "O:0208010230");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Same layout again, with the named block "paopao_detail_caozuolan" instead of a coded one.
     */
    public static void onLongyuanShowFeedDetailPublish(String aid, String qpid, String c1,
                                                       String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "paopao_detail_caozuolan");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * rpage is fixed to half play rather than taken from the caller, with block "P:0200120".
     */
    public static void onLongyuanShowComment(String aid, String qpid, String c1) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", "P:0200120");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Identical to onLongyuanShowComment except that the block carries the "b" suffix.
     */
    public static void onLongyuanShowCommentPanel(String aid, String qpid, String c1) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", "P:0200120b");
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Takes no arguments: c1, s1 and s2 are fixed strings, and the block is "half_paoevent".
     */
    public static void onLongyuanShowTopicEntranceFeed() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", "half_paoevent");
        map.put("c1", "8500");
        map.put("s1", "playpg1");
        map.put("s2", "playpg2");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    //点击评论列表上topic事件
    public static void onLongyuanClickTopicEntranceFeed() {
        // Mirrors onLongyuanShowTopicEntranceFeed, but with type "20" and "half_paoevent" stored
        // under the rseat key instead of block.
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "half_paoevent");
        map.put("c1", "8500");
        map.put("s1", "playpg1");
        map.put("s2", "playpg2");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    //点击圈子话题入口打点
    public static void onLongyuanClickNewTopicEntranceFeed(String aid, String qpid, String c1,
                                                           String rpage) {
        // Click counterpart of onLongyuanShowTopicEntranceNew: the same block "O:0208000150" and
        // caller values, with type "20" and an rseat.
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", rpage);
        map.put("rseat", "circle_topic_click");
        map.put("block", "O:0208000150");
        map.put("aid", aid);
        map.put("qpid", qpid);
        map.put("c1", c1);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * The single parameter s is used as the rpage. The map also carries a fixed "delay" entry.
     */
    public static void onLongyuanShowPublishCard(String s) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", s);
        map.put("block", "publish_paopao");
        map.put("delay", "10");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Type-21 half-play pingback with the caller's block in the fourth position and a null fifth
     * argument.
     */
    public static void onLongyuanVideoShowCard(String block, int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, null, mes_time);
    }

    /**
     * Fixed block "publish_paopao" and rseat "paoicon_click"; the block matches the one used by
     * onLongyuanShowPublishCard.
     */
    public static void onLongyuanClickPublishClick(int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "publish_paopao", "paoicon_click", mes_time);
    }

    /**
     * Block "card_paopao" with rseat "replymessage_click". It shares the block with
     * onLongyuanClickMetaEnterPaopao.
     */
    public static void onLongyuanClickFeedMsg(int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "card_paopao", "replymessage_click", mes_time);
    }

    /**
     * Block "card_paopao" with rseat "meta_click".
     */
    public static void onLongyuanClickMetaEnterPaopao(int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "card_paopao", "meta_click", mes_time);
    }

    /**
     * Block "detail_paopao" with rseat "shutwindow_click".
     */
    public static void onLongyuanClickFeedDetailFlayerClose(int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(20, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, "detail_paopao", "shutwindow_click", mes_time);
    }

    /**
     * Same body as OnLongyuanShowFeedSubjectCard and onLongyuanVideoShowCard, so only the caller's
     * block separates these events.
     */
    public static void OnLongyuanShowFeedShare(String block, int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, null, mes_time);
    }

    /**
     * Identical payload to OnLongyuanShowFeedShare; the caller's block decides the event.
     */
    public static void OnLongyuanShowFeedSubjectCard(String block, int mes_time) {
        PlayerPingbackController.getInstance().sendLongyuanPingback(21, null,
            LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY, block, null, mes_time);
    }

    /**
     * Goes to LONGYUAN, not LONGYUAN_ALT, under the caller's rpage with block "detail_paopao".
     */
    public static void onLongyuanPicPanelClick(String rpage) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", rpage);
        map.put("rseat", "picture_click2");
        map.put("block", "detail_paopao");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }


    /**
     * Half-play click with rseat "into_click" under the caller's block, sent to LONGYUAN.
     */
    public static void onLongyuanIntoCircleClick(String block) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "into_click");
        map.put("block", block);

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Carries no block entry at all, only the type, rpage and rseat "eventword_click".
     */
    public static void onLongyuanClickEventWords() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "eventword_click");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Sent to LONGYUAN with block "detail_paopao", the same block used by onLongyuanPicPanelClick.
     */
    public static void onLongyuanRefreshDetail() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("rseat", "refurbish"); // 刷新
        map.put("block", "detail_paopao");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Sent to the PAOPAO url type with a compound string as "t" and the fixed rpage "playh".
     * wallId is stored as given.
     */
    public static void onLongyuanClickDetailCircle(String wallId) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "505201_30");
        map.put("rpage", "playh");
        map.put("wallid", wallId);
        map.put("s1", "playpg1");
        map.put("s2", "playpg2");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.PAOPAO, map);
    }

    /**
     * Same map as onLongyuanClickDetailCircle apart from its own "t" value. The map holds only the
     * keys put here.
     */
    public static void onLongyuanClickVoiceClick(String sdkCtype, String wallId) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "505201_39");
        map.put("rpage", "playh");
        map.put("wallid", wallId);
        map.put("s1", "playpg1");
        map.put("s2", "playpg2");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.PAOPAO, map);
    }

    //全屏出现icon
    public static void onLongyuanShowLandPaopao() {
        // Full-play type-21 map to LONGYUAN with block "Paopao_icon".
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("block", "Paopao_icon");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    //点击发现气泡
    public static void onLongyuanLandPaopaoIconClick() {
        // Full-play click with rseat "paoicon_click", the same rseat onLongyuanClickPublishClick
        // sends on half play.
        HashMap<String, String> map = new HashMap();
        map.put("t", "20");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        map.put("rseat", "paoicon_click");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Overload taking the block and ids from the caller. The no-argument overload below fixes the
     * block to "kanpaopao" and sends no ids.
     */
    public static void onLongyuanDetailCircleShow(String aid, String qpid, String c1,
                                                  String block) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", block);
        map.put("c1", c1);
        map.put("qpid", qpid);
        map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * No-argument overload: half-play type-21 map with only the block "kanpaopao".
     */
    public static void onLongyuanDetailCircleShow() {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", "kanpaopao");

        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Half-play type-21 map carrying just the caller's block.
     */
    public static void onLongyuanVoiceCardShow(String block) {
        HashMap<String, String> map = new HashMap();
        map.put("t", "21");
        map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        map.put("block", block); //--语音信息卡片展示
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN, map);
    }

    /**
     * Appends "b" to the caller's block, as the slip methods do; for example, "P:0200120" becomes
     * "P:0200120b". It is sent to LONGYUAN_ALT.
     */
    public static void onLongyuanFoucusDetailShow(String block, String c1, String qpid,
                                                  String aid) {
        HashMap<String, String> mes_map = new HashMap();
        mes_map.put("t", "21");
        mes_map.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY);
        mes_map.put("block", block + "b");
        mes_map.put("c1", c1);
        mes_map.put("qpid", qpid);
        mes_map.put("aid", aid);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mes_map);
    }

    //出站播
    public static void onLongyuanNewPingbackOutSiteLandPlayShow(HashMap<String, String> mes_map) {
        // Only a non-null map gets its type set. put replaces any "t" the caller already stored,
        // and the caller sees the change because the same map object is forwarded.
        if (mes_map != null) {
            mes_map.put("t", "21");
        }
        // The map is forwarded exactly as received, including when it is null.
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mes_map);
    }

    public static void onLongyuanNewPingbackOutSiteLandPlayClick(HashMap<String, String> mes_map) {
        // Same rule as the show variant, but it writes "20"; whichever of the two methods runs
        // last decides the "t" left in a shared map.
        if (mes_map != null) {
            mes_map.put("t", "20");
        }
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, mes_map);
    }

}

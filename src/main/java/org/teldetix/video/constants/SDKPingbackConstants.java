/*
 * Holds the parameter names and values used to build pingback reports, and has no logic of its
 * own. KEY_* constants are parameter names. VALUE_* constants are grouped by name prefix (RSEAT,
 * BLOCK, RPAGE, TYPE), but nothing here ties a value to a key; the caller makes that pairing.
 * Every member is static and shared across the process, and all but two are final.
 */
package org.teldetix.video.constants;

/**
 * Only the static members are meant to be used; the implicit public constructor would produce an
 * instance with no state.
 */
public class SDKPingbackConstants {

    /** Pingback parameter keys **/
    public static final String KEY_BSTP ="bstp";
    public static final String KEY_STIME = "stime";
    public static final String KEY_T = "t";
    public static final String KEY_U = "u";
    public static final String KEY_P1 = "p1";
    public static final String KEY_P2="p2";
    public static final String KEY_ISVIDEO3="isvideo3";
    public static final String KEY_AID = "aid";
    public static final String KEY_TVID = "tvid";
    public static final String KEY_RPAGE = "rpage";
    public static final String KEY_RSEAT = "rseat";
    public static final String KEY_BLOCK = "block";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_FEED_ID = "feedid";
    public static final String KEY_RPT = "rpt";
    public static final String KEY_TEST = "test";
    public static final String KEY_QPID = "qpid";
    public static final String KEY_BATCH = "batch";
    public static final String KEY_MCNT = "mcnt";
    public static final String KEY_FORCE_SEND = "force_send";
    /**
     * The constant name and its string differ: the key emitted is "c1", so search for the string
     * as well as the name when tracing uses.
     */
    public static final String KEY_TCID = "c1";

    /** Pingback parameter values **/
    public static final String VALUE_CAST_BUTTON_HALF_AREA_SHOW = "cast_h_trigger";
    public static final String VALUE_CAST_BUTTON_FULL_AREA_SHOW = "cast_f_trigger";
    public static final String VALUE_CAST_CONTROL_HALF_PAGE_SHOW = "cast_h_control";
    public static final String VALUE_CAST_CONTROL_FULL_PAGE_SHOW = "cast_f_control";
    public static final String VALUE_CAST_VIP_EXIT_CLICK = "cast_quit";
    public static final String VALUE_CAST_VIP_CLICK_BUY_BTN = "cast_vip";
    public static final String VALUE_CAST_VIP_EXIT_BTN = "cast_n_quit";
    public static final String VALUE_CAST_BUY_VIDEO_BTN_CLICK = "cast_ticket";
    public static final String VALUE_CAST_USE_TICKET_BTN_CLICK = "cast_voucher";
    public static final String VALUE_BLOCK_NET_DATA_PLAY_TIPS = "lltx";
    public static final String VALUE_RSEAT_NET_DATA_PLAY_JXBF = "jxbf";
    public static final String VALUE_BLOCK_NET_DATA_PLAY_TIPS_TOAST = "lltx-2";
    public static final String VALUE_BLOCK_PLY_SCREEN = "ply_screen";
    public static final String VALUE_BLOCK_AUDIO_MODE = "audio_mode";
    public static final String VALUE_RSEAT_AUDIO_MODE_CLS = "audio_mode_cls";
    public static final String VALUE_RSEAT_AUDIO_MODE_BLANK = "audio_mode_blank";
    /**
     * Same string as VALUE_CAST_BUTTON_HALF_AREA_SHOW, and the next line matches
     * VALUE_CAST_BUTTON_FULL_AREA_SHOW. They are separate constants, so editing one leaves its
     * twin unchanged and the emitted values would then differ.
     */
    public static final String VALUE_RSEAT_QIMO_CAST_HALF = "cast_h_trigger";
    public static final String VALUE_RSEAT_QIMO_CAST_FULL = "cast_f_trigger";

    /**
     * Type codes are ints, unlike most values here. Each of the two negative codes has a string
     * form declared right after it, while 20, 21 and 22 have none.
     */
    public final static int VALUE_TYPE_OUTSITE_VV = -1;
    public final static String VALUE_TYPE_OUTSITE_VV_STR = "ex_site_vv";
    public final static int VALUE_TYPE_CLICK = 20;
    public final static int VALUE_TYPE_AREA_DISPLAY = 21;
    public final static int VALUE_TYPE_DISPLAY = 22;
    public final static int VALUE_TYPE_CAST_FAIL = -2;
    public final static String VALUE_TYPE_CAST_FAIL_STR = "2ndscreen_050909";

    /**
     * PAD_VALUE_RSEAT_HALF_PLY_FANHUI and VALUE_RSEAT_HALF_PLY_FANHUI hold the same string, so
     * either one produces identical output.
     */
    public static final String PAD_VALUE_BLOCK_BOFANGQI1 = "bofangqi1";
    public static final String PAD_VALUE_RSEAT_HALF_PLY_FANHUI = "half_ply_fanhui";
    public static final String VALUE_RSEAT_HALF_PLY_FANHUI = "half_ply_fanhui";
    public static final String VALUE_RSEAT_YSVIPDL = "bfq-ysvipdl";

    public static final String VALUE_BLOCK_BACK_POP_LAYER = "hike_back";

    public static final String VALUE_RSEAT_BFQ_DBPK = "skjs_db";
    public static final String VALUE_RSEAT_BFQ_DBQ = "skjs_dbq";
    public static final String VALUE_RSEAT_BFQ_QYDB = "skjs_vipff";

    public static final String VALUE_ABTEST_BUY_BLOCK_FULL = "full_ply_vip_bfqfc";
    public static final String VALUE_ABTEST_BUY_BLOCK_HALF = "half_ply_vip_bfqfc";

    public final static String FC = "fc";
    /**
     * Kept as a String rather than an int, so it can go wherever the other string values go
     * without conversion.
     */
    public final static String VALUE_DELAY_DEFAULT = "10";
    public static final String VALUE_V_FC = "v_fc";
    public static final String VALUE_V_FV = "v_fv";

    public static final String VALUE_BLOCK_DOLBY_BLOCK = "dolby_block";
    public static final String VALUE_RSEAT_DOLBY_ON_AUTO = "Dolby_on_auto";

    /**
     * 全屏添加的pingback
     */
    public static final String VALUE_RSEAT_PLY_BOOK = "ply_book";
    public static final String VALUE_RSEAT_PLY_UNBOOK = "ply_unbook";
    /**
     * The whole string, numeric prefix included, is the value; nothing in this class splits it
     * into parts.
     */
    public static final String VALUE_RSEAT_DANMAKU_REPORT = "608241_report";
    public static final String VALUE_RSEAT_DANMAKU_PRAISE = "608241_like";
    public static final String VALUE_RSEAT_WATCH_WITH_ANCHOR = "608241_zbpeikan_dmt";
    public static final String VALUE_RSEAT_BACK = "507013_18";
    public static final String VALUE_RSEAT_DY_QXDY = "507013_52";
    public static final String VALUE_BLOCK_LAND_MORE = "more2";

    public static final String VALUE_RPAGE_CAST_BUY = "cast_buy";

    public static final String VALUE_RSEAT_TIMER_OPEN = "clock_on_num";
    /**
     * Each timer length is its own constant, so a new duration needs a new entry.
     */
    public static final String VALUE_RSEAT_TIMER_MINITES_30 = "clock_30";
    public static final String VALUE_RSEAT_TIMER_MINITES_60 = "clock_60";
    public static final String VALUE_RSEAT_TIMER_MINITES_90 = "clock_90";
    public static final String VALUE_RSEAT_TIMER_EPISODE_END = "clock_over";
    public static final String VALUE_RSEAT_TIMER_CLOSE_HANDLE = "clock_timeoff_hand";

    public static final String VALUE_RSEAT_BFQ_PACKAGE_EDUCATION = "BFQ-dbgm";
    public static final String VALUE_RSEAT_BFQ_KTHJHY = "BFQ-kthjhy";
    public static final String VALUE_RSEAT_BFQ_5YGMBP = "BFQ-5ygmbp";

    public static final String VALUE_BLOCK_GG = "qtgg1";
    public static final String VALUE_BLOCK_QTGG_FULL_PLAY = "qtgg2";
    public static final String VALUE_RSEAT_FULL_PLY_GGDJNR = "full_ply_ggdjnr";
    public static final String VALUE_RSEAT_FULL_PLY_GGLJXQ = "full_ply_ggljxq";
    public static final String VALUE_RSEAT_FULL_PLY_GGMGG = "full_ply_ggmgg";
    public static final String VALUE_RSEAT_FULL_PLY_GGJY = "full_ply_ggjy";
    public static final String VALUE_RSEAT_HALF_PLY_GGDJNR = "half_ply_ggdjnr";
    public static final String VALUE_RSEAT_HALF_PLY_GGLJXQ = "half_ply_ggljxq";
    public static final String VALUE_RSEAT_HALF_PLY_GGMGG = "half_ply_ggmgg";
    public static final String VALUE_RSEAT_HALF_PLY_GGJY = "half_ply_ggjy";
    public static final String VALUE_RSEAT_HALF_PLY_GGZTBF = "half_ply_ggztbf";
    public static final String VALUE_RSEAT_FULL_PLY_PMWHHD = "full_ply_pmwhhd";
    public static final String VALUE_RSEAT_FULL_PLY_PMWQHD = "full_ply_pmwqhd";
    public static final String VALUE_RSEAT_FULL_PLY_PMWSHDYL = "full_ply_pmwshdyl";
    public static final String VALUE_RSEAT_FULL_PLY_PMWXHDYL = "full_ply_pmwxhdyl";
    public static final String VALUE_RSEAT_FULL_PLY_PMWSHDLD = "full_ply_pmwshdld";
    public static final String VALUE_RSEAT_FULL_PLY_PMWXHDLD = "full_ply_pmwxhdld";
    public static final String VALUE_RSEAT_FULL_PLY_GGBFZT = "full_ply_ggbfzt";
    public static final String VALUE_RSEAT_HALF_PLY_PMWSHDYL = "half_ply_pmwshdyl";
    public static final String VALUE_RSEAT_HALF_PLY_PMWXHDYL = "half_ply_pmwxhdyl";
    public static final String VALUE_RSEAT_HALF_PLY_PMWSHDLD = "half_ply_pmwshdld";
    public static final String VALUE_RSEAT_HALF_PLY_PMWXHDLD = "half_ply_pmwxhdld";

    public static final String VALUE_RSEAT_LHFPY_DY = "lhfpy_dy";

    public static final String VALUE_RSEAT_SHARELIMIT_VIP_DEVICE_A110006 = "A110006_coupon";
    public static final String VALUE_RSEAT_SHARELIMIT_VIP_DEVICE_A110004 = "A110004_devicecon";

    public static final String VALUE_QIYUE_INTERACT = "qiyue_interact";
    /**
     * Not final, unlike its neighbours: any code can reassign it at runtime, and every later
     * reader then sees the new value. VALUE_FINAL_RPAGE_FULL_PLY below starts with the same string
     * but can never change.
     */
    public static String VALUE_RPAGE_FULL_PLAY = "full_ply";
    /**
     * Also mutable; VALUE_FINAL_RPAGE_HALF_PLY is its fixed counterpart.
     */
    public static String VALUE_RPAGE_HALF_PLAY = "half_ply";

    /**
     * As static final String literals, these and the other final constants are inlined into the
     * classes that use them, so changing a string here takes effect only after those classes are
     * recompiled.
     */
    public static final String VALUE_FINAL_RPAGE_HALF_PLY = "half_ply";
    public static final String VALUE_FINAL_RPAGE_FULL_PLY = "full_ply";
    /**
     * Live pages use their own rpage strings rather than the half/full strings above.
     */
    public static final String VALUE_RPAGE_FULL_PLAY_LIVE = "live_full_ply";
    public static final String VALUE_RPAGE_HALF_PLAY_LIVE = "live_half_ply";
    public static final String VALUE_RPAGE_OUTSITE_PLAY = "tp_player_tabs";

    public static final String VALUE_RPAGE_PAOPAO_TAB = "paopao_tab";

}

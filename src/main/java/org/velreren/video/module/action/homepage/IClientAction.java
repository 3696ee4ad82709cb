/*
 * Declares a flat table of int request codes as public compile-time constants in a final class,
 * with no methods, no mutable state and no call order to keep. Every value is distinct within this
 * table, so code that branches on one of these ints can tell each code apart, and a new code must
 * take a number not yet used here. The numbers fall in two bands, 99 to 228 and 1000 to 1047. They
 * are declared in neither numeric nor band order. Because the constants are static final
 * primitives, Java copies their values into each class that reads them, so renumbering one takes
 * recompiling every user.
 */
package org.velreren.video.module.action.homepage;

/**
 * Final, so no subclass can add codes under this type; the implicit public constructor still
 * allows instances, which carry no state.
 */
public final class IClientAction {
    /**
     * 215 falls in the lower band; codes are grouped by topic rather than sorted, so check the
     * whole table before picking a number.
     */
    public static final int ACTION_BIND_QIMO_SERVICE = 215;
    /**
     * 1015 and 1016 are consecutive upper-band codes; 1014 and 1017, their numeric neighbours, are
     * declared near the end of the class.
     */
    public static final int ACTION_CHECK_NEW_VERSION_APP_UPDATE = 1015;
    public static final int ACTION_START_NEW_VERSION_APP_UPDATE = 1016;
    /**
     * 1012 and 1013 follow 1011, which is declared much further down.
     */
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION = 1012;
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION_POPUP = 1013;
    public static final int ACTION_DOWNLOAD_APP = 209;
    /**
     * 111 fills the gap between 110 and 112, which are declared further down.
     */
    public static final int ACTION_PLAYER_SEARCH_EPISODE_PLAY = 111;
    public static final int ACTION_SEND_PINGBACK_FOR_PLUGINOFFLINE = 1034;
    /**
     * 104 likewise sits between 103 and 105 in the commented block below.
     */
    public static final int ACTION_SET_GLOBAL_BUBBLE_CHAT_COMMENT_SWITCH = 104;

    /**
     * 208 and 210 share a name stem, and the _1 suffix only tells the constants apart; 209 between
     * them is taken by the download code above.
     */
    public static final int ACTION_REQUEST_INIT = 208;
    public static final int ACTION_REQUEST_INIT_1 = 210;
    public static final int ACTION_SET_SCREEN_ON = 202;
    public static final int ACTION_CLICK_HOMEKEY = 204;
    public static final int ACTION_IS_PLUGIN_PROCESS = 206;
    public static final int ACTION_JUMP_TO_WFINANCE = 207;
    /**
     * 216 follows 215 at the top of the class numerically; 217 to 220 appear much later.
     */
    public static final int ACTION_IS_RN_ENABLE = 216;

    /**
     * This group spans 183 to 195 plus 1025, again unsorted; 184, 187 and 194 from the same range
     * are declared in other groups.
     */
    public static final int ACTION_OPEN_CATEGORY_RECOMMEND_PAGE = 189;
    public static final int ACTION_RESET_PAOPAO_MESSAGE = 188;
    public static final int ACTION_SHOW_REDDOT_ON_MY_TAB_FROM_COLLECT = 195;
    public static final int ACTION_MYMAIN_DOWNLOAD_APP = 190;
    public static final int ACTION_MYMAIN_OPEN_MESSAGE = 191;
    public static final int ACTION_SERVICE_ORDER_CHANGE = 183;
    public static final int ACTION_REFRESH_MY_TAB_RED = 185;
    public static final int ACTION_SHOW_BILL_BOARDWEBVIEW = 186;
    public static final int ACTION_OBTAIN_VR_PLUGIN_SWITCH = 192;
    public static final int ACTION_JUMP_TO_VIDEO_HALL = 193;
    public static final int ACTION_OBTAIN_MOVIE_HALL_ENTRANCE_SWITCH = 1025;

    /**
     * 180 stands alone here, between the 183-and-up group above and 178 and 179 below.
     */
    public static final int ACTION_GET_APP_START_UP_TICKETS = 180;

    // 切换地区
    public static final int ACTION_SWITCH_REGION = 179;
    /**
     * 178 is the lowest of the run 178 to 180, which is split across these few lines.
     */
    public static final int ACTION_INIT_HOME_PAGE = 178;

    // 跳转到扫一扫
    public static final int ACTION_JUMP_TO_SCAN = 187;
    // 获取主Activity
    public static final int ACTION_GET_MAINACTIVITY = 99;
    // 获取DubiSkinInfo
    public static final int ACTION_GET_DUBI_SKIN_INFO = 100;
    // 显示离线缓存清理ui
    public static final int ACTION_SHOW_OFFLINE_CLEAN_UI = 101;
    // 通知global_bubble显示
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_SHOW = 102;
    // 通知global_bubble消失
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_HIDE = 103;
    // 开始监听流量
    public static final int ACTION_START_TRAFFIC_ALARM = 105;
    // 取消监听流量
    public static final int ACTION_CANCEL_TRAFFIC_ALARM = 106;
    // 初始化时间戳变化
    public static final int ACTION_INIT_TIMESTAMP_CHANGED = 107;
    // 初始化本地站点变化
    public static final int ACTION_INIT_LOCAL_SITE_CHANGED = 108;
    // 初始化时间戳与本地站点变化
    public static final int ACTION_INIT_TIMESTAMP_LOCAL_SITE_CHANGED = 109;
    // 展示或关闭打赏dialog
    public static final int ACTION_PLAYER_SHOW_OR_HIDE_REWARD_DIALOG = 110;
    // 电影票
    public static final int ACTION_PLAYER_MOVIE_TICKET = 112;
    /**
     * 114 is declared before 113, so declaration order does not follow value.
     */
    public static final int ACTION_PLAYER_TO_GAME_CENTER = 114;
    public static final int ACTION_PLAYER_TO_APPSTORE = 113;
    /**
     * 将应用退到后台
     */
    public static final int ACTION_PLAYER_KEEP_APP_TO_BACKGROUND = 115;

    // 插件相关的action
    public static final int ACTION_PLUGIN_NOTIFYAPPDOWNLOADSTATUS = 116;
    /**
     * 116 to 118 and then 120 to 157 run in order through the following lines; no constant in the
     * table has the value 119.
     */
    public static final int ACTION_PLUGIN_HANDLEWALLETRESULT = 117;
    public static final int ACTION_PLUGIN_HANDLELOGINDATASYNC = 118;

    public static final int ACTION_PLUGIN_LOGIN = 120;
    public static final int ACTION_PLUGIN_REGISTER = 121;
    public static final int ACTION_PLUGIN_LOGINANDBAIDUBIND = 122;
    public static final int ACTION_PLUGIN_LAUNCHUERINFOEDITOR = 123;

    public static final int ACTION_PLUGIN_LAUNCHSMSLOGIN = 124;
    public static final int ACTION_PLUGIN_GETCOMMONINFO = 125;
    public static final int ACTION_PLUGIN_GET_SWITCH_INFO = 126;
    public static final int ACTION_PLUGIN_GET_PLAY_SO_PATH = 127;
    public static final int ACTION_PLUGIN_UPDATEPLUGINPKGANDVERSION = 128;
    public static final int ACTION_PLUGIN_START_PAOPAO = 129;
    public static final int ACTION_PLUGIN_OPENPAYMENTPLATFORM = 130;
    public static final int ACTION_PLUGIN_ONPLUGINCALLBACK = 131;
    public static final int ACTION_PLUGIN_INITLOGIN_REQ = 132;

    public static final int ACTION_PLUGIN_ENTER_SETTING = 133;
    public static final int ACTION_PLUGIN_ENTER_DOWNLOADUI = 134;
    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_IPCBEAN = 135;
    public static final int ACTION_PLUGIN_ENTER_LOCAL_VIDEO = 136;
    public static final int ACTION_PLUGIN_ENTER_FEED_BACK = 137;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_REGISTER_BY_IPCBEAN = 138;
    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_LOGIN_BY_IPCBEAN = 139;
    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_PLUGINDELIVERDATA = 140;
    public static final int ACTION_PLUGIN_ENTER_PLAYER_FROM_PLUGIN = 141;
    public static final int ACTION_PLUGIN_PUT_PAY_RECORD = 142;
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO = 143;
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO_BY_DOWNLOAD_OBJECT = 144;
    public static final int ACTION_PLUGIN_CREATE_POP_WINDOW = 145;
    /**
     * 146 is deprecated in the same way and keeps its number.
     */
    @Deprecated
    public static final int ACTION_PLUGIN_CONTINUEINSTALLPLUGIN = 146;
    public static final int ACTION_PLUGIN_OPEN_FORUMPAGE = 147;
    public static final int ACTION_PLUGIN_OPEN_ACTIVE_PAGE = 148;
    public static final int ACTION_PLUGIN_POPINSTALLGAME = 149;
    public static final int ACTION_PLUGIN_OPEN_PLAYER_BY_AID = 150;
    public static final int ACTION_PLUGIN_APPDOWNLOADSTATUS_BY_JSON = 151;
    public static final int ACTION_PLUGIN_IS_SHOW_GAMECENTER = 152;
    public static final int ACTION_PLUGIN_GET_IPCDATA4APPSTORE = 153;
    /**
     * 154 to 157 continue the same sequence with PLAYER-prefixed names, so the prefix does not
     * mark a separate numeric range.
     */
    public static final int ACTION_PLAYER_DOWNLOAD_APP = 154;
    public static final int ACTION_PLAYER_JUMP_TO_OUTSITE_WEBVIEW = 155;
    public static final int ACTION_PLAYER_COMMON_DOWNLOAD = 156;
    public static final int ACTION_PLAYER_REWARD_RESULT_BOARDCAST_INNER = 157;


    // 下载相关action
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_ROUTER = 165;
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_TRANSFER = 166;
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_READER = 167;
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_COMIC = 168;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_VERSION = 169;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_RECORD = 170;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_COMIC_RECORD = 171;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_ROUTER_RECORD = 172;
    public static final int ACTION_DOWNLOAD_JUMP_TO_DOWNLOAD_ADD_ACTIVITY = 174;

    /**
     * 184 and 203 are not adjacent codes; each belongs to a different stretch of the lower band.
     */
    public static final int ACTION_MANUAL_UPDATE = 184;
    public static final int ACTION_AUTO_UPGRADE = 203;

    /**
     * 196, 194, 199, 222 and 220 are declared together but are spread across the lower band.
     */
    public static final int ACTION_QYREACT_START_BIZ = 196;
    public static final int ACTION_BACK_TO_MAINACTIVITY = 194;
    public static final int ACTION_SHOW_EXIT_POP = 199;
    public static final int ACTION_PRIORITY_POP_HANDLE_PAUSE = 222;
    public static final int ACTION_START_PLUGIN = 220;

    /**
     * 158 to 164 extend the 120 to 157 run, though they are declared here rather than after 157.
     */
    public static final int ACTION_DOWNLOAD_PLAY_VIDEO = 161;
    public static final int ACTION_DOWNLOAD_PLAY_LOCAL_VIDEO = 162;
    public static final int ACTION_DOWNLOAD_GET_PLAYER_VVSTAT = 160;
    public static final int ACTION_DOWNLOAD_GET_CONCURRENT_ERROR_INFO = 158;
    public static final int ACTION_DOWNLOAD_OPEN_COMMON_WEBVIEW = 159;
    public static final int ACTION_DOWNLOAD_PANEL_EVENT = 163;
    public static final int ACTION_DOWNLOAD_IS_DOWNLOAD_PANEL_SHOW = 164;
    /**
     * 1000 to 1008 form the contiguous start of the upper band and are declared in order.
     */
    public static final int ACTION_PLAYER_REGISTER_OBSERVER_FOR_PLUGIN = 1000;
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_INTENT = 1001;
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_SCHEME = 1002;
    public static final int ACTION_PLAYER_DOWNLOAD_WITH_ROUTER = 1003;
    public static final int ACTION_PLAYER_AD_REGISTER_PLUGIN = 1004;
    public static final int ACTION_PLAYER_TO_SHOW = 1005;
    public static final int ACTION_PLAYER_TO_GAME_CENTER_MAIN = 1006;
    public static final int ACTION_PLAYER_DO_WITH_FW_DOWNLOAD_UTILS = 1007;
    public static final int ACTION_PLAYER_SHOW_DOWNLOAD_STATISTICS = 1008;

    /**
     * 1011 opens the next upper-band run; 1012 and 1013 are declared near the top of the class.
     */
    public static final int ACTION_SHOW_TIPS_JOIN_ACTION = 1011;
    public static final int ACTION_JUMP_TO_MY_POINT_PAGE = 175;
    public static final int ACTION_JUMP_TO_MAINACTIVITY = 176;

    /**
     * 173 shares its name tail with 132 above, but the two are separate codes and must not be
     * swapped.
     */
    public static final int ACTION_INITLOGIN_REQ = 173;
    /**
     * 1042 and 1043 are adjacent values for the show and hide constants.
     */
    public static final int ACTION_SHOW_QIMO_ICON = 1042;
    public static final int ACTION_HIDEN_QIMO_ICON = 1043;
    public static final int ACTION_ADD_PAOPAO_STAR = 201;
    public static final int ACTION_SHOW_PAOPAO_STAR = 200;
    /**
     * 1037 is declared among lower-band codes, though numerically it belongs to the 1031 to 1047
     * run.
     */
    public static final int ACTION_NOTIFY_LUANCH_PINGBACK = 1037;
    public static final int ACTION_ADAPT_PASSPORT_SDK = 212;
    public static final int ACTION_SET_CONTENT_MARGIN_BOTTOM = 213;
    /**打开关闭pps模式**/
    public static final int ACTION_SWITCH_PPS_MODE = 214;
    //跳转到游戏中心
    public static final int ACTION_GAMECENTER_TRANSFER = 1046;

    /**
     * 217 to 219 continue numerically from 216 near the top of the class.
     */
    public static final int ACTION_START_GAME_CENTER_DETAIL_PAGE = 217;
    public static final int ACTION_START_APP_STORE_DETAIL_PAGE = 218;
    // 切换应用语言
    public static final int ACTION_SWITCH_APP_LANGUAGE = 219;
    /**清除注册参数**/
    public static final int ACTION_CLEAR_REGISTER_PARAMS = 226;

    // 判断Activity是否为BaseNavigationActivity
    public static final int ACTION_GET_ACTIVITY_INSTANCEOF_BASENAIGATIONACTIVITY = 225;
    /**
     * 224 lies between 223 and 225, which are declared on either side of it.
     */
    public static final int ACTION_UPDATE_STATUS_BAR = 224;
    /*** 获取是否有新消息*/
    public static final int ACTION_HAS_NEW_MESSSGE = 223;

    /*** 搜索调试**/
    public static final int ACTION_SEARCH_DEBUG = 1031;
    /*** 获取卡片点击事件的监听**/
    public static final int ACTION_GET_CARD_CLICK_LISTENER = 1028;
    /*** 获取CardV3 ActionFinder**/
    public static final int ACTION_GET_CARDV3_ACTION_FINDER = 1032;
    /*** 获取插件列表的url**/
    public static final int ACTION_GET_PLUGIN_LIST_URL = 1033;
    /*** 打开插件H5页面**/
    public static final int ACTION_OPEN_PLUGIN_H5 = 1035;
    /** 获取账号关闭提示**/
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS = 228;
    /** 获取账号关闭提示，带回调**/
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS_WITH_CALLBACK = 227;
    /** appstore跳转**/
    public static final int ACTION_APPSTORE_TRANSFER = 1045;

    /** IADSClient实例**/
    public static final int ACTION_GET_IADSCLIENT = 1026;
    /** IDependenceHandler实例**/
    public static final int ACTION_GET_IDEPENDENCEHANDLER = 1027;
    /** 锁屏是否就绪**/
    public static final int ACTION_IS_LOCKSCREEN_READY = 1047;

    /**横屏VR购票展示**/
    public static final int ACTION_LANDSCAPE_VR_BUY_DISPLAY = 1022;
    /** 是否为DLAN模式**/
    public static final int ACTION_IS_DLAN_MODEL = 1044;
    /** 退出播放器UI **/
    public static final int ACTION_EXIT_PLAY_UI = 1041;
    /** 竖屏分享活动激活时长**/
    public static final int ACTION_PORTRAIT_SHARE_ACTIVE_TIME = 1024;
    /** 竖屏分享活动弹窗图片**/
    public static final int ACTION_PORTRAIT_SHARE_POPUP_WINDOW_IMG = 1023;

    /** 通知自定义服务已变化**/
    public static final int ACTION_SEND_CUSTOM_SERVICE_CHANGED = 1038;
    /**是否支持H265 **/
    public static final int ACTION_SUPPORT_H265 = 1040;
    /**
     * 1039 lies between 1038 and 1040, declared just above.
     */
    public static final int ACTION_SHARE_AWARD_INTRODUCTION_URL = 1039;
    /** 主Activity是否存在**/
    public static final int ACTION_MAINACTIVITY_EXIST = 1036;

    /**
     * 197 is the last lower-band code in declaration order and is placed among upper-band ones.
     */
    public static final int ACTION_GET_NETWORK_LOG = 197;

    /** 返回投屏广告位信息 **/
    public static final int ACTION_OBTAIN_CAST_AD_INFO_ABOVE_DEVICE_LIST = 1017;
    /** 投屏离线视频是否可用 **/
    public static final int ACTION_OBTAIN_CAST_OFFLINE_VIDEO_ENABLE = 1014;
    /** 竖屏分享奖励图片 **/
    public static final int ACTION_PORTRAIT_SHARE_AWARD_IMG = 1019;
    /** 竖屏分享奖励标题**/
    public static final int ACTION_PORTRAIT_SHARE_AWARD_TITLE = 1020;
    /** 竖屏分享奖励是否有效**/
    public static final int ACTION_PORTRAIT_SHARE_AWARD_IS_VALID = 1021;
    /**
     * 1018 completes the 1017 to 1021 run with the codes just above; it is declared last although
     * 1047 is the highest value.
     */
    public static final int ACTION_PORTRAIT_SHARE_AWARD_URL = 1018;
}

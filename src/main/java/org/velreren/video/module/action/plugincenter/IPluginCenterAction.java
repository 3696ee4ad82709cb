/*
 * Defines integer codes that name plugin-center requests, so a sender and a handler can agree on
 * an operation by number alone. The values are unique within this class but not across the
 * document's action classes: 101 here also appears in the navigation, search and share classes, so
 * a code only means something together with the class it came from. Being compile-time constants,
 * they are copied into calling code at build time.
 */
package org.velreren.video.module.action.plugincenter;

public final class IPluginCenterAction {
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED = 100;
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE = 101;
    /**
     * Distinct from ACTION_REGISTER_PLUGIN_OBSERVER (117); a handler matching one of these values
     * does not match the other.
     */
    public static final int ACTION_PLUGINCENTER_REGISTER_PLUGIN_OBSERVER = 102;
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE = 103;
    public static final int ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN = 104;
    public static final int ACTION_PLUGINCENTER_START_PLUGIN = 105;
    public static final int ACTION_IS_PLUGIN_IN_AUDIT = 106;
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE = 107;
    public static final int ACTION_NOTIFY_PLUGIN_PAY_SUCCESS = 108;
    public static final int ACTION_GO_TO_PLUGIN_BY_SCHEME = 109;
    public static final int ACTION_GO_TO_PLUGIN_BY_REG = 110;
    /**
     * Deprecated codes such as 111, 112 and 132 keep their numbers, and no newer action in this
     * class reuses them.
     */
    @Deprecated
    public static final int ACTION_GET_SP_FROM_BASELINE = 111;
    @Deprecated
    public static final int ACTION_SAVE_SP_TO_BASELINE = 112;
    public static final int ACTION_INVOKE_PLUGIN_INSTALL_DIALOG = 113;
    public static final int ACTION_GET_DEBUG_FROM_BASELINE = 114;
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_VERSION = 115;
    public static final int ACTION_PLUGINCENTER_GO_DETAIL_PAGE = 116;
    public static final int ACTION_REGISTER_PLUGIN_OBSERVER = 117;
    public static final int ACTION_UNREGISTER_PLUGIN_OBSERVER = 118;
    public static final int ACTION_PLUGIN_LAUNCH_MAIN = 119;
    public static final int ACTION_GET_PLUGIN_LIB_PATH = 120;
    public static final int ACTION_GET_PLUGIN_LIST = 121;
    public static final int ACTION_GET_PLUGIN_FEEDBACK_MESSAGE = 122;
    public static final int ACTION_GET_FEEDBACK_ENABLED_PLUGIN_LIST = 123;
    public static final int ACTION_PING_CDN = 124;
    public static final int ACTION_IS_CUSTOM_SERVICE_DISABLED = 125;
    public static final int ACTION_SET_CUSTOM_SERVICE_STATE = 126;
    public static final int ACTION_INVOKE_BY_REG = 127;
    public static final int ACTION_FW_DOWNLOAD_STATUS_CALLBACK = 128;
    public static final int ACTION_FW_DOWNLOAD_ALLDATA_CALLBACK = 129;
    public static final int ACTION_GET_PLUGIN_GRAY_VERSION = 130;
    public static final int ACTION_GET_FEEDBACK_ATTACHINFO = 131;
    @Deprecated
    public static final int ACTION_SHARE_VIA_PLUGIN = 132;
    public static final int ACTION_GET_PLUGIN_ONLINE_INSTANCE = 133;
    /**
     * Numbering jumps from 133 to 142 here; 134 to 140 are unused in this class, while 141, 143
     * and 144 belong to the deprecated entries declared at the end, so a new code must not repeat
     * them.
     */
    public static final int ACTION_DOWNLOAD_GAME_VIA_FW = 142;
    public static final int ACTION_SET_FLAG_FORCE_REFETCH_PLUGIN_LIST = 145;
    public static final int ACTION_GET_CUSTOM_SERVICE_ORDER_IDS = 146;
    public static final int ACTION_START_PREDOWNLOAD_PLUGIN = 147;
    public static final int ACTION_FETCH_PLUGIN_LIST = 148;

    @Deprecated
    public static final int ACTION_GOTO_ISHOW_PAGE = 141;
    @Deprecated
    public static final int ACTION_GAMECENTER_TRANSFER = 144;
    @Deprecated
    public static final int ACTION_APPSTORE_TRANSFER = 143;

}

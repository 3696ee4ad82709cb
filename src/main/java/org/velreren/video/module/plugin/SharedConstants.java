/*
 * Constants shared by the plugin module: intent extra keys, a request code, statistics keys and
 * integer ids for game-center pages and app-store actions. The nested interfaces only group the
 * numeric ids, and values repeat across groups, so the receiver must know which group an id comes
 * from.
 */
package org.velreren.video.module.plugin;

/**
 * SharedConstants for all plugin module.<br/>
 * 
 */
public interface SharedConstants {

    // append for open plugin detail activity
    public static final String INTENT_TAG_PLUGIN_ID = "plugin_id";

    /**
     * Request code for starting the plugin detail page for a result; the result handler has to
     * compare against this same value.
     */
    public static final int PLUGIN_DETAIL_PAGE_REQ_CODE = 10;
    
    /**
     * 从外跳跳转下载插件
     */
    public static final String IS_FROM_OUTER_JUMP = "isFromH5AutoInstallPlugin";

    /**
     * Extra keys under which the caller's source and sub-source are passed along for statistics.
     */
    public static final String KEY_STATISTICS_FROM = "biz_plugin_center_statistics_from";
    public static final String KEY_STATISTICS_SUB_FROM = "biz_plugin_center_statistics_sub_from";

    /**
     * Fully qualified activity class name held as a plain string, so it can be named in an intent
     * without a compile-time reference to that class.
     */
    public static final String SHARE_APRESP_ACTIVITY = "com.iqiyi.share.ap.ShareEntryActivity";
    public static final String SHARE_KEY_SHARE_BEAN = "shareBean";
    public static final String PLUGIN_INTENT_REG_JUMP_EXTRA = "plugin_intent_jump_extra";

    public static final String PLUGIN_DIALOG_HIDDEN = "plugin_dialog_hidden";
    public static final String PLUGIN_INSTALLED = "plugin_installed";

    /**
     * Page ids for the game center, numbered 0 to 4 with no gaps.
     */
    public interface GameCenter {
        public static final int GAME_CENTER_MAIN =  0;
        
        public static final int GAME_CENTER_DETAIL = 1;
        
        public static final int GAME_CENTER_DOWNLOAD = 2;
        
        public static final int GAME_CENTER_H5DETAIL = 3;
        
        public static final int GAME_CENTER_SUBSCRIBE =4;
    }

    /***
     * AppStore
     */
    public interface AppStore {

        /**
         * Action ids 0x01 to 0x03 reuse the same numbers as the first three page ids below, so an
         * int alone does not tell which set it belongs to.
         */
        public static final int ACTION_GET_LAST_GAME = 0x01;
        public static final int ACTION_SHOW_EXIT_GAME = 0x02;
        public static final int ACTION_DO_EVENT = 0x03;

        /**
         * App-store ids run from 0x01 to 0x15 with no gaps; a new id should take the next free
         * value to stay unique within this set.
         */
        public static final int APPSTORE_MAIN = 0x01;
        public static final int APPSTORE_GAME_CENTER = 0x02;
        public static final int APPSTORE_GAME_DETAILE = 0x03;
        public static final int APPSTORE_SOFT_DETAILE = 0x04;
        public static final int APPSTORE_DOWNLOAD = 0x05;
        public static final int APPSTORE_GIFT_DETAILE = 0x06;
        public static final int APPSTORE_HTML5 = 0x07;
        public static final int APPSTORE_WIFI_PUSH = 0x08;
        public static final int APPSTORE_ADD_DOWNLOAD_TASK = 0x09;
        public static final int APPSTORE_ENTER_DOWNLOAD = 0x0A;
        public static final int APPSTORE_LAN_ADD_DOWNLOAD_TASK = 0x0B;
        public static final int APPSTORE_GET_USERINFO = 0x0C;
        public static final int APPSTORE_SETTING_DOWNLOAD_TYPE = 0x0D;
        public static final int APPSTORE_INSTALL_DIALOG_PINGBACK = 0x0E;
        public static final int APPSTORE_RELEASE = 0x0F;
        public static final int APPSTORE_START_SERVICE = 0x10;
        public static final int APPSTORE_THIRD_OPEN = 0x11;
        public static final int WRT_GAME_CENTER = 0x12;
        
        public static final int APPSTORE_QUERY_DOWNLOAD_STATS = 0x13;
        public static final int APPSTORE__ACTIVITY = 0x14;
        public static final int GAMECENTER_GAME_DETAIL = 0x15;
    }
}

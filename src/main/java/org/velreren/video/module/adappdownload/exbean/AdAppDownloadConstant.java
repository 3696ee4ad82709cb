/*
 * Defines the shared constants of the ad app download code: integer codes for download and install
 * states, string tags for why a download stopped and for errors, and string keys for intent extras
 * and a stored callback. It holds values only, with no logic.
 */
package org.velreren.video.module.adappdownload.exbean;

public class AdAppDownloadConstant {
    /**
     * The states run from -1 to 6 with no gaps, so any new state needs a number none of these
     * already uses.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_TODO = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_WAIT_INSTALL = 5;
    public static final int STATUS_INSTALL_COMPLETE = 6;

    /**
     * Stop reasons are strings, kept apart from the integer state codes above.
     */
    public static final String SDCARD_STOP = "sdcard_remove_stop";
    public static final String MANUAL_STOP = "manual_stop";
    public static final String NETWORK_EX_STOP = "network_ex_stop";
    public static final String NETWORK_NOT_WIFI_STOP = "network_no_wifi_stop";
    public static final String LOW_DEVICE_PLAY_STOP = "low_device_play_stop";
    /**
     * INIT is -2, below every state code, so it never collides with one of them.
     */
    public static final int INIT = -2;

    public final static String INTENT_ALLOW_MOBILE_KEY = "allow_mobile";
    public final static String INTENT_SYNC_CALLBACK_KEY = "sync_callback";
    public final static String INTENT_APPDATA_KEY = "ad_app_data";
    public final static String INTENT_ALLAPPDATA_KEY = "all_ad_app_data";

    public final static String SYNC_SP_NAME = "app_download_sp";
    public final static String SYNCCALLBACK_KEY = "syncCallback";

    /**
     * The error tags are plain strings. The three HCDN ones share a prefix that keeps them apart
     * from the general errors.
     */
    public final static String ERROR_FILEPATH_EMPTY = "filepath_empty";
    public final static String ERROR_STORAGE_FULL_EX = "storage_full";
    public final static String ERROR_FILESIZE_EX = "filesize_ex";
    public final static String ERROR_DOWNLOAD_URL_EMPTY = "download_url_empty";
    public final static String ERROR_UNKNOWN_EX = "unknown_ex";
    public final static String ERROR_NETWORK_EX = "network_ex";
    public final static String ERROR_DELETE_APP = "delete_app";
    public final static String ERROR_UNINSTALL = "uninstall";
    public final static String ERROR_HCDN_TASK_NULL_EX = "hcdn_task_null_ex";//HCDN创建任务异常
    public final static String ERROR_HCDN_FILESIZE_EX = "hcdn_filesize_ex";//HCDN
    public final static String ERROR_HCDN_INIT_FAILED = "hcdn_init_failed";//HCDN

}

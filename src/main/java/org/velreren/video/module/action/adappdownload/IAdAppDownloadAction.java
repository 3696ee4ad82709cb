/*
 * Hexadecimal int codes for ad app download actions: starting, pausing, resuming and deleting
 * tasks, installing, reading data, and registering or unregistering callbacks.
 */
package org.velreren.video.module.action.adappdownload;

public class IAdAppDownloadAction {
    /**
     * Codes run without gaps from 0x1001 (4097) to 0x100d (4109), well above the decimal codes of
     * the other action classes.
     */
    public static final int ACTION_ADAPP_DOWNLOAD_START_TASK = 0x1001;
    public static final int ACTION_ADAPP_DOWNLOAD_PAUSE_TASK = 0x1002;
    public static final int ACTION_ADAPP_DOWNLOAD_RESUME_TASK = 0x1003;
    public static final int ACTION_ADAPP_DOWNLOAD_DELETE_TASK = 0x1004;
    public static final int ACTION_ADAPP_INSTALL = 0x1005;
    public static final int ACTION_ADAPP_GET_ALLDATA_LIST = 0x1006;
    public static final int ACTION_ADAPP_GET_DATA = 0x1007;
    public static final int ACTION_ADAPP_DOWNLOAD_REGISTER_CALLBACK = 0x1008;
    public static final int ACTION_ADAPP_DOWNLOAD_UNRIGISTER_CALLBACK = 0x1009;
    /**
     * The two WITH_MOBILE_HINT variants have their own codes, 0x100a and 0x100b, instead of
     * reusing the START or RESUME code.
     */
    public static final int ACTION_ADAPP_DOWNLOAD_START_TASK_WITH_MOBILE_HINT = 0x100a;
    public static final int ACTION_ADAPP_DOWNLOAD_RESUME_TASK_WITH_MOBILE_HINT = 0x100b;
    public static final int ACTION_ADAPP_DOWNLOAD_UPDATE_DATA = 0x100c;
    /** 更新所有相应状态的下载AdappDownloadObjects */
    public static final int ACTION_ADAPP_DOWNLOAD_UPDATE_ALLDATA = 0x100d;
}

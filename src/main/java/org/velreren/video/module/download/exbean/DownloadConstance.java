/*
 * Gathers constants for the download module (message codes, preference keys, broadcast actions and
 * setting values) and a few runtime switches. The clean-tips switch is stored through
 * SharedPreferencesFactory, so it outlives the process. The offline-auth, offline-center,
 * main-activity and MPTCP flags live only in static fields. Those flags start at their declared
 * defaults whenever the class is loaded and change only through their synchronized setters.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DownloadConstance
{
    public static final String OFFLINE_DOWNLOAD_SDCARD = "sdcard";
    public static final String OFFLINE_DOWNLOAD_LOCAL = "local";
    public static final String SUB_FROM_TYPE_TRANSFER = "3";
    public static final String SUB_FROM_TYPE_LOCAL = "4";
    public static final int MSG_SHOW_TRAFFIC_CONTINUE_DIALOG = 31;
    public static final int MSG_SHOW_CONTINUE_DIALOG = 30;
    /**
     * These three result codes are distinct (1, 0 and -1), so a caller can compare against each
     * one directly.
     */
    public static final int DOWNLOAD_OK = 1;
    public static final int DOWNLOAD_FORBIDDEN = 0;
    public static final int DOWNLOAD_NETWORK_ERROR = -1;
    public static final int MSG_REFRESH_COMIC_REDDOT = 1010;
    public static final int MSG_SHOW_OFFLINE_DIALOG = 4;
    public static final int MSG_DOWNLOAD_SINGLE_REFRESH = 5;
    public static final int MSG_DOWNLOAD_DATA_SET_CHANGED = 6;
    
    public static final String SHOW_DIALOG_FROM_LOCATION_INDEX = "PhoneIndexUINew->onresume";
    private static final String TAG = "DownloadConstance";
    public static final String SP_MY_MAIN_DOWNLOAD_REDDOT = "MyMainDownloadRedDot";
    public static final String KEY_REDDOT = "red_dot_show";
    public static final String SP_COMIC_MY_MAIN_REDDOT_KEY = "SP_COMIC_MY_MAIN_REDDOT_KEY";
    public static final String SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY = "SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY";

    
    public static final String KEY_SETTING_CLEAN_DOWNLOAD = "KEY_SETTING_CLEAN_DOWNLOAD";
    
    public static final String KEY_SETTING_HUAWEI_DOWNLOAD = "KEY_SETTING_HUAWEI_DOWNLOAD";


    public static final String COMIC_REDDOT_ACTION = "com.velreren.video.comic.reddot";
    
    public static final String DOWNLOAD_FEATURE = "739421838118912";
    
    /**
     * Because the default is 1, enableDownloadCleanTips reports true until
     * setOpenDownloadCleanTips stores some other value.
     */
    public static final int DEFAULT_DL_CLEAN_TIPS = 1;
    
    /**
     * The key is private, so only the two clean-tips methods below read or write it.
     */
    private static final String DL_CLEAN_TIPS = "DL_CLEAN_TIPS";

    public static final String VALUE_SETTING_CLEAN_DOWNLOAD_OPEN = "1";
    public static final String VALUE_SETTING_HUAWEI_DOWNLOAD_OPEN = "1";

    public interface PresetCallback {
       
        void callbackPreset(boolean result);
    }

    /**
     * This always returns true, whatever the context.
     */
    @Deprecated
    public static boolean enableDownloadMMV2() {
        return true;
    }

    public static final String SP_KEY_READER_HAS_RECORD = "SP_KEY_READER_HAS_RECORD";
    public static final int MAX_READER_RECORD = 20;
    public static final String ROOT_FILE_PATH = "/";
    public static final String SP_KEY_COMIC_HAS_RECORD = "SP_KEY_COMIC_HAS_RECORD";
    public static final String ACTION_EPISODE_POP_DISMISS="ACTION_EPISODE_POP_DISMISS";
    public static final String KEY_SUB_FROM_TYPE="from_sub_type";
    
    /**
     * These static flags are shared by every thread in the process. Their synchronized accessors
     * lock DownloadConstance.class, so a value written by one thread is seen by later reads on any
     * other.
     */
    private static int mOfflineAuthSwitch = 0;
    
    private static int mOfflineAuthType = 1;
    
    private static boolean mOfflineCenterVisiblility = false;
    private static boolean mMainActivityExist = false;
    private static boolean isMptcpOpen = false;

    public static final String BROADCAST_ACTION_TRANSFER_OLD = "com.iqiyi.client.usb.transfer";
    public static final String BROADCAST_ACTION_CONNECT = "com.velreren.video.usb.connect.new";
    public static final String BROADCAST_ACTION_SEND_MESSAGE = "com.velreren.video.usb.sendmsg.new";
    public static final String BROADCAST_ACTION_SEND_FILE = "com.velreren.video.usb.sendfile.new";
    public static final String BROADCAST_ACTION_SEND_ALL_FILE_BEGIN = "com.velreren.video.usb.send_all_file_begin.new";
    public static final String BROADCAST_ACTION_SEND_ALL_FILE_END = "com.velreren.video.usb.send_all_file_end.new";
    
    /**
     * Any int is stored, but only 1 counts as enabled when the value is read back.
     */
    public static void setOpenDownloadCleanTips(Context context, int tips){
        DebugLog.log(TAG, "setOpenDownloadCleanTips:", tips);
        SharedPreferencesFactory.set(context, DL_CLEAN_TIPS, tips);
    }

    public static boolean enableDownloadCleanTips(Context context){
    	// For example, a stored 0 gives false, no stored value falls back to the default 1 and
    	// gives true, and a stored 2 gives false.
    	int result = SharedPreferencesFactory.get(context, DL_CLEAN_TIPS, DEFAULT_DL_CLEAN_TIPS);
        boolean switchResult = (result==1)?true:false;
        return switchResult;
    }
    /**
     * Each accessor locks only for a single read or write. A check-then-set done across two of
     * these calls is not atomic.
     */
    public static synchronized int getOfflineAuthSwitch() {
        return mOfflineAuthSwitch;
    }

    public static synchronized void setOfflineAuthSwitch(int mOfflineAuthSwitchNew) {
        mOfflineAuthSwitch = mOfflineAuthSwitchNew;
    }

    
    public static synchronized int getOfflineAuthType() {
        return mOfflineAuthType;
    }

    public static synchronized void setOfflineAuthType(int mOfflineAuthTypeNew) {
        mOfflineAuthType = mOfflineAuthTypeNew;
    }


    public static synchronized boolean isOfflineCenterVisible() {
        return mOfflineCenterVisiblility;
    }
    
    public static synchronized void setOfflineCenterVisiblility(boolean mOfflineCenterVisiblilityNew) {
    	mOfflineCenterVisiblility =mOfflineCenterVisiblilityNew;
    }
    
    public static synchronized boolean isMainActivityExist() {
        return mMainActivityExist;
    }

    public static synchronized void setMainActivityExist(boolean mMainActivityNew) {
        mMainActivityExist = mMainActivityNew;
    }  
    
    public static synchronized boolean isMptcpOpen() {
        return isMptcpOpen;
    }
    
    public static synchronized void setMptcpOpen(boolean isMptcpOpen) {
        // The parameter shadows the field, so the field has to be qualified with the class name.
        DownloadConstance.isMptcpOpen = isMptcpOpen;
    }
}

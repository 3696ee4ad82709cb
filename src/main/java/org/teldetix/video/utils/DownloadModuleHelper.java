/*
 * Thin static facade over the download modules. Each query or update logs a tag, forwards its
 * album and tv ids to the module from ModuleFetcher.getDownloadModule(), and returns that module's
 * result unchanged. The Dubi switch and red-dot updates go to
 * ModuleFetcher.getDownloadServiceModule() instead. The two deprecated methods build a
 * DownloadExBean action and send it through the ModuleManager download module. Only constants are
 * held here, so calls can come in any order. Apart from getCacheDataKey and the id check in
 * updateDubiSwitch, results and handling of empty input come from the modules.
 */
package org.teldetix.video.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.action.download.IDownloadAction;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class DownloadModuleHelper {
    private static final String TAG = "DownloadModuleHelper";

    public static final String KEY_DOWN = "DOWNLOAD";

    @Deprecated
    public static void putDownloadListToCache(LinkedHashMap<String, Object> mVideoCache) {
        ICommunication download = ModuleManager.getInstance().getDownloadModule();
        DownloadExBean downloadExBean = new DownloadExBean(IDownloadAction.ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE);
        downloadExBean.mVideoCache = mVideoCache;
        download.sendDataToModule(downloadExBean);
    }

    @Deprecated
    public static void clearDownloadCache() {
        ICommunication download = ModuleManager.getInstance().getDownloadModule();
        // Only the action code is sent; the bean carries no payload.
        DownloadExBean downloadExBean = new DownloadExBean(IDownloadAction.ACTION_DOWNLOAD_CLEAR_CACHE);
        download.sendDataToModule(downloadExBean);
    }

    public static void updateCache(String aid, String vid,Object obj) {
        DebugLog.log(TAG, "enableDownloadMMV2:updateDownloadCache");
        ModuleFetcher.getDownloadModule().updateDownloadCache(aid,vid,obj);
    }

    public static void removeCache(String aid, String vid) {
        DebugLog.log(TAG, "enableDownloadMMV2:removeDownloadCache");
        ModuleFetcher.getDownloadModule().removeDownloadCache(aid,vid);
    }

    /**
     * Builds the key as albumPart~tvPart. For example, ("0", "t9") gives "t9~t9", ("a1", "") gives
     * "a1~a1", and ("a1", "t9") gives "a1~t9". When both ids are empty or "0", each side falls
     * back to the other raw value, so (null, null) gives "null~null".
     */
    public static String getCacheDataKey(String albumId, String tvid) {
        // an empty or "0" id is replaced by the other one
        return (!TextUtils.isEmpty(albumId) && !"0".equals(albumId) ? albumId : tvid) + "~"
                + (TextUtils.isEmpty(tvid) || "0".equals(tvid) ? albumId : tvid);
    }

    public static Object getObjectFromCache(String albumid, String playlistid){
        DebugLog.log(TAG, "enableDownloadMMV2:getObjectFromCache");
        return ModuleFetcher.getDownloadModule().getObjectFromCache(albumid,playlistid);
    }

    public static List<String> getDanmakuFileListFromCache(String aid, String vid) {
        DebugLog.log(TAG, "enableDownloadMMV2:getDanmakuFileListFromCache");
      return ModuleFetcher.getDownloadModule().getDanmakuFileListFromCache(aid, vid);
    }

    public static boolean checkHasDownloadedByAlbumidAndTvId(String albumId,
                                                             String tvId) {
        DebugLog.log(TAG, "enableDownloadMMV2:checkDownloadedByAidTvid");
        return  ModuleFetcher.getDownloadModule().checkDownloadedByAidTvid(albumId, tvId);
    }


    public static List<String> filterUnDownloadTvidList(List<String> list) {
        DebugLog.log(TAG, "filterUnDownloadList");
        return  ModuleFetcher.getDownloadModule().filterUnDownloadTvidList(list);
    }

    public static  boolean checkHasDownloadedByAlbumid(String albumId) {
        DebugLog.log(TAG, "enableDownloadMMV2:checkDownloadedByAid");
        return ModuleFetcher.getDownloadModule().checkDownloadedByAid(albumId);
    }

    public static  boolean checkTVHasDownloadFinish(String albumId, String tvId) {
        DebugLog.log(TAG, "enableDownloadMMV2:checkTVHasDownloadFinish");
        return ModuleFetcher.getDownloadModule().checkTVHasDownloadFinish(albumId, tvId);
    }

    public static  DownloadObject getFinishedDownloadObjectFromCache(
            String albumId, String tvId) {
        DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVideoByAidTvid");
        return ModuleFetcher.getDownloadModule().getFinishedVideoByAidTvid(albumId, tvId);
    }

    public static  boolean checkTVHasDownloadedByClm(String clm) {
        DebugLog.log(TAG, "enableDownloadMMV2:checkDownloadedByClm");
        return ModuleFetcher.getDownloadModule().checkDownloadedByClm(clm);
    }


    public static  List<DownloadObject> getFinishedDownloadListByAlbumId(String albumId) {
        DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVideosByAid");
        return ModuleFetcher.getDownloadModule().getFinishedVideosByAid(albumId);

    }

    public static  List<DownloadObject> getFinishedDownloadListByPlistId(String plistId) {
        DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVideosByPlistId");
        return ModuleFetcher.getDownloadModule().getFinishedVideosByPlistId(plistId);
    }

    public static DownloadObject getFinishedDownloadObjectByAlbumid(String albumId) {
        DebugLog.log(TAG, "enableDownloadMMV2:getFinishedVideoByAid");
        return ModuleFetcher.getDownloadModule().getFinishedVideoByAid(albumId);
    }


    /**
     * Forwards only when both ids are non-empty. The service receives them joined with an
     * underscore, so ("a1", "t9") becomes "a1_t9", unlike the tilde used by getCacheDataKey.
     */
    public static void updateDubiSwitch(String albumId, String tvId, boolean openSwitch){
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(tvId)) {
        	String albumTvidString = albumId + "_" + tvId;
	        DebugLog.log(TAG, "enableDownloadMMV2:updateDubiSwitch");
	        ModuleFetcher.getDownloadServiceModule().updateDubiSwitch(albumTvidString, openSwitch);
        }

    }

    /**
     * Only the tv id is forwarded, and it goes to the service module's updateRedDotStatus.
     */
    public static void updateDownloadObject(String tvId) {
        DebugLog.log(TAG, "enableDownloadMMV2:updateDownloadObject");
        ModuleFetcher.getDownloadServiceModule().updateRedDotStatus(tvId);
    }

}

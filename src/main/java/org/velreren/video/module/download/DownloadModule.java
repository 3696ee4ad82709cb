/*
 * Keeps one map of offline video entries. The map is filled whole from the module bus or entry by
 * entry through updateDownloadCache and removeDownloadCache, and every lookup is answered from it.
 * Only DownloadObject entries whose status is FINISHED count for the finished-video and downloaded
 * checks; other values are reachable only through getObjectFromCache. Every method that reads or
 * writes the map directly holds the instance lock, and the others call one that does, so bus
 * updates and API calls don't interleave.
 */
package org.velreren.video.module.download;

import android.text.TextUtils;

import org.teldetix.video.utils.DownloadModuleHelper;
import org.velreren.video.module.action.download.IDownloadAction;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "download" module: the list of offline videos that the player looks in before it plays
 * online, kept under the key "albumId~tvId". The list is handed in whole through the module bus
 * (action 804, cleared by 805) or kept up to date one video at a time through the typed API. It
 * serves "download_service" too: the marks that the player sets on a downloaded video.
 */
public class DownloadModule extends BaseCommunication<DownloadExBean> implements IDownloadApi, IDownloadServiceApi {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls get the same
     * object.
     */
    private static DownloadModule sInstance;

    /**
     * Keys come from DownloadModuleHelper.getCacheDataKey. Insertion order is kept, so the
     * finished-video queries return matches in the order entries were put.
     */
    private final Map<String, Object> videoCache = new LinkedHashMap<>();

    public static synchronized DownloadModule getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadModule();
        }
        return sInstance;
    }

    @Override
    public String getModuleName() {
        return "download";
    }

    @Override
    public synchronized <V> void sendDataToModule(DownloadExBean moduleBean, Callback<V> callback) {
        // The list action replaces the cache: clearing first drops entries missing from the new
        // list, and a null list leaves the cache empty. Any other action is ignored, and the
        // callback is not called in any case.
        if (moduleBean.getAction() == IDownloadAction.ACTION_DOWNLOAD_PUT_DOWNLOAD_LIST_TO_CACHE) {
            videoCache.clear();
            if (moduleBean.mVideoCache != null) {
                videoCache.putAll(moduleBean.mVideoCache);
            }
        } else if (moduleBean.getAction() == IDownloadAction.ACTION_DOWNLOAD_CLEAR_CACHE) {
            videoCache.clear();
        }
    }

    @Override
    public synchronized void updateDownloadCache(String aid, String vid, Object obj) {
        // Putting an existing key replaces its value but keeps the entry's original position in
        // the order.
        videoCache.put(DownloadModuleHelper.getCacheDataKey(aid, vid), obj);
    }

    @Override
    public synchronized void removeDownloadCache(String aid, String vid) {
        videoCache.remove(DownloadModuleHelper.getCacheDataKey(aid, vid));
    }

    /**
     * The player asks with the cache's name ("DOWNLOAD") and the video's key.
     */
    @Override
    public synchronized Object getObjectFromCache(String albumId, String playlistId) {
        // Any other cache name gives null, even if the key is present.
        return DownloadModuleHelper.KEY_DOWN.equals(albumId) ? videoCache.get(playlistId) : null;
    }

    @Override
    public List<String> getDanmakuFileListFromCache(String aid, String vid) {
        // Always a new empty list; no danmaku files are tracked here.
        return new ArrayList<>();
    }

    @Override
    public boolean checkDownloadedByAidTvid(String albumId, String tvId) {
        return getFinishedVideoByAidTvid(albumId, tvId) != null;
    }

    /**
     * The ids of the list that have no finished download.
     */
    @Override
    public synchronized List<String> filterUnDownloadTvidList(List<String> tvIds) {
        // For example, ids [a, b] with a finished video only for b give [a]. A null list gives an
        // empty list, and duplicate unmatched ids are kept as given.
        List<String> result = new ArrayList<>();
        if (tvIds != null) {
            for (String tvId : tvIds) {
                boolean downloaded = false;
                // finishedVideos() is rebuilt for each id, and |= keeps scanning after a match.
                // TextUtils.equals also lets a null id match a video with a null tv id.
                for (DownloadObject video : finishedVideos()) {
                    downloaded |= TextUtils.equals(tvId, video.getTVId());
                }
                if (!downloaded) {
                    result.add(tvId);
                }
            }
        }
        return result;
    }

    @Override
    public boolean checkDownloadedByAid(String albumId) {
        return getFinishedVideoByAid(albumId) != null;
    }

    @Override
    public boolean checkTVHasDownloadFinish(String albumId, String tvId) {
        // Same test as checkDownloadedByAidTvid, so an empty tvId is true for any finished video
        // of the album.
        return getFinishedVideoByAidTvid(albumId, tvId) != null;
    }

    /**
     * An empty tv id finds any finished video of the album.
     */
    @Override
    public synchronized DownloadObject getFinishedVideoByAidTvid(String albumId, String tvId) {
        for (DownloadObject video : finishedVideos()) {
            // TextUtils.equals treats two nulls as equal, so a null albumId matches videos without
            // an album id. The first match in cache order is returned.
            if (TextUtils.equals(albumId, video.getAlbumId())
                    && (TextUtils.isEmpty(tvId) || TextUtils.equals(tvId, video.getTVId()))) {
                return video;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean checkDownloadedByClm(String clm) {
        for (DownloadObject video : finishedVideos()) {
            // A null or empty clm never matches, so the answer is false.
            if (!TextUtils.isEmpty(clm) && clm.equals(video.clm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized List<DownloadObject> getFinishedVideosByAid(String albumId) {
        List<DownloadObject> result = new ArrayList<>();
        for (DownloadObject video : finishedVideos()) {
            if (TextUtils.equals(albumId, video.getAlbumId())) {
                result.add(video);
            }
        }
        return result;
    }

    @Override
    public synchronized List<DownloadObject> getFinishedVideosByPlistId(String plistId) {
        List<DownloadObject> result = new ArrayList<>();
        for (DownloadObject video : finishedVideos()) {
            // A null or empty plistId never matches, so the result is an empty list.
            if (!TextUtils.isEmpty(plistId) && plistId.equals(video.plistId)) {
                result.add(video);
            }
        }
        return result;
    }

    @Override
    public DownloadObject getFinishedVideoByAid(String albumId) {
        // Passing "" makes the lookup match by album only, so this returns the album's first
        // finished video in cache order.
        return getFinishedVideoByAidTvid(albumId, "");
    }

    /**
     * The key is "albumId_tvId".
     */
    @Override
    public synchronized void updateDubiSwitch(String albumTvId, boolean openSwitch) {
        for (Object obj : videoCache.values()) {
            // Every matching DownloadObject is flagged whatever its status, finished or not;
            // values of other types are skipped.
            if (obj instanceof DownloadObject && TextUtils.equals(albumTvId, ((DownloadObject) obj).getId())) {
                ((DownloadObject) obj).showDubi = openSwitch;
            }
        }
    }

    /**
     * A video that has been played is no longer marked new. The key is "albumId_tvId".
     */
    @Override
    public synchronized void updateRedDotStatus(String tvId) {
        for (Object obj : videoCache.values()) {
            // Sets clicked to 1 on every entry whose getId() matches, whatever its status.
            if (obj instanceof DownloadObject && TextUtils.equals(tvId, ((DownloadObject) obj).getId())) {
                ((DownloadObject) obj).clicked = 1;
            }
        }
    }

    /**
     * Builds a fresh list on each call, so a caller can keep it while the map changes. It reads
     * the map without locking, so it must run with the instance lock held, as every caller here
     * does.
     */
    private List<DownloadObject> finishedVideos() {
        List<DownloadObject> result = new ArrayList<>();
        for (Object obj : videoCache.values()) {
            if (obj instanceof DownloadObject && ((DownloadObject) obj).status == DownloadStatus.FINISHED) {
                result.add((DownloadObject) obj);
            }
        }
        return result;
    }
}

package org.velreren.video.module.api.download;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Typed API of the "download" module (looked up through v2 ModuleManager): the cache of offline
 * videos, by album (aid), episode (tvid), playlist and column.
 */
public interface IDownloadApi {

    void updateDownloadCache(String aid, String vid, Object obj);

    void removeDownloadCache(String aid, String vid);

    Object getObjectFromCache(String albumId, String playlistId);

    List<String> getDanmakuFileListFromCache(String aid, String vid);

    boolean checkDownloadedByAidTvid(String albumId, String tvId);

    List<String> filterUnDownloadTvidList(List<String> tvIds);

    boolean checkDownloadedByAid(String albumId);

    boolean checkTVHasDownloadFinish(String albumId, String tvId);

    DownloadObject getFinishedVideoByAidTvid(String albumId, String tvId);

    boolean checkDownloadedByClm(String clm);

    List<DownloadObject> getFinishedVideosByAid(String albumId);

    List<DownloadObject> getFinishedVideosByPlistId(String plistId);

    DownloadObject getFinishedVideoByAid(String albumId);
}

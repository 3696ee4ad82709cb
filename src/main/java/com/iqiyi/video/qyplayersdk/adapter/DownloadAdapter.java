/*
 * Looks up a cached download record for an album and episode and, when one exists and is ready to
 * play, rewrites the incoming PlayData to point at the local file instead of streaming.
 * checkDownloadAndUpdate gets the record from retrieveDownloadData, builds a copy of the request
 * with local address, audio type, title and star-view data, falls back to online playback when the
 * requested position lies past the downloaded part, then asks the download helper to update the
 * record.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.SDK;

import java.io.File;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadAdapter implements IDownloadAdapter {

    private static final String TAG = "CheckDownloadImpl";

    @Override
    public DownloadObject retrieveDownloadData(String albumId, String tvId) {
        DownloadObject result = null;
        // Cache key is albumId~tvId, or albumId~albumId when tvId is empty or "0"; for album "100"
        // and tvId "0" the key is "100~100". Anything found that is not a DownloadObject yields
        // null.
        Object cachedObject = DownloadModuleHelper.getObjectFromCache("DOWNLOAD", TextUtils.isEmpty(tvId) || tvId.equals("0") ? albumId + "~" + albumId : albumId + "~" + tvId);
        if (cachedObject instanceof DownloadObject) {
            result = (DownloadObject) cachedObject;
        }

        DebugLog.i(SDK.TAG_SDK, TAG, "; retrieve download data, albumId = ", albumId + ", tvId = ", tvId + ", result = ", result);

        return result;
    }

    @Override
    public PlayData checkDownloadAndUpdate(PlayData playerData) {
        if (playerData == null) {
            return null;
        }

        final DownloadObject downloadObj = retrieveDownloadData(playerData.getAlbumId(), playerData.getTvId());

        PlayData result;

        if (downloadObj == null) {
            return playerData;
        }

        boolean isDownloading = downloadObj.getStatus() != DownloadStatus.FINISHED.ordinal();

        // Proceeds when the download has finished, or when it is still downloading with
        // isDownloadPlay set and the request already carries a play address; every other case
        // returns the request unchanged.
        if (!((downloadObj.isDownloadPlay || !isDownloading)
                && (!downloadObj.isDownloadPlay || !isDownloading || !TextUtils.isEmpty(playerData.getPlayAddr())))) {
            return playerData;
        }

        String playAddr = "";
        File playFile;

        int playAddrType = 6;
        // For down way 4 the path is downloadFileDir/id.pfvs and the type becomes 7 only if that
        // file exists; otherwise playAddr stays empty with type 6.
        if (downloadObj.getDownWay() == 4) {
            playFile = new File(downloadObj.downloadFileDir, downloadObj.getId() + ".pfvs");
            if (playFile.exists()) {
                playAddr = playFile.getAbsolutePath();
                playAddrType = 7;
            }
        } else {
            playAddr = downloadObj.getPlayFile().getAbsolutePath();
        }

        int audioType = (downloadObj.isDubi && downloadObj.showDubi) ? 1 : 0;

        String extend_info = null;
        if (downloadObj.supportStar) {
            String starJson = FileUtils.file2String(new File(downloadObj.getStarSliceFilePath()), null);
            try {
                JSONObject starViewJson = new JSONObject();
                // Star-view slices are wrapped as {"svp":[...]}; if the file text is not a JSON
                // array the error is logged and extend_info stays null.
                starViewJson.put("svp", new JSONArray(starJson));
                extend_info = starViewJson.toString();
            } catch (Exception e) {
                DebugLog.e(SDK.TAG_SDK,TAG,"; starViewJson parse err:",starJson);
            }
        }

        PlayData.Builder builder = new PlayData.Builder()
                .copyFrom(playerData)
                .playAddr(playAddr)
                .playAddressType(playAddrType)
                .audioType(audioType)
                .title(downloadObj.text)
                .extend_info(extend_info);

        // The record's cid replaces the copied one only when it is positive.
        if(downloadObj.cid > 0){
            builder.cid(downloadObj.cid);
        }
        // Downloaded length in ms is videoDuration × progress / 100 × 1000; with videoDuration 600
        // and progress 50 that is 300000, so a play time of 400000 switches to online playback
        // with type 1.
        if (downloadObj.isDownloadPlay && isDownloading && playerData.getPlayTime() > downloadObj.videoDuration * downloadObj.progress / 100.0f * 1000.0f) {
            //播放已下载完成的部分，如果播放进度大于已下载完成部分的时长，设置为在线播放
            builder.playAddr("")
                    .playAddressType(1);
        }

        result = builder.build();

        DebugLog.i(SDK.TAG_SDK, new Object[]{"CheckDownloadImpl", "; check download end, playerData = " + result});

        // Only reached when the local address was applied, so requests returned unchanged never
        // update the record.
        updateDownloadObject(downloadObj.DOWNLOAD_KEY);

        return result;
    }

    private void updateDownloadObject(String downloadKey) {
        DownloadModuleHelper.updateDownloadObject(downloadKey);
    }

    @Override
    public boolean hasDownloadFinished(String albumId, String episodeId) {
        // An episode id that is set and not "0" checks that episode; otherwise any finished
        // download for the album counts.
        return !TextUtils.isEmpty(episodeId) && !episodeId.equals("0") ? checkTVHasDownloadFinish(albumId, episodeId) : getFinishedDownloadObjectByAlbumid(albumId) != null;
    }

    private DownloadObject getFinishedDownloadObjectByAlbumid(String albumid) {
        return DownloadModuleHelper.getFinishedDownloadObjectFromCache(albumid, "");
    }

    private boolean checkTVHasDownloadFinish(String albumid, String episodeId) {
        return DownloadModuleHelper.checkTVHasDownloadFinish(albumid, episodeId);
    }

}

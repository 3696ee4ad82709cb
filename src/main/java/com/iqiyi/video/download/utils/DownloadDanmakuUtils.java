/*
 * Builds the danmaku download URLs for a DownloadObject and the local file paths they are saved
 * under. getDanmakuUrlList makes one URL for each 300-unit block of videoDuration and files it
 * under two directory levels taken from the last four characters of tvId. getDanmakuFileList then
 * turns each URL's last path segment, prefixed with "dm", into a path in the object's save
 * directory.
 */
package com.iqiyi.video.download.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadDanmakuUtils {
    private static final String TAG = "DownloadDanmakuUtils";
    /**
     * Filled in order with the two 2-character directory parts, the unpadded tvId, the block
     * length "300" and the 1-based block index; tvId "123456" with block 1 ends in
     * 34/56/123456_300_1.z.
     */
    private static final String DANMAKU_URL = "http://cmts.iqiyi.com/bullet/%s/%s/%s_%s_%s.z";

    public static List<String> getDanmakuFileList(DownloadObject downObj) {

        List<String> danmakuFileList = new ArrayList<String>();
        // A null downObj makes this an empty list, so the loop never touches downObj.
        List<String> danmakuUrls = getDanmakuUrlList(downObj);
        for (String danmakuUrl : danmakuUrls) {
            String danmakuFileName = getDanmakuFileName(danmakuUrl);
            if (TextUtils.isEmpty(danmakuFileName)) {
                continue;
            }

            danmakuFileList.add(downObj.getSaveDir() + danmakuFileName);
        }

        return danmakuFileList;
    }

    public static List<String> getDanmakuUrlList(DownloadObject downObj) {
        List<String> danmakuUrlList = new ArrayList<String>();
        if (downObj == null) {
            return danmakuUrlList;
        }
        DebugLog.d(TAG, "albumId:", downObj.albumId,
                ",tvId:", downObj.tvId,
                ",duration:", downObj.videoDuration);
        String strTvId = downObj.tvId;
        if (strTvId == null) {
            strTvId = "0000";
        }
        // Short ids are left-padded with zeros and long ones are cut to their last four
        // characters, so "7" becomes "0007" and splits into "00" and "07".
        while (strTvId.length() < 4) {
            strTvId = "0" + strTvId;
        }

        strTvId = strTvId.substring(strTvId.length() - 4);
        String strFirstId = strTvId.substring(0, 2);
        String strSecondId = strTvId.substring(2, 4);
        String strOriginTvId = downObj.tvId;
        // segCount is the number of 300-unit blocks of videoDuration, counting a partial last
        // block, plus one, and the loop stops before it, so one URL is made per block. 650 gives
        // 3 URLs, and anything from 1 to 300 gives one.
        int segCount = (int) Math.ceil(downObj.videoDuration / 300.0) + 1;
        // A videoDuration of zero gives segCount 1, so no URLs are added.
        for (int i = 1; i < segCount; i++) {
            danmakuUrlList.add(String.format(DANMAKU_URL, strFirstId, strSecondId, strOriginTvId, "300", i));
        }

        return danmakuUrlList;
    }

    public static String getDanmakuFileName(String danmakuUrl) {
        String fileName = "";
        int pos = danmakuUrl.lastIndexOf("/");
        if (pos != -1) {
            try {
                fileName = danmakuUrl.substring(pos + 1);
            } catch (Exception e) {
                DebugLog.d(TAG, "danmakuUrl:", danmakuUrl);
            }
        }

        // A URL with no slash, or one ending in a slash, leaves the name empty and returns null,
        // and getDanmakuFileList skips that entry.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        } else {
            fileName = "dm" + fileName;
        }

        return fileName;
    }

}

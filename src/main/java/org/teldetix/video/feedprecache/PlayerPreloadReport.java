/*
 * Reports preload cache hits as a sampled exception-style message. The description is JSON holding
 * both counts, and the tag names the 10-percent bucket the hit rate falls in.
 */
package org.teldetix.video.feedprecache;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.bizexception.QYExceptionMessageBuilder;
import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 描述:播放缓存命中率信息上报相关工作
 */
@SuppressWarnings({"DefaultFileTemplate", "unused"})
public class PlayerPreloadReport {
    private static final String BASE_REPORT_TAG = "feed_preload_tag_";
    // Passed with 100 to setProportion on every report.
    private static final int REPORT_RATIO = 1;
    // Bucket width in percentage points used by getReportTag.
    private static final int REPORT_SECTION = 10;

    /**
     * 上报命中率数据
     *
     * @param successCount 命中的成功个数
     * @param totalCount   总共的播放个数
     */
    static void reportCacheHit(int successCount, int totalCount) {
        // A zero or negative total sends nothing, which also keeps getHitRate from dividing by
        // zero.
        if (totalCount > 0) {
            int rate = getHitRate(successCount, totalCount);
            String des = getReportDes(successCount, totalCount);
            String tag = getReportTag(rate);
            if (DebugLog.isDebug()) {
                DebugLog.i(PlayerPreloadManager.TAG, "report hit cache des:", des);
                DebugLog.i(PlayerPreloadManager.TAG, "report hit cache tag:", tag);
            }
            QYExceptionMessageBuilder builder = new QYExceptionMessageBuilder();
            builder.setModule("player").setProportion(REPORT_RATIO, 100)
                    .setDesc(des).setTag(tag);
            QYExceptionReportUtils.report(builder);
        }
    }

    //命中率区间的标签对应 feed_preload_tag_0,feed_preload_tag_1,……feed_preload_tag_10
    //例如命中率在20%——30%之间，则标签feed_preload_tag_2
    private static int getHitRate(int successCount, int totalCount) {
        // Truncated percent, e.g. 7 of 9 gives 77.78, which becomes 77.
        return (int) ((long) successCount * 100 / totalCount);
    }

    private static String getReportTag(int rate) {
        // Integer division picks the bucket, for example 77 gives feed_preload_tag_7 and 100 gives
        // feed_preload_tag_10.
        return BASE_REPORT_TAG + (rate / REPORT_SECTION);
    }

    private static String getReportDes(int successCount, int totalCount) {
        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, the description falls back to an empty string.
        String des = "";
        try {
            jsonObject.put("successCount", successCount);
            jsonObject.put("totalCount", totalCount);
            des = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return des;
    }

}

/*
 * Uploads statistics messages stored by a DAO. UploadTask drains the store URL by URL in batches
 * of up to 200. It joins each batch into one msg=[...] body, sends it through the shared
 * NetworkClient and deletes the batch only on success. uploadIfNeeded queues the analytics-store
 * task on TaskExecutor's task thread, where StatDispatcher also runs its inserts.
 */
package com.iqiyi.statistics.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.analytics.db.dao.ActivitiesDao;
import com.iqiyi.analytics.db.dao.AnalyticsDao;
import com.iqiyi.analytics.db.dao.BaseDao;
import com.iqiyi.e.statistics.QyStatisticsInfo;
import com.iqiyi.e.network.NetworkClient;
import com.iqiyi.statistics.util.FeatureSwitch;
import com.iqiyi.statistics.util.StatLog;

import java.util.Iterator;
import java.util.List;

public class DbUploader {
    private static volatile NetworkClient uploader;
    /**
     * One shared instance, so the removeCallbacks in postTask keeps at most one pending upload of
     * the analytics store.
     */
    private static final Runnable statsTask = new UploadTask(AnalyticsDao.getInstance());
    private static final Runnable bizTask = new UploadTask(ActivitiesDao.getInstance());

    /**
     * Example: infos {a} and {b} give msg=[{a},{b}], and an empty list gives msg=[].
     */
    private static String buildMessageBody(List<QyStatisticsInfo> stats) {
        StringBuilder body = new StringBuilder("msg=[");
        int size = stats.size();
        if (size > 0) {
            body.append(stats.get(0).info);
            for (int i = 1; i < size; i++) {
                body.append(',').append(stats.get(i).info);
            }
        }
        return body.append("]").toString();
    }

    /**
     * When the switch check returns false, stored messages stay in the database until a later
     * call.
     */
    static void uploadIfNeeded(Context context) {
        if (FeatureSwitch.isEnabled(context, StatConfig.isEnabled(context))) {
            TaskExecutor.postTask(statsTask);
        }
    }

    public static NetworkClient getUploader() {
        return uploader;
    }

    private static class UploadTask implements Runnable {
        private final BaseDao messageStore;

        private UploadTask(BaseDao messageStore) {
            this.messageStore = messageStore;
        }

        @Override
        public void run() {
            try {
                long startTime = SystemClock.elapsedRealtime();
                List<String> urls = this.messageStore.getDistinctUrls();
                for (String url : urls) {
                    // The offset is an id lower bound, not a row count: after each batch it moves
                    // past the batch's largest id.
                    int offset = 0;
                    // send stored messages in batches of 200; a batch is deleted once the server accepts it
                    while (true) {
                        List<QyStatisticsInfo> batch = this.messageStore.select(offset, 200, url);
                        if (batch.isEmpty()) {
                            break;
                        }
                        // Takes the last row as the largest id, so select must return rows in
                        // ascending id order.
                        int maxId = batch.get(batch.size() - 1).id;
                        String cacheUrl = getFirstNonEmptyField(batch);
                        String body = DbUploader.buildMessageBody(batch);
                        String fullUrl = !TextUtils.isEmpty(cacheUrl) ? url + cacheUrl : url;
                        if (DbUploader.uploader.request(fullUrl, body).isSuccess()) {
                            // A rejected batch stays stored, and the offset still moves past it,
                            // so it waits for a later run instead of being retried in a loop here.
                            this.messageStore.delete(offset, maxId, url);
                        }
                        offset = maxId + 1;
                        // A short batch is the last one for this URL.
                        if (batch.size() < 200) {
                            break;
                        }
                    }
                    this.messageStore.updateTimes(url);
                }
                this.messageStore.deleteFailed();
                if (this.messageStore.isEmpty()) {
                    this.messageStore.resetSequence();
                }
                StatLog.logDebug("POST_DB_DATA time: ", (SystemClock.elapsedRealtime() - startTime));
            } catch (Exception e) {
                StatLog.logThrowable(e);
            }
        }

        /**
         * Returns an empty string when no message in the batch has a non-empty extra.
         */
        private String getFirstNonEmptyField(List<QyStatisticsInfo> batch) {
            Iterator<QyStatisticsInfo> iterator = batch.iterator();
            while (iterator.hasNext()) {
                String extra = iterator.next().extra;
                if (!TextUtils.isEmpty(extra)) {
                    return extra;
                }
            }
            return "";
        }
    }
}

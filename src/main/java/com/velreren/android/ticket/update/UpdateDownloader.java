/*
 * Wraps Android's DownloadManager to fetch an update APK into the public Downloads folder as
 * ticket-<version>.apk. The constructor builds the request and registers two listeners: a receiver
 * for completion and notification clicks, and a content observer on the downloads provider.
 * enqueueDownload then starts the download and stores its id, which the observer uses to query
 * status. release unregisters both listeners through the given context. With a null context or a
 * blank URL the constructor returns early, leaving every field unset, so enqueueDownload and
 * release do nothing.
 */
package com.velreren.android.ticket.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.velreren.android.ticket.utils.StringUtils2;

/**
 * 下载
 *
 */

public class UpdateDownloader {

    private DownloadManager downloadManager;
    private DownloadManager.Request request;
    /**
     * Set by enqueueDownload. Until then it is 0, and the observer queries with that id.
     */
    private long downloadId;
    private DownLoadCompleteReceiver completeReceiver;
    private DownloadObserver observer;

    protected UpdateDownloader(Context ctx, String url, String version) {

        if (ctx == null || StringUtils2.isBlank(url)) {
            return;
        }
        try {
            // The URL is trimmed before parsing. If building the request throws
            // IllegalArgumentException (DownloadManager accepts only http and https URIs), the
            // exception is printed, and any field not yet assigned stays null.
            request = new DownloadManager.Request(Uri.parse(url.trim()));
            //下载过程中通知栏会有通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            //通知栏标题
            request.setTitle("版本更新");
            request.setDescription("示例应用正在下载");
            //不允许漫游时下载
            request.setAllowedOverRoaming(false);

            //设置下载的路径
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ticket-" + version + ".apk");

            //获取DownloadManager
            downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);

            //注册广播接受者，监听下载状态
            IntentFilter filter = new IntentFilter();
            // One receiver handles both broadcasts: download complete and notification clicked.
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

            completeReceiver = new DownLoadCompleteReceiver(version);
            ctx.registerReceiver(completeReceiver, filter);

            //注册内容观察者，监听下载进度
            observer = new DownloadObserver(null);
            // The observer has a null handler and watches the downloads URI with descendants
            // included, so it is notified for changes beneath that URI. The query in onChange
            // narrows the result to downloadId.
            ctx.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    protected void enqueueDownload() {

        if (downloadManager != null && request != null) {
            downloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * Each listener is unregistered only if the constructor created it, so release is harmless
     * after an early return or a caught exception.
     */
    protected void release(Context ctx) {
        if (completeReceiver != null) {
            ctx.unregisterReceiver(completeReceiver);
        }
        if(observer!=null){
            ctx.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * 监听下载进度
     */
    private class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            //查询当前下载状态
            DownloadManager.Query query = new DownloadManager.Query();
            // The query is filtered to the single id from enqueueDownload. moveToFirst is false
            // when no row matches, and the cursor is closed in both cases.
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (DownloadManager.STATUS_RUNNING == status) {
                    int size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
            }
            cursor.close();
        }
    }
}

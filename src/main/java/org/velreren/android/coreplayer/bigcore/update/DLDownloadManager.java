/*
 * Coordinates the download of a batch of player-core libraries through a replaceable
 * IDLDownloader, as a process-wide singleton. Each downloadLib call starts one download per
 * LibraryItem. All of them share a single DownloadCallback, which tracks per-URL status and byte
 * counts and derives part results, the overall result and progress. Those events come from the
 * downloader, possibly on its own threads. They are turned into Messages on a main-looper Handler,
 * which calls every registered IPlayCoreDownloadCallback on the main thread. The final result
 * notifies all listeners, clears the listener list and resets the downloading flag.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 播放器核心下载逻辑控制类
 */
public class DLDownloadManager {
    private static final String TAG = "DLDownloadManager";
    /**
     * Defaults to DefaultDLDownloadImpl and can be replaced through setDownloadWrapper.
     */
    private IDLDownloader mDownloadWrapper;
    /**
     * volatile because downloadLib sets it on the caller's thread and the main thread clears it
     * after the final result.
     */
    private volatile boolean mIsDownloading;
    private final IDLFileVerifier mFileVerifier;
    /**
     * Copy-on-write, so main-thread iteration stays consistent while other threads add or remove
     * listeners.
     */
    private final CopyOnWriteArrayList<IPlayCoreDownloadCallback> mPlayCoreDownloadCallback;
    /**
     * Filled after downloads are started, and emptied item by item on the main thread as parts
     * succeed or fail.
     */
    private final Vector<LibraryItem> mCurrentDownloadingLibs;
    /**
     * This and mPreProgress are the progress-throttle state, reset at the start of each
     * downloadLib.
     */
    private volatile long mPreNotifyProgressUpdateTime = 0;
    private volatile float mPreProgress = 0;

    private static final int MSG_DOWNLOAD_DONE = 10001;
    private static final int MSG_PART_DOWNLOAD_DONE = 10002;
    private static final int MSG_PART_DOWNLOAD_FAIL = 10003;
    private static final int MSG_DOWNLOAD_REMOVE_CALLBACK = 10004;
    private static final int MSG_DOWNLOAD_PROGRESS_CHANGE = 10005;


    /**
     * Handed to the downloader through IDownloadConfig; how retries are applied is up to the
     * downloader.
     */
    private static final int DOWNLOAD_MAX_RETRY_TIMES = 10;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static final DLDownloadManager sDLController = new DLDownloadManager();
    }

    public static DLDownloadManager getInstance() {
        return Holder.sDLController;
    }

    private DLDownloadManager() {
        mDownloadWrapper = new DefaultDLDownloadImpl();
        mIsDownloading = false;
        mFileVerifier = new DefaultLibsVerifier();
        mPlayCoreDownloadCallback = new CopyOnWriteArrayList<>();
        mCurrentDownloadingLibs = new Vector<>(8);
    }

    public void setDownloadWrapper(IDLDownloader downloadWrapper) {
        // A null argument is ignored and the current downloader is kept. The change affects only
        // later downloadLib calls.
        if (downloadWrapper != null) {
            mDownloadWrapper = downloadWrapper;
        }
    }

    public void downloadLib(Context context,
                            List<LibraryItem> libToBeDownload,
                            boolean isReDownload,
                            IPlayCoreDownloadCallback callback) {
        // On an empty list nothing is registered or started, and the callback is not added.
        if (StringUtils2.isEmpty(libToBeDownload)) {
            return;
        }

        if (callback != null) {
            // The callback joins the shared listener list, so it also receives events and the
            // final result of any other batch running at the same time.
            mPlayCoreDownloadCallback.add(callback);
        }

        mIsDownloading = true;

        mPreNotifyProgressUpdateTime = 0;
        mPreProgress = 0;
        // One tracker for the whole batch, so the final result covers every item together.
        DownloadCallback downloadCallback = new DownloadCallback(this, libToBeDownload, callback);
        for (LibraryItem item : libToBeDownload) {
            String saveFilePath = LibraryPersistenceOperator.getZipFileSavePath(context, item);
            DebugLog.i(TAG, "UniversalDownloadImpl download: ", item.generateUniqueKey());
            mDownloadWrapper.downloadLibFile(context,
                    saveFilePath,
                    item,
                    isReDownload,
                    mFileVerifier,
                    new IDownloadConfig() {
                        @Override
                        public int getRetryCount() {
                            return DOWNLOAD_MAX_RETRY_TIMES;
                        }
                    },
                    downloadCallback);
        }

        // Added only after every download has been started.
        mCurrentDownloadingLibs.addAll(libToBeDownload);
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    private void updateDownloadProgressChange(long curDownloadedSize, long total) {
        // Example: 200 of 400 bytes gives 0.5. If the previous sent value was 0.497, the gain of
        // 0.003 is under 0.005, so it is sent only if more than 300 ms have passed or progress has
        // reached 1.
        float progress = (float) curDownloadedSize / total;
        DebugLog.i(TAG, "updateDownloadProgressChange origin: ", progress);

        if (progress - mPreProgress > 0.005F
                || System.currentTimeMillis() - mPreNotifyProgressUpdateTime > 300
                || progress >= 1) {
            DebugLog.i(TAG, "updateDownloadProgressChange: ", progress);
            // Dropping any still-queued progress message leaves only the newest value waiting for
            // the main thread.
            mMainHandler.removeMessages(MSG_DOWNLOAD_PROGRESS_CHANGE);
            Message msg = mMainHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS_CHANGE);
            msg.obj = progress;
            mPreProgress = progress;
            mPreNotifyProgressUpdateTime = System.currentTimeMillis();
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a part result to the main thread. A failure only removes the item from
     * mCurrentDownloadingLibs; no listener is told.
     */
    private void updatePartDownloadStatus(boolean status, LibraryItem item) {
        Message msg;
        if (status) {
            msg = mMainHandler.obtainMessage(MSG_PART_DOWNLOAD_DONE);
        } else {
            msg = mMainHandler.obtainMessage(MSG_PART_DOWNLOAD_FAIL);
        }
        msg.obj = item;
        mMainHandler.sendMessage(msg);
    }

    private void updateDownloadResult(boolean status, IPlayCoreDownloadCallback callback) {
        // DONE is queued before the remove message and the Handler runs them in order, so the
        // batch's own callback still gets the final result. By the time the remove runs, the clear
        // in callCallbackForFinalResult has already taken that callback out unless it was added
        // again.
        Message msg = mMainHandler.obtainMessage(MSG_DOWNLOAD_DONE);
        msg.obj = status;
        mMainHandler.sendMessage(msg);
        if (callback != null) {
            msg = mMainHandler.obtainMessage(MSG_DOWNLOAD_REMOVE_CALLBACK);
            msg.obj = callback;
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread. It notifies and then clears every listener, including ones added
     * for other batches, and marks downloading as finished.
     */
    private void callCallbackForFinalResult(boolean finalResult) {
        DebugLog.i(TAG, "finish downloadlibs: ", finalResult);
        for (IPlayCoreDownloadCallback callback : mPlayCoreDownloadCallback) {
            if (finalResult) {
                callback.downloadCoreSuccess();
            } else {
                callback.downloadCoreFailure();
            }
        }

        mPlayCoreDownloadCallback.clear();
        mIsDownloading = false;
    }

    private void callCallbackForPartDownloadStatus(boolean status, LibraryItem item) {
        // Removal uses equals on the item. Only a success reaches the listeners.
        mCurrentDownloadingLibs.remove(item);
        for (IPlayCoreDownloadCallback callback : mPlayCoreDownloadCallback) {
            if (item != null && status) {
                callback.onPartCoreDownloadSuccess(item);
            }
        }
    }

    private void callCallbackForProgressChange(float progress) {
        for (IPlayCoreDownloadCallback callback : mPlayCoreDownloadCallback) {
            callback.onDownloadProgressChange(progress);
        }
    }

    public void addPlayerCoreDownloadCallback(IPlayCoreDownloadCallback callback) {
        mPlayCoreDownloadCallback.add(callback);
    }

    public boolean removePlayerCoreDownloadCallback(IPlayCoreDownloadCallback callback) {
        return mPlayCoreDownloadCallback.remove(callback);
    }

    /**
     * Keyed by download URL. Items with a null or empty URL are not tracked, so their events are
     * ignored and they do not count toward the final result.
     */
    private static class DownloadCallback implements IDLDownloadCallback {
        private DLDownloadManager mDownloadManager;
        private IPlayCoreDownloadCallback mTobeRemoveCallback;
        private final static int DOWNLOAD_ORIGIN = 0;
        private final static int DOWNLOAD_SUCCESS = 1;
        private final static int DOWNLOAD_FAIL = -1;
        private final Map<String, Integer> mTaskStatus = new HashMap<>();

        private final Map<String, Long> mTaskDownloadedSize = new HashMap<>();
        private final Map<String, LibraryItem> mLibObjs = new HashMap<>();
        private long mTotalSize;

        DownloadCallback(DLDownloadManager downloadManager,
                         List<LibraryItem> libToBeDownload,
                         IPlayCoreDownloadCallback callback) {
            // downloadLib already returns on an empty list, so this branch is not reached from
            // there.
            if (StringUtils2.isEmpty(libToBeDownload)) {
                return;
            }

            mDownloadManager = downloadManager;
            mTobeRemoveCallback = callback;
            for (LibraryItem item : libToBeDownload) {
                if (item != null && !TextUtils.isEmpty(item.downloadUrl)) {
                    mLibObjs.put(item.downloadUrl, item);
                    // The sum of server-declared sizes is the denominator for progress.
                    mTotalSize += item.fileSize;
                    mTaskStatus.put(item.downloadUrl, DOWNLOAD_ORIGIN);
                    mTaskDownloadedSize.put(item.downloadUrl, 0L);
                }
            }
        }

        @Override
        public void onDownloadSuccess(String url, String filePath) {
            DebugLog.i(TAG, "onDownloadSuccess url = " + url);
            // Events for URLs outside this batch are ignored. The part result is posted before the
            // status changes, so it reaches listeners ahead of any final result.
            if (mTaskStatus.containsKey(url)) {
                LibraryItem item = mLibObjs.get(url);
                DebugLog.i(TAG, "onDownloadSuccess item = " + item);
                if (item != null) {
                    mDownloadManager.updatePartDownloadStatus(true, item);
                }
                mTaskStatus.put(url, DOWNLOAD_SUCCESS);

                // DOWNLOAD_ORIGIN means other items are still pending, so nothing final is sent
                // yet.
                int finalStatus = checkFinalResult();
                if (finalStatus == DOWNLOAD_SUCCESS) {
                    mDownloadManager.updateDownloadResult(true, mTobeRemoveCallback);
                } else if (finalStatus == DOWNLOAD_FAIL) {
                    mDownloadManager.updateDownloadResult(false, mTobeRemoveCallback);
                }
            }
        }

        @Override
        public void onDownloadFail(String url, String errorCode, String errorMsg) {
            DebugLog.i(TAG, "onDownloadFail url = " + url);
            // A failure does not cancel the others. The batch fails only once every tracked URL
            // has left DOWNLOAD_ORIGIN.
            if (mTaskStatus.containsKey(url)) {
                LibraryItem item = mLibObjs.get(url);
                if (item != null) {
                    mDownloadManager.updatePartDownloadStatus(false, item);
                }
                mTaskStatus.put(url, DOWNLOAD_FAIL);

                if (checkFinalResult() == DOWNLOAD_FAIL) {
                    mDownloadManager.updateDownloadResult(false, mTobeRemoveCallback);
                }
            }
        }

        @Override
        public void onDownloadSizeChange(String url, long downloadedSize) {
            // downloadedSize is the running total for that URL and replaces the old value; the sum
            // over all URLs is then recomputed. Example: items of 100 and 300 bytes at 50 and 150
            // give 200/400 = 0.5.
            if (mTaskDownloadedSize.containsKey(url)) {
                mTaskDownloadedSize.put(url, downloadedSize);

                long total = 0;
                for (long loadSize : mTaskDownloadedSize.values()) {
                    total += loadSize;
                }

                mDownloadManager.updateDownloadProgressChange(total, mTotalSize);
            }
        }

        private int checkFinalResult() {
            // Example: statuses {1, -1} give DOWNLOAD_FAIL, {1, 1} gives DOWNLOAD_SUCCESS, and any
            // 0 stops the scan and gives DOWNLOAD_ORIGIN.
            int finalResult = DOWNLOAD_ORIGIN;
            boolean done = true;
            boolean anyFailed = false;
            for (Integer status : mTaskStatus.values()) {
                if (status == DOWNLOAD_ORIGIN) {
                    done = false;
                    break;
                } else if (status == DOWNLOAD_FAIL) {
                    anyFailed = true;
                }
            }

            if (done) {
                finalResult = anyFailed ? DOWNLOAD_FAIL : DOWNLOAD_SUCCESS;
            }

            return finalResult;
        }
    }

    /**
     * Implemented by DownloadCallback. The downloader reports each file by its URL.
     */
    public interface IDLDownloadCallback {
        void onDownloadSuccess(String url, String filePath);

        void onDownloadFail(String url, String errorCode, String errorMsg);

        void onDownloadSizeChange(String url, long downloadedSize);
    }

    /**
     * Supplied per item by downloadLib.
     */
    public interface IDownloadConfig {
        int getRetryCount();
    }

    /**
     * The manager calls these through mMainHandler, so they run on the main thread.
     */
    public interface IPlayCoreDownloadCallback {

        void downloadCoreSuccess();

        void onPartCoreDownloadSuccess(LibraryItem libraryItem);

        void onDownloadProgressChange(float progress);

        void downloadCoreFailure();
    }

    /**
     * Bound to the main looper, so listener calls happen on the main thread whatever thread posted
     * the message.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_DONE: {
                    DebugLog.i(TAG, "MSG_DOWNLOAD_DONE");
                    // A boxed Boolean set by updateDownloadResult.
                    boolean finalResult = (Boolean) msg.obj;
                    callCallbackForFinalResult(finalResult);
                    break;
                }
                case MSG_PART_DOWNLOAD_DONE: {
                    DebugLog.i(TAG, "MSG_PART_DOWNLOAD_DONE");
                    LibraryItem item = (LibraryItem) msg.obj;
                    callCallbackForPartDownloadStatus(true, item);
                    break;
                }
                case MSG_PART_DOWNLOAD_FAIL: {
                    DebugLog.i(TAG, "MSG_PART_DOWNLOAD_FAIL");
                    LibraryItem item = (LibraryItem) msg.obj;
                    callCallbackForPartDownloadStatus(false, item);
                    break;
                }

                case MSG_DOWNLOAD_REMOVE_CALLBACK: {
                    DebugLog.i(TAG, "MSG_DOWNLOAD_REMOVE_CALLBACK");
                    // Removes by equals; if the callback was already cleared, nothing changes.
                    mPlayCoreDownloadCallback.remove(msg.obj);
                    break;
                }

                case MSG_DOWNLOAD_PROGRESS_CHANGE: {
                    float progress = (Float) msg.obj;
                    DebugLog.i(TAG, "MSG_DOWNLOAD_PROGRESS_CHANGE " + progress);
                    callCallbackForProgressChange(progress);
                    break;
                }
            }
        }
    };
}

package com.iqiyi.video.download.filedownload.pool;

import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The download SDK's worker threads: downloads and error collection run here, off the main thread.
 */
public class DownloadThreadPool {

    public static final DownloadThreadPool DOWNLOAD_POOL = new DownloadThreadPool();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * @param tag names the work in the log
     */
    public Future<?> submit(Runnable runnable, String tag) {
        DlLog.log("DownloadThreadPool", "submit:", tag);
        return mExecutor.submit(runnable);
    }
}

package com.iqiyi.video.download.filedownload.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.video.download.engine.task.XGradualTaskExecutor;
import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.http.FileDownloadProxy;
import com.iqiyi.video.download.filedownload.pool.DownloadThreadPool;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.ErrorContextCollector;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.iqiyi.video.download.filedownload.verify.BaseVerification;
import com.iqiyi.video.download.filedownload.verify.MDFiveVerification;
import com.iqiyi.video.download.filedownload.verify.RSAVerification;

import java.io.File;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Runs one file download on the download pool: waits the config's delay, fetches the url into the
 * file (resuming what is on disk), checks it when the config asks for it (verifyWay 1 the signature
 * check, otherwise MD5), and ends the task done or failed. Pause and abort stop the transfer.
 */
public class FileDownloadTask extends XGradualTaskExecutor<FileDownloadObject> {
    private static final String TAG = "FileDownloadTask";
    private static final long CALLBACK_INTERVAL = 1000L;
    /** The result code of a finished transfer. */
    private static final int RESULT_OK = 1000;
    /** The error code of a file that fails its check. */
    public static final String ERROR_VERIFY_FAILED = "10023";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private volatile FileDownloadProxy<FileDownloadObject> mProxy;

    public FileDownloadTask(Context context, FileDownloadObject bean) {
        super(bean);
        mContext = context;
    }

    /**
     * The work is handed to the pool from the main thread, so the start event (queued there right
     * after this returns) reaches the listeners before any progress.
     */
    @Override
    protected boolean onStart() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                DownloadThreadPool.DOWNLOAD_POOL.submit(new Runnable() {
                    @Override
                    public void run() {
                        download();
                    }
                }, getId());
            }
        });
        return true;
    }

    @Override
    protected boolean onPause() {
        stopTransfer();
        return true;
    }

    @Override
    protected boolean onAbort() {
        stopTransfer();
        return true;
    }

    private void stopTransfer() {
        FileDownloadProxy<FileDownloadObject> proxy = mProxy;
        if (proxy != null) {
            proxy.setRunning(false);
        }
    }

    private void download() {
        final FileDownloadObject bean = getBean();
        long delay = bean.getDownloadConfig().delayInMills;
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mProxy = new FileDownloadProxy<>(mContext);
        if (!startFinish()) {
            return;
        }
        File file = new File(bean.getDownloadingPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        bean.setDownloadStartTime(System.currentTimeMillis());
        int result = mProxy.downloadFile(bean, CALLBACK_INTERVAL, new DownloadProgressCallback<FileDownloadObject>() {
            @Override
            public void onDataChanged(FileDownloadObject changed) {
                notifyDoing(changed.getCompleteSize());
            }
        });
        DlLog.log(TAG, bean.getFileName(), " download result:", result);
        if (result != RESULT_OK) {
            if (getStatus() == 1) {
                ErrorContextCollector.saveErrorContext(mContext, bean);
            }
            endError(bean.getErrorCode(), false);
            return;
        }
        FileDownloadObject.DownloadConfig config = bean.getDownloadConfig();
        if (config.needVerify) {
            BaseVerification verification = config.verifyWay == 1 ? new RSAVerification() : new MDFiveVerification();
            if (!verification.verify(bean.getDownloadPath(), config.verifySign)) {
                FileDownloadHelper.clearDownloadFile(new File(bean.getDownloadPath()));
                bean.setCompleteSize(0);
                endError(ERROR_VERIFY_FAILED, false);
                return;
            }
        }
        endSuccess();
    }
}

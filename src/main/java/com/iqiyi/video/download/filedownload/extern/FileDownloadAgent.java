package com.iqiyi.video.download.filedownload.extern;

import android.content.Context;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.config.CelluarFileDownloadConfig;
import com.iqiyi.video.download.filedownload.ipc.MessageCenter;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The download SDK's entry for the app: a file to fetch (url, path, config) and the callback that
 * hears about it. The work runs in QiyiDownloadCoreService; the callbacks come back on the main
 * thread, keyed by the file's id (its url).
 */
public class FileDownloadAgent {

    /** Where the SDK's log and caught exceptions go; none is installed, so the SDK logs nothing. */
    public interface FileDownloadInterceptor {
        void log(String tag, Object... msg);

        void e(String tag, Object... msg);

        boolean isDebug();

        void printStackTrace(Throwable e);
    }

    private static FileDownloadInterceptor sInterceptor;

    public static FileDownloadInterceptor getFileDownloadInterceptor() {
        return sInterceptor;
    }

    public static void addFileDownloadTask(Context context, FileDownloadObject fileDownloadObject, FileDownloadCallback callback) {
        if (context == null || fileDownloadObject == null) {
            return;
        }
        MessageCenter.registerDownloadFileCallback(fileDownloadObject.getId(), callback);
        CelluarFileDownloadConfig.interceptCellaurDownloadConfig(fileDownloadObject);
        FileDownloadExBean msg = new FileDownloadExBean(FileDownloadExBean.ACTION_ADD_TASK);
        msg.mFileObject = fileDownloadObject;
        MessageCenter.sendMessage(context, msg);
    }

    public static void unregisterFileDownloadCallback(String id, FileDownloadCallback callback) {
        MessageCenter.unregisterDownloadFileCallback(id, callback);
    }

    /** Stops and deletes the task of that url, with its file; its callbacks hear onAbort. */
    public static void deleteFileDownloadTaskWithUrl(String url) {
        FileDownloadExBean msg = new FileDownloadExBean(FileDownloadExBean.ACTION_DELETE_TASK_WITH_URL);
        msg.sValue1 = url;
        MessageCenter.sendMessage(null, msg);
    }
}

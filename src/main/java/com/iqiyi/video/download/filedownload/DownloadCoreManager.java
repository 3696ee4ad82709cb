/*
 * Keeps one process-wide instance that owns a FileDownloader once init has run, turns each request
 * message from the app side into downloader calls, and fans the downloader's file events out to
 * every registered remote callback. sendMessage and getMessage need init first: with no
 * downloader, sendMessage does nothing and getMessage answers with a message that carries no file.
 * Start, progress, completion and error come through CallbackListener. The abort event is made
 * here instead, when a task is deleted by url. destroy stops the downloader, drops the callbacks
 * and clears the instance, so a later getInstance builds a new manager that needs init again.
 */
package com.iqiyi.video.download.filedownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.iqiyi.video.download.engine.downloader.IQiyiDownloaderListener;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.config.FileDownloadConfiguration;
import com.iqiyi.video.download.filedownload.downloader.FileDownloader;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;
import com.iqiyi.video.download.filedownload.taskmgr.UniversalTaskManager;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The download service's hub: runs the file downloader, takes the app side's requests and sends
 * each file event back to the registered callbacks.
 */
public class DownloadCoreManager {
    private static final String TAG = "DownloadCoreManager";
    /**
     * Guarded by the class lock, which getInstance holds and destroy takes first, so clearing it
     * does not interleave with a getInstance call.
     */
    private static DownloadCoreManager sInstance;

    private final Context mContext;
    /**
     * Copy-on-write, so callback() can iterate while a failing callback is removed mid-loop, and
     * register or unregister runs without the instance lock.
     */
    private final List<IDownloadCoreCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * A post runs after everything already queued on the main looper, which the abort event in
     * sendMessage relies on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FileDownloader mDownloader;

    private DownloadCoreManager(Context context) {
        mContext = context;
    }

    public static synchronized DownloadCoreManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context, when there is one, keeps the long-lived singleton from
            // holding a shorter-lived context such as an Activity.
            sInstance = new DownloadCoreManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Up to 3 files at once, at least 1, one more per 2 waiting. */
    public synchronized void init() {
        // Repeated calls keep the first downloader; only destroy lets init build a new one.
        if (mDownloader != null) {
            return;
        }
        // By the configuration's rule, with 1 running and 2 waiting, 2 × 1 = 2 is below 3, so a
        // second file starts. With 2 running and 1 waiting, 4 is not below 3, so it stays at 2.
        mDownloader = new FileDownloader(mContext, new UniversalTaskManager<FileDownloadObject>(new FileDownloadConfiguration(1, 3, 2)));
        // Registered before load, so it hears whatever load reports.
        mDownloader.registerListener(new CallbackListener());
        // For this downloader load finds no stored tasks, since loadFromPersistence hands back an
        // empty list.
        mDownloader.load(false);
    }

    public void destroy() {
        // The class lock comes first and then the instance lock, while sendMessage and getMessage
        // take only the instance lock, so the locks are never taken in opposite orders.
        synchronized (DownloadCoreManager.class) {
            synchronized (this) {
                if (mDownloader != null) {
                    // Stopped while the instance lock is held, so sendMessage and getMessage
                    // cannot reach the downloader mid-teardown.
                    mDownloader.stopAndClear();
                    mDownloader = null;
                }
                mCallbacks.clear();
                sInstance = null;
            }
        }
    }

    public synchronized void sendMessage(FileDownloadExBean msg) {
        // A null message, or one sent before init or after destroy, is dropped without reply.
        if (msg == null || mDownloader == null) {
            return;
        }
        switch (msg.actionId) {
            case FileDownloadExBean.ACTION_ADD_TASK:
                addTask(msg.mFileObject);
                break;
            case FileDownloadExBean.ACTION_DELETE_TASK_WITH_URL:
                FileDownloadObject task = findTaskWithUrl(msg.sValue1);
                if (task != null) {
                    // Read before the delete: an ended task (status 2) gets no abort event, while
                    // one still waiting, running or paused does.
                    boolean ended = task.getStatus() == 2;
                    // Deletes by the id found, which may differ from the url given, since
                    // findTaskWithUrl matches either.
                    mDownloader.deleteDownloadTasks(Collections.singletonList(task.getId()));
                    if (!ended) {
                        // after the events of the task that the downloader has queued on the main thread
                        final FileDownloadObject aborted = task;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Goes to every registered callback, like the downloader's own
                                // events.
                                callback(FileDownloadExBean.CALLBACK_ON_ABORT, aborted);
                            }
                        });
                    }
                }
                break;
            default:
                // Unknown actions are only logged, and no callback is sent.
                DlLog.log(TAG, "unknown action:", msg.actionId);
                break;
        }
    }

    public synchronized FileDownloadExBean getMessage(FileDownloadExBean msg) {
        // The answer keeps the request's action (0 for a null request) and carries a file only for
        // ACTION_GET_TASK with a live downloader.
        FileDownloadExBean answer = new FileDownloadExBean(msg != null ? msg.actionId : 0);
        if (msg != null && msg.actionId == FileDownloadExBean.ACTION_GET_TASK && mDownloader != null) {
            // Null when no task has that id.
            answer.mFileObject = mDownloader.findDownloadTaskById(msg.sValue1);
        }
        return answer;
    }

    public void registerCallback(IDownloadCoreCallback callback) {
        // A callback already registered is not added again, so it hears each event once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(IDownloadCoreCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * A file that is already downloading keeps going (its new callback hears the rest); one that
     * ended before (done, failed, paused) is added again and downloaded anew. A file that may jump
     * the queue starts at once, the others wait for a free slot.
     */
    private void addTask(FileDownloadObject file) {
        if (file == null) {
            return;
        }
        // Looked up by the new file's id, the same key the app side uses for its callbacks.
        FileDownloadObject known = mDownloader.findDownloadTaskById(file.getId());
        if (known != null) {
            // Status 1 (doing) or 4 (starting): the running download is left alone and the new
            // object is dropped.
            if (known.getStatus() == 1 || known.getStatus() == 4) {
                return;
            }
            // Any other known task is removed first, so the new object takes its id.
            mDownloader.deleteDownloadTask(known.getId());
        }
        // Reset to 0 (waiting), so an object that ended before is queued again rather than kept as
        // ended.
        file.setStatus(0);
        mDownloader.addDownloadTasks(Collections.singletonList(file));
        // With an id, startDownload starts that task at once. Without one, the manager starts what
        // its slots allow.
        if (file.getDownloadConfig().supportJumpQueue) {
            mDownloader.startDownload(file.getId());
        } else {
            mDownloader.startDownload();
        }
    }

    private FileDownloadObject findTaskWithUrl(String url) {
        // A null url matches nothing.
        if (url == null) {
            return null;
        }
        // Linear scan: the first task whose id or download url equals the url is returned.
        for (FileDownloadObject task : mDownloader.getAllDownloadTask()) {
            if (url.equals(task.getId()) || url.equals(task.getDownloadUrl())) {
                return task;
            }
        }
        return null;
    }

    private void callback(int action, FileDownloadObject file) {
        FileDownloadExBean msg = new FileDownloadExBean(action);
        msg.mFileObject = file;
        for (IDownloadCoreCallback callback : mCallbacks) {
            try {
                // A callback whose process died throws RemoteException and is removed. The loop
                // keeps its snapshot, so the rest still get the event.
                callback.callback(msg);
            } catch (RemoteException e) {
                DlException.printStackTrace(e);
                mCallbacks.remove(callback);
            }
        }
    }

    /** The downloader's events, as the app side hears them. */
    private class CallbackListener implements IQiyiDownloaderListener<FileDownloadObject> {
        @Override
        public void onStart(FileDownloadObject task) {
            // Start and progress reach the app only when the file's config asks for them, while
            // completion and error are sent every time.
            if (task.getDownloadConfig().needStartCallback) {
                callback(FileDownloadExBean.CALLBACK_ON_START, task);
            }
        }

        @Override
        public void onDownloading(FileDownloadObject task) {
            if (task.getDownloadConfig().needDownloadingCallback) {
                callback(FileDownloadExBean.CALLBACK_ON_DOWNLOADING, task);
            }
        }

        @Override
        public void onComplete(FileDownloadObject task) {
            callback(FileDownloadExBean.CALLBACK_ON_COMPLETE, task);
        }

        @Override
        public void onError(FileDownloadObject task) {
            callback(FileDownloadExBean.CALLBACK_ON_ERROR, task);
        }

        /**
         * Deletes send nothing here; the abort event is posted by sendMessage.
         */
        @Override
        public void onDelete(List<FileDownloadObject> tasks, int type) {
        }

        /**
         * This event and the ones below have no message on the app side and are ignored.
         */
        @Override
        public void onLoad() {
        }

        @Override
        public void onAdd(List<FileDownloadObject> tasks) {
        }

        @Override
        public void onUpdate(List<FileDownloadObject> tasks, int key) {
        }

        @Override
        public void onPause(FileDownloadObject task) {
        }

        @Override
        public void onPauseAll() {
        }

        @Override
        public void onNoDowningTask() {
        }

        @Override
        public void onFinishAll() {
        }

        @Override
        public void onNoNetwork() {
        }

        @Override
        public void onNetworkNotWifi() {
        }

        @Override
        public void onNetworkWifi() {
        }

        @Override
        public void onMountedSdCard() {
        }

        @Override
        public void onUnmountedSdCard(boolean notAvailable) {
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onSDFull(FileDownloadObject task) {
        }
    }
}

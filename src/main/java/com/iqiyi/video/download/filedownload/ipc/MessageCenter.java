/*
 * Holds, in static state, the binding to the download service, the messages waiting for it and the
 * callbacks for each file id. sendMessage either calls the service at once, or queues the message
 * and starts a bind if none is under way. onServiceConnected registers the event stub and resends
 * the queue in order. Events from the service arrive on the stub, move to the main thread and are
 * handed by dispatch, by action, to the callbacks of the file's id. A disconnect clears the
 * service, so the next message binds again.
 */
package com.iqiyi.video.download.filedownload.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The app side of the download service: binds QiyiDownloadCoreService on the first message (the
 * messages sent before the binding is made wait for it), and hands each file event the service
 * calls back with to the callbacks registered for that file's id, on the main thread.
 */
public class MessageCenter {
    private static final String TAG = "MessageCenter";

    /**
     * Keyed by file id. Each list is copy-on-write, so dispatch can iterate while a callback
     * unregisters itself.
     */
    private static final Map<String, List<FileDownloadCallback>> sCallbacks = new ConcurrentHashMap<>();
    /**
     * Guarded by the class lock, and filled only while no service is bound.
     */
    private static final List<FileDownloadExBean> sPending = new ArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The first non-null context given to sendMessage; later ones are ignored.
     */
    private static Context sContext;
    private static IDownloadCoreAidl sService;
    /**
     * True from a successful bindService call until a disconnect or a null binder, so messages
     * sent meanwhile are queued without starting another bind.
     */
    private static boolean sBinding;

    private static final IDownloadCoreCallback.Stub sCallback = new IDownloadCoreCallback.Stub() {
        @Override
        public void callback(final FileDownloadExBean msg) {
            // A call from another process arrives on a binder thread and is posted to the main
            // thread; one already on the main thread is dispatched in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(msg);
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(msg);
                    }
                });
            }
        }
    };

    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<FileDownloadExBean> pending;
            synchronized (MessageCenter.class) {
                sService = IDownloadCoreAidl.Stub.asInterface(binder);
                // Without a service the binding flag is reset, so the next message tries to bind
                // again.
                if (sService == null) {
                    sBinding = false;
                    return;
                }
                // Copied and cleared under the lock, then sent outside it, so no remote call is
                // made while the lock is held.
                pending = new ArrayList<>(sPending);
                sPending.clear();
            }
            DlLog.log(TAG, "download service connected, pending messages:", pending.size());
            try {
                // Registered before the queued messages go out, so their events have a receiver.
                sService.registerCallback(sCallback);
            } catch (RemoteException e) {
                DlException.printStackTrace(e);
            }
            for (FileDownloadExBean msg : pending) {
                // With sService now set, each goes straight to the service, in the order it was
                // queued.
                sendMessage(sContext, msg);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (MessageCenter.class) {
                // The next sendMessage queues and binds anew, and the registered file callbacks
                // stay in place.
                sService = null;
                sBinding = false;
            }
        }
    };

    public static void registerDownloadFileCallback(String id, FileDownloadCallback callback) {
        if (id == null || callback == null) {
            return;
        }
        List<FileDownloadCallback> list = sCallbacks.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            sCallbacks.put(id, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public static void unregisterDownloadFileCallback(String id, FileDownloadCallback callback) {
        List<FileDownloadCallback> list = id != null ? sCallbacks.get(id) : null;
        if (list != null) {
            list.remove(callback);
            // An emptied list is removed, so the map holds only ids that have callbacks.
            if (list.isEmpty()) {
                sCallbacks.remove(id);
            }
        }
    }

    /**
     * Sends the message to the service, binding it first when needed. Without any context yet
     * (nothing was ever added) the message is dropped.
     */
    public static void sendMessage(Context context, FileDownloadExBean msg) {
        IDownloadCoreAidl service;
        synchronized (MessageCenter.class) {
            // Only the first context is kept. deleteFileDownloadTaskWithUrl passes null and relies
            // on an earlier add having set it.
            if (sContext == null && context != null) {
                sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
            service = sService;
            if (service == null) {
                if (sContext == null) {
                    return;
                }
                // Queued while unbound, and sent by onServiceConnected.
                sPending.add(msg);
                if (!sBinding) {
                    // If bindService returns false, sBinding stays false, so the message stays
                    // queued and the next send tries to bind again.
                    sBinding = sContext.bindService(new Intent(sContext, QiyiDownloadCoreService.class),
                            sConnection, Context.BIND_AUTO_CREATE);
                }
                return;
            }
        }
        try {
            // Called outside the lock, so a slow remote call does not block other senders.
            service.sendMessage(msg);
        } catch (RemoteException e) {
            DlException.printStackTrace(e);
        }
    }

    private static void dispatch(FileDownloadExBean msg) {
        FileDownloadObject file = msg != null ? msg.mFileObject : null;
        // An event without a file, or for an id with no registered callback, is dropped.
        List<FileDownloadCallback> list = file != null ? sCallbacks.get(file.getId()) : null;
        if (list == null) {
            return;
        }
        for (FileDownloadCallback callback : list) {
            switch (msg.actionId) {
                case FileDownloadExBean.CALLBACK_ON_START:
                    callback.onStart(file);
                    break;
                case FileDownloadExBean.CALLBACK_ON_DOWNLOADING:
                    callback.onDownloading(file);
                    break;
                case FileDownloadExBean.CALLBACK_ON_COMPLETE:
                    callback.onComplete(file);
                    break;
                case FileDownloadExBean.CALLBACK_ON_ERROR:
                    callback.onError(file);
                    break;
                case FileDownloadExBean.CALLBACK_ON_ABORT:
                    callback.onAbort(file);
                    break;
                // Other action codes are ignored.
                default:
                    break;
            }
        }
    }
}

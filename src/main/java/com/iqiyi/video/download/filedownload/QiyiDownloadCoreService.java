/*
 * Android service that exposes the download core over AIDL. On creation it rescans storage and
 * initialises the shared DownloadCoreManager singleton, every binder call is forwarded to that
 * same manager, and on destroy the manager is torn down. Message sending, querying and callback
 * registration therefore all reach one manager instance.
 */
package com.iqiyi.video.download.filedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

import org.velreren.basecore.storage.StorageCheckor;

public class QiyiDownloadCoreService extends Service {
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        //首先将SD卡的数据更新
        StorageCheckor.scanSDCards(mContext);
        // Runs after the storage scan, so the manager starts with the scanned card data.
        DownloadCoreManager.getInstance(this).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadCoreManager.getInstance(this).destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh stub, but every stub delegates to the same manager singleton.
        return initBinder();
    }

    private IDownloadCoreAidl.Stub initBinder(){
        return new IDownloadCoreAidl.Stub(){

            @Override
            public void sendMessage(FileDownloadExBean msg) throws RemoteException {
                // mContext was set in onCreate; the stub only forwards and adds no threading or
                // checks of its own.
                DownloadCoreManager.getInstance(mContext).sendMessage(msg);
            }

            @Override
            public FileDownloadExBean getMessage(FileDownloadExBean msg) throws RemoteException {
                return DownloadCoreManager.getInstance(mContext).getMessage(msg);
            }

            @Override
            public void registerCallback(IDownloadCoreCallback callback) throws RemoteException {
                DownloadCoreManager.getInstance(mContext).registerCallback(callback);
            }

            @Override
            public void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException {
                DownloadCoreManager.getInstance(mContext).unregisterCallback(callback);
            }
        };
    }
}

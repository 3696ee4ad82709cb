package com.velreren.android.ticket.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the download manager that UpdateDownloader's download of the new version has ended:
 * hands ticket-VERSION.apk to UpdateManager.installApk, as DownLoadService does after its own
 * download. A click on the download's notification changes nothing.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    private final String version;

    public DownLoadCompleteReceiver(String version) {
        this.version = version;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            UpdateManager.installApk(context, version);
        }
    }
}

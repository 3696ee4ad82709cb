package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

/**
 * Downloads one kernel zip to a path and reports through the callback.
 */
public interface IDLDownloader {

    void downloadLibFile(Context context, String zipFileSavePath, LibraryItem lib, boolean isOnlyAllowWifi,
                         IDLFileVerifier zipVerifier, DLDownloadManager.IDownloadConfig config,
                         DLDownloadManager.IDLDownloadCallback callback);
}

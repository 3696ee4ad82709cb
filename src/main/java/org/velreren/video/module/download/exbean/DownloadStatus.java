/*
 * Lists download task states. getByValue maps an ordinal back to its state: 1 gives DOWNLOADING,
 * while 7 or -1 gives null.
 */
package org.velreren.video.module.download.exbean;

public enum DownloadStatus {

    DEFAULT, DOWNLOADING, FINISHED, WAITING, FAILED, PAUSING, STARTING;

    public static DownloadStatus getByValue(int value) {
        DownloadStatus results = null;
        for (DownloadStatus status : DownloadStatus.values()) {
            if (status.ordinal() == value) {
                results = status;
                break;
            }
        }
        return results;
    }

}

package com.iqiyi.video.download.database;

/**
 * The video download records' database, as DownloadDatabaseHolder loads it by name
 * (org.velreren.android.video.download.DownloadRecordOperatorExt, which implements it).
 */
public interface IDownloadDatabase {
}

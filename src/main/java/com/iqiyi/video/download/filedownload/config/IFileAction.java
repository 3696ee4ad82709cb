package com.iqiyi.video.download.filedownload.config;

/**
 * How a file downloader reacts to the device: network type changes (0 none, 1 wifi, 2 mobile) and
 * storage changes (0 inserted, 1 removed).
 */
public interface IFileAction {

    void handleNetWorkChange(int networkType);

    void handleSdCardChange(int state);
}

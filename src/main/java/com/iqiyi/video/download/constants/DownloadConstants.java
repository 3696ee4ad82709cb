/*
 * Holds download-wide constants and three process-wide visibility flags. The flags are written
 * through synchronized setters, which DownloadParamReceiver calls when another process sends a
 * visibility update. They are read through synchronized getters.
 */
package com.iqiyi.video.download.constants;

public class DownloadConstants {
	public static final String DEFAULT_CHARSET = "UTF-8";

	public static final String SP_KEY_DOWNLOAD_PARALLE_NUM = "SP_KEY_DOWNLOAD_PARALLE_NUM";

	public static final String FLAG_STOP_DOWNLOAD_SERVICE = "FLAG_STOP_DOWNLOAD_SERVICE";

	/**
	 * Kinds of status-change notice: a status change, a progress change, or a replaced download
	 * object.
	 */
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_STATUS = 0;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_PROGRESS = 1;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UPDATE_OBJECT = 2;

	/**
	 * Volatile and also guarded by the class lock in both accessors, so a read in any thread sees
	 * the last value set.
	 */
	private static volatile boolean downloadViewVisible = false;
	private static volatile boolean downloadCenterVisible = false;
	private static volatile boolean myMainViewVisible = false;

	/**
	 * Callback message codes in hex; they are separate from the decimal codes in DownloadMsg.
	 */
	public static final int MSG_DOWNLOAD_CALLBACK_ON_ADDSUCCESS = 0xCD; // 添加下载任务成功的结果回调
	public static final int MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL = 0xD0; // sd卡满的回调
	public static final int MSG_DOWNLOAD_CALLBACK_ON_PREPARE = 0xD1; // 下载准备
	public static final int MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL = 0xD2; // 暂停所有下载任务的回调
	public static final int MSG_DOWNLOAD_CALLBACK_ON_VIDEO_SIZE_CHANGE = 0xD3; // 下载大小发生变化的回调

	public static synchronized void setDownloadViewVisible(boolean downloadViewVisible) {
		DownloadConstants.downloadViewVisible = downloadViewVisible;
	}
	public static synchronized boolean isDownloadViewVisible(){
		return DownloadConstants.downloadViewVisible;
	}
	public static synchronized void setDownloadCenterVisible(boolean downloadCenterVisible) {
		DownloadConstants.downloadCenterVisible = downloadCenterVisible;
	}
	public static synchronized boolean isDownloadCenterVisible(){
		return DownloadConstants.downloadCenterVisible;
	}
	public static synchronized void setMyMainViewVisible(boolean myMainViewVisible) {
		DownloadConstants.myMainViewVisible = myMainViewVisible;
	}
	public static synchronized boolean isMyMainViewVisible(){
		return DownloadConstants.myMainViewVisible;
	}
}

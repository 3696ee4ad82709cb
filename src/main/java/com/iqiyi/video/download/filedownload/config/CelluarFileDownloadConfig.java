/*
 * Runs a debug-only check on file downloads that are allowed on mobile data, and only writes log
 * errors. The business type of the download is checked against a fixed whitelist of type codes,
 * which the static block fills once. The file size is checked against a 1 MiB limit. The download
 * is never blocked or changed, and in non-debug builds the method returns at once.
 */
package com.iqiyi.video.download.filedownload.config;

import java.util.ArrayList;
import java.util.Iterator;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class CelluarFileDownloadConfig {
	private static final String TAG = "CelluarFileDownloadConfig";
	/**
	 * 1 * 1024 * 1024 = 1,048,576 bytes. The size check uses >=, so a file of exactly this size is
	 * already reported.
	 */
	public static final long MAX_DOWNLOAD_SIZE_IN_CELLUAR = 1 * 1024 * 1024L;
	/**
	 * The whitelist is filled only by the static block below and is only read afterwards.
	 */
	private static ArrayList<Integer> celluarDownloadConfig = new ArrayList<Integer>();
	
	static {
		celluarDownloadConfig.add(5);
		celluarDownloadConfig.add(6);
		celluarDownloadConfig.add(17);
		
		celluarDownloadConfig.add(2);
		celluarDownloadConfig.add(14);
		celluarDownloadConfig.add(1020);
		celluarDownloadConfig.add(1012);
	}
	
	// Debug builds only: logs downloads allowed on mobile data whose business type is not listed or whose size exceeds the limit
	public static void interceptCellaurDownloadConfig(FileDownloadObject downloadObject) {
		if (!DebugLog.isDebug()) {
			return;
		}
		// A null object, or one not flagged as allowed on mobile data, is skipped without any log.
		if (downloadObject != null && downloadObject.isAllowInMobile()) {
			boolean isDebugCheckOk = false;
			for (Integer value: celluarDownloadConfig) {
				if (downloadObject.getDownloadConfig().type == value) {
					isDebugCheckOk = true;
					break;
				}	
			}
			
			if (!isDebugCheckOk) {
				DebugLog.e(TAG, "bizId:", downloadObject.getDownloadConfig().type, "--", downloadObject.getFileName(), " illegal celluar config checked by universal downloader,", " filepath:", downloadObject.getDownloadPath());
			}
			// This check does not depend on the type check above, so one download can log both
			// errors.
			if (downloadObject.getFileSzie() >= MAX_DOWNLOAD_SIZE_IN_CELLUAR) {
				DebugLog.e(TAG, " bizId:", downloadObject.getDownloadConfig().type, "--", downloadObject.getFileName(), " illegal filesize checked by universal downloader,", " filepath:",downloadObject.getDownloadPath(), " filesize:", downloadObject.getFileSzie());
			}
		}
	}

}

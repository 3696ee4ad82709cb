/*
 * Applies download visibility flags sent from another process in an Intent. A type key selects
 * which flag, and a matching boolean key carries its value. The value is stored in
 * DownloadConstants through its synchronized setter, then read back for the log.
 */
package com.iqiyi.video.download.constants;

import android.content.Intent;

import com.velreren.baselib.util.app.IntentUtils;

import org.velreren.android.corejar.debug.DebugLog;

public class DownloadParamReceiver {

	private static final String TAG = "DownloadParamReceiver";
	/**
	 * Intent action used to pass such data to the downloader.
	 */
	public static final String ACTION_PASS_DATA_TO_DOWNLOADER = "org.velreren.video.download.passdata.todownloader";
	/**
	 * Intent extra naming which flag this Intent carries; it is one of the PARAM_TYPE_ values
	 * below.
	 */
	public static final String DOWNLOAD_PARAM_TYPE = "DOWNLOAD_PARAM_TYPE";
	public static final int PARAM_TYPE_DOWNLOAD_VIEW_VISIBLE = 1;
	public static final String KEY_DOWNLOAD_VIEW_VISIBLE = "KEY_DOWNLOAD_VIEW_VISIBLE";
	public static final int PARAM_TYPE_DOWNLOAD_CENTER_VISIBLE = 2;
	public static final String KEY_DOWNLOAD_CENTER_VISIBLE = "KEY_DOWNLOAD_CENTER_VISIBLE";
	public static final int PARAM_TYPE_MY_MAIN_VIEW_VISIBLE = 3;
	public static final String KEY_MYMAIN_VIEW_VISIBLE = "KEY_MYMAIN_VIEW_VISIBLE";

	public static void handleParamsFromOtherProcess(Intent intent) {
		// A null intent is ignored with no log and no change.
		if (intent != null) {
			// A missing type reads as -1, which matches no case and only logs.
			int paramType = IntentUtils.getInt(intent, DownloadParamReceiver.DOWNLOAD_PARAM_TYPE, -1);
			
			DebugLog.log(TAG, "paramType:" ,paramType);

			switch (paramType) {
				case PARAM_TYPE_DOWNLOAD_VIEW_VISIBLE:
					// A missing value sets the flag to false, so a malformed Intent hides the view
					// instead of leaving it as it was.
					boolean downloadViewVisible = IntentUtils.getBoolean(intent, KEY_DOWNLOAD_VIEW_VISIBLE, false);
					DownloadConstants.setDownloadViewVisible(downloadViewVisible);
					DebugLog.log(TAG, "DownloadCommon.downloadViewVisible:", DownloadConstants.isDownloadViewVisible());
					break;
				case PARAM_TYPE_DOWNLOAD_CENTER_VISIBLE:
					boolean downloadCenterVisible = IntentUtils.getBoolean(intent, KEY_DOWNLOAD_CENTER_VISIBLE, false);
					DownloadConstants.setDownloadCenterVisible(downloadCenterVisible);
					DebugLog.log(TAG, "DownloadCommon.downloadCenterVisible:", DownloadConstants.isDownloadCenterVisible());
					break;
				case PARAM_TYPE_MY_MAIN_VIEW_VISIBLE:
					boolean myMainViewVisible = IntentUtils.getBoolean(intent, KEY_MYMAIN_VIEW_VISIBLE, false);
					DownloadConstants.setMyMainViewVisible(myMainViewVisible);
					DebugLog.log(TAG, "DownloadCommon.myMainViewVisible:", DownloadConstants.isMyMainViewVisible());
					break;
				default: 
					DebugLog.log(TAG, "illegal paramType:", paramType);
					break;
			}
			
		}
	}
}

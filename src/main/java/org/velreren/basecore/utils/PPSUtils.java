/*
 * Picks which app package name the shared code reports; because isDebugPPS returns false here,
 * getPackage always yields QIYI_PACKAGE.
 */
package org.velreren.basecore.utils;

import org.velreren.android.corejar.debug.DebugLog;

public class PPSUtils {

	public static final String PPS_DEFAULT_CHANNEL_KEY = "";
	
	private static final String QIYI_PACKAGE = "com.velreren.video";
	
	private static final String PPS_PACKAGE = "tv.pps.mobile";
	
	private static final String TAG = "PPSUtils";
	
	public static String getPackage(){
		if (isDebugPPS()) {
			return PPS_PACKAGE;
		}
		return QIYI_PACKAGE;
	}
	
	//是否开启pps debug模式：当前总是返回false
	public static boolean isDebugPPS() {
		DebugLog.isDebug();
		return false;
	}
	
	
}

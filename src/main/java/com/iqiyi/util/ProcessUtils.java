/*
 * Tells whether the calling code runs in the app's main process by matching its pid against the
 * system's running-process list.
 */
package com.iqiyi.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

	/**
	 * <code>context</code> can be Application or Activity
	 * 
	 */
	private static String getCurrentProcessName(Context context) {
		Context applicationContext = context.getApplicationContext();

		int pid = android.os.Process.myPid();

		String currentProcessName = "";
		ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
			if (processInfoList != null) {
				// Scans the whole list; if no entry matches, or the manager or list is null, the
				// name stays empty.
				for (ActivityManager.RunningAppProcessInfo app : processInfoList) {
					if (app.pid == pid) {
						currentProcessName = app.processName;
					}
				}
			}
		}
		return currentProcessName;
	}

	/**
	 * <code>context</code> can be Application or Activity
	 * 
	 */
	public static boolean isMainProcess(Context context) {
		Context applicationContext = context.getApplicationContext();
		String currentProcessName = getCurrentProcessName(context);
		// Android names the default process after the package, so equality means main process; an
		// empty lookup result gives false.
		return applicationContext.getPackageName().equals(currentProcessName);
	}
}

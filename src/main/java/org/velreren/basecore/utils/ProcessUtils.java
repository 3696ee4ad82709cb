/*
 * Wraps Process.setThreadPriority so it only runs off the main looper; on the UI thread it throws
 * in debug builds and otherwise only logs a warning.
 */
package org.velreren.basecore.utils;

import android.os.Looper;

import org.velreren.android.corejar.debug.DebugLog;

//在非UI线程都可以使用的process，评分会经常出现用在主线程
//所以封装一下，这样在Debug模式下，会提示这个线程
public class ProcessUtils {
	public static void setThreadPriority(int priority) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			android.os.Process.setThreadPriority(priority);
		} else {
			RuntimeException e = new RuntimeException("Process.setThreadPriority not allowed in ui thread");
			if (DebugLog.isDebug()) {
				throw e;
			} else {
				DebugLog.w("setThreadPriority", e);
			}
		}
	}
}

/*
 * Writes debug and error messages to logcat under the "QYStatistics" tag, only while
 * Analytics.isDebug() is true.
 */
package com.iqiyi.statistics.util;

import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.analytics.Analytics;

public final class StatLog {
	public static void logDebug(Object... msgs) {
		if (Analytics.isDebug()) {
			StringBuilder builder = new StringBuilder();
			for (Object msg : msgs) {
				// String.valueOf turns null arguments into "null"; parts are joined without
				// separators, and an empty result is not logged.
				builder.append(String.valueOf(msg));
			}

			String message = builder.toString();
			if (!TextUtils.isEmpty(message)) {
				Log.i("QYStatistics", message);
			}
		}
	}

	public static void logThrowable(Throwable tr) {
		logThrowableWithTag("QYStatistics", tr);
	}

	public static void logThrowableWithTag(String tag, Throwable tr) {
		if (Analytics.isDebug()) {
			if (tr != null) {
				String message = tr.getMessage();
				// Falls back to toString when the throwable has no message; a null throwable is
				// ignored.
				if (TextUtils.isEmpty(message)) {
					message = tr.toString();
				}

				if (!TextUtils.isEmpty(message)) {
					Log.e(tag, message);
				}

				// Besides the logcat line, the stack trace goes to standard error.
				tr.printStackTrace();
			}
		}
	}
}

/*
 * Sends player exceptions to the shared reporting module under the fixed module name "player".
 * Callers either report directly or go through a message builder that adds a sampling proportion.
 * The type constants are tag values for callers to pass in.
 */
package org.velreren.android.corejar.utils;

import org.velreren.android.bizexception.QYExceptionMessageBuilder;
import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;

public class PlayerExceptionTools {
	private static final boolean REPORTABLE = true;

	public static final String TYPE_1 = "1";
	public static final String TYPE_2 = "2";
	public static final String TYPE_3 = "3";

	public static final String TYPE_DRM_BIGCORE = "drm_bigcore";
	public static final String TYPE_DRM_SIMPLE_BIGCORE = "drm_simple_bigcore";
	public static final String TYPE_DRM_DOWNLOAD_SUCCESS = "drm_download_bigcore_success";
	public static final String TYPE_DRM_DOWNLOAD_FAILURE = "drm_download_bigcore_failure";
	public static final String TYPE_RELEASE = "release";

	/**
	 * 上报播放器异常, tag可用类名代替
	 */
	public static void report(int level, String tag, String desc) {
		QYExceptionReportUtils.report(level, "player", tag, desc, null);
	}

	/**
	 * percent becomes a share out of 100, e.g. 0.05 gives 5/100. The int cast truncates, so 0.019
	 * gives 1/100.
	 */
	public static void report(int level, float percent, String tag, String msg) {
		try {
			QYExceptionMessageBuilder builder = new QYExceptionMessageBuilder();
			builder.setLevel(level).setModule("player").setTag(tag)
					.setProportion((int) (percent * 100), 100).setDesc(msg);
			QYExceptionReportUtils.report(builder);
		} catch (Exception e) {
			// In debug builds a reporting failure is rethrown to the caller; otherwise it is only
			// printed.
			if (DebugLog.isDebug()) {
				throw e;
			} else {
				e.printStackTrace();
			}
		}
	}
}

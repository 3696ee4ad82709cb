/*
 * Creates and refreshes per-activity session records, building a ReportRecord from StatConfig's
 * device and session ids and writing its fields into CacheStorage.ActivityStorage. refreshSession
 * compares the stored activity name with the given one to choose between updating only the
 * duration and starting a new record.
 */
package com.iqiyi.statistics.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.e.statistics.ReportRecord;
import com.iqiyi.statistics.report.StatConfig;

public final class SessionHelper {
	public static ReportRecord createSession(Context ctx, String activityId, String activityName) {
		ReportRecord record = new ReportRecord();
		record.title = activityName;
		record.url = activityId;
		// The record's type holds the device id and content holds the session id; saveRecord
		// stores them under "sid" and "sid_time".
		record.type = StatConfig.getDeviceIdFor(ctx, activityId);
		record.content = StatConfig.getSessionIdFor(ctx, activityId);
		saveRecord(ctx, activityId, record);

		return record;
	}

	public static void saveRecord(Context ctx, String activityId, ReportRecord record) {
		CacheStorage.ActivityStorage.saveActivityName(ctx, record.title, activityId);
		CacheStorage.ActivityStorage.saveSid(ctx, record.type, activityId);
		CacheStorage.ActivityStorage.saveSidTime(ctx, record.content, activityId);
		// The record's timestamp is what gets stored as the duration.
		CacheStorage.ActivityStorage.saveDuration(ctx, record.timestamp, activityId);
	}

	public static void refreshSession(Context ctx, String activityName, String activityId, long duration) {
		// An empty name only updates the duration; a changed name starts a new session, which
		// stores the new record's timestamp instead of the passed duration.
		if (TextUtils.isEmpty(activityName)) {
			CacheStorage.ActivityStorage.saveDuration(ctx, duration, activityId);
		} else if (TextUtils.equals(CacheStorage.ActivityStorage.getActivityName(ctx, activityId), activityName)) {
			CacheStorage.ActivityStorage.saveDuration(ctx, duration, activityId);
		} else {
			createSession(ctx, activityId, activityName);
		}
	}
}

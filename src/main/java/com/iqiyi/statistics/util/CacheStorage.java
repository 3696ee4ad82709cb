/*
 * Persists per-activity statistics values through SpHelper, grouping them by purpose into nested
 * holders that each write to a fixed preferences name. Every key is built with
 * SpHelper.buildPrefixedKey from the activity id and a field suffix, so the same field under two
 * activity ids lands in separate keys. Time and activity values go to named files, and session
 * values go through SpHelper's default-store methods. The wifi flag is read from a config file,
 * and readers pass "" as the default for a missing value.
 */
package com.iqiyi.statistics.util;

import android.content.Context;

import com.iqiyi.statistics.report.SpHelper;

public final class CacheStorage {
	public static final class TimeStorage {
		public static void savePauseTime(Context ctx, long time, String activityId) {
			// Kept in "qy_statistics_time", apart from the activity file, under the activity's
			// "last_pause_time" key.
			SpHelper.putLong2(ctx, "qy_statistics_time",
					SpHelper.buildPrefixedKey(activityId, "last_pause_time"), time);
		}
	}

	public static final class ActivityStorage {
		public static void saveActivityName(Context ctx, String activityName, String activityId) {
			SpHelper.putString2(ctx, "qy_statistics_act",
					SpHelper.buildPrefixedKey(activityId, "activity_name"), activityName);
		}

		public static String getActivityName(Context ctx, String activityId) {
			// SessionHelper.refreshSession reads this back to decide whether the activity name
			// changed; "" when never saved.
			return SpHelper.getString2(ctx, "qy_statistics_act",
					SpHelper.buildPrefixedKey(activityId, "activity_name"), "");
		}

		public static void saveSid(Context ctx, String did, String activityId) {
			// The did argument is stored under the "sid" key; SessionHelper passes the record's
			// type field here.
			SpHelper.putString2(ctx, "qy_statistics_act",
					SpHelper.buildPrefixedKey(activityId, "sid"), did);
		}

		public static void saveSidTime(Context ctx, String time, String activityId) {
			SpHelper.putString2(ctx, "qy_statistics_act",
					SpHelper.buildPrefixedKey(activityId, "sid_time"), time);
		}

		public static void saveDuration(Context ctx, long time, String activityId) {
			// Written both when a session record is saved and on each refresh with an unchanged
			// name, so only the latest value is kept.
			SpHelper.putLong2(ctx, "qy_statistics_act",
					SpHelper.buildPrefixedKey(activityId, "duration"), time);
		}
	}

	public static final class SessionStorage {
		public static void saveSessionId(Context ctx, String sessionId, String activityId) {
			// Unlike the activity values, session values go through SpHelper's default-store
			// methods rather than a named file.
			SpHelper.putDefaultString(ctx,
					SpHelper.buildPrefixedKey(activityId, "session_id"), sessionId);
		}

		public static void saveSessionIdTime(Context ctx, String time, String activityId) {
			SpHelper.putDefaultString(ctx,
					SpHelper.buildPrefixedKey(activityId, "session_id_time"), time);
		}

		public static String getSessionId(Context ctx, String activityId) {
			return SpHelper.getDefaultString(ctx,
					SpHelper.buildPrefixedKey(activityId, "session_id"), "");
		}

		public static String getSessionIdTime(Context ctx, String activityId) {
			return SpHelper.getDefaultString(ctx,
					SpHelper.buildPrefixedKey(activityId, "session_id_time"), "");
		}
	}

	public static final class ConfigStorage {
		public static boolean isOnlyWifi(Context ctx, boolean defVal) {
			// The key has no activity prefix, so the setting is shared by all activities; defVal
			// is passed as the default when it was never written.
			return SpHelper.getBoolean2(ctx, "qy_statistics_configs", "only_wifi", defVal);
		}
	}
}

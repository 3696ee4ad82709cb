/*
 * Wraps AlarmManager and PackageManager calls for the pingback alarm. It toggles PingbackReceiver
 * on or off, builds the broadcast PendingIntent, and sets, repeats or cancels alarms with it. The
 * AlarmManager is looked up once and cached for every later call.
 */
package org.velreren.android.pingback.internal.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class AlarmTools {
    private static final String TAG = "PingbackManager.AlarmTools";

    private static AlarmManager sAlarmManager;

    /**
     * The context passed on the first call fixes the cached manager; contexts passed later are not
     * used for the lookup.
     */
    public static AlarmManager getAlarmManager(Context context) {
        if (sAlarmManager == null) {
            synchronized (AlarmTools.class) {
                if (sAlarmManager == null) {
                    sAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                }
            }
        }
        return sAlarmManager;
    }

    public static void updatePingbackReceiverEnableState(Context context, boolean enabled) {
        if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v(TAG, enabled ? "Enable " : "Disable ", "PingbackReceiver");
        }
        ComponentName cn = new ComponentName(context, PingbackReceiver.class);
        PackageManager manager = context.getPackageManager();
        // DONT_KILL_APP keeps the app process running while the component state changes.
        manager.setComponentEnabledSetting(cn,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static PendingIntent pendingBroadcastFromIntent(Context context, Intent intent,
            boolean isRetry) {
        int flags;
        // With FLAG_NO_CREATE the lookup returns null when no matching PendingIntent exists, so a
        // retry never creates one. Otherwise FLAG_UPDATE_CURRENT gives an existing PendingIntent
        // this intent's extras. Request code 0 is fixed, so intents that match by filterEquals
        // share a single PendingIntent.
        if (isRetry) {
            flags = PendingIntent.FLAG_NO_CREATE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // VdsAgent is notified with the same arguments before and after the lookup.
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, flags);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, flags);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, flags, broadcast);
        return broadcast;
    }

    public static void cancel(Context context, PendingIntent pi) {
        try {
            AlarmManager alarmManager = getAlarmManager(context);
            alarmManager.cancel(pi);
            pi.cancel();
        } catch (Exception ex) {
            PingbackLog.e(TAG, ex);
            // Errors are only logged, except when PingbackLog.isDebug() is true, where they are
            // rethrown.
            if (PingbackLog.isDebug()) {
                throw ex;
            }
        }
    }

    public static void start(Context context, PendingIntent pi, long startTime) {
        AlarmManager alarmManager = getAlarmManager(context);
        // RTC uses wall-clock milliseconds since the epoch and does not wake the device.
        alarmManager.set(AlarmManager.RTC, startTime, pi);
    }

    public static void schedule(Context context, PendingIntent pi, long intervalMillis) {
        try {
            AlarmManager alarmManager = getAlarmManager(context);
            // The first fire is one interval from now, then every interval after, e.g. 60000 fires
            // after one minute and each minute after that. From API 19 the platform treats
            // repeating alarms as inexact.
            alarmManager.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + intervalMillis,
                    intervalMillis,
                    pi);
        } catch (Exception ex) {
            PingbackLog.e(TAG, ex);
            if (PingbackLog.isDebug()) {
                throw ex;
            }
        }
    }
}

/*
 * Schedules one one-shot broadcast of a fixed action through AlarmManager after a given delay,
 * replacing any earlier one. The global player context from PlayerGlobalStatus is used both for
 * the system service and for the PendingIntent.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.teldetix.video.mode.PlayerGlobalStatus;

public class SleepAlarm {
    private AlarmManager alarmManager;

    PendingIntent pendingIntent;
    private int requestCode = 0;

    public SleepAlarm() {
        initAlarmManager();
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) PlayerGlobalStatus.playerGlobalContext.getSystemService(Context.ALARM_SERVICE);
    }

    /*
     * 离睡眠结束还有的时间，单位毫秒
     */
    public void schedule(long intervalMillis) {
        // A negative interval is ignored. Zero schedules the broadcast for the current time.
        if(intervalMillis < 0) {
            return;
        }
        if (alarmManager == null) {
            initAlarmManager();
        }
        // set the alarm here.
        cancelAlarm();
        Intent intent = new Intent("qiyi.sdk.player.sleep.action");
        Context context = PlayerGlobalStatus.playerGlobalContext;
        // Each schedule uses the next request code (1, 2, 3 and so on), giving each broadcast
        // PendingIntent a new code.
        int code = requestCode + 1;
        VdsAgent.onPendingIntentGetBroadcastBefore(context, code, intent, PendingIntent.FLAG_ONE_SHOT);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, code, intent,
                PendingIntent.FLAG_ONE_SHOT);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, code, intent, PendingIntent.FLAG_ONE_SHOT, broadcast);
        pendingIntent = broadcast;
        requestCode++;
        // On KITKAT and later, set may defer or batch alarms, so setExact is used there. RTC uses
        // wall-clock time and does not wake the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + intervalMillis, pendingIntent);
        }
    }

    public boolean cancelAlarm() {
        boolean alarmPendingFlag = false;
        // The reference is kept after cancelling, so once any alarm has been scheduled this keeps
        // returning true.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            alarmPendingFlag = true;
        }
        return alarmPendingFlag;
    }

}

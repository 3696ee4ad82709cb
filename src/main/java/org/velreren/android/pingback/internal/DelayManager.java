/*
 * Tracks the wake-up times of delayed pingbacks and keeps one alarm aimed at the head of the list.
 * add() merges a new time, coalescing times within five seconds of the head or tail, and re-arms
 * the alarm only when the head changes. stripAndReset() drops entries up to a given time and arms
 * the alarm for the first later entry. findMaxToDelete() calls it with the latest DELAY target
 * among a batch of pingbacks. add and stripAndReset synchronize on the instance.
 */
package org.velreren.android.pingback.internal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.AlarmTools;

/**
 * A management of pingback-interval-send feature, based on Alarm mechanism.
 * <p>
 */
public class DelayManager {
    private static final String TAG = "PingbackManager.DelayManager";

    /**
     * Coalescing window in milliseconds: a new time this close to the head or tail replaces that
     * entry or is dropped.
     */
    private static final long MIN_INTERVAL = 5 * 1000;

    private Context mContext;
    private LinkedList<Long> mTargetTimeList = new LinkedList<Long>();

    private AlarmManager mAlarmManager;

    @SuppressLint("WrongConstant")
    public DelayManager(Context context) {
        mContext = context;
        mAlarmManager = AlarmTools.getAlarmManager(mContext);
    }

    /**
     * Examples: with [10000], adding 12000 replaces the head and moves the alarm to 12000. Adding
     * 3000 (below 10000-5000) prepends it and moves the alarm. Adding 30000 appends it and leaves
     * the alarm alone. Adding 8000 is dropped, since 10000 already covers it.
     */
    public synchronized void add(long targetTime) {
        final int listSize = mTargetTimeList.size();
        long needToResetTime = -1;

        if (listSize == 0) {
            mTargetTimeList.addFirst(targetTime);
            needToResetTime = targetTime;

        } else {
            long firstTime = mTargetTimeList.getFirst();
            long firstTimeWindow = firstTime + MIN_INTERVAL;

            if (targetTime < firstTime - MIN_INTERVAL) {
                mTargetTimeList.addFirst(targetTime);
                needToResetTime = targetTime;

            } else if (targetTime <= firstTime) {
                // Ignored

            } else if (targetTime <= firstTimeWindow) {
                // Replace first and move the alarm to it
                mTargetTimeList.removeFirst();
                mTargetTimeList.addFirst(targetTime);
                needToResetTime = targetTime;

            } else {
                // Past the head's window the alarm stays on the head. A one-entry list can simply
                // append.
                if (listSize == 1) {
                    mTargetTimeList.addLast(targetTime);
                    needToResetTime = -1;

                } else {
                    long lastTime = mTargetTimeList.getLast();
                    // Relative to the tail: well before it, the time is inserted and the list
                    // re-sorted; up to five seconds before it or equal to it, the time is dropped;
                    // up to five seconds after it, it replaces the tail; otherwise it is appended.
                    if (targetTime < lastTime - MIN_INTERVAL) {
                        mTargetTimeList.addLast(targetTime);
                        Collections.sort(mTargetTimeList);
                        needToResetTime = -1;

                    } else if (targetTime <= lastTime) {
                        // Ignored

                    } else if (targetTime <= lastTime + MIN_INTERVAL) {
                        mTargetTimeList.removeLast();
                        mTargetTimeList.addLast(targetTime);
                        // Will not affect alarm time. Ignored
                        needToResetTime = -1;

                    } else {
                        mTargetTimeList.addLast(targetTime);
                        Collections.sort(mTargetTimeList);
                        needToResetTime = -1;
                    }
                }
            }
        }

        // Only a positive time re-arms. Cancelling first leaves a single pending alarm.
        if (needToResetTime > 0) {
            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v(TAG, "A new targetTime is added, updating alarm");
            }

            cancelAlarm(mContext);
            startAlarm(mContext, mAlarmManager, needToResetTime);

        } else if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v(TAG, "New targetTime is later than current alarm, no need to update");
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(mTargetTimeList));
        }
    }

    /**
     * Find the max targetTime in pingbacks whose strategy is {@link PbSendPolicy#DELAY}, then reset next delay job.
     */
    public void findMaxToDelete(List<Pingback> pingbackList) {
        // Starts at 0, so non-DELAY pingbacks, non-positive targets and an empty list all leave
        // the list and the alarm untouched.
        long maxTargetTime = 0;
        for (Pingback duck : pingbackList) {
            if (duck.getSendPolicy() == PbSendPolicy.DELAY && duck.getSendTargetTimeMillis() > maxTargetTime) {
                maxTargetTime = duck.getSendTargetTimeMillis();
            }
        }

        if (maxTargetTime > 0) {
            PingbackLog.v(TAG, "Update alarm to match the max targetTime: ", maxTargetTime);
            stripAndReset(maxTargetTime);
        }
    }

    /**
     * Strip all the element in list that earlier than {@param targetTime}, then update alarm according to the first one
     * of list.
     */
    public synchronized void stripAndReset(long targetTime) {
        // Cancels before anything else, so an empty list, or one whose entries are all stripped,
        // ends with no alarm.
        cancelAlarm(mContext);

        if (!mTargetTimeList.isEmpty()) {
            long currentTime = System.currentTimeMillis();
            // Clamps the target to now so past entries are always removed. Example: with [1000,
            // 8000, 20000], now=5000 and targetTime=3000, 1000 is removed and the alarm is set for
            // 8000.
            if (targetTime < currentTime) {
                targetTime = currentTime;
            }

            Iterator its = mTargetTimeList.iterator();
            while (its.hasNext()) {
                long time = (long) its.next();
                // Entries equal to the target are removed too. The loop stops at the first later
                // entry and does not examine what follows it.
                if (time > targetTime) {
                    startAlarm(mContext, mAlarmManager, time);
                    break;
                } else {
                    its.remove();
                }
            }

            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "[AFTER STRIPE] Current mTargetTimeList: ", String.valueOf(mTargetTimeList));
            }
        }
    }

    /**
     * Only cancels the alarm; mTargetTimeList keeps its entries for later add calls to compare
     * against.
     */
    public void cancelAll() {
        cancelAlarm(mContext);
    }

    /**
     * Builds the DELAY_TIME_UP broadcast for PingbackReceiver, carrying the time as
     * pingback_target_time. noCreate is handed to AlarmTools unchanged; cancelAlarm sets it and
     * checks the result for null.
     */
    private static PendingIntent getPendingIntent(Context context, long delayInMillis, boolean noCreate) {
        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.DELAY_TIME_UP");
        intent.putExtra("pingback_target_time", delayInMillis);

        return AlarmTools.pendingBroadcastFromIntent(context, intent, noCreate);
    }

    /**
     * Registers the same PendingIntent through AlarmTools.start and through AlarmManager.set with
     * RTC, which uses wall-clock time and does not wake the device. Failures are logged and
     * swallowed, except in debug mode, where they are rethrown.
     */
    private static void startAlarm(Context context, AlarmManager alarmManager, long targetTime) {
        try {
            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v(TAG, "Starting new alarm: ", targetTime,
                        "(", (targetTime - System.currentTimeMillis()), ")");
            }

            PendingIntent pIntent = getPendingIntent(context, targetTime, false);

            AlarmTools.start(context, pIntent, targetTime);

            // Set alarm via AlarmManager
            alarmManager.set(AlarmManager.RTC, targetTime, pIntent);

        } catch (Exception e) {
            PingbackLog.e(TAG, e);
            if (PingbackLog.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * Does nothing when no matching PendingIntent is found.
     */
    private static void cancelAlarm(Context context) {
        PendingIntent pIntent = getPendingIntent(context, -1, true);
        if (pIntent != null) {
            AlarmTools.cancel(context, pIntent);
        }
    }
}

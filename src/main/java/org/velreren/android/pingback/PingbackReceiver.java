/*
 * Handles the two alarm actions declared below and ignores any other action. ACTION_DELAY, when
 * network is available, passes the intent's target time to handlePingbackScheduled, which sends
 * due delayed pingbacks or resets the alarm. ACTION_QOS_DUMP asks QosMonitor to dump its data.
 */
package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;

public class PingbackReceiver extends BroadcastReceiver {
    public static final String ACTION_DELAY = "org.velreren.android.pingback.action.DELAY_TIME_UP";
    public static final String ACTION_QOS_DUMP = "org.velreren.android.pingback.action.QOS_DUMP";
    public static final String PINGBACK_TARGET_TIME = "pingback_target_time";

    private final static String TAG = "PingbackManager" + ".PingbackReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_DELAY.equals(action)) {
            // Without network the alarm is only logged; nothing is sent or rescheduled.
            if (PingbackNetworkUtils.isNetAvailable(context)) {
                // A missing extra yields 0, which handlePingbackScheduled treats as now.
                long targetTime = intent.getLongExtra(PINGBACK_TARGET_TIME, 0);
                PingbackManagerInternal.getInstance().handlePingbackScheduled(targetTime);
                PingbackLog.v(TAG, "Alarm received : targetTime is ", targetTime);
            } else {
                PingbackLog.v(TAG, "Alarm received, but network is not available");
            }
        } else if (ACTION_QOS_DUMP.equals(action)) {
            QosMonitor.getInstance().dumpData();
        }
    }
}

/*
 * Wraps the HMT analytics calls, and every entry point first checks
 * IResearchSwitchHelper.isOpenForHMT. init starts the SDK and, in debug builds only, registers a
 * listener that just logs send events. pushAllData is throttled through a timestamp kept in
 * SharedPreferences, so it runs at most once per 30 minutes and only when a network is available.
 * init, onFragmentTrigger and pushAllData catch exceptions and log them.
 */
package org.velreren.android.statistics;

import android.app.Activity;
import android.content.Context;

import com.hmt.analytics.a_2;
import com.hmt.analytics.b.b_2;
import com.velreren.baselib.net.NetworkUtils;
import com.velreren.baselib.util.LogBridge;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * HMT埋点
 */

public class HMTAgentStatistics {
    private static final String TAG = "HMT_SDK";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long THIRTY_MINUTES = 30 * 60 * 1000L;
    /**
     * Preference key that holds the time of the last push, in milliseconds.
     */
    private static final String SHARED_KEY_HMT_PUSH_DATA_TIME = "HMT_PUSH_DATA_TIME";

    public static void init(Context context) {
        DebugLog.log(TAG, "HMTAgentStatistics init");
        // When the switch is off, the method returns before any SDK call, so the debug listener is
        // not registered either.
        if (!IResearchSwitchHelper.isOpenForHMT(context))
            return;
        try {
            a_2.f(context);
            if (DebugLog.isDebug()) {
                a_2.a(new b_2() {
                    @Override
                    public void preSend(String s) {
                        DebugLog.log(TAG, "preSend ", s);
                    }

                    @Override
                    public void sendSuccess(String s) {
                        DebugLog.log(TAG, "sendSuccess ", s);
                    }

                    @Override
                    public void sendFail(String s, int i) {
                        DebugLog.log(TAG, "sendFail ", s, "=", i);
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "HMT init error ", e.getMessage());
            LogBridge.log(e.toString(), 15);
        }
    }

    public static void onFragmentTrigger(Context context) {
        if (context != null && IResearchSwitchHelper.isOpenForHMT(context)) {
            try {
                // Exceptions here are logged, not rethrown.
                a_2.e(context);
            } catch (Exception e) {
                DebugLog.e(TAG, "HMT onFragmentTrigger error ", e.getMessage());
                LogBridge.log(e.toString(), 15);
            }
        }
    }

    /**
     * 每30分钟以上且联网状态才调用一次pushAllData
     */
    public static void pushAllData(Context context) {
        if (context == null)
            return;
        if (IResearchSwitchHelper.isOpenForHMT(context)) {
            // The default of 0 means the first call on a device always passes the time check.
            long t = SharedPreferencesFactory.get(context, SHARED_KEY_HMT_PUSH_DATA_TIME, 0L);
            // abs means a stored time more than 30 minutes in the future also passes, for example
            // after the clock is set back.
            if (Math.abs(System.currentTimeMillis() - t) > THIRTY_MINUTES) {
                // When offline, nothing is stored, so the next online call can push without
                // waiting.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The timestamp is saved before the push and regardless of its outcome, so a
                    // push that throws still starts a new 30-minute wait.
                    SharedPreferencesFactory.set(context, SHARED_KEY_HMT_PUSH_DATA_TIME, System.currentTimeMillis());
                    DebugLog.log(TAG, "pushAllData");
                    try {
                        a_2.g(context);
                    } catch (Exception e) {
                        DebugLog.e(TAG, "HMT pushAllData error ", e.getMessage());
                        LogBridge.log(e.toString(), 15);
                    }
                }
            }
        }
    }

    public static void onResume(Activity activity){
        if(activity!=null && IResearchSwitchHelper.isOpenForHMT(activity)){
            // There is no try/catch here or in onPause, so any exception from the call reaches the
            // caller.
            a_2.d(activity);
        }
    }

    public static void onPause(Activity activity){
        if(activity!=null && IResearchSwitchHelper.isOpenForHMT(activity)){
            a_2.b(activity);
        }
    }

}

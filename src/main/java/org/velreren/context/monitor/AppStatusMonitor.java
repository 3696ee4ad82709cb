/*
 * Decides when the app as a whole moves between foreground and background, even when its
 * activities run in several processes. Each process counts its started activities through
 * lifecycle callbacks and reports its process name, count, activity and lifecycle stage. The main
 * process applies a report at once through updateProcessActivity, while other processes send it as
 * a ContentResolver update to the appstatus provider URI. updateProcessActivity sums the counts
 * over all processes. A rise from zero stores a pending foreground event, which is broadcast once
 * an activity resumes with the screen unlocked; a fall to zero broadcasts background at once. A
 * receiver for home key and screen broadcasts supplies the reason attached to each event.
 */
package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.pluginlibrary.runtime.PluginManager;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppStatusMonitor";

    public static final String ACTION_ENTER_BACKGROUND = "com.velreren.video.action.ENTER_BACKGROUND";
    public static final String ACTION_ENTER_FOREGROUND = "com.velreren.video.action.ENTER_FOREGROUND";

    /**
     * Extra key that carries one of the reason strings below in both broadcasts.
     */
    public static final String KEY_REASON = "reason";

    public static final String UNKNOWN_REASON = "unknown reason";

    public static final String HOME_KEY_PRESSED = "home key pressed by user";

    public static final String SCREEN_ON_UNLOCKED = "screen on, user unlock the screen";

    public static final String SCREEN_OFF_LOCKED = "screen off, user lock the screen";

    private Context mContext;

    /**
     * Counts this process's activities between onStarted and onStopped. Totals across processes
     * live in mProcessActivities.
     */
    private volatile AtomicInteger mActivityCount = new AtomicInteger(0);
    //是否是home触发的切后台
    private boolean mHomePressed = false;

    /**
     * Set by a start-stage foreground report and consumed by the later resume report; null when
     * nothing is waiting.
     */
    private PendingResult mPendingResult = null;

    /**
     * Stage codes sent with each report. FLAG_ON_START and FLAG_ON_RESUME drive the two-step
     * foreground dispatch.
     */
    private static final int FLAG_ON_START = 1;
    private static final int FLAG_ON_RESUME = 2;
    private static final int FLAG_ON_PAUSE = 3;
    private static final int FLAG_ON_STOP = 4;

    private String mProcessName;

    /**
     * The current screen state and the state recorded at the last dispatched or skipped
     * transition. Comparing the two yields the unlock and lock reasons.
     */
    private SCREEN_STATE mScreenState;
    private SCREEN_STATE mLastScreenState;

    private boolean mIsBackground;

    /**
     * Latest activity count per process name, written only in updateProcessActivity.
     */
    private volatile ConcurrentHashMap<String, Integer> mProcessActivities = new ConcurrentHashMap<>();

    private List<AppStatusObserver> observers = new ArrayList<>();

    public static AppStatusMonitor getInstance() {
        return INNER_HOLDER.INSTANCE;
    }

    static class PendingResult {
        String reason;
        String activityName;
    }

    /**
     * Keeps mHomePressed and mScreenState current between lifecycle events. startMonitor registers
     * it on the application context.
     */
    public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                // A close-system-dialogs broadcast whose reason extra is homekey marks the next
                // move to background as caused by the home key. Activity starts and foreground
                // reports clear this mark.
                if ("homekey".equals(reason)) {
                    DebugLog.i(TAG, "Home key is pressed");
                    mHomePressed = true;
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                DebugLog.i(TAG, "action screen off");
                mScreenState = getScreenState(mContext);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                DebugLog.i(TAG, "action screen on");
                mScreenState = getScreenState(mContext);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                DebugLog.i(TAG, "action user present");
                mScreenState = getScreenState(mContext);
            }
        }
    }

    AppStatusMonitor() {

    }

    private void registerReceivers(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            // A SecurityException is swallowed. Monitoring then runs without these broadcasts, and
            // screen state comes only from lifecycle-time checks.
            context.registerReceiver(new ScreenOrHomeKeyReceiver(), filter);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before any activity starts, because syncActivityInfo needs mContext and
     * mProcessName. It listens to application activities and to those started through
     * PluginManager.
     */
    public void startMonitor(Application context) {
        mContext = context;
        context.registerActivityLifecycleCallbacks(this);
        PluginManager.registerActivityLifecycleCallbacks(this);
        registerReceivers(context);
        mProcessName = QyContext.getCurrentProcessName(mContext);
        DebugLog.d(TAG, "startMonitor for process: ", mProcessName);
    }


    /**
     * Observers are notified in registration order after the matching broadcast is sent. An
     * observer added twice is called twice.
     */
    public void registerAppStatusObserver(AppStatusObserver observer) {
        observers.add(observer);
    }

    public boolean unregisterAppStatusObserver(AppStatusObserver observer) {
        return observers.remove(observer);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DebugLog.d(TAG, "activity onCreated(): " + activity.getClass().getName());

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This process's start is reported only when its count goes from 0 to 1, the one start
        // that can lift its share of the total from zero.
        int activityCnt = mActivityCount.get();
        mScreenState = getScreenState(activity);
        if (activityCnt == 0) {
            activityCnt = mActivityCount.addAndGet(1);
            // a new task enter foreground
            syncActivityInfo(activity, FLAG_ON_START);
        } else {
            activityCnt = mActivityCount.addAndGet(1);
        }

        // Any start clears an earlier home key mark, so the mark only explains a background move
        // that follows it directly.
        mHomePressed = false;
        DebugLog.d(TAG, "activity onStarted(): " + activity.getClass().getName() + ", count=" + activityCnt);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int cnt = mActivityCount.get();
        // The main process reports every resume, while other processes report only while at most
        // two activities are started. For example, a second process with count 2 reports and one
        // with count 3 does not. The resume report is what releases a pending foreground event.
        if (QyContext.isMainProcess(activity)) {
            syncActivityInfo(activity, FLAG_ON_RESUME);
        } else if (cnt <= 2) {
            syncActivityInfo(activity, FLAG_ON_RESUME);
        }
        DebugLog.d(TAG, "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + cnt);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        DebugLog.d(TAG, "activity onPaused(): " + activity.getClass().getName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with the count already zero is logged and ignored, so the count never goes
        // negative. Only the step down to zero is reported.
        int activityCnt = mActivityCount.get();
        if (activityCnt == 0) {
            DebugLog.w(TAG, "activity onStopped(): activity cnt already zero");
        } else {
            activityCnt = mActivityCount.decrementAndGet();
            if (activityCnt == 0) {
                syncActivityInfo(activity, FLAG_ON_STOP);
            }
        }
        mScreenState = getScreenState(activity);

        DebugLog.d(TAG, "activity onStopped(): " + activity.getClass().getName() + ", count=" + activityCnt);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        DebugLog.d(TAG, "activity onActivitySaveInstanceState(): " + activity.getClass().getName());

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.d(TAG, "activity onActivityDestroyed(): " + activity.getClass().getName());

    }

    /**
     * Sum of the last reported counts; for example, main 1 and player 0 give 1.
     */
    private int getAllActivityNumbers() {
        int allActNum = 0;
        for (Map.Entry<String, Integer> entry : mProcessActivities.entrySet()) {
            allActNum += entry.getValue();
        }
        return allActNum;
    }

    /**
     * synchronized keeps the pre-total, map write and post-total of one report together. Suppose
     * main is 1 and player is 0, then player starts with 1: the totals go from 1 to 2, so neither
     * transition branch runs. If main then stops at 0, the totals go from 2 to 1 and the app stays
     * in foreground; the background branch runs only when the sum reaches 0.
     */
    synchronized public void updateProcessActivity(Context context, ContentValues values) {
        String processName = values.getAsString("process");
        int activityCnt = values.getAsInteger("activity_cnt");
        String activity_name = values.getAsString("activity_name");
        int onState = values.getAsInteger("activity_flag");
        DebugLog.v(TAG, "updateProcessActivity called");

        int preTotalActivity = getAllActivityNumbers();
        mProcessActivities.put(processName, activityCnt);
        int postTotalActivity = getAllActivityNumbers();

        // Reports can arrive before startMonitor has set mContext, so the caller's application
        // context is used instead.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }

        mScreenState = getScreenState(mContext);

        String reason = UNKNOWN_REASON;

        // Total rising from zero. A start-stage report here only stores the pending result, and a
        // later resume report triggers the broadcast through the last branch.
        if (preTotalActivity == 0 && postTotalActivity > preTotalActivity) {
            mHomePressed = false;
            if ((mLastScreenState == SCREEN_STATE.SCREEN_OFF || mLastScreenState == SCREEN_STATE.SCREEN_ON_LOCKED) &&
                    mScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK) {
                reason = SCREEN_ON_UNLOCKED;
            }

            // Screen off or locked both at the last transition and now. No event is sent, any
            // pending result is dropped, and the current state becomes the new baseline.
            if (isAlwaysScreenOff()) {
                mPendingResult = null;
                mLastScreenState = mScreenState;
                DebugLog.w(TAG, "always screen off, illegal state, do not dispatchEnterForeground");
                return;
            }

            dispatchEnterForeground(reason, activity_name, onState);
        } else if (postTotalActivity == 0 && postTotalActivity < preTotalActivity) {
            // The home key outranks the lock reason; with neither, the reason stays unknown.
            if (mHomePressed) {
                reason = HOME_KEY_PRESSED;
            } else if (mLastScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK &&
                    (mScreenState == SCREEN_STATE.SCREEN_OFF || mScreenState == SCREEN_STATE.SCREEN_ON_LOCKED)) {
                reason = SCREEN_OFF_LOCKED;
            }

            if (isAlwaysScreenOff()) {
                mLastScreenState = mScreenState;
                DebugLog.w(TAG, "always screen off, illegal state, do not dispatchEnterBackground");
                return;
            }

            dispatchEnterBackground(reason);
        } else {
            // still in foreground: deliver a pending enter-foreground event once an activity resumes
            if (postTotalActivity > 0) {
                // For example, a main-process start report stores a pending result. The resume
                // report then arrives with the total unchanged at 1 and the screen unlocked, so
                // the stored reason is broadcast.
                if (shouldDispatchOnResume(onState)) {
                    dispatchEnterForeground(mPendingResult.reason, activity_name, onState);
                }
                mHomePressed = false;
            }

        }

    }

    /**
     * All three must hold: a pending result, a resume-stage report and an unlocked screen. A
     * resume while the screen is locked leaves the result waiting for a later resume.
     */
    private boolean shouldDispatchOnResume(int activityState) {
        return (mPendingResult != null && activityState == FLAG_ON_RESUME && mScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK);
    }

    private boolean isAlwaysScreenOff() {
        return (mLastScreenState == SCREEN_STATE.SCREEN_OFF || mLastScreenState == SCREEN_STATE.SCREEN_ON_LOCKED)
                && (mScreenState == SCREEN_STATE.SCREEN_OFF || mScreenState == SCREEN_STATE.SCREEN_ON_LOCKED);
    }

    /**
     * Sends the count as read now, after the caller has already adjusted it. In the main process
     * the update is applied directly. Elsewhere, an IllegalArgumentException from the provider
     * call is ignored and that report is lost.
     */
    private void syncActivityInfo(Activity activity, int activityState) {
        int activityCnt = mActivityCount.get();

        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = QyContextProvider.buildUri(mContext, "appstatus");
        ContentValues values = new ContentValues();
        values.put("process", mProcessName);
        values.put("activity_cnt", activityCnt);
        values.put("activity_name", activity.getClass().getName());
        values.put("activity_flag", activityState);
        if (QyContext.isMainProcess(activity)) {
            updateProcessActivity(activity, values);
        } else {
            try {
                contentResolver.update(uri, values, null, null);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Two-step dispatch. A start-stage call only remembers the reason and activity. A resume-stage
     * call with a stored result sends the broadcast, notifies observers, clears the result and
     * records the screen state as the new baseline.
     */
    private void dispatchEnterForeground(String reason, String activityName, int actionFlag) {
        if (actionFlag == FLAG_ON_START) {
            mPendingResult = new PendingResult();
            mPendingResult.reason = reason;
            mPendingResult.activityName = activityName;
        } else if (mPendingResult != null && actionFlag == FLAG_ON_RESUME) {
            mIsBackground = false;
            DebugLog.i(TAG, "dispatchEnterForeground reason=" + reason + ", homekey: " + mHomePressed +
                    ", screen state: " + mScreenState + ", activityName: " + activityName);
            Intent intent = new Intent(ACTION_ENTER_FOREGROUND);
            intent.putExtra(KEY_REASON, reason);
            mContext.sendBroadcast(intent);
            for (AppStatusObserver observer : observers) {
                observer.onEnterForeground(reason, activityName);
            }
            mPendingResult = null;
            mLastScreenState = getScreenState(mContext);
        } else {
            DebugLog.v(TAG, "no pending result or not in resume");
        }
    }


    /**
     * Unlike the foreground path, this sends at once and leaves mPendingResult untouched.
     */
    private void dispatchEnterBackground(String reason) {
        mIsBackground = true;
        DebugLog.i(TAG, "dispatchEnterBackground reason=" + reason +
                ", homekey: " + mHomePressed + ", screen state: " + mScreenState);
        Intent intent = new Intent(ACTION_ENTER_BACKGROUND);
        intent.putExtra(KEY_REASON, reason);
        mContext.sendBroadcast(intent);

        for (AppStatusObserver observer : observers) {
            observer.onEnterBackground(reason);
        }

        mLastScreenState = getScreenState(mContext);
    }

    public boolean isInBackground() {
        return mIsBackground;
    }

    enum SCREEN_STATE {

        SCREEN_OFF("screen off"),

        SCREEN_ON_LOCKED("screen on locked"),

        SCREEN_ON_UNLOCK("screen on unlocked");

        String desp;

        SCREEN_STATE(String written) {
            this.desp = written;
        }

        @Override
        public String toString() {
            return desp;
        }
    }

    /**
     * The screen counts as on if PowerManager is missing or its call throws; above API 19,
     * isInteractive is used. When the screen is on, a keyguard in restricted-input mode means
     * locked, and a missing KeyguardManager means unlocked.
     */
    private SCREEN_STATE getScreenState(Context context) {
        boolean isScreenOn = true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            try {
                isScreenOn = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? powerManager.isInteractive() : powerManager.isScreenOn(); // 得到屏幕状态
            } catch (Exception e) {
            }
        }
        if (isScreenOn) {
            KeyguardManager keyguardManager = (KeyguardManager)
                    context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
                return isLocked ? SCREEN_STATE.SCREEN_ON_LOCKED : SCREEN_STATE.SCREEN_ON_UNLOCK;
            } else {
                return SCREEN_STATE.SCREEN_ON_UNLOCK;
            }
        } else {
            return SCREEN_STATE.SCREEN_OFF;
        }
    }

    public interface AppStatusObserver {
        //前后台切换的监听
        void onEnterForeground(String reason, String activityName);
        void onEnterBackground(String reason);
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call without explicit
     * locking.
     */
    private static class INNER_HOLDER {
        private static final AppStatusMonitor INSTANCE = new AppStatusMonitor();
    }

}

/*
 * Toast subclass that, on an API 25 device running an app that targets a newer SDK, reaches the
 * toast's internal objects by reflection and forces the toast off screen once its display time has
 * passed or cancel is called. The constructor runs the reflection once per instance and caches the
 * looked-up members in static fields shared by all instances. show then arms one HideTask on both
 * a Handler and a Timer, and cancelToastImmediately does the hiding. When the compat check fails,
 * the overrides add no hiding logic and defer to the platform Toast.
 */
package com.iqiyi.basepay.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.basepay.log.PayLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在 android 7.1 (API 25) 上通过反射在超时或取消时立即隐藏 Toast
 */
class CompatToast extends Toast {

    /**
     * Reflected members are cached statically, so the first instance does the lookups and later
     * instances reuse them; a member whose lookup failed stays null and is looked up again by the
     * next instance.
     */
    private static Field tnField;
    private static Field durationField;
    private static Field handlerField;
    private static Field nextViewField;
    private static Class<?> tnOldClass;
    private static Method handleHideMethod;

    /**
     * Bound to the looper of the thread that constructed the toast; created only when the compat
     * check passes.
     */
    private Handler showHandler;
    private Timer timer;
    /**
     * Internal object read from this toast; while it is null, show and cancel skip all compat
     * hiding.
     */
    private Object tnObject;
    private Handler tnHandler;
    private int targetSdk;
    private long shownAt;

    //Toast 的显示时长，比系统值少200ms，作为安全时间
    private int durationMs = 1800;

    public CompatToast(Context context) {
        super(context);
        // targetSdk has to be set before initReflection runs, because shouldUseCompat inside it
        // compares against this value; in the other order it would still be 0 and the compat setup
        // would be skipped.
        targetSdk = context.getApplicationInfo().targetSdkVersion;
        initReflection();
    }

    @Override
    public void show() {
        // The same HideTask is posted to the Handler and scheduled on the Timer; the Handler copy
        // runs on the constructing thread, so it can hide the view if that is the main thread,
        // while the Timer copy runs on a background thread, where cancelToastImmediately only
        // removes pending messages.
        if (shouldUseCompat() && tnObject != null) {
            shownAt = SystemClock.elapsedRealtime();
            HideTask hideTask = new HideTask(tnObject, shownAt, durationMs);
            if (showHandler != null) {
                showHandler.postDelayed(hideTask, durationMs);
            }
            // One Timer per toast instance, released once the toast is hidden on the main thread.
            if (timer == null) {
                timer = new Timer();
            }
            // cancelToastImmediately cancels the Timer and sets it to null, so a later show builds
            // a fresh one instead of scheduling on a cancelled Timer, which would throw
            // IllegalStateException.
            timer.schedule(hideTask, durationMs);
        }

        super.show();
        VdsAgent.showToast(this);
    }

    @Override
    public void cancel() {
        // The platform cancel runs first; on the compat path the view is then hidden directly
        // rather than left to the queued hide.
        super.cancel();
        if (shouldUseCompat() && tnObject != null) {
            cancelToastImmediately(tnObject);
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Any value other than LENGTH_LONG counts as the 2000 ms short length, so LENGTH_LONG
        // gives 3300 ms and LENGTH_SHORT or any other value gives 1800 ms; a HideTask that is
        // already armed keeps its old value.
        durationMs = duration == Toast.LENGTH_LONG ? 3500 : 2000;
        //预留200ms的安全时间
        durationMs -= 200;
    }

    /**
     * Returns early when the compat check fails, leaving showHandler, tnObject and tnHandler null.
     * Each member is looked up only while its static cache is null. Any failed lookup is logged
     * and ends the method, so every member after the failing step stays null, and the null checks
     * in cancelToastImmediately skip it.
     */
    private void initReflection() {
        if (!shouldUseCompat()) {
            return;
        }
        showHandler = new Handler();
        try {
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }
            // Read as soon as the field resolves, so tnObject is set even if a later lookup fails.
            tnObject = tnField.get(this);

            if (durationField == null) {
                durationField = Toast.class.getDeclaredField("mDuration");
                durationField.setAccessible(true);
            }
            // Seeds durationMs from the toast's current duration, so a toast that never calls
            // setDuration still gets 1800 ms.
            int duration = (int) durationField.get(this);
            durationMs = duration == Toast.LENGTH_LONG ? 3500 : 2000;
            //预留200ms的安全时间
            durationMs -= 200;

            if (tnOldClass == null) {
                tnOldClass = Class.forName("android.widget.Toast$TN");
            }

            if (nextViewField == null) {
                nextViewField = tnOldClass.getDeclaredField("mNextView");
                nextViewField.setAccessible(true);
            }

            if (handleHideMethod == null) {
                handleHideMethod = tnOldClass.getDeclaredMethod("handleHide");
                handleHideMethod.setAccessible(true);
            }

            if (handlerField == null) {
                handlerField = tnOldClass.getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }
            tnHandler = (Handler) handlerField.get(tnObject);
        } catch (NoSuchFieldException e) {
            PayLog.logException(e);
        } catch (NoSuchMethodException e) {
            PayLog.logException(e);
        } catch (IllegalAccessException e) {
            PayLog.logException(e);
        } catch (ClassNotFoundException e) {
            PayLog.logException(e);
        }
    }


    /**
     * Holds its own copies of tnObject and the duration taken when show was called, and is run
     * once by the Handler and once by the Timer.
     */
    private class HideTask extends TimerTask {
        Object tnObject;
        long startTime;
        int durationMs;

        HideTask(Object tnObject, long startTime, int duration) {
            this.tnObject = tnObject;
            this.startTime = startTime;
            this.durationMs = duration;
        }

        @Override
        public void run() {
            // Example: shown at elapsed time 10000 ms with 1800 ms, a run at 11800 ms sees 1800 >=
            // 1800 and hides; a run that comes early does nothing.
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            if (elapsedTime >= durationMs && tnObject != null) {
                Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                cancelToastImmediately(tnObject);
            }
        }
    }

    /**
     * Removes pending what-0 messages from the toast's internal handler. Only on the main thread
     * does it then invoke the hide method, clear the next view and release the Timer, so a run
     * from the Timer thread leaves the Timer alive.
     */
    @TargetApi(25)
    private void cancelToastImmediately(Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");
        if (tnHandler != null) {
            tnHandler.removeMessages(0);
        }
        //只在主线程中直接隐藏
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                if (handleHideMethod != null) {
                    handleHideMethod.invoke(tn);
                }
                if (nextViewField != null) {
                    nextViewField.set(tn, null);
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } catch (IllegalAccessException e) {
                PayLog.logException(e);
            } catch (InvocationTargetException e) {
                PayLog.logException(e);
            }
        }
    }

    /**
     * VERSION_CODES.N is 24, so this matches API level 25 and no other level.
     */
    private static boolean isNougat() {
        //7.1
        return Build.VERSION.SDK_INT == (Build.VERSION_CODES.N + 1);
    }

    /**
     * True only on API 25 devices when the app's targetSdkVersion is 26 or higher, since N_MR1 is
     * 25.
     */
    private boolean shouldUseCompat() {
        return isNougat() && (targetSdk > Build.VERSION_CODES.N_MR1);
    }

}

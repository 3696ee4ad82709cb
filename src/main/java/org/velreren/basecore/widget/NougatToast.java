/*
 * A Toast subclass that, on API 25 with an app targeting a higher SDK, hides itself after its
 * duration by using Toast's private internals through reflection. The constructor records the
 * target SDK and looks up the reflected members it needs, caching them in static fields shared by
 * all instances. show() posts a TimeoutTask on a Handler and also schedules it on a Timer. When
 * the task fires after the duration, cancelToastImmediately removes TN's pending messages and, on
 * the main thread, calls handleHide and clears the next view. When that condition does not hold,
 * the class behaves as a plain Toast apart from the VdsAgent report in show().
 */
package org.velreren.basecore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class NougatToast extends Toast {
    /**
     * Holds Toast's private TN instance. It stays null if reflection fails, which turns off the
     * workaround in show and cancel.
     */
    private Object tn;

    private Handler tnHandler;
    /**
     * Created in initReflection on the constructing thread's looper, so that thread needs a
     * Looper, because new Handler() throws without one.
     */
    private Handler showHandler;
    private Timer timer;
    /**
     * The hide delay in milliseconds, 200 less than the standard toast lengths: 1800 by default
     * and 3300 for LENGTH_LONG.
     */
    private int duration = 2000 - 200;

    private long startTime;
    /**
     * These reflection handles are static, looked up once and then reused by every instance.
     */
    private static Field tnField;
    private static Field durationField;
    private static Field handlerField;
    private static Field nextViewField;
    private static Method handleHideMethod;

    private static Class<?> tnClass;

    private int targetSdkVersion;

    public NougatToast(Context context) {
        super(context);
        // Must be set before initReflection runs, because needsWorkaround reads it.
        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        initReflection();
    }

    @Override public void show() {
        if (needsWorkaround() && tn != null) {
            // Hide the toast ourselves once its duration has elapsed
            startTime = SystemClock.elapsedRealtime();
            // The same task is both posted and scheduled after the duration; run() does nothing
            // until the full duration has elapsed.
            TimeoutTask timeoutTask = new TimeoutTask(tn, startTime, duration);
            if (showHandler != null) {
                showHandler.postDelayed(timeoutTask, duration);
            }
            // One Timer is reused across shows until the toast is hidden on the main thread; each
            // show schedules a new task because a TimerTask can be scheduled only once.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timeoutTask, duration);
        }
        super.show();
        VdsAgent.showToast((Toast) this);
    }

    @Override public void cancel() {
        super.cancel();
        if (needsWorkaround() && tn != null) {
            // After the normal cancel, TN's pending messages are removed and, on the main thread,
            // its view is hidden directly and the timer is stopped.
            cancelToastImmediately(tn);
        }
    }

    @Override public void setDuration(int duration) {
        super.setDuration(duration);
        // LENGTH_LONG maps to 3500 - 200 = 3300, and any other value, including LENGTH_SHORT or a
        // custom number, maps to 1800.
        this.duration = (duration == Toast.LENGTH_LONG ? 3500 : 2000) - 200;
    }

    private void initReflection() {
        if (needsWorkaround()) {
            showHandler = new Handler();
            try {
                if (tnField == null) {
                    tnField = Toast.class.getDeclaredField("mTN");
                    tnField.setAccessible(true);
                }
                // Read after super(context) has run, so this captures the TN created by Toast's
                // constructor.
                tn = tnField.get(this);

                if (durationField == null) {
                    durationField = Toast.class.getDeclaredField("mDuration");
                    durationField.setAccessible(true);
                }
                duration = ((int)durationField.get(this) == 1 ? 3500 : 2000) - 200;

                if (tnClass == null) {
                    tnClass = Class.forName("android.widget.Toast$TN");
                }

                if (nextViewField == null) {
                    nextViewField = tnClass.getDeclaredField("mNextView");
                    nextViewField.setAccessible(true);
                }

                if (handleHideMethod == null) {
                    handleHideMethod = tnClass.getDeclaredMethod("handleHide");
                    handleHideMethod.setAccessible(true);
                }

                if (handlerField == null) {
                    handlerField = tnClass.getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }
                // A per-instance value read from this toast's own TN, unlike the static handles
                // above.
                tnHandler = (Handler)handlerField.get(tn);
            } catch (NoSuchFieldException e) {
                // A failed lookup is only logged. Any handle not yet set stays null, and the code
                // that uses it skips it through its null check.
                Log.e("NougatToast", "reflection failed", e);
            } catch (NoSuchMethodException e) {
                Log.e("NougatToast", "reflection failed", e);
            } catch (IllegalAccessException e) {
                Log.e("NougatToast", "reflection failed", e);
            } catch (ClassNotFoundException e) {
                Log.e("NougatToast", "reflection failed", e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1) private void cancelToastImmediately(Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");
        if (tnHandler != null) {
            // Removes messages with what 0 from TN's handler so that a queued message with that
            // code cannot run after the hide.
            tnHandler.removeMessages(0);
        }
        // The hide, the view clearing and the timer stop run only on the main thread. When called
        // from the Timer thread, only the message removal above takes place.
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
                    // Cleared so that the next show() creates a fresh Timer, since a cancelled
                    // Timer cannot schedule tasks again.
                    timer = null;
                }
            } catch (IllegalAccessException e) {
                Log.e("NougatToast", "reflection failed", e);
            } catch (InvocationTargetException e) {
                Log.e("NougatToast", "reflection failed", e);
            }
        }
    }

    private boolean needsWorkaround() {
        // True only on API 25 when targetSdkVersion is above 25.
        return isNougatMr1() && targetSdkVersion > Build.VERSION_CODES.N_MR1;
    }

    /**
     * An inner class, so run() calls the enclosing toast's cancelToastImmediately and shares its
     * timer and tnHandler.
     */
    private class TimeoutTask extends TimerTask {
        Object tn;
        long startTime;
        int duration;
        TimeoutTask(Object tn, long startTime, int duration) {
            this.tn = tn;
            this.startTime = startTime;
            this.duration = duration;
        }

        @Override public void run() {
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            // Guards against an early run: with a duration of 1800 it hides only once at least
            // 1800 ms have passed since show().
            if (elapsedTime >= duration && tn != null) {
                Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                cancelToastImmediately(tn);
            }
        }
    }

    private static boolean isNougatMr1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}

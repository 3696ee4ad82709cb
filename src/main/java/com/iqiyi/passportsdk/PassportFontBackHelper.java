/*
 * Tracks whether the app has moved between foreground and background by counting started
 * activities in a single lifecycle callback object, and tells one listener about each transition.
 * register stores the listener and attaches the callbacks to the Application; unRegister only
 * detaches them, leaving the listener and the count unchanged.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PassportFontBackHelper {

    private static final String TAG = "PassportFontBackHelper-->";
    private static final PassportFontBackHelper ourInstance = new PassportFontBackHelper();
    private OnAppStatusChangeListener mAppStatusListener;

    public static PassportFontBackHelper getInstance() {
        return ourInstance;
    }

    private PassportFontBackHelper() {
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Activities started minus activities stopped since registration; e.g. A starts (1,
        // foreground event), B starts (2), A stops (1), B stops (0, background event).
        int activityStartNum = 0;//需要判断是否切后台前后的标志变量
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartNum++;
            // Only the 0 to 1 step fires, so moving from one activity to another inside the app
            // (count 1 to 2 and back to 1) reports nothing.
            if (activityStartNum == 1) {//由后台切入前台
                if (mAppStatusListener != null) {
                    mAppStatusListener.onBackToFont();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartNum--;
            if (activityStartNum == 0) {//应用已切入后台（包括手机桌面）
                if (mAppStatusListener != null) {
                    mAppStatusListener.onFontToBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application application, OnAppStatusChangeListener listener) {
        // The listener is set before the callbacks are attached, so the first start event already
        // has a listener to call; a second register replaces it.
        mAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    interface OnAppStatusChangeListener {

        void onBackToFont();

        void onFontToBack();

    }

}

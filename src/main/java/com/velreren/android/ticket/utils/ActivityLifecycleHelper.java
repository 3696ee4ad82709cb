/*
 * Tracks whether the app is in the foreground by counting started activities in one callback
 * registered on the Application. When the count drops to zero, the app is marked as in the
 * background, a debug line is logged and a developer log upload is requested. The next activity
 * resume after that notifies every added ForegroundListener. The singleton holds the listener
 * list, and registerLifecycle must run before any transition is seen.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * app生命周期回调帮助类
 * 功能：添加前后台切换监听
 */
public class ActivityLifecycleHelper {

    /**
     * Listeners are notified in the order they were added. This class only ever adds to the list.
     */
    private List<ForegroundListener> listeners = new ArrayList<>();


    /**
     * volatile makes the double-checked lock in getInstance safe, so no thread sees a half-built
     * instance.
     */
    private static volatile ActivityLifecycleHelper instance;


    private ActivityLifecycleHelper() {
    }

    public static ActivityLifecycleHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleHelper.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 注册回调
     */
    public void registerLifecycle(Application application) {
        // Each call registers a new callback with its own counter and flag, so a second call would
        // notify listeners a second time.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int startedCount = 0;
            // Starts as true, so the first resume after launch is not reported as a return to the
            // foreground.
            private boolean isForeground = true;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }


            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume that follows a drop to background fires listeners. Resumes while
                // already in the foreground just keep the flag true.
                if (!isForeground) {
                    TicketLogger.logDebug("ActivityLifecycleCallbackHelper", "forground");
                    for (ForegroundListener listener : listeners) {
                        listener.onForeground();
                    }
                }
                isForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: activity A is running (count 1) and opens B. B starts (count 2), then A
                // stops (count 1), so nothing happens. Pressing Home stops B (count 0), which
                // marks the background. Coming back starts B (count 1), and its resume then
                // notifies listeners.
                startedCount--;
                if (startedCount == 0) {
                    isForeground = false;
                    TicketLogger.logDebug("ActivityLifecycleCallbackHelper", "background");
                    UserLogManager.getInstance().requestDeveloperUpload();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public void addListener(ForegroundListener listener) {
        this.listeners.add(listener);
    }

    public interface ForegroundListener {
        void onForeground();
    }


}

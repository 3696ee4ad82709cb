/*
 * Forwards every activity lifecycle event to the callbacks already registered on the Application,
 * by reading its private mActivityLifecycleCallbacks list through Reflector. For each event the
 * list is copied first, then each callback on the copy is called in order. The dispatcher keeps
 * the live list rather than a copy, so callbacks added or removed later are seen on the next
 * event.
 */
package com.iqiyi.dynamic.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.dynamic.component.util.Reflector;

import java.util.ArrayList;

public class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * The Application's own list object, or null if the field holds null.
     */
    ArrayList<Application.ActivityLifecycleCallbacks> callbacks;

    public LifecycleDispatcher(Context application) {
        // The application context must be an Application, or the cast throws. A missing field
        // makes Reflector throw ReflectionException.
        Application realApplication = (Application) application.getApplicationContext();
        callbacks = Reflector.of(realApplication).getFieldValue("mActivityLifecycleCallbacks");
    }

    /**
     * Returns null for an absent or empty list, so callers skip dispatch. Copying while locked on
     * the list lets callbacks register or unregister during dispatch without disturbing the loop.
     */
    Object[] snapshotCallbacks() {
        Object[] baseResult = null;
        if(callbacks != null) {
            synchronized (callbacks) {
                if (callbacks.size() > 0) {
                    baseResult = callbacks.toArray();
                }
            }
        }
        return baseResult;
    }

    /**
     * Every handler below follows this pattern: take a snapshot, then call the matching method on
     * each entry after casting it back to ActivityLifecycleCallbacks.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] baseResult = snapshotCallbacks();
        // The same outState bundle passes through every callback in turn, so later callbacks see
        // what earlier ones wrote.
        if (baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] baseResult = snapshotCallbacks();
        if(baseResult != null) {
            for (int i = 0; i < baseResult.length; i++) {
                ((Application.ActivityLifecycleCallbacks) baseResult[i]).onActivityDestroyed(activity);
            }
        }
    }

}

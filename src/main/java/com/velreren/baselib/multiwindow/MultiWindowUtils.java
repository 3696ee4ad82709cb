/*
 * Lazily created singleton that reports on multi-window mode. Both checks require an API level
 * above M and an instance flag, multiWindowEnabled, which starts true. isInMultiWindow also asks
 * the given activity for its current mode.
 */
package com.velreren.baselib.multiwindow;

import android.app.Activity;

import org.velreren.android.corejar.debug.DebugLog;

import com.velreren.baselib.util.ui.ActivityUtils;

public class MultiWindowUtils {

    private static final String TAG = MultiWindowUtils.class.getSimpleName();
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    private static volatile MultiWindowUtils instance;

    private boolean multiWindowEnabled = true;

    public static MultiWindowUtils getInstance() {
        if (instance == null) {
            synchronized (MultiWindowUtils.class) {
                if (instance == null) {
                    instance = new MultiWindowUtils();
                }
            }
        }
        return instance;
    }


    public boolean isInMultiWindow(Activity activity) {
        boolean result = false;
        // A null activity, or one that ActivityUtils.isFiltered reports, returns false without
        // querying the system.
        if(activity != null && !ActivityUtils.isFiltered(activity)) {
            DebugLog.v(TAG, "Build.VERSION.SDK_INT == ", android.os.Build.VERSION.SDK_INT);
            // SDK_INT > M means API 24 or later, the first level that has
            // Activity.isInMultiWindowMode.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M && multiWindowEnabled) {
                result = activity.isInMultiWindowMode();
            }
        }
        return result;
    }

    /**
     * Checks only the flag and the API level, not whether any activity is in multi-window mode
     * right now.
     */
    public boolean isMultiWindowSupported() {
        boolean result = false;
        if (multiWindowEnabled) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                result = true;
            }
        }
        return result;
    }
}

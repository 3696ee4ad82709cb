/*
 * Pairs a danmaku action id with an optional Bundle of extra data.
 */
package org.velreren.video.module.danmaku.external.model;

import android.os.Bundle;

public class BundleEvent {
    /**
     * 彈幕相关事件id
     */
    private int mAction;


    /**
     * 彈幕相关事件
     */
    public BundleEvent(int action) {
        // This form leaves mBundle null, so getBundle returns null.
        mAction = action;
    }


    private Bundle mBundle;

    public BundleEvent(int action, Bundle bundle) {
        mAction = action;
        mBundle = bundle;
    }

    public int getAction() {
        return mAction;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public String toString() {
        // Only the action is printed, not the bundle.
        return "BundleEvent{" +
                "mAction=" + mAction +
                '}';
    }
}

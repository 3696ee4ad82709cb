/*
 * Implements OrientationController by forwarding each switch to PlayTools.setOrientation on the
 * held activity. The second argument is true for both landscape switches, and the third is true
 * only for the reverse one.
 */
package com.iqiyi.videoview.module;

import android.app.Activity;

import com.iqiyi.videoview.util.PlayTools;

/**
 * 横竖屏控制类，封装切换横竖屏操作
 */
public class ActivityOrientationController implements OrientationController {
    private Activity activity;

    /**
     * @param activity activity
     */
    public ActivityOrientationController(Activity activity) {
        // The activity is kept for the controller's whole lifetime and passed to every call
        // unchanged.
        this.activity = activity;
    }

    /**
     * 切换竖屏
     */
    @Override
    public void switchToPortrait() {
        PlayTools.setOrientation(activity, false, false);
    }

    /**
     * 切换横屏
     */
    @Override
    public void switchToLandscape() {
        PlayTools.setOrientation(activity, true, false);
    }

    /**
     * 切换逆反方向横屏
     */
    @Override
    public void switchToReverseLandscape() {
        PlayTools.setOrientation(activity, true, true);
    }
}

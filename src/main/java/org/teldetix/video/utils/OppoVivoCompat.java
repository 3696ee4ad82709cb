/*
 * Adds or clears WindowManager.LayoutParams.FLAG_FULLSCREEN on an activity's window; the status
 * bar stays hidden while the flag is set. Both methods do nothing for a null activity.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * OPPO和VIVO兼容性处理：全屏时通过窗口flag隐藏状态栏
 */
public final class OppoVivoCompat {

    private OppoVivoCompat() {
    }

    /**
     * 全屏时，隐藏状态栏
     *
     * @param activity activity
     */
    public static void enterFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        //全屏时，隐藏状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        //退出全屏时，清除相关flag
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

package org.velreren.context.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while a source (the video view, audio mode) asks for it, and logs each
 * change for feedback.
 */
public class ScreenLockHelper {
    public static final String SOURCE_QYVIDEOVIEW = "QYVideoView";
    public static final String SOURCE_AUDIO = "AudioMode";

    /** One line per change: time, source and whether the flag was added. */
    public static final StringBuffer log = new StringBuffer();

    public static void addOrClearFlag(Activity activity, boolean keepScreenOn, String source) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        log.append(System.currentTimeMillis()).append(' ').append(source).append(keepScreenOn ? " add" : " clear").append('\n');
    }
}

/*
 * Measures the default display and stores the screen size and the derived drag steps in static
 * GestureDetectorParams fields. The status bar height, looked up by reflection on the platform's
 * internal dimen class, is subtracted from the height; if that lookup fails, the full height is
 * kept. Example: a 1920 px height, 63 px status bar and 1080 px width give a vertical step of
 * 1857/150 = 12 and a seek step of 1080/120 = 9.
 */
package org.teldetix.video.tools;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.utils.ExceptionUtils;

public class ScreenRegionalism {
    public ScreenRegionalism() {
        init();
    }

    private void init() {
        // Throws a NullPointerException if the global context has not been set yet.
        Context context = PlayerGlobalStatus.playerGlobalContext;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        GestureDetectorParams.mScreenHeight = display.getHeight();
        GestureDetectorParams.mSreenWidth = display.getWidth();

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int statusBarHeight = context.getResources().getDimensionPixelSize(x);

            GestureDetectorParams.mScreenHeight = GestureDetectorParams.mScreenHeight - statusBarHeight;
        } catch (Exception e1) {
            ExceptionUtils.printStackTrace(e1);
        }
        GestureDetectorParams.mVolumnUpdateByY = GestureDetectorParams.mScreenHeight / 150;
        GestureDetectorParams.mSeekUpdateByX =  GestureDetectorParams.mSreenWidth / 120;
    }
}

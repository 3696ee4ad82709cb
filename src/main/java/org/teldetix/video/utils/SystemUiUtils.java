/*
 * Switches an Activity's window between normal and immersive full-screen display by setting system
 * UI visibility flags and window flags. showStatusBar and hiddenStatusBar post their visibility
 * change to a main-thread Handler, so it lands after the current main-thread message.
 * hiddenNavigationBar applies the same full-screen flags at once on the calling thread.
 * resetStatusBar pairs one of the posted calls with window flags and display cutout settings that
 * are set immediately, and setStatusBarColor paints the status bar separately.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.util.CutoutCompat;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;

public class SystemUiUtils {
    private static final String TAG = "SystemUiUtils";
    /**
     * Bound to the main looper so view changes posted from any thread run on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 设置状态栏颜色为 color
     *
     * @param activity activity
     * @param color    color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();

        // Below API 21 nothing is changed. The system bar background flag is required for
        // setStatusBarColor to take effect, and the translucent status flag is cleared because it
        // would override the color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // Turning off fitsSystemWindows on the first content child and requesting insets again
            // lets its layout stop reserving padding for the status bar.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    public static void showStatusBar(final Activity activity) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                int flag;
                // When immersive mode is enabled, LAYOUT_FULLSCREEN keeps content laid out behind
                // the now visible status bar; otherwise 0 clears every visibility flag.
                if (ImmersiveCompat.isEnableImmersive(activity)) {
                    flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                } else {
                    flag = 0;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            }
        });
    }

    /**
     * 隐藏状态栏和导航栏；有刘海时内容延伸到状态栏区域
     */
    public static void hiddenStatusBar(final Activity activity) {
        boolean isFullScreen = false;

        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // The cutout check runs on the calling thread, and its result is captured in saveFlag
            // for the posted runnable.
            isFullScreen = CutoutCompat.hasCutout(decorView);
        }

        final boolean saveFlag = isFullScreen;

        sHandler.post(new Runnable() {
            @Override
            public void run() {
                int flag;
                if (saveFlag) {
                    // With a cutout, LAYOUT_FULLSCREEN also lets content extend into the status
                    // bar area; IMMERSIVE_STICKY lets a swipe show the bars briefly before they
                    // hide again.
                    flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            }
        });
    }

    public static void hiddenNavigationBar(Activity activity) {
        boolean isFullScreen = false;
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            isFullScreen = CutoutCompat.hasCutout(decorView);
        }


        int flag;
        if (isFullScreen) {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public static void resetStatusBar(Activity activity, boolean isFullScreenMode) {
        // The window flags and cutout settings below are applied right away, before the posted
        // visibility change runs.
        if (isFullScreenMode) {
            hiddenStatusBar(activity);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CutoutCompat.setFullScreenInDisplayCutout4AndroidO(activity);
        } else {
            showStatusBar(activity);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CutoutCompat.setNotFullScreenInDisplayCutout4AndroidO(activity);
        }
    }
}

package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles of the app's pages. A light status bar has dark icons for white pages, a dark
 * one light icons for dark pages; an immersive page draws under a transparent status bar and pads
 * its top by the bar's height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the page draws under the status bar. */
    public static boolean isStatusBarAvailable(Activity activity) {
        return activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** The top padding that keeps a page's content below the status bar. */
    public static int getStatusBarPadding(Activity activity) {
        return isStatusBarAvailable(activity) ? getStatusBarHeight(activity) : 0;
    }

    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        makeStatusBarTransparent(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setStatusBarDarkFont(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void setStatusBarLightFont(Activity activity) {
        setDarkStatusBar(activity);
    }

    public static void applyDefaultStyle(Activity activity) {
        setLightStatusBar(activity);
    }

    /** The chat tab's dark page. */
    public static void applyChatStyle(Activity activity) {
        setDarkStatusBar(activity);
    }

    public static void applyLightStatusBar(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void applyStatusBarLight(Activity activity) {
        setLightStatusBar(activity);
    }

    public static void applyDarkStatusBar(Activity activity) {
        setDarkStatusBar(activity);
    }

    public static void applyStatusBarDark(Activity activity) {
        setDarkStatusBar(activity);
    }
}

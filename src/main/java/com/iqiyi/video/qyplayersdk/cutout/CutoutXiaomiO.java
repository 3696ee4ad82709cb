/*
 * Sets or clears window extra flags by calling the Window methods addExtraFlags and
 * clearExtraFlags, looked up by name through reflection, then sets the content view's top padding.
 * Entering adds the flags and removes the padding. Exiting clears them, paints the status bar
 * opaque black and pads the content by the status bar height. clear resets the color to 0.
 */
package com.iqiyi.video.qyplayersdk.cutout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velreren.baselib.util.ui.DimenUtils;

import java.lang.reflect.Method;

import org.teldetix.video.utils.SystemUiUtils;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * Full Screen Display for XIAOMI Android O
 */
public class CutoutXiaomiO extends BaseCutout {

    public CutoutXiaomiO() {

    }

    @Override
    public void enterFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        addWindowExtraFlags(window);
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void exitFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        clearWindowExtraFlags(window);
        SystemUiUtils.setStatusBarColor(activity, 0xFF000000);
        int topMargin = DimenUtils.getStatusBarHeight(activity);
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, topMargin, 0, 0);
        }
    }

    @Override
    public void clear(Activity activity) {
        SystemUiUtils.setStatusBarColor(activity, 0);
    }

    private void clearWindowExtraFlags(Window window) {
        try {
            Method method = Window.class.getMethod("clearExtraFlags", int.class);
            // The value cleared here is the same 0x00000500 that addWindowExtraFlags adds, so
            // entering and exiting act on the same bits. Any failure, including the method not
            // being found, is swallowed and printed only in debug.
            method.invoke(window, 0x00000500);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void addWindowExtraFlags(Window window) {
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, 0x00000500);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last child of the content frame, or null if there is none.
     */
    private View findContentView(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        return rootView.getChildAt(rootView.getChildCount() - 1);
    }

}

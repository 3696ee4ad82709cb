/*
 * Switches an activity's window between laying out into the short-edge display cutout and the
 * default cutout mode, using the platform layoutInDisplayCutoutMode field. Entering also removes
 * the content view's padding so it fills the cutout area. Exiting restores default mode, paints
 * the status bar opaque black and pads the content down by the status bar height. clear resets the
 * status bar color to 0.
 */
package com.iqiyi.video.qyplayersdk.cutout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.utils.SystemUiUtils;

/**
 * Full Screen Display for Android P
 */
public class CutoutAndroidP extends BaseCutout {
    public CutoutAndroidP() {

    }

    @Override
    public void enterFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The changed params are written back through setAttributes so the window applies the new
        // mode.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);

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
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        window.setAttributes(lp);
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

    private View findContentView(Activity activity) {
        // Takes the last child of the android.R.id.content frame; ViewGroup.getChildAt returns
        // null when the frame has no children, and callers check for that.
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        return rootView.getChildAt(rootView.getChildCount() - 1);
    }

}

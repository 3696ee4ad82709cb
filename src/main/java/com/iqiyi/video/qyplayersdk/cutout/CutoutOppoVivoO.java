/*
 * Adjusts only the content view padding and status bar color, without touching window flags.
 * Entering zeroes the padding, and exiting paints the status bar opaque black and pads the content
 * by a status bar height from StatusBarUtils. clear resets the color to 0.
 */
package com.iqiyi.video.qyplayersdk.cutout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.android.ticket.utils.StatusBarUtils;

import org.teldetix.video.utils.SystemUiUtils;

/**
 * Full Screen Display for Oppo and Vivo Android O
 */
public class CutoutOppoVivoO extends BaseCutout {
    public CutoutOppoVivoO() {

    }

    @Override
    public void enterFullScreenDisplay(Activity activity) {
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void exitFullScreenDisplay(Activity activity) {
        SystemUiUtils.setStatusBarColor(activity, 0xFF000000);
        int topMargin = StatusBarUtils.getStatusBarHeight(activity);
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, topMargin, 0, 0);
        }
    }

    @Override
    public void clear(Activity activity) {
        SystemUiUtils.setStatusBarColor(activity, 0);
    }

    /**
     * Returns the content frame's last child, or null when the frame is empty, since
     * getChildAt(-1) yields null.
     */
    private View findContentView(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        return rootView.getChildAt(rootView.getChildCount() - 1);
    }

}

/*
 * Static helper that applies a computed render size and symmetric margins to a view. It centers
 * the view when the layout params come from a RelativeLayout or FrameLayout.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.velreren.android.corejar.debug.DebugLog;

public class QYSurfaceTools
{
    private QYSurfaceTools()
    {

    }

    public static void setSurfaceLayoutParams(View surface, ViewGroup.LayoutParams lp, int width, int height, int marginLeft, int margintTop)
    {
        lp.height = height;
        lp.width = width;

        // The same margin goes on both sides, so a negative margin lets the centered view overflow
        // its parent evenly, as QYSurfaceView does when cropping. Other layout params get only
        // width and height.
        if (lp instanceof RelativeLayout.LayoutParams)
        {
            ((RelativeLayout.LayoutParams) lp).setMargins(marginLeft, margintTop, marginLeft, margintTop);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (lp instanceof FrameLayout.LayoutParams)
        {
            ((FrameLayout.LayoutParams) lp).setMargins(marginLeft, margintTop, marginLeft, margintTop);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        surface.setLayoutParams(lp);
        DebugLog.d("PLAY_SDK_CORE", "setSurfaceLayoutParams: height=", height, " width=", width, " marginLeft=", marginLeft, " margintTop=", margintTop);
    }
}

/*
 * A popup that shows and sets the device media volume on a bar from 0 to the device maximum. show
 * reads the maximum and current level through Utility, sets the bar and keeps the level as a
 * baseline. adjustVolume converts a drag delta, scaled by the anchor height, into volume steps
 * added to that baseline. It writes the volume only when the level changes, so show must come
 * first.
 */
package com.iqiyi.videoview.control2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.ViewFinder;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class VolumePopup extends PopupWindow {
    private Activity activity;
    /**
     * Volume level read at show; every adjustment is measured from it, not added up.
     */
    private int baseVolume = 0;
    private View anchor;
    private ProgressBar progressBar;
    private TextView volumeIcon;

    public VolumePopup(Activity activity, View anchor) {
        super(activity);

        this.activity = activity;
        this.anchor = anchor;

        Context aContext = ContextUtils.getOriginalContext(this.activity);
        ViewGroup layout = (ViewGroup) View.inflate(
                aContext,
                PlayerResources.Layout2.player_module_popup_volume,
                null);

        progressBar = (ProgressBar) ViewFinder.findViewByName(layout, "gesture_volume_progress");
        volumeIcon = (TextView) ViewFinder.findViewByName(layout, "gesture_volume_img");

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        // A popup needs the anchor's window, so nothing is shown for a finishing activity or a
        // detached anchor.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (anchor == null || anchor.getParent() == null) {
            return;
        }

        // Sets the bar maximum that adjustVolume scales by, so this must run before any
        // adjustment.
        syncVolume();
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, anchor, Gravity.CENTER, 0, 0);

    }

    public void adjustVolume(float delta) {
        // The cast truncates the scaled drag before the baseline is added: max 15, height 1000,
        // delta 400 gives 6 steps, so baseline 5 becomes 11; drags under about 67 px change
        // nothing.
        int currentVolume = (int) (1.0f * delta
                / anchor.getHeight()
                * progressBar.getMax()) + baseVolume;

        // The level is clamped to 0..max for both the device volume and the bar.
        int realVolume = Math.max(0, Math.min(progressBar.getMax(), currentVolume));

        // Skips the device write when the level is already the target.
        if (Utility.getCurrentVolume(activity) != realVolume) {
            Utility.setVolume(activity, realVolume);
        }

        progressBar.setProgress(realVolume);
    }

    private void syncVolume() {
        int maxVolume = Utility.getMaxVolume(activity);
        // Becomes the baseline for every adjustVolume call until the next show.
        baseVolume = Utility.getCurrentVolume(activity);

        progressBar.setMax(maxVolume);
        progressBar.setProgress(baseVolume);
    }

}

/*
 * A popup that shows and sets this activity window's brightness on a 0–255 bar. show reads the
 * current level as a baseline: the window's own override, or the system setting when the window
 * has none. adjustBrightness adds a drag delta, scaled by the anchor height, to that baseline and
 * writes the result back to the window. Call show before adjustBrightness, since only show sets
 * the baseline.
 */
package com.iqiyi.videoview.control2.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.videoview.util.ViewFinder;

import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class BrightnessPopup extends PopupWindow {

    private Activity activity;
    /**
     * Baseline on the 0–255 scale; it stays 1 until show reads the real level.
     */
    private int brightness = 1;
    private View anchor;
    private ProgressBar progressBar;

    public BrightnessPopup(Activity activity, View anchor) {
        super(activity);

        this.activity = activity;
        this.anchor = anchor;

        Context aContext = ContextUtils.getOriginalContext(activity);

        ViewGroup contentView = (ViewGroup) View.inflate(aContext,
                PlayerResourcesTool.getResourceIdForLayout("player_module_popup_brightness"), null);


        progressBar = (ProgressBar) ViewFinder.findViewByName(contentView, "gesture_bright_progress");

        setContentView(contentView);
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

        // Syncing before showing makes the bar open at the current level rather than a stale one.
        syncProgress();

        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, anchor, Gravity.CENTER, 0, 0);
    }

    public void adjustBrightness(float delta) {
        // A drag the full anchor height spans the whole range: height 1000, delta 200 and baseline
        // 100 give 51 + 100 = 151.
        int currentProgress = (int) (delta / anchor.getHeight() * 255.0f + brightness);
        // Clamped so the bar and the window value stay in range.
        currentProgress = Math.max(0, Math.min(255, currentProgress));

        // update progress
        progressBar.setProgress(currentProgress);

        // Screen brightness([0.0, 1.0])
        applyBrightness(currentProgress);
    }

    private void applyBrightness(int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();

        // This changes only this window's brightness, not the system setting.
        params.screenBrightness = brightness / 255.0f;

        activity.getWindow().setAttributes(params);

    }

    private void syncProgress() {
        try {
            // A window with no override reports -1, which becomes -255 here, so the system setting
            // is used.
            brightness = (int) (activity.getWindow().getAttributes().screenBrightness * 255.f);
            if (brightness < 0) {
                brightness = readSystemBrightness(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setMax(255);
        progressBar.setProgress(brightness);
    }

    private int readSystemBrightness(Context context) {
        int brightValue = 0;
        ContentResolver cr = context.getContentResolver();
        try {
            // If the setting is not found, the value stays 0.
            brightValue = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightValue;
    }

}

/*
 * Builds and drives a right-hand settings panel inside a player container. The panel offers
 * screen-size choices, an auto-skip toggle, a brightness slider, a danmaku entry and a VR toggle.
 * bindCapabilities normalizes a capability mask, re-inflates the panel, hides the sections the
 * mask does not grant, then fills each control from the BrightnessPresenter. Clicks and slider
 * drags write through that presenter and, for screen size and auto-skip, re-read it, so those
 * views mirror the presenter's state rather than the requested value. setPlayerControl must run
 * before bindCapabilities, because view setup reads the presenter at once.
 */
package com.iqiyi.videoview.viewcomponent.rightsetting;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.LockComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.panel.brightness.BrightnessContract.BrightnessPresenter;
import com.velreren.baselib.util.StringUtils2;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * Base class for right sliding layout components
 */

public class RightSettingComponent implements View.OnClickListener {
    protected Context context;
    protected ViewGroup container;
    protected RelativeLayout rightSettingLayout;

    private LinearLayout screenSizeLayout;
    private TextView fullscreenView;
    private TextView percent100View;
    private TextView percent75View;
    private TextView percent50View;

    private RelativeLayout autoSkipLayout;
    private TextView autoSkipView;

    protected RelativeLayout brightnessSettingLayout;
    private SeekBar brightnessSeekBar;

    private TextView danmakoSettingView;
    private TextView vrView;

    /**
     * Component bits left by convertFlags; updateVisibility reads them to show or hide each
     * section.
     */
    private long capabilities;
    /**
     * Set through setPlayerControl; every read and write of player state in this class goes
     * through it, with no null check.
     */
    private BrightnessPresenter playerControl;

    /**
     * Only stores references; no views exist until bindCapabilities runs.
     */
    public RightSettingComponent(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * bind capabilities and component will then adapt to needs
     */
    public void bindCapabilities(long capabilities) {
        // Must run before initViews, because updateVisibility, which initViews calls, reads these
        // bits.
        this.capabilities = convertFlags(capabilities);

        // do initialization work
        initViews();

        // callback
        onBind();

        // onBind and onRefresh are empty hooks here; when they run, a subclass finds the views
        // already inflated and filled.
        onRefresh();
    }

    public final void setPlayerControl(BrightnessPresenter playerControl) {
        this.playerControl = playerControl;
    }

    public void initViews() {
        rightSettingLayout = (RelativeLayout) container.findViewById(R.id.rightSetting);

        DebugLog.i("RightSettingBaseComponent", "initBaseComponent. mRightSettingComponentLayout: ", rightSettingLayout, "");

        // A panel left by an earlier bind is removed before inflating again, so repeated
        // bindCapabilities calls do not stack duplicate panels.
        if (rightSettingLayout != null) {
            container.removeView(rightSettingLayout);
        }
        LayoutInflater.from(ContextUtils.getOriginalContext(context)).inflate(R.layout.player_right_area_setting, container, true);
        // Looked up again because inflate attached the new panel straight into the container.
        rightSettingLayout = (RelativeLayout) container.findViewById(R.id.rightSetting);

        // Danmaku
        danmakoSettingView = (TextView) rightSettingLayout.findViewById(R.id.tv_danmaku_setting);
        // VR
        vrView = (TextView) rightSettingLayout.findViewById(R.id.tv_vr);
        // screen size
        screenSizeLayout = (LinearLayout) rightSettingLayout.findViewById(R.id.screen_size_setting_layout);
        fullscreenView = (TextView) rightSettingLayout.findViewById(R.id.size_fullscreen);
        percent100View = (TextView) rightSettingLayout.findViewById(R.id.size_percent_100);
        percent75View = (TextView) rightSettingLayout.findViewById(R.id.size_percent_75);
        percent50View = (TextView) rightSettingLayout.findViewById(R.id.size_percent_50);
        // autoSkip
        autoSkipLayout = (RelativeLayout) rightSettingLayout.findViewById(R.id.auto_skip_layout);
        autoSkipView = (TextView) rightSettingLayout.findViewById(R.id.autoskipbutton);
        // brightness
        brightnessSettingLayout = (RelativeLayout) rightSettingLayout.findViewById(R.id.brightness_setting_layout);
        brightnessSeekBar = (SeekBar) rightSettingLayout.findViewById(R.id.bright_seekbar);

        // The danmaku entry is shown only while the presenter reports isPanelShowing. The VR
        // visibility set just below is later overridden by updateVisibility.
        boolean param = playerControl.isPanelShowing();
        danmakoSettingView.setVisibility(param ? View.VISIBLE : View.GONE);

        vrView.setVisibility(playerControl.isDolbyEnabled() ? View.VISIBLE : View.GONE);
        vrView.setSelected(playerControl.isCompleted());

        danmakoSettingView.setOnClickListener(this);
        vrView.setOnClickListener(this);

        fullscreenView.setOnClickListener(this);
        percent100View.setOnClickListener(this);
        percent75View.setOnClickListener(this);
        percent50View.setOnClickListener(this);
        autoSkipView.setOnClickListener(this);

        // Progress runs from 0 to 100, the scale that setBrightnessLevel divides by and
        // updateBrightnessProgress multiplies by.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // do visibility according to caps
        updateVisibility();

        // do default work
        refreshViews();
    }

    public void onBind() {
        // empty, for override
    }

    public void onRefresh() {
        // empty, for override
    }

    /**
     * Copies the current presenter state into the screen-size buttons, the auto-skip toggle and
     * the slider; initViews calls it once after wiring.
     */
    public void refreshViews() {
        updateScreenSizeSelection();
        updateAutoSkipView();
        updateBrightnessProgress();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The codes 0, 3, 101 and 100 passed here must match the ones updateScreenSizeSelection
        // compares against, or the selected button will not follow the click.
        if (view == percent100View) {
            setScreenSize(0);
        } else if (view == fullscreenView) {
            setScreenSize(3);
        } else if (view == percent75View) {
            setScreenSize(101);
        } else if (view == percent50View) {
            setScreenSize(100);
        } else if (view == autoSkipView) {
            // Requests the opposite of the shown state; setAutoSkip then re-reads the presenter to
            // decide what to display.
            setAutoSkip(!autoSkipView.isSelected());
        } else if (view == danmakoSettingView) {
            onDanmakuClick();
        } else if (view == vrView) {
            onVrClick();
        }
    }

    // -----------------convert from flags to bits-----------------
    private long convertFlags(long flags) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "RightSettingBaseComponent", MaskDescriber.describe(flags));
        }
        // A mask whose type bits differ from the expected value is replaced by
        // LockComponents.LOCK_DEFAULT, so the component bits always come from a mask of that type
        // or from the default.
        if (BitMasks.getTypeBits(flags) != 1152921504606846976L) {
            flags = LockComponents.LOCK_DEFAULT;
        }
        return BitMasks.getComponentBits(flags);
    }

    private void updateVisibility() {
        // Each section is tied to one mask constant; the brightness constant 49152 equals the sum
        // of the screen-size and auto-skip constants.
        boolean visible = MaskDescriber.hasBits(capabilities, 16384L);
        screenSizeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        visible = MaskDescriber.hasBits(capabilities, 32768L);
        autoSkipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        visible = MaskDescriber.hasBits(capabilities, 49152L);
        brightnessSettingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        // This runs after the isDolbyEnabled check in initViews, so the capability bit decides the
        // VR entry's final visibility.
        visible = MaskDescriber.hasBits(capabilities, 65536L);
        vrView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // callback when brightness changes
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are applied. The setProgress call in updateBrightnessProgress also
            // fires this callback with fromUser false, and it must not write the value back.
            if (!fromUser) {
                return;
            }
            setBrightnessLevel(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
        }
    };

    /**
     * Converts slider progress to a 0-to-1 fraction before handing it to the presenter: progress
     * 40 becomes 40.0f, then 0.4f. Negative input is clamped to 0 first.
     */
    private void setBrightnessLevel(int level) {
        if (level < 0) {
            level = 0;
        }
        // 0.0f is passed as the fallback value for the conversion.
        float f = StringUtils2.toFloat(Integer.valueOf(level), 0.0f);

        f = f / 100;

        playerControl.setBrightness(f);
    }

    public void updateScreenSizeSelection() {
        // The presenter's getVolume value is read as a screen-size code. All four buttons are
        // cleared first so at most one stays selected; a code outside the four leaves none
        // selected.
        int screenSize = playerControl.getVolume();
        fullscreenView.setSelected(false);
        percent100View.setSelected(false);
        percent75View.setSelected(false);
        percent50View.setSelected(false);

        if (screenSize == 0) {
            percent100View.setSelected(true);
        } else if (screenSize == 3) {
            fullscreenView.setSelected(true);
        } else if (screenSize == 101) {
            percent75View.setSelected(true);
        } else if (screenSize == 100) {
            percent50View.setSelected(true);
        }
    }

    private void setAutoSkip(boolean mute) {
        // The toggle then shows what the presenter reports after the write, not the value passed
        // in.
        playerControl.setMuted(mute);
        updateAutoSkipView();
    }

    private void updateAutoSkipView() {
        boolean isAutoSkip = playerControl.isMuted();
        autoSkipView.setSelected(isAutoSkip);
    }

    private void updateBrightnessProgress() {
        float f = playerControl.getBrightness();

        // A negative presenter value falls back to the system brightness setting on its 0 to 255
        // scale: a setting of 128 gives 128 / 255 ≈ 0.50, which becomes progress 50.
        if (f < 0.0f) {
            try {
                f = Settings.System.getInt(context.getContentResolver(), "screen_brightness") / 255.0f;
            } catch (Exception exception) {
                if (DebugLog.isDebug()) {
                    exception.printStackTrace();
                }
            }
        }

        // The cast truncates rather than rounds, so 0.999 maps to 99.
        brightnessSeekBar.setProgress((int) (f * 100));
    }

    private void setScreenSize(int screenSize) {
        // Re-reading after the write keeps the selected button in line with what the presenter
        // reports.
        playerControl.setVolume(screenSize);
        updateScreenSizeSelection();
    }

    private void onDanmakuClick() {
        playerControl.showPanel();
    }

    private void onVrClick() {
        // The selection is flipped first and the new state is passed to setLocked, so the view
        // holds the toggle state and the presenter only receives it.
        vrView.setSelected(!vrView.isSelected());
        playerControl.setLocked(vrView.isSelected());
    }
}

/*
 * Builds and drives the top bar of a landscape player overlay, whose component bits decide which
 * back, title, more, danmaku, gyro and system-status views are visible. Each progress call from
 * the presenter passes a state value through resolveFlags to get those bits. onSeek re-inflates
 * the bar into the root layout and then applies visibility, while onSeekDone reapplies visibility
 * only when the resolved bits differ from the stored stateFlags. When the system bit is set,
 * battery and time broadcast receivers keep the battery bar, charging icon and clock text current.
 * Clicks go to the bound presenter and, for back and more, to the DataListener, and onStart
 * unregisters the receivers and drops the context and presenter.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.LandscapeComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.util.ResourceUtils;
import com.iqiyi.videoview.util.ViewFinder;
import com.iqiyi.videoview.viewcomponent.BatteryChangedReceiver;
import com.iqiyi.videoview.viewcomponent.BatteryListener;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.TimeChangeReceiver;
import com.iqiyi.videoview.viewcomponent.TimeListener;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.util.NetworkUtils;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * A presenter must be bound through setPresenter or bindPresenter before onSeek runs, because
 * resetPortraitView and updateViewVisibility call presenter methods without a null check.
 */
public class LandscapeTopComponent implements View.OnClickListener, LandscapeContract.PortraitView {
    protected LandscapeContract.PortraitPresenter presenter;
    protected Context context;
    private DataListener listener;
    /**
     * Holds only component bits from resolveFlags; onStart resets it to 0, and onSeekDone compares
     * against it to skip redundant refreshes.
     */
    private long stateFlags;
    protected RelativeLayout topLayout;
    protected ImageView backButton;
    protected TextView titleView;
    protected ImageView moreButton;
    protected ImageView danmakuButton;
    protected ImageView flowButton;
    protected ImageView qimoPushButton;
    protected ImageView gyroButton;
    protected View topBackground;
    /**
     * Captured from bit 8192 of stateFlags in initBackground, then used by show and hide to decide
     * whether to toggle the background view along with the bar.
     */
    private boolean showBackground;

    protected RelativeLayout systemLayout;
    private RelativeLayout rootLayout;
    private ProgressBar batteryView;
    private ImageView chargingView;
    private TextView timeView;
    /**
     * Chosen by updateTimeFormat from the system 12/24 setting and first set when
     * registerReceivers runs.
     */
    private SimpleDateFormat timeFormat;
    private BatteryChangedReceiver batteryReceiver;
    private TimeChangeReceiver timeReceiver;

    @Override
    public void setPresenter(Object presenter) {
        // Any argument that is not a PortraitPresenter throws ClassCastException here.
        bindPresenter((LandscapeContract.PortraitPresenter) presenter);
    }

    public LandscapeTopComponent(Context context, RelativeLayout parent) {
        this.context = context;
        this.rootLayout = parent;
    }

    @Override
    public void onSeek(long seekTime) {
        // Flags must be stored before initTopLayout, because initBackground and
        // updateViewVisibility both read stateFlags.
        stateFlags = resolveFlags(seekTime);
        initTopLayout();
        onFlagsApplied();
        onStatusRefreshed();
    }

    @Override
    public void onSeekDone(long seekTime) {
        // This local shadows the field, so the comparison below is between the freshly resolved
        // bits and the stored ones.
        long stateFlags = resolveFlags(seekTime);
        // When the bits are unchanged, nothing is redrawn, no receivers are re-registered and the
        // onStatusRefreshed hook is not called.
        if (this.stateFlags != stateFlags) {
            this.stateFlags = stateFlags;
            updateViewVisibility();
            onStatusRefreshed();
        }
    }

    private long resolveFlags(long state) {
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{LandscapeBaseTopComponent}", MaskDescriber.describe(state));
        }
        // only a state whose type bits equal Long.MIN_VALUE is kept, any other falls back to the default
        boolean keepState = BitMasks.getTypeBits(state) == Long.MIN_VALUE;
        if (!keepState) {
            state = LandscapeComponents.LANDSCAPE_DEFAULT;
        }
        // Only the component part is kept, so stateFlags never carries type bits.
        return BitMasks.getComponentBits(state);
    }

    private void initTopLayout() {
        initBackground();

        // Any bar left by an earlier onSeek is removed first, so inflating again does not stack
        // two bars in the root layout.
        topLayout = (RelativeLayout) ViewFinder.findViewByName(rootLayout, "topLayout");
        if (topLayout != null) {
            rootLayout.removeView(topLayout);
        }

        LayoutInflater inflater = LayoutInflater.from(ContextUtils.getOriginalContext(context));
        // With attachToRoot true, the inflated bar is added straight into rootLayout, so it is
        // looked up again by name instead of using the return value.
        inflater.inflate(PlayerResourcesTool.getResourceIdForLayout("player_landscape_top_view"),
                rootLayout, true);
        topLayout = (RelativeLayout) ViewFinder.findViewByName(rootLayout, "topLayout");
        // If the layout has no topLayout, none of the button fields are assigned and no visibility
        // is applied.
        if (topLayout != null) {

            backButton = (ImageView) ViewFinder.findViewByName(rootLayout, "btn_back");
            backButton.setOnClickListener(this);

            titleView = (TextView) ViewFinder.findViewByName(rootLayout, "video_title");

            moreButton = (ImageView) rootLayout.findViewById(R.id.video_option_more);
            moreButton.setOnClickListener(this);

            danmakuButton = (ImageView) rootLayout.findViewById(R.id.img_danmaku);
            flowButton = (ImageView) rootLayout.findViewById(R.id.player_landscape_btn_flow);
            danmakuButton.setOnClickListener(this);

            // Order matters: systemLayout must exist before updateViewVisibility, flowButton is
            // assigned above before initFlowButton uses it, and the onViewInflated hook runs
            // before visibility is applied.
            initSystemViews();

            initQimoPush();
            initFlowButton();
            initGyroButton();

            onViewInflated();
            updateViewVisibility();
        }
    }

    private void initSystemViews() {
        systemLayout = (RelativeLayout) rootLayout.findViewById(R.id.system_layout);
        batteryView = (ProgressBar) rootLayout.findViewById(R.id.battery_view);
        chargingView = (ImageView) rootLayout.findViewById(R.id.battery_charing_view);
        timeView = (TextView) rootLayout.findViewById(R.id.time_sys);
    }

    private void registerReceivers() {
        // Unregisters first so that each call from updateViewVisibility replaces the earlier
        // receivers.
        unregisterReceivers();
        //系统时间
        updateTimeFormat();
        // The clock is written at once, because ACTION_TIME_TICK only arrives at minute
        // boundaries.
        timeView.setText(timeFormat.format(new Date()));
        batteryReceiver = new BatteryChangedReceiver(new BatteryListener() {
            @Override
            public void onBatteryLevel(int level) {
                // The level from the battery broadcast is passed straight to the progress bar.
                batteryView.setProgress(level);
            }

            @Override
            public void onChargingChanged(boolean charging) {
                chargingView.setVisibility(charging ? View.VISIBLE : View.GONE);
            }
        });
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        timeReceiver = new TimeChangeReceiver(new TimeListener() {
            @Override
            public void onTimeTick() {
                timeView.setText(timeFormat.format(new Date()));
            }

            @Override
            public void onTimeSet() {
                // Re-reads the 12/24 setting before redrawing, so a time or time zone change also
                // picks up a changed clock style.
                updateTimeFormat();
                onTimeTick();
            }
        });
        // ACTION_TIME_TICK is only delivered to receivers registered at runtime, which is why the
        // receiver is registered here rather than declared statically.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, filter);
    }

    private void updateTimeFormat() {
        String format = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // An empty, missing or "12" setting gives "h:mm" (14:05 shows as 2:05), and "24" gives
        // "HH:mm" (14:05), while any other value keeps the previous format.
        if (TextUtils.isEmpty(format) || format.equals("12")) {
            timeFormat = new SimpleDateFormat("h:mm");
        } else if (format.equals("24")) {
            timeFormat = new SimpleDateFormat("HH:mm");
        }
    }

    private void initBackground() {
        // An existing background view found by name is reused as is; only a newly created one gets
        // its size, gradient and initial visibility here.
        showBackground = MaskDescriber.hasBits(stateFlags, 8192L);
        topBackground = (View)ViewFinder.findViewByName(rootLayout, "player_top_backgroud");
        if (topBackground == null) {
            topBackground = new View(context);
            int gradientHeight = ResourceUtils.getDimenPixels("player_landcape_backgroud_gradient_height");
            // Full width, with a height from a dimension resource, pinned to the top of the root
            // layout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, gradientHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rootLayout.addView(topBackground, lp);

            Drawable gradientDraw = ResourceUtils.getDrawable2("player_top_gradient_bg");
            topBackground.setBackgroundDrawable(gradientDraw);
            topBackground.setId(R.id.player_top_backgroud);
            topBackground.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        }
    }

    private void initQimoPush() {
        qimoPushButton = (ImageView) ViewFinder.findViewByName(rootLayout, "qimo_push_icon");
        // The push icon is made visible and clickable only when hasPortraitContent is true; show
        // later sets its visibility again from the same query.
        if (presenter != null && presenter.hasPortraitContent()) {
            qimoPushButton.setVisibility(View.VISIBLE);
            qimoPushButton.setOnClickListener(this);
        }
    }

    private void initFlowButton() {
        resetPortraitView();
        flowButton.setOnClickListener(this);
    }

    @Override
    public void resetPortraitView() {
        // Returns early when called before the bar has been inflated, for example through the
        // presenter's onPortraitExit.
        if (flowButton == null) {
            return;
        }
        OperatorUtil.OPERATOR currentOperator = VideoTrafficUtil.getInstance().getCurrentOperatorFlowAvailable();

        boolean mobileFlowAvailable = VideoTrafficUtil.getInstance().isMobileFlowAvailable();

        boolean hasST = presenter.togglePortraitMode();
        boolean isLive = presenter.isVerticalMode();

        // The button shows only when all five checks pass: mobile flow available, on a mobile
        // network, togglePortraitMode true, isVerticalMode false and not the system core.
        if (mobileFlowAvailable && NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context))
            && hasST && !isLive && !DLController.getInstance().checkIsSystemCore()) {
            if (currentOperator == OperatorUtil.OPERATOR.China_Unicom) {
                flowButton.setImageResource(R.drawable.player_landscape_video_flow_wo_selector);
            } else if (currentOperator == OperatorUtil.OPERATOR.China_Telecom) {
                flowButton.setImageResource(R.drawable.player_landscape_video_flow_tel_selector);
            } else if (currentOperator == OperatorUtil.OPERATOR.China_Mobile) {
                flowButton.setImageResource(R.drawable.player_landscape_video_flow_mobile_selector);
            }
            // For an operator other than the three matched above, the button is still shown but
            // keeps its previous image.
            flowButton.setVisibility(View.VISIBLE);
        } else {
            flowButton.setVisibility(View.GONE);
        }
    }

    private void initGyroButton() {
        gyroButton = (ImageView) rootLayout.findViewById(R.id.gyro_icon);
        // This visibility is overridden right away by updateViewVisibility, which initTopLayout
        // calls afterwards using bit 1024; the click listener is attached in either case.
        if (presenter != null && presenter.isPortraitBuffering()) {
            gyroButton.setVisibility(View.VISIBLE);
        }
        gyroButton.setOnClickListener(this);
    }

    /**
     * An empty hook for subclasses, called once per inflation after all views have been found but
     * before visibility is applied.
     */
    protected void onViewInflated() {
    }

    private void updateViewVisibility() {
        // Each view follows one bit of stateFlags; for example, stateFlags 5 (1 and 4) shows back
        // and title and hides more, gyro and the system layout.
        boolean showBack = MaskDescriber.hasBits(stateFlags, 1L);
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);

        boolean showTitle = MaskDescriber.hasBits(stateFlags, 4L);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        boolean showDetail = MaskDescriber.hasBits(stateFlags, 1048576L);
        moreButton.setVisibility(showDetail ? View.VISIBLE : View.GONE);

        // The danmaku button ignores the flags and follows the presenter instead.
        boolean showDanmaku = presenter.isPortraitPlaying();
        danmakuButton.setVisibility(showDanmaku ? View.VISIBLE : View.GONE);

        boolean showGyro = MaskDescriber.hasBits(stateFlags, 1024L);
        gyroButton.setVisibility(showGyro ? View.VISIBLE : View.GONE);

        boolean showSystem = MaskDescriber.hasBits(stateFlags, 67108864L);
        systemLayout.setVisibility(showSystem ? View.VISIBLE : View.GONE);
        if (showSystem) {
            // The system layout is the only part that needs live updates, so receivers are
            // registered only when it is shown.
            registerReceivers();
        }
    }

    /**
     * Runs only from onSeek, after inflation and visibility.
     */
    protected void onFlagsApplied() {
    }

    /**
     * Runs after onSeek and after an onSeekDone whose flags changed.
     */
    protected void onStatusRefreshed() {
    }

    @Override
    public void show() {
        topLayout.setVisibility(View.VISIBLE);
        // The background is toggled only if its flag was set at the last inflation.
        if (showBackground) {
            topBackground.setVisibility(View.VISIBLE);
        }
        // The title, danmaku icon, push icon and gyro selection are re-read from the presenter on
        // every show.
        titleView.setText(presenter.getPortraitTitle());

        updateDanmakuIcon(presenter.isPortraitLocked());

        boolean hasContent = presenter.hasPortraitContent();
        qimoPushButton.setVisibility(hasContent ? View.VISIBLE : View.GONE);

        syncGyroState();
    }

    private void updateDanmakuIcon(boolean brightness) {
        // True selects the "on" icon and false the "off" icon.
        Drawable danmakuDrawable = brightness
                ? ResourceUtils.getDrawableById(R.drawable.player_danmaku_on)
                : ResourceUtils.getDrawableById(R.drawable.player_danmaku_off);
        danmakuButton.setImageDrawable(danmakuDrawable);
    }

    @Override
    public void hide() {
        // The push icon is hidden explicitly, since show sets its visibility again from the
        // presenter.
        qimoPushButton.setVisibility(View.GONE);

        topLayout.setVisibility(View.GONE);
        if (showBackground) {
            topBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewListener(DataListener l) {
        this.listener = l;
    }

    @Override
    public boolean isShowing() {
        // Reflects only the bar, not the background view.
        return topLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the instrumentation agent before it is handled.
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            if (presenter != null) {
                // Back calls the presenter's refreshPortrait and then notifies the listener with
                // the back bit (1).
                presenter.refreshPortrait();
            }
            if (listener != null) {
                listener.onDataUpdated(BitMasks.typeAndComponents(1L), null);
            }
        } else if (v == moreButton) {
            if (listener != null) {
                // The listener hears about the more bit before the presenter gets
                // setScreenRatio(5).
                listener.onDataUpdated(BitMasks.typeAndComponents(1048576L), null);
            }
            presenter.setScreenRatio(5);
        } else if (v == danmakuButton) {
            // Toggles by negating the presenter's current isPortraitLocked value.
            setDanmakuEnabled(!presenter.isPortraitLocked());
        } else if (v == gyroButton) {
            // The gyro selection is flipped locally first and then pushed to the presenter.
            boolean selected = !gyroButton.isSelected();
            gyroButton.setSelected(selected);
            if (presenter != null) {
                presenter.setPortraitVisible(selected);
            }
        }
    }

    private void setDanmakuEnabled(boolean enabled) {
        presenter.setPortraitLocked(enabled);
        // The icon follows the requested value, not a fresh read from the presenter.
        updateDanmakuIcon(enabled);
    }

    public void bindPresenter(LandscapeContract.PortraitPresenter presenter) {
        this.presenter = presenter;
    }

    private void unregisterReceivers() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
        }
    }

    @Override
    public void onStart() {
        // Teardown: after context and presenter are cleared, the component must not be driven
        // again, and stateFlags returns to 0.
        unregisterReceivers();
        context = null;
        presenter = null;
        stateFlags = 0L;
    }

    private void syncGyroState() {
        //同步自身状态，和presenter保持一致
        if (gyroButton != null && gyroButton.getVisibility() == View.VISIBLE) {
            if (presenter != null) {
                gyroButton.setSelected(presenter.isPortraitPaused());
            }
        }
    }

}

/*
 * Builds the portrait player's top bar and keeps its buttons in step with the capability bits and
 * the presenter. As in the middle component, onSeek normalizes the bits, inflates the layout and
 * runs the hooks, while onSeekDone reapplies back and gyro visibility only when the normalized
 * bits change. During inflation, presenter queries set the buttons' first visibility and click
 * listeners, so the presenter must be set before onSeek. Later, show, hide and onCastRefresh check
 * some of these buttons again. Clicks become presenter actions, and the back button also reports
 * to the listener.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BackComponents;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.viewcomponent.DataListener;

import org.teldetix.video.util.NetworkUtils;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.context.utils.OperatorUtil;
import org.velreren.pluginlibrary.utils.ContextUtils;

import com.velreren.baselib.net.NetworkInfoUtils;

/**
 * 竖屏、小屏顶部Bar
 */
public class PortraitTopComponent implements View.OnClickListener, BottomContract.CastView {
    protected Context context;
    /***
     * 顶部layout
     */
    protected RelativeLayout topLayout;
    /***
     * 返回按钮
     */
    protected ImageView backButton;
    /***
     * qimo推送按钮
     */
    protected ImageView qimoPushIcon;
    /***
     * 音频切换按钮
     */
    protected ImageView audioSwitchIcon;
    /***
     * 流量提醒按钮
     */
    protected ImageView flowButton;
    /***
     * 陀螺仪按钮
     */
    protected ImageView gyroButton;
    /**
     * 播放器状态信息,决定部分按钮是否显示。
     */
    protected BooleanState player;

    /**
     * Container into which the bar is inflated and from which every button is looked up.
     */
    private RelativeLayout parentLayout;

    /**
     * Starts true, is cleared at the end of each show and is set again by refreshPanel;
     * shouldAutoHide reads it.
     */
    private boolean autoHideEnabled = true;
    /**
     * Starts from the activity's landscape check and is later overwritten by onCastSelected; while
     * true, hide also hides the whole bar.
     */
    private boolean locked ;

    private BottomContract.CastPresenter presenter;
    private DataListener listener;

    /**
     * Normalized component bits: bit 1 controls the back button, 1024 the gyro button and 131072
     * the audio switch.
     */
    private long capabilities;

    public PortraitTopComponent(Activity activity, RelativeLayout parentLayout){
        this.context = activity;
        this.parentLayout = parentLayout;
        // Read once here; only onCastSelected changes it afterwards.
        this.locked = PlayTools.isLandscape(activity);
    }

    @Override
    public void onSeek(long capabilities) {
        // The bits are stored before inflating because initAudioSwitch and updateButtonVisibility
        // read them.
        this.capabilities = normalizeTime(capabilities);

        inflateLayout();
        onBindViews();
        onRefreshed();
    }

    @Override
    public void onSeekDone(long capabilities) {
        long tempBits = normalizeTime(capabilities);

        // Unchanged normalized bits skip the work, so repeated identical progress updates refresh
        // at most once.
        if (this.capabilities == tempBits) {
            return;
        }

        this.capabilities = tempBits;

        // Only back and gyro visibility are applied again; the audio switch is set only when the
        // layout is inflated.
        updateButtonVisibility();
        onRefreshed();
    }

    private long normalizeTime(long bits){
        boolean flag = BitMasks.getTypeBits(bits) == 0;

        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{PortraitBaseTopComponent}", MaskDescriber.describe(bits));
        }

        // Bits with no type part are kept, while typed bits are replaced by BACK_DEFAULT, and only
        // the component part is returned.
        return BitMasks.getComponentBits(flag ? bits : BackComponents.BACK_DEFAULT);
    }

    /**
     * 初始化竖屏顶部布局
     */
    private void inflateLayout(){

        // An earlier copy of the bar is removed first so repeated onSeek calls don't add duplicate
        // bars to the parent.
        topLayout = findViewByName("topLayout");

        if(topLayout != null){
            parentLayout.removeView(topLayout);
        }

        // The layout and the ids below are resolved by name at runtime through
        // PlayerResourcesTool.
        LayoutInflater.from(ContextUtils.getOriginalContext(context))
                .inflate(PlayerResourcesTool.getResourceIdForLayout("player_portrait_top_view"),parentLayout, true);

        topLayout = findViewByName("topLayout");

        if(topLayout != null){

            backButton = findViewByName("btn_back");
            backButton.setOnClickListener(this);

            initQimoIcon();
            initAudioSwitch();
            initFlowButton();
            initGyroButton();

            // Runs after the init methods, so a disabled player hides the push icon and flow
            // button whatever they set.
            hideOptionalButtons();

            // Runs last, so the capability bits decide back and gyro visibility even when
            // initGyroButton made the gyro button visible.
            updateButtonVisibility();

        }
    }

    private void initQimoIcon(){
        qimoPushIcon = findViewByName("qimo_push_icon");
        // The click listener is set only here, when isCasting is true at inflation; show may make
        // the icon visible later without adding a listener.
        if (presenter != null && presenter.isCasting()) {
            qimoPushIcon.setVisibility(View.VISIBLE);
            qimoPushIcon.setOnClickListener(this);
        }
    }

    private void initAudioSwitch() {
        audioSwitchIcon = parentLayout.findViewById(PlayerResources.IdRes.audio_switch_icon);

        // The 131072 bit decides whether the audio switch appears at all. The presenter check then
        // picks the drawable and the Boolean tag that onClick uses to accept or ignore taps.
        boolean vesselGyro = MaskDescriber.hasBits(capabilities, 131072L);
        boolean enabled = presenter != null && presenter.isCastPanelShowing();

        if (vesselGyro) {
            if (enabled) {
                audioSwitchIcon.setBackgroundResource(PlayerResources.DrawableIds.player_audio_mode_switch_icon_selector);
                audioSwitchIcon.setTag(Boolean.TRUE);
            } else {
                audioSwitchIcon.setBackgroundResource(PlayerResources.DrawableIds.player_portrait_audio_switch_icon_not_support);
                audioSwitchIcon.setTag(Boolean.FALSE);
            }
            audioSwitchIcon.setVisibility(View.VISIBLE);
            audioSwitchIcon.setOnClickListener(this);
        } else {
            audioSwitchIcon.setVisibility(View.GONE);
        }
    }

    private <T> T findViewByName(String name){
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) parentLayout.findViewById(PlayerResourcesTool.getResourceIdForID(name));
    }

    private void initFlowButton(){
        flowButton = parentLayout.findViewById(PlayerResources.IdRes.portrait_flow_btn);

        // flowButton is assigned first because onCastRefresh returns early while it is null;
        // onCastRefresh also calls the presenter without a null check.
        onCastRefresh();

        flowButton.setOnClickListener(this);
    }

    private void initGyroButton() {
        gyroButton = parentLayout.findViewById(PlayerResources.IdRes.btn_gyro);

        // The gyro button is shown and clickable here only when isCastConnecting is true at
        // inflation.
        if (presenter != null && presenter.isCastConnecting()) {
            gyroButton.setVisibility(View.VISIBLE);
            gyroButton.setOnClickListener(this);
        }
    }

    protected void hideOptionalButtons(){
        // flag is true with no player info or with an enabled player; only a disabled player
        // forces the two buttons GONE.
        boolean flag = player == null || player.isEnabled();

        if(!flag){
            qimoPushIcon.setVisibility(View.GONE);
            flowButton.setVisibility(View.GONE);
        }
    }

    private void updateButtonVisibility() {
        // Bit 1 shows the back button and bit 1024 the gyro button; for example bits 1025 show
        // both, and bits 1 show only back.
        boolean cast = MaskDescriber.hasBits(capabilities, 1L);

        backButton.setVisibility(cast ? View.VISIBLE : View.GONE);

        boolean vesselGyro = MaskDescriber.hasBits(capabilities, 1024L);

        gyroButton.setVisibility(vesselGyro ? View.VISIBLE : View.GONE);
    }

    protected void onBindViews(){

    }

    protected void onRefreshed(){

    }

    @Override
    public void show() {
        topLayout.setVisibility(View.VISIBLE);

        // This is true with no player info, with an enabled player, or after an earlier show. So
        // only the first show since construction or refreshPanel with a disabled player skips
        // refreshing the push icon and flow button.
        if (shouldAutoHide()) {
            boolean casting = presenter.isCasting();

            qimoPushIcon.setVisibility(casting ? View.VISIBLE : View.GONE);

            onCastRefresh();
        }

        syncGyroState();

        autoHideEnabled = false;
    }

    protected boolean shouldAutoHide() {
        return ((player == null || player.isEnabled()) || !autoHideEnabled);
    }

    @Override
    public boolean isShowing() {
        return topLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // The push icon and flow button are always hidden, but the bar itself hides only while
        // locked or while the presenter reports isCastAvailable.
        qimoPushIcon.setVisibility(View.GONE);
        flowButton.setVisibility(View.GONE);

        if(locked || presenter.isCastAvailable()) {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshPanel() {
        autoHideEnabled = true;
    }

    @Override
    public void onCastSelected(boolean locked) {
        this.locked = locked;
        // locked true hides the bar and false shows it.
        topLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCastRefresh() {
        // Null before inflation; this check matters because the presenter's refreshCast can call
        // this at any time.
        if (flowButton != null) {
            OperatorUtil.OPERATOR operator = VideoTrafficUtil.getInstance().getCurrentOperatorFlowAvailable();

            boolean mobileFlowAvailable = VideoTrafficUtil.getInstance().isMobileFlowAvailable();
            boolean connected = presenter.isCastConnected();
            boolean available = presenter.isCastAvailable();

            // The flow button shows only when all five hold: mobile flow available, a mobile
            // network, isCastConnected, not isCastAvailable, and not the system core. For example,
            // it stays GONE on a non-mobile network even when mobile flow is available.
            boolean enableFlow = mobileFlowAvailable
                    && NetworkUtils.isMobileNetwork(NetworkInfoUtils.getNetworkStatus(context))
                    && connected
                    && (!available)
                    && (!DLController.getInstance().checkIsSystemCore());

            // For an operator not matched below, the button is shown with whatever image it
            // already had.
            if (enableFlow) {
                if (operator == OperatorUtil.OPERATOR.China_Unicom) {
                    flowButton.setImageResource(PlayerResources.DrawableIds.player_portrait_flow_wo_selector);
                } else if (operator == OperatorUtil.OPERATOR.China_Telecom) {
                    flowButton.setImageResource(PlayerResources.DrawableIds.player_portrait_flow_tel_selector);
                } else if (operator == OperatorUtil.OPERATOR.China_Mobile) {
                    flowButton.setImageResource(PlayerResources.DrawableIds.player_portrait_flow_mobile_selector);
                }
                flowButton.setVisibility(View.VISIBLE);
            } else {
                flowButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCastEnabledChanged(boolean enabled) {
        //更新音频切换按钮的选中状态
        if (audioSwitchIcon != null) {
            // Null before inflation; the selected state follows the value the presenter passes
            // through setCastLoading.
            audioSwitchIcon.setSelected(enabled);
        }

        // When isCastOpened is true the push icon is hidden; this relies on inflation having
        // assigned it.
        if (presenter != null && presenter.isCastOpened()) {
            qimoPushIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayerInfo(BooleanState playerInfo) {
        this.player = playerInfo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //左上角返回
        if (v == backButton) {
            // startCast runs first; the listener then gets a type-only mask for bit 1 with a null
            // payload.
            presenter.startCast();

            if (listener != null) {
                long capabilities = BitMasks.typeOnly(1L);

                listener.onDataUpdated(capabilities, null);
            }

            return;
        }

        //qimo推送
        if (v == qimoPushIcon) {
            presenter.stopCast();

            return;
        }

        if (v == audioSwitchIcon) {
            Object tag = v.getTag();

            // A tap counts only when initAudioSwitch stored Boolean.TRUE; the not-supported state
            // stores FALSE and is ignored.
            if (tag instanceof Boolean && (boolean) tag) {
                boolean switched = false;

                if (audioSwitchIcon != null) {
                    switched = !audioSwitchIcon.isSelected();
                    audioSwitchIcon.setSelected(switched);
                }

                if (presenter != null) {
                    // Switching off calls dismissCastPanel and switching on calls
                    // setCastEnabled(true), so setCastEnabled is never passed false from here.
                    if (!switched) {
                        presenter.dismissCastPanel();
                    } else {
                        presenter.setCastEnabled(switched);
                    }
                }

                DebugLog.d("{PortraitBaseTopComponent}", "AudioMode: ", "switch audio = ", switched);
            }

            return;
        }

        if (v == gyroButton) {
            // The selection flips locally and is pushed to the presenter; syncGyroState later
            // resets it from isCastStarted on show.
            boolean selected = !gyroButton.isSelected();

            gyroButton.setSelected(selected);

            if (presenter != null) {
                presenter.setCastConnected(selected);
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        setPresenterRef((BottomContract.CastPresenter) presenter);
    }

    public void setPresenterRef(BottomContract.CastPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onStart(){
        // Views and listener stay referenced; only the context, presenter and bits are cleared.
        context = null;
        presenter = null;
        capabilities = 0;
    }

    private void syncGyroState() {
        // Syncs only a visible gyro button, and only while a presenter is set.
        if (gyroButton != null && gyroButton.getVisibility() == View.VISIBLE && presenter != null) {
            gyroButton.setSelected(presenter.isCastStarted());
        }
    }
}

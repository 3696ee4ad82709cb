/*
 * Portrait version of the audio-mode panel. It inflates the portrait layout, shows the timer state
 * on a text view, and opens a full-screen popup of sleep-timer options when that view is tapped.
 * The popup and its TimingOptionAdapter are built on first use. Each opening asks the presenter
 * for the active duration to highlight it. Picking an option goes back to the presenter's
 * setAudioFormat, which closes the popup again through setCoverVisible(false).
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.videoview.PlayerResources;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;

public class PortraitAudioPanel extends AudioModePanel
        implements View.OnClickListener{

    private TextView timingCloseView;
    private PopupWindow timingPopup;
    private View panelView;
    private RecyclerView timingRecyclerView;
    private TextView cancelView;
    private TimingOptionAdapter timingAdapter;

    public PortraitAudioPanel(Context context, AudioModeContract.AudioModePresenter presenter) {
        super(context, presenter);
    }

    @Override
    public void initViews() {

        rootView = (FitWindowsRelativeLayout) LayoutInflater.from(context).inflate(PlayerResources.LayoutRes.player_video_view_audio_portrait_control_view, null, false);

        // Tapping this text view opens the timing popup. The same view also shows the countdown or
        // the timer state.
        timingCloseView = (TextView) rootView.findViewById(PlayerResources.IdRes.timing_close);
        timingCloseView.setOnClickListener(this);

        super.initViews();
    }

    @Override
    public void setPanelVisible(boolean show, boolean autoHide) {
        super.setPanelVisible(show, autoHide);
    }

    @Override
    public FitWindowsRelativeLayout getPanelView() {
        return rootView;
    }

    /**
     * Builds the popup, its list and its cancel button only once; later calls return at the null
     * check. The last PopupWindow argument makes the popup focusable.
     */
    private void initAnimations() {
        if (timingPopup == null) {
            panelView = LayoutInflater.from(context).inflate(PlayerResources.LayoutRes.player_video_view_audio_mode_timing_close_panel_ly, null);
            cancelView = (TextView) panelView.findViewById(PlayerResources.IdRes.audio_timing_panel_cancel);
            timingRecyclerView = (RecyclerView) panelView.findViewById(PlayerResources.IdRes.player_audio_mode_timing_recycleview);
            timingPopup = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Any touch that reaches the popup's root view closes the popup and is consumed.
            panelView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setCoverVisible(false);
                    return true;
                }
            });
            timingAdapter = new TimingOptionAdapter(context, presenter);
            LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            timingRecyclerView.setLayoutManager(lm);
            timingRecyclerView.setAdapter(timingAdapter);
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void setCoverVisible(boolean show) {
        if (show) {
            initAnimations();
            if (timingPopup != null) {
                timingPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                VdsAgent.showAtLocation(timingPopup, rootView, Gravity.BOTTOM, 0, 0);
            }
            if (timingAdapter != null) {
                if (presenter != null) {
                    // The highlight is set before notifyDataSetChanged so the rebind shows the
                    // current choice. For example, with no timer the presenter returns -1 and the
                    // "not open" row is highlighted.
                    timingAdapter.selectTiming(presenter.getPanelType());
                }
                timingAdapter.notifyDataSetChanged();
            }
        } else {
            if (timingPopup != null) {
                timingPopup.dismiss();
            }
        }
    }

    @Override
    public void setImageUrl(String url) {
        if (timingCloseView != null) {
            timingCloseView.setText(url);
        }
    }

    @Override
    public void setAudioModeSwitch(boolean check) {
        if (timingCloseView != null) {
            timingCloseView.setSelected(check);
            // Turning the switch off restores the default label. Turning it on keeps whatever text
            // is currently shown.
            if (!check) {
                timingCloseView.setText(PlayerResources.StringRes.player_audio_mode_timing_close);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == PlayerResources.IdRes.timing_close) {
            setCoverVisible(true);
            QYPlayerSDKPingBackTool.onStatisticAudioModeShowTimingPanelClick();
        } else if (id == PlayerResources.IdRes.audio_timing_panel_cancel) {
            setCoverVisible(false);
        }
        else if (id == PlayerResources.IdRes.play_video) {
            // Returning to video hides the panel without auto-hide.
            QYPlayerSDKPingBackTool.onStatisticPortraitAudioPanelBackToVideoClick();
            setPanelVisible(false, false);
        }
    }
}

/*
 * Landscape variant of the audio-mode panel. It inflates its own layout as rootView before the
 * base class binds views, exposes that root through getPanelView, and handles the play_video
 * button by logging a statistic and hiding the panel.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.videoview.PlayerResources;

import org.teldetix.video.statistics.QYPlayerSDKPingBackTool;

public class LandscapeAudioModePanel extends AudioModePanel implements View.OnClickListener {

    public LandscapeAudioModePanel(Context context, AudioModeContract.AudioModePresenter presenter) {
        super(context, presenter);
    }

    /**
     * Runs from the base constructor, so rootView must be inflated here before super.initViews()
     * looks up the children. The root is inflated without a parent, so whoever gets it from
     * getPanelView must attach it.
     */
    @Override
    public void initViews() {
        rootView = (FitWindowsRelativeLayout) LayoutInflater.from(context).inflate(PlayerResources.Layout2.player_video_view_audio_land_control_view, null, false);
        super.initViews();

    }

    @Override
    public void setPanelVisible(boolean show, boolean needAnimation) {
        super.setPanelVisible(show, needAnimation);
    }

    @Override
    public FitWindowsRelativeLayout getPanelView() {
        return rootView;
    }

    /**
     * Only the play_video button is handled. setPanelVisible(false, false) goes through hidePanel,
     * so the panel slides out and onPanelHidden fires when the animation ends.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == PlayerResources.IdRes.play_video) {
            QYPlayerSDKPingBackTool.onStatisticFullAudioPanelBackToVideoClick();
            setPanelVisible(false, false);
        }
    }
}

/*
 * Shows the player's audio tracks through an AudioTrackListPresenter bound to this panel at
 * construction. A tapped track is applied to the player, and then the panel closes itself through
 * the state listener.
 */
package com.iqiyi.videoview.panel.audiotrack;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.PlayerApi;

public class AudioTrackPanel extends BasePanel<AudioTrackContract.AudioTrackView> implements AudioTrackContract.AudioTrackView {

    private PlayerApi player;

    public AudioTrackPanel(Activity activity, PlayerApi player, ViewGroup container) {
        super(activity);
        this.presenter = new AudioTrackListPresenter(activity, container);
        this.presenter.onSelect(this);
        this.player = player;
    }

    public void closePanel() {
        if(listener != null) {
            // With PanelManager as the listener, true slides the right area out and then hides
            // this panel, whose presenter empties the container.
            listener.onPanelHidden(true);
        }
    }

    @Override
    public AudioTrackInfo getTrackInfo() {
        return (player != null) ? player.getAudioTrackInfo() : null;
    }

    @Override
    public void selectTrack(AudioTrack track) {
        if (player != null) {
            player.selectAudioTrack(track);
        }
        // The panel closes even when there is no player.
        closePanel();
    }
}

/*
 * Pairs an audio-track panel view, which reads track info from the player and applies a choice,
 * with a presenter that receives that view through onSelect.
 */
package com.iqiyi.videoview.panel.audiotrack;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.videoview.panel.Panel;
import com.iqiyi.videoview.panel.PanelCallback;

public interface AudioTrackContract {
    public interface AudioTrackView extends Panel {
        AudioTrackInfo getTrackInfo();

        void selectTrack(AudioTrack track);
    }

    public interface AudioTrackPresenter extends PanelCallback<AudioTrackView> {
    }
}

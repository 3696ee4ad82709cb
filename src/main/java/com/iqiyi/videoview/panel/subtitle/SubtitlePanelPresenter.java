/*
 * Connects the subtitle panel view to the PlayerApi. The constructor builds a SubtitlePanelView on
 * the container and registers itself through onSelect. The view then pulls the subtitle list,
 * pushes the chosen subtitle and asks to hide through this class. Each of the three contract
 * methods returns null or does nothing when the player or listener is null.
 */
package com.iqiyi.videoview.panel.subtitle;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.PlayerApi;

public class SubtitlePanelPresenter extends BasePanel<SubtitleContract.SubtitlePresenter> implements SubtitleContract.SubtitlePresenter {

    private PlayerApi player;

    public SubtitlePanelPresenter(Activity activity,
                                  PlayerApi playerApi,
                                  ViewGroup container) {
        super(activity);
        presenter = new SubtitlePanelView(activity, container);
        presenter.onSelect(this);
        // Assigned after the view is registered; the view reads player data only later, in onShow.
        this.player = playerApi;
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return player != null ? player.getSubtitleInfo() : null;
    }

    @Override
    public void selectSubtitle(Subtitle subtitle) {
        if (player != null) {
            player.selectSubtitle(subtitle);
        }
    }

    @Override
    public void hidePanel() {
        if (listener != null) {
            listener.onPanelHidden(true);
        }
    }
}

/*
 * Declares the subtitle panel pair: a view that only takes panel callbacks, and a Panel presenter
 * that supplies the SubtitleInfo to list, applies a chosen subtitle and hides the panel.
 */
package com.iqiyi.videoview.panel.subtitle;

import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.videoview.panel.PanelCallback;
import com.iqiyi.videoview.panel.Panel;

public interface SubtitleContract {
    interface SubtitleView extends PanelCallback {
    }

    interface SubtitlePresenter extends Panel {
        void selectSubtitle(Subtitle subtitle);

        void hidePanel();

        SubtitleInfo getSubtitleInfo();
    }

}

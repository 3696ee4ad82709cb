/*
 * A presenter that forwards player events to one or two tip panels. The constructor creates the
 * left TipsManager from the container's piecemeal_left view as the first listener. Piecemeal mode
 * inflates a right panel once, adds it as the second listener, and removes it by index when the
 * mode is turned off. Buy-info requests, video updates and back presses go to the player
 * presenter.
 */
package com.iqiyi.videoview.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.tips.model.CenterTips;
import com.iqiyi.videoview.player.PlayerApi;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;

public class PiecemealController implements PlayerContract.Presenter {
    private Activity activity;
    /**
     * Order matters: the left panel is always at index 0, and the right panel sits at index 1 only
     * while piecemeal mode is on.
     */
    private List<PlayerContract.Listener> listeners;
    private com.iqiyi.videoview.player.PlayerContract.PlayerPresenter player;
    private ViewGroup container;
    private PlayerApi playerView;

    /**
     * Created the first time piecemeal mode is turned on and kept afterwards, so turning the mode
     * on again reuses the same view.
     */
    private PlayerContract.Listener rightPanel;

    public PiecemealController(Activity activity, com.iqiyi.videoview.player.PlayerContract.PlayerPresenter player, PlayerApi playerView, ViewGroup container) {
        this.activity = activity;
        this.player = player;
        this.playerView = playerView;
        this.container = container;

        listeners = new ArrayList<>();
        // Needs container to be assigned first, because the left view is looked up inside it.
        initLeftPanel();
    }

    @Override
    public void reset() {
        for (PlayerContract.Listener l : listeners) {
            l.hideBottomTips(false);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * true shows the BUFFERING info on every panel and false clears it.
     */
    @Override
    public void setLocked(boolean locked) {
        for (PlayerContract.Listener l : listeners) {
            if (locked) {
                l.onInfo(CenterTips.BUFFERING);
            } else {
                l.onInfoCleared(CenterTips.BUFFERING);
            }
        }
    }

    @Override
    public void notifyStatus(TipModel.Tip tip) {
        for (PlayerContract.Listener l : listeners) {
            l.onStatus(tip);
        }
    }

    @Override
    public void clearStatus(TipModel.Tip tip) {
        for (PlayerContract.Listener l : listeners) {
            l.onStatusCleared(tip);
        }
    }

    @Override
    public void notifyPlaybackState(PlaybackState state) {
        for (PlayerContract.Listener l : listeners) {
            l.onPlaybackState(state);
        }
    }

    /**
     * Full screen is passed to each panel as its locked state.
     */
    @Override
    public void setFullScreen(boolean full) {
        for (PlayerContract.Listener l : listeners) {
            l.setLocked(full);
        }
    }

    @Override
    public void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> callBack) {
        player.requestBuyInfo(callBack);
    }

    @Override
    public void updateVideo() {
        // The player presenter is reset when a new video is set up.
        player.reset();
    }

    @Override
    public void updateStatus(TipModel.Tip tip) {
        for (PlayerContract.Listener listener : listeners) {
            listener.onStatusUpdated(tip);
        }
    }

    @Override
    public void setPiecemealMode(boolean piecemealMode) {
        if (piecemealMode) {
            addRightPanel();
            // The contains check keeps repeated calls from adding the right panel twice.
            if (!listeners.contains(rightPanel)) {
                listeners.add(rightPanel);
            }
            // In landscape the top and bottom padding are each a quarter of the land height; with
            // 1080 that is 270 each, leaving 540 for the panels.
            if (!playerView.isPortrait()) {
                // Padding 1/2
                container.setPadding(0, CommonStatus.getInstance().getLandHeight() / 4, 0, CommonStatus.getInstance().getLandHeight() / 4);
            }
        } else {
            // Index 1 is the right panel, so this removes it and keeps the left one; the padding
            // is reset in either orientation.
            if (listeners.size() > 1) {
                listeners.remove(1);
            }
            container.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A null player ignores the back press.
        if (player != null) {
            player.onBackPressed();
        }
    }

    private void initLeftPanel() {
        // The piecemeal_left id must exist inside the container, since the lookup runs there.
        View left = container.findViewById(R.id.piecemeal_left);

        PlayerContract.Listener leftPanel = new TipsManager(activity, left);
        leftPanel.setPresenter(this);
        listeners.add(leftPanel);
    }

    private void addRightPanel() {
        if (rightPanel == null) {
            // Inflated without a parent and then added with weight 1, so in a LinearLayout
            // container it shares the space with the other weighted child.
            View right = activity.getLayoutInflater().inflate(R.layout.player_piecemeal_layout, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1.0F;
            container.addView(right, p);

            rightPanel = new TipsManager(activity, right);
            rightPanel.setPresenter(this);
        }
    }
}

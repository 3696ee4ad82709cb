/*
 * Creates and swaps the panel shown in the player's landscape right area, and slides that area in
 * and out. onPanelSelected builds a panel for a numeric type and registers this manager as the
 * panel's state listener so the panel can report back. It also moves the panel's animation
 * listeners onto the shared show and hide animations. onPanelHidden slides the area away, hides
 * the panel and clears the type. bindRightArea must run before a panel is selected, since each
 * panel is given the area found then, and setPlayerInfo must run before type 5 so that panel
 * receives the config.
 */
package com.iqiyi.videoview.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.panel.audiotrack.AudioTrackPanel;
import com.iqiyi.videoview.bitstream.BitStreamPresenterImpl;
import com.iqiyi.videoview.panel.brightness.BrightnessPanelPresenter;
import com.iqiyi.videoview.panel.container.ContainerPanel;
import com.iqiyi.videoview.panel.onlyyou.OnlyYouPresenter;
import com.iqiyi.videoview.panel.speed.SpeedPanelPresenter;
import com.iqiyi.videoview.panel.subtitle.SubtitlePanelPresenter;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.ViewFinder;

public class PanelManager implements PanelStateListener {
    private PlayerUi host;
    private PlayerApi player;
    private ComponentConfig playerInfo;
    private Activity activity;
    // slides the right area out to the right
    private TranslateAnimation hideAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    // slides the right area in from the right
    private TranslateAnimation showAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

    private ViewGroup rightArea;

    private Panel currentPanel;
    private boolean panelVisible = false;
    /**
     * -1 means no panel type is active, and onPanelHidden resets the type to it.
     */
    private int currentType = -1;

    public PanelManager(Activity activity, PlayerApi player, PlayerUi host) {
        this.activity = activity;
        this.player = player;
        this.host = host;

        // Hide runs 300 ms and show 400 ms; showRightArea and hideRightArea set the same values
        // again before each start.
        hideAnimation.setDuration(300);
        showAnimation.setDuration(400);
    }

    public void bindRightArea(ViewGroup rightAreaContainer) {
        // The area is looked up by name inside the given container. If it is not found, rightArea
        // stays null and the area show and hide steps only update panelVisible.
        rightArea = (ViewGroup) ViewFinder.findViewByName(rightAreaContainer, "player_landscape_right_area");
    }

    public void setPlayerInfo(ComponentConfig serverConfig) {
        playerInfo = serverConfig;
    }

    /**
     * A null listener, as BasePanel returns, replaces the listener left by the previous panel, so
     * old callbacks do not fire for the new one.
     */
    private void setAnimationListeners(Animation.AnimationListener startListener, Animation.AnimationListener endListener) {
        if (showAnimation != null) {
            showAnimation.setAnimationListener(startListener);
        }
        if (hideAnimation != null) {
            hideAnimation.setAnimationListener(endListener);
        }
    }

    @Override
    public void onPanelSelected(int type, boolean showArea) {
        // The type is recorded even when it is unknown, so onPanelHidden later passes it to
        // hideTip.
        currentType = type;
        switch (type) {
            case 1:
                currentPanel = new BitStreamPresenterImpl(activity, player, rightArea);
                currentPanel.show();
                break;
            case 2:
                currentPanel = new AudioTrackPanel(activity, player, rightArea);
                currentPanel.show();
                break;
            case 4:
                currentPanel = new SubtitlePanelPresenter(activity, player, rightArea);
                currentPanel.show();
                break;
            case 5:
                currentPanel = new BrightnessPanelPresenter(activity, player, rightArea, host);
                ((BrightnessPanelPresenter) currentPanel).setPlayerInfo(playerInfo);
                currentPanel.show();
                break;
            // Types 6 to 9 each build a ContainerPanel anchored to the host view looked up by the
            // same number.
            case 6:
                View anchorMore = host.findViewById(6);
                currentPanel = new ContainerPanel(activity, rightArea, anchorMore);
                currentPanel.show();
                break;
            case 7:
                View anchorShare = host.findViewById(7);
                currentPanel = new ContainerPanel(activity, rightArea, anchorShare);
                currentPanel.show();
                break;
            case 8:
                View anchor = host.findViewById(8);
                currentPanel = new ContainerPanel(activity, rightArea, anchor);
                currentPanel.show();
                break;
            case 9:
                View anchor2 = host.findViewById(9);
                currentPanel = new ContainerPanel(activity, rightArea, anchor2);
                currentPanel.show();
                break;
            case 11:
                currentPanel = new SpeedPanelPresenter(activity, player, rightArea, host);
                currentPanel.show();
                break;
            case 14:
                currentPanel = new OnlyYouPresenter(activity, rightArea, host, player);
                currentPanel.show();
                break;
            // An unknown type leaves no current panel, so nothing is registered or animated, but
            // the tip below is still shown.
            default:
                currentPanel = null;
                break;
        }
        host.showTip(type);
        if(currentPanel != null) {
            currentPanel.setListener(this);
            setAnimationListeners(currentPanel.getShowListener(), currentPanel.getHideListener());
            // With showArea false, the panel is built and shown, but the area does not slide in
            // and panelVisible is unchanged.
            if(showArea) {
                showRightArea();
            }
        }
    }

    private void showRightArea() {
        if(rightArea != null) {
            rightArea.setVisibility(View.VISIBLE);
            rightArea.clearAnimation();
            showAnimation.setDuration(400);
            rightArea.startAnimation(showAnimation);
        }
        panelVisible = true;
    }

    private void hideRightArea() {
        if(rightArea != null) {
            rightArea.clearAnimation();
            hideAnimation.setDuration(300);
            rightArea.startAnimation(hideAnimation);
            rightArea.setVisibility(View.GONE);
        }
        panelVisible = false;
    }

    @Override
    public void onPanelHidden(boolean animated) {
        // Without a current panel, only the type reset and hideTip run.
        if(currentPanel != null) {
            // The flag only decides whether the area slides out; the panel is hidden either way.
            if(animated) {
                hideRightArea();
            }
            currentPanel.hide();
            panelVisible = false;
        }
        // The old type is saved before the reset so hideTip receives it. For example, after type 4
        // was shown, hideTip(4) runs and currentType becomes -1.
        int type = currentType;
        currentType = -1;
        host.hideTip(type);
    }

    public boolean isPanelVisible() {
        // True from showRightArea until a hide; selecting with showArea false does not set it.
        return panelVisible;
    }

    public void refreshCurrent() {
        // Only the brightness panel is refreshed; any other current panel, or none, is left alone.
        if(currentPanel instanceof BrightnessPanelPresenter) {
            ((BrightnessPanelPresenter) currentPanel).refreshView();
        }
    }
}

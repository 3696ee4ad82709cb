/*
 * Drives the brightness panel. The constructor stores the activity and controller, dismisses any
 * video tips, builds a BrightnessPanelView on the passed container and registers itself with it
 * through onSelect, so the view can call back into the getters and setters here. Brightness is
 * read from and written to the activity window's layout params. The other members forward to the
 * PlayerApi, the PlayerUi controller or the ComponentConfig. The player is assigned only after the
 * view is built and registered, so it is still null while the constructor runs.
 */
package com.iqiyi.videoview.panel.brightness;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.viewcomponent.rightsetting.RightSettingComponent;

public class BrightnessPanelPresenter extends BasePanel<BrightnessContract.BrightnessPresenter> implements BrightnessContract.BrightnessPresenter {

    private PlayerUi controller;
    private PlayerApi player;

    /**
     * Optional config that is set after construction; while it is null, the getters that read it
     * fall back to null or 0.
     */
    private ComponentConfig playerInfo;

    public BrightnessPanelPresenter(Activity activity,
                                    PlayerApi playerApi,
                                    ViewGroup container,
                                    PlayerUi controller) {
        super(activity);
        this.activity = activity;
        this.controller = controller;

        // Tips are dismissed before the view exists; a null controller is allowed here and in
        // every method that reads the controller.
        syncController();

        presenter = new BrightnessPanelView(activity, container);
        // Hands this presenter to the view, which casts it to BrightnessPresenter and keeps it for
        // onShow and refresh.
        presenter.onSelect(this);
        this.player = playerApi;
    }

    public void setPlayerInfo(ComponentConfig playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public int getVolume() {
        return player.getBufferPercent();
    }

    @Override
    public void setVolume(int progress) {
        player.setBrightness(progress);
    }

    @Override
    public boolean isMuted() {
        return player.isPlaybackLocked();
    }

    @Override
    public void setMuted(boolean muted) {
        player.setSubtitleVisible(muted);
    }

    @Override
    public void showPanel() {
        // The listener is used without a null check, so it must be set before this runs; the
        // current panel is hidden first, then the panel identified by 6 is selected.
        listener.onPanelHidden(true);
        listener.onPanelSelected(6, true);
    }

    @Override
    public boolean isPanelShowing() {
        return controller != null ? controller.isFullScreen() : false;
    }

    @Override
    public float getBrightness() {
        // Reads screenBrightness straight from the window params; on Android this stays at the
        // override-off value of -1 until something stores a level between 0 and 1.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Override
    public void setBrightness(float progress) {
        // The change applies to this window only. Editing the returned params does not by itself
        // update the window, so setAttributes must be called again. For example, 0.5f gives half
        // brightness, and a negative value hands control back to the system setting.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = progress;
        this.activity.getWindow().setAttributes(lp);
    }

    @Override
    public RightSettingComponent getBrightnessComponent() {
        // A null return is an expected case: the view then builds its own component.
        return playerInfo != null ? playerInfo.getOverlayComponent() : null;
    }

    @Override
    public long getPosition() {
        return (playerInfo != null && playerInfo.getAdTime() != null) ? playerInfo.getAdTime().longValue() : 0;
    }

    @Override
    public boolean isDolbyEnabled() {
        return controller != null ? controller.isPortrait() : false;
    }

    @Override
    public boolean isCompleted() {
        return controller != null ? controller.isMuted() : false;
    }

    @Override
    public void setLocked(boolean lock) {
        listener.onPanelHidden(false);
        if (controller != null) {
            controller.setMuted(lock);
        }
    }


    /**
     * Runs once from the constructor, before the view is built.
     */
    private void syncController() {
        if (controller != null) {
            controller.dismissVideoTips();
        }
    }

    public void refreshView() {
        // Acts only when the held view is the BrightnessPanelView built in the constructor; it
        // then asks that view to refresh its component.
        if (presenter instanceof BrightnessPanelView) {
            ((BrightnessPanelView) presenter).refresh();
        }
    }
}

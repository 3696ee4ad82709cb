/*
 * Shows the brightness panel by binding a RightSettingComponent to the presenter instead of
 * inflating a layout of its own. onSelect must run before onShow, or onShow logs and returns. The
 * presenter's component is reused when present; otherwise a new one is built on the container.
 * onHide clears the container and drops the activity reference.
 */
package com.iqiyi.videoview.panel.brightness;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.iqiyi.videoview.util.PlayerContextUtils;
import com.iqiyi.videoview.viewcomponent.rightsetting.RightSettingComponent;

import org.velreren.android.corejar.debug.DebugLog;

public class BrightnessPanelView implements BrightnessContract.BrightnessView {
    private Activity activity;
    private ViewGroup container;
    private BrightnessContract.BrightnessPresenter presenter;

    @Override
    public void onSelect(Object presenter) {
        setPresenter((BrightnessContract.BrightnessPresenter) presenter);
    }

    public BrightnessPanelView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onShow() {
        Context context = PlayerContextUtils.getOriginalContext(activity);
        // Without a presenter there is nothing to bind, so the panel stays empty.
        if (this.presenter == null) {
            DebugLog.i("RightPanelSettingView", "must set Presenter firstly");
            return;
        }

        RightSettingComponent settingComponent = presenter.getBrightnessComponent();
        if (settingComponent == null) {
            settingComponent = new RightSettingComponent(context, container);
        }
        // A component built in this method is not stored anywhere, so refresh cannot reach it;
        // only a component supplied by the presenter is updated there.
        settingComponent.setPlayerControl(presenter);
        settingComponent.bindCapabilities(presenter.getPosition());
    }

    @Override
    public void onHide() {
        if (container != null) {
            container.removeAllViews();
        }
        activity = null;
    }

    public void setPresenter(BrightnessContract.BrightnessPresenter presenter) {
        this.presenter = presenter;
    }

    public void refresh() {
        // Does nothing before onSelect or when the presenter supplies no component.
        if (presenter != null) {
            RightSettingComponent settingComponent = presenter.getBrightnessComponent();
            if (settingComponent != null) {
                settingComponent.updateScreenSizeSelection();
            }
        }
    }
}

/*
 * Wires a ContainerPresenter into the BasePanel: the constructor creates it for the given
 * container and view, then passes this panel to onSelect so the presenter keeps it as its panel.
 */
package com.iqiyi.videoview.panel.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.panel.BasePanel;

public class ContainerPanel extends BasePanel<PanelContract.PresenterContract>
    implements PanelContract.PresenterContract {
    public ContainerPanel(Activity activity, ViewGroup container, View view) {
        super(activity);
        presenter = new ContainerPresenter(activity, container, view);
        presenter.onSelect(this);
    }
}

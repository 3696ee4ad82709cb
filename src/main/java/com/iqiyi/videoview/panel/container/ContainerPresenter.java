/*
 * Moves a caller-supplied view into a container when the panel is shown, and empties the container
 * when it is hidden. The panel registers itself through onSelect, which stores it in panelView.
 * onShow and onHide act only on the view and container given to the constructor.
 */
package com.iqiyi.videoview.panel.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.baselib.util.ui.DimenUtils;

public class ContainerPresenter implements PanelContract.ViewContract {
    private Activity activity;
    private PanelContract.PresenterContract panelView;

    private ViewGroup container;
    private View view;

    /**
     * Untyped entry point from PanelCallback.onSelect. Anything that is not a PresenterContract throws
     * ClassCastException on the cast.
     */
    @Override
    public void onSelect(Object panel) {
        setListener((PanelContract.PresenterContract) panel);
    }

    public ContainerPresenter(Activity activity, ViewGroup container, View view) {
        this.activity = activity;
        this.container = container;
        this.view = view;
    }

    @Override
    public void onShow() {
        // The 360dp width is a fallback used only when the view has no LinearLayout params of its
        // own; its height then fills the parent.
        int width = DimenUtils.dip2px(360f);
        LinearLayout.LayoutParams params = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) view.getLayoutParams()
                : new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so it is detached from any earlier parent first;
        // addView would otherwise throw IllegalStateException.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        container.addView(view, params);
    }

    @Override
    public void onHide() {
        if (container != null) {
            // Removes every child of the container, not only the view added in onShow.
            container.removeAllViews();
        }
        activity = null;
    }

    public void setListener(PanelContract.PresenterContract panel) {
        this.panelView = panel;
    }

}

/*
 * Owns the VR guide countdown view for VrEntryPresenter. The view is built on the first showPanel
 * and wired to the given actions. dismissPanel only hides it for reuse; hidePanel releases it and
 * drops the activity.
 */
package com.iqiyi.videoview.vr;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.videoview.viewcomponent.vrguide.VrGuideComponent;

public class VrPanelController implements VrCallbacks.PanelListener {

	private Activity activity;
	private ViewGroup container;
	private VrGuideComponent panelView;
	private VrCallbacks.VrActions callbacks;

	public VrPanelController(Activity activity, ViewGroup container, VrCallbacks.VrActions callbacks) {
		this.activity = activity;
		this.container = container;
		this.callbacks = callbacks;
	}

	@Override
	public void showPanel(int duration) {
		if (panelView == null) {
			// The view is created once and reused, so later showPanel calls only restart its
			// countdown display.
			panelView = new VrGuideComponent(activity, container);
			panelView.setListener(callbacks);
		}
		panelView.showCountdown(duration);
	}

	@Override
	public void updatePanel(int duration) {
		if (panelView != null) {
			panelView.updateCountdown(duration);
		}
	}

	@Override
	public void dismissPanel() {
		if (panelView != null) {
			panelView.hide();
		}
	}

	@Override
	public void hidePanel() {
		if (panelView != null) {
			panelView.release();
			panelView = null;
		}
		activity = null;
	}

}

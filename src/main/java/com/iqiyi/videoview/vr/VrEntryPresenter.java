/*
 * Runs a countdown before VR takes over and launches the external VR page. startCountdown posts a
 * show message with 5; the main-looper handler shows the panel, then posts a decrement once per
 * second. At zero it posts an exit message, and finishVr dismisses the panel and calls resetVr on
 * the VR control. Button texts and launch URLs are read lazily from shared preferences and cached
 * once non-empty. The panel controller is created on first show and released in release.
 */
package com.iqiyi.videoview.vr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

public class VrEntryPresenter implements VrCallbacks.VrActions {

	private static final int MSG_SHOW_COUNTDOWN = 1;
	private static final int MSG_UPDATE_COUNTDOWN = 2;
	private static final int MSG_EXIT_VR = 3;

	/**
	 * Created on the first startCountdown and reused afterwards, so cancelCountdown before any
	 * start only dismisses the panel.
	 */
	private CountdownHandler handler;
	private Activity activity;
	private ViewGroup container;
	private VrControl vrControl;
	private VrCallbacks.PanelListener panelListener;

	private String buttonText;
	private String machineText;
	private String bizData;
	private String machineData;

	public VrEntryPresenter(Activity activity, ViewGroup container, VrControl vrControl) {
		this.activity = activity;
		this.container = container;
		this.vrControl = vrControl;
	}

	@Override
	public void startCountdown() {
		if (handler == null) {
			handler = new CountdownHandler(this);
		}
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_COUNTDOWN;
		msg.arg1 = 5;
		handler.sendMessage(msg);
	}

	@Override
	public void cancelCountdown() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (panelListener != null) {
			panelListener.dismissPanel();
		}
	}

	@Override
	public void onDismiss() {
		finishVr();
	}

	@Override
	public void launchVrApp(boolean isMachine) {
		// Machine mode uses the stored machine URL, otherwise the stored business URL; an empty
		// value launches nothing.
		String url = isMachine ? loadMachineData() : getBizData();
		if (!TextUtils.isEmpty(url)) {
			ActivityRouter.getInstance().start(activity, url);
		}
	}

	@Override
	public String getButtonText() {
		// An empty stored value is not cached, so every call rereads preferences until a non-empty
		// value appears.
		if (TextUtils.isEmpty(buttonText)) {
			buttonText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_btn_text", "");
		}
		return buttonText;
	}

	@Override
	public String getMachineText() {
		if (TextUtils.isEmpty(machineText)) {
			machineText = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_text", "");
		}
		return machineText;
	}

	@Override
	public String getMachineData() {
		// Unlike the other getters this is not cached: each call queries the client module again
		// with request 1022 and the current activity.
		ClientExBean exBean = new ClientExBean(1022);
		exBean.mContext = activity;
		return (String) ModuleManager.getInstance().getClientModule().getDataFromModule(exBean);
	}

	@Override
	public void release() {
		// Clears pending ticks before dropping the panel, so no countdown message reaches a
		// released panel.
		handler.removeCallbacksAndMessages(null);

		if (panelListener != null) {
			panelListener.hidePanel();
			panelListener = null;
		}

		activity = null;
	}

	private void showCountdown(int count) {
		if (panelListener == null) {
			// The panel gets this presenter as its action callback, so its buttons call back into
			// launchVrApp, onDismiss and the others.
			panelListener = new VrPanelController(activity, container, this);
		}

		panelListener.showPanel(count);
	}

	private void updateCountdown(int count) {
		if (panelListener != null) {
			panelListener.updatePanel(count);
		}
	}

	private void finishVr() {
		cancelCountdown();
		if (vrControl != null) {
			vrControl.resetVr();
		}
	}

	private String getBizData() {
		if (TextUtils.isEmpty(bizData)) {
			bizData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_biz_data", "");
		}
		return bizData;
	}

	private String loadMachineData() {
		if (TextUtils.isEmpty(machineData)) {
			machineData = SharedPreferencesFactory.get(QyContext.sAppContext, "vr_machine_data", "");
		}
		return machineData;
	}

	/**
	 * Holds the presenter weakly and runs on the main looper, so queued ticks do not keep the
	 * presenter alive and panel calls happen on the UI thread.
	 */
	private static class CountdownHandler extends Handler {

		private WeakReference<VrEntryPresenter> presenter;

		public CountdownHandler(VrEntryPresenter presenter) {
			super(Looper.getMainLooper());
			this.presenter = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			VrEntryPresenter host = presenter.get();
			// Messages for a collected presenter are dropped.
			if (host == null) {
				return;
			}

			switch (msg.what) {
				case MSG_SHOW_COUNTDOWN:
					int count = msg.arg1;
					host.showCountdown(count);
					// Starting from 5, the panel shows 5, then updates to 4, 3, 2 and 1 one second
					// apart. The tick carrying 0 posts the exit, about five seconds after the
					// panel first appears.
					scheduleTick(count - 1);
					break;
				case MSG_UPDATE_COUNTDOWN:
					int remaining = msg.arg1;
					if (remaining > 0) {
						host.updateCountdown(remaining);
						scheduleTick(remaining - 1);
					} else {
						sendFinish();
					}
					break;
				case MSG_EXIT_VR:
					host.finishVr();
					break;
				default:
					break;
			}
		}

		// Ticks the countdown once per second.
		private void scheduleTick(int next) {
			Message msg = Message.obtain();
			msg.what = MSG_UPDATE_COUNTDOWN;
			msg.arg1 = next;
			sendMessageDelayed(msg, 1000);
		}

		private void sendFinish() {
			Message msg = Message.obtain();
			msg.what = MSG_EXIT_VR;
			sendMessage(msg);
		}
	}

}

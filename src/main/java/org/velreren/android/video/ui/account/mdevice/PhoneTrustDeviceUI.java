/*
 * Shows the login protection switch and, when protection is on, the trusted device list, keeping
 * both in step with MdeviceCache. On creation the page either draws from the cache through
 * initData or, when the host activity passes isNeedRefreshData, first loads online device info to
 * learn whether protection is on. Loading trusted devices takes two requests: getTrustDevice
 * stores the trusted list, then getOnlineDeviceForAddToTrustList stores the online devices not yet
 * trusted, and only after both does the page redraw or end a pull refresh. Tapping the switch
 * calls the open or close API, updates the cached management state and redraws. Each network
 * callback touches the UI only while the fragment is still added.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

/**
 * 可信设备列表(增加在线且不在可信设备中的设备)
 */
public class PhoneTrustDeviceUI extends AccountBaseUIPage {

	public static final String PAGE_TAG = "PhoneTrustDeviceUI";
	private View rl_error_layout;
	private View rl_content_layout;
	private PtrSimpleRecyclerView rcv_online_device;
	private OnlineOrTrustDeveiceAdapter deviceAdapter;
	/**
	 * Read from the Bundle the host activity passes, and used in onViewCreated to decide whether
	 * to fetch fresh data before drawing.
	 */
	private boolean isNeedRefreshData;
	private TextView tv_online_device;
	private TextView tv_login_protct;
	private TextView tv_protect_status;
	private TextView txt_open_tip;
	private ImageView arrow;
	/**
	 * Holds the last trusted device response, set by initData from the cache or by getTrustDevice
	 * on success; stopRecyclerView reads it to fill the list.
	 */
	private OnlineDeviceInfo trustDevices;
	/**
	 * Set only by initData when it draws the switch from a non-null cached list; the switch click
	 * uses it to choose between closing with confirmation and opening.
	 */
	private boolean isLoginProtect;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// includeView must be set before initView, which looks up every child view from it.
		includeView = view;
		// Runs first so isNeedRefreshData is known before the load path is chosen.
		getTransformData();
		initView();
		if (isNeedRefreshData) {
			refreshTrustDeviceInfo();
		} else {
			initData();
		}
		initListener();
		onUICreated();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_protect;
	}

	private void initView() {
		rl_error_layout = includeView.findViewById(R.id.rl_error_layout);
		rl_content_layout = includeView.findViewById(R.id.rl_content_layout);
		rcv_online_device = (PtrSimpleRecyclerView) includeView.findViewById(R.id.rcv_online_device);
		tv_online_device = (TextView) includeView.findViewById(R.id.tv_online_device);
		tv_login_protct = (TextView) includeView.findViewById(R.id.tv_login_protct);
		tv_protect_status = (TextView) includeView.findViewById(R.id.tv_protect_status);
		txt_open_tip = (TextView) includeView.findViewById(R.id.txt_open_tip);
		arrow = (ImageView) includeView.findViewById(R.id.arrow);
		rcv_online_device.setLayoutManager(new LinearLayoutManager(mActivity));
		deviceAdapter = new OnlineOrTrustDeveiceAdapter(mActivity, 1, "", this);
		rcv_online_device.setAdapter(deviceAdapter);
	}

	/**
	 * 根据可信设备缓存和登录保护状态刷新界面
	 */
	private void initData() {
		// Always switches to the content state and hides the status text and arrow, whatever the
		// cache holds.
		rl_error_layout.setVisibility(View.GONE);
		rl_content_layout.setVisibility(View.VISIBLE);
		tv_protect_status.setVisibility(View.GONE);
		arrow.setVisibility(View.GONE);
		tv_login_protct.setPadding(24, 0, 24, 0);

		trustDevices = MdeviceCache.get().getTrustDevices(); // 获取可信设备缓存列表
		// With no cached list, fetch it; on success the request chain stores the list in the cache
		// and returns here through doAfterGetTrustDevice, so the else branch draws it.
		if (trustDevices == null) {
			getTrustDevice(false);
		} else {
			OnlineDeviceInfo.NumItem nuItem = trustDevices.numItem; // 各类设备的数量
			if (nuItem != null) {
				// The tip template is filled with the mba, pad and pca counts in that order; if
				// numItem is null the tip keeps its previous text.
				String tips = String.format(getString(R.string.psdk_open_protect_tip), nuItem.mba, nuItem.pad, nuItem.pca);
				txt_open_tip.setText(tips);
			}
			// Only management state 1 counts as protection on; 2 (set after closing) and 3 (set
			// when online info reports protection off) both draw the switch off and hide the list.
			if (MdeviceCache.get().getDeviceManagment() == 1) {
				isLoginProtect = true;
				tv_login_protct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_selected, 0);
				tv_online_device.setVisibility(View.VISIBLE);
				tv_online_device.setText(getString(R.string.psdk_granted_device));
				rcv_online_device.setVisibility(View.VISIBLE);
				deviceAdapter.setData(trustDevices.device_list);
			} else {
				tv_login_protct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_not_selected, 0);
				isLoginProtect = false;
				tv_online_device.setVisibility(View.GONE);
				rcv_online_device.setVisibility(View.GONE);
			}
		}
	}

	private void initListener() {
		tv_login_protct.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// When protection is on, closing needs confirmation: the left dialog button logs
				// and closes, the right one only logs. Opening goes straight to the API.
				if (isLoginProtect) {
					PassportPingback.click("prot_swhclse", getRpage());
					PassportPingback.show("prot_confcls");
					ConfirmDialog.show(mActivity, getString(R.string.psdk_close_login_protect_tip), getString(R.string.psdk_phone_my_account_user_closeprotect_text_left), new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							PassportPingback.click("prot_clseok", "prot_confcls");
							closeLoginProtect();
						}
					}, getString(R.string.psdk_phone_my_account_user_closeprotect_text_right), new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							PassportPingback.click("prot_clsfail", "prot_confcls");
						}
					});
				} else {
					PassportPingback.click("prot_swlopn", getRpage());
					openLoginProtect();

				}
			}
		});

		// Load-more is disabled, so only onRefresh does work; a pull refresh fetches without the
		// blocking loading bar because the pull indicator is already showing.
		rcv_online_device.setPullLoadEnable(false);
		rcv_online_device.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getTrustDevice(true);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 停止下拉刷新
	 *
	 * @param isSuccess 为 true 时用可信设备数据刷新列表
	 */
	private void stopRecyclerView(boolean isSuccess) {
		// Ends the pull indicator in every case; on failure the adapter keeps its old rows.
		rcv_online_device.stop();
		if (isSuccess) {
			deviceAdapter.setData(trustDevices != null ? trustDevices.device_list : null);
		}
	}

	/**
	 * 获取在线设备信息(无缓存时请求), 再根据登录保护状态处理
	 */
	private void refreshTrustDeviceInfo() {
		mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		// Online info is fetched only when it is not cached; on both paths it is in the cache
		// before logicByLoginProtectStatus reads it back.
		if (MdeviceCache.get().getOnlineDeviceInfo() == null) {
			MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
				@Override
				public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
					// A null body is handled as a failure and gives the same toast.
					if (onlineDeviceInfo == null) {
						onFailed(null);
					} else {
						// The cache is written before the isAdded check, so a late response still
						// updates it after the page is gone.
						MdeviceCache.get().setOnlineDeviceInfo(onlineDeviceInfo);
						if (isAdded()) {
							mActivity.dismissLoadingBar();
							logicByLoginProtectStatus();
						}
					}
				}

				@Override
				public void onFailed(Object obj) {
					if (isAdded()) {
						mActivity.dismissLoadingBar();
						Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
					}
				}
			});
		} else {
			mActivity.dismissLoadingBar();
			logicByLoginProtectStatus();
		}
	}

	/**
	 * 根据登录保护开关状态显示不同 UI
	 */
	private void logicByLoginProtectStatus () {
		OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
		// open_protect true sets state 1 and reloads the trusted devices; false sets state 3 and
		// redraws from whatever trusted list is cached.
		if (onlineDeviceInfo.open_protect) {
			MdeviceCache.get().setDeviceManagment(1);
			getTrustDevice(false);
		} else {
			MdeviceCache.get().setDeviceManagment(3);
			initData();
		}
	}

	/**
	 * 获取可信设备列表
	 *
	 * @param isRefresh 是否由下拉刷新触发
	 */
	public void getTrustDevice(final boolean isRefresh) {
		// A pull refresh already shows its own indicator, so the loading bar is shown only for a
		// non-refresh load.
		if (!isRefresh) {
			mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		}
		MdeviceApi.getTrustDevice(new ICallback<OnlineDeviceInfo>() {
			@Override
			public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
				if (onlineDeviceInfo == null) {
					onFailed(null);
				} else {
					if (isAdded()) {
						mActivity.dismissLoadingBar();
						trustDevices = onlineDeviceInfo;
						MdeviceCache.get().setTrustDevices(trustDevices);
						// The loading bar was just dismissed, but the next request shows it again
						// for a non-refresh load, so the page stays blocked across both calls.
						getOnlineDeviceForAddToTrustList(isRefresh);
					}
				}
			}

			@Override
			public void onFailed(Object obj) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
					// A failed refresh must still stop the pull indicator, otherwise it keeps
					// spinning.
					if (isRefresh) {
						stopRecyclerView(false);
					}
				}
			}
		});
	}

	/**
	 * Last step of the trusted device chain: a refresh only reloads the list from trustDevices,
	 * while a normal load redraws the whole page.
	 */
	private void doAfterGetTrustDevice(boolean isRefresh) {
		if (isRefresh) {
			stopRecyclerView(true);
		} else {
			initData();
		}
	}

	/**
	 * 关闭登录保护
	 */
	private void closeLoginProtect() {
		mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		MdeviceApi.closeDeviceProtect(new ICallback<Void>() {
			@Override
			public void onSuccess(Void o) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					// State 2 makes initData draw the switch off and hide the list, using the
					// trusted list already in the cache.
					MdeviceCache.get().setDeviceManagment(2);
					initData();
				}
			}

			@Override
			public void onFailed(Object obj) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}
	/**
	 * 开启登录保护
	 */
	private void openLoginProtect() {
		mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		MdeviceApi.openLoginProtect(new ICallback<Void>() {
			@Override
			public void onSuccess(Void o) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					MdeviceCache.get().setDeviceManagment(1);
					// After opening, the trusted list is fetched anew instead of taken from the
					// cache, and the chain ends in initData drawing the switch on.
					getTrustDevice(false);
				}
			}

			@Override
			public void onFailed(Object obj) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
				}
			}
		});
	}

	private void getTransformData() {
		Object transformData = mActivity.getTransformData();
		if (transformData instanceof Bundle) {
			// A missing key or data that is not a Bundle leaves the flag false, so the page draws
			// from the cache.
			this.isNeedRefreshData = ((Bundle) transformData).getBoolean("isNeedRefreshData", false);
		}
	}

	@Override
	protected String getPageTag() {
		return PAGE_TAG;
	}
	@Override
	protected String getRpage() {
		// The pingback page name follows the cached state: prot_ok when it is 1, prot_cls
		// otherwise; the switch click reads it before the state changes.
		return !(MdeviceCache.get().getDeviceManagment() == 1) ? "prot_cls" : "prot_ok";
	}

	/**
	 * 可添加可信设备的列表
	 *
	 * @param isRefresh 是否由下拉刷新触发
	 */
	private void getOnlineDeviceForAddToTrustList(final boolean isRefresh) {
		if (!isRefresh) {
			mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
		}
		MdeviceApi.getOnlineDeviceForAddToTrustList(new ICallback<OnlineDeviceInfo>() {
			@Override
			public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
				if (onlineDeviceInfo == null) {
					onFailed(null);
				} else {
					if (isAdded()) {
						mActivity.dismissLoadingBar();
						// Only cached here; this page does not read it itself.
						MdeviceCache.get().setAddToTrustDevices(onlineDeviceInfo);//不在可信设备中的在线设备列表
						doAfterGetTrustDevice(isRefresh);
					}
				}
			}

			@Override
			public void onFailed(Object obj) {
				if (isAdded()) {
					mActivity.dismissLoadingBar();
					Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
					if (isRefresh) {
						stopRecyclerView(false);
					}
				}
			}
		});
	}
}

/*
 * Shows the account-protection page, with the account's online devices and a link to the
 * login-protect page. On creation a flag from the host's transform Bundle picks either a full
 * reload or drawing straight from MdeviceCache. refreshData chains two requests, device info and
 * then online devices, and caches both in MdeviceCache. It also sets management state 1 or 3 from
 * open_protect and then calls refreshView, which builds a new list adapter from the cached online
 * devices. Pull-to-refresh re-fetches only the online devices and finishes through
 * stopRecyclerView. getRpage turns the cached state into the page id used for the adapter and the
 * pingbacks.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

/**
 * 账号保护
 */
public class PhoneAccountProtectUI extends AccountBaseUIPage {
    /**
     * Used both as the log tag and as the value returned by getPageTag.
     */
    public final static String PAGE_TAG = "PhoneAccountProtectUI";
    private View rl_error_layout;
    private TextView tv_online_device;
    private TextView txt_open_tip;
    private PtrSimpleRecyclerView mOnlineDeviceRv;//用户 在线设备列表
    private View rl_content_layout;
    /**
     * Snapshot of the cached online-device info, set only in refreshView and stopRecyclerView;
     * until the first of these runs it is null, so getRpage yields "" unless state 1 is cached.
     */
    private OnlineDeviceInfo onlineDeviceInfo;
    private PLinearLayout pl_status;
    private TextView mLoginProtectTex;//登陆保护文案
    private PRelativeLayout mBottomRvLayoutTips;//底部保护文案
    private OnlineOrTrustDeveiceAdapter deviceAdapter;
    /**
     * Set only from the transform Bundle; with the default false the page draws cached data
     * without a request.
     */
    private boolean isNeedRefreshData=false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initView, which finds every view through it.
        includeView = view;
        // Must run before the branch below because it sets isNeedRefreshData.
        getTransformData();
        initView();
        if (isNeedRefreshData){
            refreshData();
        }else {
            refreshView();//展示数据
        }
        if (Passport.isLogin()) {
            PassportLog.d(PAGE_TAG, "%s", PassportUtil.getUserId());
        }
        onUICreated();
    }

    private void getTransformData() {
        // A null or non-Bundle value fails instanceof and leaves the flag unchanged.
        Object object = mActivity.getTransformData();
        if (object instanceof Bundle) {
            isNeedRefreshData = ((Bundle) object).getBoolean("isNeedRefreshData", false);
        }
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // 已开启保护：dev_protd；未开启保护且有提示：dev_nosugprot；未开启保护且无提示：dev_noprot
        String manage = (MdeviceCache.get().getDeviceManagment() == 1) ? "dev_protd"
                : (onlineDeviceInfo!=null)?(!TextUtils.isEmpty(onlineDeviceInfo.alert_msg)?"dev_nosugprot":"dev_noprot" ):"";
        return manage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The page only works inside PhoneAccountActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again it runs the full two-step reload, whatever
        // isNeedRefreshData was.
        if (!hidden) {
            refreshData();
        }
    }

    private void initView() {
        rl_error_layout = includeView.findViewById(R.id.rl_error_layout); //错误页面（网络没有连接）
        rl_content_layout = includeView.findViewById(R.id.rl_content_layout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content_layout.getLayoutParams();
        // Reserves a 70dp bottom margin under the content, converted to pixels for this device.
        layoutParams.setMargins(0, 0, 0, PsdkUtils.dip2px(mActivity, 70));
        rl_content_layout.setLayoutParams(layoutParams);
        mOnlineDeviceRv = (PtrSimpleRecyclerView) includeView.findViewById(R.id.rcv_online_device);
        txt_open_tip = (TextView) includeView.findViewById(R.id.txt_open_tip);
        pl_status = (PLinearLayout) includeView.findViewById(R.id.pl_status);
        tv_online_device = (TextView) includeView.findViewById(R.id.tv_online_device);
        mBottomRvLayoutTips = (PRelativeLayout) includeView.findViewById(R.id.psdk_rl_login_protect_bottom_tips);
        mLoginProtectTex = (TextView) includeView.findViewById(R.id.psdk_to_login_protect);
        mLoginProtectTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoginProtectPage();
            }
        });

        // Neither view is made visible anywhere in this page.
        pl_status.setVisibility(View.GONE);
        txt_open_tip.setVisibility(View.GONE);
        mOnlineDeviceRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mOnlineDeviceRv.setPullLoadEnable(false); //禁止加载更多
        // Both callbacks re-fetch the online devices without the loading bar, since the list shows
        // its own refresh indicator; load-more is disabled on the line above.
        mOnlineDeviceRv.setOnRefreshListener(new PtrAbstractLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOnlineDeviceInfo(false);
            }

            @Override
            public void onLoadMore() {
                refreshOnlineDeviceInfo(false);
            }
        });

        // Tapping the error view retries the whole two-step reload.
        rl_error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

    }

    private void refreshData() {
        // Everything is hidden while loading, so the loading bar is the only feedback until a
        // callback arrives.
        rl_error_layout.setVisibility(View.GONE);
        rl_content_layout.setVisibility(View.GONE);
        mBottomRvLayoutTips.setVisibility(View.GONE);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        // The online-device request starts only after device info succeeds and the page is still
        // attached.
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo data) {
                // A null payload is routed to onFailed so it shows the same error view as a
                // network failure.
                if (data == null) {
                    onFailed(null);
                } else {
                    MdeviceCache.get().setMdeviceInfo(data);
                    // If the page detached meanwhile, the device info stays cached but the second
                    // request is skipped.
                    if (isAdded()) {
                        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
                            @Override
                            public void onSuccess(OnlineDeviceInfo data) {
                                if (data == null) {
                                    onFailed(null);
                                } else {
                                    MdeviceCache.get().setOnlineDeviceInfo(data);
                                    // open_protect true stores state 1, which getRpage maps to
                                    // "dev_protd"; false stores 3.
                                    if (data.open_protect) {
                                        MdeviceCache.get().setDeviceManagment(1);
                                    } else {
                                        MdeviceCache.get().setDeviceManagment(3);
                                    }
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        refreshView();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                // Content stays hidden from refreshData, so only the error view
                                // shows.
                                if (isAdded()) {
                                    mActivity.dismissLoadingBar();
                                    rl_error_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    rl_error_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void refreshView() {
        rl_error_layout.setVisibility(View.GONE);
        rl_content_layout.setVisibility(View.VISIBLE);
        mBottomRvLayoutTips.setVisibility(View.VISIBLE);
        tv_online_device.setText(R.string.psdk_phone_my_account_user_onlinedevice);
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        // A new adapter is built on each call; getRpage runs after onlineDeviceInfo is updated on
        // the line above, so it sees the fresh data.
        deviceAdapter = new OnlineOrTrustDeveiceAdapter(mActivity, 0, getRpage(), null);
        mOnlineDeviceRv.setAdapter(deviceAdapter);
        // With no cached info the adapter receives a null list.
        deviceAdapter.setData(onlineDeviceInfo!=null?onlineDeviceInfo.device_list:null);
    }

    /**
     * 列表刷新完成回调
     */
    private void stopRecyclerView() {
        // Ends the pull-refresh indicator before redrawing from the cache.
        mOnlineDeviceRv.stop();
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        refreshView();
    }

    /**
     * 获取在线设备数据
     */
    private void refreshOnlineDeviceInfo(boolean isForce) {
        // isForce only adds the loading bar; both calls in this page pass false.
        if (isForce) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo data) {
                if (data == null) {
                    onFailed(null);
                } else {
                    MdeviceCache.get().setOnlineDeviceInfo(data);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        stopRecyclerView();
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // On failure the indicator is still stopped and the list is redrawn from
                    // whatever is cached, so the previous devices stay visible.
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    stopRecyclerView();
                }
            }
        });
    }

    private void openLoginProtectPage() {
        Bundle bundle=new Bundle();
        // Tells the opened trust-device page not to reload on creation.
        bundle.putBoolean("isNeedRefreshData",false);
        mActivity.openUIPage(PhoneAccountActivity.UiId.TRUST_DEVICE.ordinal(),bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Logs the back click with the current page id; returning false leaves the back
            // handling to the caller.
            PassportPingback.click("account_accguard_back", getRpage());
        }
        return false;
    }
}

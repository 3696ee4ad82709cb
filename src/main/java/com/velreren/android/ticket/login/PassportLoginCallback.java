/*
 * Reacts to passport login by asking the server to sync login data. The request sends the device's
 * IMEI, Android id and MAC address. The response may show or post a new-user gift, update
 * analytics gift-packet data and store floating layers, and it always ends with a login-success
 * event. User-info changes, logout and request errors are ignored.
 */
package com.velreren.android.ticket.login;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.eventbean.NewUserGiftBean;
import com.velreren.android.ticket.eventbean.UserLoginSuccessCallbackBean;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.bean.SyncLoginSuccessCallBackData;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.FloatingLayerManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录登出的回调
 */

public class PassportLoginCallback implements PassportCallback {

    @Override
    public void onLogin() {
        syncLoginData();
    }

    @Override
    public void onLoginUserInfoChanged() {

    }

    @Override
    public void onLogout() {

    }

    /**
     * 请求服务端同步登录数据
     */
    private void syncLoginData() {
        HashMap<String, String> params = new HashMap<>();
        ApiParams.putParam(params, "imei", DeviceUtils3.getImei(BaseApplication.sApplication));
        ApiParams.putParam(params, "androidid", DeviceUtils3.getAndroidId(BaseApplication.sApplication));
        ApiParams.putParam(params, "mac", DeviceUtils3.getMacAddress(BaseApplication.sApplication));

        // applySchedulers wraps the sync request's observable, and the response arrives in
        // BaseCallback's handleData or handleError.
        RxNetwork.getInstance().applySchedulers(RxHttp.getInstance().getApiService().syncLoginCallback(params))
                .subscribe(new BaseCallback<SyncLoginSuccessCallBackData>() {
                    @Override
                    protected void handleError(String displayType, String errorTitle, String errorContent) {

                    }

                    @Override
                    protected void handleData(SyncLoginSuccessCallBackData data) {
                        if (data != null && data.getData() != null && data.getData().isResult()) {
                            // On first launch the gift dialog opens at once on the top activity.
                            // Otherwise a sticky event is posted, so a subscriber that registers
                            // later still receives the batch name.
                            if (AppConfig.firstLaunch) {
                                DialogUtils.showNewUserGift(ActivityStack.getInstance().getTopActivity(), data.getData().getBatchName());
                            } else {
                                EventBus.getDefault().postSticky(new NewUserGiftBean(data.getData().getBatchName()));
                            }
                        }

                        // Each block repeats its own null checks, so a missing gift result does
                        // not skip the analytics or floating-layer updates.
                        if (data != null && data.getData() != null && data.getData().getGioInfo() != null) {
                            AnalyticsTracker.setGiftPacketUser(data.getData().getGioInfo().getSecureUid(),
                                    data.getData().getGioInfo().isIsGiftPackage());
                        }

                        if (data != null && data.getData() != null && data.getData().getFloatingLayers() != null) {
                            FloatingLayerManager.setFloatingLayers(data.getData().getFloatingLayers());
                        }

                        // Posted on every handleData call, even when data is null; it is not
                        // sticky, so only currently registered subscribers receive it.
                        EventBus.getDefault().post(new UserLoginSuccessCallbackBean());
                    }
                });
    }
}

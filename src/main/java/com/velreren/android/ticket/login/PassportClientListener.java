/*
 * Receives lifecycle and permission callbacks from the passport SDK's client listener. Nine of its
 * eleven callbacks have empty bodies. Only the two "never ask again" permission callbacks do
 * anything: each shows a toast that sends the user to system settings.
 */
package com.velreren.android.ticket.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.external.IClient;

import org.velreren.basecore.widget.ToastUtils;

public class PassportClientListener implements IClient.IListener {
    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult_camera(Context context, boolean granted, boolean isNeverCheck) {

    }

    @Override
    public void onNeverAskAgainChecked_camera(Context context, boolean granted, boolean isNeverCheck) {
        // The toast appears only when the permission was denied and isNeverCheck is false. A
        // denial with isNeverCheck true shows nothing, and so does any granted result.
        if (!granted && !isNeverCheck) {
            //因相机权限未开启，该功能尚无法使用，去设置中开启。
            ToastUtils.defaultToast(context, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
        }
    }

    @Override
    public void onRequestPermissionsResult_storage(Context context, boolean granted, boolean isNeverCheck) {

    }

    @Override
    public void onNeverAskAgainChecked_storage(Context context, boolean granted, boolean isNeverCheck) {
        // Same rule as the camera case: only a denial with isNeverCheck false produces the toast.
        if (!granted && !isNeverCheck) {
            //因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。
            ToastUtils.defaultToast(context, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResume(Context context) {

    }

    @Override
    public void onActivityPause(Context context) {

    }

    @Override
    public void onAccountActvityCreate(Activity accountActivity) {

    }

    @Override
    public void onLoginUiCreated(Intent loginUiIntent, String message) {

    }

    @Override
    public void onPwdLoginSuccess() {

    }
}

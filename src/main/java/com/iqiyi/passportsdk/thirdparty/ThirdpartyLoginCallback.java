package com.iqiyi.passportsdk.thirdparty;

/**
 * Outcome of a third-party sign-in, one method per answer of the account server.
 */
public interface ThirdpartyLoginCallback {
    void beforeLogin();

    void onSuccess();

    void onFailed();

    void onShowRegisterDialog(String code, String msg);

    void onRemoteSwitchOff(String code, String msg);

    void onNewDevice();

    void onNewDeviceH5();

    void onMustVerifyPhone();

    void onProtect(String msg);
}

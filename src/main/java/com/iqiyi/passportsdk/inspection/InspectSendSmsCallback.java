package com.iqiyi.passportsdk.inspection;

/**
 * Outcome of sending the SMS code of a security check; onForbidden when the server refuses this
 * way of checking.
 */
public interface InspectSendSmsCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();

    void onVerifyUpSMS();

    default void onForbidden() {
    }
}

package org.velreren.android.video.ui.account.verification;

/**
 * Outcome of a step of phone verification: its result text (a phone number, a token...) or the
 * server's code and message.
 */
public interface IVerifyCallback {
    void onSuccess(String result);

    void onFailed(String code, String msg);
}

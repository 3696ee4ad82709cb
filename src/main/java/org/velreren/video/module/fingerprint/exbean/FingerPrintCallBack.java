package org.velreren.video.module.fingerprint.exbean;

/**
 * Result of an asynchronous device-fingerprint request (FingerPrintExBean action 104).
 */
public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String reason);
}

package com.velreren.financesdk.forpay.bankcard.callback;

/**
 * The outcome of a fingerprint payment: onResult with code 0 when it can't go on, or the user
 * cancelled or failed the fingerprint check.
 */
public interface FingerprintPayCallback {
    void onResult(int code, int fpUsage);

    void onFingerprintCancelled();

    void onFingerprintFailed();
}

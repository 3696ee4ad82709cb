package com.velreren.financesdk.forpay.bankcard.callback;

/**
 * The way a card payment goes: which is 1 for fingerprint (with the fingerprint's auth type), 0 for
 * the pay code.
 */
public interface PayWayCallback {
    void onResult(int which, int fpUsage);
}

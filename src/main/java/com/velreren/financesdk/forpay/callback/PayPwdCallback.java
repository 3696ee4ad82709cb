package com.velreren.financesdk.forpay.callback;

/**
 * Told whether the pay-password flow set a password, and the password it set.
 */
public interface PayPwdCallback {
    void onResult(boolean isSuccess, String result);
}

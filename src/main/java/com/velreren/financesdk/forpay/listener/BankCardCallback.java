package com.velreren.financesdk.forpay.listener;

/**
 * Result of the bank-card pay screens: 1 is success, -199 and -198 are failures.
 */
public interface BankCardCallback {
    void onResult(int result, String message);
}

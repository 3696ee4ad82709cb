package com.iqiyi.pay.wallet.callback;

/**
 * Result of a wallet flow started for a caller: 1 is success.
 */
public interface WalletCallback {
    void onResult(int resultCode, String message);
}

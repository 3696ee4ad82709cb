package com.iqiyi.pay.wallet.utils;

/**
 * Told the length of a wallet input's text after each change.
 */
public interface OnInputChangedListener {
    void onInputChanged(int length);
}

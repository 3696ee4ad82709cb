/*
 * Receives the fingerprint registration outcome: 1 for success, 0 for failure.
 */
package com.iqiyi.finance.callback;

public interface ResultCallback {
    void onResult(int result);
}

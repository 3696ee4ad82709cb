/*
 * Gets fingerprint pay authentication outcomes, delivered on the main thread.
 */
package com.iqiyi.finance.callback;

public interface SignChallengeListener {
    void onSuccess(String signChallenge);
    void onCancel();
    void onFail();
}

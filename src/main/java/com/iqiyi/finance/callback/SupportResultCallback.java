/*
 * Reports fingerprint pay support; FingerprintPayUtils always passes type 1.
 */
package com.iqiyi.finance.callback;

public interface SupportResultCallback {
    void onSupportResult(boolean supportResult, int type);
}

/*
 * Callback that receives a single int result.
 */
package com.velreren.financesdk.forpay.util;

public interface IntResultCallback {
    void onResult(int result);
}

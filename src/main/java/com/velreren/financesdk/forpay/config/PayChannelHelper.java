/*
 * Chooses a channel code from the platform code: 1 gives "P2AQ", any other value "P2AP".
 */
package com.velreren.financesdk.forpay.config;

import android.content.Context;

import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;

public class PayChannelHelper {

    public static String getChannelCode(Context context) {
        if (1 == PayBaseInfoUtil.getPlatformCode()) {
            return "P2AQ";
        }
        return "P2AP";
    }
}

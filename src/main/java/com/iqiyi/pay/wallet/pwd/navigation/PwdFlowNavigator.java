package com.iqiyi.pay.wallet.pwd.navigation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the pay-password flows (1000 set, 1001 reset, 1002 forgotten) on the card-pay SDK's
 * password screen, by the component the SDK's PayPwdHelper names.
 */
public class PwdFlowNavigator {
    private static final String PWD_SCREEN = "com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity";

    public static void startPwdFlow(Context context, int actionId) {
        Intent intent = new Intent().putExtra("actionId", actionId)
                .setComponent(new ComponentName(context.getPackageName(), PWD_SCREEN));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.iqiyi.pay.wallet.pwd.f;

import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;
import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * The wallet's pay-password flow state, and its start (1000 set, 1001 modify, 1002 find again).
 */
public class PwdFlowNavigator {

    /** Back to the flow's starting state (1000, setting a password) once a password page closes. */
    public static void reset() {
        PwdFlowState.setState(1000);
    }

    public static void startPwdFlow(Context context, int actionId) {
        startPwdFlow(context, actionId, null);
    }

    /** from names the page that started the flow, which its first page keeps. */
    public static void startPwdFlow(Context context, int actionId, String from) {
        context.startActivity(new Intent(context, WPayPwdControllerActivity.class)
                .putExtra("actionId", actionId).putExtra("from", from));
    }
}

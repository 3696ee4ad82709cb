package com.iqiyi.pay.wallet.pwd.f;

import com.velreren.financesdk.forpay.util.PwdFlowState;

/**
 * The wallet's pay-password flow state.
 */
public class PwdFlowNavigator {

    /** Back to the flow's starting state (1000, setting a password) once a password page closes. */
    public static void reset() {
        PwdFlowState.setState(1000);
    }
}

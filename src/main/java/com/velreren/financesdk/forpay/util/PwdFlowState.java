package com.velreren.financesdk.forpay.util;

/**
 * The pay-password flow under way: 1000 set, 1001 modify, 1002 retrieve (a forgotten password).
 */
public class PwdFlowState {
    private static int state = 1000;

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static int getFlowType() {
        return state;
    }
}

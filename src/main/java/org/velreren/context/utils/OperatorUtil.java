/*
 * Maps the SIM's operator code to one of three operators, or UNKNOWN, and gives that operator as
 * the number the mptcp setting takes.
 */
package org.velreren.context.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's mobile operator, by its MCC and MNC.
 */
public class OperatorUtil {

    public enum OPERATOR {
        China_Mobile, China_Unicom, China_Telecom, UNKNOWN
    }

    public static OPERATOR getOperatorType(Context context) {
        String code = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager, a null code or a thrown RuntimeException leaves code
            // empty, and the switch then returns UNKNOWN.
            code = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        } catch (RuntimeException ignored) {
        }
        // Codes not listed here, such as those of other countries, all fall to UNKNOWN.
        switch (code) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OPERATOR.China_Mobile;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR.China_Unicom;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR.China_Telecom;
            default:
                return OPERATOR.UNKNOWN;
        }
    }

    public static OPERATOR getOperatorTypeV2(Context context) {
        return getOperatorType(context);
    }

    /** The operator as the player core's mptcp setting takes it: 1 mobile, 2 unicom, 3 telecom, 0 unknown. */
    public static int getOperatorForMptcp(Context context) {
        OPERATOR operator = getOperatorType(context);
        // Relies on the enum's order: China_Unicom has ordinal 1, so it gives 2; reordering the
        // enum would change these numbers.
        return operator == OPERATOR.UNKNOWN ? 0 : operator.ordinal() + 1;
    }
}

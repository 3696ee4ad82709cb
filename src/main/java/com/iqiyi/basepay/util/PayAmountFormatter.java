package com.iqiyi.basepay.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as the cashier shows them: cents given as text or number divided by a rate (100 for
 * yuan, the coin rate for a QiDou count), with no trailing zeros. Text that is no number gives "".
 */
public class PayAmountFormatter {

    public static String format(String amount) {
        return format(amount, 100);
    }

    public static String format(String amount, double rate) {
        try {
            return format(Double.parseDouble(amount), rate);
        } catch (Exception e) {
            return "";
        }
    }

    public static String format(double amount, double rate) {
        if (rate <= 0) {
            rate = 100;
        }
        BigDecimal value = BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(rate), 2, RoundingMode.HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}

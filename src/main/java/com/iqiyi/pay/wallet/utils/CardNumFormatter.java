package com.iqiyi.pay.wallet.utils;

/**
 * How the wallet forms show numbers.
 */
public class CardNumFormatter {

    /** An 11-digit phone number as "138 0000 1111"; any other text as it is. */
    public static String formatPhoneNum(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}

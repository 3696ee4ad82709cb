package com.iqiyi.basefinance.utils;

import java.util.Locale;

/** An amount in cents as the plus pages type it: yuan with two decimals, no grouping ("1234.50"). */
public class MoneyFormat {
    public static String format(long cents) {
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }
}

package com.iqiyi.basepay.util;

import android.content.Context;

import org.velreren.android.video.pay.R;

import java.math.BigDecimal;

/** Amounts in cents shown in yuan, with the currency and period names of the VIP cashier. */
public class MoneyFormat {

    /** 1980 cents with at least 1 fraction digit give "19.8"; 2000 give "20.0". */
    public static String formatFee(int cents, int minFractionDigits) {
        BigDecimal yuan = new BigDecimal(cents).movePointLeft(2).stripTrailingZeros();
        if (yuan.scale() < minFractionDigits) {
            yuan = yuan.setScale(minFractionDigits);
        }
        return yuan.toPlainString();
    }

    /** A cents text such as "1980" as "19.80"; text that is no whole number gives "". */
    public static String format(Context context, String cents) {
        return MoneyFormatter.formatAmount(cents, 100);
    }

    public static String getCurrencySymbol(Context context, String currencyUnit) {
        if ("TWD".equalsIgnoreCase(currencyUnit)) {
            return "NT$";
        } else if ("USD".equalsIgnoreCase(currencyUnit)) {
            return "$";
        }
        return "¥";
    }

    /** Period unit of a VIP product: 1 day, 2 month, 3 year. */
    public static String getUnitName(Context context, String unit) {
        if ("1".equals(unit)) {
            return context.getString(R.string.p_vip_unit_day);
        } else if ("3".equals(unit)) {
            return context.getString(R.string.p_vip_unit_year);
        }
        return context.getString(R.string.p_vip_unit_month);
    }
}

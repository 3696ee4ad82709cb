/*
 * Formats an amount in hundredths as a grouped string with two decimals, e.g. 123456 gives
 * "1,234.56" and 5 gives "0.05"; DecimalFormat uses the default locale's separators and rounds
 * half-even, and any exception gives "".
 */
package com.iqiyi.basepay.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyFormatter {
    /**
     * cent 转 元
     *
     * @param cent 分
     * @return 格式化后的金额数字
     */
    public static String formatCents(long cent) {
        String amountStr = "";
        try {
            BigDecimal amount = new BigDecimal(String.valueOf((double) cent / 100));
            amountStr = new DecimalFormat("#,##0.00").format(amount);
        } catch (Exception e) {
        }
        return amountStr;
    }

    /**
     * cent 转 元
     *
     * @param originAmountStr 原始价格数字字符串，单位：分
     * @param baseDivisor     原始价格数字字符串对应的除数，默认：100
     * @return 格式化后的金额数字，输入为空时原样返回
     */
    public static String formatAmount(String originAmountStr, double baseDivisor) {
        // Empty or "null" input is returned unchanged, and a divisor of zero or less becomes 100.
        // Text that is not a whole int, such as "12.5" or a value beyond the int range, gives "".
        // Example: "1500" with divisor 1000 gives 1.5, formatted as "1.50".
        String formatedAmountStr = originAmountStr;
        if (!CommonUtil.isEmpty(originAmountStr)) {
            try {
                if (baseDivisor <= 0.0f) {
                    baseDivisor = 100.0f;
                }
                int originAmount = Integer.parseInt(originAmountStr);
                BigDecimal amount = new BigDecimal(String.valueOf(originAmount / baseDivisor));
                formatedAmountStr = new DecimalFormat("#,##0.00").format(amount);
            } catch (Exception e) {
                formatedAmountStr = "";
            }
        }
        return formatedAmountStr;
    }
}

package com.iqiyi.pay.plus.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.math.BigDecimal;

/** The amount field of the recharge and withdraw pages: yuan with at most two decimals, read in cents. */
public class AmountUtils {

    /** Refuses a keystroke that would make the text no amount (a second point, a third decimal). */
    public static InputFilter createAmountFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        };
    }

    /** The typed amount in cents, or -1 when nothing (or no amount) is typed. */
    public static long getInputAmount(EditText edit) {
        String text = edit.getText().toString().trim();
        if (text.isEmpty() || ".".equals(text)) {
            return -1;
        }
        try {
            return new BigDecimal(text).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

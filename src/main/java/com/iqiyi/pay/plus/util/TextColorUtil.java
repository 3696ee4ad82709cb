/*
 * Turns brace-marked server text into a styled sequence: each {…} pair becomes coloured text
 * without its braces, and the rest is copied as is.
 */
package com.iqiyi.pay.plus.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/** Colours the parts of a server text that stand in braces ("年化{4.5%}"), dropping the braces. */
public class TextColorUtil {

    public static CharSequence colorize(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        int open;
        while ((open = text.indexOf('{', from)) >= 0) {
            int close = text.indexOf('}', open);
            if (close < 0) {
                // A { with no later } stops the scan; the tail from there, that brace included, is
                // appended uncoloured.
                break;
            }
            // For "年化{4.5%}", open is 2 and close 7, so "4.5%" spans 2 to 6 in the builder.
            builder.append(text, from, open);
            int start = builder.length();
            builder.append(text, open + 1, close);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        return builder.append(text.substring(from));
    }
}

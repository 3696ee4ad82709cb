/*
 * Formats a string resource through the context's activity, returning null when the context or its
 * activity is null.
 */
package com.iqiyi.payment.interceptor;

public class PayStrings {

    public static String getString3(PayContext context, int resId, Object... args) {
        String result = null;
        if (context != null && context.getActivity() != null) {
            result = context.getActivity().getString(resId, args);
        }
        return result;
    }
}

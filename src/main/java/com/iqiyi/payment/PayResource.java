/*
 * Maps the names the pay engine's dialogs use to this app's string, style and drawable ids,
 * grouped by resource kind. The white color is the platform's own.
 */
package com.iqiyi.payment;

/**
 * The pay engine's resources under the names its dialogs and screens use.
 */
public class PayResource {

    public static class PayStringRes {
        public static final int p_select_paymethod = R.string.p_select_paymethod;
    }

    public static class PayStyleRes {
        public static final int Iab_dialog_bold_btn = R.style.Iab_dialog_bold_btn;
        public static final int Iab_dialog_message = R.style.Iab_dialog_message;
        public static final int Iab_dialog_sub_message = R.style.Iab_dialog_sub_message;
    }

    public static class PayColorRes {
        public static final int white = android.R.color.white;
    }

    public static class PayLoadingRes {
        public static final int loading_style_ten = R.drawable.loading_style_ten;
    }
}

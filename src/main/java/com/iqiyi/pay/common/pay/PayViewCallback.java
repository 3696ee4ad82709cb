package com.iqiyi.pay.common.pay;

/** The page a pay task reports to while it runs. */
public interface PayViewCallback {
    /** Shows the pay progress with the given message. */
    void showLoading(int stringRes);

    void dismissDialogs();

    void finishActivity();

    /** False once the page can no longer show anything. */
    boolean isValidPage();
}

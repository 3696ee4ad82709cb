/*
 * Callbacks a payment step uses to set progress, hide the view and dismiss dialogs.
 */
package com.iqiyi.payment.interceptor;

public interface PayProgressView {
    void setProgress(int progress);

    void dismissDialogs();

    void hide();
}

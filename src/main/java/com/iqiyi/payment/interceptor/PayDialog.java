/*
 * UI a payment step needs: a loading dialog, a retry-or-cancel prompt, and an acknowledgment
 * dialog that reports its dismissal.
 */
package com.iqiyi.payment.interceptor;

/**
 * 用来展示loading,提示和错误重试的Dialog
 */
public interface PayDialog {

    void hideLoading();

    void showLoading(String message);

    void showRetryDialog(String message, RetryCallback callback);

    void showOkDialog(String title, String message, DismissCallback callback);

    interface DismissCallback {
        void onDismiss();
    }

    interface RetryCallback {
        void onRetry();// 重试

        void onCancel();// 取消
    }
}

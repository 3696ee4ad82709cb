/*
 * Base for payment steps that need a SuspendableInterceptor callback, its PayContext and a
 * PayDialog. pay() checks these three in turn and fails the callback with a type-3 error at the
 * first one that is missing. It then caches the dialog and hands off to the subclass through
 * handlePay, passing the shared BillingService. The dialog helpers and the loading counter all use
 * that cached dialog, so they work only after pay() has passed its checks.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayDialog;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;

public abstract class AbstractChannelHandler implements PayInterceptor {
    /**
     * Set again on every pay() call from the context's PayDialog extra.
     */
    private PayDialog progressDialog;

    @Override
    public void pay(final Callback2 callback) {
        final PayContext payContext;
        final SuspendableInterceptor suspendable;
        // A callback that is not a SuspendableInterceptor leaves both locals null and ends at the
        // "GoogleNull" failure.
        if (callback instanceof SuspendableInterceptor) {
            suspendable = (SuspendableInterceptor) callback;
            payContext = suspendable.getContext();
        } else {
            suspendable = null;
            payContext = null;
        }
        if (suspendable == null) {
            callback.onFailure(PayError.newBuilderWithType3().setReportInfo("GoogleNull").build());
            return;
        }

        if (payContext == null) {
            callback.onFailure(PayError.newBuilderWithType3().setReportInfo("ContextNull").build());
            return;
        }

        progressDialog = payContext.getExtra(PayDialog.class);
        if (progressDialog == null) {
            callback.onFailure(PayError.newBuilderWithType3().setReportInfo("ViewNull").build());
            return;
        }

        // Reached only when the suspendable, the context and the dialog are all non-null.
        handlePay(suspendable, BillingService.getInstance(), payContext);
    }

    protected abstract void handlePay(SuspendableInterceptor suspendable, BillingService billingService, PayContext payContext);

    @Override
    public void onResult(Object data) {
        // 暂时不需要处理外部结果
    }

    protected PayDialog getProgressDialog() {
        return progressDialog;
    }

    protected void showDialogThen(String dialogText, final Callback2 callback, final PayProgressView progressView) {
        // Retry runs pay() again from the top, so the context and dialog checks repeat; cancel
        // fails with "UserCancel".
        progressDialog.showRetryDialog(dialogText, new PayDialog.RetryCallback() {
            @Override
            public void onRetry() {
                pay(callback);
            }

            @Override
            public void onCancel() {
                callback.onFailure(PayError.newBuilderWithType3().setReportInfo("UserCancel").build());
            }
        });
    }

    protected void showDialog(String dialogText, String dialogMessage, PayDialog.DismissCallback callback) {
        progressDialog.showOkDialog(dialogText, dialogMessage, callback);
    }

    protected void showDialogMessage(String message, PayDialog.DismissCallback callback) {
        showDialog(message, null, callback);
    }

    /**
     * Loading counter. showLoading only raises it from 0 to 1, so show, show, hide gives 1, 1, 0,
     * and the dialog is shown once and hidden on the hide.
     */
    private int showCount = 0;

    protected void showLoading(String message) {
        if (showCount == 0) {
            showCount++;
            progressDialog.showLoading(message);
        }
    }

    /**
     * The <= 0 test also resets a counter that has gone below zero and hides the dialog.
     */
    protected void hideLoading() {
        showCount--;
        if (showCount <= 0) {
            resetLoading();
        }
    }

    /**
     * Clears the counter outright and hides the dialog, however many shows were made.
     */
    protected void resetLoading() {
        showCount = 0;
        getProgressDialog().hideLoading();
    }
}

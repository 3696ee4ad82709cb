/*
 * Implements PayDialog by building dialogs with the basepay PayDialog builder on the supplied
 * Context. That context must be an Activity, or each show method returns without showing anything.
 * Button labels and the retry dialog's title come from ConfigHolder parameters. The loading dialog
 * is kept in a field so hideLoading can dismiss the one showLoading created.
 */
package com.iqiyi.payment.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.payment.PayResource.PayColorRes;
import com.iqiyi.payment.PayResource.PayLoadingRes;
import com.iqiyi.payment.PayResource.PayStyleRes;

/**
 * PayDialog的标准几个方法的实现
 */
public class PayDialogImpl implements PayDialog {
    /**
     * Holds the dialog from the most recent showLoading call.
     */
    private com.iqiyi.basepay.dialog.PayDialog loadingDialog;
    private Context context;

    public PayDialogImpl(Context context) {
        this.context = context;
    }

    @Override
    public void showRetryDialog(String message, final RetryCallback callback) {
        // With no Activity the method returns silently, and the callback is never invoked.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        // The p_cancel button calls onCancel and the p_retry button calls onRetry, each after
        // cancelling the dialog. The callback is invoked without a null check, so it must be
        // non-null.
        com.iqiyi.basepay.dialog.PayDialog.createWithView((Activity) context, null)
                .setTitleText(ConfigHolder.getInstance().getParam("p_hint")).setMessageText(message)
                .setTitleStyle(PayStyleRes.Iab_dialog_message).setMessageStyle(PayStyleRes.Iab_dialog_sub_message)
                .setNegativeTextStyle(PayStyleRes.Iab_dialog_bold_btn).setMessageMaxLines(10)
                .setPositiveAction(ConfigHolder.getInstance().getParam("p_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Forwards the click to the VdsAgent tracking hook before handling it.
                        VdsAgent.onClick(this, dialog, which);
                        dialog.cancel();
                        callback.onCancel();
                    }
                }).setNegativeAction(ConfigHolder.getInstance().getParam("p_retry"), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.cancel();
                callback.onRetry();
            }
        }).show();
    }

    @Override
    public void showOkDialog(String title, String message, final DismissCallback callback) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        final com.iqiyi.basepay.dialog.PayDialog dialog = com.iqiyi.basepay.dialog.PayDialog.createWithView((Activity) context, null);

        // The OK button only dismisses. The callback runs from the dismiss listener, so it fires
        // however the dialog is closed, and a null callback is tolerated.
        dialog.setTitleText(title).setMessageText(message)
                .setTitleStyle(PayStyleRes.Iab_dialog_message)
                .setMessageStyle(PayStyleRes.Iab_dialog_sub_message)
                .setPositiveTextColor(context.getResources().getColor(PayColorRes.white))
                .setMessageMaxLines(10)
                .setPositiveAction(ConfigHolder.getInstance().getParam("p_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void showLoading(String message) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        loadingDialog = com.iqiyi.basepay.dialog.PayDialog.create((Activity) context);
        loadingDialog.showCommonLoadingWithSize(message, PayLoadingRes.loading_style_ten, 0, 0, 270, 172);
        // Consumes Back and Menu key events so they cannot close the loading dialog; other keys
        // pass through.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void hideLoading() {
        // If showLoading never created a dialog, the dismiss call throws and the exception is
        // caught and logged, so calling hideLoading first does no harm.
        if (context == null)
            return;
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            PayLog.log(e);
        }
    }
}

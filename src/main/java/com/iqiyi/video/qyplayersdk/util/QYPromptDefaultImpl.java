/*
 * Default IPrompt implementation that shows toasts and builds AlertDialogs from QYPromptParams: a
 * non-cancelable message dialog with optional title and buttons, and a cancelable loading dialog
 * built from an inflated layout. Both dialogs are shown at once and passed to VdsAgent before
 * being returned, and the caller keeps the returned dialog to dismiss it.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.video.qyplayersdk.R;

import org.velreren.basecore.widget.ToastUtils;

public class QYPromptDefaultImpl implements IPrompt {
    @Override
    public void toast(Context context, String text) {
        ToastUtils.defaultToast(context, text);
    }

    @Override
    public AlertDialog showDialogForPrompt(Activity context, QYPromptParams params) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // With cancelable false and no button text given, back press and outside touch do not
        // close the dialog; only code holding the returned AlertDialog can.
        dialogBuilder.setCancelable(false);
        if (!TextUtils.isEmpty(params.title)) {
            dialogBuilder.setTitle(params.title);
        }
        if(TextUtils.isEmpty(params.content)){
            // The placeholder is written back into the caller's params object, so the caller sees
            // the changed content after this call.
            params.content = "no content no bb";
        }
        dialogBuilder.setMessage(params.content);


        if (!TextUtils.isEmpty(params.positiveBtnTx)) {
            dialogBuilder.setPositiveButton(params.positiveBtnTx, params.positiveBtnListener);
        }


        if (!TextUtils.isEmpty(params.negativeBtnTx)) {
            dialogBuilder.setNegativeButton(params.negativeBtnTx, params.negativeBtnListener);
        }

        AlertDialog alertDialog = dialogBuilder.show();
        // Runs after show() so it receives the created, visible dialog rather than just the
        // builder.
        VdsAgent.showAlertDialogBuilder(dialogBuilder, alertDialog);
        return alertDialog;
    }

    @Override
    public AlertDialog showDialogForLoading(Activity context, QYPromptParams params) {

        LayoutInflater inflater = context.getLayoutInflater();
        View contentView = inflater.inflate(
                R.layout.qiyi_sdk_play_core_update_dialog, null);
        // When content is empty, textView1 keeps the text defined in the layout.
        if (!TextUtils.isEmpty(params.content)) {
            TextView tv = (TextView) contentView.findViewById(R.id.textView1);
            tv.setText(params.content);
        }
        AlertDialog.Builder dialogBuilder;
        // Cancelable, so a back press dismisses the dialog and fires params.onCancelListener, if
        // one is set.
        dialogBuilder = new AlertDialog.Builder(context)
                .setView(contentView)
                .setCancelable(true)
                .setOnCancelListener(params.onCancelListener);
        AlertDialog alertDialog = dialogBuilder.show();
        VdsAgent.showAlertDialogBuilder(dialogBuilder, alertDialog);
        return alertDialog;
    }
}

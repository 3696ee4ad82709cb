package com.iqiyi.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;

/**
 * The wallet pay pages' dialogs.
 */
public class DialogUtils {

    /** Tells why a pay failed (the generic load error when the message is empty), with one button that closes it. */
    public static void showFailDialog(Activity activity, String message, String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayDialog dialog = PayDialog.create(activity, null);
        if (!TextUtils.isEmpty(title)) {
            dialog.setMessage(title);
        }
        dialog.setSubMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.p_getdata_error) : message)
                .setPositiveButton(activity.getString(R.string.p_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).show();
    }

    /** The same dialog for a form's error (a card holder's details the bank refused). */
    public static void showTipsDialog(Activity activity, String message, String title) {
        showFailDialog(activity, message, title);
    }

    public static void showInstructionDialog(Activity activity, String title, String first, String second) {
        showInstructionDialog(activity, title, first, second, R.layout.p_w_special_security_notice_layout);
    }

    /** Explains a field of a form: a title and two lines in the given layout, closed by its button. */
    public static void showInstructionDialog(Activity activity, String title, String first, String second, int layoutId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View content = View.inflate(activity, layoutId, null);
        ((TextView) content.findViewById(R.id.p_w_instruction_title)).setText(title);
        ((TextView) content.findViewById(R.id.p_w_instruction_first)).setText(first);
        ((TextView) content.findViewById(R.id.p_w_instruction_second)).setText(second);
        final PayDialog dialog = PayDialog.create(activity, content);
        content.findViewById(R.id.p_w_instruction_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

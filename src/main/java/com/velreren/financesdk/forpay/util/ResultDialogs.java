package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;

/**
 * The card-pay SDK's result messages: a dialog with one button, or a short tip.
 */
public class ResultDialogs {

    public interface OnDialogClickListener {
        void onClick(PayDialog dialog);
    }

    /**
     * The title (or, without one, the message) over the message, and one button (OK when none is
     * named, in buttonColor when one is given) that hands the dialog to listener.
     */
    public static void showResultDialog(Activity activity, String title, String message, String buttonText,
                                        String subMessage, int iconRes, int buttonColor, final OnDialogClickListener listener) {
        final PayDialog dialog = PayDialog.create(activity, null);
        dialog.setMessage(TextUtils.isEmpty(title) ? message : title);
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subMessage)) {
            dialog.setSubMessage(TextUtils.isEmpty(title) ? subMessage : message);
        }
        dialog.setPositiveButton(TextUtils.isEmpty(buttonText) ? activity.getString(R.string.p_ok) : buttonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        if (buttonColor != 0) {
            dialog.setPositiveButtonColor(activity.getResources().getColor(buttonColor));
        }
        dialog.show();
    }

    /** A dialog with the title over the message and an OK (or buttonText) button that closes it. */
    public static void show(Activity activity, String title, String message, String buttonText, String subMessage, int buttonColor) {
        showResultDialog(activity, title, message, buttonText, subMessage, 0, buttonColor, null);
    }

    /** A dialog with the message and an OK (or buttonText) button that closes it. */
    public static void show(Activity activity, String message, String buttonText) {
        showResultDialog(activity, "", message, buttonText, "", 0, 0, null);
    }

    /** The message as a short tip; an empty one says the data could not be had. */
    public static void showTips(Activity activity, String message, String fallback) {
        ToastUtils2.showToast(activity, TextUtils.isEmpty(message) ? fallback : message);
    }
}

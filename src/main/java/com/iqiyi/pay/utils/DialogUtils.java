package com.iqiyi.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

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
}

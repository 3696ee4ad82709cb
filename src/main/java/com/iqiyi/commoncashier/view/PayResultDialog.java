/*
 * Shows a single modal result message whose confirm button leaves the payment screen. The dialog
 * is built on the first show and is never cleared, so later show calls do nothing; the confirm
 * click either goes back from a QYCommonPayActivity or finishes any other PayBaseActivity.
 */
package com.iqiyi.commoncashier.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;

public class PayResultDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    public PayResultDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {

        showDialog(message);
    }

    private void showDialog(String message) {
        if (dialog != null || context == null) {
            return;
        }
        View dialogContextView = View.inflate(context, R.layout.p_qd_telpay_result, null);
        dialog = new Dialog(context, R.style.qy_pay_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContextView);
        TextView reult_msg_tv = (TextView) dialogContextView.findViewById(R.id.reult_msg_tv);
        TextView confirm_tv = (TextView) dialogContextView.findViewById(R.id.confirm_tv);
        // An empty or null message keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(message)) {
            reult_msg_tv.setText(message);
        }
        confirm_tv.setOnClickListener(this);

        // Any exception thrown by show is logged here rather than passed to the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            PayLog.e(e);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_tv) {
            // Only the QYCommonPayActivity branch dismisses the dialog before leaving; the plain
            // PayBaseActivity branch finishes the activity directly, and any other context does
            // nothing.
            if (context instanceof PayBaseActivity && context instanceof QYCommonPayActivity) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((QYCommonPayActivity) context).onBackPressed();
            } else if (context instanceof PayBaseActivity) {
                ((PayBaseActivity) context).finish();
            }


        }
    }
}

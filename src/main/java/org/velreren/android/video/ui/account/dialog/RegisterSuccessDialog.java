/*
 * Shows a centred, untitled register-success dialog with a transparent background, and its confirm
 * button closes it. show and dismiss forward to the wrapped Dialog, and show also reports it to
 * the analytics agent.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.android.video.ui.account.R;

public class RegisterSuccessDialog {
    private Dialog dialog;

    public RegisterSuccessDialog(Context context) {
        View view = View.inflate(context, R.layout.psdk_register_success_dialog, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

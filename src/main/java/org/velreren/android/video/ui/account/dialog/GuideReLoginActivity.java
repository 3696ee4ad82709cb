/*
 * Shows a prompt that tells the user they were logged out and offers to log in again. The static
 * show uses the caller's Activity directly. When it has no Activity, it starts this activity,
 * which carries msg and code as extras, shows the same dialog and finishes when the dialog is
 * dismissed. Codes "A00001" and "unknow" get their own pingbacks, and "unknow" also opens the
 * login screen with a different action id.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDialog;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class GuideReLoginActivity extends Activity {

    public static void show(Context context, final String msg, final String code) {
        // Nothing is shown for an empty message, and onCreate applies the same rule to the extra.
        if (!TextUtils.isEmpty(msg)) {

            // A null context falls back to the application context, which is not an Activity and
            // so takes the launch path below.
            Context ctx = null == context ? Passport.getApplicationContext() : context;

            if (ctx instanceof Activity) {
                showInter((Activity) ctx, msg, code);
            } else {
                Intent i = new Intent(ctx, GuideReLoginActivity.class);
                i.putExtra("code", code);
                i.putExtra("msg", msg);
                // Starting an activity from a context that is not an Activity requires a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
            }
        }
    }

    private static Dialog showInter(final Activity activity, String msg, final String code) {

        ICommunication data = ModuleManager.getInstance().getPassportModule();
        StringBuilder block = new StringBuilder();
        // When no code is given, the logout code comes from the passport module. With code
        // "A00001" the block is "login_out_A00001".
        if(PsdkUtils.isEmpty(code)){
            block.append("login_out_").append(data.getDataFromModule(PassportExBean.obtain(IPassportPrivateAciton.ACTION_GET_LOGOUTCODE)));
        } else {
            block.append("login_out_").append(code);
        }
        PassportPingback.click(block.toString(),
                "");
		CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The cancel button adds a pingback only for the two known codes; other
                        // codes just close.
                        if ("A00001".equals(code)) {
                            PassportPingback.click(
                                    "auth_expire_cancel",
                                    "auth_expire");
                        } else if ("unknow".equals(code)) {
                            PassportPingback.click(
                                    "accguard_loggedout_cancel",
                                    "accguard_loggedout");
                        }
                    }
                }).setPositiveButton(activity.getString(R.string.psdk_logout_relogin), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        if ("A00001".equals(code)) {
                            PassportPingback.click(
                                    "auth_expire_relogin",
                                    "auth_expire");
                        } else if ("unknow".equals(code)) {
                            PassportPingback.click(
                                    "accguard_loggedout_relogin",
                                    "accguard_loggedout");
                        }

                        // For "unknow", PhoneAccountActivity gets actionid 13; every other code,
                        // including an empty one, gets 1.
                        if ("unknow".equals(code)) {
                            Intent i = new Intent(activity, PhoneAccountActivity.class);
                            i.putExtra("actionid", 13);
                            activity.startActivity(i);
                        } else {
                            Intent i = new Intent(activity, PhoneAccountActivity.class);
                            i.putExtra("actionid", 1);
                            activity.startActivity(i);
                        }
                    }
                }).setBtnConfirmBlod(true);
        // ConfirmDialog applies its button colours to the builder before the dialog is shown.
        ConfirmDialog.buildDialogBtnColor(builder);
        CustomDialog customDialog = builder
                .showDialog();
        customDialog.setCanceledOnTouchOutside(false);
        // The show pingback fires after the dialog is displayed and covers the same two codes as
        // the button pingbacks.
        if ("A00001".equals(code)) {
            PassportPingback.show(
                    "auth_expire");
        } else if ("unknow".equals(code)) {
            PassportPingback.show(
                    "accguard_loggedout");
        }
        return customDialog;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = PsdkUtils.getStringExtra(getIntent(), "msg");
        final String code = PsdkUtils.getStringExtra(getIntent(), "code");
        // Guards against being started without a message, so the activity never stays open without
        // a dialog.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        Dialog dialog = showInter(this, msg, code);
        // Closing the dialog by either button or any other means finishes this host activity, so
        // it leaves no empty screen behind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity's resume and pause to the passport client listener, in step with
        // the normal lifecycle.
        Passport.client().listener().onActivityResume(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation so the host activity closes without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Passport.client().listener().onActivityPause(this);
    }
}

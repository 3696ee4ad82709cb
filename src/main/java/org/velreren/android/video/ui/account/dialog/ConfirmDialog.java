/*
 * Builds and shows the modal dialogs used by the account screens: plain message boxes, two-button
 * confirmations, multi-button choice dialogs, a bottom close-protect sheet, and protocol-agreement
 * dialogs with an embedded web page. Most methods fill a CustomDialog.Builder, colour its buttons
 * through buildDialogBtnColor and call showDialog; the rest inflate a layout into a plain Dialog
 * and wire each TextView button by hand. Button handlers dismiss the dialog before calling the
 * caller's listener. The class holds no state. The show overloads call into one another, empty
 * content is replaced by a default failure string, and many paths report a show event through
 * PassportPingback.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.EzWebView;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.CustomDialog;

public class ConfirmDialog {
    /**
     * TAG prefixes the debug log in showRegisterProtocolDialog. PSPRT_POP is the page name that
     * most dialogs report to PassportPingback.show once they are displayed.
     */
    private static final String TAG = "ConfirmDialog---->", PSPRT_POP = "psprt_pop";

    /**
     * Every member is static, so the private constructor stops anyone from creating instances.
     */
    private ConfirmDialog() {
    }

    /**
     * Asks the user to confirm switching to QR-code login. The OK handler routes to the QR page in
     * a way that depends on the concrete activity type. Cancel finishes the activity only when it
     * is a WXEntryActivity, so that screen does not stay open with nothing on it.
     */
    public static void showLoginProtectTipsDialog(final Activity activity, String content, final String rpage) {
        // A finishing or null activity cannot host a window, so the method returns before any
        // pingback is sent.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The click pingback is sent before the dialog is built. The show pingback at the end is
        // sent after it.
        PassportPingback.click("psprt_P00908", rpage);
        ConfirmDialog.show(activity, content,
            activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PassportPingback.click("accguard_unprodevlogin_cancel", rpage);
                    // Other activity types stay open on cancel. The dialog itself is dismissed by
                    // the wrapper in the seven-argument show before this listener runs.
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                }
            }, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PassportPingback.click("accguard_unprodevlogin_ok", rpage);
                    // The QR rpage is stored in the LoginFlow singleton before navigation, so the
                    // QR page that opens next can read it.
                    LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
                    // Only PhoneAccountActivity can open the QR page in place. Lite and WX entry
                    // screens start the account activity and close themselves. InterflowActivity
                    // jumps to the same page number, 11. Any other activity type only records the
                    // pingbacks.
                    if (activity instanceof PhoneAccountActivity) {
                        ((PhoneAccountActivity) activity).openUIPage(PhoneAccountActivity.UiId.LOGIN_QR_CODE.ordinal());
                    } else if (activity instanceof LiteAccountActivity || activity instanceof WXEntryActivity) {
                        // The call passes page 11 with false and -1. finish runs afterwards, so
                        // the lite or WX screen is removed once the new activity has been started.
                        PassportHelper.toAccountActivity(activity, 11, false, -1);
                        activity.finish();
                    } else if (activity instanceof InterflowActivity) {
                        ((InterflowActivity) activity).jumpToPage(11, null);
                    }

                }
            });
        // This reports its own page name rather than PSPRT_POP.
        PassportPingback.show("accguard_unprodevlogin");

    }

    /**
     * show dialog
     */
    public static Dialog show(final Activity activity, final String content, final String leftBtnText, final View.OnClickListener listener_btn1,
            final String rightBtnText, final View.OnClickListener listener_btn2) {
        // Forwards with a null title to the seven-argument show at the end of the class. Empty or
        // null content becomes the default sign-in-failed string. The Dialog is returned so
        // callers can dismiss it themselves.
        final Dialog dialog = show(activity, null, PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content, leftBtnText,
                listener_btn1, rightBtnText, listener_btn2);
        return dialog;
    }

    /**
     * Single-button form. A null left text and left listener are forwarded, and the right button
     * carries delegateListener.
     */
    public static void show(final Activity activity, final String content, final String right, final View.OnClickListener delegateListener) {
        show(activity, PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content, null, null, right,
                delegateListener);
    }

    /**
     * show dialog
     */
    public static void show(final Activity activity, final String content, final String code, final String rpage) {
        // A null dismiss listener is passed. The five-argument overload installs that null value
        // with setOnDismissListener, so no dismiss callback is set.
        show(activity, content, code, rpage, null);
    }

    /**
     * show dialog
     */
    public static void show(final Activity activity, String content, final String code, final String rpage, final DialogInterface.OnDismissListener listener) {
        // The message falls back to the default string when content is empty. Example: content
        // "Wrong password" with code "P00117" gives "Wrong password(P00117)". A null code leaves
        // the message unchanged.
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        if (code != null) {
            msg += "(" + code + ")";
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // With no code, OK only dismisses and nothing is reported.
                if (code != null) {
                    // Code P00117 reports a fixed click on page al_ronpwd. Any other code is
                    // appended to the caller's rpage with "1/1".
                    if ("P00117".equals(code)) {
                        PassportPingback.click("psprt_ok", "al_ronpwd");
                    } else {
                        PassportPingback.append(rpage, code, "1/1");
                    }
                }
                dialog.dismiss();
            }
        });
        // Colours are applied to the builder, so this must run before showDialog builds the
        // dialog.
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        // A tap outside the dialog does not close it. The OK button and the back key still do,
        // because cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        // The listener is attached after the dialog is shown. It still fires when OK dismisses the
        // dialog.
        dialog.setOnDismissListener(listener);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * Reads the shared UI bean from the PsdkUIController singleton. Its left colour goes to the
     * builder's negative button and its right colour to the positive button. Every CustomDialog
     * path in this class calls this before showDialog.
     */
    public static void buildDialogBtnColor(CustomDialog.Builder builder) {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        // The colour strings come from the UI bean and are turned into int colours by
        // PsdkUtils.parseColor.
        int leftBtnColor = PsdkUtils.parseColor(uiBean.dialogLeftBtnColor);
        int rightBtnColor = PsdkUtils.parseColor(uiBean.dialogRightBtnColor);
        builder.setNegativeButtonTxtColor(leftBtnColor);
        builder.setPositiveButtonTxtColor(rightBtnColor);
    }

    /**
     * show dialog
     */
    public static void showRetrievePasswordDialog(final Activity activity, String content,
            final String btn1Text, final View.OnClickListener listener_btn1,
            final String btn2Text, final View.OnClickListener listener_btn2,
            final String btn3Text, final View.OnClickListener listener_btn3) {
        // Three-button dialog built from the psdk_confirm_dialog_pwd layout. Each button dismisses
        // first and then calls its listener if one was given. A null listener just closes the
        // dialog.
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_pwd, null);
        TextView tv_text = (TextView) detailView.findViewById(R.id.tv_text);
        TextView tv_btn1 = (TextView) detailView.findViewById(R.id.tv_btn1);
        TextView tv_btn2 = (TextView) detailView.findViewById(R.id.tv_btn2);
        TextView tv_btn3 = (TextView) detailView.findViewById(R.id.tv_btn3);
        // Button texts are set as passed, so a null text shows an empty button while the button
        // stays clickable.
        tv_text.setText(PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content);
        tv_btn1.setText(btn1Text);
        tv_btn2.setText(btn2Text);
        tv_btn3.setText(btn3Text);
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing before delegating means the listener runs with this dialog already
                // closing. It can safely open another dialog or finish the activity.
                dialog.dismiss();
                if (listener_btn1 != null) {
                    listener_btn1.onClick(v);
                }
            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn2 != null) {
                    listener_btn2.onClick(v);
                }
            }
        });
        tv_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn3 != null) {
                    listener_btn3.onClick(v);
                }
            }
        });
        // The title is cleared so the themed dialog shows only the inflated view. Cancelable stays
        // at its default, so the back key can still close this dialog.
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(detailView);
        dialog.show();
        // VdsAgent.showDialog is called after dialog.show, mirroring the VdsAgent.onClick call at
        // the top of each click handler.
        VdsAgent.showDialog(dialog);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * show dialog
     */
    public static void showInsecure(final Activity activity, String title, String content,
            final String btn1Text, final View.OnClickListener listener_btn1,
            final String btn2Text, final View.OnClickListener listener_btn2) {
        // Same two-button pattern with a title view. Unlike the other hand-built dialogs,
        // setCancelable(false) below means the back key cannot close it, so one of the two buttons
        // has to be pressed.
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_insecure, null);
        TextView tv_title = (TextView) detailView.findViewById(R.id.tv_title);
        TextView tv_text = (TextView) detailView.findViewById(R.id.tv_text);
        TextView tv_btn1 = (TextView) detailView.findViewById(R.id.tv_btn1);
        TextView tv_btn2 = (TextView) detailView.findViewById(R.id.tv_btn2);
        // The title is shown as given. Only the content gets the default-text fallback.
        tv_title.setText(title);
        tv_text.setText(PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content);
        tv_btn1.setText(btn1Text);
        tv_btn2.setText(btn2Text);
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn1 != null) {
                    listener_btn1.onClick(v);
                }
            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn2 != null) {
                    listener_btn2.onClick(v);
                }
            }
        });
        dialog.setTitle(null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(detailView);
        dialog.show();
        VdsAgent.showDialog(dialog);
        PassportPingback.show(PSPRT_POP);

    }

    /** 
     * show dialog
     */
    public static void showChoice(final Activity activity, String content, final String btn1Text, final View.OnClickListener listener_btn1,
            final String btn2Text, final View.OnClickListener listener_btn2) {
        // Reuses a four-button layout as a choice dialog. The caller supplies the first two
        // buttons, and the fourth is a fixed Cancel.
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_choice, null);
        TextView tv_text = (TextView) detailView.findViewById(R.id.tv_text);
        TextView tv_btn1 = (TextView) detailView.findViewById(R.id.tv_btn1);
        TextView tv_btn2 = (TextView) detailView.findViewById(R.id.tv_btn2);
        TextView tv_btn3 = (TextView) detailView.findViewById(R.id.tv_btn3);
        TextView tv_btn4 = (TextView) detailView.findViewById(R.id.tv_btn4);
        View v_divider3 = detailView.findViewById(R.id.v_divider3);
        // The third button and its divider are hidden, so only buttons 1, 2 and 4 are visible.
        tv_btn3.setVisibility(View.GONE);
        v_divider3.setVisibility(View.GONE);
        tv_text.setText(PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content);
        tv_btn1.setText(btn1Text);
        tv_btn2.setText(btn2Text);
        // The cancel text always comes from resources. Its handler below only dismisses and calls
        // no listener.
        tv_btn4.setText(activity.getString(R.string.psdk_btn_cancel));
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn1 != null) {
                    listener_btn1.onClick(v);
                }
            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn2 != null) {
                    listener_btn2.onClick(v);
                }
            }
        });
        tv_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(detailView);
        dialog.show();
        VdsAgent.showDialog(dialog);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * show dialog
     */
    public static void show(final Activity activity, String content, final DialogInterface.OnDismissListener listener) {
        // One-button OK message. OK dismisses the dialog, which fires the optional dismiss
        // listener.
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * Builds the same one-button OK dialog as show(activity, content, listener) but sends no
     * PSPRT_POP pingback.
     */
    public static void showWhenRemoteSwiterOff(final Activity activity, String content,
            final DialogInterface.OnDismissListener listener) {
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
    }

    /**
     * show dialog
     */
    public static void showKnow(final Activity activity, String content,
            final DialogInterface.OnDismissListener listener) {
        // One-button message whose positive text is taken from psdk_multieditinfo_exit_y instead
        // of the OK string.
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(R.string.psdk_multieditinfo_exit_y,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * show dialog
     */
    public static void showWithTitle(final Activity activity, String title, String content,
            final DialogInterface.OnDismissListener listener) {
        // Same as the one-button show but with a builder title. The title is passed through as
        // given, while content falls back to the default string when empty.
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * show dialog
     */
    public static void showConsumeBackKey(final Activity activity, String content, final String desc, final View.OnClickListener listener) {
        // Single-button dialog that the user can only leave through its button. The button text
        // desc is supplied by the caller.
        String msg = PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg).setPositiveButton(desc, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                if (listener != null) {
                    // The caller's listener is invoked with a null View, so it must not rely on
                    // its argument.
                    listener.onClick(null);
                }
            }
        });
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Both cancelable and touch-outside are off. Together with the key listener below, only
        // the positive button closes the dialog.
        dialog.setCancelable(false);
        // Returning true marks every key event as handled, including back. This stops the activity
        // from reacting to keys while the dialog is open.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        PassportPingback.show(PSPRT_POP);

    }

    /**
     * show close protect
     */
    public static void showCloseProtect(Activity activity, final View.OnClickListener listener) {
        // Bottom sheet built from psdk_dialog_closeprotect. "No" only dismisses. "OK" dismisses
        // and then calls listener, which is called without a null check, so callers pass a
        // non-null listener.
        final Dialog dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        View detailView = View.inflate(activity, R.layout.psdk_dialog_closeprotect, null);
        detailView.findViewById(R.id.tv_closeprotect_no).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        detailView.findViewById(R.id.tv_closeprotect_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(detailView);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The window is anchored to the bottom edge at full width. The background is made
        // transparent so only the inflated layout's own drawing is visible.
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * show dialog
     */
    public static void showVerificationChoice(final Activity activity, String content,
            final String btn1Text, final View.OnClickListener listener_btn1,
            final String btn2Text, final View.OnClickListener listener_btn2,
            final String btn3Text, final View.OnClickListener listener_btn3,
            boolean isShowBtn3, final String btn4Text, final View.OnClickListener listener_btn4) {
        // Up to four buttons. Buttons 1 to 3 each send a click pingback on page new_account before
        // their listener runs. Button 4 only dismisses and calls its listener.
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_verification, null);
        TextView tv_text = (TextView) detailView.findViewById(R.id.tv_text);
        TextView tv_btn1 = (TextView) detailView.findViewById(R.id.tv_btn1);
        TextView tv_btn2 = (TextView) detailView.findViewById(R.id.tv_btn2);
        TextView tv_btn3 = (TextView) detailView.findViewById(R.id.tv_btn3);
        TextView tv_btn4 = (TextView) detailView.findViewById(R.id.tv_btn4);
        View v_divider3 = detailView.findViewById(R.id.v_divider3);

        tv_text.setText(PsdkUtils.isEmpty(content) ? activity.getString(R.string.psdk_member_sign_in_failed) : content);
        tv_btn1.setText(btn1Text);
        tv_btn2.setText(btn2Text);
        tv_btn3.setText(btn3Text);
        tv_btn4.setText(btn4Text);
        tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The pingback is sent after dismiss and before the listener, so the click is
                // recorded even when no listener was given.
                PassportPingback.click("bind_account", "new_account");
                if (listener_btn1 != null) {
                    listener_btn1.onClick(v);
                }
            }
        });
        tv_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                PassportPingback.click("login_account", "new_account");
                if (listener_btn2 != null) {
                    listener_btn2.onClick(v);
                }
            }
        });
        tv_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                PassportPingback.click("register_account", "new_account");
                if (listener_btn3 != null) {
                    listener_btn3.onClick(v);
                }
            }
        });
        // When isShowBtn3 is false the third button and its divider are removed from the layout
        // with GONE, so their space collapses. Its listener is still attached but cannot be
        // reached.
        if (!isShowBtn3) {
            v_divider3.setVisibility(View.GONE);
            tv_btn3.setVisibility(View.GONE);
        }
        tv_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener_btn4 != null) {
                    listener_btn4.onClick(v);
                }
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(detailView);
        dialog.show();
        VdsAgent.showDialog(dialog);
        // The show event is reported as new_account, matching the click pingbacks above, rather
        // than PSPRT_POP.
        PassportPingback.show("new_account");

    }

    /**
     * Builds a titled dialog whose left button only dismisses. It returns the dialog so the caller
     * can dismiss it later.
     */
    public static Dialog showdialogWhenVerifyPhone(Activity activity, String title, String content, String desc_left,
            String desc_right, final View.OnClickListener listener_right, boolean rightConfirmBold) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(content)
                .setNegativeButton(desc_left, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        // The right button, its listener and bold confirm text are added only when
        // rightConfirmBold is true. When it is false, the built dialog carries only the left
        // button.
        if (rightConfirmBold) {
            builder.setPositiveButton(desc_right, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    if (listener_right != null) {
                        listener_right.onClick(null);
                    }
                }
            }).setBtnConfirmBlod(true);
        }
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Two-button titled dialog that every simpler show overload ends in. Each button dismisses and
     * then calls its listener with a null View. The positive button is always bold. Title and
     * content are passed through unchanged.
     */
    public static Dialog show(final Activity activity, String title, String content, String desc_left, final View.OnClickListener listener_left,
            String desc_right, final View.OnClickListener listener_right) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(content)
                .setNegativeButton(desc_left, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        if (listener_left != null) {
                            listener_left.onClick(null);
                        }
                    }
                })
                .setPositiveButton(desc_right, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        if (listener_right != null) {
                            listener_right.onClick(null);
                        }
                    }
                })
                .setBtnConfirmBlod(true);
        buildDialogBtnColor(builder);
        CustomDialog dialog = builder.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns null without showing anything when the activity is null or finishing. Otherwise it
     * returns the shown dialog, so callers must check for null before using the result.
     */
    public static Dialog showFingerRegisterGuideDialog(final AccountBaseActivity activity, final View.OnClickListener cancelListener,
            final View.OnClickListener okListener) {
        Dialog mFingerDialog = null;
        if (activity != null && !activity.isFinishing()) {
            View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_finger_register_guide, null);
            String cancelDesc = activity.getString(R.string.psdk_btn_cancel);
            String okDesc = activity.getString(R.string.psdk_btn_open);
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setContentView(detailView)
                    .setNegativeButton(cancelDesc, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(null);
                            }
                        }
                    }).setPositiveButton(okDesc, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onClick(null);
                            }
                        }
                    }).setBtnConfirmBlod(true);
            buildDialogBtnColor(builder);
            mFingerDialog = builder.showDialog();
            // Only the back key is consumed. Other keys fall through to the dialog's normal
            // handling.
            mFingerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                    return KeyEvent.KEYCODE_BACK == keycode;
                }
            });
            mFingerDialog.setCanceledOnTouchOutside(false);
            PassportPingback.show(PSPRT_POP);
        }
        return mFingerDialog;
    }

    /** 
     * 注册页协议展示dialog
     */
    public static void showRegisterProtocolDialog(final AccountBaseActivity activity) {
        // The one-argument form fixes the OK action to RegisterLoginHelper.confirmRegister on the
        // same activity. It has no cancel action.
        PassportLog.d(TAG, "show register dialog");
        showRegisterProtocolDialog(activity, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RegisterLoginHelper.getInstance().confirmRegister(activity);
            }
        });
    }

    /**
     * Forwards with a null cancel listener, so "not agree" only dismisses the dialog.
     */
    public static void showRegisterProtocolDialog(final AccountBaseActivity activity, View.OnClickListener okListener) {
        showRegisterProtocolDialog(activity, null, okListener);
    }

    public static void showRegisterProtocolDialog(final AccountBaseActivity activity,
            View.OnClickListener cancelListener, View.OnClickListener okListener) {
        // The inspect-help token held by the RegisterManager singleton is cleared every time the
        // register protocol dialog is shown, before the dialog is built.
        RegisterManager.getInstance().setInspectHelpToken(null);//reset 
        showProtocolDialog(activity, activity.getString(R.string.psdk_rigister_protocol_and_private),
                activity.getString(R.string.psdk_register_protocol),
                activity.getString(R.string.psdk_register_protocol_tips), cancelListener, okListener);
    }

    /**
     * Logout variant of the protocol dialog. It has no cancel listener, so "not agree" only
     * dismisses.
     */
    public static void showLogoutProtocolDialog(final AccountBaseActivity activity, View.OnClickListener okListener) {
        showProtocolDialog(activity, activity.getString(R.string.psdk_logout_protocol_text),
                activity.getString(R.string.psdk_logout_protocol),
                activity.getString(R.string.psdk_logout_dialog_tips_protocol), null, okListener);
    }

    /**
     * Shared body of the protocol dialogs. It sets the title, loads the protocol page into the
     * embedded web view, renders the tips text with links, and adds not-agree and agree buttons.
     * It does nothing when the activity is null or finishing.
     */
    private static void showProtocolDialog(final AccountBaseActivity activity, String title, String url,
            String contentTips, final View.OnClickListener cancelListener, final View.OnClickListener okListener) {
        if (activity != null && !activity.isFinishing()) {
            View detailView = LayoutInflater.from(activity).inflate(R.layout.psdk_protocol_common_layout, null);
            String cancelDesc = activity.getString(R.string.psdk_not_agree);
            String okDesc = activity.getString(R.string.psdk_agree);
            TextView tv_title = (TextView) detailView.findViewById(R.id.psdk_protocl_title);
            tv_title.setText(title);
            EzWebView wb = (EzWebView) detailView.findViewById(R.id.psdk_protocl_webview);
            // The URL is loaded only when PsdkUtils reports an available network. Offline, the web
            // view stays empty while the rest of the dialog is still shown.
            if (PsdkUtils.getAvailableNetWorkInfo(activity) != null) {
                wb.loadUrl(url);
                VdsAgent.loadUrl((View) wb, url);
            }
            TextView tvBottomTips = (TextView) detailView.findViewById(R.id.psdk_tv_bottom_tips);
            String protocolTextColor = PsdkUIController.getInstance().getUIBean().protocolTextColor;
            // Link colour prefers the configured primary text colour when it is non-empty, and
            // otherwise uses the UI bean's protocolTextColor. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            PsdkUtils.buildLinkText(tvBottomTips, contentTips, Color.parseColor(
                    !TextUtils.isEmpty(Passport.uiconfig().getTextColorPrimary()) ?
                            Passport.uiconfig().getTextColorPrimary() : protocolTextColor));
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setContentView(detailView)
                    .setNegativeButton(cancelDesc, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(null);
                            }
                        }
                    }).setPositiveButton(okDesc, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onClick(null);
                            }
                        }
                    }).setBtnConfirmBlod(true);
            buildDialogBtnColor(builder);
            CustomDialog dialog = builder.showDialog();
            // The dialog is not returned, and touch-outside is off. The back key can still dismiss
            // it without calling either listener.
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}

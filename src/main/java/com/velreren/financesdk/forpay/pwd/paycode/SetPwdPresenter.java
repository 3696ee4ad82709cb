/*
 * Runs a two-step payment-password entry: the user types six digits on a custom keyboard, types
 * them again to confirm, and a matching password is sent to the server. isConfirming and
 * firstPassword carry the state between the two steps, and the keyboard's onDismiss advances a
 * step whenever six digits are in inputBuffer. PwdFlowState selects whether the submit sets,
 * modifies or retrieves the password, and which fields buildParams adds. A mismatch or a failed
 * request resets the entry to the first step. On success a dialog is shown whose button or back
 * key finishes the activity and reports the password to PayPwdHelper's callback.
 */
package com.velreren.financesdk.forpay.pwd.paycode;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.PayPwdHelper;
import com.velreren.financesdk.forpay.pwd.contract.SetPwdContract;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SetPwdPresenter implements View.OnClickListener, SetPwdContract.Presenter {

    private Activity activity;

    private SetPwdContract.View view;

    /**
     * Digits typed so far; created empty each time the keyboard shows, so it stays null until
     * then, and every method that reads it must run after onShow.
     */
    private StringBuilder inputBuffer;

    private LinearLayout keyboardLayout;

    private EditText editText;

    /**
     * Password from the first step, compared against the second entry before submitting;
     * clearInput resets it to empty.
     */
    private String firstPassword;

    /**
     * False while the first password is being entered and true while it is being confirmed; it
     * also picks the page label that is recorded in statistics.
     */
    private boolean isConfirming = false;

    public SetPwdPresenter(Activity activity, SetPwdContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean shouldShowKeyboard() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdRes.phoneRightTxt) { // Cancel
            view.onCancel();
            // The label comes from isConfirming before anything changes it, so cancelling on the
            // confirm step records set_paycode_2nd.
            PayStatistics.record("20",
                    isConfirming ? "set_paycode_2nd" : "set_paycode_1st",
                    null,
                    "cancel");
        } else if (id == ResourceIds.IdRes.phoneTopBack) { // Back
            // handleBack runs before the record call, so backing out of the confirm step records
            // set_paycode_1st: isConfirming has just been set to false.
            handleBack();
            PayStatistics.record("20",
                    isConfirming ? "set_paycode_2nd" : "set_paycode_1st",
                    null,
                    "back");
        }
    }

    private void handleBack() {
        // On the confirm step, back returns to the first step without emptying inputBuffer or
        // firstPassword; on the first step it closes the page.
        if (isConfirming == true) {
            isConfirming = false;
            view.setFirstStep(true);
        } else {
            view.finishPage();
        }
    }

    @Override
    public void setupKeyboard(final LinearLayout layout, EditText editText) {
        // Stored for clearInput and saveFirstPassword, which redraw the boxes outside the keyboard
        // callbacks.
        keyboardLayout = layout;
        this.editText = editText;
        // The 6 is the password length; onDismiss, saveFirstPassword and submitPassword check for
        // the same length.
        KeyboardManager.showKeyboard(activity, editText, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyCode, Object data) {
                // Each key edits inputBuffer and redraws the boxes in layout.
                KeyboardManager.handleKeyInput(layout, inputBuffer, keyCode, data);
            }

            @Override
            public void onShow() {
                inputBuffer = new StringBuilder();
                KeyboardManager.updateBoxes(layout, inputBuffer);
            }

            @Override
            public void onDismiss() {
                // Dismissing with fewer than six digits does nothing, so the current step stays as
                // it is.
                if (inputBuffer != null && inputBuffer.length() == 6) {
                    // Handle the completed input
                    PayStatistics.record("20",
                            isConfirming ? "set_paycode_2nd" : "set_paycode_1st",
                            null,
                            "finish");
                    onPasswordComplete();
                }
            }
        });

        editText.requestFocus();
    }

    @Override
    public void clearInput() {
        // Empties the same buffer in place, redraws it, and returns both the view and the state to
        // the first step; inputBuffer must already exist.
        KeyboardManager.updateBoxes(keyboardLayout, inputBuffer.delete(0, inputBuffer.length()));
        view.setFirstStep(true);
        isConfirming = false;
        firstPassword = "";
    }

    /**
     * On the first pass the digits are stored and the view moves to the confirm step; on the
     * second pass they are checked and submitted.
     */
    private void onPasswordComplete() {
        if (isConfirming == true) {
            submitPassword();
        } else {
            if (saveFirstPassword()) {
                view.setFirstStep(false);
                view.showConfirmStep();
            }
        }
    }

    private boolean saveFirstPassword() {
        boolean isSaved = true;
        // Only a six-character buffer is saved; it is copied to firstPassword before the buffer is
        // emptied, so the same StringBuilder can take the second entry.
        if (!TextUtils.isEmpty(inputBuffer.toString()) && inputBuffer.length() == 6) {
            isConfirming = true;
            firstPassword = inputBuffer.toString();
            // Clear Input
            KeyboardManager.updateBoxes(keyboardLayout, inputBuffer.delete(0, inputBuffer.length()));
        } else {
            isSaved = false;
        }
        return isSaved;
    }

    private void submitPassword() {
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        // Copied into a final local because the callbacks run later, and by then the shared buffer
        // may have been cleared or typed into again.
        final String password = inputBuffer.toString();
        if (password.length() != 6) {
            showError(activity.getString(ResourceIds.StringRes.p_w_pwd_not_enough));
            return;
        }

        // A mismatch, for example 123456 first and 123465 second, discards both entries and shows
        // the not-same message.
        if (!password.equals(firstPassword)) {
            showError(activity.getString(ResourceIds.StringRes.p_w_pwd_not_same));
            return;
        }

        HttpRequest2<PwdResult> request = requestByType(password);
        // A flow state outside the three handled values yields no request: nothing is sent and no
        // loading is shown.
        if (request != null) {
            view.showLoading();
            request.enqueue(new ResponseListener<PwdResult>() {
                @Override
                public void onResponse(PwdResult result) {
                    if (result != null) {
                        // A matching code goes to showSuccess, which hides the loading; the other
                        // branches go through showError.
                        if ("".equals(result.code)) {
                            showSuccess(password);
                            return;
                        } else {
                            showError(result.message);
                        }
                    } else {
                        // A null result and a transport error both reach the view with an empty
                        // message.
                        showError("");
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    ErrorLogger.logError(e);
                    showError("");
                }
            });
        }
    }

    private void showError(String errorMsg) {
        // Each failure restarts the whole entry: both passwords are discarded and the view returns
        // to the first step before the message is shown.
        isConfirming = false;
        clearInput();
        view.showError(errorMsg);
    }

    private HttpRequest2<PwdResult> requestByType(String password) {
        HttpRequest2<PwdResult> request = null;
        // 1000 builds a set request, 1001 a modify request and 1002 a retrieve request; each one
        // takes the same encrypted string from buildParams.
        switch (PwdFlowState.getState()) {
            case 1000:
                request = PwdApi.buildSetPasswordRequest(buildParams(password));
                break;
            case 1001:
                request = PwdApi.buildModifyPasswordRequest(buildParams(password));
                break;
            case 1002:
                request = PwdApi.buildRetrievePasswordRequest(buildParams(password));
                break;
            default:
                break;
        }
        return request;
    }

    private String buildParams(String password) {
        Map<String, String> map = new HashMap<>();
        String key = "password";
        map.put(key, password);

        key = "phone_token";
        map.put(key, view.getPhoneToken());
        map.put("authcookie", AuthCookieUtils.getAuthCookie());
        map.put("device_id", PayBaseInfoUtil.getDeviceToken());
        map.put("version", PayBaseInfoUtil.getVersion());
        map.put("agenttype", PayBaseInfoUtil.getSource());
        // In state 1001 the old password from the view and the new one are added; in every other
        // state the card id and real name are added instead.
        if (PwdFlowState.getState() == 1001) {
            key = "old_password";
            map.put(key, view.getOldPassword());
            key = "new_password";
            map.put(key, password);
        } else {
            key = "card_id";
            map.put(key, view.getCardId());
            key = "real_name";
            map.put(key, view.getRealName());
        }

        // The signature covers every entry added so far, so it has to stay the last field put in
        // before encryption.
        key = "sign";
        map.put(key, SignUtils.sign(map, "1234567890"));
        return CryptoToolbox.encryptData(ParamEncoder.encode(map));
    }

    private void showSuccess(final String password) {
        view.hideLoading();
        String message = "";
        // Only state 1000 gets the set-success notice; every other state gets the modify-success
        // notice.
        if (PwdFlowState.getState() == 1000) {
            message = activity.getString(ResourceIds.StringRes.p_w_pwd_set_success_notice);
        } else {
            message = activity.getString(ResourceIds.StringRes.p_w_pwd_modify_success_notice);
        }

        PayDialog alertDialog = PayDialog.create(activity, null);
        // The button closes the dialog and the activity, then reports success and the password to
        // the callback if one is registered.
        alertDialog.setSubMessage(message)
                .setPositiveButton(activity.getString(ResourceIds.StringRes.p_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                ActivityUtil.finishActivity(activity);
                                if (PayPwdHelper.getCallback() != null) {
                                    PayPwdHelper.getCallback().onResult(true, password);
                                }
                            }
                        }).show();
        // Attached after show(); back does the same as the button and consumes the key, while
        // other keys fall through.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    ActivityUtil.finishActivity(activity);
                    if (PayPwdHelper.getCallback() != null) {
                        PayPwdHelper.getCallback().onResult(true, password);
                    }
                    return true;
                }
                return false;
            }
        });
        // Pingback
        PayStatistics.record("21",
                null,
                "set_paycode_success",
                null);
    }
}

/*
 * Checks the user's current payment password and starts the forgotten-password flow. After six
 * digits are typed, dismissing the custom keyboard signs and encrypts them and sends them for
 * validation; on a matching result code the view gets the password with code 2001. The forgot link
 * queries the server and, on a matching code, sets PwdFlowState to 1002. It then either moves the
 * view to the next step or calls showErrorCode with an empty password and 2000, depending on
 * hasPassword.
 */
package com.velreren.financesdk.forpay.pwd.paycode;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pwd.contract.VerifyPwdContract;
import com.velreren.financesdk.forpay.pwd.model.ForgetPwdInfo;
import com.velreren.financesdk.forpay.pwd.model.PwdResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.PwdFlowState;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class VerifyOldPwdPresenter implements View.OnClickListener, VerifyPwdContract.Presenter {

    private Activity activity;

    private VerifyPwdContract.View view;

    /**
     * Created empty in onShow; verifyOldPassword reads it, so validation cannot run before the
     * keyboard has been shown.
     */
    private StringBuilder inputBuffer;


    public VerifyOldPwdPresenter(Activity activity, VerifyPwdContract.View view) {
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
    public void setupKeyboard(final LinearLayout layout, EditText editText) {
        // Six is the expected length, matching the checks in onDismiss and verifyOldPassword.
        KeyboardManager.showKeyboard(activity, editText, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyCode, Object data) {
                KeyboardManager.handleKeyInput(layout, inputBuffer, keyCode, data);
            }

            @Override
            public void onShow() {
                inputBuffer = new StringBuilder();
                KeyboardManager.updateBoxes(layout, inputBuffer);
            }

            @Override
            public void onDismiss() {
                // Dismissing with fewer than six digits sends nothing.
                if (inputBuffer != null && inputBuffer.length() == 6) {
                    // Postdata directly when the input is finished
                    verifyOldPassword();
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Back and cancel are left to the view; only the forgot link makes a network call here.
        if (id == ResourceIds.IdRes.phoneTopBack) { // Back
            view.onBack();

        } else if (id == ResourceIds.IdRes.p_w_forget_pwd) {
            // Forgotten password
            requestForgetPwd();
        } else if (id == ResourceIds.IdRes.phoneRightTxt) { // Cancel
            view.onCancel();
        }
    }

    private void verifyOldPassword() {
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }
        final String password = inputBuffer.toString();
        // Kept as a guard even though onDismiss only calls in with six digits.
        if (password.length() != 6) {
            view.showError(activity.getString(ResourceIds.StringRes.p_w_pwd_not_enough));
            return;
        }

        HttpRequest2<PwdResult> request = PwdApi.buildValidatePasswordRequest(encryptParams(password));
        // Loading is shown before enqueueing; the callbacks report through the view's showError
        // and showErrorCode.
        view.showLoading();
        request.enqueue(new ResponseListener<PwdResult>() {
            @Override
            public void onResponse(PwdResult result) {
                if (result != null) {
                    if ("".equals(result.code)) {
                        // Success passes the typed password and the code 2001 to the view.
                        view.showErrorCode(password, 2001);
                        return;
                    } else {
                        view.showError(result.message);
                    }
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
                view.showError("");
            }
        });
    }

    private String encryptParams(String password) {
        Map<String, String> map = new HashMap<>();
        String key = "password";
        map.put(key, password);
        map.put("authcookie", AuthCookieUtils.getAuthCookie());
        map.put("device_id", PayBaseInfoUtil.getDeviceToken());
        map.put("version", PayBaseInfoUtil.getVersion());
        // The signature is computed over the four entries already in the map and added last; the
        // whole map is then encoded and encrypted into one string.
        map.put("sign", SignUtils.sign(map, "1234567890"));
        return CryptoToolbox.encryptData(ParamEncoder.encode(map));
    }

    private void requestForgetPwd() {
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            view.showError(activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }
        // Unlike validation, this request takes its values as separate arguments rather than an
        // encrypted map.
        HttpRequest2<ForgetPwdInfo> request = PwdApi.buildCardPasswordRequest(AuthCookieUtils.getAuthCookie(), AuthCookieUtils.getUserId(),
                PayBaseInfoUtil.getDeviceToken(),"");
        view.showLoading();
        request.enqueue(new ResponseListener<ForgetPwdInfo>() {
            @Override
            public void onResponse(ForgetPwdInfo result) {
                if (result != null) {
                    if ("".equals(result.code)) {
                        handleForgetResult(result);
                        return;
                    } else {
                        view.showError(result.message);
                    }
                } else {
                    view.showError(activity.getString(ResourceIds.StringRes.p_getdata_error));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
                view.showError(activity.getString(ResourceIds.StringRes.p_getdata_error));
            }
        });
    }

    private void handleForgetResult(ForgetPwdInfo result) {
        // Forget password flow ,Pwd Type need to be specified as Retrieve Type
        PwdFlowState.setState(1002);
        // The state is set to 1002 before branching, so a later SetPwdPresenter submit in the same
        // process builds a retrieve request on either branch.
        if (result.hasPassword == true) {
            view.goToNextStep();
            // Pingback
            PayStatistics.record("20",
                    "verify_old_paycode",
                    null,
                    "forget_paycode");
        } else {
            // With no existing password the view gets an empty password and the code 2000 instead
            // of advancing; both branches record the same statistic.
            view.showErrorCode("", 2000);
            // Pingback
            PayStatistics.record("20",
                    "verify_old_paycode",
                    null,
                    "forget_paycode");
        }
    }
}

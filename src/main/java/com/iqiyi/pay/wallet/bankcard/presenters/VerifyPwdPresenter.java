/*
 * Collects a six-digit pay password from the wallet keyboard and checks it with the server. The
 * constructor registers this presenter with the page, and bindKeyboard ties the keyboard to the
 * shared pwd buffer. Dismissing the keyboard with all six digits typed starts verify, which posts
 * the encrypted password. It then tells the optional callback and either leaves the page or shows
 * the server's message.
 */
package com.iqiyi.pay.wallet.bankcard.presenters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.pay.wallet.bankcard.states.WVerifyPwdState;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * Checks the pay password typed on the page's keyboard with the wallet server (the payload is
 * encrypted as the other password requests are), tells the callback, and goes back on success.
 */
public class VerifyPwdPresenter {
    private final Activity activity;
    private final WVerifyPwdState view;
    private VerifyPwdCallback callback;
    /**
     * Digits typed so far. It is null until the keyboard first shows and is made empty again on
     * each show, so a reopened keyboard starts over.
     */
    private StringBuilder pwd;

    public interface VerifyPwdCallback {
        void onVerifyResult(boolean isValid);
    }

    /**
     * The page gets this presenter here, and it needs it before its initViews calls bindKeyboard.
     */
    public VerifyPwdPresenter(Activity activity, WVerifyPwdState view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    public void setVerifyCallback(VerifyPwdCallback callback) {
        this.callback = callback;
    }

    public void bindKeyboard(final LinearLayout layout, EditText pwdInput) {
        KeyboardManager.showKeyboard(activity, pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyType, Object value) {
                KeyboardManager.handleKeyInput(layout, pwd, keyType, value);
            }

            @Override
            public void onShow() {
                pwd = new StringBuilder();
                KeyboardManager.updateBoxes(layout, pwd);
            }

            @Override
            public void onDismiss() {
                // Only a complete six-character entry is verified; dismissing with fewer digits,
                // or before onShow made the buffer, sends nothing.
                if (pwd != null && pwd.length() == 6) {
                    verify(pwd.toString());
                }
            }
        });
    }

    private void verify(String password) {
        String content;
        try {
            // The plaintext JSON holds the password, auth cookie, device token and the current
            // time in ms. Only its encrypted form is sent, with w_h naming the crypto version.
            content = CryptoToolbox.encryptData(new JSONObject().put("password", password)
                    .put("authcookie", AuthCookieUtils.getAuthCookie()).put("device_id", PayBaseInfoUtil.getDeviceToken())
                    .put("timestamp", System.currentTimeMillis()).toString());
        } catch (Exception e) {
            // Any failure while building or encrypting the payload shows an empty error and sends
            // no request.
            view.showDataError("");
            return;
        }
        // The reply is parsed with the unbind flow's parser and result type, and only its code and
        // msg are read.
        HttpRequest2.Builder<UnbindBankCardPresenter.UnbindResult> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.walletUrl + "services/sec/validate.action")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new UnbindBankCardPresenter.UnbindParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(UnbindBankCardPresenter.UnbindResult.class);
        builder.build().enqueue(new ResponseListener<UnbindBankCardPresenter.UnbindResult>() {
            @Override
            public void onResponse(UnbindBankCardPresenter.UnbindResult result) {
                // Only the code SUC00000 is valid; a null result or any other code is not.
                boolean valid = result != null && "SUC00000".equals(result.code);
                if (callback != null) {
                    callback.onVerifyResult(valid);
                }
                // Popping the back stack requires the activity to be a FragmentActivity. A failure
                // keeps the page and shows the server's msg, or an empty message for a null
                // result.
                if (valid) {
                    ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
                } else {
                    view.showDataError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A network failure shows an empty error and does not reach the callback.
                view.showDataError("");
            }
        });
    }
}

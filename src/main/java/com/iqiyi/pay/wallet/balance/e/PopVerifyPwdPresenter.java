/*
 * Collects a six-character password through KeyboardManager. When the keyboard closes with all six
 * typed, it encrypts the password together with the order code, card id, fee, auth cookie, device
 * token and timestamp into one content parameter. The view's fromPage argument chooses the
 * withdraw or the recharge action. A success code finishes the activity; any other outcome goes to
 * the view's showDataError.
 */
package com.iqiyi.pay.wallet.balance.e;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.pay.wallet.balance.states.WPopVerifyPwdState;
import com.iqiyi.pay.wallet.bankcard.presenters.UnbindBankCardPresenter;
import com.iqiyi.security.crypto.CryptoToolbox;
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
 * Pays a recharge order, or withdraws the fee, with the pay password typed on the page's keyboard
 * (the payload is encrypted as the other password requests are); on success the page returns 1012.
 */
public class PopVerifyPwdPresenter {
    private static final int RESULT_PAID = 1012;
    private final Activity activity;
    private final WPopVerifyPwdState view;
    /**
     * Created anew each time the keyboard shows and filled by KeyboardManager as keys arrive; it
     * is null until the keyboard first shows.
     */
    private StringBuilder pwd;

    public PopVerifyPwdPresenter(Activity activity, WPopVerifyPwdState view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    public void bindKeyboard(final LinearLayout layout, EditText pwdInput) {
        KeyboardManager.showKeyboard(activity, pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyType, Object value) {
                KeyboardManager.handleKeyInput(layout, pwd, keyType, value);
            }

            @Override
            public void onShow() {
                // A fresh builder per show means a reopened keyboard starts from an empty entry,
                // not from the previous attempt.
                pwd = new StringBuilder();
                KeyboardManager.updateBoxes(layout, pwd);
            }

            @Override
            public void onDismiss() {
                // Closing the keyboard acts as the submit: with fewer than six characters nothing
                // is sent, and a full entry sends one request per close.
                if (pwd != null && pwd.length() == 6) {
                    pay(pwd.toString());
                }
            }
        });
    }

    private void pay(String password) {
        String content;
        try {
            // orderCode, cardId and fee are read from the view's arguments as they are, and the
            // whole JSON text is encrypted as one string.
            content = CryptoToolbox.encryptData(new JSONObject().put("password", password)
                    .put("order_code", view.getArg("orderCode")).put("card_id", view.getArg("cardId"))
                    .put("fee", view.getArg("fee")).put("authcookie", AuthCookieUtils.getAuthCookie())
                    .put("device_id", PayBaseInfoUtil.getDeviceToken()).put("timestamp", System.currentTimeMillis()).toString());
        } catch (Exception e) {
            // If building the JSON or the encryption throws, an empty error is shown and no
            // request is made.
            view.showDataError("");
            return;
        }
        // Example: fromPage "from_withdraw" posts to balance/withdraw.action; any other value, or
        // none, posts to balance/recharge.action.
        boolean withdraw = "from_withdraw".equals(view.getArg("fromPage"));
        HttpRequest2.Builder<UnbindBankCardPresenter.UnbindResult> builder = new HttpRequest2.Builder<>();
        // The crypto version is sent as w_h, and the answer is read with the unbind flow's parser
        // and result type.
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.walletUrl + (withdraw ? "services/balance/withdraw.action" : "services/balance/recharge.action"))
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new UnbindBankCardPresenter.UnbindParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(UnbindBankCardPresenter.UnbindResult.class);
        builder.build().enqueue(new ResponseListener<UnbindBankCardPresenter.UnbindResult>() {
            @Override
            public void onResponse(UnbindBankCardPresenter.UnbindResult result) {
                // Only SUC00000 counts as success; setResult runs before finish so the caller
                // receives the code.
                if (result != null && "SUC00000".equals(result.code)) {
                    activity.setResult(RESULT_PAID);
                    activity.finish();
                } else {
                    view.showDataError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.showDataError("");
            }
        });
    }
}

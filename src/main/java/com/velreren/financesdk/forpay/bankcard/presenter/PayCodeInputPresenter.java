/*
 * Handles paying an order with a saved bank card. It collects a six-digit pay code on a custom
 * keyboard, requests and resends SMS codes with a resend countdown, and submits payment or card
 * binding. Success then goes to checkRisk, which either offers fingerprint payment or calls
 * finishWithError to report to BankCardNavigator.callback and close the page. Shared state is the
 * SMS key, which the SMS, resend and risk replies overwrite and which later requests send, plus
 * the last SMS code, the resend button the countdown drives, and the needSetPwd flag.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.finance.callback.SupportResultCallback;
import com.iqiyi.finance.model.ApiResult;
import com.iqiyi.finance.api.FingerprintApi;
import com.iqiyi.finance.config.FingerprintPayUtils;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.contract.PayCodeContract;
import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.bankcard.models.OrderQueryResponse;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.bankcard.models.CardSubmitResponse;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.callback.PayPwdCallback;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.pingback.PingbackBuilder;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.pwd.PayPwdHelper;
import com.velreren.financesdk.forpay.model.SmsSendResponse;
import com.velreren.financesdk.forpay.request.SmsSendRequest;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PayCodeInputPresenter implements View.OnClickListener, PayCodeContract.Presenter {

    private static final String TAG = PayCodeInputPresenter.class.getSimpleName();
    private Activity activity;
    private PayCodeContract.View view;
    /**
     * Digits typed on the custom keyboard; null until the keyboard is first shown, then replaced
     * with an empty builder on each show.
     */
    private StringBuilder inputBuffer;
    /**
     * Sent as sms_key and to payByCard; set from successful SMS, resend or risk replies and reset
     * to empty by clearSmsKey.
     */
    private String smsKey = "";
    /**
     * Last SMS code given to verifyAndPay, kept so the pay-code and set-password paths can pay
     * again with the same code.
     */
    private String smsCode;
    /**
     * Button driven by the countdown; it is set in requestSmsCode before the timer starts, and
     * resendSms starts the timer only when it is set, so updateCountdown can rely on it.
     */
    private TextView resendView;
    /**
     * When true, a successful set-password result ends the page with result 1 instead of paying.
     */
    private boolean needSetPwd = false;

    public PayCodeInputPresenter(Activity activity, PayCodeContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isSmsFlow() {
        return false;
    }

    @Override
    public void bindKeyboard(final LinearLayout keyboardContainer, final EditText input) {
        // The 6 passed here matches the six-character check in submitPayCode.
        KeyboardManager.showKeyboard(activity, input, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int keyCode, Object value) {
                KeyboardManager.handleKeyInput(keyboardContainer, inputBuffer, keyCode, value);
            }

            @Override
            public void onShow() {
                // A fresh buffer on every show discards digits left from an earlier attempt.
                inputBuffer = new StringBuilder();
                KeyboardManager.updateBoxes(keyboardContainer, inputBuffer);
            }

            @Override
            public void onDismiss() {
                // Payment is attempted when the keyboard closes, not when the sixth digit is
                // typed.
                submitPayCode();
            }
        });
    }

    private void submitPayCode() {
        // Short or missing input is dropped silently; closing the keyboard after five digits sends
        // nothing.
        if (inputBuffer != null && inputBuffer.length() == 6) {
            PayStatistics.log("20", "input_paycode_card2nd", null, "success");
            verifyAndPay(inputBuffer.toString(), smsCode, false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.phoneTopBack) {
            PayStatistics.log("20", view.getPageCode(), null, "back");
            view.finishPage();
        } else if (i == R.id.p_w_pay_by_bank_card_p2) {
            view.goToCardPage();
        } else if (i == R.id.p_w_pay_by_bank_card_forget) {
            forgetPwd();
        } else if (i == R.id.set_pwd_btn) {
            PayPwdHelper.startPwdActivityWithTitle(activity, 1000, 3000);
            // The callback is registered right after the password screen is launched; its result
            // arrives later through PayPwdHelper.
            PayPwdHelper.setCallback(new PayPwdCallback() {
                @Override
                public void onResult(boolean isSuccess, String result) {
                    // Only a success with a non-empty result is acted on; a failure or an empty
                    // result leaves the page as it is.
                    if (isSuccess
                            && !TextUtils.isEmpty(result)) {
                        // With needSetPwd the aim was only to set a password, so the flow reports
                        // 1 with an empty string and finishes; otherwise the new password is used
                        // at once to pay.
                        if (needSetPwd) {
                            view.hideLoading();
                            if (BankCardNavigator.callback != null) {
                                BankCardNavigator.callback.onResult(1, "");
                            }
                            view.finishPage();
                        } else {
                            verifyAndPay(result, smsCode, false);
                        }
                    }
                }
            });
            PayStatistics.log("22", "input_paycode_card2nd", null, "set_paycode");
        }
    }

    @Override
    public void loadCardInfo() {
        // This map only feeds the signature; the same values go to queryOrderActivity as separate
        // arguments.
        Map<String, String> extra = new HashMap<>();
        String cardId = view.getCardId();
        extra.put("card_id", cardId);
        String userId = AuthCookieUtils.getUserId();
        extra.put("user_id", userId);
        String orderCode = view.getOrderCode();
        extra.put("order_code", orderCode);
        String platform = PayChannelHelper.getChannelCode(activity);
        extra.put("platform", platform);
        String authCookie = AuthCookieUtils.getAuthCookie();
        extra.put("authcookie", authCookie);

        String sign = SignUtils.sign(extra, authCookie);

        HttpRequest2<CardOrderResponse> httpRequest = BankCardApi.queryOrderActivity(cardId, userId, orderCode, platform, authCookie, sign);
        httpRequest.enqueue(new ResponseListener<CardOrderResponse>() {
            @Override
            public void onResponse(CardOrderResponse result) {
                // Only a non-null "A00000" reply reaches the view; other codes are ignored and
                // network errors are only logged, with no message shown.
                if (result != null && "A00000".equals(result.code)) {
                    view.onCardOrderLoaded(result);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
            }
        });
    }

    @Override
    public void requestSmsCode(final TextView sendView) {
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            view.showError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("card_id", view.getCardId());
        extra.put("user_id", AuthCookieUtils.getUserId());
        extra.put("order_code", view.getOrderCode());
        extra.put("card_validity", view.getCardValidity());
        extra.put("card_cvv2", view.getCardCvv2());
        extra.put("platform", PayChannelHelper.getChannelCode(activity));
        extra.put("client_version", PayBaseInfoUtil.getVersion());
        extra.put("authcookie", AuthCookieUtils.getAuthCookie());
        // The signature covers the eight entries above and is keyed with the auth cookie; "sign"
        // is added as a ninth entry afterwards.
        String sign = SignUtils.sign(extra, AuthCookieUtils.getAuthCookie());
        extra.put("sign", sign);

        HttpRequest2<CardSubmitResponse> httpRequest = BankCardApi.secondCheckIdentity(extra);
        httpRequest.enqueue(new ResponseListener<CardSubmitResponse>() {
            @Override
            public void onResponse(CardSubmitResponse result) {
                if (result != null) {
                    if ("A00000".equals(result.code)) {
                        // The new key replaces any earlier one, and the clicked view becomes the
                        // countdown target before the timer starts.
                        smsKey = result.smsKey;
                        resendView = sendView;
                        CountdownTimer.start(1000, 1000, 60, countdownHandler);
                    } else {
                        view.showError(result.msg);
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

    @Override
    public void submitCardBind() {
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            view.showError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("card_validity", view.getCardValidity());
        extra.put("card_cvv2", view.getCardCvv2());
        extra.put("order_code", view.getOrderCode());
        extra.put("user_id", AuthCookieUtils.getUserId());
        extra.put("authcookie", AuthCookieUtils.getAuthCookie());
        extra.put("card_id", view.getCardId());
        // Sends the key from the last successful SMS or risk reply; after clearSmsKey this is an
        // empty string.
        extra.put("sms_key", smsKey);
        extra.put("sms_code", view.getSmsCode());
        extra.put("platform", PayChannelHelper.getChannelCode(activity));
        extra.put("client_version", PayBaseInfoUtil.getVersion());


        String sign = SignUtils.sign(extra, AuthCookieUtils.getAuthCookie());
        extra.put("sign", sign);

        HttpRequest2<OrderQueryResponse> httpRequest = BankCardApi.smsCardPay(extra);
        httpRequest.enqueue(new ResponseListener<OrderQueryResponse>() {
            @Override
            public void onResponse(OrderQueryResponse result) {
                if (result != null) {
                    if ("A00000".equals(result.code)) {
                        view.hideLoading();
                        // The full reply text goes to checkRisk as its pwd argument, which is then
                        // passed on to showFingerprintPrompt or finishWithError.
                        checkRisk(result.rawData);
                    } else {
                        // Failure codes open the risk dialog with an empty card id, whereas
                        // verifyAndPay passes the card id for "ERR00011".
                        view.showRiskDialog(result.msg, result.code, "");
                    }
                } else {
                    view.showError(activity.getResources().getString(R.string.net_is_bad));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
                view.showError(activity.getResources().getString(R.string.net_is_bad));
            }
        });
    }

    @Override
    public void setNeedSetPwd(boolean needSetPwd) {
        this.needSetPwd = needSetPwd;
    }

    @Override
    public void verifyAndPay(final String pwd, String smsCode, boolean isSmsFlow) {
        // Stored before the network check, so even a call that returns early leaves the code for a
        // later retry.
        this.smsCode = smsCode;
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            view.showError(activity.getString(R.string.p_network_error));
            return;
        }

        final String cardId = view.getCardId();
        String orderCode = view.getOrderCode();
        // The key is read now and goes into this request; a risk reply below only changes the
        // field for later calls.
        String smsKey = this.smsKey;

        // Only the SMS flow requires a code; calls with isSmsFlow false proceed even with a null
        // or empty one.
        if (isSmsFlow && TextUtils.isEmpty(smsCode)) {
            ToastUtils2.showToast(activity, activity.getString(R.string.p_input_msg_code));
            return;
        }

        view.showLoading();
        HttpRequest2<PayResponse> httpRequest = BankCardApi.payByCard(cardId, pwd, orderCode, smsKey, smsCode, null, null);
        httpRequest.enqueue(new ResponseListener<PayResponse>() {
            @Override
            public void onResponse(PayResponse result) {
                // Loading is hidden before the branches, so every reply clears it.
                view.hideLoading();
                if (result != null) {
                    if ("A00000".equals(result.code)) {
                        view.onPaySuccess();
                        checkRisk(result.payResult);
                    } else if ("RISK00001".equals(result.code)) {
                        view.showRiskPage(result, pwd);
                        PayCodeInputPresenter.this.smsKey = result.smsKey;
                        showRiskPage(result);
                        view.onRiskCheck();
                    } else if (!"ERR00004".equals(result.code)
                            && !"A00000".equals(result.code)) {
                        // With "A00000" and "RISK00001" already handled, this branch takes every
                        // code except "ERR00004". "ERR00011" opens the dialog with the card id and
                        // any other code with an empty one; "ERR00004" alone goes to showWarning.
                        String errorCardId = "ERR00011".equals(result.code) ? cardId : "";
                        view.showRiskDialog(result.msg, result.code, errorCardId);
                    } else {
                        view.showWarning(result.msg);
                    }
                } else {
                    view.showError(activity.getResources().getString(R.string.p_network_error));
                }
            }

            @Override
            public void onErrorResponse(Exception result) {
                ErrorLogger.logError(result);
                view.hideLoading();
                view.showError(activity.getResources().getString(R.string.p_network_error));
            }
        });
    }

    @Override
    public void clearSmsKey() {
        smsKey = "";
    }

    @Override
    public void forgetPwd() {
        PayPwdHelper.startPwdActivity(activity, 1002);
        PayStatistics.log("22", "input_paycode_card2nd", null, "forget_paycode");
    }

    /**
     * Sends a page event for the risk page; the reply passed in is not read.
     */
    private void showRiskPage(PayResponse result) {
        ((PingbackBuilder) PayStatistics.create("t", "21")
                .put("rpage", "pay_risk"))
                .send();
    }

    @Override
    public void resendSms(PayResponse result) {
        // The resend request is built from the SMS template, mobile number and code length that
        // the payment reply carried.
        Map<String, String> extra = new HashMap<>();
        String userId = AuthCookieUtils.getUserId();
        extra.put("uid", userId);
        String template = result.smsTemplate;
        extra.put("sms_template", template);
        String mobile = result.mobile;
        extra.put("mobile", mobile);
        String smsLength = result.smsCodeLength;
        extra.put("sms_code_length", smsLength);

        // Unlike the other requests, this signature is keyed with a fixed string rather than the
        // auth cookie.
        String sign = SignUtils.sign(extra, "YOUR_SMS_SIGN_KEY");

        HttpRequest2<SmsSendResponse> request = SmsSendRequest.sendSms(userId, template, mobile, smsLength, sign);
        request.enqueue(new ResponseListener<SmsSendResponse>() {
            @Override
            public void onResponse(SmsSendResponse response) {
                if (response != null) {
                    // The SMS service reports success as "SUC00000", not "A00000".
                    if ("SUC00000".equals(response.code)) {
                        smsKey = response.smsKey;
                        if (resendView != null) {
                            CountdownTimer.start(1000, 1000, 60, countdownHandler);
                        }
                    } else {
                        view.showError(response.msg);
                    }
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ErrorLogger.logError(error);
                view.showError("");
            }
        });
    }

    private void updateCountdown(int countdown) {
        // At zero the timer stops and the button is re-enabled with retry text. Otherwise it shows
        // the count plus the re-get text, so 45 becomes "45" followed by that string, and the
        // button stays disabled.
        if (0 == countdown) {
            CountdownTimer.stop();
            resendView.setEnabled(true);
            String reSend = activity.getString(R.string.p_w_re_try);
            resendView.setText(reSend);
        } else {
            String reSend = countdown + activity.getString(R.string.p_w_re_get);
            resendView.setText(reSend);
            // The check avoids disabling the button again on every tick.
            if (resendView.isEnabled()) {
                resendView.setEnabled(false);
            }
        }
    }

    // Receives countdown ticks for the resend-code button
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the activity is gone or finishing are dropped, so views of a
            // closing page are not touched.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case CountdownTimer.ACTION_UPDATE_TIMER:
                    // msg.obj holds the remaining count; it is turned into a string and parsed as
                    // an int before the update.
                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                    }
                    break;
            }
        }
    };

    /**
     * Reports result 1 with the given string to BankCardNavigator.callback when one is set, then
     * closes the page; checkRisk calls it on every path that does not show the fingerprint prompt.
     */
    private void finishWithError(String pwd) {
        if (BankCardNavigator.callback != null) {
            BankCardNavigator.callback.onResult(1, pwd);
        }
        if (view != null) {
            view.closePage();
        }
    }

    // Offers fingerprint payment when supported and not yet enabled, otherwise reports the result
    public void checkRisk(final String pwd) {
        // Without fingerprint support the flow ends at once; with support, the status is sent to
        // the server to learn whether fingerprint payment is already on.
        FingerprintPayUtils.checkFingerprintSupport(new SupportResultCallback() {
            @Override
            public void onSupportResult(boolean result, int status) {
                if (result) {
                    FingerprintApi.fingerprintStatus(String.valueOf(status)).enqueue(new ResponseListener<ApiResult>() {
                        @Override
                        public void onResponse(ApiResult response) {
                            // onRiskCheck runs on every reply path, before the outcome is chosen.
                            view.onRiskCheck();
                            if (response != null) {
                                if ("SUC00000".equals(response.code)) {
                                    // Boolean.parseBoolean is true only for "true" in any case, so
                                    // "true" finishes the flow, while "false", null or any other
                                    // text shows the fingerprint prompt.
                                    if (!Boolean.parseBoolean(response.data)) {
                                        view.showFingerprintPrompt(pwd);
                                    } else {
                                        finishWithError(pwd);
                                    }
                                } else if ("ERR00025".equals(response.code)) {
                                    view.showFingerprintPrompt(pwd);
                                } else {
                                    finishWithError(pwd);
                                }
                            } else {
                                finishWithError(pwd);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception error) {
                            view.onRiskCheck();
                            finishWithError(pwd);
                        }
                    });
                } else {
                    view.onRiskCheck();
                    finishWithError(pwd);
                }
            }
        });
    }
}

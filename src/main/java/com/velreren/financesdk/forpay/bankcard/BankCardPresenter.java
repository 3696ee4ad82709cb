/*
 * Runs fingerprint bank card payment, with an SMS step when the server asks for one. handlePayWay
 * reports whether fingerprint pay is usable. payByFingerprint stores the order fields, fetches a
 * challenge, extracts its uafRequest, has the user authenticate and keeps the signed result. It
 * then calls payWithSms. A success notifies BankCardNavigator's static callback. Codes FP00001 to
 * FP00005 restart the pay, and RISK00001 opens an SMS dialog whose entered code resubmits the
 * payment with the stored risk token. The fields act as state shared across these asynchronous
 * callbacks, and payMode decides how failures and dialog dismissal are shown.
 */
package com.velreren.financesdk.forpay.bankcard;

import android.text.TextUtils;
import android.view.View;

import com.iqiyi.finance.api.FingerprintApi;
import com.iqiyi.finance.callback.SignChallengeListener;
import com.iqiyi.finance.callback.SupportResultCallback;
import com.iqiyi.finance.config.FingerprintPayUtils;
import com.iqiyi.finance.model.ApiResult;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.view.NewSmsDialog;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardContract;
import com.velreren.financesdk.forpay.bankcard.callback.FingerprintPayCallback;
import com.velreren.financesdk.forpay.bankcard.callback.PayWayCallback;
import com.velreren.financesdk.forpay.bankcard.model.ChallengeResponse;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.model.SmsSendResponse;
import com.velreren.financesdk.forpay.request.SmsSendRequest;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPresenter implements BankCardContract.Presenter {
    private static final String TAG = BankCardPresenter.class.getName();
    BankCardContract.View view;
    /**
     * payType, cardId and orderCode are written by payByFingerprint and read again by every
     * payWithSms call, including resubmissions after an SMS code.
     */
    private int payType;
    private String cardId;
    private String orderCode;
    /**
     * Server-issued SMS key: set from a RISK00001 response or a resent SMS, cleared to "" when the
     * SMS dialog closes.
     */
    private String riskToken;
    private String signChallenge;
    /**
     * Expected to be 0 or 1; with any other value a generic payment failure shows nothing.
     */
    private int payMode;
    public BankCardPresenter(BankCardContract.View view) {
        this.view = view;
    }

    /**
     * Only payType 1 asks the platform about fingerprint support. The result is (1, code) when
     * supported and (0, -1) otherwise. Example: payType 2 invokes callback.onResult(0, -1)
     * synchronously, before this method returns.
     */
    public void handlePayWay(final int payType, final PayWayCallback callback) {
        ErrorLogger.logInfo("BankCardActivityPresenter","handlePayWay:" + payType);
        if (payType == 1) {
            FingerprintPayUtils.checkFingerprintSupport(new SupportResultCallback() {
                @Override
                public void onSupportResult(boolean support, int code) {
                    ErrorLogger.logInfo("BankCardActivityPresenter","queryFingerprint:" + support);
                    if (support){
                        callback.onResult(1,code);
                    } else {
                        callback.onResult(0,-1);
                    }
                }
            });
        } else {
            callback.onResult(0,-1);
        }
    }

    public void payByFingerprint(final int payType,final String cardId,final String orderCode, final FingerprintPayCallback callback) {
        ErrorLogger.logInfo("BankCardActivityPresenter","payByFingerprint:" + payType);
        // Kept in fields because payWithSms reads them from the instance rather than taking them
        // as arguments.
        this.payType = payType;
        this.cardId = cardId;
        this.orderCode = orderCode;

        view.showLoadingDialog();
        // Sent as the decimal string of payType, for example 1 becomes "1".
        String param = String.valueOf(payType);
        BankCardApi.fingerprintChallenge(param).enqueue(new ResponseListener<ChallengeResponse>() {
            @Override
            public void onResponse(ChallengeResponse response) {
                handleChallengeResponse(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.hideLoading();
                callback.onResult(0,-1);
            }

            private void handleChallengeResponse(ChallengeResponse response) {
                view.hideLoading();
                if (response != null) {
                    if ("SUC00000".equals(response.code)) {
                        if(!TextUtils.isEmpty(response.data)){
                            // If data is not JSON or has no uafRequest, the exception is printed
                            // and the empty string is still passed to authentication.
                            String uafReqStr = "";
                            try {
                                JSONObject jsonObject = new JSONObject(response.data);
                                uafReqStr = jsonObject.getString("uafRequest");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ErrorLogger.logInfo("BankCardActivityPresenter","getChallenge:" + uafReqStr);
                            FingerprintPayUtils.authFingerprintForPay(uafReqStr, new SignChallengeListener() {
                                @Override
                                public void onSuccess(String authResult) {
                                    // An empty signed result ends with (0, -1) instead of a
                                    // payment request.
                                    if (!TextUtils.isEmpty(authResult)){
                                        signChallenge = authResult;
                                        // First attempt, so no risk token and no SMS code.
                                        payWithSms(null,null);
                                    } else {
                                        callback.onResult(0,-1);
                                        ErrorLogger.logInfo("BankCardActivityPresenter","sign challenge is null from passport");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Cancellation and failure use their own callback methods, not
                                    // onResult.
                                    callback.onFingerprintCancelled();
                                }

                                @Override
                                public void onFail() {
                                    callback.onFingerprintFailed();
                                }
                            });
                        } else {
                            callback.onResult(0,-1);
                        }
                    } else {
                        // ERR00023 also sends a close-fingerprint request. (0, -1) is reported at
                        // once without waiting for that request.
                        if ("ERR00023".equals(response.code)) {
                            FingerprintApi.closeFingerprint().enqueue(new ResponseListener<ApiResult>() {
                                @Override
                                public void onResponse(ApiResult response) {
                                    handleCloseResult(response);
                                }

                                @Override
                                public void onErrorResponse(Exception e) {
                                }

                                private void handleCloseResult(ApiResult response){

                                }
                            });
                        }
                        callback.onResult(0,-1);

                    }
                } else {
                    callback.onResult(0,-1);
                }

            }

        });
    }

    /**
     * riskToken here is the parameter. It is null on the first attempt and the stored token when
     * an SMS code is submitted. The second argument to payByCard is always null.
     */
    private void payWithSms(String riskToken, String smsCode) {
        view.showLoadingDialog();
        BankCardApi.payByCard(cardId,null,orderCode,riskToken,smsCode,signChallenge,String.valueOf(payType)).enqueue(new ResponseListener<PayResponse>() {
            @Override
            public void onResponse(PayResponse response) {
                handlePayResponse(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logException(e);
                view.hideLoading();
                view.restartPay();
            }
            private void handlePayResponse(PayResponse response){
                view.hideLoading();
                if (response != null) {
                    if ("A00000".equals(response.code)) {
                        // The static callback may already have been cleared. Then no one is
                        // notified, but the pay screen still finishes.
                        if (BankCardNavigator.callback != null){
                            BankCardNavigator.callback.onResult(1,response.payResult);
                        }

                        view.finishPay();
                    } else if ("FP00001".equals(response.code) || "FP00002".equals(response.code) ||
                            "FP00003".equals(response.code) || "FP00004".equals(response.code) ||
                            "FP00005".equals(response.code)
                    ) {
                        view.restartPay();
                    } else if ("RISK00001".equals(response.code)){
                       // Stored on the presenter so submitSmsCode can send it back with the code.
                       BankCardPresenter.this.riskToken = response.smsKey;
                        showSmsDialog(response);
                    } else {
                        // Worked case with payMode 0: on the first attempt riskToken is null, so
                        // an unlisted code shows success (true, msg). After an SMS submission the
                        // token is non-empty, so the same code shows failure.
                        if (payMode == 1){
                            view.showPayResult(false,response.msg);
                        } else if (payMode == 0){
                            // checks the token this payment was sent with, not the stored one
                            if (CommonUtils2.isEmptyString(riskToken)){
                                view.showPayResult(true,response.msg);
                            } else {
                                view.showPayResult(false,response.msg);
                            }
                        }
                    }
                } else {
                    // A null response is treated like a network error: the pay is restarted.
                    view.restartPay();
                }
            }

        });
    }

    /**
     * Assumes view.getActivity() is a WBankCardPayActivity; any other activity would throw
     * ClassCastException on the cast.
     */
    private void showSmsDialog(final PayResponse response) {
        if (response != null) {
            // Dialog body is msg, a colon, then mobile, e.g. msg "Sent" and mobile "1234" give
            // "Sent:1234".
            StringBuilder vipValue = new StringBuilder(response.msg).append(":").append(response.mobile);
            ((WBankCardPayActivity) view.getActivity()).showSmsDialog(view.getActivity().getResources().getString(R.string.f_c_input_sms_code_title),
                    vipValue.toString(), new NewSmsDialog.OnVerifySmsCallback() {
                        @Override
                        public void onCodeInput(String smsCode) {
                            if (response != null) {
                               submitSmsCode(smsCode);
                            }
                        }

                        @Override
                        public void onKeyboardShow() {

                        }

                        @Override
                        public void onKeyboardDismiss() {

                        }

                        @Override
                        public void onDialogDismiss() {
                            // Closing the dialog drops the token, so a later generic failure in
                            // payMode 0 is judged as a first attempt. In payMode 0 the pay screen
                            // also closes.
                            riskToken = "";
                            if (payMode == 0){
                                view.finishPay();
                            }
                        }

                        @Override
                        public void onResendSms() {
                            if (response != null) {
                                requestSmsCode(response);
                            }
                        }
                    });
        }
    }

    private void submitSmsCode(String smsCode) {
        // Uses the current field, so a token replaced by a resend is the one submitted.
        payWithSms(riskToken, smsCode);
    }

    /**
     * Signs the same four values the request sends, keyed by the server's parameter names. The
     * signature must be computed from exactly those values, so a value changed after signing would
     * no longer match.
     */
    private void requestSmsCode(PayResponse response) {
        Map<String, String> params = new HashMap<>();
        String userId = AuthCookieUtils.getUserId();
        params.put("uid", userId);
        String smsTemplate = response.smsTemplate;
        params.put("sms_template", smsTemplate);
        String mobile = response.mobile;
        params.put("mobile", mobile);
        String smsCodeLength = response.smsCodeLength;
        params.put("sms_code_length", smsCodeLength);

        String sign = SignUtils.sign(params, "YOUR_SMS_SIGN_KEY");
        SmsSendRequest.sendSms(userId, smsTemplate,mobile,smsCodeLength,sign).enqueue(new ResponseListener<SmsSendResponse>() {
            @Override
            public void onResponse(SmsSendResponse response) {
                handleSmsResponse(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logException(e);
                // Failure text is empty because no server message exists on a transport error.
                view.showPayResult(false, "");
            }
            private void handleSmsResponse(SmsSendResponse response) {
                if (response != null) {
                    if ("SUC00000".equals(response.code)) {
                        // A resent SMS issues a new key, replacing the token the next code entry
                        // will use.
                        riskToken = response.smsKey;
                    } else {
                        view.showPayResult(false, response.msg);
                    }
                } else {
                    view.showPayResult(false, "");
                }
            }

        });
    }



    /**
     * This presenter provides no action: the listener is null and the action is reported as
     * disabled.
     */
    @Override
    public View.OnClickListener getActionListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        return false;
    }

    /**
     * Should be set before payment responses arrive, since the response and dialog handlers read
     * it when they run.
     */
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }
}

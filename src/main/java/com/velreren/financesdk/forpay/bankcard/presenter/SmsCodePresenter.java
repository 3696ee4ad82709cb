/*
 * Drives the SMS code step of card binding. A six-digit code entered on a custom keyboard is
 * submitted to signAndPay when the keyboard closes holding all six characters. A resend view is
 * disabled during a countdown driven by a main-looper Handler; at zero it becomes tappable and
 * requests a new SMS, whose returned cache key is sent by later requests. handleBindResult judges
 * both the bind answer and one delayed status re-query. Success shows a pay or bind dialog, and
 * the pay path checks fingerprint status before finishing with the pay code. Fields carry the
 * state between these steps: cache key, typed code, timer view, current dialog and retry flag.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.velreren.financesdk.forpay.bankcard.contract.SmsCodeContract;
import com.velreren.financesdk.forpay.bankcard.models.BindCardResponse;
import com.velreren.financesdk.forpay.bankcard.models.SmsCodeResponse;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.statistics.PayStatistics;
import com.velreren.financesdk.forpay.util.ActivityUtil;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.iqiyi.finance.config.SdkConfig;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.PayDeviceInfoUtil;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.ResultDialogs;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardListener;
import com.velreren.financesdk.forpay.util.keyboard.KeyboardManager;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SmsCodePresenter implements View.OnClickListener, SmsCodeContract.SmsCodeView {
    private Activity activity;
    private SmsCodeContract.SmsCodeScreen screen;
    /**
     * Starts as an empty string rather than null, so setCacheKey can call equals on it.
     * requestSmsCode and submitBind send it as cache_key, and each successful SMS response
     * replaces it.
     */
    private String cacheKey = "";
    /**
     * Set by startCountdown. The SMS response handler and updateCountdown both dereference it, so
     * startCountdown must run before either of them.
     */
    private TextView timerView;
    /**
     * Replaced with an empty builder each time the keyboard shows, then filled by key input.
     * submitBind turns it into sms_code.
     */
    private StringBuilder smsCode;
    /**
     * Holds the last dialog shown so that the next dialog can dismiss it first.
     */
    private PayDialog dialog;
    /**
     * Set by the first scheduleRetry call, so any later failing bind result shows an error instead
     * of scheduling another query.
     */
    private boolean retryScheduled;

    public SmsCodePresenter(Activity activity, SmsCodeContract.SmsCodeScreen screen) {
        this.activity = activity;
        this.screen = screen;
        screen.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isVerifyRequired() {
        return false;
    }

    @Override
    public void setupKeyboard(LinearLayout layout, EditText editText) {
        // The 6 passed here matches the exact length onDismiss requires before it submits.
        KeyboardManager.showKeyboard(activity, editText, false, 6,
                new KeyboardListener() {
                    @Override
                    public void onInput(int keyValue, Object extra) {
                        KeyboardManager.handleKeyInput(layout, smsCode, keyValue, extra);
                    }

                    @Override
                    public void onShow() {
                        // Each time the keyboard shows, earlier input is discarded, so reopening
                        // it starts the code afresh rather than appending.
                        smsCode = new StringBuilder();
                        KeyboardManager.updateBoxes(layout, smsCode);
                    }

                    @Override
                    public void onDismiss() {
                        // Closing with fewer than six characters submits nothing and leaves the
                        // step waiting. So does closing before onShow has created the builder.
                        if (smsCode != null && smsCode.length() == 6) {
                            submitBind();
                        }
                    }
                });
    }

    @Override
    public void startCountdown(TextView timerView) {
        this.timerView = timerView;
        // Ticks are delivered to timerHandler. The view stays disabled until updateCountdown
        // receives zero and re-enables it.
        CountdownTimer.start(1000, 1000, 60, timerHandler);
        timerView.setEnabled(false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        final int id = view.getId();
        if (id == R.id.phoneTopBack) {
            screen.onBackClick();
        } else if (id == R.id.p_w_verify_msg_timer_tv) {
            requestSmsCode();
        }
    }

    @Override
    public void setCacheKey(String key) {
        if (!cacheKey.equals(key)) {
            cacheKey = key;
        }
    }

    /**
     * Bound to the main looper, so countdown ticks update the timer view on the UI thread.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the activity starts finishing are dropped, so a closing
            // screen is not updated.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case CountdownTimer.ACTION_UPDATE_TIMER:
                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        // The remaining count travels as msg.obj and is parsed from its string
                        // form; for example, obj 42 becomes updateCountdown(42).
                        updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestSmsCode() {
        // The get_sms statistics event is sent before the network check, so it is counted even
        // when offline.
        PayStatistics.create("t", "20").put("rpage", "input_smscode")
                .put("rseat", "get_sms").send();
        if (!CommonUtils2.isNetworkAvailable((Context) activity)) {
            screen.onVerifyError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        String platform;
        String authcookie = AuthCookieUtils.getAuthCookie();
        map.put("authcookie", authcookie);
        String orderCode = screen.getOrderCode();
        map.put("order_code", orderCode);
        // The local shadows the field, so both the signed map and sendSms use this single value.
        String cacheKey = this.cacheKey;
        map.put("cache_key", cacheKey);
        platform = PayChannelHelper.getChannelCode(activity);
        map.put("platform", platform);

        String sign = SignUtils.sign(map, authcookie);
        BankCardApi.sendSms(authcookie, orderCode, cacheKey, platform, sign)
                .enqueue(new ResponseListener<SmsCodeResponse>() {
                    @Override
                    public void onResponse(SmsCodeResponse response) {
                        handleSmsCodeResponse(response);
                    }

                    public void handleSmsCodeResponse(SmsCodeResponse response) {
                        if (response != null) {
                            if ("A00000".equals(response.code)) {
                                // Only a successful answer restarts the countdown and disables the
                                // view. After an error the view keeps the enabled state it had
                                // when tapped, so the user can try again.
                                CountdownTimer.start(1000, 1000, 60, timerHandler);
                                timerView.setSelected(false);
                                timerView.setEnabled(false);
                                // Stores the server's new key, which the next submitBind and
                                // requestSmsCode will send.
                                setCacheKey(response.cacheKey);
                            } else {
                                screen.onVerifyError(response.message);
                            }
                        } else {
                            screen.onVerifyError("");
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ErrorLogger.printStackTrace(e);
                        screen.onVerifyError("");
                    }
                });
    }

    private void submitBind() {
        // The finish statistics event is sent before the network check.
        PayStatistics.create("t", "20").put("rpage", "input_smscode")
                .put("rseat", "finish").send();
        if (!CommonUtils2.isNetworkAvailable((Context) activity)) {
            screen.onVerifyError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        String authcookie;
        String orderCode;
        String cacheKey;
        String platform;
        String transSeq;
        String uid;
        String smsKey;
        String smsCode;

        String dfp;
        String appid;
        String qiyiId;
        String deviceId;
        String qiyiVersion;
        String qiyiChannel;
        String pluginVersion;
        String osVersion;
        String androidId;
        String androidImei;


        // Each value from here on is both added to the signed map and passed to signAndPay. The
        // map key and the argument must carry the same value.
        authcookie = AuthCookieUtils.getAuthCookie();
        map.put("authcookie", authcookie);
        orderCode = screen.getOrderCode();
        map.put("order_code", orderCode);
        cacheKey = this.cacheKey;
        map.put("cache_key", cacheKey);
        platform = PayChannelHelper.getChannelCode(activity);
        map.put("platform", platform);
        transSeq = screen.getTransSeq();
        map.put("trans_seq", transSeq);
        uid = screen.getUid();
        map.put("uid", uid);
        smsKey = screen.getSmsKey();
        map.put("sms_key", smsKey);
        // Read from the builder the keyboard filled; onDismiss only reaches submitBind when it
        // holds six characters.
        smsCode = this.smsCode.toString();
        map.put("sms_code", smsCode);

        dfp =  SdkConfig.getDfp();
        map.put("dfp", dfp);
        appid =  PayBaseInfoUtil.getAppKey();
        map.put("appid", appid);
        qiyiId =  PayBaseInfoUtil.getDeviceToken();
        map.put("qiyi_id", qiyiId);
        deviceId =  PayBaseInfoUtil.getDeviceToken();
        map.put("device_id", deviceId);
        qiyiVersion =  SdkConfig.getClientVersion();
        map.put("client_version", qiyiVersion);
        qiyiChannel =  PayBaseInfoUtil.getChannelId();
        map.put("client_code", qiyiChannel);
        // The fixed text unknown is sent and signed as plugin_version.
        pluginVersion = "unknown";
        map.put("plugin_version", pluginVersion);
        osVersion = PayDeviceInfoUtil.getOsVersion(activity);
        map.put("client_os_version", osVersion);
        androidId = PayDeviceInfoUtil.getAndroidId(activity);
        map.put("android_id", androidId);
        androidImei = PayDeviceInfoUtil.getImei(activity);
        map.put("android_imei", androidImei);


        // The signature is computed here, after every map entry above has been added.
        HttpRequest2<BindCardResponse> request = BankCardApi.signAndPay(authcookie, orderCode, cacheKey, platform, transSeq, uid, smsKey, smsCode, dfp, appid, qiyiId, deviceId, qiyiVersion, qiyiChannel, pluginVersion, osVersion, androidId, androidImei, SignUtils.sign(map, authcookie));
        screen.showLoading();
        request.enqueue(new ResponseListener<BindCardResponse>() {
            @Override
            public void onResponse(BindCardResponse response) {
                handleBindResponse(response);
            }

            public void handleBindResponse(BindCardResponse response) {
                handleBindResult(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.printStackTrace(e);
                // A transport failure of the bind request shows an error directly; it never
                // reaches scheduleRetry or the status re-query.
                screen.onVerifyError("");
            }
        });
    }

    /**
     * Shared by the bind request and the delayed status query. A00000 only means the server
     * answered; handleVerifySuccess decides success from response.orderStatus. CAR00006 shows the
     * bind-success result dialog with the server message. Any other code goes to scheduleRetry,
     * and because the re-query lands here too, a second failing code shows the error.
     */
    protected void handleBindResult(BindCardResponse response) {
        if (response != null) {
            switch (response.code) {
                case "A00000":
                    screen.hideLoading();
                    handleVerifySuccess(response);
                    break;
                case "CAR00006":
                    screen.hideLoading();
                    ResultDialogs.show(activity, activity.getString(R.string.p_bind_card_success),
                            response.msg, "", "", R.color.p_color_e32024);
                    break;
                default:
                    scheduleRetry(response.msg);
                    break;
            }
        } else {
            // A null body shows an empty error and does not schedule a status query.
            screen.onVerifyError("");
        }
    }

    // The first failure queries the bind status again after 3 seconds; later failures show the error.
    private void scheduleRetry(final String error) {
        if (!retryScheduled) {
            retryScheduled = true;
            // new Handler() binds to the calling thread's looper, so scheduleRetry must be called
            // on a thread that has one; the response callbacks here run it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryBindStatus();
                }
            }, 3000L);
        } else {
            screen.onVerifyError(error);
        }
    }

    private void queryBindStatus() {
        // Builds its own parameter set, with user_id rather than uid, and reads uid and order code
        // from the screen again at query time.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", screen.getUid());
        map.put("client_version", SdkConfig.getClientVersion());
        map.put("order_code", screen.getOrderCode());
        map.put("platform", PayChannelHelper.getChannelCode(activity));
        String authCookie = AuthCookieUtils.getAuthCookie();
        map.put("authcookie", authCookie);
        // The sign entry is added only after SignUtils.sign has read the map, so the signature is
        // computed without it; queryOrder then receives the map with sign included.
        map.put("sign", SignUtils.sign(map, authCookie));

        BankCardApi.queryOrder(map)
                .enqueue(new ResponseListener<BindCardResponse>() {
                    @Override
                    public void onResponse(BindCardResponse response) {
                        handleBindResponse(response);
                    }

                    public void handleBindResponse(BindCardResponse response) {
                        handleBindResult(response);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ErrorLogger.printStackTrace(e);
                        // A transport failure of the re-query shows an empty error.
                        screen.onVerifyError("");
                    }
                });
    }

    /**
     * A non-zero count only changes the label; for example, 15 shows 15 followed by the re-get
     * text. Zero cancels the timer, selects and enables the view, and shows the retry text, so the
     * next tap calls requestSmsCode.
     */
    private void updateCountdown(int timeLeft) {
        if (timeLeft != 0) {
            String content = timeLeft + activity.getString(R.string.p_w_re_get);
            timerView.setText(content);
        } else {
            CountdownTimer.cancel();
            timerView.setSelected(true);
            timerView.setEnabled(true);
            String content = activity.getString(R.string.p_w_re_try);
            timerView.setText(content);
        }
    }

    private void handleVerifySuccess(BindCardResponse response) {
        // The countdown is cancelled on every A00000 answer, whatever the order status turns out
        // to be.
        CountdownTimer.cancel();
        // Only orderStatus 1 leads to a success dialog. Any other status, including null, hands
        // the response to the screen through onCardVerified.
        if ("1".equals(response.orderStatus)) {
            PayStatistics.create("rpage", "input_smscode").put("block", "success").send();
            String fromPage = screen.getFromPage();
            // An empty fromPage, or the bank-card-pay source, shows the pay dialog that leads to
            // verifyCardAndFinish. Every other source shows the bind dialog, which only closes the
            // activity.
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                showPaySuccessDialog(response);
            } else {
                showBindSuccessDialog();
            }
        } else {
            screen.onCardVerified(response);
        }
    }

    private void showBindSuccessDialog() {
        // Any dialog still open is dismissed before the field is overwritten.
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setMessage(activity.getString(R.string.p_w_bind_success))
                .setPositiveButton(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Confirming closes the activity without calling the navigator callback or
                        // sending the finish broadcasts that finishWithResult sends.
                        ActivityUtil.finishActivity(activity);
                    }
                })
                .show();
        // The bind_success event is sent as the dialog appears, not when it is confirmed.
        PayStatistics.send("21", null, "bind_success", null);
    }

    private void showPaySuccessDialog(final BindCardResponse response) {
        dismissDialog();
        dialog = PayDialog.create(activity, null);
        dialog.setMessage(activity.getString(R.string.p_pay_success))
                .setPositiveButton(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The bind response's rawData is what the result callback eventually
                        // receives as the pay code.
                        verifyCardAndFinish(response.rawData);
                    }
                })
                .show();
        // The pay_success event is likewise sent when the dialog appears.
        PayStatistics.send("21", null, "pay_success", null);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void finishWithResult(String payCode) {
        // The static callback may be null; the broadcasts and the finish still happen in that
        // case.
        if (BankCardNavigator.callback != null) {
            BankCardNavigator.callback.onResult(1, payCode);
        }
        // Both finish actions are broadcast before this activity is finished.
        Intent intent = new Intent("receiver_action_finish_list");
        activity.sendBroadcast(intent);
        intent = new Intent("receiver_action_finish_pay");
        activity.sendBroadcast(intent);
        ActivityUtil.finishActivity(activity);
    }

    /**
     * Finishes with the pay code when fingerprint is unsupported, when the status request fails,
     * or when the code is unrecognised. SUC00000 with a status that parseBoolean does not read as
     * true, or ERR00025, opens wallet verification with the argument 3 instead. A null response
     * finishes with the pay code too.
     */
    public void verifyCardAndFinish(final String payCode) {
        FingerprintPayUtils.checkFingerprintSupport(new SupportResultCallback() {
            @Override
            public void onSupportResult(boolean support, int resultCode) {
                if (support) {
                    // The result code from the support check is sent to the status request as a
                    // string.
                    FingerprintApi.fingerprintStatus(String.valueOf(resultCode))
                            .enqueue(new ResponseListener<ApiResult>() {
                                @Override
                                public void onResponse(ApiResult response) {
                                    handleApiResult(response);
                                }

                                public void handleApiResult(ApiResult response) {
                                    // Loading is hidden before any branch, so navigation and
                                    // finishing both begin with it cleared.
                                    screen.hideLoading();
                                    if (response != null) {
                                        if ("SUC00000".equals(response.code)) {
                                            // parseBoolean returns true only for the text true in
                                            // any letter case; for example, data false, 0 or null
                                            // all open recommendation.
                                            if (!Boolean.parseBoolean(response.data)) {
                                                screen.navigateToFingerprintRecommend(payCode, 3);
                                            } else {
                                                finishWithResult(payCode);
                                            }
                                        } else if ("ERR00025".equals(response.code)) {
                                            screen.navigateToFingerprintRecommend(payCode, 3);
                                        } else {
                                            finishWithResult(payCode);
                                        }
                                    } else {
                                        finishWithResult(payCode);
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception e) {
                                    screen.hideLoading();
                                    finishWithResult(payCode);
                                }
                            });
                } else {
                    screen.hideLoading();
                    finishWithResult(payCode);
                }
            }
        });
    }
}

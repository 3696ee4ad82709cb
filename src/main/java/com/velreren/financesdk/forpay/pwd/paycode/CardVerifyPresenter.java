/*
 * Drives a bank-card verification screen: it loads the user's card info, sends an SMS code for the
 * entered card details, and submits that code for verification, reporting each outcome through the
 * CardVerifyContract view. Each network step checks connectivity first, then builds its parameters
 * and enqueues an HttpRequest2. The first two steps encode and encrypt a parameter map; the verify
 * step passes its values to PwdApi directly. The token returned by the SMS request is kept in
 * smsToken and sent with the verify request. A main-looper Handler receives countdown ticks and
 * rewrites the get-code button until the count reaches zero.
 */
package com.velreren.financesdk.forpay.pwd.paycode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.pwd.contract.CardVerifyContract;
import com.velreren.financesdk.forpay.pwd.model.CardInfoQueryResult;
import com.velreren.financesdk.forpay.pwd.model.CardInfoResult;
import com.velreren.financesdk.forpay.pwd.model.CardSmsResult;
import com.velreren.financesdk.forpay.pwd.request.PwdApi;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.CountdownTimer;
import com.velreren.financesdk.forpay.util.ParamEncoder;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CardVerifyPresenter implements View.OnClickListener, CardVerifyContract.Presenter {

    private Activity activity;

    private CardVerifyContract.View view;

    /**
     * Token from the last successful SMS request; null until one succeeds, and sent as it stands
     * by submitCardInfo.
     */
    private String smsToken;

    /**
     * Looked up from the view on the first successful SMS request and reused after that;
     * updateCountdown writes to it on every tick.
     */
    private TextView getCodeButton;

    /**
     * Bound to the main looper, so countdown messages are handled on the UI thread whatever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are dropped once the activity is finishing or gone, so a countdown that
            // outlives the screen does not touch its views.
            if (activity == null || activity.isFinishing() || msg == null) {
                return;
            }
            switch (msg.what) {
                case CountdownTimer.ACTION_UPDATE_TIMER:
                    // The remaining seconds arrive in msg.obj, and its string form is parsed as an
                    // int; for example 42 becomes "42" and then 42.
                    if (TextUtils.isEmpty(String.valueOf(msg.obj)) == false) {
                        // Update the countdown text
                        updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
                    }
                    break;
            }
        }
    };

    public CardVerifyPresenter(Activity activity, CardVerifyContract.View view) {
        this.activity = activity;
        this.view = view;
        // Registers itself with the view during construction, so the view can call back into this
        // presenter as soon as both exist.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        // The presenter is its own click listener; onClick dispatches by view id.
        return this;
    }

    @Override
    public boolean shouldShowKeyboard() {
        return true;
    }

    @Override
    public void loadCardInfo() {
        // With no network the view shows an error and no request is sent.
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            view.showError(activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("authcookie", AuthCookieUtils.getAuthCookie());
        map.put("user_id", AuthCookieUtils.getUserId());
        map.put("device_id", PayBaseInfoUtil.getDeviceToken());
        // A fixed version literal; the password presenters in this package read the version from
        // PayBaseInfoUtil instead.
        map.put("version", "1.0.0");

        // The map is encoded by ParamEncoder and then encrypted into one string, which is the only
        // argument the request builder takes.
        String errorInfo = CryptoToolbox.encryptData(ParamEncoder.encode(map));
        HttpRequest2<CardInfoQueryResult> request = PwdApi.buildGetCardRequest(errorInfo);
        request.enqueue(new ResponseListener<CardInfoQueryResult>() {
            @Override
            public void onResponse(CardInfoQueryResult result) {
                // Three outcomes: a matching code hands the whole result to the view, another code
                // shows the server's message, and a null result shows the generic load error.
                if (result != null) {
                    if ("".equals(result.code)) {
                        view.onCardInfoLoaded(result);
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
                // Transport failures are logged and then shown with the same generic message as a
                // null result.
                ErrorLogger.logError(e);
                view.showError(activity.getString(ResourceIds.StringRes.p_getdata_error));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Clicks on ids not listed here are ignored.
        if (id == ResourceIds.IdRes.phoneRightTxt) {
            view.onCancel();
        } else if (id == ResourceIds.IdRes.p_w_bank_card_layout) {
            view.onBankCardClick();
        } else if (id == ResourceIds.IdRes.p_w_get_msg_code_tv) {
            requestSmsCode();
        } else if (id == ResourceIds.IdRes.p_w_next_btn) {
            submitCardInfo();
        }
    }

    private void requestSmsCode() {
        // Unlike loadCardInfo, this path and submitCardInfo report failures as toasts rather than
        // through view.showError.
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        Map<String, String> map = new HashMap<>();
        String key = "authcookie";
        map.put(key, AuthCookieUtils.getAuthCookie());

        key = "user_id";
        map.put(key, AuthCookieUtils.getUserId());

        key = "user_card_id";
        // All card fields are read from the view at click time, so whatever is entered when the
        // button is pressed is what gets sent.
        map.put(key, view.getUserCardId());

        key = "card_num";
        map.put(key, view.getCardNum());

        key = "card_id";
        map.put(key, view.getCardId());

        key = "real_name";
        map.put(key, view.getRealName());

        key = "user_mobile";
        map.put(key, view.getUserMobile());

        key = "card_validity";
        map.put(key, view.getCardValidity());

        key = "";
        map.put(key, view.getExtraValue());

        key = "device_id";
        map.put(key, PayBaseInfoUtil.getDeviceToken());

        key = "version";
        map.put(key, "1.0.0");

        String errorInfo = CryptoToolbox.encryptData(ParamEncoder.encode(map));
        HttpRequest2<CardInfoResult> request = PwdApi.buildSendCardSmsRequest(errorInfo);
        request.enqueue(new ResponseListener<CardInfoResult>() {
            @Override
            public void onResponse(CardInfoResult result) {
                if (result != null) {
                    if ("".equals(result.code)) {
                        // Saved for submitCardInfo; a later successful request overwrites it.
                        smsToken = result.token;
                        // Get message successfully, update countdown button text and disable click
                        if (getCodeButton == null) {
                            getCodeButton = view.findCodeButton();
                        }
                        // Counting is left to CountdownTimer, whose updates reach the handler
                        // above; the button is disabled so another SMS cannot be requested until
                        // the count ends.
                        CountdownTimer.start(1000, 1000, 60, handler);
                        getCodeButton.setEnabled(false);
                    } else {
                        ToastUtils2.showToast(activity, result.message);
                    }
                } else {
                    ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_getdata_error));
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
                ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_getdata_error));
            }
        });
    }

    private void submitCardInfo() {
        if (CommonUtils2.isNetworkAvailable(activity) == false) {
            ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_network_error));
            return;
        }

        // This request takes its fields as separate arguments instead of an encrypted map;
        // smsToken is whatever the last successful SMS request stored, or null if none has.
        HttpRequest2<CardSmsResult> request = PwdApi.buildVerifyCardCodeRequest(AuthCookieUtils.getUserId(),
                view.getUserCardId(),
                smsToken,
                view.getSmsCode(),
                view.getUserMobile(),
                PayBaseInfoUtil.getDeviceToken(),
                "");
        // Loading is shown once the request is built and hidden in each branch of both callbacks.
        view.showLoading();
        request.enqueue(new ResponseListener<CardSmsResult>() {
            @Override
            public void onResponse(CardSmsResult result) {
                if (result != null) {
                    if ("".equals(result.code)) {
                        view.onCardSmsSuccess(result);
                    } else {
                        ToastUtils2.showToast(activity, result.message);
                    }
                } else {
                    ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_getdata_error));
                }
                // Hidden after the result is handled, on success and on failure alike.
                view.hideLoading();
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.logError(e);
                ToastUtils2.showToast(activity, activity.getString(ResourceIds.StringRes.p_getdata_error));
                view.hideLoading();
            }
        });
    }

    /**
     * Runs once per tick; a nonzero count shows the seconds followed by the re-get text, so 42
     * shows "42" followed by that string.
     */
    private void updateCountdown(int countdownTime) {
        String text;
        if (countdownTime != 0) {
            // Countdown
            text = countdownTime + activity.getString(ResourceIds.StringRes.p_w_re_get);
            getCodeButton.setText(text);
        } else {
            // Countdown has been finished
            CountdownTimer.stop();
            getCodeButton.setEnabled(true);
            text = activity.getString(ResourceIds.StringRes.p_w_re_try);
            getCodeButton.setText(text);
        }
    }
}

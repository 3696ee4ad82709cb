/*
 * Drives the bank card details screen. It registers itself with the screen as presenter and click
 * listener, and opens the user or bank protocol page in a web view. On the next button it reads
 * each field from the screen, signs a parameter map with the auth cookie, and sends the same
 * values through BankCardApi.checkIdentity. The asynchronous answer goes back to the screen: code
 * A00000 hands the parsed response to onInfoVerified, and any other code, a null body or a
 * transport failure shows an error.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardInfoContract;
import com.velreren.financesdk.forpay.bankcard.models.BankCardInfoResponse;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.config.PayChannelHelper;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.financesdk.forpay.webview.PayWebViewHelper;
import com.velreren.financesdk.forpay.webview.WebViewConfig;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state beyond the activity and screen from the constructor. The activity also serves as
 * the Context for the network check, web view launches, channel lookup and string resources.
 */
public class BankCardInfoPresenter implements View.OnClickListener, BankCardInfoContract.BankCardInfoView {

    private Activity activity;
    private BankCardInfoContract.BankCardInfoScreen screen;

    public BankCardInfoPresenter(Activity activity, BankCardInfoContract.BankCardInfoScreen screen) {
        this.activity = activity;
        this.screen = screen;
        // Registering in the constructor lets the screen ask for getClickListener and
        // isVerifyRequired as soon as construction returns.
        screen.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isVerifyRequired() {
        // Always answers false, so this presenter never asks the screen for extra verification.
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before dispatch by view id; ids not matched
        // below do nothing.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.phoneTopBack) {
            screen.onBack();
        } else if (id == R.id.p_w_verify_user_info_protocol_tv) {
            // Title and URL are read from the screen at click time, so the page opened is whatever
            // the screen supplies at that moment.
            WebViewConfig config = new WebViewConfig.WebViewConfigBuilder()
                    .setTitle(screen.getUserProtocolTitle())
                    .setUrl(screen.getUserProtocolUrl())
                    .build();
            PayWebViewHelper.launch(activity, config);
        } else if (id == R.id.p_w_bank_protocol_tv) {
            WebViewConfig config = new WebViewConfig.WebViewConfigBuilder()
                    .setTitle(screen.getBankProtocolTitle())
                    .setUrl(screen.getBankProtocolUrl())
                    .build();
            PayWebViewHelper.launch(activity, config);
        } else if (id == R.id.p_w_verify_user_info_next) {
            submitUserInfo();
        }
    }

    private void submitUserInfo() {
        // Connectivity is checked first, so nothing is built, signed or sent while offline; the
        // screen gets the network error string and loading is never shown.
        if (!CommonUtils2.isNetworkAvailable((Context) activity)) {
            screen.showError(activity.getString(R.string.p_network_error));
            return;
        }
        // This map exists only as signature input. Its keys are the server parameter names, and
        // each value put here must be the same value passed to checkIdentity below.
        Map<String, String> map = new HashMap<>();
        String authcookie = AuthCookieUtils.getAuthCookie();
        map.put("authcookie", authcookie);

        String orderCode = screen.getOrderCode();
        map.put("order_code", orderCode);

        String uid = screen.getUid();
        map.put("uid", uid);

        String userName = screen.getUserName();
        map.put("user_name", userName);

        String cardNum = screen.getCardNum();
        map.put("card_num", cardNum);

        String cardType = screen.getCardType();
        map.put("card_type", cardType);

        String cardMobile = screen.getCardMobile();
        map.put("card_mobile", cardMobile);

        String certNum = screen.getCertNum();
        map.put("cert_num", certNum);

        String cardValidity = screen.getCardValidity();
        map.put("card_validity", cardValidity);

        String cardCvv2 = screen.getCardCvv2();
        map.put("card_cvv2", cardCvv2);

        String platform = PayChannelHelper.getChannelCode(activity);
        map.put("platform", platform);

        // Arguments follow the API's parameter order, not the order of the puts above; a HashMap
        // keeps no insertion order in any case.
        HttpRequest2<BankCardInfoResponse> request = BankCardApi.checkIdentity(authcookie,
                orderCode, uid, cardNum, cardType, cardValidity, cardCvv2,
                cardMobile, certNum, platform, userName, SignUtils.sign(map, authcookie));
        // Loading appears only once the request has been built, just before it is enqueued.
        screen.showLoading();
        request.enqueue(new ResponseListener<BankCardInfoResponse>() {
            @Override
            public void onResponse(BankCardInfoResponse response) {
                handleCheckResponse(response);
            }

            public void handleCheckResponse(BankCardInfoResponse response) {
                if (response != null) {
                    // Comparing from the literal side means a null code does not throw; it falls
                    // to the else branch with response.msg.
                    if ("A00000".equals(response.code)) {
                        screen.onInfoVerified(response);
                    } else {
                        screen.showError(response.msg);
                    }
                } else {
                    // A null body is reported with an empty message, and the screen chooses what
                    // to show for it.
                    screen.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ErrorLogger.printStackTrace(e);
                screen.showError("");
            }
        });
    }
}

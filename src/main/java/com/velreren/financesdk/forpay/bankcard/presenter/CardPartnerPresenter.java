/*
 * Drives a partner card-list screen: it registers with its view, acts as the view's click listener
 * and loads partner info from the network. loadPartnerInfo checks connectivity, builds a signed
 * parameter map from the user id, the view's partner value, the client version and the auth
 * cookie, shows loading and enqueues the query. The callback sends the reply to showPartnerInfo or
 * showError. The view must be able to return its partner value when loading starts.
 */
package com.velreren.financesdk.forpay.bankcard.presenter;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardListContract.BankCardListPresenter;
import com.velreren.financesdk.forpay.bankcard.contract.BankCardListContract.BankCardListView;
import com.velreren.financesdk.forpay.bankcard.models.PartnerInfoResponse;
import com.velreren.financesdk.forpay.bankcard.api.BankCardApi;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CardPartnerPresenter implements View.OnClickListener, BankCardListPresenter {

    private Activity activity;
    private BankCardListView view;

    public CardPartnerPresenter(Activity activity, BankCardListView view) {
        this.activity = activity;
        this.view = view;
        // Registering in the constructor lets the view call back into this presenter as soon as it
        // is built.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isSmsFlow() {
        // Always reports an SMS-based flow, unlike the other two presenters here, which return
        // false.
        return true;
    }

    @Override
    public void loadPartnerInfo() {
        if (!CommonUtils2.isNetworkAvailable(activity)) {
            view.showError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> extra = new HashMap<>();
        String userId = AuthCookieUtils.getUserId();
        extra.put("user_id", userId);
        String partner = view.getPartner();
        extra.put("partner", partner);
        String clientVersion = PayBaseInfoUtil.getVersion();
        extra.put("client_version", clientVersion);
        String authCookie = AuthCookieUtils.getAuthCookie();
        extra.put("authcookie", authCookie);

        // The signature covers user_id, partner, client_version and authcookie and is keyed with
        // the auth cookie; "sign" is added only afterwards, so it is not part of its own input.
        String sign = SignUtils.sign(extra, authCookie);
        extra.put("sign", sign);

        HttpRequest2<PartnerInfoResponse> httpRequest = BankCardApi.queryCardList(extra);
        view.showLoading();
        httpRequest.enqueue(new ResponseListener<PartnerInfoResponse>() {
            @Override
            public void onResponse(PartnerInfoResponse result) {
                if (result != null) {
                    // Only the exact code "A00000" counts as success; any other code shows the
                    // server's msg, and a null result or a network error shows an empty error
                    // text.
                    if ("A00000".equals(result.code)) {
                        view.showPartnerInfo(result);
                    } else {
                        view.showError(result.msg);
                    }
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onErrorResponse(Exception result) {
                ErrorLogger.logError(result);
                view.showError("");
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        // Only the back button is handled here; clicks on any other view do nothing beyond the
        // tracking call above.
        if (i == R.id.phoneTopBack) {
            view.finishPage();
        }
    }
}

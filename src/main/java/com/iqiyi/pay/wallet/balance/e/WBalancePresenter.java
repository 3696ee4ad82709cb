/*
 * loadBalance posts the auth cookie to balance/info. On code A00000 it keeps the parsed
 * BalanceInfo and hands it to the view; other answers and network errors go to showDataError. The
 * listeners from getActionListener read that kept info when tapped, so they do nothing until a
 * load has succeeded. A later failed load leaves the last good info in place.
 */
package com.iqiyi.pay.wallet.balance.e;

import android.app.Activity;
import android.view.View;

import com.iqiyi.pay.wallet.balance.helper.BalanceSwitchHelper;
import com.iqiyi.pay.wallet.balance.models.BalanceInfo;
import com.iqiyi.pay.wallet.balance.states.WBalanceState;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * Loads the user's wallet balance for the balance page, and opens recharge or withdraw with the
 * password flag the server gave.
 */
public class WBalancePresenter {
    private final Activity activity;
    private final WBalanceState view;
    /**
     * Set only on a successful load and never cleared here.
     */
    private BalanceInfo info;

    public WBalancePresenter(Activity activity, WBalanceState view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    public void loadBalance() {
        HttpRequest2.Builder<BalanceInfo> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/balance/info")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .setParser(new BalanceParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(BalanceInfo.class);
        builder.build().enqueue(new ResponseListener<BalanceInfo>() {
            @Override
            public void onResponse(BalanceInfo result) {
                if (result != null && "A00000".equals(result.code)) {
                    info = result;
                    view.showBalance(result);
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

    /** 1000 recharge, 1001 withdraw: the balance controller's actions. */
    public View.OnClickListener getActionListener(final int actionId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // The extra is built by string concatenation: a flag of "1" yields
                    // {"is_wallet_pwd_set":"1"}, and a null flag yields the text null inside the
                    // quotes; actionId is passed through unchanged.
                    BalanceSwitchHelper.start(activity, actionId, "{\"is_wallet_pwd_set\":\"" + info.isWalletPwdSet + "\"}");
                }
            }
        };
    }

    /** {code, msg, data: {balance (fen), is_wallet_pwd_set}} */
    static class BalanceParser extends JsonParser<BalanceInfo> {
        @Override
        public BalanceInfo fromJson(JSONObject json) {
            BalanceInfo result = new BalanceInfo();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            // With no data object, balanceFen stays 0 and isWalletPwdSet stays null.
            JSONObject data = optJSONObject(json, "data");
            if (data != null) {
                // optLong gives 0 when balance is missing or not a number, so a bad value reads as
                // a zero balance.
                result.balanceFen = data.optLong("balance");
                result.isWalletPwdSet = optString(data, "is_wallet_pwd_set");
            }
            return result;
        }
    }
}

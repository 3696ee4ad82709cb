/*
 * Fetches what a withdrawal may use (balance, amount limits, debit cards, pay-password state) and
 * routes the form's clicks to the page. The constructor registers this presenter with the view, so
 * building it is enough to wire the page. loadWithdrawInfo posts the auth cookie,
 * WithdrawInfoParser turns the JSON into a WithdrawInfo, and the listener shows either the data or
 * an error. One OnClickListener, returned by getClickListener, serves every button and branches on
 * the clicked view's id.
 */
package com.iqiyi.pay.wallet.balance.e;

import android.app.Activity;
import android.view.View;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.b.WithdrawContract;
import com.iqiyi.pay.wallet.balance.c.WithdrawInfo;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONObject;

/**
 * Loads what a withdrawal may use (balance, limits, debit cards) and hands the form's buttons to the page.
 */
public class WithdrawPresenterImpl implements WithdrawContract.WithdrawPresenter, View.OnClickListener {
    /**
     * Closed by the top-left back button.
     */
    private final Activity activity;
    private final WithdrawContract.WithdrawView view;

    /**
     * Calls view.setPresenter(this) so the view holds this presenter as soon as it exists.
     */
    public WithdrawPresenterImpl(Activity activity, WithdrawContract.WithdrawView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Returns this object, so all the form's buttons share the one onClick below.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a click from any other view does nothing.
        int id = v.getId();
        if (id == ResourceIds.IdRes.phoneTopBack) {
            activity.finish();
        } else if (id == R.id.withdraw_to_card_layout) {
            view.onAddCardClick();
        } else if (id == R.id.iv_clear_phone) {
            view.clearAmount();
        } else if (id == R.id.withdraw_all_charges) {
            view.fillAllAmount();
        } else if (id == R.id.withdraw_btn) {
            view.onWithdrawSubmit();
        }
    }

    /**
     * Sends the withdraw-info request asynchronously; the result reaches the view through the
     * callbacks, not through a return value.
     */
    @Override
    public void loadWithdrawInfo() {
        HttpRequest2.Builder<WithdrawInfo> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/balance/withdrawInfo")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .setParser(new WithdrawInfoParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(WithdrawInfo.class);
        builder.build().enqueue(new ResponseListener<WithdrawInfo>() {
            @Override
            public void onResponse(WithdrawInfo result) {
                // Only the code "A00000" counts as success; a null result or any other code goes
                // to showError.
                if (result != null && "A00000".equals(result.code)) {
                    view.showWithdrawInfo(result);
                } else {
                    // Passes the server's msg when there is a parsed result, and an empty message
                    // when there is none.
                    view.showError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A transport failure also shows an empty message, the same as a null result.
                view.showError("");
            }
        });
    }

    /** {code, msg, data: {balance, min_amount, max_amount, cards, is_wallet_pwd_set, tips, withdraw_all}} */
    static class WithdrawInfoParser extends JsonParser<WithdrawInfo> {
        /**
         * Without a "data" object only code and msg are set, so the amounts stay 0, pwdSet stays
         * false and the cards are left as WithdrawInfo created them.
         */
        @Override
        public WithdrawInfo fromJson(JSONObject json) {
            WithdrawInfo result = new WithdrawInfo();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            JSONObject data = optJSONObject(json, "data");
            if (data != null) {
                // Amounts are read as whole fen, so 1050 means 10.50 yuan; a missing key reads as
                // 0.
                result.balanceFen = data.optInt("balance");
                result.minFen = data.optInt("min_amount");
                result.maxFen = data.optInt("max_amount");
                // Parses the "cards" array with the same reader the recharge presenter uses,
                // adding each card to result.cards.
                RechargePresenterImpl.readCards(optJSONArray(data, "cards"), result.cards);
                // The password counts as set only for the exact string "1"; any other value, or
                // none, gives false.
                result.pwdSet = "1".equals(optString(data, "is_wallet_pwd_set"));
                result.tips = optString(data, "tips");
                // Stored as the raw string, with no conversion.
                result.withdrawAllFlag = optString(data, "withdraw_all");
            }
            return result;
        }
    }
}

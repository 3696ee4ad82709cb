/*
 * Acts as both the recharge presenter and its view's click listener. loadRechargeInfo posts the
 * auth cookie to rechargeInfo, and submit posts the typed amount to rechargeOrder. Nested
 * JsonParser subclasses parse both answers, and only code A00000 reaches the view's success path
 * (showRechargeInfo or startRechargePay). Any other answer, or a network error, goes to showError
 * with the server's message or an empty one.
 */
package com.iqiyi.pay.wallet.balance.e;

import android.app.Activity;
import android.view.View;

import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.balance.b.RechargeContract;
import com.iqiyi.pay.wallet.balance.c.RechargeInfo;
import com.iqiyi.pay.wallet.balance.c.RechargeOrder;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads what a recharge may use (cards, limit) and opens the recharge order of the typed amount.
 */
public class RechargePresenterImpl implements RechargeContract.RechargePresenter, View.OnClickListener {
    private final Activity activity;
    private final RechargeContract.RechargeView view;

    public RechargePresenterImpl(Activity activity, RechargeContract.RechargeView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; the back button closes the activity, and the others map
        // to card binding, clearing the amount and submitting.
        int id = v.getId();
        if (id == ResourceIds.IdRes.phoneTopBack) {
            activity.finish();
        } else if (id == R.id.p_w_bank_card_rel) {
            view.goToBindCard();
        } else if (id == R.id.p_w_close_img) {
            view.clearAmount();
        } else if (id == R.id.p_w_submit) {
            createOrder(view.getAmountInput());
        }
    }

    @Override
    public void loadRechargeInfo() {
        // The request is queued and this method returns at once; the view is updated only from the
        // listener.
        HttpRequest2.Builder<RechargeInfo> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/balance/rechargeInfo")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .setParser(new RechargeInfoParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(RechargeInfo.class);
        builder.build().enqueue(new ResponseListener<RechargeInfo>() {
            @Override
            public void onResponse(RechargeInfo result) {
                if (result != null && "A00000".equals(result.code)) {
                    view.showRechargeInfo(result);
                } else {
                    view.showError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.showError("");
            }
        });
    }

    /**
     * amountFen is the raw text from getAmountInput, sent as fee with no parsing or checks here;
     * the view gets showEmptyState before the request and showLoadingView once an answer or error
     * arrives.
     */
    private void createOrder(String amountFen) {
        view.showEmptyState();
        HttpRequest2.Builder<RechargeOrder> builder = new HttpRequest2.Builder<>();
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/balance/rechargeOrder")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("fee", amountFen)
                .setParser(new RechargeOrderParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(RechargeOrder.class);
        builder.build().enqueue(new ResponseListener<RechargeOrder>() {
            @Override
            public void onResponse(RechargeOrder result) {
                // Called first on success and failure alike, before the outcome is handled.
                view.showLoadingView();
                if (result != null && "A00000".equals(result.code)) {
                    view.startRechargePay(result);
                } else {
                    view.showError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.showLoadingView();
                view.showError("");
            }
        });
    }

    /** The bound cards of a balance answer: [{card_id, bank_code, bank_name, card_type, card_num_last, bank_icon}]. */
    static void readCards(JSONArray cards, List<AddCardItem> into) {
        // A null array adds nothing; items are appended to the given list, which is not cleared
        // first, and a missing field becomes "" through org.json's optString.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            AddCardItem item = new AddCardItem();
            item.cardId = card.optString("card_id");
            item.bankCode = card.optString("bank_code");
            item.bankName = card.optString("bank_name");
            item.cardType = card.optString("card_type");
            item.cardNumLast = card.optString("card_num_last");
            item.bankIcon = card.optString("bank_icon");
            into.add(item);
        }
    }

    /** {code, msg, data: {cards, max_amount, used_amount}} */
    static class RechargeInfoParser extends JsonParser<RechargeInfo> {
        @Override
        public RechargeInfo fromJson(JSONObject json) {
            RechargeInfo result = new RechargeInfo();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            // Without data, cards stays empty and both amounts stay 0; inside data, optInt also
            // gives 0 for a missing or non-numeric key.
            JSONObject data = optJSONObject(json, "data");
            if (data != null) {
                readCards(optJSONArray(data, "cards"), result.cards);
                // Example: data {"max_amount":50000,"used_amount":12000} gives maxAmountFen 50000
                // and usedAmountFen 12000, kept in fen exactly as sent.
                result.maxAmountFen = data.optInt("max_amount");
                result.usedAmountFen = data.optInt("used_amount");
            }
            return result;
        }
    }

    /** {code, msg, data: {order_code}} */
    static class RechargeOrderParser extends JsonParser<RechargeOrder> {
        @Override
        public RechargeOrder fromJson(JSONObject json) {
            RechargeOrder result = new RechargeOrder();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            JSONObject data = optJSONObject(json, "data");
            if (data != null) {
                // Only data.order_code is read, into orderNo; a missing data object leaves orderNo
                // null.
                result.orderNo = optString(data, "order_code");
            }
            return result;
        }
    }
}

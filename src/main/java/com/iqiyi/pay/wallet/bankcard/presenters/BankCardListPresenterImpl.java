/*
 * Backs the bank-card list page. loadData posts the auth cookie and partner to the card-list
 * endpoint, CardListParser builds a BankCardList, and the page gets either updateView or
 * showDataError. The add-card listener starts controller action 1001 with a fromPage marker, and
 * the general click listener closes the activity. The constructor registers this presenter with
 * the view.
 */
package com.iqiyi.pay.wallet.bankcard.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.pay.wallet.bankcard.contracts.BankCardListContract;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.models.CreditCardInfo;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.util.AuthCookieUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the user's bound cards from the pay server; "add card" opens card-number verification
 * (controller action 1001) and the back button closes the page.
 */
public class BankCardListPresenterImpl implements BankCardListContract.BankCardListPresenter {
    private final Activity activity;
    private final BankCardListContract.BankCardListView view;

    public BankCardListPresenterImpl(Activity activity, BankCardListContract.BankCardListView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Runs asynchronously, and its result reaches the view only through the callbacks.
     */
    @Override
    public void loadData() {
        HttpRequest2.Builder<BankCardList> builder = new HttpRequest2.Builder<>();
        // A null partner from the view is sent as an empty string.
        RequestHelper.applyTimeouts(builder)
                .setUrl(UrlConfig.payUrl + "pay-web-frontend/bank/cardList")
                .addParam("authcookie", AuthCookieUtils.getAuthCookie())
                .addParam("partner", view.getPartner() == null ? "" : view.getPartner())
                .setParser(new CardListParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(BankCardList.class);
        builder.build().enqueue(new ResponseListener<BankCardList>() {
            @Override
            public void onResponse(BankCardList result) {
                // Only "A00000" counts as success. Any other code shows the server msg, and a null
                // result shows an empty message.
                if (result != null && "A00000".equals(result.code)) {
                    view.updateView(result);
                } else {
                    view.showDataError(result != null ? result.msg : "");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // A transport failure shows an empty message.
                view.showDataError("");
            }
        });
    }

    @Override
    public View.OnClickListener getAddCardClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the add-card flow it was started from the card-list page.
                BankCardHelper.start(activity, 1001, "{\"fromPage\":\"from_bank_card_list\"}");
            }
        };
    }

    /**
     * Back button: finishes the activity.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
    }

    /** {code, msg, data: {cards: [{card_id, bank_code, ...}], credit_card: {code, title, ...}}} */
    static class CardListParser extends JsonParser<BankCardList> {
        @Override
        public BankCardList fromJson(JSONObject json) {
            BankCardList result = new BankCardList();
            result.code = optString(json, "code");
            result.msg = optString(json, "msg");
            JSONObject data = optJSONObject(json, "data");
            // Without "data" only code and msg are set; list and creditCard stay null and
            // primaryCards stays empty.
            if (data == null) {
                return result;
            }
            // When data is present, list is created even if "cards" is missing, so it ends up
            // empty rather than null.
            result.list = new ArrayList<>();
            JSONArray cards = optJSONArray(data, "cards");
            // The null check on cards is in the loop condition, so a missing array skips the loop.
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                AddCardItem item = new AddCardItem();
                item.fromJson(card);
                // Reads two fields that AddCardItem.fromJson does not.
                item.payType = optString(card, "pay_type");
                item.bankIcon = optString(card, "bank_icon");
                result.list.add(item);
            }
            // primaryCards receives the same items as list, in server order.
            result.primaryCards.addAll(result.list);
            JSONObject credit = optJSONObject(data, "credit_card");
            // creditCard is set only when the response has a credit_card object.
            if (credit != null) {
                result.creditCard = new CreditCardInfo(optString(credit, "code"), optString(credit, "title"),
                        optString(credit, "content"), optString(credit, "background_url"), optString(credit, "icon_url"));
            }
            return result;
        }
    }
}

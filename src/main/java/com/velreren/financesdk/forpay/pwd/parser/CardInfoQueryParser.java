/*
 * Builds a CardInfoQueryResult from the card query answer: code and message from the top level,
 * then, from the data object, the user's known name and ID number, five flags for which fields the
 * form needs, and the bound cards as AddCardItem objects in array order.
 */
package com.velreren.financesdk.forpay.pwd.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.pwd.model.CardInfoQueryResult;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The card query answer: the bound cards, the user's known name and ID, and the fields to fill in.
 */
public class CardInfoQueryParser extends JsonParser<CardInfoQueryResult> {

    @Override
    public CardInfoQueryResult fromJson(JSONObject json) {
        CardInfoQueryResult result = new CardInfoQueryResult();
        result.code = optString(json, "code");
        result.message = optString(json, "message");
        JSONObject data = optJSONObject(json, "data");
        // Everything below depends on data; without it, the flags and card list keep the result's
        // initial values and no list is created.
        if (data != null) {
            result.realName = optString(data, "real_name");
            result.idNumber = optString(data, "id_number");
            result.needCardNum = optBoolean(data, "need_card_num");
            result.needRealName = optBoolean(data, "need_real_name");
            result.needIdNumber = optBoolean(data, "need_id_number");
            result.needSecurityCode = optBoolean(data, "need_security_code");
            result.needValidity = optBoolean(data, "need_validity");
            result.cards = new ArrayList<>();
            JSONArray cards = optJSONArray(data, "cards");
            // The null check covers a data object with no cards array, which leaves an empty list;
            // e.g. an array of two card objects gives two items in the same order.
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                AddCardItem item = new AddCardItem();
                item.fromJson(card);
                result.cards.add(item);
            }
        }
        return result;
    }
}

/*
 * Splits the bank/cardList answer into the model's two lists, turning each JSON card object into a
 * CardInfo. Both lists are filled by the same helper, so a card is read the same way whichever
 * list it lands in.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.CardInfo;
import com.velreren.financesdk.forpay.bankcard.model.CardListModel;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the card list (bank/cardList): "cards" that pay the order and "extra_cards" that can't,
 * both under "data".
 */
public class CardListParser extends JsonParser<CardListModel> {

    @Override
    public CardListModel fromJson(JSONObject json) {
        CardListModel response = new CardListModel();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject data = optJSONObject(json, "data");
        // With no data object, both lists stay as the empty lists CardListModel creates, so
        // callers get empty lists and never null.
        if (data != null) {
            readCards(optJSONArray(data, "cards"), response.cards);
            readCards(optJSONArray(data, "extra_cards"), response.extraCards);
        }
        return response;
    }

    private void readCards(JSONArray array, List<CardInfo> cards) {
        // A missing array fails the loop test at once, which leaves the target list untouched.
        for (int i = 0; array != null && i < array.length(); i++) {
            // org.json's optJSONObject(i) returns null for an entry that isn't an object, so [{…},
            // 5, {…}] adds two cards.
            JSONObject card = array.optJSONObject(i);
            if (card != null) {
                // Cards are appended in array order, and CardInfo.fromJson accepts both spellings
                // of each flag.
                cards.add(new CardInfo().fromJson(card));
            }
        }
    }
}

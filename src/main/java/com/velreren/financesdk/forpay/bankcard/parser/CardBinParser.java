/*
 * Builds a CardBinResponse from the bank/cardBin answer: code and msg come from the top level, and
 * the bank code, bank name and card type come from the nested data object.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.CardBinResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the bank of a card number (bank/cardBin); the bank fields sit under "data".
 */
public class CardBinParser extends JsonParser<CardBinResponse> {

    @Override
    public CardBinResponse fromJson(JSONObject json) {
        CardBinResponse response = new CardBinResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        // data is looked up once, and all three bank fields are read from that one object.
        JSONObject data = optJSONObject(json, "data");
        response.bankCode = optString(data, "bank_code");
        response.bankName = optString(data, "bank_name");
        response.cardType = optString(data, "card_type");
        return response;
    }
}

package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bound card, as the card list and the cashier's chosen card give it. The cashier hands its
 * flags on in camelCase (secondCheckIdentity, cardValidityDisplay, cardCvv2Display), the card list
 * in the server's spelling (second_checkIdentity, card_validity_display, card_cvv2_display).
 */
public class CardInfo extends NamedBean {
    public String cardId = "";
    public String bankCode = "";
    public String bankName = "";
    public String cardNumLast = "";
    public String cardType = "";
    public boolean secondCheckIdentity;
    public boolean cardValidityDisplay;
    /** the card's security code (cvv2) is asked for */
    public boolean extraFlag;

    public CardInfo fromJson(JSONObject json) {
        cardId = optString(json, "card_id", optString(json, "cardId"));
        bankCode = optString(json, "bank_code");
        bankName = optString(json, "bank_name");
        cardNumLast = optString(json, "card_num_last");
        cardType = optString(json, "card_type");
        secondCheckIdentity = optBoolean(json, "secondCheckIdentity", optBoolean(json, "second_checkIdentity"));
        cardValidityDisplay = optBoolean(json, "cardValidityDisplay", optBoolean(json, "card_validity_display"));
        extraFlag = optBoolean(json, "cardCvv2Display", optBoolean(json, "card_cvv2_display"));
        return this;
    }

    public CardInfo fromJsonString(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            ErrorLogger.logException(e);
            return this;
        }
    }
}

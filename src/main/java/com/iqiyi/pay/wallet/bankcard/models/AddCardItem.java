package com.iqiyi.pay.wallet.bankcard.models;

import org.json.JSONObject;

/**
 * One bound bank card as the card list shows it.
 */
public class AddCardItem {
    public String cardId;
    public String bankCode;
    public String bankName;
    public String cardNumLast;
    public String cardType;
    public String payType;
    public String bankIcon;
    /** set on the card a balance page picks first */
    public boolean selected;
    /** whether paying with this card checks the holder again (SMS code), and shows the validity and CVV2 fields */
    public boolean secondCheckIdentity;
    public boolean cardValidityDisplay;
    public boolean cardCvv2Display;

    /** Reads a card of a pay order's "cards" list. */
    public void fromJson(JSONObject json) {
        cardId = json.optString("card_id");
        bankCode = json.optString("bank_code");
        bankName = json.optString("bank_name");
        cardNumLast = json.optString("card_num_last");
        cardType = json.optString("card_type");
        secondCheckIdentity = json.optBoolean("secondCheckIdentity");
        cardValidityDisplay = json.optBoolean("cardValidityDisplay");
        cardCvv2Display = json.optBoolean("cardCvv2Display");
    }
}

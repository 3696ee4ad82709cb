/*
 * Turns a card-payment info JSON reply into a CardPayInfoResponse. fromJson hands the object to
 * parseCardInfo, which reads code and msg from the root and, only when a "data" object exists,
 * copies each data field into the response through the inherited opt* helpers. A reply without
 * "data" still yields a response with code and msg, and every other field keeps its initial value.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.models.CardPayInfoResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;

import org.json.JSONObject;

public class BankCardInfoParser extends JsonParser {

    @Override
    public NamedBean fromJson(JSONObject json) {
        // Delegating keeps a single parsing path whether callers use the generic NamedBean entry
        // point or the typed method.
        return parseCardInfo(json);
    }

    public CardPayInfoResponse parseCardInfo(JSONObject json) {
        CardPayInfoResponse response = new CardPayInfoResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        JSONObject jsonDataObject = optJSONObject(json, "data");
        // Without "data" the block is skipped, so the card fields are never read from a null
        // object.
        if (jsonDataObject != null) {
            response.bankCode = optString(jsonDataObject, "bank_code");
            response.bankName = optString(jsonDataObject, "bank_name");
            response.cardType = optString(jsonDataObject, "card_type");
            response.cardTypeString = optString(jsonDataObject, "card_type_string");
            response.cardNumLast = optString(jsonDataObject, "card_num_last");
            response.idCard = optString(jsonDataObject, "id_card");
            response.isWalletPwdSet = optString(jsonDataObject, "is_wallet_pwd_set");
            response.orderCode = optString(jsonDataObject, "order_code");
            response.uid = optString(jsonDataObject, "uid");
            response.userName = optString(jsonDataObject, "user_name");
            response.bankProtocolUrl = optString(jsonDataObject, "bank_protocol_url");
            response.bankProtocolName = optString(jsonDataObject, "bank_protocol_name");
            response.additionProtocolUrl = optString(jsonDataObject, "addition_protocol_url");
            response.additionProtocolName = optString(jsonDataObject, "addition_protocol_name");
            response.subject = optString(jsonDataObject, "subject");
            response.offPrice = optInt(jsonDataObject, "off_price");
            // The three-argument optBoolean passes false explicitly, so a missing flag counts as
            // not set; the same holds for the other boolean fields below.
            response.hasOff = optBoolean(jsonDataObject, "has_off", false);
            response.hasGift = optBoolean(jsonDataObject, "has_gift", false);
            response.giftMsg = optString(jsonDataObject, "gift_msg");
            response.mobilePhone = optString(jsonDataObject, "mobile_phone");
            response.fee = optInt(jsonDataObject, "fee");
            // These two keys are camelCase, unlike the snake_case keys around them; lookup is by
            // exact name, so a key spelled differently in the reply leaves the field false.
            response.needCvv = optBoolean(jsonDataObject, "needCvv", false);
            response.needExpireTime = optBoolean(jsonDataObject, "needExpireTime", false);
            response.idCardDisplay = optBoolean(jsonDataObject, "id_card_display", false);
        }
        return response;
    }
}

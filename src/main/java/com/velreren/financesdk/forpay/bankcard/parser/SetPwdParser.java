package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.BankCardBindResult;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the answer of setting the pay password over an order; the card's sign state sits under "data".
 */
public class SetPwdParser extends JsonParser<BankCardBindResult> {

    @Override
    public BankCardBindResult fromJson(JSONObject json) {
        BankCardBindResult response = new BankCardBindResult();
        response.code = optString(json, "code");
        response.message = optString(json, "msg");
        response.signState = optString(optJSONObject(json, "data"), "sign_state");
        return response;
    }
}

package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.bankcard.model.ChallengeResponse;
import com.velreren.financesdk.forpay.base.bean.JsonParser;

import org.json.JSONObject;

/**
 * Reads the fingerprint challenge; "data" is kept as text for the uafRequest it holds.
 */
public class FingerprintChallengeParser extends JsonParser<ChallengeResponse> {

    @Override
    public ChallengeResponse fromJson(JSONObject json) {
        ChallengeResponse response = new ChallengeResponse();
        response.code = optString(json, "code");
        response.msg = optString(json, "msg");
        response.data = optString(json, "data");
        return response;
    }
}

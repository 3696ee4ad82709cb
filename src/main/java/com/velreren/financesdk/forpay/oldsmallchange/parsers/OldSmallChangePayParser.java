/*
 * Reads a wallet balance-pay answer: code and msg from the top level, and the status from inside
 * data, which is also kept whole as text.
 */
package com.velreren.financesdk.forpay.oldsmallchange.parsers;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.oldsmallchange.models.OldSmallChangePayModel;

import org.json.JSONObject;

/**
 * {code, msg, data: {status, ...}}: data is kept whole for the caller.
 */
public class OldSmallChangePayParser extends JsonParser<OldSmallChangePayModel> {
    @Override
    public OldSmallChangePayModel fromJson(JSONObject json) {
        OldSmallChangePayModel result = new OldSmallChangePayModel();
        result.code = optString(json, "code");
        result.msg = optString(json, "msg");
        JSONObject data = optJSONObject(json, "data");
        // Without a data object, status and data both stay null.
        if (data != null) {
            result.status = optString(data, "status");
            // The text is compact JSON of the whole object, not only the status.
            result.data = data.toString();
        }
        return result;
    }
}

/*
 * Builds a WalletPwdTokenResponse from a JSON reply: code comes from the root, and uid and the
 * wallet password token come from "data" when it is present.
 */
package com.velreren.financesdk.forpay.bankcard.parser;

import com.velreren.financesdk.forpay.base.bean.JsonParser;
import com.velreren.financesdk.forpay.base.bean.NamedBean;
import com.velreren.financesdk.forpay.bankcard.models.WalletPwdTokenResponse;

import org.json.JSONObject;

public class WalletPwdTokenParser extends JsonParser {

    @Override
    public NamedBean fromJson(JSONObject json) {
        return parseWalletPwdToken(json);
    }

    public WalletPwdTokenResponse parseWalletPwdToken(JSONObject json) {
        WalletPwdTokenResponse response = new WalletPwdTokenResponse();
        response.code = optString(json, "code");
        // The message is read from the "message" key, not "msg" as in the other parsers here, so a
        // reply that carries only "msg" leaves it unset.
        response.msg = optString(json, "message");
        JSONObject dataObject = optJSONObject(json, "data");
        if (dataObject != null) {
            response.uid = optString(dataObject, "uid");
            response.walletPwdToken = optString(dataObject, "wallet_pwd_token");
        }
        return response;
    }
}

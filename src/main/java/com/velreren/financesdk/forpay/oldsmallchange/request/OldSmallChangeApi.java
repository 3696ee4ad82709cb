/*
 * Builds the POST request to the wallet's pay gateway endpoint, sending the already encrypted body
 * as "content" and the crypto toolbox version as "w_h". OldSmallChangePayParser turns the reply
 * into an OldSmallChangePayModel, and timeouts come from RequestHelper.applyTimeouts. The request
 * is only built here; the caller enqueues it.
 */
package com.velreren.financesdk.forpay.oldsmallchange.request;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.oldsmallchange.models.OldSmallChangePayModel;
import com.velreren.financesdk.forpay.oldsmallchange.parsers.OldSmallChangePayParser;
import com.velreren.net.request.HttpRequest2;

public class OldSmallChangeApi extends RequestHelper {
    public static HttpRequest2<OldSmallChangePayModel> createPayRequest(String content) {
        return applyTimeouts(new HttpRequest2.Builder())
                .setUrl(UrlConfig.walletUrl + "pay/gateway.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getCryptoVersion())
                .setParser(new OldSmallChangePayParser())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(OldSmallChangePayModel.class)
                .build();
    }
}

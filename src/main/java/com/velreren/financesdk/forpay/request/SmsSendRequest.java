/*
 * Builds the POST that asks the wallet service to send an SMS code. The base request gets
 * RequestHelper's timeouts, and the reply is parsed by SmsSendResponseParser. The sign argument
 * must already be computed over the other four values, as BankCardPresenter.requestSmsCode does.
 */
package com.velreren.financesdk.forpay.request;

import com.velreren.financesdk.forpay.base.request.RequestHelper;
import com.velreren.financesdk.forpay.config.UrlConfig;
import com.velreren.financesdk.forpay.model.SmsSendResponse;
import com.velreren.financesdk.forpay.parser.SmsSendResponseParser;
import com.velreren.net.request.HttpRequest2;

public class SmsSendRequest extends RequestHelper {
    public static HttpRequest2<SmsSendResponse> sendSms(String uid, String smsTemplate, String mobile, String smsCodeLength, String sign) {
        // The URL is walletUrl plus a path ending in "?", and the five values are added as request
        // parameters.
        return applyTimeouts(new HttpRequest2.Builder())
                .setUrl(UrlConfig.walletUrl + "pay-service-sms/service/sms/send?")
                .addParam("uid", uid)
                .addParam("sms_template", smsTemplate)
                .addParam("mobile", mobile)
                .addParam("sms_code_length", smsCodeLength)
                .addParam("sign", sign)
                .setParser(new SmsSendResponseParser())
                .setResponseClass(SmsSendResponse.class)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
    }
}

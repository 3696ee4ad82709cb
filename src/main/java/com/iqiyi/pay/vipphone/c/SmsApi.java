package com.iqiyi.pay.vipphone.c;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.payment.model2.PayRequest;

/**
 * The VIP server's phone-bill pay (70): sends the SMS code of a VIP order to the phone; the answer's
 * token names the order that the code then pays.
 */
public class SmsApi {

    public static com.iqiyi.basepay.http.PayRequest<MobilePayResponse> sendRequest(PayRequest request) {
        return com.iqiyi.basepay.http.PayRequest.post("https://vip.example/pay/sms/send.action", MobilePayResponse.class,
                "P00001", BaseInfoUtils.getAuthCookie(), "uid", BaseInfoUtils.getUserId(), "pid", request.pid,
                "serviceCode", request.serviceCode, "payType", request.payType, "amount", String.valueOf(request.amount),
                "mobile", request.mobile, "aid", request.aid, "fr", request.fr, "fc", request.fc);
    }
}

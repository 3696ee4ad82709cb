package com.iqiyi.pay.monthly.request;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.pay.monthly.models.VipBindPhoneResp;

/** Binds a phone number to the user's VIP account; the answer's sign opens the bind flow. */
public class MonthlyRequestBuilder {

    public static PayRequest<VipBindPhoneResp> getBindPhoneRequest(String mobile) {
        return PayRequest.post("https://vip.example/services/bindPhone.action", VipBindPhoneResp.class,
                "P00001", BaseInfoUtils.getAuthCookie(), "uid", BaseInfoUtils.getUserId(), "mobile", mobile);
    }
}

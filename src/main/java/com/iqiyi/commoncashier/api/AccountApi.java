/*
 * Builds the unsent POST requests for three account endpoints: account data, a mobile phone bill
 * payment, and the SMS code check that follows that payment. Each static method pairs a fixed URL
 * and form parameters with a parser that turns the response into the matching model, so the caller
 * only has to send the returned request and read the typed result.
 */
package com.iqiyi.commoncashier.api;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.base2.PayBase;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.commoncashier.model.AccountDataResponse;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.commoncashier.model.PayResult;
import com.iqiyi.commoncashier.parser.AccountDataParser;
import com.iqiyi.commoncashier.parser.MobilePayParser;
import com.iqiyi.commoncashier.parser.VerifyCodeParser;
import com.velreren.net.request.HttpRequest2;

public class AccountApi extends PayBase {

    /**
     * 获取QD账户数据
     */
    public static HttpRequest2<AccountDataResponse> accountDataRequest() {
        // Only the version, platform and uid values come from the running app; accessCode is
        // fixed, and the last three parameters are always sent as empty strings.
        return new HttpRequest2.Builder<AccountDataResponse>()
                .url("https://account.example/services/account/data.action")
                .addParam("version", BaseInfoUtils.getUserType())
                .addParam("platform", ChannelUtil.getChannelOrDefault(""))
                .addParam("uid", AppInfoFacade.getUserId())
                .addParam("accessCode", "mobile-qd")
                .addParam("needBindDutTypes", "")
                .addParam("openIdType", "")
                .addParam("lpt", "")
                .method(HttpRequest2.HttpMethod.POST)
                .parser(new AccountDataParser())
                .genericType(AccountDataResponse.class).build();
    }

    /**
     * 移动话费充值接口
     */
    public static HttpRequest2<MobilePayResponse> mobilePayRequest(String prop, String payType, String ot, String mobile) {
        // The prop argument is sent as "amount", while payType, ot and mobile go through
        // unchanged; the device key from AppInfoFacade is sent as P00001, and version is fixed at
        // "1.1.0".
        return new HttpRequest2.Builder<MobilePayResponse>()
                .url("https://account.example/recharge/mobilePay.action")
                .addParam("payType", payType)
                .addParam("P00001", AppInfoFacade.getDeviceKey())
                .addParam("platform", ChannelUtil.getChannelOrDefault(""))
                .addParam("amount", prop)
                .addParam("ot", ot)
                .addParam("mobile", mobile)
                .addParam("version","1.1.0")
                .addParam("client_version", BaseInfoUtils.getUserType())
                .method(HttpRequest2.HttpMethod.POST)
                .parser(new MobilePayParser())
                .genericType(MobilePayResponse.class).build();
    }

    /**
     * 短信验证码验证接口
     */
    public static HttpRequest2<PayResult> verifyCodeRequest(String pay_type, String orderCode, String mobile, String verifyCode) {
        // The orderCode argument is sent as partner_order_no and the SMS code as verify_code; no
        // app-wide values are added here, so all four fields come from the caller.
        return new HttpRequest2.Builder<PayResult>()
                .url("https://account.example/recharge/verifyCode.action")
                .addParam("partner_order_no",orderCode)
                .addParam("verify_code",verifyCode)
                .addParam("pay_type",pay_type)
                .addParam("mobile",mobile)
                .method(HttpRequest2.HttpMethod.POST)
                .genericType(PayResult.class)
                .parser(new VerifyCodeParser())
                .build();
    }
}

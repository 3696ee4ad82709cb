/*
 * Builds the VIP pay calls as POST HttpRequest2 objects. fetchGoods and doPay share doPayRequest,
 * which fills one large parameter set from a PayRequest and appends optional extras.
 * queryPayConfirm checks a payment, and submitGpbPurchase and validateGpbSubscription send
 * purchase and subscription data to a host chosen by TW mode. Each call adds lang and app_lm by
 * region, and doPayRequest also fills in fields on the request object it is given.
 */
package com.iqiyi.payment.request;

import android.content.Context;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaiduInfoUtils;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.info.PingbackInfoUtils;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.base2.PayBase;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.model.PayBaseModel;
import com.velreren.net.request.ResponseParser;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.DeviceInfo;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.payment.parser.PayInfoParser;
import com.iqiyi.payment.parser.PayResultParser;
import com.iqiyi.payment.parser.ProductListParser;
import com.iqiyi.payment.parser.SimpleResultParser;
import com.iqiyi.payment.parser.VipResponseParser;
import com.iqiyi.payment.model2.PayAccount;
import com.iqiyi.payment.model2.PayConfirmRequest;
import com.iqiyi.payment.model2.PayDetail;
import com.iqiyi.payment.model2.PayInfo;
import com.iqiyi.payment.model2.PayLink;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.PayResponse2;
import com.iqiyi.payment.model2.PayResult;
import com.velreren.net.request.HttpRequest2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PaymentRequests extends PayBase {

    /**
     * Same request as doPay, but parsed by PayInfoParser into a PayResponse2, with apiVersion "2"
     * and the request's goods appended as extra params.
     */
    public static HttpRequest2<PayResponse2> fetchGoods(Context context, PayRequest req) {
        Map<String, String> ext = new HashMap<>(1);
        ext.put("apiVersion", "2");
        // req.goods is sent as given, with no empty check.
        ext.put("goods", req.goods);
        return doPayRequest(context, req, PayResponse2.class, new PayInfoParser(), ext);
    }

    /**
     * Passes no extra params; the response is parsed by PayResultParser into a PayResult.
     */
    public static HttpRequest2<PayResult> doPay(Context context, PayRequest req) {
        return doPayRequest(context, req, PayResult.class, new PayResultParser(), null);
    }

    /**
     * Writes back into req: useSdk for payType "87", and a default returnUrl when it is empty.
     * extParams may be null; its entries are added after every fixed param, including lang and
     * app_lm.
     */
    public static <T extends PayBaseModel> HttpRequest2<T> doPayRequest(
            Context context, PayRequest req,
            Class<T> responseClass, ResponseParser<T> parser, Map<String, String> extParams) {

        if ("87".equals(req.payType)) {
            // useSdk becomes "1" when BaiduInfoUtils.isInstalled reports true, else "0". For other
            // pay types it is sent unchanged.
            req.useSdk = BaiduInfoUtils.isInstalled(context) ? "1" : "0";
        }

        // fr_version is a single query-style string. The device model is URL-encoded and the other
        // parts are joined as they are, giving for example
        // "cellphoneModel=X&dfp=...&FromCasher=1".
        String fv = "cellphoneModel=" + URLEncoder.encode(CommonUtil.getDeviceModel()) +
                "&dfp=" + BaseInfoUtils.getRegion() +
                "&d=" + BaseInfoUtils.getDeviceId() +
                "&k=" + PingbackInfoUtils.getKey() +
                "&v=" + BaseInfoUtils.getUserType() +
                "&aid=" + req.aid +
                "&fr=" + req.fr +
                "&test=" + req.test +
                "&peopleId=" + req.peopleId +
                "&FromCasher=1";

        // The default applies whenever CommonUtil.isEmpty reports returnUrl empty, and it stays on
        // req afterwards.
        if (CommonUtil.isEmpty(req.returnUrl)) {
            req.returnUrl = "example-phone://app.example/pay?";
        }

        // The device key is sent twice, as P00001 and authcookie, and the user type is sent as
        // both clientVersion and client_version.
        HttpRequest2.Builder<T> builder = new HttpRequest2.Builder<T>()
                .setUrl("https://vip.example/pay/dopay.action")
                .addParam("pid", req.pid)
                .addParam("serviceCode", req.serviceCode)
                .addParam("payType", req.payType)
                .addParam("amount", String.valueOf(req.amount))
                .addParam("P00001", AppInfoFacade.getDeviceKey())
                .addParam("payParamCoupon", req.coupon)
                .addParam("aid", req.aid)
                .addParam("platform", VipInfoUtils2.getBossPlatform())
                .addParam("version", "3.0")
                .addParam("mobile", "")
                .addParam("expCard", req.expCard)
                .addParam("fr_version", fv)
                .addParam("vd", req.vd)
                .addParam("fc", req.fc)
                .addParam("fv", req.fv)
                .addParam("payAutoRenew", req.payAutoRenew)
                .addParam("payParamMobile", req.mobile)
                .addParam("payParamOrderNo", req.orderNo)
                .addParam("payParamMobileCode", req.mobileCode)
                .addParam("useSDK", req.useSdk)
                .addParam("enableCustomCheckout", req.enableCustomCheckout)
                .addParam("suiteABTestGroupId", req.suiteAbTestGroupId)
                .addParam("clientVersion", BaseInfoUtils.getUserType())
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("subParam_email", req.email)
                .addParam("subParam_loveCode", req.loveCode)
                .addParam("subParam_carrierType", req.carrierType)
                .addParam("subParam_carrierNum", req.carrierNum)
                .addParam("subParam_printFlag", req.printFlag)
                .addParam("subParam_buyerName", req.buyerName)
                .addParam("subParam_buyerAddress", req.buyerAddress)
                .addParam("cellphoneModel", URLEncoder.encode(CommonUtil.getDeviceModel()))
                .addParam("dfp", BaseInfoUtils.getRegion())
                .addParam("returnUrl", req.returnUrl)
                .addParam("ptid", BaseInfoUtils.getPtid())
                .addParam("agenttype", BaseInfoUtils.getAgentType())
                .addParam("authType", "1")
                .addParam("client_version", BaseInfoUtils.getUserType())
                .addParam("authcookie", AppInfoFacade.getDeviceKey())
                .addParam("enableFingerprintPay", "true")
                .setWriteTimeout(20000)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(responseClass)
                .setParser(parser);

        // TW mode sends zh_TW and tw; every other case sends zh_CN and cn.
        if (VipInfoUtils2.isTwMode()) {
            builder.addParam("lang", "zh_TW");
            builder.addParam("app_lm", "tw");
        } else {
            builder.addParam("lang", "zh_CN");
            builder.addParam("app_lm", "cn");
        }

        // Extras go through builder.addParam like any other param. A key that repeats a fixed one,
        // such as "version", is passed to addParam a second time.
        if (extParams != null) {
            for (String key : extParams.keySet()) {
                builder.addParam(key, extParams.get(key));
            }
        }
        return builder.build();
    }

    /**
     * Queries a payment confirmation from out_trade_no, orderCode, content and serviceCode; the
     * response is parsed by ProductListParser into a PayProduct.
     */
    public static HttpRequest2<PayProduct> queryPayConfirm(PayConfirmRequest req) {

        // Only this request sets a connect timeout (20000), a read timeout (5000) and a retry
        // count (1). Its write timeout is 20000, as in doPayRequest.
        HttpRequest2.Builder<PayProduct> builder = new HttpRequest2.Builder<PayProduct>()
                .setUrl("https://vip.example/payconfirm/query.action")
                .addParam("version", "2.0")
                .addParam("content", req.content)
                .addParam("P00001", AppInfoFacade.getDeviceKey())
                .addParam("payType", req.payType)
                .addParam("out_trade_no", req.outTradeNo)
                .addParam("orderCode", req.orderCode)
                .addParam("platform", VipInfoUtils2.getBossPlatform())
                .addParam("serviceCode", req.serviceCode)
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("cid", "YOUR_CLIENT_ID")
                .addParam("clientVersion", BaseInfoUtils.getUserType())
                .addParam("cellphoneModel", URLEncoder.encode(CommonUtil.getDeviceModel()))
                .addParam("dfp", BaseInfoUtils.getRegion())
                .setParser(new ProductListParser())
                .setConnectTimeout(20000)
                .setReadTimeout(5000)
                .setRetryCount(1)
                .setResponseClass(PayProduct.class)
                .setWriteTimeout(20000)
                .setMethod(HttpRequest2.HttpMethod.POST);

        if (VipInfoUtils2.isTwMode()) {
            builder.addParam("lang", "zh_TW");
            builder.addParam("app_lm", "tw");
        } else {
            builder.addParam("lang", "zh_CN");
            builder.addParam("app_lm", "cn");
        }

        return builder.build();
    }

    /**
     * Forwards the purchase data in info. Numeric fields such as purchaseTime, purchaseState and
     * amount become strings by concatenation with "", and packageName comes from PayManager's
     * context.
     */
    public static HttpRequest2<PayDetail> submitGpbPurchase(PayInfo info) {

        // The plain host serves TW mode; every other mode goes to the intl host.
        String baseUrl = "https://vip.example/";
        if (!VipInfoUtils2.isTwMode()) {
            baseUrl = "https://intl.vip.example/";
        }

        // version here is "1.0" and fr_version is sent empty; the response goes through
        // VipResponseParser into a PayDetail.
        HttpRequest2.Builder<PayDetail> builder = new HttpRequest2.Builder<PayDetail>()
                .setUrl(baseUrl + "api/external/gpb/pay.action")
                .addParam("version", "1.0")
                .addParam("app_id", info.appId)
                .addParam("orderId", info.orderId)
                .addParam("packageName", PayManager.getInstance().context.getPackageName())
                .addParam("purchaseTime", "" + info.purchaseTime)
                .addParam("purchaseState", "" + info.purchaseState)
                .addParam("developerPayload", info.developerPayload)
                .addParam("purchaseToken", info.purchaseToken)
                .addParam("aid", info.aid)
                .addParam("ip", info.ip)
                .addParam("amount", "" + info.amount)
                .addParam("platform", VipInfoUtils2.getBossPlatform())
                .addParam("cid", "YOUR_CLIENT_ID")
                .addParam("fc", info.fc)
                .addParam("fv", info.fv)
                .addParam("P00001", AppInfoFacade.getDeviceKey())
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("fr_version", "")
                .addParam("appType", getAppType())
                .addParam("app_version", BaseInfoUtils.getUserType())
                .addParam("dev_os", DeviceInfo.getOsVersion())
                .addParam("dev_ua", CommonUtil.getDeviceModel())
                .addParam("net_sts", CommonUtil.getConfigString())
                .setParser(new VipResponseParser())
                .setResponseClass(PayDetail.class)
                .setMethod(HttpRequest2.HttpMethod.POST);

        // Inside this branch isTwMode() has just returned true, so the ternaries choose zh_TW and
        // tw unless its value changes between calls. The other branch takes lang and app_lm from
        // the boss platform name and code, and also adds timeZone.
        if (VipInfoUtils2.isTwMode()) {
            builder.addParam("lang", VipInfoUtils2.isTwMode() ? "zh_TW" : "zh_CN");
            builder.addParam("app_lm", VipInfoUtils2.isTwMode() ? "tw" : "cn");
        } else {
            builder.addParam("lang", VipInfoUtils2.getBossPlatformName());
            builder.addParam("app_lm", VipInfoUtils2.getBossPlatformCode());
            builder.addParam("timeZone", TimeUtil.getTimeZone());
        }

        return builder.build();
    }

    /**
     * Validates a subscription: the account's key is sent as subscribed and its value as app_id,
     * with the same host choice, device fields and region params as submitGpbPurchase.
     */
    public static HttpRequest2<PayLink> validateGpbSubscription(PayAccount account) {
        String baseUrl = "https://vip.example/";
        if (!VipInfoUtils2.isTwMode()) {
            baseUrl = "https://intl.vip.example/";
        }

        // Parsed by SimpleResultParser into a PayLink; no version param is sent.
        HttpRequest2.Builder<PayLink> builder = new HttpRequest2.Builder<PayLink>()
                .setUrl(baseUrl + "api/external/gpb/validate.action")
                .addParam("P00001", AppInfoFacade.getDeviceKey())
                .addParam("subscribed", account.key)
                .addParam("app_id", account.value)
                .addParam("platform", VipInfoUtils2.getBossPlatform())
                .addParam("cid", "YOUR_CLIENT_ID")
                .addParam("fr_version", "")
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("appType", getAppType())
                .addParam("app_version", BaseInfoUtils.getUserType())
                .addParam("dev_os", DeviceInfo.getOsVersion())
                .addParam("dev_ua", CommonUtil.getDeviceModel())
                .addParam("net_sts", CommonUtil.getConfigString())
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setResponseClass(PayLink.class)
                .setParser(new SimpleResultParser());

        // Same region handling as submitGpbPurchase, including timeZone outside TW mode.
        if (VipInfoUtils2.isTwMode()) {
            builder.addParam("lang", VipInfoUtils2.isTwMode() ? "zh_TW" : "zh_CN");
            builder.addParam("app_lm", VipInfoUtils2.isTwMode() ? "tw" : "cn");
        } else {
            builder.addParam("lang", VipInfoUtils2.getBossPlatformName());
            builder.addParam("app_lm", VipInfoUtils2.getBossPlatformCode());
            builder.addParam("timeZone", TimeUtil.getTimeZone());
        }

        return builder.build();
    }


    /**
     * app type used in gpb pay.
     */
    private static String getAppType() {
        // Channel id 2 maps to LITEAPP and 1 maps to MAINAPP; any other id gives an empty appType
        // param.
        if (2 == BaseInfoUtils.getChannelId()) {
            return "LITEAPP";
        } else if (1 == BaseInfoUtils.getChannelId()) {
            return "MAINAPP";
        }
        return "";
    }

}

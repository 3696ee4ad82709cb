/*
 * Builds the POST requests for the cashier info, market and config endpoints. Cashier info is the
 * only request signed here: the URI path copies order fields from query parameters into a
 * PayConfig, and the private builder fills a parameter map, signs it with SignUtils and sends the
 * same values plus the signature. The market request takes its signature ready-made from the
 * caller, and the config request posts to whatever URL it is given.
 */
package com.iqiyi.commoncashier.api;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.base2.PayBase;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.util.DeviceInfo;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.model.AdReceiveResult;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.parser.CashierInfoParser;
import com.iqiyi.commoncashier.parser.ConfigParser;
import com.iqiyi.commoncashier.parser.MarketParser;
import com.iqiyi.payment.model2.PayConfig;
import com.velreren.net.request.HttpRequest2;

import java.util.HashMap;
import java.util.Map;

public class CashierApi extends PayBase {

    /**
     * Overwrites the caller's param.platform in place with the channel value, using the incoming
     * platform as the fallback, so the PayConfig afterwards holds the value that was actually
     * sent.
     */
    private static HttpRequest2<CashierInfoResponse> buildInfoRequest(Activity activity, PayConfig param) {
        param.platform = ChannelUtil.getChannelOrDefault(param.platform);

        // This map exists only to compute the signature, so it must hold exactly the keys and
        // values passed to addParam below; a parameter changed on one side but not the other is no
        // longer covered by the sign.
        Map<String, String> params = new HashMap<>();
        params.put("partner_order_no", param.partnerOrderNo);
        params.put("partner", param.partner);
        params.put("version", "2.0");
        params.put("platform", param.platform);
        params.put("need_recharge_qd", param.needRechargeQd);
        params.put("authcookie", AppInfoFacade.getDeviceKey());
        params.put("dfp", BaseInfoUtils.getRegion());
        params.put("appid", BaseInfoUtils.getPackageName());
        params.put("qiyi_id", BaseInfoUtils.getDeviceId());
        params.put("device_id", BaseInfoUtils.getDeviceId());
        params.put("client_version", BaseInfoUtils.getUserType());
        params.put("plugin_version", "unknown");
        params.put("client_os_version", DeviceInfo.getOsVersion());
        params.put("client_code", BaseInfoUtils.getCountryCode());
        params.put("android_id", DeviceInfo.getAndroidId(activity));
        params.put("android_imei", DeviceInfo.getImei(activity));
        params.put("agenttype", BaseInfoUtils.getEmail());
        params.put("ptid", BaseInfoUtils.getNickname());
        params.put("authType","1");
        // The sign covers every request parameter except "sign" itself, which is appended last to
        // the request.
        String sing = SignUtils.sign(params, "YOUR_SIGN_KEY");

        // Values such as the device id and device key are fetched a second time here rather than
        // read from the map, so each getter must return the same result both times for the
        // signature to match the sent values.
        return new HttpRequest2.Builder<CashierInfoResponse>()
                .url("https://pay.example/cashier/info?")
                .addParam("partner_order_no", param.partnerOrderNo)
                .addParam("partner", param.partner)
                .addParam("version", "2.0")
                .addParam("platform", param.platform)
                .addParam("need_recharge_qd", param.needRechargeQd)
                .addParam("authcookie", AppInfoFacade.getDeviceKey())
                .addParam("dfp", BaseInfoUtils.getRegion())
                .addParam("appid", BaseInfoUtils.getPackageName())
                .addParam("qiyi_id", BaseInfoUtils.getDeviceId())
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("client_version", BaseInfoUtils.getUserType())
                .addParam("plugin_version", "unknown")
                .addParam("client_os_version", DeviceInfo.getOsVersion())
                .addParam("client_code", BaseInfoUtils.getCountryCode())
                .addParam("android_id", DeviceInfo.getAndroidId(activity))
                .addParam("android_imei", DeviceInfo.getImei(activity))
                .addParam("agenttype", BaseInfoUtils.getEmail())
                .addParam("ptid", BaseInfoUtils.getNickname())
                .addParam("authType","1")
                .addParam("sign", sing)
                .parser(new CashierInfoParser())
                .method(HttpRequest2.HttpMethod.POST)
                .genericType(CashierInfoResponse.class)
                .setWriteTimeout(20000)
                .build();
    }

    /**
     * 请求信息
     */
    public static HttpRequest2<CashierInfoResponse> infoRequestFromUri(Activity activity, Uri uri) {
        PayConfig param = new PayConfig();

        // Each field is read by its own query key; needRechargeQD in the URI becomes
        // need_recharge_qd in the request, and any key missing from the URI yields null.
        param.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        param.partner = uri.getQueryParameter("partner");
        param.needRechargeQd = uri.getQueryParameter("needRechargeQD");
        param.cashierType = uri.getQueryParameter("cashierType");
        param.platform = uri.getQueryParameter("platform");

        return buildInfoRequest(activity, param);
    }

    public static HttpRequest2<AdInfo> marketRequest(String uid, String partner, String version,
                                                     String platform, String clientVersion,
                                                     String cashierType, String orderCode, String sign) {
        // All eight arguments are sent as given; the sign is not computed here, so the caller
        // supplies one that matches the other values.
        return new HttpRequest2.Builder<AdInfo>()
                .url("https://pay.example/cashier/market")
                .addParam("uid", uid)
                .addParam("partner", partner)
                .addParam("version", version)
                .addParam("platform", platform)
                .addParam("client_version", clientVersion)
                .addParam("cashier_type", cashierType)
                .addParam("order_code", orderCode)
                .addParam("sign", sign)
                .parser(new MarketParser())
                .method(HttpRequest2.HttpMethod.POST)
                .genericType(AdInfo.class)
                .setWriteTimeout(20000)
                .build();
    }

    public static HttpRequest2<AdReceiveResult> configRequest(String url) {
        // Adds no parameters of its own: the whole target, including any query string, comes from
        // the given url, and only the parser, POST method and write timeout are fixed.
        return new HttpRequest2.Builder<AdReceiveResult>()
                .url(url)
                .parser(new ConfigParser())
                .method(HttpRequest2.HttpMethod.POST)
                .genericType(AdReceiveResult.class)
                .setWriteTimeout(20000)
                .build();
    }
}

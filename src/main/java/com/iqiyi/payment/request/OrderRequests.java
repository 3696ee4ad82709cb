/*
 * Builds the two cashier order calls as POST HttpRequest2 objects. submitOrder creates an order
 * from a PayConfig and signs its parameters; checkOrder queries an order's state from a
 * QueryRequest. Both normalise the platform through ChannelUtil on the object passed in, so
 * callers see that change. Each parses its response with its own parser, into PayOrder or
 * PayResultParcel.
 */
package com.iqiyi.payment.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.iqiyi.basepay.base2.PayBase;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.util.DeviceInfo;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.iqiyi.payment.parser.OrderDetailParser;
import com.iqiyi.payment.parser.PayOrderParser;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.payment.model2.PayOrder;
import com.iqiyi.payment.model2.PayResultParcel;
import com.iqiyi.payment.model2.QueryRequest;
import com.velreren.net.request.HttpRequest2;

import java.util.HashMap;
import java.util.Map;

public class OrderRequests extends PayBase {

    public static HttpRequest2<PayOrder> submitOrder(Activity activity, PayConfig config) {
        // Mutates config: platform is normalised, and device and ip are overwritten with empty
        // strings, so the ip param below is always empty.
        config.platform = ChannelUtil.getChannelOrDefault(config.platform);
        config.device = "";
        config.ip = "";
        
        // This map repeats every request param except sign, because the signature is computed over
        // the map. Adding, renaming or changing a param in the builder without the same change
        // here makes sign disagree with what is actually sent.
        Map<String, String> params = new HashMap<>();
        params.put("amount", config.amount);
        params.put("authcookie", AppInfoFacade.getDeviceKey());
        params.put("partner_order_no", config.partnerOrderNo);
        params.put("partner", config.partner);
        params.put("version", "2.0");
        params.put("platform", config.platform);
        params.put("pay_type", config.payType);
        params.put("device_id", BaseInfoUtils.getDeviceId());
        params.put("ip", config.ip);
        params.put("dfp", BaseInfoUtils.getRegion());
        params.put("appid", BaseInfoUtils.getPackageName());
        params.put("qiyi_id", BaseInfoUtils.getDeviceId());
        params.put("client_version", BaseInfoUtils.getUserType());
        params.put("plugin_version", "unknown");
        params.put("client_os_version", Build.VERSION.RELEASE);
        params.put("client_code", BaseInfoUtils.getCountryCode());
        params.put("android_id", DeviceInfo.getAndroidId(activity));
        params.put("android_imei", DeviceInfo.getImei(activity));

        // The signature is taken before the request is built and is sent as its own sign param.
        String signature = SignUtils.sign(params, "YOUR_SIGN_KEY");


        // The device key, device id, region and other getters are called again here, separately
        // from the calls that filled the map above.
        return new HttpRequest2.Builder<PayOrder>()
                .setUrl("https://pay.example/cashier/order/submit")
                .addParam("amount", config.amount)
                .addParam("authcookie", AppInfoFacade.getDeviceKey())
                .addParam("partner_order_no", config.partnerOrderNo)
                .addParam("partner", config.partner)
                .addParam("version", "2.0")
                .addParam("platform", config.platform)
                .addParam("pay_type", config.payType)
                .addParam("device_id", BaseInfoUtils.getDeviceId())
                .addParam("ip", config.ip)
                .addParam("dfp", BaseInfoUtils.getRegion())
                .addParam("appid", BaseInfoUtils.getPackageName())
                .addParam("qiyi_id", BaseInfoUtils.getDeviceId())
                .addParam("client_version", BaseInfoUtils.getUserType())
                .addParam("plugin_version", "unknown")
                .addParam("client_os_version", Build.VERSION.RELEASE)
                .addParam("client_code", BaseInfoUtils.getCountryCode())
                .addParam("android_id", DeviceInfo.getAndroidId(activity))
                .addParam("android_imei", DeviceInfo.getImei(activity))
                .addParam("sign", signature)
                .setParser(new PayOrderParser())
                .setResponseClass(PayOrder.class)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .build();
    }


    /**
     * Sends order_code, partner_order_no, partner, pay_type and the normalised platform with the
     * device key, parsed by OrderDetailParser into a PayResultParcel. Unlike submitOrder, it
     * carries no sign and sets a write timeout of 20000.
     */
    public static HttpRequest2<PayResultParcel> checkOrder(Context context, QueryRequest req) {

        // The normalised value is also written back into req.
        req.platform = ChannelUtil.getChannelOrDefault(req.platform);

        return new HttpRequest2.Builder<PayResultParcel>()
                .setUrl("https://pay.example/cashier/order/check")
                .addParam("authcookie", AppInfoFacade.getDeviceKey())
                .addParam("order_code", req.orderCode)
                .addParam("partner_order_no", req.partnerOrderNo)
                .addParam("platform", req.platform)
                .addParam("pay_type", req.payType)
                .addParam("partner", req.partner)
                .addParam("clientVersion", BaseInfoUtils.getUserType())
                .addParam("version", "2.0")
                .setParser(new OrderDetailParser())
                .setResponseClass(PayResultParcel.class)
                .setMethod(HttpRequest2.HttpMethod.POST)
                .setWriteTimeout(20000)
                .build();
    }


}

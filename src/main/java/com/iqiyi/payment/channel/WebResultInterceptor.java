/*
 * Handles the result that the H5 step reports back. A non-string or empty value advances the
 * chain. A non-empty string is treated as an order id: for a "twvip" request it opens an
 * order-result page in a webview, and in every non-empty case it hides the progress view without
 * advancing the chain.
 */
package com.iqiyi.payment.channel;

import android.net.Uri;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.model2.PayRequest;

public class WebResultInterceptor extends PayParamsInterceptor {
    @Override
    public void onResult(Object value) {
        if (!(value instanceof String) || CommonUtil.isEmpty(value.toString())) {
            payContext.onSuccess();
        } else {
            // The request and its vipType must be non-null here, because equals is called on the
            // field.
            PayRequest payRequest = ((PayContext) payContext).getArg();
            if (payRequest.vipType.equals("twvip")) {
                StringBuilder builder = new StringBuilder();
                builder.append("http://tw");
                builder.append(".vendor");
                builder.append(".example");
                builder.append("/orderResult");
                builder.append("?platform=");
                // The platform query value is the same platform that the error reports in this
                // package use.
                builder.append(VipInfoUtils2.getBossPlatform());
                // The order id is appended URL-encoded as the last query parameter.
                builder.append("&orderId=");
                builder.append(Uri.encode(value.toString()));
                WebParams params = new WebParams.Builder()
                        .url(builder.toString()).build();
                BaseInfoUtils.toWebview(PayManager.getInstance().context, params);
            }
            // This runs for every non-empty string, whether or not the webview was opened, and the
            // chain is not advanced here.
            payContext.getContext().getProgressView().hide();
        }
    }
}

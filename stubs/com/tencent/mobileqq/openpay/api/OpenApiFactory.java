package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Stand-in for the QQ Wallet SDK's factory. QQ's wallet is a pay service that isn't rebuilt: it
 * counts as installed and takes a complete pay request (execApi), but pays nothing: it answers at
 * once, as QQ does, through the app's callback scheme with retCode -1 (not paid). handleIntent reads
 * that pay result (retCode, retMsg) from the intent QQ sends back.
 */
public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return true;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return "pay".equals(apiName);
            }

            @Override
            public boolean execApi(BaseApi api) {
                if (!(api instanceof PayApi) || !api.checkParams()) {
                    return false;
                }
                Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(((PayApi) api).callbackScheme + "://pay"))
                        .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("retCode", -1).putExtra("retMsg", "QQ钱包支付未完成");
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null || !intent.hasExtra("retCode")) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra("retCode", -9999999);
                response.retMsg = intent.getStringExtra("retMsg");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}

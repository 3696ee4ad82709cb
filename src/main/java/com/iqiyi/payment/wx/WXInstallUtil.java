/*
 * Reports whether the WeChat app is installed by creating a WeChat API with the configured app key
 * and asking it directly.
 */
package com.iqiyi.payment.wx;

import android.content.Context;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.log.PayLog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXInstallUtil {
    public static boolean isWXInstalled(Context context) {
        try {
            return WXAPIFactory.createWXAPI(context, BaseInfoUtils.getAppKey()).isWXAppInstalled();
        }catch (Exception e){
            // Any exception from creating the API or running the check is logged, and the method
            // falls back to false.
            PayLog.log("WXInstallUtil","Failed",e);
        }
        return false;
    }
}

/*
 * Checks whether QQ wallet payment can run, using the QQ open API built from the app-wide context
 * and the configured QQ app id.
 */
package com.iqiyi.payment.qq;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class QQPayUtil {
    public static boolean isQQPayUnavailable() {
        IOpenApi qqApi = OpenApiFactory.getInstance(PayManager.getInstance().context, BaseInfoUtils.getQQAppId());
        // Unavailable only when an API instance exists and QQ is missing or lacks the "pay" API; a
        // null instance yields false.
        return qqApi != null
                && (!qqApi.isMobileQQInstalled()
                || !qqApi.isMobileQQSupportApi("pay"));
    }
}

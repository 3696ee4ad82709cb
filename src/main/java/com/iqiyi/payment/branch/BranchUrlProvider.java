/*
 * Gives the UrlInterceptor the response's payUrl, only for a BranchState whose dataInfo type is
 * "url", otherwise null.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.UrlInterceptor;

public class BranchUrlProvider extends UrlInterceptor {
    @Override
    protected String getUrl(Callback2 task) {
        String payUrl = null;

        if (task instanceof BranchState) {
            BranchState ctx = (BranchState) task;
            if (null != ctx.data && ctx.data.dataInfo!= null && "url".equals(ctx.data.dataInfo.type)) {
                payUrl = ctx.data.payData.payUrl;
            }
        }

        return payUrl;
    }
}

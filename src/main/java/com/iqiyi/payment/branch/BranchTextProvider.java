/*
 * Gives the AliPayInterceptor its pay info: the response's payText, only when the task is a
 * BranchState whose dataInfo type is "text", otherwise null.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.AliPayInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;

public class BranchTextProvider extends AliPayInterceptor {

    @Override
    protected String getPayInfo(Callback2 task) {
        String payText = null;
        if (task instanceof BranchState) {
            BranchState ctx = (BranchState) task;
            if (null != ctx.data && ctx.data.dataInfo != null && "text".equals(ctx.data.dataInfo.type)) {
                payText = ctx.data.payData.payText;
            }
        }
        return payText;
    }
}

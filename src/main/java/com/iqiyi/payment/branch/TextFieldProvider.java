/*
 * Gives the BaiduSdkInterceptor its SDK params. This is the response's payText, only when the task
 * is a BranchState with payData and dataInfo set and type "text"; otherwise it is null.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.BaiduSdkInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.model2.PayResponse2;

public class TextFieldProvider extends BaiduSdkInterceptor {

    @Override
    protected String getSdkParams(Callback2 task) {
        String payText = null;
        if (task instanceof BranchState) {
            BranchState ctx = (BranchState) task;
            PayResponse2 data = ctx.data;

            if (data != null && data.payData != null && data.dataInfo != null && "text".equals(data.dataInfo.type)) {
                payText = data.payData.payText;
            }
        }
        return payText;
    }
}

package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.H5PayInterceptor;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;

public class BranchCodeProvider extends H5PayInterceptor {

    @Override
    protected String getUrl(Callback2 task) {
        if (task instanceof BranchState) {
            BranchState ctx = (BranchState) task;
            // Needs data, dataInfo and payTypeMeta to be set (a pay type that needs signing is a renewal); none of them is checked here.
            boolean isRenewal = ctx.data.dataInfo.payTypeMeta.isNeedSign();
            return isRenewal ? "2" : "48";
        }
        return null;
    }

    @Override
    protected String getPayType(Callback2 task) {
        if (task instanceof BranchState) {
            BranchState ctx = (BranchState) task;
            return ctx.data.payData.payUrl;
        }
        return null;
    }
}

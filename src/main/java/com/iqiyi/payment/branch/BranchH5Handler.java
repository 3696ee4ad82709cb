/*
 * First branch step for H5 flows. It checks that a BranchState carries a response with dataInfo
 * and payData, fails with a type-2 PayError otherwise, and then routes on the dataInfo type.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayResponse2;

public class BranchH5Handler implements PayInterceptor {

    @Override
    public void pay(Callback2 task) {
        if (!(task instanceof BranchState)) {
            task.onFailure(PayError.newBuilderWithType2().build());
        } else {
            BranchState ctx = (BranchState) task;
            PayResponse2 response = ctx.data;

            if (response.dataInfo == null || response.payData == null) {
                task.onFailure(PayError.newBuilderWithType2().build());
                return;
            }

            // For "url", only the "branch_h5" action is set and no callback fires in this method.
            // Any other type succeeds and leaves the action as it is.
            if ("url".equals(response.dataInfo.type)) {
                ctx.setAction("branch_h5");
            } else {
                ctx.onSuccess();
            }
        }
    }

    @Override
    public void onResult(Object result) {

    }
}

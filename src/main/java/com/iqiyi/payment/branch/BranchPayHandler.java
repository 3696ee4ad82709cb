/*
 * Routes a BranchState by its response's dataInfo type. A missing dataInfo or payData, or the
 * "object" type, fails; "url" and "text" set a matching action; every type other than "object"
 * then succeeds.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayResponse2;

public class BranchPayHandler implements PayInterceptor {

    @Override
    public void pay(Callback2 task) {
        if (!(task instanceof BranchState)) {
            task.onFailure(PayError.newBuilderWithType2().build());
        } else {
            BranchState ctx = (BranchState) task;
            // ctx.data itself is not null-checked before its fields are read.
            PayResponse2 response = ctx.data;

            if (response.dataInfo == null || response.payData == null) {
                task.onFailure(PayError.newBuilderWithType2().build());
                return;
            }

            // "object" fails with the plain builder, not the type-2 builder used above. An unknown
            // type succeeds with no action set.
            if ("object".equals(response.dataInfo.type)) {
                task.onFailure(PayError.newBuilder().build());
            } else {
                if ("url".equals(response.dataInfo.type)) {
                    ctx.setAction("branch_url");
                } else if ("text".equals(response.dataInfo.type)) {
                    ctx.setAction("branch_text");
                }
                task.onSuccess();
            }
        }
    }

    @Override
    public void onResult(Object result) {

    }
}

/*
 * Context passed through the branch pay steps; data holds the goods response that later steps
 * read.
 */
package com.iqiyi.payment.branch;

import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.model2.PayResponse2;

public class BranchState extends com.iqiyi.payment.channel.PayContext {

    public PayResponse2 data;

    public BranchState(PayContext ctx) {
        super(ctx, "");
    }
}

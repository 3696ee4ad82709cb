/*
 * Advances the chain for any result except Boolean true. For true it only hides the progress view
 * and leaves the chain waiting.
 */
package com.iqiyi.payment.channel;

public class PayResultInterceptor extends PayParamsInterceptor {
    @Override
    public void onResult(Object value) {
        if (!(value instanceof Boolean && (Boolean) value))
            payContext.onSuccess();
        else payContext.getContext().getProgressView().hide();
    }
}

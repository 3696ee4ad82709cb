/*
 * Holds the chain state for channel payments. It is an AbstractPayInterceptor backed by a
 * KeyedHandlerRegistry, whose current key selects which registered group of interceptors runs. The
 * context carries the server response and the order JSON it was created with, and interceptors
 * read and overwrite the response as the chain advances. signIn, skipSign and setAction set the
 * key, and the add methods register interceptors under a key. onStats adds request fields to the
 * statistics.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.HandlerRegistry;
import com.iqiyi.payment.interceptor.KeyedHandlerRegistry;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model2.PayProduct;
import com.iqiyi.payment.model2.PayRequest;
import com.iqiyi.payment.model2.PayResult;
import com.iqiyi.basepay.api.info.VipInfoUtils2;

public class PayContext extends AbstractPayInterceptor<PayRequest, PayProduct> {
    /**
     * Null until OrderQueryInterceptor or SignCheckInterceptor stores the pay result; later steps
     * read it, mostly without a null check.
     */
    public PayResult response;
    public String orderJson;

    public PayContext(com.iqiyi.payment.interceptor.PayContext context, String orderJson) {
        // The registry handed to the superclass is a KeyedHandlerRegistry, which keeps the cast in
        // getChain valid.
        super(context, new KeyedHandlerRegistry());
        this.orderJson = orderJson;
    }

    @Override
    public HandlerRegistry getRegistry() {
        // Returns the same keyed registry as the superclass, only typed through getChain.
        return getChain();
    }

    public KeyedHandlerRegistry getChain() {
        return (KeyedHandlerRegistry) super.getRegistry();
    }

    public void signIn() {
        // Selects the group registered through addSignInterceptor; ChannelSignInterceptor calls
        // this for pay type "65".
        getChain().setKey("sign");
    }

    public void skipSign() {
        getChain().setKey("no_sign");
    }

    public void setAction(String action) {
        getChain().setKey(action);
    }

    public void addSignInterceptor(PayInterceptor interceptor) {
        addInterceptor("sign", interceptor);
    }

    public void addNoSignInterceptor(PayInterceptor interceptor) {
        addInterceptor("no_sign", interceptor);
    }

    /**
     * Interceptors registered under a key only run once that key is selected through signIn,
     * skipSign or setAction.
     */
    public void addInterceptor(String key, PayInterceptor interceptor) {
        getChain().register(key, interceptor);
    }

    @Override
    protected void onStats(StatInfo info) {
        super.onStats(info);
        // When there is no request, the statistics keep only what super.onStats filled in.
        PayRequest request = getArg();
        if (request != null) {
            info.source = request.vipType;
            info.type = VipInfoUtils2.getBossPlatform();
            info.channel = request.payChannel;
            info.status = request.productCode;
        }
    }
}

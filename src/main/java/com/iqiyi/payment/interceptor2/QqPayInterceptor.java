/*
 * Sends a QQ payment request and maps its later response onto the callback. pay keeps the
 * callback, builds the request through the subclass and executes it with the QQ app id. It fails
 * with QQNull when the request is null or fails checkParams. onResult copies the response code and
 * message onto payRequest when a subclass has set it, and records any failure as a PayError on the
 * callback.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayOrder;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public abstract class QqPayInterceptor implements PayInterceptor {

    protected Callback2 callback;
    protected PayOrder payRequest;

    @Override
    public void pay(final Callback2 callback) {

        this.callback = callback;
        IOpenApi api = OpenApiFactory.getInstance(PayManager.getInstance().context,
                BaseInfoUtils.getQQAppId());

        final BaseApi request = buildRequest(callback);

        if(request != null && request.checkParams()) {

            api.execApi(request);
        }else{
            callback.onFailure(PayError.newBuilderWithType3()
                    .reason("QQNull").build());
        }
    }

    @Override
    public void onResult(Object result) {

        if(result instanceof PayResponse) {
            PayResponse response = (PayResponse) result;

            if(payRequest != null){
                payRequest.thirdPartyCode = response.retCode + "";
                payRequest.thirdPartyMessage = response.retMsg;
            }

            // A failed response records reason QQ plus the code, so retCode -1 gives QQ-1. Only -1
            // reaches onFailure; every other failing code continues through onSuccess.
            if(!response.isSuccess()){
                notifyError(PayError.newBuilderWithType3()
                        .reason(buildErrorCode(response)).build());

				if (response.retCode == -1) {
					callback.onFailure(PayError.newBuilderWithType3().code(response.retCode + "").message(response.retMsg).build());
				} else {
					callback.onSuccess();
				}
            }else{
                callback.onSuccess();
            }
        }else{
            // A result that is not a PayResponse, including null, records QQFail and still calls
            // onSuccess.
            notifyError(PayError.newBuilderWithType3()
                    .reason("QQFail").build());
            callback.onSuccess();
        }
    }

    private void notifyError(PayError payError) {
        if (callback instanceof AbstractPayInterceptor) {
            ((AbstractPayInterceptor) callback).setPayError(payError);
        }
    }

    private String buildErrorCode(PayResponse response) {
        return "QQ" + response.retCode;
    }

    protected abstract BaseApi buildRequest(Callback2 callback);

}

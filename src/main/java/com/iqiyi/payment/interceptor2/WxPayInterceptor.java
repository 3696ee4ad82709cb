/*
 * Sends a WeChat payment request and turns its later PayResp into a callback outcome. pay stores
 * the callback and the cast context, builds the request through the subclass and sends it with the
 * app key. onResult relies on both fields set by pay. It records the pay method, an extra code and
 * any PayError on the context before calling the callback.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WxPayInterceptor implements PayInterceptor {

    protected AbstractPayInterceptor payContext;
	private Callback2 callback;

    /**
     * When true, a failed send is recorded as an error but the flow still proceeds through
     * onSuccess; when overridden to false, the same error goes to onFailure.
     */
    protected boolean shouldFinishOnFail() {
        return true;
    }

    @Override
    public void pay(Callback2 callback) {
		this.callback = callback;
		payContext = (AbstractPayInterceptor) callback;
		IWXAPI api = WXAPIFactory.createWXAPI(payContext.getContext()
				.getActivity(), BaseInfoUtils.getAppKey(), true);

		BaseReq request = buildRequest(callback);

		// A null request fails at once. A send that returns true does nothing here and waits for
		// onResult. A send that returns false records SendFail as both the error reason and the
		// extra.
		if (request == null) {
			callback.onFailure(PayError.newBuilderWithType3()
					.reason("WXNull").build());
		} else if (api.sendReq(request)) {
		} else {
			PayError payError = PayError.newBuilderWithType3()
					.reason("SendFail").build();
			payContext.setPayError(payError);
			payContext.setExtra("SendFail");
			if (shouldFinishOnFail()) {
				callback.onSuccess();
			} else {
				callback.onFailure(payError);
			}
		}
    }

    @Override
    public void onResult(Object result) {
		if (result instanceof PayResp) {
			PayResp resp = (PayResp) result;

			String errCodeStr = String.valueOf(resp.errCode);

			String errStr = resp.errStr;
			String extData = resp.extData == null ? "" : resp.extData;
			payContext.setPayMethod(extData);
			payContext.setExtra(buildErrorCode(resp));
			// A non-zero code records WX plus the code, so errCode -2 gives WX-2. Only -2 becomes
			// a cancelled failure carrying errStr; other codes still reach onSuccess.
			if (resp.errCode != 0) {
				payContext.setPayError(PayError.newBuilderWithType3()
						.reason(buildErrorCode(resp)).build());
                if (resp.errCode == -2) {
                    callback.onFailure(PayError.newBuilderWithType3().code(errCodeStr)
                            .message(errStr).cancel(true).build());
                } else {
                    callback.onSuccess();
                }
            } else {
                callback.onSuccess();
            }
        } else {
            // A missing result is marked WXFinishNull and a wrong-typed one WXFinishWrong; both
            // are then reported through onSuccess.
            if(result == null){
                payContext.setPayError(PayError.newBuilderWithType3().reason("WXFinishNull").build());
                payContext.setExtra("WXFinishNull");
            }else{
                payContext.setPayError(PayError.newBuilderWithType3().reason("WXFinishWrong").build());
                payContext.setExtra("WXFinishWrong");
            }
            callback.onSuccess();
        }
    }

    private String buildErrorCode(PayResp resp) {
        return "WX" + resp.errCode;
    }

    protected abstract BaseReq buildRequest(Callback2 callback);
}

/*
 * Lets the flow continue only when WeChat is installed. pay reads the activity from the cast
 * callback's context and calls onSuccess if the app is found. Otherwise it fails with reason
 * WXNotInstall and a localized install prompt.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.wx.WXInstallUtil;

public class WxInstallInterceptor implements PayInterceptor {
    
    @Override
    public void pay(Callback2 callback) {
		PayContext payContext = ((AbstractPayInterceptor) callback).getContext();
		if (!WXInstallUtil.isWXInstalled(payContext.getActivity())) {
			callback.onFailure(PayError
					.newBuilderWithType1()
					.reason("WXNotInstall")
					.message(PayStrings
							.getString3(payContext, R.string.p_install_wx_toast))
					.build());
		} else {
            callback.onSuccess();
        }
    }

    @Override
    public void onResult(Object result) {

    }
}

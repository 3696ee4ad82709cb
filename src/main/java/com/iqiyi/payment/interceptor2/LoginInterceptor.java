/*
 * Lets the flow continue only when a user is logged in. pay stores the cast callback as
 * payContext, then calls onSuccess if LoginUtil reports a login. Otherwise it fails with code and
 * reason NotLogin and a localized toast.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.basepay.user.LoginUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.model.PayError;

public class LoginInterceptor implements PayInterceptor {

    private AbstractPayInterceptor payContext;

    @Override
    public void pay(Callback2 callback) {

        // Stored before the check because getLoginToast reads the context from this field.
        payContext = (AbstractPayInterceptor) callback;

        if (LoginUtil.isLoggedIn()) {
            callback.onSuccess();
        } else {
            callback.onFailure(PayError.newBuilderWithType1()
                    .code("NotLogin").reason("NotLogin").message(getLoginToast()).build());
        }
    }

    private String getLoginToast() {
        return PayStrings.getString3(payContext.getContext(), R.string.p_login_toast);
    }

    @Override
    public void onResult(Object result) {

    }
}

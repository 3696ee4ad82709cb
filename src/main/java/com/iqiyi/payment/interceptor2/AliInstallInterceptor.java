/*
 * Checks that the Alipay app is installed before the flow continues. It casts the callback to
 * AbstractPayInterceptor to reach the activity and calls onSuccess when the package is present.
 * Otherwise it fails with reason AliNotInstall and a localized install prompt. onResult ignores
 * its argument.
 */
package com.iqiyi.payment.interceptor2;

import com.iqiyi.basepay.util.PackageUtil;
import com.iqiyi.payment.R;
import com.iqiyi.payment.interceptor.AbstractPayInterceptor;
import com.iqiyi.payment.interceptor.PayStrings;
import com.iqiyi.payment.model.PayError;

public class AliInstallInterceptor implements PayInterceptor {
    @Override
    public void pay(Callback2 callback) {
        AbstractPayInterceptor abstractPayInterceptor = (AbstractPayInterceptor) callback;
        if (PackageUtil.isAlipayInstalled(abstractPayInterceptor.getContext()
                .getActivity())) {
            callback.onSuccess();
        } else {
            callback.onFailure(PayError.newBuilderWithType1()
                    .reason("AliNotInstall")
                    .message(PayStrings.getString3(((AbstractPayInterceptor)callback).getContext(),
                            R.string.p_install_alipay_toast)).build());
        }
    }

    @Override
    public void onResult(Object result) {

    }
}

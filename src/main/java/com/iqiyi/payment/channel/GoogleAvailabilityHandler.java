/*
 * Checks that Google payment can run before later steps proceed. It first checks that Google Play
 * is installed for the context's activity, then that the BillingService is set up, then that
 * billing is supported for the API version and package name given at construction. The first
 * failing check ends the step with a type-1 error, and the installed and supported checks also
 * carry a configured user message. Only when all three pass does it call onSuccess.
 */
package com.iqiyi.payment.channel;

import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.basepay.util.PackageUtil;
import com.iqiyi.payment.billing.BillingService;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.model.PayError;

public class GoogleAvailabilityHandler extends AbstractChannelHandler {
    private int apiVersion;
    private String packageName;

    public GoogleAvailabilityHandler(int apiVersion, String packageName) {
        this.apiVersion = apiVersion;
        this.packageName = packageName;
    }

    @Override
    protected void handlePay(SuspendableInterceptor suspendable,
                             BillingService billingService,
                             final PayContext payContext) {
        if (!PackageUtil.isGooglePlayInstalled(payContext.getActivity())) {
            suspendable.onFailure(PayError.newBuilderWithType1().setErrorMsg(ConfigHolder.getInstance().getParam("p_google_err1")).setReportInfo("GoogleNotInstall").build());
        } else if (!billingService.isSetUp()) {
            suspendable.onFailure(PayError.newBuilderWithType1().setReportInfo("GoogleServiceNull").build());
        } else if (!billingService.isBillingSupported(apiVersion, packageName)) {
            suspendable.onFailure(PayError.newBuilderWithType1().setErrorMsg(ConfigHolder.getInstance().getParam("p_google_err2")).setReportInfo("GoogleVersionNull").build());
        } else {
            suspendable.onSuccess();
        }
    }
}

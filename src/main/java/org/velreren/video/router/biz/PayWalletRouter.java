/*
 * Sends two payment entries to their modules: biz_id "101" with plugin BIZ_PAY goes to the pay
 * module, "104" with BIZ_WALLET to the finance module. check accepts only these two pairs and
 * dispatch repeats the same tests, so each accepted entry takes exactly one branch.
 */
package org.velreren.video.router.biz;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.pay.finance.bean.FinanceExBean;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.registry.RegistryBean;

public class PayWalletRouter implements IBizRouter {

    private static final String BIZ_PAY = "qiyipay";
    private static final String BIZ_WALLET = "qiyiwallet";

    @Override
    public boolean check(RegistryBean bean) {
        // Both biz_id and plugin must match as a pair; for example "101" with BIZ_WALLET is
        // rejected.
        return bean != null && (("101".equals(bean.biz_id) && BIZ_PAY.equals(bean.biz_plugin))
                || ("104".equals(bean.biz_id) && BIZ_WALLET.equals(bean.biz_plugin)));
    }

    @Override
    public void dispatch(Context context, RegistryBean bean, String url, Bundle bundle) {
        // bean is read without a null test, so dispatch relies on being called only after check
        // returned true.
        if ("101".equals(bean.biz_id) && BIZ_PAY.equals(bean.biz_plugin)) {
            ICommunication pay = ModuleManager.getInstance().getPayModule();
            // The bean obtained for action 113 carries the jump url and caller context into the
            // pay module.
            PayExBean payExBean = PayExBean.obtain(113);
            payExBean.url = url;
            payExBean.context = context;
            pay.sendDataToModule(payExBean);
        } else if ("104".equals(bean.biz_id) && BIZ_WALLET.equals(bean.biz_plugin)) {
            ICommunication finance = ModuleManager.getInstance().getFinanceModule();
            // Same pattern for the finance module, using action 1000.
            FinanceExBean financeExBean = FinanceExBean.obtain(1000);
            financeExBean.url = url;
            financeExBean.context = context;
            finance.sendDataToModule(financeExBean);
        }
    }
}

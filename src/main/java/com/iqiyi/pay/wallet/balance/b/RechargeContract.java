/*
 * Pairs a presenter that loads the recharge info with the view it drives; RechargePresenterImpl
 * registers itself through setPresenter and calls back into the view's show, clear and pay
 * methods.
 */
package com.iqiyi.pay.wallet.balance.b;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.pay.wallet.balance.c.RechargeInfo;
import com.iqiyi.pay.wallet.balance.c.RechargeOrder;

/**
 * Recharging the wallet balance from a bound card.
 */
public interface RechargeContract {
    interface RechargePresenter extends BaseView {
        void loadRechargeInfo();
    }

    interface RechargeView {
        void setPresenter(RechargePresenter presenter);

        void showError(String msg);

        void showEmptyState();

        void showRechargeInfo(RechargeInfo rechargeInfo);

        void clearAmount();

        /**
         * Read on submit and sent unchanged as the order's fee.
         */
        String getAmountInput();

        void startRechargePay(RechargeOrder rechargeOrder);

        void showLoadingView();

        void goToBindCard();
    }
}

/*
 * Pairs a presenter that only loads the withdraw info with a view that receives it, an empty state
 * or an error, and declares the form's fill-all, clear, add-card and submit actions.
 */
package com.iqiyi.pay.wallet.balance.b;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.pay.wallet.balance.c.WithdrawInfo;

/**
 * Withdrawing the wallet balance to a bound debit card.
 */
public interface WithdrawContract {
    interface WithdrawPresenter extends BaseView {
        void loadWithdrawInfo();
    }

    interface WithdrawView {
        void setPresenter(WithdrawPresenter presenter);

        void onEmptyState();

        void showError(String msg);

        void showWithdrawInfo(WithdrawInfo info);

        void fillAllAmount();

        void onAddCardClick();

        void clearAmount();

        void onWithdrawSubmit();
    }
}

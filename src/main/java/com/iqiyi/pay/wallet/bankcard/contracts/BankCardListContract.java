package com.iqiyi.pay.wallet.bankcard.contracts;

import android.view.View;

import com.iqiyi.basefinance.base.BaseView;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;

/**
 * A list of the user's bank cards ("my bank cards", and the card picker) and its presenter.
 */
public interface BankCardListContract {

    interface BankCardListView {
        void setPresenter(BankCardListPresenter presenter);

        void showDataError(String message);

        void updateView(BankCardList bankCardList);

        String getPartner();

        void showLoading();
    }

    interface BankCardListPresenter extends BaseView {
        void loadData();

        View.OnClickListener getAddCardClickListener();
    }
}

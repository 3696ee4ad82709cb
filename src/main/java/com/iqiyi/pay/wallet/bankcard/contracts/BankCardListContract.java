package com.iqiyi.pay.wallet.bankcard.contracts;

import android.view.View;

import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * The "my bank cards" page and its presenter.
 */
public interface BankCardListContract {

    interface BankCardListView {
        void setPresenter(BankCardListPresenterContract presenter);

        void showError(String error);

        void showBankCardList(BankCardList bankList);

        String getIsSetPwd();

        String getPartner();

        void hideLoading();
    }

    interface BankCardListPresenterContract extends TitleBarAction {
        void loadData();

        View.OnClickListener getAddCardClickListener();
    }
}

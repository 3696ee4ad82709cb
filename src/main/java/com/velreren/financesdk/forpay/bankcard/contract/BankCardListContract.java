package com.velreren.financesdk.forpay.bankcard.contract;

import com.velreren.financesdk.forpay.bankcard.model.CardListModel;
import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * The card chooser of a card payment (WPopBankCardListState) and its CardPartnerPresenter: the
 * user's cards for the order's partner.
 */
public interface BankCardListContract {

    interface BankCardListPresenter extends TitleBarAction {
        boolean isSmsFlow();

        void loadPartnerInfo();
    }

    interface BankCardListView {
        void setPresenter(BankCardListPresenter presenter);

        String getPartner();

        void showLoading();

        void showError(String errorMsg);

        void onRetry();

        void onCardsLoaded(CardListModel cardListModel);

        void popBack();
    }
}

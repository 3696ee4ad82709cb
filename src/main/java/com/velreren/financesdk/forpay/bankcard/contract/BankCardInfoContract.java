package com.velreren.financesdk.forpay.bankcard.contract;

import com.velreren.financesdk.forpay.bankcard.models.BankCardInfoResponse;
import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * The identity step of binding a card (the wallet's WVerifyUserInfoState) and its
 * BankCardInfoPresenter: the card holder, the card and its phone, checked by the bank.
 */
public interface BankCardInfoContract {

    interface BankCardInfoView extends TitleBarAction {
        boolean isVerifyRequired();
    }

    interface BankCardInfoScreen {
        void setPresenter(BankCardInfoView presenter);

        void onBack();

        String getUserProtocolTitle();

        String getUserProtocolUrl();

        String getBankProtocolTitle();

        String getBankProtocolUrl();

        void showError(String msg);

        void showLoading();

        String getOrderCode();

        String getUid();

        String getUserName();

        String getCardNum();

        String getCardType();

        String getCardMobile();

        String getCertNum();

        String getCardValidity();

        String getCardCvv2();

        /** The bank sent the SMS code: the next step takes it. */
        void onInfoVerified(BankCardInfoResponse response);
    }
}

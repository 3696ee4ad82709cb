package com.velreren.financesdk.forpay.pwd.contract;

import android.widget.TextView;

import com.iqiyi.basefinance.base.BaseView;
import com.velreren.financesdk.forpay.pwd.model.CardInfoQueryResult;
import com.velreren.financesdk.forpay.pwd.model.CardSmsResult;

/**
 * The bound-card step of a forgotten password: the card's details and an SMS code to its phone.
 */
public interface CardVerifyContract {

    interface Presenter extends BaseView {
        boolean shouldShowKeyboard();

        void loadCardInfo();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void showError(String error);

        void onCardInfoLoaded(CardInfoQueryResult result);

        void onCancel();

        void onBankCardClick();

        /** the bound card's id */
        String getUserCardId();

        String getCardNum();

        /** the user's ID number */
        String getCardId();

        String getRealName();

        String getUserMobile();

        String getCardValidity();

        String getExtraValue();

        TextView findCodeButton();

        String getSmsCode();

        void showLoading();

        void onCardSmsSuccess(CardSmsResult result);

        void hideLoading();
    }
}

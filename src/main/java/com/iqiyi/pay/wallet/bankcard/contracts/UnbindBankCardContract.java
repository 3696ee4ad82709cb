package com.iqiyi.pay.wallet.bankcard.contracts;

import com.iqiyi.basefinance.base.BaseView;

/**
 * A bound card's page: "manage" offers to unbind it, which needs the pay password first.
 */
public interface UnbindBankCardContract {

    interface UnbindBankCardView {
        void setPresenter(UnbindBankCardPresenter presenter);

        void showDataError(String message);

        void showLoading();

        void closeLoading();

        void toVerifyPwd();

        String getCardId();
    }

    interface UnbindBankCardPresenter extends BaseView {
        boolean interceptBackKey();

        void unbindCard();
    }
}

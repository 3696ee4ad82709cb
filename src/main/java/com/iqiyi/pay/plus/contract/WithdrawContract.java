package com.iqiyi.pay.plus.contract;

import com.iqiyi.pay.plus.model.PredictInfo;
import com.iqiyi.pay.plus.model.ResultInfo;

/** The plus withdraw page: the user's card and products, the fee a withdrawal costs, the withdrawal. */
public interface WithdrawContract {

    interface WithdrawView {
        void showWithdrawResult(ResultInfo info);

        void onPredictLoaded(PredictInfo predict);

        void showErrorDialog(String icon, String message, boolean finish);

        void hidePwdDialog();

        void showPwdDialog();

        void dismissLoading();

        /** Closes the SMS dialog. */
        void dismissLoading2();
    }

    interface WithdrawPresenter {
        void loadData(String product, String vfc);

        void calculatePredict(long amount, String productType, String vfc);

        void cancelPredict();

        void withdraw(long amount, String pwd, String vfc, long fee, String productType);
    }
}

/*
 * Declares the two sides of the upgrade page. IPresenter takes the user's input for each step.
 * IView shows the step pages and their results, and dismissLoading ends a wait.
 */
package com.iqiyi.pay.plus.contract;

import com.iqiyi.pay.plus.models.PlusUpgradeInfoModel;
import com.iqiyi.pay.plus.models.PlusUpgradeResultModel;
import com.iqiyi.pay.plus.models.PlusVerifyNameModel;
import com.iqiyi.pay.wallet.bankcard.models.BankCardBinInfo;

import java.util.Map;

/** The plus upgrade: real name, bank card and the bank's SMS code, then the account is opened. */
public interface PlusUpgradeContract {

    interface IView {
        void setPresenter(IPresenter presenter);

        void showNameStep(PlusUpgradeInfoModel pageInfo);

        void showBankStep(PlusUpgradeInfoModel pageInfo);

        void showLoadError();

        void onNameVerifyResult(PlusVerifyNameModel response);

        void onCardBinResult(boolean success, BankCardBinInfo binInfo, String message);

        /**
         * Unlike the other result callbacks it carries no data; the contract's only way to reach
         * the SMS step's PlusVerifyNameModel is the presenter's getSmsModel.
         */
        void onSmsResult();

        void onUpgradeResult(PlusUpgradeResultModel response);

        void dismissLoading();
    }

    interface IPresenter {
        void loadUpgradeInfo(String step, String vFc);

        void verifyName(String name, String idNo, String vFc);

        void checkCardBin(String cardNum, String message);

        void sendSms(Map<String, String> params);

        PlusVerifyNameModel getSmsModel();

        void submitUpgrade(Map<String, String> params);

        void submitCheckOption();
    }
}

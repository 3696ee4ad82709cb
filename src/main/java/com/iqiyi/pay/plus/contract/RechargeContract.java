/*
 * Declares the two sides of the plus recharge page. IPresenter loads the page, starts a recharge
 * and confirms it. IView reads the user's input and shows the card, dialogs and results.
 */
package com.iqiyi.pay.plus.contract;

import com.iqiyi.pay.plus.model.RechargeSmsInfo;
import com.iqiyi.pay.plus.model.ResultInfo;

import java.util.Map;

/** The plus recharge page: the user's card and products, the recharge request, its SMS or password confirmation. */
public interface RechargeContract {

    interface IView {
        String getSubtitle();

        void onBankInfoLoaded(ResultInfo info);

        long getInputAmount();

        /**
         * The SMS info arrives here as an argument and can also be read later through the
         * presenter's getSmsData.
         */
        void showSmsDialog(long amount, boolean sendAgain, RechargeSmsInfo info);

        void showPwdDialog(long amount);

        void showConfirmDialog(String icon, String message, boolean finish);

        void hideSmsDialog();

        void hidePwdDialog();

        void clearDialogs();

        void dismissLoading();
    }

    interface IPresenter {
        void loadData(String product, String vfc);

        void recharge(Map<String, String> params);

        void confirmRecharge(long amount, String pwd, String vfc, String smsKey, String smsTradeNo, String smsCode,
                             String productType);

        RechargeSmsInfo getSmsData();
    }
}

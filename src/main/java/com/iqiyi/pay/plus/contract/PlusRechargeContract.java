package com.iqiyi.pay.plus.contract;

import java.util.Map;

/** The plus transfer page of the plus host (1 recharge from the card, 2 withdraw to it), confirmed by SMS or pay password. */
public interface PlusRechargeContract {

    /** The user's card and the page's limits, in cents. */
    class RechargeInfo {
        public String code;
        public String bankName;
        public String cardNumLast;
        public String mobile;
        public long rechargeLimit;
        public String withdrawTip;
        public String amountHint;
        public long balance;
        public long retainAmount;
        public String retainText;
        /** "1" the pay password is set */
        public String hasPwd;
    }

    /** How the bank confirms a recharge: verifyType 1 the SMS code, 2 the pay password. */
    class VerifyInfo {
        public String code;
        public String msg;
        public int verifyType;
        public String smsTip;
        public String smsKey;
        public String smsTradeNo;
    }

    interface RechargeView {
        void setPresenter(RechargePresenter presenter);

        void renderPage();

        void onNextStep();

        void showResultDialog(String iconUrl, String message);

        void handleDialogState(String op, String status);

        void dismissLoading();
    }

    interface RechargePresenter {
        void requestRechargeInfo(int rechargeType);

        RechargeInfo getRechargeInfo();

        void recharge(Map<String, String> params);

        VerifyInfo getVerifyInfo();

        void verifyRecharge(String amount, String password, String sessionId, String smsKey, String smsTradeNo, String smsCode);

        void withdraw(String amount, String password, String sessionId);
    }
}

package com.iqiyi.pay.plus.contract;

/** The pay password set after the plus upgrade. */
public interface SetPwdContract {

    interface IView {
        void setPresenter(IPresenter presenter);

        void showResult(boolean success);

        void dismissLoading();
    }

    interface IPresenter {
        void setPassword(String password);
    }
}

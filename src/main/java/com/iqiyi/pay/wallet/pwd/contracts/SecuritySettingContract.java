package com.iqiyi.pay.wallet.pwd.contracts;

import com.iqiyi.basefinance.base.BaseView;

/**
 * The security settings page: the user's phone, pay password and ID, as the wallet knows them.
 */
public interface SecuritySettingContract {

    interface SecuritySettingPresenter extends BaseView {
        void loadData();

        String getPhone();

        boolean hasPayPwd();

        String getIdNumber();

        boolean needCompleteInfo();
    }

    interface SecuritySettingView {
        void setPresenter(SecuritySettingPresenter presenter);

        void showEmptyView();

        void showContent();

        void showError(String error);
    }
}

package com.iqiyi.commoncashier.contract;

import com.iqiyi.commoncashier.model.AdInfo;

/**
 * The common pay result page and the presenter that loads its marketing block.
 */
public interface PayResultContract {

    interface PayResultPresenter {
        void loadInfo();
    }

    interface View2 {
        void setPresenter(PayResultPresenter presenter);

        String getOrderCode();

        void updateAdInfo(AdInfo ad);
    }
}

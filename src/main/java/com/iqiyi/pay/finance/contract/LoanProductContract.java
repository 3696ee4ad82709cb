/*
 * Pairs the product list screen with its presenter: the view gets the presenter through
 * setPresenter, then receives either the loaded list or an error message.
 */
package com.iqiyi.pay.finance.contract;

import com.iqiyi.pay.finance.models.LoanProductListInfo;

/** The loan product list and its presenter. */
public interface LoanProductContract {

    interface LoanProductPresenter {
        void loadProductList(String entryPoint);
    }

    interface LoanProductView {
        void setPresenter(LoanProductPresenter presenter);

        void onProductListLoaded(LoanProductListInfo info);

        void showError(String message);

        void retry();
    }
}

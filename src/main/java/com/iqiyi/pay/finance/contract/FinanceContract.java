/*
 * Declares both sides of the loan authorization screen. The Presenter fetches product info for an
 * entry point and submits consent for one product. View2 receives the loaded info, errors and the
 * end of loading from the presenter, and opens the application or detail pages.
 */
package com.iqiyi.pay.finance.contract;

import com.iqiyi.pay.finance.models.LoanProductItem;
import com.iqiyi.pay.finance.models.LoanProductListInfo;

/** The loan authorization page and its presenter: the product's terms, then the user's consent. */
public interface FinanceContract {

    interface Presenter {
        void loadProductInfo(String entryPoint);

        void submitAuthorization(String productId, String entryPoint);
    }

    interface View2 {
        void setPresenter(Presenter presenter);

        void onProductListLoaded(LoanProductListInfo info);

        void onItemClick(LoanProductItem item);

        void openLoanApply();

        void openLoanDetail();

        void showError(String errorMessage);

        void retry();

        void hideLoading();

        void handleBack();
    }
}

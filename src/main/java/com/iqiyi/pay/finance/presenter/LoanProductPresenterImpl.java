/*
 * Loads the product list by reusing AuthorizedPresenter.productsRequest and registers itself with
 * the view in the constructor. A reply with code "A00000" goes to the view as the loaded list; any
 * other reply, or a transport error, goes to showError.
 */
package com.iqiyi.pay.finance.presenter;

import android.app.Activity;

import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contract.LoanProductContract;
import com.iqiyi.pay.finance.models.LoanProductListInfo;

/** Loads the loan products offered to the signed-in user from the pay server. */
public class LoanProductPresenterImpl implements LoanProductContract.LoanProductPresenter {
    private final Activity activity;
    private final LoanProductContract.LoanProductView view;

    public LoanProductPresenterImpl(Activity activity, LoanProductContract.LoanProductView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadProductList(String entryPoint) {
        AuthorizedPresenter.productsRequest(entryPoint).sendRequest(new IHttpCallback<LoanProductListInfo>() {
            @Override
            public void onResponse(LoanProductListInfo info) {
                if (info != null && "A00000".equals(info.code)) {
                    view.onProductListLoaded(info);
                } else {
                    // Example: a reply with code other than "A00000" and message "busy" shows
                    // "busy", and a null reply shows the stock p_getdata_error text.
                    view.showError(info == null || info.message == null ? activity.getString(R.string.p_getdata_error) : info.message);
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                // The exception's details are not used; every transport error shows the same stock
                // text.
                view.showError(activity.getString(R.string.p_getdata_error));
            }
        });
    }
}

/*
 * Runs the authorization flow as two POST requests to the pay server, each carrying the signed-in
 * user's auth cookie and id. loadProductInfo fetches the products for an entry point and hands
 * them to the view. submitAuthorization posts consent for one product and, on success, asks the
 * view to open the loan application. Only a non-null reply whose code is "A00000" counts as
 * success. Any other reply, and any transport error, reaches showError with the server's message
 * or a stock error string.
 */
package com.iqiyi.pay.finance.presenter;

import android.app.Activity;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contract.FinanceContract;
import com.iqiyi.pay.finance.models.LoanProductListInfo;

/**
 * The loan authorization: loads the product's terms, and sends the user's consent to the pay
 * server, which then opens the loan application.
 */
public class AuthorizedPresenter implements FinanceContract.Presenter {
    private static final String LOAN = "https://pay.example/loan/";
    private final Activity activity;
    private final FinanceContract.View2 view;

    public AuthorizedPresenter(Activity activity, FinanceContract.View2 view) {
        this.activity = activity;
        this.view = view;
        // The view is given this presenter here, before any request can be sent.
        view.setPresenter(this);
    }

    /**
     * Static and package-visible so that LoanProductPresenterImpl sends the same products request
     * with the same user parameters.
     */
    static PayRequest<LoanProductListInfo> productsRequest(String entryPoint) {
        return PayRequest.post(LOAN + "products", LoanProductListInfo.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "entryPoint", entryPoint);
    }

    @Override
    public void loadProductInfo(String entryPoint) {
        productsRequest(entryPoint).sendRequest(new IHttpCallback<LoanProductListInfo>() {
            @Override
            public void onResponse(LoanProductListInfo info) {
                if (info != null && "A00000".equals(info.code)) {
                    view.onProductListLoaded(info);
                } else {
                    // A reply with another code, or no reply body, is shown with its own message
                    // when it has one.
                    view.showError(message(info));
                }
            }

            @Override
            public void onErrorResponse(PayHttpException e) {
                view.showError(message(null));
            }
        });
    }

    @Override
    public void submitAuthorization(String productId, String entryPoint) {
        PayRequest.post(LOAN + "authorize", LoanProductListInfo.class, "P00001", BaseInfoUtils.getAuthCookie(),
                "uid", BaseInfoUtils.getUserId(), "productId", productId, "entryPoint", entryPoint)
                .sendRequest(new IHttpCallback<LoanProductListInfo>() {
                    @Override
                    public void onResponse(LoanProductListInfo answer) {
                        // hideLoading runs first in both callbacks, so the loading state ends
                        // whether the authorization succeeds or fails.
                        view.hideLoading();
                        if (answer != null && "A00000".equals(answer.code)) {
                            view.openLoanApply();
                        } else {
                            view.showError(message(answer));
                        }
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        view.hideLoading();
                        view.showError(message(null));
                    }
                });
    }

    private String message(LoanProductListInfo answer) {
        // A null reply, or a reply with a null message, gives the stock R.string.p_getdata_error
        // text; an empty message is passed through as empty.
        return answer == null || answer.message == null ? activity.getString(R.string.p_getdata_error) : answer.message;
    }
}

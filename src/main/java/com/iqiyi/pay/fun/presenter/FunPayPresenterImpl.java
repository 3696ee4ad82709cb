/*
 * Drives the fun membership page through three requests from VipRequests. loadData remembers fv
 * and fc, has the view refresh, then shows the page data or a load error. createOrder asks the
 * server for an order for one product and, on success, starts payment with it. checkOrder asks for
 * an order's state and then reloads the page with the last fv and fc, so it needs loadData to have
 * run before it, or the reload is sent with null values.
 */
package com.iqiyi.pay.fun.presenter;

import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.iqiyi.pay.fun.contract.FunPayContract;
import com.iqiyi.pay.fun.model.FunOrderInfo;
import com.iqiyi.pay.fun.model.FunPageData;
import com.iqiyi.pay.vip.model.SellProduct;
import com.iqiyi.pay.vip.request.VipRequests;

/** Loads the fun membership page and makes the order of the product the user pays for. */
public class FunPayPresenterImpl implements FunPayContract.FunPayPresenter {

    private final FunPayContract.FunPayView view;
    /**
     * Written only by loadData; createOrder uses its own fv and fc and leaves these unchanged.
     */
    private String lastFv;
    private String lastFc;

    public FunPayPresenterImpl(FunPayContract.FunPayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadData(String fv, String fc) {
        lastFv = fv;
        lastFc = fc;
        // The view is refreshed before the request goes out, not when the reply arrives.
        view.refreshPage();
        VipRequests.funPageRequest(fv, fc).sendRequest(new ResponseCallback<FunPageData>() {
            @Override
            public void onResponse(FunPageData data) {
                if (data != null && "A00000".equals(data.code)) {
                    view.showPageData(data);
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.showLoadError();
            }
        });
    }

    @Override
    public void createOrder(String fv, String fc, final SellProduct product) {
        // The renew type is the product's renewInfo.defaultOn, or empty when it has no renew info.
        // The amount is sent as decimal text, so 3 becomes "3".
        String renewType = product.renewInfo == null ? "" : product.renewInfo.defaultOn;
        VipRequests.funOrderRequest(fv, fc, product.pid, String.valueOf(product.amount), renewType)
                .sendRequest(new ResponseCallback<FunOrderInfo>() {
                    @Override
                    public void onResponse(FunOrderInfo order) {
                        if (order != null && "A00000".equals(order.code)) {
                            view.startPay(product, order);
                        } else {
                            // A failed order is reported with the same showLoadError used for a
                            // failed page load.
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiError error) {
                        view.showLoadError();
                    }
                });
    }

    /** A cashier that came back without success: once the server has told the order's state,
     * the page is loaded again to show it. */
    @Override
    public void checkOrder(String orderNo) {
        VipRequests.funOrderCheckRequest(orderNo).sendRequest(new ResponseCallback<FunOrderInfo>() {
            @Override
            public void onResponse(FunOrderInfo order) {
                // The reply's content is not read; success and error both reload the page.
                loadData(lastFv, lastFc);
            }

            @Override
            public void onErrorResponse(ApiError error) {
                loadData(lastFv, lastFc);
            }
        });
    }
}

/*
 * Keeps the state of one VIP cashier page. loadData fetches a VipPageData, and once its code is
 * "A00000" stores it and resets the product choice. The view reads products, coupon and user info
 * through the getters, records choices through selectProduct, setSelectedPayType and
 * updateProductPrice, and finally asks buildPayParams for the order query. Each getter tolerates
 * an unloaded page by returning null, "" or an empty object.
 */
package com.iqiyi.pay.vip.presenter;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.iqiyi.pay.vip.contracts.VipPayContract;
import com.iqiyi.pay.vip.models.VipCoupon;
import com.iqiyi.pay.vip.models.VipMoreData;
import com.iqiyi.pay.vip.models.VipPageData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.models.VipRetainData;
import com.iqiyi.pay.vip.models.VipUserInfo;
import com.iqiyi.pay.vip.request.VipRequests;
import com.iqiyi.pay.vip.request.params.VipPayParams;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a VIP type's cashier page and keeps what the user picked on it: the product, the
 * auto-renew choice and the pay type.
 */
public class VipPayPresenter implements VipPayContract.IPresenter {

    private final VipPayContract.IView view;
    /**
     * Kept so loadRetainProduct can reload with the same request and buildPayParams can read its
     * serviceCode.
     */
    private VipPayParams lastParams;
    private VipPageData pageData;
    private String renewType = "";
    /**
     * -1 means no product is picked; it is reset on each successful load, so any selection must be
     * made after onDataLoaded.
     */
    private int selectedIndex = -1;
    /**
     * Cleared only by init, not by a successful load, so a pay type chosen before a reload stays
     * selected.
     */
    private PayType selectedPayType;

    public VipPayPresenter(Activity activity, VipPayContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // renewType and lastParams survive init; only the loaded page and the two selections are
        // dropped.
        pageData = null;
        selectedIndex = -1;
        selectedPayType = null;
    }

    @Override
    public void loadData(VipPayParams params, boolean showLoading) {
        // the page shows its own loading view for the load (VipPayFragment.handleDialogState)
        lastParams = params;
        VipRequests.pageRequest(params).sendRequest(new ResponseCallback<VipPageData>() {
            @Override
            public void onResponse(VipPageData data) {
                // Runs before any other view call, on success and on a refused page alike.
                view.onRequestFinished();
                if (data == null || !"A00000".equals(data.code)) {
                    // A refused page keeps whatever pageData was loaded before; msg may be null.
                    view.showLoadError(data == null ? null : data.msg);
                    return;
                }
                pageData = data;
                selectedIndex = -1;
                view.onDataLoaded();
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.onRequestFinished();
                // A transport failure shows the empty view rather than a message.
                view.showEmptyView();
            }
        });
    }

    @Override
    public void loadMoreVips(String vipType) {
        VipRequests.vipTypesRequest(vipType).sendRequest(new ResponseCallback<VipMoreData>() {
            @Override
            public void onResponse(VipMoreData data) {
                view.showMoreVips(data);
            }

            @Override
            public void onErrorResponse(ApiError error) {
                view.showMoreVips(null);
            }
        });
    }

    /** The retain offer is a product of the page: it is loaded with the offer's fc as the source. */
    @Override
    public void loadRetainProduct() {
        if (lastParams != null && pageData != null && pageData.retain != null
                && pageData.retain.popup != null && pageData.retain.popup.content != null) {
            // Writes into the same params object used for the earlier load, so the retain fc stays
            // in lastParams for every later reload.
            lastParams.fc = pageData.retain.popup.content.fc;
            loadData(lastParams, true);
        }
    }

    @Override
    public VipPageData getPageData() {
        return pageData;
    }

    @Override
    public List<VipProduct> getProducts() {
        return pageData == null ? null : pageData.products;
    }

    @Override
    public VipUserInfo getUserInfo() {
        return pageData == null ? null : pageData.userInfo;
    }

    @Override
    public VipCoupon getCoupon() {
        VipCoupon coupon = pageData == null ? null : pageData.coupon;
        // Never returns null; with no coupon, the fresh VipCoupon has couponCode "", which
        // buildPayParams sends as an empty coupon.
        return coupon == null ? new VipCoupon() : coupon;
    }

    @Override
    public VipRetainData getRetainData() {
        return pageData == null ? null : pageData.retain;
    }

    @Override
    public void setAutoRenewType(String renewType) {
        this.renewType = renewType == null ? "" : renewType;
    }

    @Override
    public void selectProduct(int index) {
        // Stored unchecked; getSelectedProduct does the bounds check on each read.
        selectedIndex = index;
    }

    @Override
    public VipProduct getSelectedProduct() {
        List<VipProduct> products = getProducts();
        // An index of -1, or one past the list after a reload with fewer products, yields null.
        if (products == null || selectedIndex < 0 || selectedIndex >= products.size()) {
            return null;
        }
        return products.get(selectedIndex);
    }

    @Override
    public String getAmount() {
        VipProduct product = getSelectedProduct();
        // The product's period count, not its price: a card with amount "12" and unit month sends
        // amount 12.
        return product == null ? "" : product.amount;
    }

    /** Google Play (326/327) sells at the store price where the product has one. */
    @Override
    public void updateProductPrice(boolean storePrice) {
        VipProduct product = getSelectedProduct();
        if (product != null && storePrice && product.storePrice > 0) {
            // Overwrites price on the loaded product itself, so it stays the store price until the
            // page is loaded again; a storePrice of 0 or less leaves price alone.
            product.price = product.storePrice;
        }
    }

    @Override
    public void refreshPayTypes() {
        // The view always gets a list, empty when nothing is loaded.
        view.updatePayTypes(pageData == null || pageData.payTypes == null ? new ArrayList<PayType>() : pageData.payTypes);
    }

    @Override
    public void setSelectedPayType(PayType payType) {
        selectedPayType = payType;
    }

    @Override
    public PayType getSelectedPayType() {
        return selectedPayType;
    }

    /** The order the VIP server makes for the chosen product, pay type and source. */
    @Override
    public String buildPayParams(String aid, String fr, String fc, String fv, String test) {
        VipProduct product = getSelectedProduct();
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("pid", product == null ? "" : product.pid)
                .appendQueryParameter("amount", getAmount())
                .appendQueryParameter("payAutoRenew", product == null ? "" : product.autoRenew)
                .appendQueryParameter("payType", selectedPayType == null ? "" : selectedPayType.payType)
                .appendQueryParameter("serviceCode", lastParams == null ? "" : lastParams.serviceCode)
                .appendQueryParameter("aid", aid).appendQueryParameter("fr", fr)
                .appendQueryParameter("fc", fc).appendQueryParameter("fv", fv)
                .appendQueryParameter("test", test)
                .appendQueryParameter("coupon", getCoupon().couponCode);
        // Only the encoded query is returned, such as "pid=p1&amount=12&payAutoRenew=3&payType=…",
        // with each value percent-encoded; a missing product or pay type is sent as an empty
        // value.
        return builder.build().getEncodedQuery();
    }

    @Override
    public String getPayExtra() {
        return pageData == null ? "" : pageData.partnerCode;
    }
}

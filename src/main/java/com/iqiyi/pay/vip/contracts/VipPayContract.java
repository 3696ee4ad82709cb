/*
 * Declares the VIP cashier page's view and presenter. The presenter loads page data and calls
 * onRequestFinished, then onDataLoaded, showLoadError or showEmptyView. Afterwards it holds the
 * product, pay type and coupon that the page reads back to build the order query.
 */
package com.iqiyi.pay.vip.contracts;

import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.pay.vip.models.VipCoupon;
import com.iqiyi.pay.vip.models.VipMoreData;
import com.iqiyi.pay.vip.models.VipPageData;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.models.VipRetainData;
import com.iqiyi.pay.vip.models.VipUserInfo;
import com.iqiyi.pay.vip.request.params.VipPayParams;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.List;

/** The VIP cashier page and the presenter that loads it and keeps the user's choices. */
public interface VipPayContract {

    interface IView extends PayViewCallback {
        void setPresenter(IPresenter presenter);

        void onDataLoaded();

        void showEmptyView();

        void showLoadError(String msg);

        void updatePayTypes(List<PayType> payTypes);

        void onRequestFinished();

        /**
         * Receives null when the VIP types request fails.
         */
        void showMoreVips(VipMoreData moreData);
    }

    interface IPresenter {
        void init();

        void loadData(VipPayParams params, boolean showLoading);

        void loadMoreVips(String vipType);

        void loadRetainProduct();

        VipPageData getPageData();

        /**
         * selectProduct takes indexes into this list; getSelectedProduct yields null for an index
         * outside it.
         */
        List<VipProduct> getProducts();

        VipUserInfo getUserInfo();

        VipCoupon getCoupon();

        VipRetainData getRetainData();

        void setAutoRenewType(String renewType);

        void selectProduct(int index);

        VipProduct getSelectedProduct();

        String getAmount();

        void updateProductPrice(boolean storePrice);

        void refreshPayTypes();

        void setSelectedPayType(PayType payType);

        PayType getSelectedPayType();

        /**
         * Returns only the URL-encoded query, without a leading "?", ready to append to a pay page
         * URL that already ends in "?".
         */
        String buildPayParams(String aid, String fr, String fc, String fv, String test);

        String getPayExtra();
    }
}

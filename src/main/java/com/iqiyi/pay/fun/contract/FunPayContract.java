package com.iqiyi.pay.fun.contract;

import com.iqiyi.pay.fun.model.FunOrderInfo;
import com.iqiyi.pay.fun.model.FunPageData;
import com.iqiyi.pay.vip.model.SellProduct;

/** The fun membership page: products are bought by an order paid in the common cashier. */
public interface FunPayContract {

    interface FunPayView {
        void setPresenter(FunPayPresenter presenter);

        void showPageData(FunPageData pageData);

        void showLoadError();

        void startPay(SellProduct product, FunOrderInfo orderInfo);

        void refreshPage();
    }

    interface FunPayPresenter {
        void loadData(String fv, String fc);

        void createOrder(String fv, String fc, SellProduct product);

        void checkOrder(String orderNo);
    }
}

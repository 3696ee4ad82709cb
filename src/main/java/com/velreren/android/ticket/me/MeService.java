/*
 * Declares what the account area offers other modules: a fragment for its main screen, methods
 * that open each of its screens from a caller's Context, and a feature check. Because it extends
 * ModuleService, callers get an instance from ServiceFactory.getMeService, which resolves it by
 * route, rather than creating one.
 */
package com.velreren.android.ticket.me;

import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.me.MessageListData;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.service.ModuleService;

import java.util.ArrayList;

public interface MeService extends ModuleService {
    TkBaseFragment getFragment();

    void openWebPage(Context context, int type, int id, String url);

    void openHelp(Context context);

    void openAbout(Context context);

    void openFeedback(Context context, String remarkTitle, String remarkTips);

    void openSettings(Context context);

    void openOrders(Context context);

    void openTicketsByStatus(Context context, int status);

    void openOrderList(Context context, int status);

    /**
     * Passes into the payment screen the order id, how many goods the order holds and whether
     * payment already succeeded.
     */
    void openOrderPayment(Context context, int orderId, int goodsCount, boolean paySuccess);

    void openHistory(Context context);

    void openFavorites(Context context);

    void openAddresses(Context context);

    void openAddressEditor(Context context, AddressBean beanData);

    void openWallet(Context context);

    void openMessages(Context context);

    void openMessageDetail(Context context, MessageListData.DataBeanX.DataBean messageData);

    void openFollowing(Context context);

    void openFans(Context context);

    void openUrl(Context context, String url);

    void openUserProfile(Context context, String userId, String userName);

    void openComments(Context context);

    void openCoupons(Context context);

    void openInvalidCoupons(Context context, ArrayList<MyCouponsData.DataBean.InvalidBean> invalidList);

    void openCardBag(Context context);

    void openVip(Context context);

    void openHome(Context context);

    void openMovieComments(Context context);

    void openPoints(Context context);

    void openSupport(Context context);

    /**
     * Answers whether a feature, given by name as a string, is switched on.
     */
    boolean isFeatureEnabled(String feature);
}

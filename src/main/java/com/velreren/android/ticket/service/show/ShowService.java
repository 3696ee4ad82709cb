package com.velreren.android.ticket.service.show;

import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.ModuleService;

/**
 * The show module's facade, fetched by the route /show/ShowServiceImpl: the show tab's fragment
 * and the show screens that deep links, the main screen and the order lists open.
 */
public interface ShowService extends ModuleService {
    TkBaseFragment getFragment();

    void openCategories(Context context, int categoryType);

    void openShow(Context context, String showId);

    void openTicketSelection(Context context, String productId);

    void openOrderPreview(Context context, String productId, String showId, String ticketId, int ticketCount);

    void openOrderDetail(Context context, String orderId, String from);

    void openSearch(Context context);

    void openShowOrderDetail(Context context, String orderId, String from);

    void handlePaySuccess(Context context, String orderId, String from);
}

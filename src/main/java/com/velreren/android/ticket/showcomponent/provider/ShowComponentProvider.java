/*
 * Exposes the show screens to other modules through the shared show service, registered with
 * ARouter so callers can resolve it by path instead of depending on this module directly. Each
 * open method only forwards its arguments, unchanged and in the same order, to a ShowNavigator
 * call. getFragment is how a host obtains the show home tab.
 */
package com.velreren.android.ticket.showcomponent.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.show.ShowService;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowHomeFragment;

/**
 * ARouter resolves this implementation by this path string, so callers that look it up by path
 * stop finding it if it changes.
 */
@Route(path = "/show/ShowServiceImpl")
public class ShowComponentProvider implements ShowService {
    @Override
    public void init(Context context) {

    }

    @Override
    public TkBaseFragment getFragment() {
        // A new fragment is built on every call, so no instance is shared between callers.
        return new ShowHomeFragment();
    }

    @Override
    public void openTicketSelection(Context context, String showId) {
        ShowNavigator.openSessionSelection(context, showId);
    }

    @Override
    public void openShow(Context context, String orderId) {
        // The second argument, whatever the caller passes, goes straight to openDetail.
        ShowNavigator.openDetail(context, orderId);
    }

    @Override
    public void openCategories(Context context, int showId) {
        ShowNavigator.openTypeList(context, showId);
    }

    @Override
    public void openSearch(Context context) {
        ShowNavigator.openSearch(context);
    }

    @Override
    public void openOrderPreview(Context context, String showId, String venueId, String sessionId, int quantity) {
        ShowNavigator.openOrderConfirmation(context, showId, venueId, sessionId, quantity);
    }

    @Override
    public void openOrderDetail(Context context, String venueId, String sessionId) {
        ShowNavigator.openOrderDetail(context, venueId, sessionId);
    }

    @Override
    public void openShowOrderDetail(Context context, String orderId, String from) {
        ShowNavigator.openOrderDetail(context, orderId, from);
    }

    @Override
    public void handlePaySuccess(Context context, String orderId, String from) {
        // Payment success leads to the same order detail screen as openShowOrderDetail, with the
        // same order id and source string.
        ShowNavigator.openOrderDetail(context, orderId, from);
    }
}

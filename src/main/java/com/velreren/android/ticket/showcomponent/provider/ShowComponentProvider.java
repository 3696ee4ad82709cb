package com.velreren.android.ticket.showcomponent.provider;

import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.component.service.ShowService;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowHomeFragment;

/**
 * Implements ShowService by handing each request to ShowNavigator. Several entry points open a
 * screen whose navigator name differs from the service method name.
 */
public class ShowComponentProvider implements ShowService {
    @Override
    public void initialize(Context context) {

    }

    @Override
    public TkBaseFragment createHomeFragment() {
        return new ShowHomeFragment();
    }

    @Override
    public void openShowDetail(Context context, String showId) {
        ShowNavigator.openSessionSelection(context, showId);
    }

    @Override
    public void openOrderDetail(Context context, String orderId) {
        ShowNavigator.openDetail(context, orderId);
    }

    @Override
    public void openTypeList(Context context, int showId) {
        ShowNavigator.openTypeList(context, showId);
    }

    @Override
    public void openShowHome(Context context) {
        // The show home entry opens the search screen.
        ShowNavigator.openSearch(context);
    }

    @Override
    public void openSessionSelection(Context context, String showId, String venueId, String sessionId, int quantity) {
        ShowNavigator.openOrderConfirmation(context, showId, venueId, sessionId, quantity);
    }

    @Override
    public void openRegist(Context context, String venueId, String sessionId) {
        // Only the venue and session ids are passed on to the order-detail opener.
        ShowNavigator.openOrderDetail(context, venueId, sessionId);
    }
}

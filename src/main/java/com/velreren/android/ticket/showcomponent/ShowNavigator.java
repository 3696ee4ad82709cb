/*
 * Opens the show screens by building an explicit Intent for each target activity, attaching its
 * extras under fixed string keys, and starting it from the caller's Context. The receiving
 * activities read those same keys back, so a key renamed here must also be renamed there. One
 * static lookup also fetches the me-module service through the shared router by its path. No state
 * is kept between calls.
 */
package com.velreren.android.ticket.showcomponent;

import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.showcomponent.ui.ShowDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowOrderConfirmationActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowOrderDetailActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSearchActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowSessionSelectionActivity;
import com.velreren.android.ticket.showcomponent.ui.ShowTypeListActivity;

public class ShowNavigator {

    /**
     * No new-task flag is added, so the context is expected to be an Activity; the Android
     * framework normally rejects a start from an application context without that flag.
     */
    public static void openSessionSelection(Context context, String showProductId) {
        Intent intent = new Intent(context, ShowSessionSelectionActivity.class);
        intent.putExtra("showProductId", showProductId);
        context.startActivity(intent);
    }

    public static void openOrderConfirmation(Context context, String showProductId,
                                             String sessionId, String showProductSessionTicketId, int startRow) {
        Intent intent = new Intent(context, ShowOrderConfirmationActivity.class);
        intent.putExtra("showProductId", showProductId);
        intent.putExtra("showProductSessionId", sessionId);
        intent.putExtra("showProductSessionTicketId", showProductSessionTicketId);
        // The startRow argument travels under the key "count", so the confirmation screen reads it
        // by that name.
        intent.putExtra("count", startRow);
        context.startActivity(intent);
    }

    public static void openDetail(Context context, String programId) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        // The id is stored under "showProductId", the same key that openSessionSelection uses.
        intent.putExtra("showProductId", programId);
        context.startActivity(intent);
    }

    public static void openOrderDetail(Context context, String orderId, String from) {
        Intent intent = new Intent(context, ShowOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, ShowSearchActivity.class);
        context.startActivity(intent);
    }

    public static void openTypeList(Context context, int typeId) {
        Intent intent = new Intent(context, ShowTypeListActivity.class);
        // ShowTypePagerAdapter puts a value under this same key into the arguments of every list
        // fragment.
        intent.putExtra("show_type_first_selected_id", typeId);
        context.startActivity(intent);
    }

    public static MeService getMeService() {
        // The router resolves the service from the path string, and the result is cast to
        // MeService. A path that resolves to another type throws ClassCastException here.
        return (MeService) RouterHolder.
                getInstance()
                .buildRoute("/me/MeServiceImpl")
                .navigation();
    }
}

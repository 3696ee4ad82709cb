/*
 * Adapter that exposes a list of cinema session items by position to the BaseTicketAdapter binding
 * code.
 */
package com.velreren.android.ticket.moviecomponent.adapter;

import com.velreren.android.ticket.base.adapter.BaseTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.item.CinemaSessionItem;

import java.util.List;

public class MovieItemAdapter extends BaseTicketAdapter<CinemaSessionItem> {

    private List<CinemaSessionItem> items;

    public MovieItemAdapter(List<CinemaSessionItem> cinemaSessionItems) {
        // Keeps the caller's list rather than a copy, so the list must not be null, and later
        // changes to it change what getItem and getItemCount return.
        items = cinemaSessionItems;
    }

    @Override
    public BindingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

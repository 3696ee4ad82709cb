package com.velreren.android.ticket.moviecomponent.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

/**
 * Base of the movie gallery adapters: keeps the activity that inflates the items. An item's id is
 * its position.
 */
public abstract class BaseGalleryAdapter extends BaseAdapter {
    protected Activity activity;

    public BaseGalleryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

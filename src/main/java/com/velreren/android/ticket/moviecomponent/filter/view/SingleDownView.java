/*
 * A RecyclerView that holds a ListTicketAdapter and lets click and long-click handlers be attached
 * to it in a chained style.
 */
package com.velreren.android.ticket.moviecomponent.filter.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;

public class SingleDownView<T extends BindingItem> extends RecyclerView {

    private ListTicketAdapter<T> recyclerAdapter;
    protected ViewClickListener<T> clickPresenter;
    protected ItemFilter<T> longClickPresenter;

    public SingleDownView(Context context) {
        super(context);

    }

    public SingleDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SingleDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Must be called first, because both setters below pass their handler straight to
     * recyclerAdapter and throw a NullPointerException while it is null. FilterPopup does not use
     * those setters and instead supplies the click listener through the ListTicketAdapter
     * constructor.
     */
    public SingleDownView<T> adapter(ListTicketAdapter<T> recyclerAdapter) {
        this.recyclerAdapter = recyclerAdapter;
        setAdapter(recyclerAdapter);
        return this;
    }

    public SingleDownView<T> setOnClickPresenter(ViewClickListener<T> clickPresenter) {
        this.clickPresenter = clickPresenter;
        recyclerAdapter.setListener(this.clickPresenter);
        return this;
    }

    /**
     * The handler is kept in a protected field as well as given to the adapter, so subclasses can
     * reach it.
     */
    public SingleDownView<T> setOnLongClickPresenter(ItemFilter<T> longClickPresenter) {
        this.longClickPresenter = longClickPresenter;
        recyclerAdapter.setCallback(this.longClickPresenter);
        return this;
    }
}

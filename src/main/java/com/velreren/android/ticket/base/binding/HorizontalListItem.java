/*
 * Renders a titled list of BindingItem cards as a horizontally scrolling RecyclerView inside one
 * row. The constructor copies the given items into its own list. onBind then builds a horizontal
 * LinearLayoutManager, a divider unless one came through setDivider, and a new BindingCardAdapter
 * over that list, and attaches them to the bound RecyclerView. The expanded flag is only stored
 * and read here.
 */
package com.velreren.android.ticket.base.binding;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.velreren.android.ticket.base.adapter.BindingCardAdapter;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.databinding.RecyclerListBinding;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListItem extends BaseListItem<RecyclerListBinding> {

    private Context ownerContext;
    private String title;
    private boolean expanded = false;
    private List<BindingItem> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private BindingCardAdapter adapter;
    private DividerItemDecoration divider;

    public HorizontalListItem(Context context, String title, List<BindingItem> items) {
        this.ownerContext = context;
        this.title = title;

        // The caller's list is copied, so later changes to it are not seen here; a null list
        // throws at addAll.
        this.items.addAll(items);
    }

    public List<BindingItem> getItems() {
        return items;
    }

    public boolean hasItems() {
        return !StringUtils2.isEmpty(items);
    }

    public boolean hasTitle() {
        return !StringUtils2.isBlank(title);
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setDivider(DividerItemDecoration divider) {
        this.divider = divider;
    }

    @Override
    public boolean isHorizontal() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.movie_recyclev_item_recycler_view;
    }

    @Override
    protected void onBind(RecyclerListBinding binding) {
        // A new layout manager and adapter are created on every bind, so a recycled RecyclerView
        // always shows this item's cards.
        layoutManager = new LinearLayoutManager(ownerContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A divider passed to setDivider is kept; otherwise one is built from the bound context on
        // first bind and reused on later binds.
        if (divider == null) {
            divider = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
            divider.setDrawable(context.getResources().getDrawable(AppResources.DrawableRes.recyclerv_sub_item_divider));
        }

        binding.recyclerView.setLayoutManager(layoutManager);
        // A recycled RecyclerView may already carry a decoration, so adding only when the count is
        // zero keeps dividers from stacking on rebind.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(divider);
        }
        adapter = new BindingCardAdapter(ownerContext, items);
        binding.recyclerView.setAdapter(adapter);
    }
}

/*
 * Inflates the brand and tag grid page of the filter popup and wires its two buttons to
 * FilterPopup. The grid state lives in the FilterAdapter given to bindAdapter. The clear button
 * resets the adapter's selected brand and tag, then the popup's stored params. The OK button reads
 * the adapter's whole selection and hands it to the popup in one call. bindAdapter must run before
 * either button is pressed, because both handlers read gridAdapter.
 */
package com.velreren.android.ticket.moviecomponent.filter.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.FilterGridBinding2;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;
import com.velreren.android.ticket.moviecomponent.filter.view2.FilterPopup;

public class FilterGridView {

    private View rootView;
    private FilterAdapter gridAdapter;
    private Context context;
    private FilterGridBinding2 binding;
    FilterPopup popup;

    public FilterGridView(final Context context, FilterPopup popup) {
        this.popup = popup;
        rootView = LayoutInflater.from(context).inflate(LayoutIds.DiscountPackageLayouts.movie_filter_grid_layout, null);
        binding = (FilterGridBinding2) DataBindingUtil.bind(rootView);
        binding.clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //恢复选择两个状态
                gridAdapter.resetBrand(gridAdapter.getSelectedBrandRow(), gridAdapter.getSelectedBrandCol());
                gridAdapter.resetTag(gridAdapter.getSelectedTagRow(), gridAdapter.getSelectedTagCol());
                FilterGridView.this.popup.resetParams();

            }
        });
        binding.okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes keepPop false, so the popup closes, and tab 2. The brand row, brand
                // column, tag row and tag column arrive in the popup's sortType, priceType, areaId
                // and dayType fields. FilterPopup.showTab hands these back to the next
                // FilterAdapter it creates.
                FilterGridView.this.popup.applySelection(false, 2, gridAdapter.getSelectedBrand(), gridAdapter.getSelectedTag(),
                        gridAdapter.getSelectedBrandRow(), gridAdapter.getSelectedBrandCol(), gridAdapter.getSelectedTagRow(), gridAdapter.getSelectedTagCol());

            }
        });
    }

    public FilterGridView bindAdapter(FilterAdapter adapter) {
        this.gridAdapter = adapter;
        binding.gridRecycler.setLayoutManager(new LinearLayoutManager(context));
        binding.gridRecycler.setAdapter(adapter);
        return this;
    }


    public View getRootView() {
        return rootView;
    }
}

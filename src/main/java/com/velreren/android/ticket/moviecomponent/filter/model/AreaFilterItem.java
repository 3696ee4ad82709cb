/*
 * Wraps one cinema area as a row in the area list of FilterPopup. FilterPopup reads the area back
 * through getArea to report its name and id.
 */
package com.velreren.android.ticket.moviecomponent.filter.model;

import android.content.Context;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieFilterItemBinding;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;

public class AreaFilterItem extends BindingItem<MovieFilterItemBinding> {

    private MovieCinemaDataBean.Area area;

    public AreaFilterItem(Context context, MovieCinemaDataBean.Area area) {
        // context is a field inherited from BindingItem. onBind sets nothing on the binding.
        this.context = context;
        this.area = area;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_filter_area_item;
    }

    @Override
    protected void onBind(MovieFilterItemBinding binding) {
    }

    public MovieCinemaDataBean.Area getArea() {
        return area;
    }
}

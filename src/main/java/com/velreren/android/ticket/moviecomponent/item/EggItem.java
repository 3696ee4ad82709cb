/*
 * Holds an EggBean and a page context for a movie detail section; onBind is empty, so binding and
 * rebinding change no view, and a click only reaches VdsAgent.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailEggBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;

public class EggItem extends BindingItem<MovieDetailEggBinding> implements View.OnClickListener {
    private MovieDetailData.DataBean.EggBean egg;
    private Context pageContext;

    public EggItem(Context pageContext, MovieDetailData.DataBean.EggBean egg) {
        this.pageContext = pageContext;
        this.egg = egg;
    }

    /**
     * The bean leaves this item only through this getter; onBind reads none of it.
     */
    public MovieDetailData.DataBean.EggBean getEgg() {
        return egg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_part_egg;
    }

    @Override
    protected void onBind(MovieDetailEggBinding binding) {

    }

    /**
     * Calls onBind, which is empty, so this changes no view.
     */
    public void rebind(MovieDetailEggBinding binding) {
        onBind(binding);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to VdsAgent only; no page is opened and no state changes.
        VdsAgent.onClick(this, v);
    }
}

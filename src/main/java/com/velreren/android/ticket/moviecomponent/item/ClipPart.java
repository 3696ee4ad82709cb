/*
 * Binds one clip thumbnail in a movie detail list and opens the clips screen when it is tapped.
 * The constructor stores the clip bean and two display flags. onBind tags the cover image for
 * pingback and registers the part itself as the cover's click listener. The movie id is set
 * separately through setMovieId, so it has to be set before the user taps, or the launcher
 * receives the field's initial value.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.ClipItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;

public class ClipPart extends BindingItem<ClipItemBinding> implements View.OnClickListener {
    private MovieDetailData.DataBean.ClipAndImageBean.ClipBean clip;
    /**
     * selected and showDivider are only returned by their getters; onBind does not apply either
     * one to the view.
     */
    private boolean selected = false;
    private boolean showDivider = false;
    private String movieId = "";

    public ClipPart(MovieDetailData.DataBean.ClipAndImageBean.ClipBean clip, boolean selected, boolean showDivider) {
        this.clip = clip;
        this.selected = selected;
        this.showDivider = showDivider;
    }

    public MovieDetailData.DataBean.ClipAndImageBean.ClipBean getClip() {
        return clip;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_recyclev_item_clip;
    }

    @Override
    protected void onBind(ClipItemBinding binding) {
        binding.ivClipCover.setPingbackData(PageTagTable.PingbackKeys.clipPingback());
        binding.ivClipCover.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // context is the field inherited from BindingItem. clip.getOrder() tells the clips screen
        // which clip to open, and the -1 is passed through unchanged.
        MovieIntentLauncher.openMovieClips(context, movieId, -1, clip.getOrder());
    }
}

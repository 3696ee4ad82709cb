/*
 * Binds one clip tile of an upcoming-movies row. onBind tags the poster for analytics and makes
 * this item the poster's click listener. A poster tap passes the clip's movie id and order to
 * MovieIntentLauncher.openMovieClips. The first and last flags are only stored and returned
 * through getters.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipItemBinding2;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.ComingMovieData;
import com.velreren.android.ticket.analytics.PageTagTable;

public class ComingMovieClipItem extends BindingItem<MovieClipItemBinding2> implements View.OnClickListener {

    private ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean clip;
    private boolean firstItem;
    private boolean lastItem;

    /**
     * firstItem and lastItem mark the tile's place at the ends of its row for whoever reads the
     * getters.
     */
    public ComingMovieClipItem(ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean clip, boolean firstItem, boolean lastItem) {
        this.clip = clip;
        this.firstItem = firstItem;
        this.lastItem = lastItem;
    }

    public ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean getClip() {
        return clip;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_recyclev_item_subitem_movie_clip;
    }

    @Override
    protected void onBind(MovieClipItemBinding2 binding) {
        binding.posterImage.setPingbackData(PageTagTable.instance.comingClipPingback());
        binding.posterImage.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The id check limits the handler to the poster, the only view it is attached to in
        // onBind.
        if (v.getId() == LayoutIds.DiscountPackageIds.movie_clip_item_poster) {
            MovieIntentLauncher.openMovieClips(context, clip.getMovieId(), -1, clip.getOrder());
        }
    }
}

/*
 * Binds one entry of the hot-movie list on a movie detail page. The constructor keeps the host
 * context, the hot-movie bean, the rank and top flags, and the id of the movie already on screen.
 * onBind tags the row container for pingback and makes the part its click listener. A click
 * compares the two movie ids: the same movie gives a short toast, and a different one opens that
 * movie's detail page.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.HotMovieItemBinding2;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.ToastUtils2;

public class HotMoviePart extends BindingItem<HotMovieItemBinding2> implements View.OnClickListener {
    private MovieDetailData.DataBean.HotMovieBean hotMovie;
    private Context hostContext;
    private String currentMovieId = "";
    /**
     * isRanked and isTop are only exposed through isRankedItem and isTopItem; onBind does not read
     * them.
     */
    private boolean isRanked = false;
    private boolean isTop = false;

    public HotMoviePart(Context context, MovieDetailData.DataBean.HotMovieBean hotMovie, boolean isRanked, boolean isTop,String currentMovieId) {
        this.hostContext = context;
        this.currentMovieId=currentMovieId;
        this.hotMovie = hotMovie;
        this.isRanked = isRanked;
        this.isTop = isTop;
    }

    public MovieDetailData.DataBean.HotMovieBean getHotMovie() {
        return hotMovie;
    }


    public boolean isRankedItem() {
        return isRanked;
    }

    public boolean isTopItem() {
        return isTop;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_recyclev_item_rank;
    }

    @Override
    protected void onBind(HotMovieItemBinding2 binding) {
        binding.container.setPingbackData(PageTagTable.PingbackKeys.hotMoviePingback());
        binding.container.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // If the current id or the bean is null, the tap does nothing at all.
        if (currentMovieId != null && hotMovie != null) {
            // the movie already being shown is not opened again
            if (currentMovieId.equals(hotMovie.getMovieId())) {
                ToastUtils2.showShortToast(hostContext,"当前电影");
            } else {
                // hostContext is cast to Activity here, so this part must be built with an
                // Activity, or the tap throws ClassCastException.
                MovieIntentLauncher.openMovieDetail((Activity) hostContext, hotMovie.getMovieId(), 0);
            }
        }
    }


}

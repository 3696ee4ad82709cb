/*
 * Binds one movie tile of a favorites row: release date text, want-to-see count and a like icon
 * that stores or unstores the movie. onBind normalizes the release date, fills the count through
 * refreshWantToSee, and attaches this item as click listener on both the icon and the whole tile.
 * A like tap calls MovieFavorites, then updates the movie's count and stored flag locally so the
 * tile changes without a reload. A tile tap opens the movie detail.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieFavoriteItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

public class FavoriteMovieItem extends BindingItem<MovieFavoriteItemBinding> implements View.OnClickListener {

    private MovieItemData movie;
    private boolean firstItem;
    private boolean lastItem;

    public FavoriteMovieItem(MovieItemData movie, boolean first, boolean last) {
        this.movie = movie;
        this.firstItem = first;
        this.lastItem = last;
    }

    public MovieItemData getMovie() {
        return movie;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_recyclev_item_subitem_movie_favorite;
    }

    @Override
    protected void onBind(MovieFavoriteItemBinding binding) {
        binding.rootLayout.setPingbackData(PageTagTable.instance.favoriteItemPingback());
        if (movie.isIsStored()){
            binding.likeIcon.setPingbackData(PageTagTable.instance.favoriteStoredPingback());
        } else {
            binding.likeIcon.setPingbackData(PageTagTable.instance.favoriteUnstoredPingback());
        }

        // A blank date is replaced with the no-release-date string. The replacement is written
        // back into the movie, so later binds see it as already set.
        if (StringUtils2.isBlank(movie.getUncertaintyDate())) {
            movie.setUncertaintyDate(context.getString(LayoutIds.MovieStrings.movie_item_no_release_date));
        }
        String releaseDate = movie.getUncertaintyDate();

        // Checks run from most to least specific, so a full date is not caught by a shorter case.
        // For example, "2019年3月5日" becomes "2019-3-5", "2019年3月" becomes "2019-3" with 待定
        // appended, and "2019年" becomes "2019" with 待定 appended. Any other text is shown
        // unchanged.
        if (movie.getUncertaintyDate().contains("年")
                && movie.getUncertaintyDate().contains("月")
                && movie.getUncertaintyDate().contains("日")){
            releaseDate = movie.getUncertaintyDate().replace("年","-").replace("月","-").replace("日","");
        } else if (movie.getUncertaintyDate().contains("年")
                && movie.getUncertaintyDate().contains("月")) {
            releaseDate = movie.getUncertaintyDate().replace("年", "-").replace("月", "") + "待定";
        } else if (movie.getUncertaintyDate().contains("年")) {
            releaseDate = movie.getUncertaintyDate().replace("年", "") + "待定";
        }
        binding.releaseDateText.setText(releaseDate);

        refreshWantToSee();

        binding.likeIcon.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == LayoutIds.DiscountPackageIds.movie_favorite_item_like_icon) {
            // With no network the tap only shows a toast, and neither the request nor the local
            // state changes.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(context, LayoutIds.MovieStrings.tk_no_network);
                return;
            }

            // isReady works as a gate. It is cleared before the request and not set back here, so
            // further like taps are ignored until other code marks it ready again.
            if (MovieFavorites.isReady()) {
                MovieFavorites.setReady(false);
                if (movie.isIsStored()) {
                    // context is cast to TkBaseActivity, so this item has to be bound inside such
                    // an activity.
                    MovieFavorites.unstoreMovieAt((TkBaseActivity) context, String.valueOf(movie.getMovieId()), 0);
                } else {
                    MovieFavorites.storeMovieAt((TkBaseActivity) context, String.valueOf(movie.getMovieId()), 0);
                }

                // The count moves against the state before the toggle: a stored movie loses one
                // and an unstored movie gains one, so 120 becomes 119 on unstore. This has to run
                // before isStored is flipped below.
                movie.getScoreBlock().setWantToSee(movie.isIsStored()
                        ? movie.getScoreBlock().getWantToSee() - 1 : movie.getScoreBlock().getWantToSee() + 1);
                refreshWantToSee();

                movie.setIsStored(!movie.isIsStored());
                if (movie.isIsStored()) {
                    binding.likeIcon.setPingbackData(PageTagTable.instance.favoriteStoredPingback());
                } else {
                    binding.likeIcon.setPingbackData(PageTagTable.instance.favoriteUnstoredPingback());
                }
            }
        } else if (v.getId() == LayoutIds.DiscountPackageIds.movie_favorite_item_lay) {
            MovieIntentLauncher.openMovieDetailFromContext(context, String.valueOf(movie.getMovieId()), 0);
        }
    }

    /**
     * Shows the formatted want-to-see count. It returns without effect while binding or movie is
     * null, so callers can invoke it before the tile is bound.
     */
    public void refreshWantToSee() {
        if (binding == null || movie == null) {
            return;
        }

        binding.wantSeeText.setText(StringUtils2.formatCount(movie.getScoreBlock().getWantToSee()));
    }
}

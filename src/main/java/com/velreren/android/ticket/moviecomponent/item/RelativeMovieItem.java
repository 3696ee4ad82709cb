/*
 * Binds one related-movie card whose button is styled from the movie's button data. At bind the
 * button status picks visibility and an analytics tag. At click, status 3 toggles "want to see"
 * and every other status opens the cinemas showing the movie. A toggle rewrites the button's look,
 * the want-to-see count, the stored flag and the button data held in movieData, so a later bind
 * draws the same state. setMovieData must be called before binding, and context must be an
 * Activity, or a TkBaseActivity for toggling.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.MovieButtons;
import com.velreren.android.ticket.moviecomponent.databinding.MovieItemBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

public class RelativeMovieItem extends BindingItem<MovieItemBinding> {
    private MovieItemData movieData;

    private boolean busy;
    private boolean flagged;

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getScoreText() {
        return String.valueOf(movieData.getScore());
    }

    public MovieItemData getMovieData() {
        return movieData;
    }

    public void setMovieData(MovieItemData movieData) {
        this.movieData = movieData;
    }

    @Override
    protected void onBind(final MovieItemBinding binding) {
        // movieData must be non-null here; the button data may be null, which hides the button.
        MovieItemData.MovieButtonData movieButton = movieData.getMovieButton();
        if (movieButton != null) {
            UiUtils.setTouchButtonStyle(binding.buyTicket,
                    movieButton.getContent(),
                    movieButton.getColorFont(),
                    movieButton.getBackground(),
                    movieButton.getBackground(),
                    movieButton.getWireframe());
            // Status 4 hides the button. Statuses 1 to 3 each choose an analytics tag below, and
            // status 3 is split by whether the movie is already stored.
            if (movieButton.getStatus() == 4) {
                binding.buyTicket.setVisibility(View.GONE);
            } else {
                binding.buyTicket.setVisibility(View.VISIBLE);
            }

            if (movieButton.getStatus() == 1) {
                binding.buyTicket.setPingbackData(PageTagTable.INSTANCE.getActorDetailB3R2());
            } else if (movieButton.getStatus() == 2) {
                binding.buyTicket.setPingbackData(PageTagTable.INSTANCE.getActorDetailB3R3());
            } else if (movieButton.getStatus() == 3) {
                if (movieData.isIsStored()) {
                    binding.buyTicket.setPingbackData(PageTagTable.INSTANCE.getActorDetailB3R5());
                } else {
                    binding.buyTicket.setPingbackData(PageTagTable.INSTANCE.getActorDetailB3R4());
                }
            }
        } else {
            binding.buyTicket.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is GONE; it passes getBinding().buyTicket
        // as the view to restyle.
        binding.buyTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onWantToSeeClick(context, movieData, getBinding().buyTicket);
            }
        });

        binding.poster.setPingbackData(PageTagTable.INSTANCE.getActorDetailB3R1());
        binding.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Casts context to Activity, so this item must be bound with an Activity context.
                MovieIntentLauncher.openMovieDetail((Activity) context, String.valueOf(movieData.getMovieId()), 0);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_relative_movies_item;
    }

    /**
     * data.getMovieButton() must be non-null, because its status is read first to choose between
     * toggling and opening the cinema list.
     */
    public void onWantToSeeClick(final Context context, final MovieItemData data, TextView buyTicketButton) {
        if (data.getMovieButton().getStatus() == 3) {
            // Without a network a toast is shown, and the data and the button stay untouched.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(context, LayoutIds.MovieStrings.tk_no_network);
                return;
            }
            // isReady acts as a gate: it is cleared before the store or unstore call, so further
            // taps do nothing until it is set ready again.
            if (MovieFavorites.isReady()) {
                MovieFavorites.setReady(false);
                // These defaults are overwritten below except where MovieButtons has no matching
                // button, in which case they serve as fallbacks.
                String content = "我想看";
                String colorFont = "#559df0";
                String background = "#ffffffff";
                String wireframe = "#559df0";
                // Stored movies are unstored and restyled from firstButton. Other movies are
                // stored and restyled from secondButton, which falls back to "#999999" for font
                // and border.
                if (data.isIsStored()) {
                    MovieFavorites.unstoreMovie((TkBaseActivity) context, String.valueOf(data.getMovieId()));
                    content = "想看";
                    background = MovieButtons.firstButton != null ? MovieButtons.firstButton.getBackground() : background;
                    colorFont = MovieButtons.firstButton != null ? MovieButtons.firstButton.getColorFont() : colorFont;
                    wireframe = MovieButtons.firstButton != null ? MovieButtons.firstButton.getWireframe() : wireframe;
                } else {
                    MovieFavorites.storeMovie((TkBaseActivity) context, String.valueOf(data.getMovieId()));
                    content = "我想看";
                    background = MovieButtons.secondButton != null ? MovieButtons.secondButton.getBackground() : background;
                    colorFont = MovieButtons.secondButton != null ? MovieButtons.secondButton.getColorFont() : "#999999";
                    wireframe = MovieButtons.secondButton != null ? MovieButtons.secondButton.getWireframe() : "#999999";
                }
                // The button is restyled right away in this method, without waiting on any result
                // of the store or unstore call.
                UiUtils.setTouchButtonStyle(buyTicketButton,
                        content,
                        colorFont,
                        background,
                        background,
                        wireframe);
                // The count must change before isStored flips, since the flag picks the direction.
                // With isStored false and 100 wants, the count becomes 101 and isStored becomes
                // true.
                data.getScoreBlock().setWantToSee(data.isIsStored() ? data.getScoreBlock().getWantToSee() - 1 : data.getScoreBlock().getWantToSee() + 1);
                data.setIsStored(!data.isIsStored());
                // Writing the new look back into the button data lets a later onBind redraw it.
                // The status stays 3, so the next tap toggles back.
                data.getMovieButton().setContent(content);
                data.getMovieButton().setBackground(background);
                data.getMovieButton().setColorFont(colorFont);
                data.getMovieButton().setWireframe(wireframe);
            }
        } else {
            MovieIntentLauncher.openCinemaMovies(context, data.getMovieName(), String.valueOf(data.getMovieId()));
        }
    }
}

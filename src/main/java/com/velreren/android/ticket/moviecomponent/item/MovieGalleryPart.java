/*
 * Binds a horizontal movie gallery for a cinema and shows the selected movie's name and score
 * block beneath it. setMovies stores the list and clears the bound flag, and onBind configures the
 * gallery only while that flag is clear. The list must therefore be set before binding, and
 * setting a new list makes the next bind configure the gallery again. Selection changes update the
 * text views and pass the movie to an optional listener; tapping the item that is already selected
 * opens its detail page.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.adapter.CinemaMovieGalleryAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.MovieScoreBinding;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.view.MyGalleryView;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData.Data.CinemaInfo.Movies;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.List;

public class MovieGalleryPart extends BindingItem<MovieScoreBinding> {
    /**
     * Created once in the constructor and reused across binds; its list is replaced on each
     * configuring bind.
     */
    private CinemaMovieGalleryAdapter adapter;
    private List<Movies> movies;
    private Activity activity;
    private MovieSelectListener listener;
    private String movieId;
    /**
     * Guards onBind so the gallery is configured once per list; setMovies resets it.
     */
    private boolean bound = false;

    public MovieGalleryPart(Activity activity, String movieId) {
        this.activity = activity;
        this.movieId = movieId;
        adapter = new CinemaMovieGalleryAdapter(activity);
    }

    public void setMovies(List<Movies> movies) {
        this.movies = movies;
        bound = false;
    }

    public void setOnMovieSelectListener(MovieSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_cinema_session_galllery_part;
    }

    @Override
    protected void onBind(final MovieScoreBinding binding) {
        if (!bound) {
            bound = true;
            binding.moviesGallery.init();
            binding.moviesGallery.setItemTranslateY(-6);
            binding.moviesGallery.setAdapter(adapter);
            // The initial selection is the movie matching the constructor's id, or the first item
            // when none matches.
            binding.moviesGallery.setSelection(findMoviePosition(movieId, movies));
            adapter.setMovies(movies);

            binding.moviesGallery.setOnSingleItemSelectedListener(new MyGalleryView.OnSingleItemSelectedListener() {
                @Override
                public void onSingleItemSelected(int position) {
                    binding.movieName.setText(movies.get(position).movieName);
                    if (movies.get(position).scoreBlock != null) {
                        binding.movieScore.setVisibility(View.VISIBLE);
                        binding.scoreTip.setVisibility(View.VISIBLE);
                        binding.noScoreTip.setVisibility(View.GONE);
                        binding.movieScoreLayout.setVisibility(View.VISIBLE);
                        // Score types: 1 shows the formatted want-to-see count, 2 hides score and
                        // tip and shows the no-score text, 3 shows the score value, and any other
                        // type hides the whole score block.
                        if (movies.get(position).scoreBlock.getType() == 1) {
                            binding.movieScore.setText(StringUtils2.formatCount(movies.get(position).scoreBlock.getWantToSee()));
                            binding.scoreTip.setText(LayoutIds.MovieStrings.movie_want_see);
                        } else if (movies.get(position).scoreBlock.getType() == 2) {
                            binding.movieScore.setVisibility(View.GONE);
                            binding.scoreTip.setVisibility(View.GONE);
                            binding.noScoreTip.setText(movies.get(position).scoreBlock.getNoScoreStr());
                            binding.noScoreTip.setVisibility(View.VISIBLE);
                        } else if (movies.get(position).scoreBlock.getType() == 3) {
                            binding.movieScore.setText(movies.get(position).scoreBlock.getScore());
                            binding.scoreTip.setText(LayoutIds.MovieStrings.movie_score);
                        } else {
                            binding.movieScoreLayout.setVisibility(View.GONE);
                        }
                    } else {
                        binding.movieScoreLayout.setVisibility(View.GONE);
                    }

                    // The listener is optional and read at selection time, so it can be set after
                    // binding.
                    if (listener != null) {
                        listener.onMovieSelected(movies.get(position));
                    }
                }
            });

            binding.moviesGallery.setOnItemClickesListener(new MyGalleryView.OnGalleryItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    // Only a tap on the item that is already selected opens the detail page and
                    // reports the click; a tap on any other item does nothing here.
                    if (binding.moviesGallery.getSelectedItemPosition() == position) {
                        MovieIntentLauncher.openMovieDetail(activity, movies.get(position).movieId, 1);
                        PingbackSender.getInstance()
                                .reportBlockClick(binding.getRoot().getContext(),
                                        PageTagTable.PingbackKeys.getCinemaScheduleB3R1());
                    }
                }
            });
        }
    }


    /**
     * Linear search by movie id that returns the first match; e.g. id b among ids a, b, c gives 1.
     * When nothing matches it returns 0, so the gallery falls back to the first movie.
     */
    public int findMoviePosition(String videoId, List<CinemaSessionDetailData.Data.CinemaInfo.Movies> videos) {

        for (int i = 0; i < videos.size(); i++) {
            if (TextUtils.equals(videoId, videos.get(i).movieId)) {
                return i;
            }
        }

        return 0;
    }


    /**
     * Called on each gallery selection with the newly selected movie.
     */
    public interface MovieSelectListener {
        void onMovieSelected(Movies movie);
    }
}

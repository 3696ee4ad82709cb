/*
 * Registers an implementation of MovieService under an ARouter route path, so other modules can
 * get movie-component screens and fragments through the service interface instead of naming these
 * classes. Each override either returns a new fragment or passes its arguments to a
 * MovieIntentLauncher helper or a static start method. The object keeps no state, and init does
 * nothing. The screen each method opens is set by the launcher call it makes, not by the method's
 * name.
 */
package com.velreren.android.ticket.moviecomponent.navigation;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.movie.MovieService;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.ui.DiscountPackageDetailActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieQuickBuyActivity;
import com.velreren.android.ticket.moviecomponent.ui.fragment.CinemaFragment;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieFragment;

/**
 * ARouter looks this implementation up by this exact path string, so callers that use the path
 * must change along with it.
 */
@Route(path = "/movie/MovieServiceImpl")
public class MovieModuleNavigator implements MovieService {
    @Override
    public void init(Context context) {

    }

    @Override
    public TkBaseFragment getFragment() {
        // A new CinemaFragment is created on every call; nothing is cached.
        return new CinemaFragment();
    }

    @Override
    public TkBaseFragment getMovieFragment(boolean isMovies) {
        // isMovies is not read; every call returns a new MovieFragment.
        return new MovieFragment();
    }

    @Override
    public void openMovieHome(Context context) {
        DiscountPackageDetailActivity.start(context);
    }

    @Override
    public void openCinema(Activity context, String id) {
        // The id becomes the "movieId" extra of the movie detail screen, with 0 as "from".
        MovieIntentLauncher.openMovieDetail(context, id, 0);
    }

    @Override
    public void openMovieComments(Activity context, String id) {
        // The movie name is sent empty and the id is sent as the movie id.
        MovieIntentLauncher.openCinemaMovies(context, "", id);
    }

    @Override
    public void openTrailer(Activity context, String id) {
        // The id is used as the cinema id; name, address and phone are empty strings and the store
        // flag is false.
        MovieIntentLauncher.openCinemaDetails(context, id, "", "", "", false);
    }

    @Override
    public void openMovieList(Context context) {
        MovieQuickBuyActivity.start(context);
    }

    @Override
    public void openReview(Activity context, String videoId) {
        MovieIntentLauncher.openShortVideo(context, videoId);
    }

    @Override
    public void openSchedule(Activity context, String id, int position, int dataOrderDay) {
        MovieIntentLauncher.openMovieClips(context, id, position, dataOrderDay);
    }

    @Override
    public void openShowtime(Activity context, String id, String name, String orderId) {
        MovieIntentLauncher.openCommentPublish(context, id, name, orderId);
    }

    @Override
    public void openPayment(Context context, String cinemaId, String cinemaName, String cinemaAddress, String cinemaStartPrice, boolean cinemaIsStroe) {
        // The arguments are matched by position. cinemaName fills the launcher's movieId
        // parameter, cinemaAddress fills description (sent as INTENT_KEY_CINEMA_NAME),
        // cinemaStartPrice fills address, and the selected session is empty.
        MovieIntentLauncher.openCinemaSessions(context,cinemaId,cinemaName,cinemaAddress,cinemaStartPrice,cinemaIsStroe,"");
    }

    @Override
    public void openMovieDetail(Activity context, long id) {
        MovieIntentLauncher.openArtistDetail(context, id);
    }

    @Override
    public void openOrder(Activity context, String sessionId, String cinemaId) {
        // sessionId and cinemaId fill the launcher's sessionId and description slots, and its
        // cinemaId and movieId are empty. A type of -1 gives source "app:stm" and a plain
        // startActivity.
        MovieIntentLauncher.openSeatSelection(context,"","",sessionId,cinemaId,null,-1);
    }

    @Override
    public void openCinemaDetail(Activity context, String sessionId, String cinemaId, int requestCode) {
        // This has the same mapping as openOrder, but requestCode is used for
        // startActivityForResult. 101 and 102 give source "app:stm"; other codes give "app:qks".
        MovieIntentLauncher.openSeatSelection(context,"","",sessionId,cinemaId,null,requestCode);
    }

    @Override
    public void openSeatSelection(Activity context, String schedule, int more) {
        // schedule is sent as the "movieId" extra and more as "from".
        MovieIntentLauncher.openSearchAll(context, schedule, more);
    }

    @Override
    public void openBooking(Activity context, String id, String name, boolean isRelease, int index) {
        MovieIntentLauncher.openMovieComments(context, id, name, isRelease, index);
    }

}

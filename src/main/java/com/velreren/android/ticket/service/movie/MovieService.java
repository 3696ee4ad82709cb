/*
 * Declares what the movie module exposes to other modules: fragments for its screens and methods
 * that open its pages, most of them from an Activity and keyed by string ids for movies, cinemas
 * and sessions. Callers obtain it by route through ServiceFactory.getMovieService.
 */
package com.velreren.android.ticket.service.movie;

import android.app.Activity;
import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.ModuleService;

public interface MovieService extends ModuleService {
    TkBaseFragment getFragment();

    /**
     * Variant of getFragment that takes whether the fragment offers a back action.
     */
    TkBaseFragment getMovieFragment(boolean isBackEnable);

    void openMovieHome(Context context);

    void openMovieList(Context context);

    /**
     * Takes the movie id as a long, unlike the string movie ids the other methods use.
     */
    void openMovieDetail(Activity context, long movieId);

    void openTrailer(Activity context, String movieId);

    void openReview(Activity context, String movieId);

    void openMovieComments(Activity context, String movieId);

    void openSeatSelection(Activity context, String sessionId, int mode);

    void openSchedule(Activity context, String movieId, int position, int mode);

    void openPayment(Context context, String orderNumber, String orderId,
                     String premiumPrice, String showVenue, boolean isNewOrder);

    void openShowtime(Activity context, String movieId, String cinemaId, String showDate);

    void openCinema(Activity context, String cinemaId);

    void openCinemaDetail(Activity context, String movieId, String cinemaId, int mode);

    void openBooking(Activity context, String movieId, String cinemaId, boolean hasSelectedCity, int mode);

    void openOrder(Activity context, String movieId, String positionArr);
}

package com.velreren.android.ticket.moviecomponent.presenter;

/**
 * State of the favorite cinemas: collectChanged is set when a cinema is collected or uncollected,
 * so that a list of favorite cinemas knows to reload.
 */
public class FavoriteCinemaPresenter {
    public static boolean collectChanged;
}

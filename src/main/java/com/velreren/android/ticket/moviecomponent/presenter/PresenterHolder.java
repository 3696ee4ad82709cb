package com.velreren.android.ticket.moviecomponent.presenter;

/**
 * Holds the cinema list presenter that was created last.
 */
public class PresenterHolder {
    private static CinemaListPresenter presenter;

    public static void set(CinemaListPresenter cinemaListPresenter) {
        presenter = cinemaListPresenter;
    }
}

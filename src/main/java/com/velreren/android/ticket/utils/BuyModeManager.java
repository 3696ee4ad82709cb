package com.velreren.android.ticket.utils;

/**
 * What the buy flow has chosen so far: a movie, a cinema and seats.
 */
public class BuyModeManager {

    private static final BuyModeManager instance = new BuyModeManager();

    private boolean movieChosen;
    private boolean cinemaChosen;
    private boolean seatChosen;

    public static BuyModeManager getInstance() {
        return instance;
    }

    public void setMovieChosen(boolean movieChosen) {
        this.movieChosen = movieChosen;
    }

    public void setCinemaChosen(boolean cinemaChosen) {
        this.cinemaChosen = cinemaChosen;
    }

    public void setSeatChosen(boolean seatChosen) {
        this.seatChosen = seatChosen;
    }
}

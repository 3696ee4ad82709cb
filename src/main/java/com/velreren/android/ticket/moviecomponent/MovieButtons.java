/*
 * Holds two process-wide movie button entries in static fields, both null until assigned.
 */
package com.velreren.android.ticket.moviecomponent;

import com.velreren.android.ticket.network.bean.movie.MovieItemData;

public class MovieButtons {
    public static MovieItemData.MovieButtonData firstButton = null;
    public static MovieItemData.MovieButtonData secondButton = null;
}

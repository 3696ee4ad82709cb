/*
 * Looks up each module service by its route path through the RouterHolder singleton and casts the
 * navigation result to the matching interface, so callers depend only on the interface. Each call
 * runs the lookup again.
 */
package com.velreren.android.ticket.service;

import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.service.movie.MovieService;
import com.velreren.android.ticket.service.show.ShowService;

public class ServiceFactory {
    public static MovieService getMovieService() {
        return (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
    }

    public static ShowService getShowService() {
        return (ShowService) RouterHolder.getInstance().buildRoute("/show/ShowServiceImpl").navigation();
    }

    public static MeService getMeService() {
        return (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
    }
}

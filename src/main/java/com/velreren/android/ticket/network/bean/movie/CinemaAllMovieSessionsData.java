/*
 * Holds session lists grouped per movie: each Data entry pairs a movie id with its
 * CinemaSessionBean list, plus a timestamp string.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.List;

public class CinemaAllMovieSessionsData extends TkBaseData {
    public List<Data> data;

    public String timestamp;

    public static class Data {
        public String movieId;
        public List<CinemaSessionBean> sessions;
    }
}

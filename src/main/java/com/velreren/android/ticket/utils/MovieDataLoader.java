/*
 * Starts network requests for hot and upcoming movies, movie detail, cinema sessions, seat maps
 * and the cinema list off the calling thread. Results are not returned; each subscription hands
 * the response to an EventBusCallback or EventBusPostCallback typed to the expected data class, so
 * callers must listen for those types. The first three loaders run on new threads, and the last
 * three run on the shared cached pool. Each worker sets a flag once subscribe returns, whatever
 * the outcome. Only the hot and upcoming loaders read their flag to skip a repeat call, and
 * setters let callers clear flags to allow another request.
 */
package com.velreren.android.ticket.utils;

import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.callback.EventBusCallback;
import com.velreren.android.ticket.network.callback.EventBusPostCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.network.bean.CinemaListData;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.network.bean.movie.ComingMovieData;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.network.bean.movie.MovieSeatData;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：电影数据加载器
 */

public class MovieDataLoader {
    private static MovieDataLoader instance;
    /**
     * Cached pool shared by the session, seat and cinema-list loaders: it reuses idle threads and
     * adds new ones when all are busy.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    private boolean hotMovieLoaded = false;
    private boolean comingMovieLoaded = false;
    private boolean movieDetailLoaded = false;
    private boolean sessionsLoaded = false;
    private boolean seatsLoaded = false;
    private boolean cinemaListLoaded = false;
    private String cityId = "";

    public static MovieDataLoader getInstance() {
        if (instance == null) {
            instance = new MovieDataLoader();
        }
        return instance;
    }

    /**
     * The flag is tested on the caller's thread but set in the worker, so a second call made
     * before the worker sets it also sends a request.
     */
    public void loadHotMovies() {
        if (!hotMovieLoaded) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RxNetwork.getInstance()
                            .applySchedulers(RxHttp.getInstance().getApiService().getHotMovies())
                            .subscribe(new EventBusCallback(HotMovieData.class, true));
                    // Set whether or not the response has arrived or succeeded, so it only records
                    // that a subscription was started.
                    hotMovieLoaded = true;
                }
            }).start();
        }
    }

    public void loadComingMovies(){
        if (!comingMovieLoaded) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RxNetwork.getInstance()
                            .applySchedulers(RxHttp.getInstance().getApiService().getComingMovies())
                            .subscribe(new EventBusCallback(ComingMovieData.class, true));
                    comingMovieLoaded = true;
                }
            }).start();
        }
    }

    /**
     * Has no flag check, so every call sends a request; movieDetailLoaded only records that one
     * was started.
     */
    public void loadMovieDetail(final String movieId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RxNetwork.getInstance()
                        .applySchedulers(RxHttp.getInstance().getApiService().getMovieDetail(movieId))
                        .subscribe(new EventBusCallback(MovieDetailData.class, true));
                movieDetailLoaded = true;
            }
        }).start();
    }

    public void loadCinemaSessions(final String cinemaId, final String movieId){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Both IDs travel as entries in the request parameter map built through
                // ApiParams.putParam.
                HashMap<String, String> params = new HashMap<>();
                ApiParams.putParam(params, "cinemaId", cinemaId);
                ApiParams.putParam(params, "movieId", movieId);
                RxNetwork.getInstance()
                        .applySchedulers(RxHttp.getInstance().getApiService().getCinemaSessionDetail(params))
                        .subscribe(new EventBusCallback(CinemaSessionDetailData.class, true));
                sessionsLoaded = true;
            }
        });
    }

    /**
     * The arguments reach getSeatMap in a different order (session, hall, cinema, corner) from
     * this method's parameter list, so keep the two in step when editing.
     */
    public void loadMovieSeats(final String cinemaId, final String sessionId, final String hallId, final String cornerId){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RxNetwork.getInstance()
                        .applySchedulers(RxHttp.getInstance().getApiService().getSeatMap(sessionId, hallId, cinemaId, cornerId))
                        .subscribe(new EventBusPostCallback(MovieSeatData.class, true));
                seatsLoaded = true;
            }
        });
    }

    public void loadCinemaList(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Always asks for the same first page: every filter "0", page 0, 15 entries per
                // page and an empty tag.
                HashMap<String, String> params = new HashMap<>();
                ApiParams.putParam(params, "areaId", "0");
                ApiParams.putParam(params, "disId", "0");
                ApiParams.putParam(params, "brandName", "0");
                ApiParams.putParam(params, "orderBy", "0");
                ApiParams.putParam(params, "page", "0");
                ApiParams.putParam(params, "pageCount", "15");
                ApiParams.putParam(params, "tag", "");
                RxNetwork.getInstance()
                        .applySchedulers(RxHttp.getInstance().getApiService().getCinemaList(params))
                        .subscribe(new EventBusPostCallback(CinemaListData.class, true));
                cinemaListLoaded = true;
                // Taken from the current location after the request has started, so getCityId
                // returns "" until the first cinema-list worker has run.
                cityId = LocationUtils.getCurrentLocation().getCityid();
            }
        });
    }

    public boolean isHotMovieLoaded() {
        return hotMovieLoaded;
    }

    /**
     * Clearing the flag lets the next loadHotMovies call send a fresh request.
     */
    public void setHotMovieLoaded(boolean loaded) {
        this.hotMovieLoaded = loaded;
    }

    public boolean isComingMovieLoaded() {
        return comingMovieLoaded;
    }

    public void setComingMovieLoaded(boolean loaded) {
        this.comingMovieLoaded = loaded;
    }

    public boolean isMovieDetailLoaded() {
        return movieDetailLoaded;
    }

    public void setMovieDetailLoaded(boolean loaded) {
        this.movieDetailLoaded = loaded;
    }

    public boolean isSessionsLoaded() {
        return sessionsLoaded;
    }

    public void setSessionsLoaded(boolean loaded) {
        this.sessionsLoaded = loaded;
    }

    /**
     * seatsLoaded has no setter, so once a seat load has run it stays true for the life of the
     * instance.
     */
    public boolean isSeatsLoaded() {
        return seatsLoaded;
    }

    public boolean isCinemaListLoaded() {
        return cinemaListLoaded;
    }

    public void setCinemaListLoaded(boolean loaded){
        cinemaListLoaded = loaded;
    }

    public String getCityId() {
        return cityId;
    }
}

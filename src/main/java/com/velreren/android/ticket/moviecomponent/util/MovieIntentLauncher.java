/*
 * Static helpers that build explicit Intents for movie-component screens, put each argument under
 * a string extra key, and start the activity from the given context. Some helpers first ask the
 * MovieDataLoader singleton to load movie detail, cinema sessions or seats before the Intent is
 * started. The two seat helpers choose a source tag from the type, and use the type as a request
 * code unless it is -1. postPriceChange posts an EventBus event and opens nothing. The extra keys
 * are the contract with the receiving activities, so renaming one here needs the same change
 * there.
 */
package com.velreren.android.ticket.moviecomponent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velreren.android.ticket.eventbean.CinemaActiveDesBean;
import com.velreren.android.ticket.moviecomponent.presenter.MovieCommentSharePresenter;
import com.velreren.android.ticket.moviecomponent.ui.ArtistDetailActivity;
import com.velreren.android.ticket.moviecomponent.ui.CinemaDetailSessionActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCinemaActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCinemaDetailsActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieClipsActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCommentActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCommentPublishActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCommentShareActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieDetailActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieSeatActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieShorVideoActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieStillDetailActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieStillsActivity;
import com.velreren.android.ticket.moviecomponent.ui.SearchAllActivity;
import com.velreren.android.ticket.moviecomponent.ui.SearchSingleAllActivity;
import com.velreren.android.ticket.network.bean.movie.MovieCommentPublishData;
import com.velreren.android.ticket.utils.MovieDataLoader;

import org.greenrobot.eventbus.EventBus;

public class MovieIntentLauncher {

    public static void openMovieDetail(Activity context, String id, int top) {
        // The movie detail flag is reset before launch. The Context variant below preloads the
        // movie detail instead.
        MovieDataLoader.getInstance().setMovieDetailLoaded(false);
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("movieId", id);
        // top goes under "from". openSearchAll and openSearchSingleAll use that same key for their
        // own values.
        intent.putExtra("from", top);
        context.startActivity(intent);
    }

    /**
     * This variant accepts any Context. It starts loading the detail for id and leaves alone the
     * loaded flag that openMovieDetail resets.
     */
    public static void openMovieDetailFromContext(Context context, String id, int top) {
        MovieDataLoader.getInstance().loadMovieDetail(id);
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("movieId", id);
        intent.putExtra("from", top);
        context.startActivity(intent);
    }

    public static void openMovieStills(Activity context, String id, String name) {
        Intent intent = new Intent(context, MovieStillsActivity.class);
        intent.putExtra("movieId", id);
        intent.putExtra("movieName", name);
        context.startActivity(intent);
    }

    /**
     * The id is stored as a long under "actorId", so the receiver has to read it as a long.
     */
    public static void openArtistDetail(Context context, long artistId) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra("actorId", artistId);
        context.startActivity(intent);
    }

    /**
     * Only the name and position are sent; this screen gets no movie id.
     */
    public static void openMovieStillDetail(Activity context, String name, int position) {
        Intent intent = new Intent(context, MovieStillDetailActivity.class);
        intent.putExtra("movieName", name);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openMovieComments(Activity context, String id, String name, boolean isReleased, int movieDetailTopTabIndex) {
        Intent intent = new Intent(context, MovieCommentActivity.class);
        intent.putExtra("movieId", id);
        intent.putExtra("movieName", name);
        intent.putExtra("movieIsRelease", isReleased);
        // The receiver has to read this key with exactly this spelling, "moveiCommentTopBarIndex".
        intent.putExtra("moveiCommentTopBarIndex", movieDetailTopTabIndex);
        context.startActivity(intent);
    }

    public static void openCommentPublish(Activity context, String id, String name, String orderId) {
        Intent intent = new Intent(context, MovieCommentPublishActivity.class);
        intent.putExtra("movieId", id);
        intent.putExtra("movieName", name);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void openCommentShare(Activity context, MovieCommentPublishData data, boolean dissmissWithId, boolean isAfterComment) {
        Intent intent = new Intent(context, MovieCommentShareActivity.class);
        // The comment data travels as a Gson JSON string under EXTRA_POST_COMMENT_DATA, so the receiver
        // has to parse it back.
        intent.putExtra(MovieCommentSharePresenter.EXTRA_POST_COMMENT_DATA, new Gson().toJson(data));
        // dissmissWithId is sent as EXTRA_IS_FIRST_COMMENT, and isAfterComment as
        // EXTRA_NEED_AUTO_OPEN_SHARE.
        intent.putExtra(MovieCommentSharePresenter.EXTRA_IS_FIRST_COMMENT, dissmissWithId);
        intent.putExtra(MovieCommentSharePresenter.EXTRA_NEED_AUTO_OPEN_SHARE, isAfterComment);
        context.startActivity(intent);
    }

    /**
     * id is sent as "movieId" and more as "from".
     */
    public static void openSearchAll(Activity context, String id, int more) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra("movieId", id);
        intent.putExtra("from", more);
        context.startActivity(intent);
    }

    public static void openSearchSingleAll(Activity context, int mode, String keyword) {
        Intent intent = new Intent(context, SearchSingleAllActivity.class);
        intent.putExtra("from", mode);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * The name comes before the id in this parameter list, the reverse of openMovieComments.
     */
    public static void openCinemaMovies(Context context, String movieName, String movieId) {
        Intent intent = new Intent(context, MovieCinemaActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("movieName", movieName);
        context.startActivity(intent);
    }

    /**
     * Session loading for the cinemaId and movieId pair starts before launch. description is sent
     * as INTENT_KEY_CINEMA_NAME, showSeatMapIcon as INTENT_KEY_CINEMA_HASIMX, and time as the
     * selected session.
     */
    public static void openCinemaSessions(Context context, String cinemaId, String movieId, String description, String address, boolean showSeatMapIcon,String time) {
        MovieDataLoader.getInstance().loadCinemaSessions(cinemaId, movieId);
        Intent intent = new Intent(context, CinemaDetailSessionActivity.class);
        intent.putExtra("INTENT_KEY_CINEMA_ID", cinemaId);
        intent.putExtra("INTENT_KEY_CINEMA_NAME", description);
        intent.putExtra("INTENT_KEY_CINEMA_ADDRESS", address);
        intent.putExtra("INTENT_KEY_CINEMA_HASIMX", showSeatMapIcon);
        intent.putExtra("INTENT_KEY_MOVIE_ID", movieId);
        intent.putExtra("INTENT_KEY_SELECTED_MOVIE_SESSION",time);
        context.startActivity(intent);
    }

    /**
     * Starts loading the seat map, then opens the seat screen. Whether it waits for a result
     * depends on type.
     */
    public static void openSeatSelection(Activity context, String cinemaId, String movieId, String sessionId, String description,String maskInfo,int type) {
        // The default source is "app:qks"; 101, 102 and -1 switch it to "app:stm". For example,
        // type 5 keeps "app:qks" and launches for result with request code 5, while type -1 uses
        // "app:stm" with a plain startActivity.
        String source="app:qks";
        switch (type){
            case 101:
            case 102:
                source = "app:stm";
                break;
            case -1:
                source = "app:stm";
                break;
        }
        // The seat load uses the same cinemaId and sessionId that go into the extras.
        MovieDataLoader.getInstance().loadMovieSeats(cinemaId, sessionId, source, movieId);
        Intent intent = new Intent(context, MovieSeatActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("cinemaName", description);
        intent.putExtra("cinemaId", cinemaId);
        intent.putExtra("movieId", movieId);
        // A null or empty maskInfo leaves "selectedSeatInfo" out entirely instead of sending it
        // empty.
        if(!TextUtils.isEmpty(maskInfo))
        intent.putExtra("selectedSeatInfo", maskInfo);
        // -1 means no result is expected. Any other value is both the request code and the
        // "requestCode" extra, so the seat screen can read which code it was opened with.
        if (type == -1) {
            context.startActivity(intent);
        } else {
            intent.putExtra("requestCode", type);
            context.startActivityForResult(intent, type);
        }
    }

    /**
     * Works like openSeatSelection but sends a seat count under "select_seat_num" and no mask
     * info.
     */
    public static void openSeatSelectionWithCount(Activity context, String cinemaId, String movieId, String sessionId, String description, int count, int type) {
        String source="app:qks";
        switch (type){
            case 101:
            case 102:
                source = "app:stm";
                break;
            case -1:
                source = "app:stm";
                break;
        }
        MovieDataLoader.getInstance().loadMovieSeats(cinemaId, sessionId, source, movieId);
        Intent intent = new Intent(context, MovieSeatActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("cinemaName", description);
        intent.putExtra("cinemaId", cinemaId);
        intent.putExtra("movieId", movieId);
        intent.putExtra("select_seat_num", count);
        if (type == -1) {
            context.startActivity(intent);
        } else {
            intent.putExtra("requestCode", type);
            context.startActivityForResult(intent, type);
        }
    }

    /**
     * clipId and clipOrder are sent as int extras.
     */
    public static void openMovieClips(Context context, String movieId, int clipId, int clipOrder) {
        Intent intent = new Intent(context, MovieClipsActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("clipId", clipId);
        intent.putExtra("clipOrder", clipOrder);
        context.startActivity(intent);
    }

    /**
     * context is not used. The type is posted as the price change id of a CinemaActiveDesBean on
     * the default EventBus, reaching whatever subscribers are registered.
     */
    public static void postPriceChange(Context context, int type) {
        CinemaActiveDesBean event = new CinemaActiveDesBean();
        event.setPriceChangeId(type);
        EventBus.getDefault().post(event);
    }

    /**
     * The store flag is sent as a boolean under "cinemaIsStroe", spelled like the parameter.
     */
    public static void openCinemaDetails(Context context, String cinemaId, String cinemaName, String cinemaAddress, String cinemaPhone, boolean cinemaIsStroe) {
        Intent intent = new Intent(context, MovieCinemaDetailsActivity.class);
        intent.putExtra("cinemaId", cinemaId);
        intent.putExtra("cinemaName", cinemaName);
        intent.putExtra("cinemaAddress", cinemaAddress);
        intent.putExtra("cinemaPhone", cinemaPhone);
        intent.putExtra("cinemaIsStroe", cinemaIsStroe);
        context.startActivity(intent);
    }

    /**
     * Only the video id is passed, under "videoId".
     */
    public static void openShortVideo(Activity context, String id) {
        Intent intent = new Intent(context, MovieShorVideoActivity.class);
        intent.putExtra("videoId", id);
        context.startActivity(intent);
    }
}

/*
 * Sends favourite and cancel-favourite requests for a movie through the activity's network API and
 * reports the outcome. Each method subscribes one request with a BaseCallback. On response code
 * "A00000" it posts a StoreMovieBean on the default EventBus and shows a success toast; on any
 * other code, or in handleError, it shows the failure toast. The variants differ only in adding a
 * list position to the posted event or calling a StoreCallback on success. Every response and
 * error branch sets the private static ready flag back to true, and only isReady and setReady
 * expose it.
 */
package com.velreren.android.ticket.moviecomponent.util;

import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static, so one ready flag is shared by every caller and every pending request in
 * the process.
 */
public class MovieFavorites {

    // Set back to true whenever a store or cancel request finishes.
    private static boolean ready = true;

    /**
     * The activity both runs the request through subscribe and serves as the toast context.
     */
    public static void storeMovie(TkBaseActivity activity, final String movieId) {
        activity.subscribe(activity.getNetworkApi().storeMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        // Only this exact code string counts as success; calling equals on the
                        // literal sends a null code to the failure branch instead of throwing.
                        if ("A00000".equals(responseObj.getCode())) {
                            // The event carries the movie id and true for stored.
                            EventBus.getDefault().post(new StoreMovieBean(movieId, true));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_success);
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        // Reset in both branches, so a handled response never leaves the flag
                        // false.
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    /**
     * Same as storeMovie, but the posted event also carries the caller's position.
     */
    public static void storeMovieAt(TkBaseActivity activity, final String movieId, final int position) {
        activity.subscribe(activity.getNetworkApi().storeMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        if ("A00000".equals(responseObj.getCode())) {
                            EventBus.getDefault().post(new StoreMovieBean(movieId, true, position));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_success);
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    /**
     * The callback runs only on success, after the event is posted and the toast shown, and
     * receives a new StoreMovieBean rather than the posted instance; on failure it is not called.
     */
    public static void storeMovieWithCallback(TkBaseActivity activity, final String movieId, final StoreCallback callback) {
        activity.subscribe(activity.getNetworkApi().storeMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        if ("A00000".equals(responseObj.getCode())) {
                            EventBus.getDefault().post(new StoreMovieBean(movieId, true));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_success);
                            callback.onStored(new StoreMovieBean(movieId, true));
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    /**
     * Mirror of storeMovie against the cancel endpoint, posting false. A failure shows the same
     * string resource as a failed store.
     */
    public static void unstoreMovie(TkBaseActivity activity, final String movieId) {
        activity.subscribe(activity.getNetworkApi().cancelStoreMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        if ("A00000".equals(responseObj.getCode())) {
                            EventBus.getDefault().post(new StoreMovieBean(movieId, false));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_cancel_store_success);
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    /**
     * Position variant of unstoreMovie; the event carries false and the position.
     */
    public static void unstoreMovieAt(TkBaseActivity activity, final String movieId, final int position) {
        activity.subscribe(activity.getNetworkApi().cancelStoreMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        if ("A00000".equals(responseObj.getCode())) {
                            EventBus.getDefault().post(new StoreMovieBean(movieId, false, position));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_cancel_store_success);
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    public static void unstoreMovieWithCallback(TkBaseActivity activity, final String movieId, final StoreCallback callback) {
        activity.subscribe(activity.getNetworkApi().cancelStoreMovie(movieId),
                new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData responseObj) {
                        if ("A00000".equals(responseObj.getCode())) {
                            EventBus.getDefault().post(new StoreMovieBean(movieId, false));
                            // Here the callback runs before the success toast, the reverse of the
                            // order in storeMovieWithCallback.
                            callback.onStored(new StoreMovieBean(movieId, false));
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_cancel_store_success);
                        } else {
                            ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        }
                        ready = true;
                    }

                    @Override
                    protected void handleError(String code, String msg, String detailMsg) {
                        ToastUtils2.showToastRes(activity, LayoutIds.MovieStrings.movie_store_fail_tip);
                        ready = true;
                    }
                });
    }

    /**
     * Returns the shared flag, which starts as true.
     */
    public static boolean isReady() {
        return ready;
    }

    /**
     * The only member here that can set the flag to false; every callback branch above sets it
     * back to true.
     */
    public static void setReady(boolean ready) {
        MovieFavorites.ready = ready;
    }

    /**
     * Success-only hook shared by the store and cancel variants; the bean's boolean tells the two
     * cases apart.
     */
    public interface StoreCallback {
        void onStored(StoreMovieBean storeMovieBean);
    }
}

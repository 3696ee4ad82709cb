/*
 * Static helpers for the order screens. They turn a score into a rating caption, choose an
 * order-list row view model from an order's status, delete movie or show orders over the network,
 * fetch services through the router, and open a URL in an external viewer. The two createOrderItem
 * overloads serve two order feeds: one is keyed on getStatus with OrderListStatusEnum, the other
 * on getState with ShowOrderStatusEnum. Both delete methods follow one pattern: show loading,
 * subscribe through the activity's scheduler wrapper, then on either outcome dismiss loading, show
 * a toast and report to the caller's OrderDeleteCallback.
 */
package com.velreren.android.ticket.mecomponent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.service.movie.MovieService;
import com.velreren.android.ticket.service.show.ShowService;
import com.velreren.android.ticket.mecomponent.viewmodel.FinishedOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.MyOrderFinishedItem;
import com.velreren.android.ticket.mecomponent.viewmodel.OutingOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.PaidOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.RefundOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.RefundSuccessOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.RefundingOrderItem;
import com.velreren.android.ticket.mecomponent.viewmodel.UsingItem;
import com.velreren.android.ticket.mecomponent.viewmodel.WaitCommentItem;
import com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingItem;
import com.velreren.android.ticket.mecomponent.viewmodel.WaitPayingOrderItem;
import com.velreren.android.ticket.network.bean.me.DeleteOrderData;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.network.bean.me.OrderListStatusEnum;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.show.DeleteShowOrderData;
import com.velreren.android.ticket.network.bean.show.ShowOrderStatusEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.ToastUtils2;

public class MeUtils {

    /**
     * Maps a score to a caption by descending thresholds: 9 and up is great, 7–8 good, 5–6 normal,
     * 3–4 not recommended, 1–2 bad, and 0 or below means no score. For example, score 6 fails the
     * 9 and 7 checks, passes 5, and returns my_comment_normal.
     */
    public static String getScoreCommentText(final Context context, final int score) {
        int resId;
        if (score >= 9) {
            resId = ResourceIds.StringIds.my_comment_great;
        } else if (score >= 7) {
            resId = ResourceIds.StringIds.my_comment_good;
        } else if (score >= 5) {
            resId = ResourceIds.StringIds.my_comment_normal;
        } else if (score >= 3) {
            resId = ResourceIds.StringIds.my_comment_not_recommend;
        } else if (score >= 1) {
            resId = ResourceIds.StringIds.my_comment_bad;
        } else {
            resId = ResourceIds.StringIds.my_comment_without_score;
        }
        return context.getResources().getString(resId);
    }

    /**
     * Picks the row view model for a movie order by its status key. The checks run in order and
     * the first match wins. Five distinct failure or refund-in-progress statuses share
     * RefundingOrderItem, and any status not listed here, including unknown keys, falls through to
     * MyOrderFinishedItem.
     */
    public static BindingItem createOrderItem(final Context context, final OrderItemData.DataBeanX.DataBean data) {
        BindingItem item;
        if (data.getStatus() == OrderListStatusEnum.NOT_CONSUME.getKey()) {
            item = new UsingItem(context, data);
        } else if (data.getStatus() == OrderListStatusEnum.NOT_PAID.getKey()) {
            item = new WaitPayingItem(context, data);
        } else if (data.getStatus() == OrderListStatusEnum.NOT_COMMENT.getKey()) {
            item = new WaitCommentItem(context, data);
        } else if (data.getStatus() == OrderListStatusEnum.REFUND_PROCESSING.getKey() ||
                data.getStatus() == OrderListStatusEnum.REFUND_FAIL.getKey() ||
                data.getStatus() == OrderListStatusEnum.TICKET_FAIL.getKey() ||
                data.getStatus() == OrderListStatusEnum.PAID_FAIL.getKey() ||
                data.getStatus() == OrderListStatusEnum.PAY_TIMEOUT.getKey()) {
            item = new RefundingOrderItem(context, data);
        } else if (data.getStatus() == OrderListStatusEnum.REFUND_SUCCESS.getKey()) {
            item = new RefundSuccessOrderItem(context, data);
        } else if (data.getStatus() == OrderListStatusEnum.ORDER_TICKETING.getKey()) {
            item = new OutingOrderItem(context, data);
        } else {
            item = new MyOrderFinishedItem(context, data);
        }
        return item;
    }

    /**
     * Show orders are keyed on getState. Waiting to pay, the five paid-through-delivery states,
     * the three failed or auto-refund states and the two finished states each map to their own
     * item type. Any unlisted state falls back to PaidOrderItem rather than to a finished row.
     */
    public static BindingItem createOrderItem(final Context context, final ShowOrderListData.DataBean data) {
        BindingItem item;
        if (data.getState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
            item = new WaitPayingOrderItem(context, data);
        } else if (data.getState() == ShowOrderStatusEnum.PAY_SUCCESS.getKey() ||
                data.getState() == ShowOrderStatusEnum.WAIT_TICKET_OUT.getKey() ||
                data.getState() == ShowOrderStatusEnum.TICKET_OUT_SUCCESS.getKey() ||
                data.getState() == ShowOrderStatusEnum.WAIT_DELIVERY.getKey() ||
                data.getState() == ShowOrderStatusEnum.DELIVERY_PROCESSING.getKey()) {
            item = new PaidOrderItem(context, data);
        } else if (data.getState() == ShowOrderStatusEnum.ORDER_FAILED.getKey() ||
                data.getState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_PROCESSING.getKey() ||
                data.getState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_FAIL.getKey()) {
            item = new RefundOrderItem(context, data);
        } else if (data.getState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_SUCCESS.getKey() ||
                data.getState() == ShowOrderStatusEnum.ORDER_SUCCESS.getKey()) {
            item = new FinishedOrderItem(context, data);
        } else {
            item = new PaidOrderItem(context, data);
        }
        return item;
    }

    /**
     * Deletes a movie order. The caller must pass a TkBaseActivity because its network API,
     * scheduler wrapper and subscribe are used, and the activity also serves as the loading and
     * toast context.
     */
    public static void deleteOrder(final TkBaseActivity activity, final String orderId, final OrderDeleteCallback callback) {
        LoadingManager.getInstance().showLoading(activity);
        activity.subscribe(activity.applySchedulers(activity.getNetworkApi().deleteOrder(orderId)), new BaseCallback<DeleteOrderData>() {
            @Override
            protected void handleData(final DeleteOrderData data) {
                // Loading is dismissed first in both branches, so the overlay is already gone when
                // the caller's callback runs.
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, ResourceIds.StringIds.my_order_delete_success);
                callback.onSuccess();
            }

            @Override
            protected void handleError(final String errorCode, final String msg, final String originMsg) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, ResourceIds.StringIds.my_order_delete_failed);
                callback.onFailure();
            }
        });
    }

    public static void deleteShowOrder(final TkBaseActivity activity, final String orderId, final OrderDeleteCallback callback) {
        LoadingManager.getInstance().showLoading(activity);
        // Mirrors deleteOrder but calls the show-order delete endpoint, passing ApiPaths.showHost
        // as the host for the request.
        activity.subscribe(activity.applySchedulers(activity.getNetworkApi().deleteShowOrder(ApiPaths.showHost, orderId)), new BaseCallback<DeleteShowOrderData>() {
            @Override
            protected void handleData(final DeleteShowOrderData data) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, ResourceIds.StringIds.my_order_delete_success);
                callback.onSuccess();
            }

            @Override
            protected void handleError(final String errorCode, final String msg, final String originMsg) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, ResourceIds.StringIds.my_order_delete_failed);
                callback.onFailure();
            }
        });
    }

    public static MeService getMeService() {
        // Resolves whatever is registered under this route path and casts it to the service type;
        // the movie and show lookups below follow the same pattern.
        return (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
    }

    public static MovieService getMovieService() {
        return (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
    }

    public static ShowService getShowService() {
        return (ShowService) RouterHolder.getInstance().buildRoute("/show/ShowServiceImpl").navigation();
    }

    public static void openUrl(final Context context, final String url) {
        // Hands the URL to whichever activity handles ACTION_VIEW for its scheme, for example a
        // browser for http links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * Receives the outcome of an order deletion. One of these methods is called after the loading
     * overlay has been dismissed and the result toast shown.
     */
    public interface OrderDeleteCallback {

        void onSuccess();

        void onFailure();
    }
}

/*
 * Shows one outing-state movie order in a list row and routes its gestures. A tap on the row sends
 * a pingback and opens feedback for the order id with the source "app:myorder". A tap on the
 * cinema name opens the movie service's payment screen for that cinema and movie. A long press on
 * a deletable order asks for confirmation and deletes it through MeUtils. A successful delete only
 * posts a DeleteOrderBean on the default EventBus; this item changes no list itself.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.DeleteOrderBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.OutingItemBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class OutingOrderItem extends BindingItem<OutingItemBinding> implements
        View.OnClickListener {
    /**
     * Used for resources, pingbacks and service calls; the delete dialog and MeUtils.deleteOrder
     * cast it to TkBaseActivity, so it must be one.
     */
    private Context activityContext;
    private OrderItemData.DataBeanX.DataBean orderData;

    public OutingOrderItem(Context context, OrderItemData.DataBeanX.DataBean orderData) {
        this.activityContext = context;
        this.orderData = orderData;
    }

    public OrderItemData.DataBeanX.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_movie_item_outing;
    }

    @Override
    protected void onBind(OutingItemBinding binding) {
        // Makes this item the layout's click handler, so views the layout wires to it reach
        // onClick below, which acts only on the cinema name view.
        binding.setClickHandler(this);
        // The string resource goes through Html.fromHtml, so any markup inside it is shown as
        // styled text rather than literal tags.
        binding.tvDesc.setText(Html.fromHtml(activityContext.getResources().
                getString(R.string.movie_ticket_outing)));

        binding.tvCinemaName.setPingbackData(PageTagTable.PingbackKeys.getOrderItemBlock());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(activityContext,
                        PageTagTable.PingbackKeys.getOrderItemClick());
                MeUtils.getMeService().openFeedback(activityContext,
                        String.valueOf(orderData.getOrderId()), "app:myorder");
            }
        });
        // The long press is consumed only for deletable orders. When isCanDel() is false it
        // returns false, and Android then treats the release as an ordinary click, which runs the
        // feedback handler above.
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isConsume = false;
                // Here the long-press pingback is sent for every order. The delete-click pingback
                // is sent as soon as the dialog opens, before the user confirms or cancels.
                PingbackSender.getInstance().reportBlockClick(activityContext,
                        PageTagTable.PingbackKeys.getOrderItemLongPress());
                if (orderData.isCanDel()) {
                    isConsume = true;
                    PingbackSender.getInstance().reportBlockClick(activityContext,
                            PageTagTable.PingbackKeys.getDeleteOrderClick());
                    DialogUtils.showDoubleButtonDialog((TkBaseActivity) activityContext,
                            activityContext.getResources().getString(R.string.my_order_delete),
                            activityContext.getResources().getString(R.string.my_order_delete_tip),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // The order id is turned into a String once for the request
                                    // and again for the event, so both carry the same text. A
                                    // failed delete does nothing, and the row stays.
                                    MeUtils.deleteOrder((TkBaseActivity) activityContext, String.valueOf(orderData.getOrderId()),
                                            new MeUtils.OrderDeleteCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // 删除成功
                                                    EventBus.getDefault().post(new DeleteOrderBean(String.valueOf(orderData.getOrderId())));
                                                }

                                                @Override
                                                public void onFailure() {
                                                    // 删除失败
                                                }
                                            });
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only reports its pingback; nothing is deleted.
                                    VdsAgent.onClick(this, dialog, which);
                                    PingbackSender.getInstance().reportBlockClick(activityContext,
                                            PageTagTable.PingbackKeys.getCancelDeleteClick());
                                }
                            }, null, true);

                }
                return isConsume;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cinema name view is handled. Cinema and movie ids are turned into strings by
        // appending "", and the last two arguments are always an empty string and false.
        if (v.getId() == R.id.order_movie_item_outing_tv_cinema) {
            MeUtils.getMovieService().openPayment(activityContext, orderData.getMovieTicket().getCinemaId() + "",
                    orderData.getMovieTicket().getMovieId() + "",
                    orderData.getMovieTicket().getCinemaName(),
                    "",
                    false);
        }
    }
}

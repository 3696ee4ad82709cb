/*
 * Shows one movie sub-order whose refund has succeeded and routes its gestures. Row taps send a
 * pingback and open feedback for the order id. Taps on the cinema name open the payment screen for
 * that cinema and movie. A long press on a deletable order leads, after confirmation, to
 * MeUtils.deleteOrder. Its success is published only as a DeleteOrderBean on the default EventBus.
 * Unlike the outing item, both pingbacks wait for the user: the long-press key is sent only for
 * deletable orders, and the delete key only on confirm.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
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
import com.velreren.android.ticket.mecomponent.binding.RefundSuccessItemBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 电影退款成功子订单item
 */
public class RefundSuccessOrderItem extends BindingItem<RefundSuccessItemBinding> implements
        View.OnClickListener {
    private OrderItemData.DataBeanX.DataBean orderData;
    /**
     * Must be a TkBaseActivity, because the delete dialog and MeUtils.deleteOrder cast it to that
     * type.
     */
    private Context activityContext;

    public RefundSuccessOrderItem(Context context, OrderItemData.DataBeanX.DataBean orderData) {
        this.orderData = orderData;
        this.activityContext = context;
    }

    public OrderItemData.DataBeanX.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_movie_item_refund_success;
    }

    @Override
    protected void onBind(RefundSuccessItemBinding binding) {
        // Registers this item with the layout so that the cinema name view reaches onClick below;
        // the layout's own description text is left as bound.
        binding.setClickHandler(this);

        binding.tvCinemaName.setPingbackData(PageTagTable.PingbackKeys.getOrderItemBlock());
        // The row tap sends its pingback first and then opens feedback with the order id as a
        // string and the source "app:myorder".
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

        // Returns true only for deletable orders. When isCanDel() is false, the press is not
        // consumed and its release runs the row's click handler instead.
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isConsume = false;
                if (orderData.isCanDel()) {
                    isConsume = true;
                    PingbackSender.getInstance().reportBlockClick(activityContext,
                            PageTagTable.PingbackKeys.getOrderItemLongPress());
                    DialogUtils.showDoubleButtonDialog((TkBaseActivity) activityContext,
                            activityContext.getResources().getString(R.string.my_order_delete),
                            activityContext.getResources().getString(R.string.my_order_delete_tip),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // The delete pingback is sent only after confirmation, just
                                    // before the request. On success every listener on the default
                                    // EventBus gets the order id as a string, and on failure
                                    // nothing happens.
                                    PingbackSender.getInstance().reportBlockClick(activityContext,
                                            PageTagTable.PingbackKeys.getDeleteOrderClick());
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
                                    VdsAgent.onClick(this, dialog, which);
                                    // Cancelling only sends its own pingback; the order stays.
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
        // Acts only on the refund-success cinema view. The numeric ids become strings by appending
        // "", and the remaining arguments are always an empty string and false.
        if (v.getId() == R.id.order_movie_item_refund_success_tv_cinema) {
            MeUtils.getMovieService().openPayment(activityContext, orderData.getMovieTicket().getCinemaId() + "",
                    orderData.getMovieTicket().getMovieId() + "",
                    orderData.getMovieTicket().getCinemaName(),
                    "",
                    false);
        }
    }
}

/*
 * Binds a finished movie order into the order list. A tap on the row reports a pingback and opens
 * the order detail. A tap on the cinema name calls the movie service's openPayment for that cinema
 * and movie. A long press on a deletable order shows a confirm dialog that deletes the order
 * through MeUtils.deleteOrder and posts a DeleteOrderBean on success. The context is set in the
 * constructor and must be a TkBaseActivity for the delete dialog.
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
import com.velreren.android.ticket.mecomponent.binding.OrderMovieItemBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class MyOrderFinishedItem extends BindingItem<OrderMovieItemBinding>
        implements View.OnClickListener {
    private OrderItemData.DataBeanX.DataBean order;

    public MyOrderFinishedItem(Context context, OrderItemData.DataBeanX.DataBean order) {
        this.order = order;
        // The listeners set up in onBind all read this context.
        this.context = context;
    }

    public OrderItemData.DataBeanX.DataBean getOrder() {
        return order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_movie_item_finished;
    }

    @Override
    protected void onBind(OrderMovieItemBinding binding) {
        // The layout's click bindings go to onClick below, which acts only on the cinema-name
        // view; the row itself gets its own listeners next.
        binding.setClickHandler(this);
        binding.cinemaNameText.setPingbackData(PageTagTable.PingbackKeys.getOrderListB3R2());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB3R1());
                // The numeric order id is passed as a string, with "app:myorder" as the source.
                // MeRouterImpl's openFeedback hands both to OrderDetailActivity as "orderId" and
                // "from".
                MeUtils.getMeService().openFeedback(context, String.valueOf(order.getOrderId()), "app:myorder");
            }
        });
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only deletable orders react. Returning false for the others leaves the long
                // press unconsumed, while returning true after showing the dialog consumes it.
                if (order.isCanDel()) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB3R5());
                    DialogUtils.showDoubleButtonDialog((TkBaseActivity) context, context.getResources().getString(R.string.my_order_delete),
                            context.getResources().getString(R.string.my_order_delete_tip), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // Confirm reports its own pingback before the delete request;
                                    // the cancel button below only reports a different pingback.
                                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB4R1());
                                    MeUtils.deleteOrder((TkBaseActivity) context,
                                            String.valueOf(order.getOrderId()),
                                            new MeUtils.OrderDeleteCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // The order id is broadcast as a DeleteOrderBean for
                                                    // subscribers, and this item does not remove itself.
                                                    // onFailure does nothing, so a failed delete leaves
                                                    // the list unchanged.
                                                    EventBus.getDefault().post(new DeleteOrderBean(String.valueOf(order.getOrderId())));
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                }
                            },
                            "", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB4R2());
                        }
                    }, null, true);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.order_movie_item_finished_tv_cinema) {
            // The cinema and movie ids are passed as strings along with the cinema name, so the
            // order's movie ticket must be present.
            MeUtils.getMovieService().openPayment(context, order.getMovieTicket().getCinemaId() + "", order.getMovieTicket().getMovieId() + "", order.getMovieTicket().getCinemaName(), "", false);
        }
    }
}

/*
 * Row model for one order in the waiting-to-use list: it holds the order bean and a Context, and
 * onBind wires the inflated OrderMovieItemWaitUsingBinding to them. A tap on the row root sends a
 * pingback and opens the order through the me-service. A tap on the cinema name reaches
 * onClick(View) through the binding's click listener. A long press offers deletion only when the
 * bean allows it; deletion runs through a confirmation dialog and MeUtils.deleteOrder, and on
 * success posts a DeleteOrderBean on the default EventBus. The Context must be a TkBaseActivity,
 * because the delete path casts it.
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
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.OrderMovieItemWaitUsingBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData.DataBeanX.DataBean;
import com.velreren.android.ticket.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 待使用
 *
 */
public class UsingItem extends BindingItem<OrderMovieItemWaitUsingBinding> implements View.OnClickListener{

    /**
     * Order shown by this row; every handler reads its id and movie ticket when the click happens,
     * not when the row is bound.
     */
    private DataBean orderBean;
    /**
     * Used for pingbacks, string resources and navigation; the long-press and delete calls cast it
     * to TkBaseActivity.
     */
    private Context context;

    public UsingItem(Context context, DataBean orderBean){
        this.orderBean = orderBean;
        this.context = context;
    }


    public DataBean getOrderBean() {
        return orderBean;
    }

    @Override
    public int getLayoutId(){
        return ResourceIds.LayoutIds.order_movie_item_wait_using;
    }

    @Override
    protected void onBind(OrderMovieItemWaitUsingBinding binding) {
        // Routes the clicks declared in the layout to onClick(View), which picks the action by
        // view id.
        binding.setClickListener(this);
        // Attaches a PageTagTable entry to the cinema name view, separate from the row-level entry
        // reported on a root tap.
        binding.cinemaNameText.setPingbackData(PageTagTable.INSTANCE.getOrderListB3R2());

        //查看订单详情
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the handler's own work; every
                // instrumented handler here starts this way.
                VdsAgent.onClick(this, view);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R1());
                // The order id is converted with String.valueOf and passed together with the fixed
                // source tag "app:myorder".
                MeUtils.getMeService().openFeedback(context, String.valueOf(orderBean.getOrderId()), "app:myorder");
            }
        });

        //长按删除待使用订单
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Orders the bean marks as not deletable fall through to return false, leaving the
                // long press unconsumed and showing no dialog.
                if(orderBean.isCanDel()) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R5());
                    // Of the two listeners, the first confirms and starts the deletion, and the
                    // second only reports its own pingback, so nothing is deleted unless the first
                    // runs.
                    DialogUtils.showDoubleButtonDialog((TkBaseActivity) context,
                            context.getResources().getString(ResourceIds.StringIds.my_order_delete),
                            context.getResources().getString(ResourceIds.StringIds.my_order_delete_tip),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB4R1());
                                    MeUtils.deleteOrder((TkBaseActivity) context, String.valueOf(orderBean.getOrderId()), new MeUtils.OrderDeleteCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The id is announced on the EventBus only after
                                            // deleteOrder reports success, so subscribers react
                                            // only to orders that were really deleted; the failure
                                            // callback does nothing here.
                                            EventBus.getDefault().post(new DeleteOrderBean(String.valueOf(orderBean.getOrderId())));
                                        }
                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                }
                            },
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB4R2());
                                }
                            },
                            null,
                            true);
                    // Returning true consumes the long press, so Android does not also fire the
                    // root click listener when the finger lifts.
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only the cinema text view is handled here; the cinema and movie ids are made into
        // strings by concatenation with "", and the call ends with an empty string and false.
        if(id == ResourceIds.IdIds.order_movie_item_wait_using_tv_cinema){
            //影院信息
            MeUtils.getMovieService().openPayment(context, orderBean.getMovieTicket().getCinemaId() + "", "" + orderBean.getMovieTicket().getMovieId(), orderBean.getMovieTicket().getCinemaName(), "", false);
        }
    }

}

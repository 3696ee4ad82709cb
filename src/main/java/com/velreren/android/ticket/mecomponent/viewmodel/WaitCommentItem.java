/*
 * Row model for one order in the waiting-for-comment list, built from a Context and the order bean
 * and bound to a WaitCommentItemBinding. onBind tags the cinema name and action views with
 * pingback data, makes a root tap open the order through the me-service, and makes a long press
 * offer deletion when the bean allows it. Clicks declared in the layout come back through
 * onClick(View), which tells the comment action from the cinema name by view id. A confirmed and
 * successful deletion posts a DeleteOrderBean on the default EventBus. The Context must be a
 * TkBaseActivity, since the delete and comment paths cast it.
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
import com.velreren.android.ticket.mecomponent.binding.WaitCommentItemBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData.DataBeanX.DataBean;
import com.velreren.android.ticket.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 待评论ViewModel
 *
 */
public class WaitCommentItem extends BindingItem<WaitCommentItemBinding> implements View.OnClickListener{

    /**
     * Order this row shows; the handlers read its id and movie ticket at click time, not at bind
     * time.
     */
    private DataBean orderBean;
    /**
     * Needed for pingbacks, dialog strings and navigation; it is cast to TkBaseActivity for the
     * dialog, deleteOrder and openShowtime.
     */
    private Context context;

    public WaitCommentItem(Context context, DataBean orderBean){
        this.orderBean = orderBean;
        this.context = context;
    }

    public DataBean getOrderBean() {
        return orderBean;
    }

    @Override
    public int getLayoutId(){
        return ResourceIds.LayoutIds.order_movie_item_wait_comment;
    }

    @Override
    protected void onBind(WaitCommentItemBinding binding) {
        // The layout's click handler variable sends the clicks of its declared views to
        // onClick(View) below.
        binding.setClickHandler(this);
        binding.tvCinemaName.setPingbackData(PageTagTable.INSTANCE.getOrderListB3R2());
        // The action view gets its own PageTagTable entry, distinct from the cinema name's and
        // from the row-level entry sent on a root tap.
        binding.tvAction.setPingbackData(PageTagTable.INSTANCE.getOrderListB3R4());

        //跳转到订单详情
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // GrowingIO records the click first; the pingback and navigation follow.
                VdsAgent.onClick(this, view);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R1());
                // Passes the order id as a String with the fixed source tag "app:myorder".
                MeUtils.getMeService().openFeedback(context, String.valueOf(orderBean.getOrderId()), "app:myorder");
            }
        });

        //长按删除待评论订单
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the bean forbids deletion, no pingback is sent, no dialog appears and false
                // is returned.
                if(orderBean.isCanDel()) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R5());
                    // The first listener reports its pingback and calls deleteOrder; the second
                    // reports a different pingback and does nothing else.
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
                                            // Posting only on success keeps listeners from
                                            // dropping a row whose deletion failed; onFailure is
                                            // left empty.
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
                    // True tells Android the long press was handled, so the root click listener
                    // does not also run when the touch ends.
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
        // The comment action passes the movie id as a String, the movie name and the order id to
        // openShowtime; the cinema name passes cinema id and movie id as strings, the cinema name,
        // an empty string and false to openPayment. Any other view id does nothing beyond the
        // GrowingIO report.
        if(id == ResourceIds.IdIds.order_movie_item_wait_comment_tv_comment){
            //评论
            MeUtils.getMovieService().openShowtime((TkBaseActivity) context, String.valueOf(orderBean.getMovieTicket().getMovieId()), orderBean.getMovieTicket().getMovieName(), orderBean.getOrderId());

        }else if(id == ResourceIds.IdIds.order_movie_item_wait_comment_tv_cinema){
            //影院信息
            MeUtils.getMovieService().openPayment(context, orderBean.getMovieTicket().getCinemaId() + "", "" + orderBean.getMovieTicket().getMovieId(), orderBean.getMovieTicket().getCinemaName(), "", false);
        }
    }

}

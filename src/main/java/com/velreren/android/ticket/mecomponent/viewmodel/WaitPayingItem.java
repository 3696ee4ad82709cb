/*
 * Row model for one order still awaiting payment, built from a Context and the order bean and
 * bound to a WaitPayingItemBinding. onBind sets pingback tags, makes a root tap open the order
 * through the me-service, makes a long press offer deletion when the bean allows it, and finally
 * writes the remaining payment time into two text views. Clicks declared in the layout arrive in
 * onClick(View): the pay action goes to the common cashier when the ticket allows it and otherwise
 * to the same order page as a row tap, and the cinema name opens openPayment. A confirmed,
 * successful deletion posts a DeleteOrderBean on the default EventBus; the delete path needs the
 * Context to be a TkBaseActivity.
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
import com.velreren.android.ticket.mecomponent.binding.WaitPayingItemBinding;
import com.velreren.android.ticket.network.bean.me.OrderItemData.DataBeanX.DataBean;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 待付款
 *
 */
public class WaitPayingItem extends BindingItem<WaitPayingItemBinding> implements View.OnClickListener{

    /**
     * Order shown by this row; handlers and updateCountdown read its movie ticket when they run.
     */
    private DataBean orderBean;
    /**
     * Used for pingbacks, dialogs and navigation; deletion casts it to TkBaseActivity.
     */
    private Context context;

    public WaitPayingItem(Context context, DataBean orderBean){
        this.orderBean = orderBean;
        this.context = context;
    }

    public DataBean getOrderBean() {
        return orderBean;
    }

    @Override
    public int getLayoutId(){
        return ResourceIds.LayoutIds.order_movie_item_wait_paying;
    }

    @Override
    protected void onBind(WaitPayingItemBinding binding) {
        // Sends the clicks of the layout's declared views to onClick(View), which separates the
        // pay action from the cinema name by id.
        binding.setClickHandler(this);
        binding.tvCinemaName.setPingbackData(PageTagTable.INSTANCE.getOrderListB3R2());
        // The pay action view carries its own PageTagTable entry, different from the cinema
        // name's.
        binding.tvPayAction.setPingbackData(PageTagTable.INSTANCE.getOrderListB3R3());

        //查看订单详情
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R1());
                // Unlike the other rows, the order id is passed here as returned by the bean, with
                // the fixed source tag "app:myorder".
                MeUtils.getMeService().openFeedback(context, orderBean.getOrderId(), "app:myorder");
            }
        });

        //长按删除等待付款中订单
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Orders the bean does not allow to be deleted return false with no pingback and
                // no dialog.
                if(orderBean.isCanDel()) {
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getOrderListB3R5());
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
                                    // Reached only from the first dialog listener; the second
                                    // listener only reports its pingback.
                                    MeUtils.deleteOrder((TkBaseActivity) context, String.valueOf(orderBean.getOrderId()), new MeUtils.OrderDeleteCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The DeleteOrderBean is posted only on success, so
                                            // subscribers never drop a row whose deletion failed.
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
                    // True consumes the long press, so the root click listener does not also run
                    // on release.
                    return true;
                }else{
                    return false;
                }
            }
        });
        // Runs after the listeners are set, as the last step of binding, so the time text reflects
        // the bean at bind time.
        updateCountdown();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if(id == ResourceIds.IdIds.order_movie_item_wait_paying_tv_pay){
            //支付
            //判断是否支持新支付，支持的话，进入新支付后台判断
            if(orderBean.getMovieTicket().isCanJumpCommonCashier()) {
                // The cashier receives the order id as a String; when the ticket does not allow
                // the common cashier, the order page opened by a row tap is used instead.
                PayUtils.startCashier(context, String.valueOf(orderBean.getOrderId()));
            }else{
                //不能走收银台了，跳转到订单详情页处理
                //跳转到订单详情
                MeUtils.getMeService().openFeedback(context, orderBean.getOrderId(), "app:myorder");
            }
        }else if(id == ResourceIds.IdIds.order_movie_item_wait_paying_tv_cinema){
            //影院信息
            MeUtils.getMovieService().openPayment(context, orderBean.getMovieTicket().getCinemaId() + "", "" + orderBean.getMovieTicket().getMovieId(), orderBean.getMovieTicket().getCinemaName(), "", false);
        }
    }

    //更新倒计时
    private boolean updateCountdown(){
        // Read fresh from the bean on each call; the code treats this value as a count of seconds.
        long payRemainingTime = orderBean.getMovieTicket().getPayRemainingTime();
        // Quotient and remainder of 60 give minutes and seconds: 125 gives 2 and 5, shown as "02"
        // and "05"; 6000 gives 100 and 0, shown as "100" and "00".
        int min = (int)(payRemainingTime / 60);
        int second = (int)(payRemainingTime % 60);
        // Nothing is written when the binding or either text view is null, or when the remaining
        // time is negative, so the views keep their previous text.
        if(binding != null && binding.tvTimeRemainMin != null && binding.tvTimeRemainSecond != null && payRemainingTime >= 0) {
            // Values below 10 get a leading "0", so each part shows at least two digits.
            String text = min < 10 ? "0" : "";
            text += String.valueOf(min);
            binding.tvTimeRemainMin.setText(text);
            text = second < 10 ? "0" : "";
            text += String.valueOf(second);
            binding.tvTimeRemainSecond.setText(text);
        }
        // The result is not read by onBind, the only caller shown.
        return true;
    }

}

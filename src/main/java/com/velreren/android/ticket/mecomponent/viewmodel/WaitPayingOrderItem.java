/*
 * Binds an unpaid order row: the price, the ticket counts, a pay-now button and a remaining-time
 * display. onBind fills the views, then wires the pay button to start the cashier for the order
 * id. It also sets a row tap that opens the order detail and a long press that offers deletion for
 * deletable orders. A confirmed, successful delete posts a DeleteOrderBean on the default
 * EventBus. The last step draws the countdown once from the bean's remaining seconds as
 * zero-padded minutes and seconds; the Context must be a TkBaseActivity for the delete path.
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
import com.velreren.android.ticket.mecomponent.binding.ShowOrderItemWaitPayingBinding;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import org.greenrobot.eventbus.EventBus;

public class WaitPayingOrderItem extends BindingItem<ShowOrderItemWaitPayingBinding> {

    /**
     * Used to start the cashier and open details, and cast to TkBaseActivity on a long press, so
     * it must be that activity type.
     */
    private Context context;
    /**
     * The order bean; its remaining seconds feed the countdown and its id feeds payment, detail
     * and delete.
     */
    private ShowOrderListData.DataBean orderData;

    public WaitPayingOrderItem(Context context, ShowOrderListData.DataBean orderData) {
        this.context = context;
        this.orderData = orderData;
    }

    public ShowOrderListData.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.show_order_item_wait_paying;
    }

    /**
     * The views are filled first, then the listeners are set, and the countdown is drawn last.
     */
    @Override
    protected void onBind(ShowOrderItemWaitPayingBinding binding) {
        // Unlike the other order rows, no status text is set here; the price is divided by 100.0,
        // e.g. 25000 becomes 250.0.
        binding.tvMoney.setText(StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0));
        // Express orders show a single count; other types use the second layout.
        if (orderData.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            binding.countType1Layout.setVisibility(View.VISIBLE);
            binding.countType2Layout.setVisibility(View.GONE);
            binding.tvCount2.setText(orderData.getCount() + "");
        } else {
            binding.countType1Layout.setVisibility(View.GONE);
            binding.countType2Layout.setVisibility(View.VISIBLE);
            // A positive per-set count also shows total tickets, e.g. 2 × 5 = "10"; zero or a
            // negative value hides the three extra views.
            if (orderData.getCountInOneSet() > 0) {
                binding.tvCount5.setText(orderData.getCount() + "");
                // The per-set product is computed as int before it is turned into text.
                binding.tvCount8.setText(orderData.getCount() * orderData.getCountInOneSet() + "");
                binding.tvCount7.setVisibility(View.VISIBLE);
                binding.tvCount8.setVisibility(View.VISIBLE);
                binding.tvCount9.setVisibility(View.VISIBLE);
            } else {
                binding.tvCount5.setText(orderData.getCount() + "");
                binding.tvCount7.setVisibility(View.GONE);
                binding.tvCount8.setVisibility(View.GONE);
                binding.tvCount9.setVisibility(View.GONE);
            }
        }

        // The pay button records its pingback through setPingbackData, so its own listener below
        // sends none.
        binding.detailButton.setPingbackData(PageTagTable.PingbackKeys.payNowClick());
        // The pay button starts the cashier directly, without going through the detail screen.
        binding.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cashier gets the order id as a string.
                PayUtils.startCashier(context, String.valueOf(orderData.getOrderId()));
            }
        });
        // A tap on the rest of the row logs the item-click pingback and opens the order detail.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.orderItemClick());
                MeUtils.getShowService().openOrderDetail(context, orderData.getOrderId(), "app:myorder");
            }
        });

        // Returns true when it shows the dialog and false, showing nothing, for orders that can't
        // be deleted.
        binding.getRoot().setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Unpaid orders can be deleted only when the bean's flag allows it.
                        if (orderData.isCanDel()) {
                            PingbackSender.getInstance().reportBlockClick(context,
                                    PageTagTable.PingbackKeys.orderLongPress());
                            String mDeleteBtnText = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete);
                            String mDeleteMessage = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete_tip);
                            // Needs an activity Context; the positive listener deletes and the
                            // negative listener only logs.
                            DialogUtils.showDoubleButtonDialog(
                                    (TkBaseActivity) context,
                                    mDeleteBtnText,
                                    mDeleteMessage,
                                    "",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            // Logged before the delete request, so it is recorded
                                            // whatever the result.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteConfirmClick());
                                            // The order id goes out as a string; the outcome
                                            // returns through the callback.
                                            MeUtils.deleteOrder(
                                                    (TkBaseActivity) context,
                                                    String.valueOf(orderData.getOrderId()),
                                                    new MeUtils.OrderDeleteCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // On success the deleted id is posted for
                                                            // subscribers; the row does not remove itself.
                                                            EventBus.getDefault().post(
                                                                    new DeleteOrderBean(String
                                                                            .valueOf(orderData
                                                                                    .getOrderId())));
                                                        }

                                                        // A failed delete posts nothing.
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
                                            // Cancel only records this pingback.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteCancelClick());
                                        }
                                    }, null, true);

                            // True consumes the long press.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        // Private and called only here, so the remaining time is drawn once per bind from the
        // bean's value at that moment.
        updateCountdown();
    }

    /**
     * Uses the inherited binding field, not onBind's parameter; if it or either time view is null,
     * or the time is negative, the views keep their previous text.
     */
    private boolean updateCountdown() {
        // Time left, in whole seconds.
        long timeRemain = orderData.getCountDownSeconds();
        // Whole minutes, e.g. 125 seconds gives 2; 6000 seconds gives 100, three digits with no
        // cap.
        int min = (int) (timeRemain / 60);
        // Leftover seconds, e.g. 125 gives 5.
        int second = (int) (timeRemain % 60);
        // A negative value skips drawing, so the last shown time stays.
        if (binding != null && binding.tvTimeRemainMin != null &&
                binding.tvTimeRemainSecond != null && timeRemain >= 0) {
            // Values under 10 get a leading zero, e.g. 2 becomes "02" and 5 becomes "05".
            binding.tvTimeRemainMin
                    .setText((min < 10 ? "0" : "") + String.valueOf(min));
            binding.tvTimeRemainSecond
                    .setText((second < 10 ? "0" : "") + String.valueOf(second));
        }

        // Returns true on every path, including when nothing was drawn.
        return true;
    }
}

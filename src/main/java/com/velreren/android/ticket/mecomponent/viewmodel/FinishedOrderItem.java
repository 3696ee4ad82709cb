/*
 * Fills a finished-order row from one order bean and wires its gestures. onBind sets the status,
 * the price and the ticket counts, then adds two listeners on the row. A tap logs a pingback and
 * opens the order's detail. A long press shows a delete dialog, but only for orders flagged
 * deletable. Confirming logs a pingback and calls MeUtils.deleteOrder, and only on success is a
 * DeleteOrderBean with the order id posted on the default EventBus; the Context must be a
 * TkBaseActivity, since the dialog and delete paths cast it.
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
import com.velreren.android.ticket.mecomponent.binding.ShowOrderItemFinishedBinding;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import org.greenrobot.eventbus.EventBus;

public class FinishedOrderItem extends BindingItem<ShowOrderItemFinishedBinding> {

    /**
     * Used for resources, pingbacks and navigation; the long-press path casts it to
     * TkBaseActivity, so any other Context makes that path throw ClassCastException.
     */
    private Context context;
    /**
     * The listeners read this bean when they fire, not when onBind runs.
     */
    private ShowOrderListData.DataBean orderData;

    public FinishedOrderItem(Context context, ShowOrderListData.DataBean orderData) {
        this.context = context;
        this.orderData = orderData;
    }

    public ShowOrderListData.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.show_order_item_finished;
    }

    /**
     * Each branch sets the visibility of every view it controls, so the row's look does not depend
     * on what an earlier bind left behind.
     */
    @Override
    protected void onBind(ShowOrderItemFinishedBinding binding) {
        // The status wording depends on both the order state and the delivery type.
        binding.statusText.setText(StringUtils2.orderStatusText(orderData.getState(), orderData.getDeliveryType()));
        // The total is divided by 100.0 before formatting, e.g. 12850 becomes 128.5.
        binding.moneyValue.setText(StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0));
        // Express tickets show only the plain count in the first layout; every other ticket type
        // uses the second layout.
        if (orderData.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            binding.countTypeLayout1.setVisibility(View.VISIBLE);
            binding.countTypeLayout2.setVisibility(View.GONE);
            binding.countTwo.setText(orderData.getCount() + "");
        } else {
            binding.countTypeLayout1.setVisibility(View.GONE);
            binding.countTypeLayout2.setVisibility(View.VISIBLE);
            // A positive per-set count shows both the count and the product, e.g. count 2 with 3
            // per set gives "2" and "6"; zero or a negative value hides the three extra views and
            // shows the count alone.
            if (orderData.getCountInOneSet() > 0) {
                binding.countFive.setText(orderData.getCount() + "");
                binding.countEight.setText(orderData.getCount() * orderData.getCountInOneSet() + "");
                binding.countSeven.setVisibility(View.VISIBLE);
                binding.countEight.setVisibility(View.VISIBLE);
                binding.countNine.setVisibility(View.VISIBLE);
            } else {
                binding.countFive.setText(orderData.getCount() + "");
                binding.countSeven.setVisibility(View.GONE);
                binding.countEight.setVisibility(View.GONE);
                binding.countNine.setVisibility(View.GONE);
            }
        }

        // Tap anywhere on the row: the pingback is sent first, then the order detail opens with
        // the fixed "app:myorder" tag.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Forwards the click to the VdsAgent hook before the row's own handling runs.
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context,
                        PageTagTable.PingbackKeys.orderItemClick());
                MeUtils.getShowService().openOrderDetail(context, orderData.getOrderId(),
                        "app:myorder");
            }
        });

        // Returns true only after the dialog is shown, which consumes the press; for non-deletable
        // orders it returns false, so no dialog appears and the press is left unconsumed.
        binding.getRoot().setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (orderData.isCanDel()) {
                            PingbackSender.getInstance().reportBlockClick(context,
                                    PageTagTable.PingbackKeys.orderLongPress());
                            // Button and message text are read from string resources each time the
                            // dialog is shown.
                            String mDeleteBtnText = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete);
                            String mDeleteMessage = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete_tip);
                            // The first listener confirms and deletes, and the second only records
                            // a cancel.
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
                                            // The confirm pingback goes out before the delete
                                            // request, so it is logged whatever the request's
                                            // outcome.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteConfirmClick());
                                            // The numeric order id is passed as a string; the
                                            // outcome comes back through the callback below.
                                            MeUtils.deleteOrder((TkBaseActivity) context,
                                                    String.valueOf(orderData.getOrderId()),
                                                    new MeUtils.OrderDeleteCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // The row does not change itself here; it posts the
                                                            // deleted id so that any registered DeleteOrderBean
                                                            // subscriber can react.
                                                            EventBus.getDefault().post(
                                                                    new DeleteOrderBean(String
                                                                            .valueOf(orderData
                                                                                    .getOrderId())));
                                                        }

                                                        // A failed delete posts nothing, so no subscriber
                                                        // hears about it.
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
                                            // Cancel only records the pingback; no order data is
                                            // touched.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteCancelClick());
                                        }
                                    }, null, true);

                            return true;
                        } else {
                            return false;
                        }
                    }
                });

    }
}

/*
 * Shows an order from the refund and failure states as a list row, with a tip line that depends on
 * the exact state. onBind sets the status, the price and the count section, then picks one of
 * three tips for the order-failed, refund-processing and refund-failed states. A tap reports a
 * pingback and opens the order detail. A long press on a deletable order opens a confirm dialog,
 * and a confirmed, successful delete posts a DeleteOrderBean with the order id on the default
 * EventBus. The long-press path casts the Context to TkBaseActivity.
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
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.ShowOrderItemRefundBinding;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.show.ShowOrderStatusEnum;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import org.greenrobot.eventbus.EventBus;

public class RefundOrderItem extends BindingItem<ShowOrderItemRefundBinding> {

    /**
     * Cast to TkBaseActivity in the long-press path, so it must be an activity of that type; it
     * also supplies string resources.
     */
    private Context context;
    /**
     * Drives every view on this row and is read again when the listeners fire.
     */
    private ShowOrderListData.DataBean orderData;

    public RefundOrderItem(Context context, ShowOrderListData.DataBean orderData) {
        this.context = context;
        this.orderData = orderData;
    }

    public ShowOrderListData.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.show_order_item_refund;
    }

    /**
     * The counts, price and status are set before the tip, and the listeners are added last, after
     * the views are filled.
     */
    @Override
    protected void onBind(ShowOrderItemRefundBinding binding) {
        // Status text is built from both state and delivery type.
        binding.statusText.setText(StringUtils2.orderStatusText(orderData.getState(), orderData.getDeliveryType()));
        // The price is divided by 100.0, e.g. 500 becomes 5.0 before formatting.
        binding.moneyValue.setText(StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0));
        // Express orders show only the raw count; every other type uses the layout with optional
        // set totals.
        if (orderData.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            binding.countTypeLayout1.setVisibility(View.VISIBLE);
            binding.countTypeLayout2.setVisibility(View.GONE);
            binding.countTwo.setText(orderData.getCount() + "");
        } else {
            binding.countTypeLayout1.setVisibility(View.GONE);
            binding.countTypeLayout2.setVisibility(View.VISIBLE);
            // With a positive per-set count the total ticket count is shown too, e.g. 3 sets of 2
            // shows "3" and "6"; otherwise the extra views are hidden.
            if (orderData.getCountInOneSet() > 0) {
                binding.countFive.setText(orderData.getCount() + "");
                // count × countInOneSet is computed as int, then turned into text.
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

        // Only these three states set a tip; any other state leaves tipsText with whatever it held
        // before this bind.
        if (orderData.getState() == ShowOrderStatusEnum.ORDER_FAILED.getKey()) {
            // setText with a resource id loads the string as it is, with no HTML parsing.
            binding.tipsText.setText(ResourceIds.StringIds.my_order_business_fail_tips);
        } else if (orderData.getState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_PROCESSING.getKey()) {
            // This tip alone is parsed with Html.fromHtml, so markup in that string is rendered
            // and not shown literally.
            binding.tipsText.setText(Html.fromHtml(context.getResources().getString(ResourceIds.StringIds.my_order_refunding_tips)));
        } else if (orderData.getState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_FAIL.getKey()) {
            // The refund-failed tip, set by resource id like the order-failed one.
            binding.tipsText.setText(ResourceIds.StringIds.my_order_refund_fail_tips);
        }

        // A tap reports the item click, then opens the detail for this order id with the fixed
        // "app:myorder" tag.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context,
                        PageTagTable.PingbackKeys.orderItemClick());
                MeUtils.getShowService().openOrderDetail(context, orderData.getOrderId(),
                        "app:myorder");
            }
        });
        
        // Returns true after showing the dialog and false when the order can't be deleted, in
        // which case no dialog appears.
        binding.getRoot().setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion is offered only when the bean's flag allows it, whatever the
                        // refund state.
                        if (orderData.isCanDel()) {
                            PingbackSender.getInstance().reportBlockClick(context,
                                    PageTagTable.PingbackKeys.orderLongPress());
                            String mDeleteBtnText = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete);
                            String mDeleteMessage = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete_tip);
                            // The positive listener deletes and the negative one only records the
                            // cancel; both dialog and delete need the activity cast.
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
                                            // The confirm is logged before the request, regardless
                                            // of its outcome.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteConfirmClick());
                                            // Sends the order id as a string; the result comes
                                            // through the callback.
                                            MeUtils.deleteOrder(
                                                    (TkBaseActivity) context,
                                                    String.valueOf(orderData.getOrderId()),
                                                    new MeUtils.OrderDeleteCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // Broadcasts the deleted id on success so any
                                                            // DeleteOrderBean subscriber can act; this row does
                                                            // not update itself.
                                                            EventBus.getDefault().post(
                                                                    new DeleteOrderBean(String
                                                                            .valueOf(orderData
                                                                                    .getOrderId())));
                                                        }

                                                        // No event on failure, so subscribers see nothing.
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
                                            // Cancelling only sends this pingback.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteCancelClick());
                                        }
                                    }, null, true);

                            // Marks the long press as consumed.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }
}

/*
 * Renders one paid order as a list row and handles the row's taps and long presses. onBind writes
 * the status text, the price in hundredths and a count section chosen by ticket type and per-set
 * count. The row tap reports an item click, then opens the detail screen for the order id. A long
 * press on a deletable order opens a confirm dialog whose positive button requests deletion
 * through MeUtils. A successful delete broadcasts a DeleteOrderBean on the default EventBus, and
 * both the dialog and the delete call need the Context to be a TkBaseActivity.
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
import com.velreren.android.ticket.mecomponent.binding.ShowOrderItemPaidBinding;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import org.greenrobot.eventbus.EventBus;

public class PaidOrderItem extends BindingItem<ShowOrderItemPaidBinding> {

    /**
     * Must be a TkBaseActivity for the long-press path; it also supplies resources, pingbacks and
     * navigation.
     */
    private Context context;
    /**
     * Kept for the row's lifetime; the click handlers read its id and flags when they run.
     */
    private ShowOrderListData.DataBean orderData;

    public PaidOrderItem(Context context, ShowOrderListData.DataBean orderData) {
        this.context = context;
        this.orderData = orderData;
    }

    public ShowOrderListData.DataBean getOrderData() {
        return orderData;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.show_order_item_paied;
    }

    /**
     * Runs once per bind with this row's binding; the tap and long-press listeners are set again
     * on each bind.
     */
    @Override
    protected void onBind(ShowOrderItemPaidBinding binding) {
        // The status wording comes from the pair of state and delivery type, not from the state
        // alone.
        binding.statusText.setText(StringUtils2.orderStatusText(orderData.getState(), orderData.getDeliveryType()));
        // Dividing by 100.0 gives the shown amount, e.g. 9900 becomes 99.0 before formatDouble.
        binding.moneyValue.setText(StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0));
        // An express order uses the single-count layout and hides the set layout; other types do
        // the reverse.
        if (orderData.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            binding.countTypeLayout1.setVisibility(View.VISIBLE);
            binding.countTypeLayout2.setVisibility(View.GONE);
            binding.countTwo.setText(orderData.getCount() + "");
        } else {
            binding.countTypeLayout1.setVisibility(View.GONE);
            binding.countTypeLayout2.setVisibility(View.VISIBLE);
            // Tickets with a positive per-set count show the total ticket count too, e.g. 4 × 2 =
            // "8"; otherwise the three extra views are hidden and the total is not set.
            if (orderData.getCountInOneSet() > 0) {
                binding.countFive.setText(orderData.getCount() + "");
                // The product is computed in int arithmetic before it is turned into text.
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

        // The pingback is reported before the detail screen opens for this order.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Lets the VdsAgent hook see the click before the app logic.
                VdsAgent.onClick(this, v);
                PingbackSender.getInstance().reportBlockClick(context,
                        PageTagTable.PingbackKeys.orderItemClick());
                MeUtils.getShowService().openOrderDetail(context, orderData.getOrderId(),
                        "app:myorder");
            }
        });
        
        // Consumes the press (true) only when the order is deletable and the dialog was shown;
        // otherwise it returns false and shows nothing.
        binding.getRoot().setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The server-side deletable flag alone decides whether a long press does
                        // anything.
                        if (orderData.isCanDel()) {
                            PingbackSender.getInstance().reportBlockClick(context,
                                    PageTagTable.PingbackKeys.orderLongPress());
                            String mDeleteBtnText = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete);
                            String mDeleteMessage = context.getResources().getString(
                                    ResourceIds.StringIds.my_order_delete_tip);
                            // The positive listener deletes and the negative listener only logs;
                            // the casted Context must be an activity.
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
                                            // Logged before the delete call, so a failed delete
                                            // still records the confirm.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteConfirmClick());
                                            // The id is turned into its string form for the delete
                                            // request.
                                            MeUtils.deleteOrder(
                                                    (TkBaseActivity) context,
                                                    String.valueOf(orderData.getOrderId()),
                                                    new MeUtils.OrderDeleteCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // On success only, the deleted order's id is
                                                            // published so subscribers can react; this row's
                                                            // views are left as they are.
                                                            EventBus.getDefault().post(
                                                                    new DeleteOrderBean(String
                                                                            .valueOf(orderData
                                                                                    .getOrderId())));
                                                        }

                                                        // Failure is silent here: nothing is posted and the
                                                        // row stays.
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
                                            // Records the cancel and does nothing else.
                                            PingbackSender.getInstance().reportBlockClick(context,
                                                    PageTagTable.PingbackKeys.deleteCancelClick());
                                        }
                                    }, null, true);

                            // True marks the long press as handled.
                            return true;
                        } else {
                            // The press is left unhandled for orders that can't be deleted.
                            return false;
                        }
                    }
                });
    }
}

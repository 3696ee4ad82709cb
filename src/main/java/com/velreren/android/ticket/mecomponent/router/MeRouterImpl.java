/*
 * Registered with ARouter under the path "/me/MeServiceImpl", this class implements MeService by
 * building an Intent in each method and starting an Activity from the given Context, keeping no
 * state between calls. Many methods share two helpers that open MyOrdersActivity or
 * MyOrdersStatusActivity with an integer "PAGE_TYPE" extra selecting the page. openOrderPayment
 * maps a platform and portal code onto those helpers. isFeatureEnabled and openAddressEditor read
 * the top of ActivityStack to decide what to return or whether to start anything.
 */
package com.velreren.android.ticket.mecomponent.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.mecomponent.ui.AboutActivity;
import com.velreren.android.ticket.mecomponent.ui.AccountManagerActivity;
import com.velreren.android.ticket.mecomponent.ui.MeFragment;
import com.velreren.android.ticket.mecomponent.ui.MessageActivity;
import com.velreren.android.ticket.mecomponent.ui.MessageListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyAddressEditActivity;
import com.velreren.android.ticket.mecomponent.ui.MyAddressListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyCommentsActivity;
import com.velreren.android.ticket.mecomponent.ui.MyInvalidCouponsActivity;
import com.velreren.android.ticket.mecomponent.ui.MyOrdersActivity;
import com.velreren.android.ticket.mecomponent.ui.MyOrdersStatusActivity;
import com.velreren.android.ticket.mecomponent.ui.MyScoreDetailListActivity;
import com.velreren.android.ticket.mecomponent.ui.MyValidCouponsActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderDetailActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderPayActivity;
import com.velreren.android.ticket.mecomponent.ui.OrderRefundActivity;
import com.velreren.android.ticket.mecomponent.ui.SecretActivity;
import com.velreren.android.ticket.mecomponent.ui.SettingsActivity;
import com.velreren.android.ticket.mecomponent.ui.ShowContactActivity;
import com.velreren.android.ticket.mecomponent.ui.SignInActivity;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.me.MessageListData;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.utils.ActivityStack;

import java.util.ArrayList;

@Route(path = "/me/MeServiceImpl")
public class MeRouterImpl implements MeService {

    @Override
    public TkBaseFragment getFragment() {
        // Returns a new MeFragment on every call; nothing is cached, so each caller gets its own
        // instance.
        return new MeFragment();
    }

    /**
     * Shared by openHome (page 0) and openSettings (page 1), which pass the index as the
     * "PAGE_TYPE" extra. No FLAG_ACTIVITY_NEW_TASK is added here or anywhere else in the class, so
     * callers are expected to pass an Activity context.
     */
    private void startMyOrders(Context context, int pageIndex) {
        Intent intent = new Intent(context, MyOrdersActivity.class);
        intent.putExtra("PAGE_TYPE", pageIndex);
        context.startActivity(intent);
    }

    @Override
    public void openHome(Context context) {
        startMyOrders(context, 0);
    }

    @Override
    public void openSettings(Context context) {
        startMyOrders(context, 1);
    }

    @Override
    public void openFavorites(Context context) {
        startOrderStatus(context, 0);
    }

    @Override
    public void openHistory(Context context) {
        startOrderStatus(context, 1);
    }

    @Override
    public void openWallet(Context context) {
        startOrderStatus(context, 2);
    }

    @Override
    public void openCoupons(Context context) {
        startOrderStatus(context, 3);
    }

    /**
     * Works like startMyOrders but targets MyOrdersStatusActivity: openFavorites passes 0,
     * openHistory 1, openWallet 2 and openCoupons 3.
     */
    private void startOrderStatus(Context context, int pageIndex) {
        Intent intent = new Intent(context, MyOrdersStatusActivity.class);
        intent.putExtra("PAGE_TYPE", pageIndex);
        context.startActivity(intent);
    }

    @Override
    public void openAddresses(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void openMessages(Context context) {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    @Override
    public void openMessageDetail(Context context, MessageListData.DataBeanX.DataBean message) {
        Intent intent = new Intent(context, MessageActivity.class);
        // The bean goes in under the key constant exposed by MessageActivity, so the sender and
        // the reader share one name.
        intent.putExtra(MessageActivity.messageDataKey, message);
        context.startActivity(intent);
    }

    @Override
    public void openOrders(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void openUserProfile(Context context, String orderId, String eventId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        // The order id and the caller's eventId travel as "orderId" and "from", the same two keys
        // openFeedback uses for OrderDetailActivity.
        intent.putExtra("orderId",orderId);
        intent.putExtra("from",eventId);
        context.startActivity(intent);
    }

    @Override
    public void openComments(Context context) {
        context.startActivity(new Intent(context, MyValidCouponsActivity.class));
    }

    @Override
    public void openInvalidCoupons(Context context, ArrayList<MyCouponsData.DataBean.InvalidBean> data) {
        Intent intent = new Intent(context, MyInvalidCouponsActivity.class);
        intent.putExtra("MY_INVALID_COUPONS_DATA", data);
        context.startActivity(intent);
    }

    @Override
    public void openFans(Context context) {
        context.startActivity(new Intent(context, MyCommentsActivity.class));
    }

    @Override
    public void openFeedback(Context context, String orderId, String from) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void openOrderList(Context context, int destination) {
        // No component is set, so the Intent is resolved only by its action string and is received
        // by whichever Activity declares that action. openOrderPayment calls this method with 4
        // after a successful payment.
        Intent intent = new Intent();
        intent.putExtra("main_tab_index", destination);
        intent.setAction("com.android.ticket.category.ticketMainActivity");
        context.startActivity(intent);
    }

    @Override
    public void openFollowing(Context context) {
        // Uses the same action as openOrderList, fixed to tab 0, and also sets
        // "sub_page_level_one_index" to 0.
        Intent intent = new Intent();
        intent.setAction("com.android.ticket.category.ticketMainActivity");
        intent.putExtra("main_tab_index", 0);
        intent.putExtra("sub_page_level_one_index", 0);
        context.startActivity(intent);
    }

    /**
     * Has nothing to set up; it only satisfies the MeService contract.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void openMovieComments(Context context) {
        context.startActivity(new Intent(context, MyCommentsActivity.class));
    }

    @Override
    public void openCardBag(Context context) {
        context.startActivity(new Intent(context, AccountManagerActivity.class));
    }

    /**
     * Returns true only when the top Activity's class name equals OrderDetailActivity's exactly,
     * so a subclass would not match, and its order id equals arg. For example, arg "123" with an
     * OrderDetailActivity for order "123" on top gives true. Any exception, such as a null order
     * id from getOrderId, is caught and yields false.
     */
    @Override
    public boolean isFeatureEnabled(String arg) {
        try {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null) {
                if (topActivity.getClass().getName().equals(OrderDetailActivity.class.getName())) {
                    OrderDetailActivity activity = (OrderDetailActivity) topActivity;
                    if (activity.getOrderId().equals(arg)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void openTicketsByStatus(Context context, int status) {
        // The int status is stored as an int extra under "from".
        Intent intent = new Intent(context, MyAddressListActivity.class);
        intent.putExtra("from", status);
        context.startActivity(intent);
    }

    @Override
    public void openWebPage(final Context context, final int from, final int orderNeedNum, final String selectedIds) {
        Intent intent = new Intent(context, ShowContactActivity.class);
        // "type" is always 1 from this method; from, orderNeedNum and selectedIds are passed
        // through unchanged.
        intent.putExtra("type", 1);
        intent.putExtra("from", from);
        intent.putExtra("orderNeedNum", orderNeedNum);
        intent.putExtra("selectedIds", selectedIds);
        context.startActivity(intent);
    }

    @Override
    public void openAddressEditor(Context context, AddressBean address) {
        // Skips the launch when a MyAddressEditActivity is already on top, so repeated taps, such
        // as on an AddressItem edit button, do not stack a second editor.
        if (!(ActivityStack.getInstance().getTopActivity() instanceof MyAddressEditActivity)) {
            Intent intent = new Intent(context, MyAddressEditActivity.class);
            intent.putExtra("address", address);
            context.startActivity(intent);
        }
    }

    @Override
    public void openVip(Context context) {
        context.startActivity(new Intent(context, SecretActivity.class));
    }

    @Override
    public void openAbout(Context context) {
        context.startActivity(new Intent(context, MyScoreDetailListActivity.class));
    }

    @Override
    public void openHelp(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    @Override
    public void openUrl(Context context, String arg) {
        Intent intent = new Intent(context, OrderRefundActivity.class);
        intent.putExtra("orderId", arg);
        context.startActivity(intent);
    }

    @Override
    public void openOrderPayment(Context context, int platform, int portal, boolean success) {
        // On success this first opens the main screen on tab 4, and the page chosen below is
        // started after it in the same call.
        if (success) {
            openOrderList(context, 4);
        }

        // Platforms 0 and 1 share one table: portal 1 opens status page 1, 2 opens status page 0,
        // 3 opens page 3, 4 opens page 2, and 9 opens MyOrdersActivity page 1. For example,
        // platform 1, portal 4 and success true start the main screen on tab 4 and then
        // MyOrdersStatusActivity with PAGE_TYPE 2. Unlisted portals start nothing.
        if (platform == 0 || platform == 1) {
            switch (portal) {
                case 1:
                    openHistory(context);
                    break;
                case 2:
                    openFavorites(context);
                    break;
                case 3:
                    openCoupons(context);
                    break;
                case 4:
                    openWallet(context);
                    break;
                case 9:
                    openSettings(context);
                    break;
                default:
            }
        } else if (platform == 2) {
            // Platform 2 uses a shifted table: portal 0 opens MyOrdersActivity page 0, and portals
            // 1 to 4 open status pages 0, 1, 2 and 3 in order. Any other platform or portal starts
            // only what success already started.
            switch (portal) {
                case 0:
                    openHome(context);
                    break;
                case 1:
                    openFavorites(context);
                    break;
                case 2:
                    openHistory(context);
                    break;
                case 3:
                    openWallet(context);
                    break;
                case 4:
                    openCoupons(context);
                    break;
            }
        }
    }

    @Override
    public void openPoints(Context context) {
        // Delegates to ShowContactActivity's own start helper instead of building an Intent here.
        ShowContactActivity.start(context);
    }

    @Override
    public void openSupport(Context context) {
        MyAddressListActivity.launch(context);
    }
}

/*
 * Hosts four order-list fragments in one container, each built with its own status code, and
 * switches among them with a four-title tab strip. loadData creates all four and adds them in one
 * transaction, stores them in the fragments array in tab order, builds the titles, shows the tab
 * given to the constructor and handles taps. showTab shows the fragment at the chosen index and
 * hides the rest. Opening the third tab may also append to a stored preference string. Activity
 * results go only to the waiting-pay fragment.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MyOrdersStatusActivityBinding;
import com.velreren.android.ticket.mecomponent.ui.ShowAndMovieOrderListFragment;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.view.HorTitleStrip;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusPresenter extends BasePresenter<MyOrdersStatusActivityBinding> {

    private FragmentManager fragmentManager;
    private ShowAndMovieOrderListFragment waitingPayFragment, waitingUseFragment, waitingCommentFragment, drawbackFragment;
    private int selectedTab = 0;
    /**
     * The index equals the tab position, and showTab looks fragments up by it. Each slot is filled
     * in loadData.
     */
    private Fragment[] fragments = new Fragment[4];

    public OrderStatusPresenter(Activity activity, FragmentManager fm, int tab) {
        super(activity);
        fragmentManager = fm;
        selectedTab = tab;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // The codes passed in are not the tab positions: tab 0 gets code 2, tab 1 code 1, tab 2
        // code 4, tab 3 code 3.
        waitingUseFragment = ShowAndMovieOrderListFragment.newInstance(2);
        waitingPayFragment = ShowAndMovieOrderListFragment.newInstance(1);
        waitingCommentFragment = ShowAndMovieOrderListFragment.newInstance(4);
        drawbackFragment = ShowAndMovieOrderListFragment.newInstance(3);

        // add returns the same transaction for chaining, so all four adds share one commit. The
        // VdsAgent calls report each add to the analytics SDK.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FragmentTransaction ftUseAdded = ft.add(ResourceIds.IdIds.my_orders_status_activity_container, waitingUseFragment);
        VdsAgent.onFragmentTransactionAdd(ft, ResourceIds.IdIds.my_orders_status_activity_container, waitingUseFragment, ftUseAdded);
        FragmentTransaction ftPayAdded = ftUseAdded.add(ResourceIds.IdIds.my_orders_status_activity_container, waitingPayFragment);
        VdsAgent.onFragmentTransactionAdd(ftUseAdded, ResourceIds.IdIds.my_orders_status_activity_container, waitingPayFragment, ftPayAdded);
        FragmentTransaction ftCommentAdded = ftPayAdded.add(ResourceIds.IdIds.my_orders_status_activity_container, waitingCommentFragment);
        VdsAgent.onFragmentTransactionAdd(ftPayAdded, ResourceIds.IdIds.my_orders_status_activity_container, waitingCommentFragment, ftCommentAdded);
        FragmentTransaction ftDrawbackAdded = ftCommentAdded.add(ResourceIds.IdIds.my_orders_status_activity_container, drawbackFragment);
        VdsAgent.onFragmentTransactionAdd(ftCommentAdded, ResourceIds.IdIds.my_orders_status_activity_container, drawbackFragment, ftDrawbackAdded);

        // All four fragments start visible until showTab hides three of them.
        ftDrawbackAdded.commit();

        // This order must match the title order in initTabTitles, or a tap would show a different
        // list from its title.
        fragments[0] = waitingUseFragment;
        fragments[1] = waitingPayFragment;
        fragments[2] = waitingCommentFragment;
        fragments[3] = drawbackFragment;

        initTabTitles();

        // The strip selection and the shown fragment come from the same constructor value.
        binding.indicator.setCurrentSelectItem(selectedTab);
        showTab(selectedTab);

        binding.indicator.setOnItemClickListener(new HorTitleStrip.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Each tab reports its own analytics key. Any other position falls back to tab 0
                // and tab 0's key.
                switch (position) {
                    case 0:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB1R1());
                        showTab(0);
                        break;
                    case 1:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB1R2());
                        showTab(1);
                        break;
                    case 2:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB1R3());
                        showTab(2);
                        break;
                    case 3:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB1R4());
                        showTab(3);
                        break;
                    default:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB1R1());
                        showTab(0);
                }
            }
        });
    }

    private void showTab(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // One transaction shows the matching fragment and hides each other one. A position with no
        // match, such as 5, hides all four.
        for (int i = 0; i < fragments.length; i++) {
            if (position == i) {
                VdsAgent.onFragmentShow(ft, fragments[i], ft.show(fragments[i]));
                if (i == 2) {
                    // If the stored value, empty by default, equals the current date, "_1" is
                    // appended. The value then no longer equals that date, so later visits leave
                    // it alone.
                    String appendStr = SpUtils.getString("KEY_ORDER_WAIT_COMMENT_PRIZE_ICON", "");
                    if (appendStr.equals(StringUtils2.currentDate())) {
                        SpUtils.appendString("KEY_ORDER_WAIT_COMMENT_PRIZE_ICON", "_1");
                    }
                }
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    private void initTabTitles() {
        List<HorTitleStrip.TitleItem> items = new ArrayList<>();
        HorTitleStrip.TitleItem titleInvalid = new HorTitleStrip.TitleItem();
        titleInvalid.title = getActivity().getResources().getString(ResourceIds.StringIds.my_order_wait_using);
        HorTitleStrip.TitleItem titleUsable = new HorTitleStrip.TitleItem();
        titleUsable.title = getActivity().getResources().getString(ResourceIds.StringIds.my_order_wait_paying);
        HorTitleStrip.TitleItem titleWaitComment = new HorTitleStrip.TitleItem();
        titleWaitComment.title = getActivity().getResources().getString(ResourceIds.StringIds.my_order_wait_comment);
        HorTitleStrip.TitleItem titleDrawBack = new HorTitleStrip.TitleItem();
        titleDrawBack.title = getActivity().getResources().getString(ResourceIds.StringIds.my_order_drawback);
        // The titles are added in the same order as the fragments array.
        items.add(titleInvalid);
        items.add(titleUsable);
        items.add(titleWaitComment);
        items.add(titleDrawBack);

        // All four titles fit on one line with no underline indicator and with vertical dividers.
        binding.indicator.setOneLineItemCount(4.0f);
        binding.indicator.setIndicatorHeight(0);
        binding.indicator.setShowVerticalDividerLine(true);
        binding.indicator.setTitleStrips(items);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the waiting-pay fragment gets the result. It gets it whenever it is added, even if
        // its tab is hidden.
        if (waitingPayFragment != null && waitingPayFragment.isAdded()) {
            waitingPayFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

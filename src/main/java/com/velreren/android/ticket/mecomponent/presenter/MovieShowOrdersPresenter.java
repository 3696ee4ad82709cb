/*
 * Hosts two order-list fragments in one container and switches between them with a two-title tab
 * strip. loadData creates both fragments and adds them in one transaction, builds the titles,
 * selects the tab given to the constructor and listens for taps. showTab shows one fragment and
 * hides the other instead of replacing it, so each keeps its state. forwardActivityResult passes a
 * result only to a fragment that is added and visible. showTab relies on the fragments that
 * loadData creates.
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
import com.velreren.android.ticket.mecomponent.binding.MyOrdersBinding;
import com.velreren.android.ticket.mecomponent.ui.OrderListFagment;
import com.velreren.android.ticket.mecomponent.ui.ShowOrderListFragment;
import com.velreren.android.ticket.view.HorTitleStrip;

import java.util.ArrayList;
import java.util.List;

public class MovieShowOrdersPresenter extends BasePresenter<MyOrdersBinding> {

    private FragmentManager fragmentManager;
    private Fragment orderListFragment, showOrderListFragment;
    /**
     * Only 0 and 1 match a branch in showTab; any other value hides neither fragment, so both stay
     * shown as added.
     */
    private int selectedTab;


    public MovieShowOrdersPresenter(Activity activity, FragmentManager fm, int tab) {
        super(activity);
        fragmentManager = fm;
        selectedTab = tab;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        orderListFragment = new OrderListFagment();
        showOrderListFragment = new ShowOrderListFragment();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // add returns the same transaction for chaining, so ft, ftOrderAdded and ftShowAdded are
        // one transaction. The VdsAgent calls report each add to the analytics SDK.
        FragmentTransaction ftOrderAdded = ft.add(ResourceIds.IdIds.my_orders_activity_container, orderListFragment);
        VdsAgent.onFragmentTransactionAdd(ft, ResourceIds.IdIds.my_orders_activity_container, orderListFragment, ftOrderAdded);
        FragmentTransaction ftShowAdded = ftOrderAdded.add(ResourceIds.IdIds.my_orders_activity_container, showOrderListFragment);
        VdsAgent.onFragmentTransactionAdd(ftOrderAdded, ResourceIds.IdIds.my_orders_activity_container, showOrderListFragment, ftShowAdded);

        // A single commit adds both fragments. Both stay visible until showTab hides one.
        ftShowAdded.commit();

        initTabTitles();

        // The strip selection and the shown fragment come from the same value, so they start out
        // in agreement.
        binding.indicator.setCurrentSelectItem(selectedTab);
        showTab(selectedTab);

        binding.indicator.setOnItemClickListener(new HorTitleStrip.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Positions other than 0 and 1 send no report and change nothing.
                switch (position) {
                    case 0:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB2R1());
                        showTab(0);
                        break;
                    case 1:
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getOrderListB2R2());
                        showTab(1);
                        break;
                }
            }
        });
    }

    private void initTabTitles() {
        List<HorTitleStrip.TitleItem> items = new ArrayList<>();
        HorTitleStrip.TitleItem titleItemMovie = new HorTitleStrip.TitleItem();
        titleItemMovie.title = getActivity().getResources().getString(ResourceIds.StringIds.movie);
        HorTitleStrip.TitleItem titleItemShow = new HorTitleStrip.TitleItem();
        titleItemShow.title = getActivity().getResources().getString(ResourceIds.StringIds.show);
        items.add(titleItemMovie);
        items.add(titleItemShow);

        // Both titles fit on one line with no underline indicator (height 0), split by a vertical
        // divider.
        binding.indicator.setOneLineItemCount(2.0f);
        binding.indicator.setIndicatorHeight(0);
        binding.indicator.setShowVerticalDividerLine(true);
        binding.indicator.setTitleStrips(items);
    }

    private void showTab(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Show and hide go into one transaction and are committed together, so the user never sees
        // both fragments or neither.
        if (position == 0) {
            VdsAgent.onFragmentShow(ft, orderListFragment, ft.show(orderListFragment));
            ft.hide(showOrderListFragment);
        } else if (position == 1) {
            VdsAgent.onFragmentShow(ft, showOrderListFragment, ft.show(showOrderListFragment));
            ft.hide(orderListFragment);
        }
        ft.commit();
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Because of the isVisible check, only the tab on screen gets the result. The null checks
        // make this do nothing before loadData runs.
        if (orderListFragment != null && orderListFragment.isAdded() && orderListFragment.isVisible()) {
            orderListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (showOrderListFragment != null && showOrderListFragment.isAdded() && showOrderListFragment.isVisible()) {
            showOrderListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

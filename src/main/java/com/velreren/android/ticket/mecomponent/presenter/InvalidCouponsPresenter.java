/*
 * Shows the invalid coupons passed to the constructor as a vertical list and sends two button taps
 * to other screens. initView sets up the click listener, analytics data on two views, a list with
 * 5dp white spacing, and a pull-to-refresh that only closes itself. loadData then builds one row
 * per coupon, choosing an exchange-code row or a normal row by coupon type, and adds a closing "no
 * more" row. It reuses the adapter if one exists. A null or empty coupon list shows a no-data tip
 * page instead.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.InvalidCouponsBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.ExchangeInvalidCouponItem;
import com.velreren.android.ticket.mecomponent.viewmodel.InvalidCouponItem;
import com.velreren.android.ticket.mecomponent.viewmodel.InvalidNoMoreItem;
import com.velreren.android.ticket.network.bean.me.CouponTypeEnum;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class InvalidCouponsPresenter extends BasePresenter<InvalidCouponsBinding> implements View.OnClickListener {

    private ArrayList<MyCouponsData.DataBean.InvalidBean> invalidCoupons;
    private TkBaseActivity tkActivity;
    /**
     * The one list instance is handed to the adapter and refilled on each loadData, so the adapter
     * and this field always hold the same rows.
     */
    private List<BindingItem> items = new ArrayList<>();
    private ListTicketAdapter adapter;

    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    public InvalidCouponsPresenter(Activity activity, ArrayList<MyCouponsData.DataBean.InvalidBean> list) {
        super(activity);
        // The cast throws ClassCastException if the activity is not a TkBaseActivity, so only such
        // activities can host this presenter.
        tkActivity = (TkBaseActivity) activity;
        invalidCoupons = list;
    }

    @Override
    protected void initView() {
        binding.setClickListener(this);
        binding.contentLayout.setPingbackData(PageTagTable.PingbackKeys.getInvalidCouponListB2R1());
        binding.actionButton.setPingbackData(PageTagTable.PingbackKeys.getInvalidCouponListB2R3());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        binding.couponsRecyclerView.setLayoutManager(layoutManager);
        binding.couponsRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(),
                0, UiUtils.dpToPxFloat(getActivity(), 5.0F),
                getActivity().getResources().getColor(ResourceIds.ColorIds.white)));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation at once without fetching anything, so the list stays
                // the one passed to the constructor.
                binding.refreshLayout.finishRefresh();
            }
        });

        // Load-more is off because every coupon is already in the list.
        binding.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void loadData() {

        // Both null and a zero-size list fall through to the no-data page below.
        if (invalidCoupons != null && invalidCoupons.size() > 0) {

            // Clearing first stops a second loadData from adding the rows twice.
            items.clear();
            for (int i = 0; i < invalidCoupons.size(); i++) {
                // Each row gets its index in the coupon list and this presenter; only the coupon
                // type picks between the two row classes.
                if (invalidCoupons.get(i).getCouponType() != CouponTypeEnum.COUPON_LIST_EXCHANGE.getKey()) { //不是兑换码类型
                    items.add(new InvalidCouponItem(tkActivity, invalidCoupons.get(i), i, this));
                } else { //兑换码
                    items.add(new ExchangeInvalidCouponItem(tkActivity, invalidCoupons.get(i), i,this));
                }
            }

            // The trailing row always comes after the coupons, so 3 coupons give 4 rows.
            items.add(new InvalidNoMoreItem(tkActivity, binding.couponsRecyclerView));

            // The first call creates and attaches the adapter. Later calls pass the same list
            // again and ask for a full redraw.
            if (adapter == null) {
                adapter = new ListTicketAdapter(items);
                binding.couponsRecyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        } else {
            showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.no_invalid_coupons), binding.tipPageBinding);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two ids below do anything; a tap on any other view is ignored.
        int resId = v.getId();
        if (resId == ResourceIds.IdIds.my_invalid_coupons_btn_buy) {
            MeUtils.getMeService().openOrderList(getActivity(), 0);
            // Finishing here means going back from the order list does not return to this screen.
            getActivity().finish();
        } else if (resId == ResourceIds.IdIds.my_invalid_coupons_layout_tip) {
            // Unlike the buy button, this leaves the current activity open.
            RnLauncher.getInstance().openDiscount(getActivity());
        }
    }
}

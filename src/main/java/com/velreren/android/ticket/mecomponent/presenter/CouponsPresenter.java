/*
 * Loads the signed-in user's coupons over the network and shows the valid ones in a
 * pull-to-refresh list. Loading, error and empty states use a shared tip page. loadData wires up
 * the list and the refresh header, then starts the first load. Each successful load stores the
 * response body in coupons, and refreshItems rebuilds the rows from it for a single adapter that
 * is created on first use. Clicks from the layout and from coupon rows come back to onClick, which
 * opens the order list, a discount page, or the invalid coupons from the last loaded response.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MyValidCouponsBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.ExchangeValidCouponItem;
import com.velreren.android.ticket.mecomponent.viewmodel.ValidCouponItem;
import com.velreren.android.ticket.mecomponent.viewmodel.ValidNoMoreItem;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.CouponTypeEnum;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CouponsPresenter extends BasePresenter<MyValidCouponsBinding> implements View.OnClickListener {

    private TkBaseActivity activity;

    private ListTicketAdapter adapter;

    /**
     * Row view models backing the adapter; the same list instance is cleared and refilled on every
     * refresh rather than replaced.
     */
    private List<BindingItem> items = new ArrayList<>();

    /**
     * Body of the last successful response, read by refreshItems and by the see-more click; it
     * stays null until a load returns a body.
     */
    private MyCouponsData.DataBean coupons;

    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    public CouponsPresenter(Activity activity) {
        super(activity);
        this.activity = (TkBaseActivity) activity;
    }

    @Override
    protected void initView() {
        binding.setClickHandler(this);
    }

    @Override
    protected void loadData() {

        binding.setClickHandler(this);

        binding.couponLayout.setPingbackData(PageTagTable.instance.getValidCouponListB2R2());
        binding.buyButton.setPingbackData(PageTagTable.instance.getValidCouponListB2R4());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 0,
            UiUtils.dpToPxFloat(getActivity(), 5.0F), getActivity().getResources().getColor(ResourceIds.ColorIds.white)));

        // Pull-to-refresh reloads with isShowLoading false, so only the refresh header shows
        // progress. Load-more is turned off because the request takes no paging arguments and
        // returns every coupon at once.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadCoupons(false);
            }
        });
        binding.refreshLayout.setEnableLoadMore(false);
        loadCoupons(true); //初始化时显示加载loading
    }

    /**
     * Fetches all coupons in one request through the activity's subscription. true covers the page
     * with the loading view first, as on the initial load and on error retries; pull-to-refresh
     * passes false. Both callbacks end the refresh header so it does not keep spinning.
     */
    public void loadCoupons(final boolean isShowLoading) {
        if (isShowLoading) {
            showLoadingPage((TipPageBinding) null);
        }
        activity.subscribe(activity.getNetworkApi().getUserCoupons(),
            new BaseCallback<MyCouponsData>() {
                @Override
                protected void handleData(MyCouponsData data) {
                    hidePageState(binding.tipPage);
                    hideLoadingPage((TipPageBinding) null);
                    binding.refreshLayout.finishRefresh();
                    // A response without a body is handled like a failure: the error page offers a
                    // retry that reloads with the loading view, and the action text is hidden.
                    if (data == null || data.getData() == null) {
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadCoupons(true);
                            }
                        }, null);
                        binding.actionText.setVisibility(View.GONE);

                        // Only a non-null response carries a request id, so the business log is
                        // written just in that case.
                        if (data != null) {
                            logEvent("优惠券问题", getActivity().getClass().getSimpleName(),
                                UserLogData.LogType.BIZLOG,
                                "[app/v2/coupon/getUserCoupons]空数据,requestId:" + data.getRequestId());
                        }
                        return;
                    }

                    // The body is stored before the valid list is checked, so the invalid coupons
                    // stay reachable through the see-more click even when no valid coupon exists.
                    coupons = data.getData();
                    // The action text is shown only in this no-valid-coupons state; every other
                    // outcome hides it.
                    if (data.getData().getValid() == null || data.getData().getValid().size() <= 0) { //无券
                        showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.no_valid_coupons), binding.tipPage);
                        binding.actionText.setVisibility(View.VISIBLE);
                    } else {
                        refreshItems();
                        binding.actionText.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void handleError(String errorCode, String errorMessage, String requestId) {
                    binding.refreshLayout.finishRefresh();
                    hidePageState(binding.tipPage);
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadCoupons(true);
                        }
                    }, null);
                    binding.actionText.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Builds one row per valid coupon in response order. A coupon whose type equals the exchange
     * enum key gets the exchange layout, and any other coupon gets the regular layout. A closing
     * no-more row is appended last, so two regular coupons and one exchange coupon give four rows.
     * The position i passed to each row matches its index in the valid list.
     */
    private void refreshItems() {
        if (coupons == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < coupons.getValid().size(); i++) {
            if (coupons.getValid().get(i).getCouponType()
                    == CouponTypeEnum.COUPON_LIST_EXCHANGE.getKey()) {
                items.add(new ExchangeValidCouponItem(activity,
                        coupons.getValid().get(i), i, this));
            } else {
                items.add(new ValidCouponItem(activity,
                        coupons.getValid().get(i), i, this));
            }
        }
        items.add(new ValidNoMoreItem(activity, coupons, binding.recyclerView));
        if (adapter == null) {
            adapter = new ListTicketAdapter<>(items);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * Routes clicks by view id. The buy button opens the order list at index 0 and finishes this
     * activity, so pressing back does not return here.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == ResourceIds.IdIds.my_valid_coupons_btn_buy) {
            MeUtils.getMeService().openOrderList(getActivity(), 0);
            getActivity().finish();
        } else if (id == ResourceIds.IdIds.my_valid_coupons_layout_tip) {
            RnLauncher.getInstance().openDiscount(getActivity());
        } else if (id == ResourceIds.IdIds.my_valid_coupons_tv_see_more) {
            MeUtils.getMeService().openInvalidCoupons(getActivity(), coupons.getInvalid());
        }
    }
}

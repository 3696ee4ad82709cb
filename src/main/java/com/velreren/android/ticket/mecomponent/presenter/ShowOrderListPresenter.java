/*
 * Shows the user's show-ticket orders as a paged list with a live payment countdown for each
 * order. loadOrders fetches page pageIndex and replaces the list, while loadMoreOrders appends the
 * next page; both first drop unpaid orders whose countdown has run out. orders and orderItems are
 * kept aligned by index, because the countdown, deletion and the adapter all address rows by the
 * same position. A Timer started in loadData ticks once a second through a main-looper Handler,
 * which counts down each order and removes expired unpaid ones. EventBus delete and cancel events
 * and payment results from onActivityResult also trim or reload the list.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.CancleOrderBean;
import com.velreren.android.ticket.eventbean.DeleteOrderBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.ShowOrderListBinding;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData.DataBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderStatusEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.android.video.pay.common.models.CashierPayResult;

/**
 * 演出票-订单列表
 */
public class ShowOrderListPresenter extends BasePresenter<ShowOrderListBinding> {

    /**
     * The constructor casts its context to this type, so the presenter must be built with a
     * TkBaseActivity.
     */
    private TkBaseActivity tkActivity;

    /**
     * Created on the first non-empty load and reused afterwards; tickCountDown returns early while
     * it is still null.
     */
    private ListTicketAdapter orderAdapter;
    /**
     * Zero-based page index. Refresh resets it to 0, load-more raises it before requesting, and
     * failed load-more steps it back so the same page is asked again.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;

    /**
     * Sent unchanged as the status filter on every list request.
     */
    private int statusFilter = 9;
    private List<DataBean> orders = new ArrayList<>();
    /**
     * One BindingItem per entry of orders, at the same index.
     */
    private List<BindingItem> orderItems = new ArrayList();

    /**
     * Bound to the main looper, so ticks change orders and the adapter on the UI thread, while the
     * Timer thread only posts messages.
     */
    private Handler handler;
    private TimerTask countDownTask = null;
    private Timer mTimer = null;

    public ShowOrderListPresenter(Activity context) {
        super(context);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message code 10000 is the tick signal posted by countDownTask.
                if (msg.what == 10000) {
                    tickCountDown();
                }
            }
        };
        tkActivity = (TkBaseActivity)context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Registration enables the two @Subscribe handlers below; onDestroy unregisters.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(tkActivity, 0, UiUtils.dpToPxFloat(tkActivity, 10.0f), tkActivity.getResources().getColor(SpaceItemDecoration.DIVIDER_COLOR), false,false));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.refreshLayout.setFooterBackGroundColor(context.getResources().getColor(ResourceIds.ColorIds.color_page_bg));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 0 and replaces the whole list, without the
                // full-page loading tip.
                pageIndex = 0;
                loadOrders(false);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The index is raised first because loadMoreOrders reads it when building the
                // request.
                ++pageIndex;
                loadMoreOrders();
            }
        });

        loadOrders(true);
        // The countdown starts at once; ticks that arrive before the adapter exists return early.
        startCountDown();
    }

    @Override
    public void onCleanup() {
        stopCountDown();
        super.onCleanup();
    }

    /**
     * 加载订单列表
     */
    private void loadOrders(final boolean showLoading) {
        if (showLoading) {
            showLoadingPage(binding.includedTkTipPage);
        }

        tkActivity.subscribe(tkActivity.getNetworkApi().getShowOrderList(ApiPaths.SHOW_ORDER_LIST, pageIndex, pageSize, statusFilter),new BaseCallback<ShowOrderListData>() {
            @Override
            protected void handleData(ShowOrderListData response) {
                if (showLoading) {
                    hideLoadingPage(binding.includedTkTipPage);
                }
                binding.refreshLayout.finishRefresh();

                // A null response or null data shows the error page with a retry, and logs the
                // requestId when a response object exists. A non-null but empty list instead leads
                // to the no-data page below.
                if (response == null || response.getData() == null) {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadOrders(true);
                        }
                    }, binding.includedTkTipPage);

                    if (response != null) {
                        logEvent("演出票问题", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[yanchu/order/api/v1/order/orders]空数据,requestId:" + response.getRequestId());
                    }
                    return;
                }

                if (response.getData().size() > 0) {
                    removeExpiredOrders(response);

                    // orders now refers to the response's own list, already filtered in place, and
                    // orderItems is rebuilt to match it index for index.
                    orders = response.getData();
                    rebuildOrderItems();
                    if (orderAdapter == null) {
                        orderAdapter = new ListTicketAdapter(orderItems);
                        binding.recyclerView.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.setItems(orderItems);
                        orderAdapter.notifyDataSetChanged();
                    }

                    // hasNext controls whether the footer still offers load-more.
                    if (response.isHasNext()) {
                        binding.refreshLayout.setNoMoreData(false);
                    } else {
                        binding.refreshLayout.setNoMoreData(true);
                    }
                } else {
                    showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.my_order_empty), binding.includedTkTipPage);
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMessage, String requestId) {
                if (showLoading) {
                    hideLoadingPage(binding.includedTkTipPage);
                }
                // Any error, including one during pull-to-refresh, replaces the content with the
                // full error page.
                binding.refreshLayout.finishRefresh();
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadOrders(true);
                    }
                }, binding.includedTkTipPage);
            }
        });
    }

    /**
     * 加载订单列表更多
     */
    private void loadMoreOrders() {

        // Unlike loadOrders it never shows full-page tips. A null response rolls pageIndex back
        // quietly, and an empty page only marks that there is no more data.
        tkActivity.subscribe(tkActivity.getNetworkApi().getShowOrderList(ApiPaths.SHOW_ORDER_LIST, pageIndex, pageSize, statusFilter),new BaseCallback<ShowOrderListData>() {
            @Override
            protected void handleData(ShowOrderListData response) {
                binding.refreshLayout.finishLoadMore();

                if (response == null || response.getData() == null) {
                    --pageIndex;
                    return;
                } else if (response.getData().size() == 0) {
                    binding.refreshLayout.setNoMoreData(true);
                    return;
                }
                // Expired unpaid orders are filtered before appending, so they never enter orders.
                removeExpiredOrders(response);
                appendOrders(response.getData());

                orderAdapter.setItems(orderItems);
                orderAdapter.notifyDataSetChanged();

                if (response.isHasNext()) {
                    binding.refreshLayout.setNoMoreData(false);
                } else {
                    binding.refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMessage, String requestId) {
                binding.refreshLayout.finishLoadMore();
                // Stepping back lets the next load-more ask for the same page again.
                --pageIndex;
                ToastUtils2.showErrorToast(context);
            }
        });
    }

    /**
     * 过滤失效的(待支付且已过期)订单
     */
    private void removeExpiredOrders(ShowOrderListData response) {
        // Removal goes through ListIterator.remove, which deletes while iterating without a
        // ConcurrentModificationException. Only WAIT_PAY orders are dropped; an order in another
        // state stays even at zero seconds.
        ListIterator<DataBean> itr = response.getData().listIterator();
        while (itr.hasNext()) {
            DataBean bean = itr.next();
            if (bean.getState() == ShowOrderStatusEnum.WAIT_PAY.getKey() && bean.getCountDownSeconds() <= 0) {
                itr.remove();
            }
        }
    }

    /**
     * 重建订单列表
     */
    private void rebuildOrderItems() {
        // Cleared first so orderItems matches orders exactly, index for index.
        orderItems.clear();
        for (DataBean data : orders) {
            orderItems.add(MeUtils.createOrderItem(tkActivity, data));
        }
    }

    private void appendOrders(List<DataBean> appendOrders) {
        // Appending to both lists in the same order keeps them aligned by index.
        orders.addAll(appendOrders);
        for (DataBean data : appendOrders) {
            orderItems.add(MeUtils.createOrderItem(tkActivity, data));
        }
    }


    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        try {
            if (countDownTask != null) {
                // The task and the Timer are both cancelled; any exception raised while cancelling
                // is swallowed.
                countDownTask.cancel();
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            //捕捉异常
        }
    }


    /**
     * 启动倒计时
     */
    private void startCountDown()
    {
        // Any earlier task and Timer are cancelled before scheduling, so repeated calls leave one
        // timer. The new one first fires after 1000 ms and then every 1000 ms.
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }

        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread never touches the lists; it only posts message 10000 with
                // argument 1 to the main-thread handler.
                Message message = handler.obtainMessage(10000,1);
                handler.sendMessage(message);
            }
        };
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(countDownTask, 1000, 1000);
    }

    /**
     * 更新剩余支付时间
     */
    private void tickCountDown()
    {
        if (orderAdapter == null) {
            return;
        }
        // Traverse and update the countdown of the order
        for (int i = 0; i < orders.size(); ++i) {
            // An order at 5 seconds becomes 4 and its row is rebound. An unpaid order at 0 is
            // removed from both lists, and the --i keeps the next order, now moved to index i,
            // from being skipped.
            int countdownSecs = orders.get(i).getCountDownSeconds();

            if (countdownSecs > 0) {
                orders.get(i).setCountDownSeconds(countdownSecs - 1);
                orderAdapter.notifyItemChanged(i);
            } else if (countdownSecs == 0 && orders.get(i).getState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
                // 当订单为待支付且支付倒计时为0时需要移除
                orders.remove(i);
                orderItems.remove(i);
                orderAdapter.notifyItemRemoved(i);
                --i;
            }
        }
    }

    // 订单删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderFetch(DeleteOrderBean args) {
        // Finds the order by id, removes it at the same index from both lists and notifies that
        // single position.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderId().equals(args.getOrderId())) {
                orderItems.remove(i);
                orders.remove(i);
                orderAdapter.notifyItemRemoved(i);
                break;
            }
        }
        // Shows the empty page once the last order is gone.
        if (orderItems.size() == 0) {
            showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.my_order_empty), binding.includedTkTipPage);
        }
    }

    // 订单取消
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancleOrderFetch(CancleOrderBean args) {
        // Reloads through loadOrders without the loading tip, using the current pageIndex, and
        // only when the cancelled order is in the list.
        for (int i = 0; i < orders.size(); i++) {
            if (String.valueOf(orders.get(i).getOrderId()).equals(args.getOrderId())) {
                loadOrders(false);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 16897 with RESULT_OK. For state 610001 it reads the
        // CashierPayResult and calls handlePaySuccess for each order whose id matches, then
        // reloads; other states go to PayUtils.handlePayResult.
        if (requestCode == 16897 && resultCode == Activity.RESULT_OK) {
            int state = data.getIntExtra("PAY_RESULT_STATE", 0);
            if (state == 610001) {
                try {
                    CashierPayResult result = (CashierPayResult) data.getSerializableExtra("PAY_RESULT_DATA");
                    if (result != null) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (orders.get(i).getOrderId().equals(result.getPartner_order_no())) {
                                MeUtils.getShowService().handlePaySuccess(context,result.getPartner_order_no(), "FROM_ORDER_LIST");

                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
                // Runs even when reading the result failed, because exceptions above are
                // swallowed.
                loadOrders(false);
            } else {
                PayUtils.handlePayResult(context, requestCode, data);
            }
        }
    }
}

/*
 * Drives the order list screen: it pages the user's orders from the network into a RecyclerView,
 * drops unpaid orders whose payment time has run out, and counts the remaining pay time down once
 * a second. The fields orders and items are parallel lists, so each removal or append touches both
 * at the same index and tells the adapter that index. Pull-to-refresh resets to page 1 and
 * replaces the list, while load-more advances pageNum and appends. EventBus events for deleted
 * orders, paid orders and published comments, and the cashier result in onActivityResult, either
 * remove one row or reload page 1. EventBus registration runs from onCreated to onDestroy, and the
 * countdown timer runs from loadData to onCleanup.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.ChangeUserCommentBean;
import com.velreren.android.ticket.eventbean.DeleteOrderBean;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds.ColorIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.StringIds;
import com.velreren.android.ticket.mecomponent.binding.OrderListBinding;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.network.bean.me.OrderItemData.DataBeanX.DataBean;
import com.velreren.android.ticket.network.bean.me.OrderListStatusEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.android.video.pay.common.models.CashierPayResult;

public class OrderListPresenter extends BasePresenter<OrderListBinding> {
    private TkBaseActivity tkActivity;
    /**
     * Row view models for the adapter; row i is built from orders.get(i), and tickCountdown and
     * onDeleteOrderFetch remove from both lists by the same index.
     */
    private List<BindingItem> items = new ArrayList<>();
    private ListTicketAdapter adapter;
    /**
     * Orders behind the rows: replaced by loadOrders, extended by appendItems, and changed in
     * place by the countdown.
     */
    private List<DataBean> orders = new ArrayList<>();

    /**
     * 1-based page to request; onRefresh resets it to 1, onLoadMore raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    private final int pageSize = 10;

    /**
     * Task that posts a tick message to handler every second; startCountdown replaces it and
     * cancelCountdown cancels it.
     */
    private TimerTask countdownTask = null;
    private Timer timer = null;

    public OrderListPresenter(Activity activity) {
        super(activity);
        this.tkActivity = (TkBaseActivity) activity;
    }

    @Override
    public void onCreated() {
        super.onCreated();

        // Registering lets the @Subscribe methods below receive events on the main thread;
        // onDestroy unregisters before the base cleanup.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        // Adds a 10 dp gap, converted to pixels, between rows in the divider color.
        binding.recyclerView.addItemDecoration(
                new SpaceItemDecoration(tkActivity, 0, UiUtils.dpToPxFloat(tkActivity, 10.0F), tkActivity.getResources().getColor(SpaceItemDecoration.DIVIDER_COLOR), false, false));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.refreshLayout.setFooterBackGroundColor(context.getResources().getColor(ColorIds.color_page_bg));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always asks for the first page again and replaces the list instead of
                // appending to it.
                pageNum = 1;
                loadOrders(false);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; loadMoreOrders lowers it on error so the
                // next attempt asks for the same page.
                pageNum++;
                loadMoreOrders();
            }
        });

        // Only the first load shows the full-page loading view; refreshes and event reloads pass
        // false and rely on the refresh header.
        loadOrders(true);

        startCountdown();
    }

    @Override
    public void onCleanup() {
        cancelCountdown();

        super.onCleanup();
    }

    /**
     * Requests page pageNum with page size 10 and replaces the whole list with the result.
     * showLoadView controls the full-page loading view, and both callbacks finish the refresh
     * header whatever the outcome.
     */
    private void loadOrders(final boolean showLoadView) {
        if (showLoadView) {
            showLoadingPage(binding.tipPage);

        }
        tkActivity.subscribe(tkActivity.applySchedulers(tkActivity.getNetworkApi().getUserOrders(pageNum, pageSize, 0, 0)), new BaseCallback<OrderItemData>() {
            @Override
            protected void handleData(OrderItemData data) {
                if (showLoadView) {
                    hideLoadingPage(binding.tipPage);
                }

                binding.refreshLayout.finishRefresh();
                // A missing body, inner object or order list counts as a failure: a retry page is
                // shown that reloads with the loading view, and a business log entry carrying the
                // request id is written when a body exists.
                if (data == null || data.getData() == null ||
                        data.getData().getData() == null) {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadOrders(true);
                        }
                    }, binding.tipPage);
                    if (data !=null) {
                        logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[app/v2/user/order/get]空数据" + ",requestId:" + data.getRequestId());
                    }
                    return;
                }

                orders = data.getData().getData();
                // A non-empty page sets the footer's no-more-data state from hasNext; an empty
                // page shows the empty-state page and returns before the rows or the adapter
                // change.
                if (orders.size() > 0) {
                    if (!data.getData().isHasNext()) {
                        binding.refreshLayout.setNoMoreData(true);
                    } else {
                        binding.refreshLayout.setNoMoreData(false);
                    }
                } else {
                    showNoDataPage(getActivity().getResources().getString(StringIds.my_order_empty), binding.tipPage);
                    return ;
                }

                // Expired unpaid orders are taken out of the response list before rows are built.
                filterUnpaid(data);

                rebuildItems();

                // The adapter is created on the first successful load and reused afterwards with
                // the rebuilt list and a full refresh.
                if (adapter == null) {
                    adapter = new ListTicketAdapter<>(items);

                    binding.recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void handleError(String code, String message, String requestId) {
                if (showLoadView) {
                    hideLoadingPage(binding.tipPage);
                }

                binding.refreshLayout.finishRefresh();
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadOrders(true);
                    }
                }, binding.tipPage);
            }
        });
    }

    //去掉不符合支付条件的订单
    private void filterUnpaid(OrderItemData data) {
        // Walks the response list with its iterator, so removal is allowed in the middle of the
        // loop. An order is dropped only if its status is NOT_PAID and its remaining pay time is 0
        // or less: NOT_PAID with 0 seconds left is dropped, NOT_PAID with 30 is kept, and a paid
        // order with 0 is kept.
        ListIterator<DataBean> iterator = data.getData().getData().listIterator();
        while (iterator.hasNext()) {
            DataBean dataBean = iterator.next();
            if (dataBean.getStatus() == OrderListStatusEnum.NOT_PAID.getKey() && dataBean.getMovieTicket().getPayRemainingTime() <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Requests the next page and appends it. Unlike loadOrders, a missing body or list is ignored,
     * and the rows already loaded stay as they are.
     */
    private void loadMoreOrders() {

        tkActivity.subscribe(tkActivity.applySchedulers(tkActivity.getNetworkApi().getUserOrders(pageNum, pageSize, 0, 0)), new BaseCallback<OrderItemData>() {
            @Override
            protected void handleData(OrderItemData data) {
                // The footer spinner is stopped before any early return, in this callback and in
                // handleError.
                binding.refreshLayout.finishLoadMore();

                if (data == null || data.getData() == null || data.getData().getData() == null) {
                    return;
                }
                if (!data.getData().isHasNext()) {
                    binding.refreshLayout.setNoMoreData(true);
                } else {
                    binding.refreshLayout.setNoMoreData(false);
                }

                filterUnpaid(data);

                // Adds to orders and items together so their indexes stay aligned, then refreshes
                // the whole adapter.
                appendItems(data.getData().getData());

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void handleError(String code, String message, String requestId) {
                binding.refreshLayout.finishLoadMore();
                // On failure the loaded list stays as it is, the page number steps back, and a toast is shown.
                pageNum--;
                ToastUtils2.showErrorToast(context);
            }
        });
    }

    /**
     * Rebuilds every row from orders after a full reload; clearing first keeps items the same
     * length as orders.
     */
    private void rebuildItems() {
        items.clear();
        for (DataBean order : orders) {
            items.add(MeUtils.createOrderItem(tkActivity, order));
        }
    }

    /**
     * The parameter shadows the field: this.orders receives the new page, and one row per new
     * order is added in the same order.
     */
    private void appendItems(List<DataBean> orders) {
        this.orders.addAll(orders);
        for (DataBean order : orders) {
            items.add(MeUtils.createOrderItem(tkActivity, order));
        }
    }

    /**
     * The Timer runs its task on a background thread, so ticks are posted to this main-looper
     * handler, which changes orders and the adapter on the UI thread; only message code 10000 is
     * acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                tickCountdown();
            }
        }
    };

    /**
     * Cancels the task and the timer; any exception here is swallowed, so cleanup cannot throw.
     */
    private void cancelCountdown(){
        try {
            if(countdownTask !=null){
                countdownTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch(Exception e){

        }


    }
    /**
     * Cancels any earlier task and timer before creating new ones, so repeated calls leave one
     * timer running. The first tick comes after 1 s, then one every 1 s.
     */
    private void startCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTask = new TimerTask() { //新建一个任务
            @Override
            public void run() {
                Message message = handler.obtainMessage(10000, 1);
                handler.sendMessage(message);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Each tick lowers every order's remaining pay time by one second and redraws that row; orders
     * without a movie ticket are skipped, and nothing runs before the adapter exists. An unpaid
     * order already at 0 is removed from orders, items and the adapter, and i steps back so the
     * order shifted into slot i is still checked. Example: remaining 1 becomes 0 on one tick, and
     * on the next tick count is 0 and the status is NOT_PAID, so the row is removed.
     */
    private void tickCountdown() {
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getMovieTicket() == null) {
                continue;
            }
            int count = orders.get(i).getMovieTicket().getPayRemainingTime();
            if (count > 0) {
                orders.get(i).getMovieTicket().setPayRemainingTime(--count);
                adapter.notifyItemChanged(i);
            } else if (count == 0 && orders.get(i).getStatus() == OrderListStatusEnum.NOT_PAID.getKey()) {
                orders.remove(i);
                items.remove(i);
                adapter.notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * Removes the first order whose id, turned into text, equals the event's id. The empty-state
     * page is shown whenever no rows remain, whether or not anything matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderFetch(DeleteOrderBean event) {
        for (int i = 0; i < orders.size(); i++) {
            if ((String.valueOf(orders.get(i).getOrderId())).equals(event.getOrderId())) {
                orders.remove(i);
                items.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        if (items.size() == 0) {
            showNoDataPage(getActivity().getResources().getString(StringIds.my_order_empty), binding.tipPage);
        }
    }

    /**
     * Reloads page 1 only if the paid order is among those listed; payments for other orders are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPaySuccessFetch(OrderPaySuccessBean event) {
        for (int i = 0; i < orders.size(); i++) {
            if ((String.valueOf(orders.get(i).getOrderId())).equals(event.getOrderId())) {
                pageNum = 1;
                loadOrders(false);
                break;
            }
        }
    }

    /**
     * Any comment event that carries a non-empty order id reloads page 1 without the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishCommentFetch(ChangeUserCommentBean event) {
        if (event != null && !TextUtils.isEmpty(event.getOrderId())) {
            pageNum = 1;
            loadOrders(false);
        }
    }


    /**
     * Only request code 16897 with RESULT_OK is handled. State 610001 opens feedback for each
     * listed order whose id equals the result's partner order number, then reloads page 1; any
     * other state goes to PayUtils.handlePayResult. An exception while reading the result is
     * swallowed, so the reload still runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* 刷新 */
        if (requestCode == 16897 && resultCode == Activity.RESULT_OK) {
            int state = data.getIntExtra("PAY_RESULT_STATE", 0);
            if (state == 610001) {
                try{
                    CashierPayResult result = (CashierPayResult) data
                            .getSerializableExtra("PAY_RESULT_DATA");
                    if (result != null) {
                        for (int i =0;i<orders.size(); i++) {
                            if (orders.get(i).getOrderId().equals(result.getPartner_order_no())) {
                                MeUtils.getMeService().openFeedback(context, result.getPartner_order_no(),"");
                            }
                        }
                    }
                }catch (Exception e){

                }
                loadOrders(false);
            } else {
                PayUtils.handlePayResult(context, requestCode, data);
            }
        }
    }
}

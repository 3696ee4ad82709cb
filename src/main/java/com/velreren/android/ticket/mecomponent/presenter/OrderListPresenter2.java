/*
 * Drives a paged list of show and film orders filtered by one status value: it requests pages from
 * the order-list API, drops unpaid orders whose payment window has run out, turns each remaining
 * order into a list item and hands the items to a RecyclerView adapter. Two parallel lists, the
 * raw orders and their binding items, are kept at matching indices so that per-index updates and
 * removals touch both. A Timer posts a message to a main-thread Handler every second, which counts
 * down unpaid orders and removes them when they reach zero. EventBus events for deletion, payment,
 * cancellation and comments, plus the cashier result in onActivityResult, remove rows or reload
 * the first page.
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
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.CancleOrderBean;
import com.velreren.android.ticket.eventbean.ChangeUserCommentBean;
import com.velreren.android.ticket.eventbean.DeleteOrderBean;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.ShowAndMovieOrderListBinding;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.OrderListStatusEnum;
import com.velreren.android.ticket.network.bean.me.ShowAndMovieOrderListData;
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
 * Presenter bound to the order-list layout; it is registered on EventBus while created and owns
 * the countdown timer until cleanup.
 */
public class OrderListPresenter2 extends BasePresenter<ShowAndMovieOrderListBinding> {
    /**
     * Status filter sent with every page request and tested by the comment handler; the
     * constructor always replaces this default.
     */
    private int orderStatus = 2;
    private ListTicketAdapter orderListAdapter;
    /**
     * Paging cursors taken from the last response. They stay empty until the first response and
     * are sent only by loadMore, so a reload always starts again from the first page.
     */
    private String lastFilmOrderId = "";
    private String lastShowId = "";
    private final int pageSize = 10;
    /**
     * Orders currently shown. Index i here matches index i in items, because each order of type 1
     * or 2 yields exactly one item, in the same order.
     */
    private List<ShowAndMovieOrderListData.DataBean.OrdersBean> orders = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so additions and removals here change what it
     * displays once it is notified.
     */
    private List<BindingItem> items = new ArrayList<>();
    
    private TkBaseActivity hostActivity;
    /**
     * Both stay null until startCountDown runs; cancelCountDown only cancels them and does not
     * clear the fields.
     */
    private TimerTask countDownTask = null;
    private Timer countDownTimer = null;
    
    /**
     * Bound to the main looper so the countdown edits the lists and adapter on the UI thread even
     * though the Timer fires on its own thread; only messages with what 10000 are acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 10000) {
                tickCountDown();
            }
        }
    };
    /**
     * The activity must be a TkBaseActivity, or the cast fails; it supplies the network API and
     * the subscribe helper used for every request.
     */
    public OrderListPresenter2(Activity activity, int status) {
        super(activity);
        this.hostActivity = (TkBaseActivity)activity;
        this.orderStatus = status;
    }
    
    @Override
    protected void initView() {
        
    }
    
    @Override
    public void onCreated() {
        super.onCreated();
        // Registration comes after base setup, and onDestroy unregisters before base teardown, so
        // events are delivered only between the two.
        EventBusUtils.register(this);
    }
    
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
    
    @Override
    protected void loadData() {
        // Sets up the list once, then starts the first full load and the once-per-second
        // countdown.
        LinearLayoutManager manger = new LinearLayoutManager(context);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manger);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(hostActivity, 0, UiUtils.dpToPxFloat(hostActivity, 10.0f), hostActivity.getResources().getColor(SpaceItemDecoration.DIVIDER_COLOR), false, false));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.refreshLayout.setFooterBackGroundColor(context.getResources().getColor(R.color.color_page_bg));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads without the full loading page, since the refresh header
                // already shows progress.
                loadOrders(false);
            }
        });
        
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        
        // The first load shows the loading page; the countdown starts at once but does nothing
        // until the adapter exists.
        loadOrders(true);
        startCountDown();
    }
    
    
    @Override
    public void onCleanup() {
        // Stopping the timer before base cleanup stops further tick messages from being posted.
        cancelCountDown();
        super.onCleanup();
    }
    
    /**
     * Always requests the first page: both cursors are passed empty and the page size is 10. The
     * refresh flag only controls whether the full-page loading overlay is shown and then hidden.
     */
    private void loadOrders(final boolean refresh) {
        if (refresh) {
            showLoadingPage(binding.tipPage);
        }
        hostActivity.subscribe(hostActivity.getNetworkApi().getShowAndMovieOrders(ApiPaths.ORDER_LIST, "", "", orderStatus, 10), new BaseCallback<ShowAndMovieOrderListData>() {
            @Override
            protected void handleData(ShowAndMovieOrderListData data) {
                if (refresh) {
                    hideLoadingPage(binding.tipPage);
                }
                // Ends the pull-to-refresh indicator on every response path.
                binding.refreshLayout.finishRefresh();
                if (data != null && data.getData() != null && data.getData().getOrders() != null) {
                    if (data.getData().getOrders().size() > 0) {
                        // Expired unpaid orders are dropped from the response list itself, and
                        // that list then becomes orders, replacing everything loaded before.
                        removeExpiredOrders(data);
                        orders = data.getData().getOrders();
                        lastFilmOrderId = data.getData().getFilmOrderId();
                        lastShowId = data.getData().getShowId();
                        rebuildItems();
                        showItems();
                        // hasNext false disables further load-more; true re-enables it after an
                        // earlier end of list.
                        if (data.isHasNext()) {
                            binding.refreshLayout.setNoMoreData(false);
                        } else {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    } else {
                        //无数据
                        showNoDataPage(getActivity().getResources().getString(R.string.my_order_empty), binding.tipPage);
                        
                    }
                } else {
                    // A response missing its data or its order list is treated like a failure,
                    // with a retry that does a full reload.
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOrders(true);
                        }
                    }, binding.tipPage);
                    if (data != null) {
                        // Logged only when a response object exists, so its request id can be
                        // included.
                        logEvent("演出票问题", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[yanchu/aggregate/api/v1/order/mxiOrders]空数据,requestId:" + data.getRequestId());
                    }
                }
                // Written for every successful response, whichever branch was taken.
                logEvent("演出票问题", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[yanchu/aggregate/api/v1/order/mxiOrders],currentState:" + orderStatus);
            }
            
            @Override
            protected void handleError(String errorCode, String msg, String requestId) {
                if (refresh) {
                    hideLoadingPage(binding.tipPage);
                }
                binding.refreshLayout.finishRefresh();
                
                // Network or server errors show the same retry page; the previously loaded list is
                // left untouched underneath.
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrders(true);
                    }
                }, binding.tipPage);
            }
        });
    }
    
    /**
     * The adapter is created on the first successful load; later calls hand it the same items list
     * again and redraw every row.
     */
    private void showItems() {
        if (orderListAdapter == null) {
            orderListAdapter = new ListTicketAdapter<>(items);
            binding.recyclerView.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.setItems(items);
            orderListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Continues from the two cursors of the last page.
     */
    private void loadMore() {
        // Uses the cursors saved from the last response. On error they stay unchanged, so the next
        // load-more asks for the same page again.
        hostActivity.subscribe(hostActivity.getNetworkApi().getShowAndMovieOrders(ApiPaths.ORDER_LIST, lastFilmOrderId, lastShowId, orderStatus, 10), new BaseCallback<ShowAndMovieOrderListData>() {
            @Override
            protected void handleData(ShowAndMovieOrderListData data) {
                binding.refreshLayout.finishLoadMore();
                if (data != null && data.getData() != null && data.getData().getOrders() != null) {
                    // An empty page ends paging without touching the existing rows or cursors.
                    if (data.getData().getOrders().size() == 0) {
                        binding.refreshLayout.setNoMoreData(true);
                    } else {
                        removeExpiredOrders(data);
                        lastFilmOrderId = data.getData().getFilmOrderId();
                        lastShowId = data.getData().getShowId();
                        // New orders are appended to both lists, keeping their indices aligned.
                        appendItems(data.getData().getOrders());
                        showItems();
                        if (data.isHasNext()) {
                            binding.refreshLayout.setNoMoreData(false);
                        } else {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                }
            }
            
            @Override
            protected void handleError(String errorCode, String msg, String requestId) {
                binding.refreshLayout.finishLoadMore();
                // Only a toast is shown; the rows already loaded stay.
                ToastUtils2.showErrorToast(context);
            }
        });
    }
    
    /**
     * Removes, in place, unpaid orders whose remaining time is zero or less: show orders (type 1)
     * are checked by state and countdown seconds, every other type by film status and the ticket's
     * remaining pay time. The iterator's own remove avoids a concurrent modification error inside
     * the loop. Example: a show order waiting for payment with 0 seconds left is dropped, one with
     * 30 seconds stays.
     */
    private void removeExpiredOrders(ShowAndMovieOrderListData data) {
        for (ListIterator<ShowAndMovieOrderListData.DataBean.OrdersBean> it = data.getData().getOrders().listIterator(); it.hasNext();) {
            ShowAndMovieOrderListData.DataBean.OrdersBean bean = it.next();
            if (bean.getOrderType() == 1) {
                //处理演出票过期的状态
                if (bean.getShowOrder().getState() == ShowOrderStatusEnum.WAIT_PAY.getKey() && bean.getShowOrder().getCountDownSeconds() <= 0) {
                    it.remove();
                }
            } else {
                //处理电影票过期的状态
                if (bean.getFilmOrder().getStatus() == OrderListStatusEnum.NOT_PAID.getKey() && bean.getFilmOrder().getMovieTicket().getPayRemainingTime() <= 0) {
                    it.remove();
                }
            }
        }
    }
    
    /**
     * Rebuilds items from scratch for the whole orders list. The order-level delete flag is copied
     * onto the show or film order before its item is created, so the item can read it; orders of
     * any other type produce no item.
     */
    private void rebuildItems() {
        items.clear();
        for (ShowAndMovieOrderListData.DataBean.OrdersBean bean : orders) {
            if (bean.getOrderType() == 1) {
                bean.getShowOrder().setCanDel(bean.isCanDel());
                items.add(MeUtils.createOrderItem(hostActivity, bean.getShowOrder()));
            } else if (bean.getOrderType() == 2) {
                bean.getFilmOrder().setCanDel(bean.isCanDel());
                items.add(MeUtils.createOrderItem(hostActivity, bean.getFilmOrder()));
            }
        }
    }
    
    /**
     * Adds the page to orders and one item per show or film order to the end of items, copying the
     * delete flag the same way rebuildItems does.
     */
    private void appendItems(List<ShowAndMovieOrderListData.DataBean.OrdersBean> list) {
        orders.addAll(list);
        for (ShowAndMovieOrderListData.DataBean.OrdersBean bean : list) {
            if (bean.getOrderType() == 1) {
                bean.getShowOrder().setCanDel(bean.isCanDel());
                items.add(MeUtils.createOrderItem(hostActivity, bean.getShowOrder()));
            } else if (bean.getOrderType() == 2) {
                bean.getFilmOrder().setCanDel(bean.isCanDel());
                items.add(MeUtils.createOrderItem(hostActivity, bean.getFilmOrder()));
            }
        }
    }
    
    /**
     * Exceptions thrown while cancelling are ignored.
     */
    private void cancelCountDown() {
        try {
            if (countDownTask != null) {
                countDownTask.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Replaces any running task and timer so only one countdown runs. The first tick comes one
     * second after scheduling, then one every second.
     */
    private void startCountDown() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // The tick only posts a message; all list work happens in the handler on the main
                // thread.
                Message message = handler.obtainMessage(10000, 1);
                handler.sendMessage(message);
            }
        };
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTimer.schedule(countDownTask, 1000, 1000);
    }
    
    /**
     * Runs once per second on the main thread. For each order, a positive remaining time is
     * lowered by one and its row redrawn; an unpaid order already at zero is removed from both
     * lists and from the adapter. Nothing happens before the adapter exists.
     */
    private void tickCountDown() {
        if (orderListAdapter != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getOrderType() == 1) {
                    int countDownSeconds = orders.get(i).getShowOrder().getCountDownSeconds();
                    if (countDownSeconds > 0) {
                        // Example: 1 second left becomes 0 and the row is redrawn; on the next
                        // tick the unpaid order at 0 is removed.
                        orders.get(i).getShowOrder().setCountDownSeconds(--countDownSeconds);
                        orderListAdapter.notifyItemChanged(i);
                    } else if (countDownSeconds == 0 && orders.get(i).getShowOrder().getState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
                        //减到了0的时候，这时候需要删除item
                        orders.remove(i);
                        items.remove(i);
                        orderListAdapter.notifyItemRemoved(i);
                        // Stepping back one keeps the loop from skipping the element that moved
                        // into index i; removing index 2 puts the former index 3 at 2, which the
                        // next pass then checks.
                        i--;
                    }
                } else {
                    // Any order not of type 1 is handled as a film order here.
                    int payRemainingTime = orders.get(i).getFilmOrder().getMovieTicket().getPayRemainingTime();
                    if (payRemainingTime > 0) {
                        orders.get(i).getFilmOrder().getMovieTicket().setPayRemainingTime(--payRemainingTime);
                        orderListAdapter.notifyItemChanged(i);
                    } else if (payRemainingTime == 0 && orders.get(i).getFilmOrder().getStatus() == OrderListStatusEnum.NOT_PAID.getKey()) {
                        orders.remove(i);
                        items.remove(i);
                        orderListAdapter.notifyItemRemoved(i);
                        i--;
                    }
                }
            }
        }
    }
    
    /**
     * Removes only the first order whose id matches the event, from both lists at the same index;
     * an unknown id leaves the list unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteOrderFetch(DeleteOrderBean bean) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderType() == 1) {
                if (orders.get(i).getShowOrder().getOrderId().equals(bean.getOrderId())) {
                    items.remove(i);
                    orders.remove(i);
                    orderListAdapter.notifyItemRemoved(i);
                    break;
                }
            } else {
                if (orders.get(i).getFilmOrder().getOrderId().equals(bean.getOrderId())) {
                    items.remove(i);
                    orders.remove(i);
                    orderListAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
        
        // Once the last row is gone, the empty page replaces the list.
        if (items.size() == 0) {
            showNoDataPage(getActivity().getResources().getString(R.string.my_order_empty), binding.tipPage);
        }
    }
    
    /**
     * Reloads the first page only if the paid order is in this list; the loading overlay is not
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPaySuccessFetch(OrderPaySuccessBean bean) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderType() == 1) {
                if (orders.get(i).getShowOrder().getOrderId().equals(bean.getOrderId())) {
                    loadOrders(false);
                    return;
                }
            } else {
                if (orders.get(i).getFilmOrder().getOrderId().equals(bean.getOrderId())) {
                    loadOrders(false);
                    return;
                }
            }
        }
    }
    
    /**
     * Same rule as for payment: a cancelled order triggers a quiet reload only when it is listed
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancleOrderFetch(CancleOrderBean bean) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderType() == 1) {
                if (orders.get(i).getShowOrder().getOrderId().equals(bean.getOrderId())) {
                    loadOrders(false);
                    return;
                }
            } else {
                if (orders.get(i).getFilmOrder().getOrderId().equals(bean.getOrderId())) {
                    loadOrders(false);
                    return;
                }
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishCommentFetch(ChangeUserCommentBean bean) {
        // Only lists with status value 4 or 9 reload on a comment change, and only when the event
        // carries an order id.
        if ((orderStatus == 4 || orderStatus == 9) && bean != null && !TextUtils.isEmpty(bean.getOrderId())) {
            loadOrders(false);
        }
    }
    
    //处理支付成功后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int payStatus;
        // 16897 is the request code matched here.
        if (requestCode == 16897 && resultCode == Activity.RESULT_OK) {
            // The state extra defaults to 0 when absent. For the matched state, the paid order is
            // looked up by the partner order number in the result data.
            payStatus = data.getIntExtra("PAY_RESULT_STATE", 0);
            if (payStatus == 610001) {
                try {
                    // Opens the show order detail for a matching show order, or the feedback page
                    // for a matching film order; any exception here, such as a missing or wrongly
                    // typed result extra, is caught so the reload below still runs.
                    CashierPayResult payResultData = (CashierPayResult) data.getSerializableExtra("PAY_RESULT_DATA");
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getOrderType() == 1) {
                            if (orders.get(i).getShowOrder().getOrderId().equals(payResultData.getPartner_order_no())) {
                                MeUtils.getShowService().openShowOrderDetail(context, payResultData.getPartner_order_no(), "FROM_ORDER_LIST");
                                break;
                            }
                        } else {
                            if (orders.get(i).getFilmOrder().getOrderId().equals(payResultData.getPartner_order_no())) {
                                MeUtils.getMeService().openFeedback(context, payResultData.getPartner_order_no(), "");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    
                }
                
                // Reloads the first page after a result in this state, whether or not a listed
                // order matched.
                loadOrders(false);
            } else {
                // Any other state is passed to the shared pay-result handling.
                PayUtils.handlePayResult(context, requestCode, data);
            }
        }
    }
}

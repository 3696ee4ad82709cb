/*
 * Drives the address list page: it loads the user's addresses 20 per page into a RecyclerView,
 * appends further pages on pull-up, and reloads from the first page when an AddressListRefreshBean
 * arrives on the event bus, as the edit page posts after a save. The first load and loadMore share
 * page and hasNext. loadAddresses resets page to 0, the load-more listener increments it only
 * while hasNext is true, and a failed loadMore steps it back. The launching intent's "from" extra
 * becomes the mode of every list item. Event bus registration happens in onCreated and is undone
 * in onDestroy.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.eventbean.AddressListRefreshBean;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.AddressListBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.AddressItem;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.me.MeAddressListData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListPresenter extends BasePresenter<AddressListBinding> {
    /**
     * Created for the first page of each load and reused when later pages are appended.
     */
    private ListTicketAdapter adapter;
    /**
     * Rows gathered across all loaded pages; cleared when a load starts over from the first page.
     */
    private List<BindingItem> items = new ArrayList<>();
    /**
     * Zero-based index of the most recently requested page.
     */
    private int page = 0;
    private boolean hasNext = false;
    /**
     * The intent's "from" extra, 0 when absent, applied to each AddressItem as its mode.
     */
    private int from = 0;

    public AddressListPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Paired with the unregister in onDestroy so refresh events stop reaching a destroyed
        // page.
        EventBusUtils.register(this);
        if (getActivity().getIntent() != null) {
            from = getActivity().getIntent().getIntExtra("from", 0);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getResources().getDrawable(ResourceIds.DrawableRes.address_recyclev_item_divider));
        binding.recyclerView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // Pull-to-refresh is off; only load-more at the bottom is enabled.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (hasNext) {
                    // The page advances before the request; loadMore undoes this on failure so a
                    // retry asks for the same page again.
                    page++;
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadAddresses(true);
    }

    /**
     * Always requests page 0. The loading page is shown for the initial load and retry taps, and
     * skipped for event-driven reloads so the current list stays visible.
     */
    private void loadAddresses(boolean showLoadingPage) {
        if (showLoadingPage) {
            showLoadingPage((TipPageBinding) null);
        }
        page = 0;
        request(getRequestBuilder().getAddressList(ApiPaths.addressListUrl, page, 20),
                new BaseCallback<MeAddressListData>() {
                    @Override
                    protected void handleData(MeAddressListData data) {
                        hideLoadingPage((TipPageBinding) null);
                        binding.refreshLayout.finishLoadMore();
                        // Success needs a non-null response with code "A00000". The list is
                        // replaced, and the footer switches to no-more-data when the server
                        // reports no further page.
                        if (data != null && data.getCode().equals("A00000")) {
                            showAddresses(data, false);
                            hasNext = data.isHasNext();
                            binding.refreshLayout.finishRefresh();
                            if (hasNext) {
                                binding.refreshLayout.setNoMoreData(false);
                            } else {
                                binding.refreshLayout.finishLoadMoreWithNoMoreData();//没有更多数据了
                            }

                        } else {
                            // A failed first page replaces the list with an error page whose retry
                            // tap reruns the full load with the loading page.
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadAddresses(true);
                                }
                            }, null);
                            // Only a failure that has a response body is logged.
                            if (data != null) {
                                logEvent("无法正常购票", getActivity().getClass().getSimpleName(),
                                        UserLogData.LogType.NETERROR,
                                        "errorcode: " + data.getCode() + "; " + "errorMsg: " + data.getMsg()
                                                + "; " + "errorRequestId: " + data.getRequestId());
                            }
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String exception) {
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadAddresses(true);
                            }
                        }, null);
                    }
                });
    }

    private void loadMore() {
        request(getRequestBuilder().getAddressList(ApiPaths.addressListUrl, page, 20),
                new BaseCallback<MeAddressListData>() {
                    @Override
                    protected void handleData(MeAddressListData data) {
                        // The load-more spinner stops whatever the outcome.
                        binding.refreshLayout.finishLoadMore();
                        if (data != null && data.getCode().equals("A00000")) {
                            hasNext = data.isHasNext();
                            if (!hasNext) {
                                binding.refreshLayout.finishLoadMoreWithNoMoreData();//没有更多数据了
                            }
                            showAddresses(data, true);
                        } else {
                            // Rolls back the listener's increment.
                            page--;
                            ToastUtils2.showErrorToast(context);
                            if (data != null) {
                                logEvent("无法正常购票", getActivity().getClass().getSimpleName(),
                                        UserLogData.LogType.NETERROR,
                                        "errorcode: " + data.getCode() + "; " + "errorMsg: " + data.getMsg()
                                                + "; " + "errorRequestId: " + data.getRequestId());
                            }
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String exception) {
                        binding.refreshLayout.finishLoadMore();
                        page--;
                        ToastUtils2.showErrorToast(context);
                    }
                });
    }

    /**
     * When isMore is false, items is cleared first so a reload replaces the list; otherwise the
     * page is appended. An empty page shows the no-data page and leaves the adapter alone. A fresh
     * load creates and sets a new adapter, while an append hands the grown list to the existing
     * one and notifies a full change.
     */
    private void showAddresses(MeAddressListData addressListData, boolean isMore) {
        if (items == null) {
            items = new ArrayList<>();
        } else if (!isMore) {
            items.clear();
        }
        if (StringUtils2.isEmpty(addressListData.getData())) {
            showNoDataPage("还没有我的地址，快去添加一个吧~", null);
        } else {
            for (AddressBean addressBean : addressListData.getData()) {
                AddressItem item = new AddressItem(addressBean);
                item.setMode(from);
                items.add(item);
            }
            if (isMore && adapter != null) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ListTicketAdapter<>(items);
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Runs on the main thread because it touches views, and reloads without the loading page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshData(AddressListRefreshBean refreshBean) {
        loadAddresses(false);
    }

}

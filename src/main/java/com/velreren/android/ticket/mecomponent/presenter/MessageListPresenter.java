/*
 * Shows the paged inbox list. loadData sets up the RecyclerView and the refresh layout, then loads
 * page 1. Pull-to-refresh reloads page 1 through loadMessages, and load-more fetches the next page
 * through loadNextPage, which appends to the same messages and items lists the adapter shows. page
 * holds the last page requested and is shared by both paths, so a refresh resets it to 1 and a
 * failed load-more rolls it back.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MessageListActivityBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.MessageItem;
import com.velreren.android.ticket.network.bean.me.MessageListData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter extends BasePresenter<MessageListActivityBinding> {
    private TkBaseActivity activity;
    /**
     * Set to the list from the latest first-page response; appendMessages adds later pages into
     * it, so a first-page load must have filled it before any load-more.
     */
    private List<MessageListData.DataBeanX.DataBean> messages;
    private ListTicketAdapter adapter;
    /**
     * The one list the adapter displays; it is cleared and rebuilt by bindAdapter and extended by
     * appendMessages.
     */
    private List<MessageItem> items = new ArrayList<>();
    /**
     * Number of the page last requested, starting at 1; pageSize is sent with every request.
     */
    private int page = 1;
    private int pageSize = 10;

    public MessageListPresenter(TkBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The divider decoration gets its sizes converted from dp (1 dp and two 14 dp values) to
        // pixels for this screen's density.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(activity, 0, UiUtils.dpToPxFloat(activity, 1f), UiUtils.dpToPxFloat(activity, 14f), UiUtils.dpToPxFloat(activity, 14f), activity.getResources().getColor(SpaceItemDecoration.DIVIDER_COLOR), true));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadMessages(false);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        // The first load passes true so the full loading page is shown; pull-to-refresh passes
        // false and relies on the refresh layout instead.
        loadMessages(true);
    }

    /**
     * With refresh true the loading page is shown before the request and hidden when it answers;
     * the error page's retry also passes true.
     */
    private void loadMessages(final boolean refresh) {
        if (refresh) {
            showLoadingPage((TipPageBinding) null);
        }
        // Every call restarts at page 1, dropping how far load-more had got.
        page = 1;

        activity.subscribe(activity.getNetworkApi().getInMailList(page, pageSize), new BaseCallback<MessageListData>() {
            @Override
            protected void handleData(MessageListData data) {
                if (refresh) {
                    hideLoadingPage((TipPageBinding) null);
                }
                binding.refreshLayout.finishRefresh();
                // Three outcomes: missing data shows the error page with a retry, an empty list
                // shows the empty-message page, and a non-empty list rebuilds the adapter and lets
                // load-more continue only while hasNext is true.
                if (data.getData() != null && data.getData().getData() != null) {
                    messages = data.getData().getData();
                    if (data.getData().getData().size() > 0) {
                        bindAdapter();
                        if (!data.getData().isHasNext()) {
                            binding.refreshLayout.setNoMoreData(true);
                        } else {
                            binding.refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.me_message_empty), null);
                    }
                } else {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadMessages(true);
                        }
                    }, null);
                }
            }

            @Override
            protected void handleError(String erroCode, String errorMsg, String requestId) {
                binding.refreshLayout.finishRefresh();
                if (refresh) {
                    hideLoadingPage((TipPageBinding) null);
                }
                // On failure the error page is shown whether or not this was a pull-to-refresh;
                // its retry reloads with the full loading page.
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadMessages(true);
                    }
                }, null);
            }
        });


    }

    /**
     * Rebuilds items from messages; the adapter is created on the first call and later calls reuse
     * the same items list with a full data-set notify.
     */
    private void bindAdapter() {
        items.clear();
        for (MessageListData.DataBeanX.DataBean message : messages) {
            items.add(new MessageItem(activity, message));
        }
        if (adapter == null) {
            adapter = new ListTicketAdapter<>(items);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // page advances before the request is sent; requestPage keeps the page this call asked
        // for.
        page = page + 1;
        final int requestPage = page;
        activity.subscribe(activity.getNetworkApi().getInMailList(page, pageSize), new BaseCallback<MessageListData>() {
            @Override
            protected void handleData(MessageListData data) {
                binding.refreshLayout.finishLoadMore();
                // An empty or missing page only ends the load-more animation; page stays advanced
                // and the no-more-data state is left as it was.
                if (data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
                    appendMessages(data.getData().getData());
                    if (!data.getData().isHasNext()) {
                        binding.refreshLayout.setNoMoreData(true);
                    } else {
                        binding.refreshLayout.setNoMoreData(false);
                    }
                }
            }

            @Override
            protected void handleError(String erroCode, String errorMsg, String requestId) {
                binding.refreshLayout.finishLoadMore();
                // Rolls back only if page has not moved since this request. Example: page 2,
                // request 3 fails, page returns to 2; if a refresh set page to 1 in between, it
                // stays 1.
                if (page == requestPage) {
                    page = requestPage - 1;
                }
            }
        });
    }

    /**
     * Needs messages and adapter, which only a non-empty first page sets; new items are added to
     * both lists and the whole data set is notified rather than the inserted range.
     */
    private void appendMessages(List<MessageListData.DataBeanX.DataBean> data) {
        messages.addAll(data);
        for (MessageListData.DataBeanX.DataBean message : data) {
            items.add(new MessageItem(activity, message));
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}

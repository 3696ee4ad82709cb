/*
 * Shows the user's score balance and a paged history of score records, with pull-to-refresh and
 * load-more. loadScores fetches the page at pageIndex and replaces the list, while loadMore
 * fetches the following page and appends it. Both share pageIndex, pageSize, the items record
 * list, and the itemViews list that the single adapter displays. A page shorter than pageSize
 * marks the end of the data, so the footer stops offering load-more. Empty results swap the list
 * for a tip layout whose button opens the order list.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MeScoreDetailBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.ScoreDetailItem;
import com.velreren.android.ticket.network.bean.me.MyScoreDetailListData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.webview.WebViewActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailPresenter extends BasePresenter<MeScoreDetailBinding> {

    /**
     * Zero-based page to request. Refresh resets it to 0, it is advanced before each load-more,
     * and it is stepped back if that request fails.
     */
    private int pageIndex = 0;

    /**
     * Records asked for per request, and also the threshold for detecting the last page.
     */
    private int pageSize = 10;
    private ListTicketAdapter adapter;
    /**
     * Raw records in display order. After a full load this is the list taken from the response
     * itself, and appendRecords grows it.
     */
    private List<MyScoreDetailListData.DataBean.ItemBean> items = new ArrayList<>();
    /**
     * Row view models, one per record, kept in the same order as items.
     */
    private List<BindingItem> itemViews = new ArrayList<>();

    private final String pageUrl = "https://app.ticket.example/ext/common/tickets/beans/app.html";


    public ScoreDetailPresenter(Activity activity) {
        super(activity);
    }


    @Override
    protected void initView() {
        // Adds the status bar height to the title's existing top margin; requestLayout is needed
        // for the changed margin to be applied.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) binding.titleLayout.getLayoutParams();
        titleParams.topMargin += StatusBarUtils.getStatusBarHeight((Context) getActivity());
        binding.titleLayout.requestLayout();
    }

    @Override
    protected void loadData() {
        loadScores(true);
        binding.setClickHandler(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getId() == ResourceIds.IdIds.back_view) {
                    getActivity().finish();
                } else if (v.getId() == ResourceIds.IdIds.tv_title_right) {
                    WebViewActivity.openPage(context, pageUrl, "观影豆", "qymweb");
                }
            }
        });

        // Refresh restarts from the first page and replaces the whole list without showing the
        // full-page loading view.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                loadScores(false);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The index is advanced before the request so loadMore asks for the next page;
                // loadMore's error handler undoes this step.
                pageIndex++;
                loadMore();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.tipPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ServiceFactory.getMeService().openOrderList(getActivity(), 0);
            }
        });
    }

    /**
     * Loads the page at pageIndex and replaces the whole list. true, used on the first load and on
     * retries, drives the full-page loading and error views in tipPage. false comes from
     * pull-to-refresh, where a failed request only stops the header.
     */
    private void loadScores(final boolean refresh) {
        if (refresh) {
            showLoadingPage(binding.tipPage);
        }

        request(getRequestBuilder().getScoreDetailList(pageIndex, pageSize),
            new BaseCallback<MyScoreDetailListData>() {
                @Override
                protected void handleData(MyScoreDetailListData data) {
                    binding.refreshLayout.finishRefresh();
                    if (refresh) {
                        hideLoadingPage(binding.tipPage);
                    }
                    // With no body, a first load shows the error page with a retry, while a
                    // pull-to-refresh falls back to the empty layout instead.
                    if (data == null || data.getData() == null) {
                        if (refresh) {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadScores(true);
                                }
                            }, binding.tipPage);
                        } else {
                            showEmptyView(true);
                        }

                        return;
                    }
                    items = data.getData().getRecords();
                    // The balance is shown as a whole number because the int cast drops any
                    // fraction, so 12.9 is shown as 12.
                    binding.remainScoreText.setText(String.valueOf((int) data.getData().getBalanceCount()));
                    if (items == null || items.size() <= 0) {
                        showEmptyView(true);
                    } else {
                        refreshList();
                        // A short page means there are no further pages. With pageSize 10, a page
                        // of 7 records sets no-more-data, while exactly 10 records keeps load-more
                        // enabled even if nothing follows.
                        if (data.getData().getRecords().size() < pageSize) {
                            binding.refreshLayout.setNoMoreData(true);
                        } else {
                            binding.refreshLayout.setNoMoreData(false);
                        }
                    }
                }

                @Override
                protected void handleError(String errorCode, String errorMessage, String requestId) {
                    binding.refreshLayout.finishRefresh();
                    if (refresh) {
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadScores(true);
                            }
                        }, binding.tipPage);
                    }
                }
            });
    }

    /**
     * true hides the refresh layout and its list and shows the tip layout with its order-list
     * button; false restores the list.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            binding.tipPageLayout.setVisibility(View.VISIBLE);
            binding.refreshLayout.setVisibility(View.GONE);
        } else {
            binding.tipPageLayout.setVisibility(View.GONE);
            binding.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the page at the already advanced pageIndex and appends it. A missing or empty record
     * list ends paging. On error the footer stops and pageIndex is decremented, so the next
     * load-more retries the same page.
     */
    private void loadMore() {
        request(getRequestBuilder().getScoreDetailList(pageIndex, pageSize),
            new BaseCallback<MyScoreDetailListData>() {
                @Override
                protected void handleData(MyScoreDetailListData data) {
                    binding.refreshLayout.finishLoadMore();
                    if (data == null || data.getData() == null || data.getData().getRecords() == null) {
                        binding.refreshLayout.setNoMoreData(true);
                        return;
                    }
                    if (data.getData().getRecords().size() > 0) {
                        appendRecords(data.getData().getRecords());
                        if (data.getData().getRecords().size() < pageSize) {
                            binding.refreshLayout.setNoMoreData(true);
                        } else {
                            binding.refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        binding.refreshLayout.setNoMoreData(true);
                    }
                }

                @Override
                protected void handleError(String errorCode, String errorMessage, String requestId) {
                    binding.refreshLayout.finishLoadMore();
                    pageIndex--;
                }
            });
    }

    /**
     * Rebuilds itemViews from items. The first call creates the adapter; later calls hand it the
     * rebuilt list and send a full change notification.
     */
    private void refreshList() {

        itemViews.clear();
        for (int i = 0; i < items.size(); i++) {
            itemViews.add(new ScoreDetailItem(items.get(i)));
        }

        if (adapter == null) {
            adapter = new ListTicketAdapter<>(itemViews);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(itemViews);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the new records to both lists in the same order, so row positions keep matching record
     * positions, then redraws the whole list.
     */
    private void appendRecords(List<MyScoreDetailListData.DataBean.ItemBean> newRecords) {

        items.addAll(newRecords);
        for (int i = 0; i < newRecords.size(); i++) {
            itemViews.add(new ScoreDetailItem(newRecords.get(i)));
        }
        adapter.setItems(itemViews);
        adapter.notifyDataSetChanged();
    }

}

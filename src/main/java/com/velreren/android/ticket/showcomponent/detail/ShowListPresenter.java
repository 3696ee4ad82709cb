/*
 * Drives a paged list of show items in a fragment, fetching pages by show type into a recycler
 * view under a pull-to-refresh layout. loadData reads the type from the fragment arguments and
 * fetches at once only for the first-selected type; other tabs wait for lazyLoad. Every fetch goes
 * through requestList, whose callback wraps each bean in a ShowItemPresenter, builds the adapter
 * on the first non-empty result and afterwards replaces or appends rows. pageIndex, dataLoaded and
 * adapter are shared state: refresh and resetList rewind pageIndex to 0, and each non-empty first
 * page or any later page advances it by one.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.network.bean.ShowItemInfoData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.ShowListBinding;
import com.velreren.android.ticket.showcomponent.home.ShowItemPresenter;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShowListPresenter extends BasePresenter<ShowListBinding>
        implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Read from the fragment arguments and compared with showTypeId to decide whether this tab
     * loads eagerly.
     */
    private int firstSelectedId;

    private int pageSize = 20;

    /**
     * Zero-based page asked for next; for example, after two successful loads it is 2, so
     * load-more requests page 2.
     */
    private int pageIndex = 0;

    /**
     * Set only once a non-empty page is shown; lazyLoad skips fetching while it is true.
     */
    private boolean dataLoaded;

    private int showTypeId = 0;

    /**
     * Created on the first non-empty result; while it is null, showError uses the full-page error
     * instead of a toast.
     */
    private ListTicketAdapter adapter;

    public ShowListPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {

        // Both gestures call back into onRefresh and onLoadMore, which share requestList.
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        // Clears any no-more-data state so load-more works until a response reports no next page.
        binding.refreshLayout.setNoMoreData(false);
    }

    @Override
    protected void loadData() {
        // Without arguments there is no type id to request, so only the no-data page is shown.
        Bundle mBundle = fragment.getArguments();
        if (mBundle != null) {
            showTypeId = mBundle.getInt("show_type_id");
            firstSelectedId = mBundle.getInt("show_type_first_selected_id");

            // Only the initially selected tab loads right away; the others load lazily.
            if (showTypeId == firstSelectedId) {

                showLoadingPage(binding.tipPage);
                requestList();
            }
        } else {
            showNoDataPage("当前城市暂无演出，稍后再来看吧~"
                    , binding.tipPage);
        }

    }

    /**
     * Meant for tabs that did not load in loadData; once a page has been shown, further calls do
     * nothing.
     */
    public void lazyLoad() {
        if (!dataLoaded) {
            showLoadingPage(binding.tipPage);
            requestList();
        }
    }

    private void requestList() {
        request(getRequestBuilder()
                        .getShowItems(ApiPaths.BASE_URL, pageIndex, showTypeId)
                , new BaseCallback<ShowItemInfoData>() {
                    @Override
                    protected void handleData(ShowItemInfoData data) {
                        // A response arriving after detachment is dropped before any binding is
                        // touched.
                        if(!isAttached()) return;
                        hideLoadingPage(binding.tipPage);

                        // Both are finished because requestList does not record which gesture
                        // started the request.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();

                        List<ShowItemBean> result = data.getData().getPage();

                        // An empty first page shows the no-data page and stops load-more, leaving
                        // dataLoaded false so lazyLoad retries; an empty later page takes the else
                        // branch and still advances pageIndex.
                        if (pageIndex == 0 && result.size() == 0) {
                            showNoDataPage("当前城市暂无演出，稍后再来看吧~"
                                    , binding.tipPage);

                            binding.refreshLayout.setNoMoreData(true);
                        } else {
                            dataLoaded = true;

                            List<ShowItemPresenter> list = new ArrayList<>();

                            for (int i = 0; i < result.size(); i++) {
                                ShowItemBean resultBean = result.get(i);
                                ShowItemPresenter dataBinding = new ShowItemPresenter();
                                dataBinding.setItem(resultBean);
                                list.add(dataBinding);

                                // The first item of the first page carries the list headline.
                                if (pageIndex == 0 && i == 0) {
                                    if (!TextUtils.isEmpty(data.getData().getMessage())) {
                                        dataBinding.setKeyword("— "+data.getData().getMessage()+" —");
                                    }
                                }
                            }

                            // On first success the list gets its layout manager and adapter; a
                            // click opens the detail by product id and reports a block click.
                            if (adapter == null) {

                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                                adapter = new ListTicketAdapter(list,new ViewClickListener<ShowItemPresenter>() {
                                    @Override
                                    public void onClick(View view, ShowItemPresenter showItemPresenter) {
                                        ShowNavigator.openDetail(context,String.valueOf(showItemPresenter.getItem().getProductId()));
                                        PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getShowCategoriesB3R1());
                                    }
                                });
                                binding.recyclerView.setAdapter(adapter);
                            } else {
                                // pageIndex still holds the page just received, so 0 here means a
                                // refresh whose rows replace the old ones.
                                if (pageIndex == 0) {
                                    adapter.setItems(list);
                                } else {
                                    adapter.appendItems(list);
                                }
                            }

                            // Advanced only after the page is applied, so a failed request leaves
                            // it unchanged and retrying asks for the same page.
                            pageIndex++;

                            // Load-more stays off until onRefresh or resetList clears the flag.
                            if (!data.isHasNext()) {
                                binding.refreshLayout.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String debugMsg) {
                        // Only the screen update depends on attachment; the error is logged either
                        // way.
                        if (isAttached()) {
                            showError(errorMsg);
                        }
                        logNetError("演出票问题", "ShowTypeListActivity", "ShowListFragment", "getShowTypeList",
                                errorCode, errorMsg, debugMsg, "mShowTypeId" + showTypeId);
                    }
                });
    }

    private void showError(String msg) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // No adapter means nothing is on screen, so the full error page offers a retry that
        // reloads the current pageIndex.
        if (adapter == null) {
            hideLoadingPage(binding.tipPage);
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showLoadingPage(binding.tipPage);
                    requestList();
                }
            }, binding.tipPage);
        } else {
            ToastUtils2.showShortToast(getActivity(), msg);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Rewinding makes the response replace the list through setItems.
        pageIndex = 0;
        binding.refreshLayout.setNoMoreData(false);
        requestList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Uses pageIndex as already advanced past the last page received.
        requestList();
    }

    /**
     * Clears paging state and rows without fetching, so a later lazyLoad starts again from page 0.
     */
    public void resetList() {
        pageIndex = 0;
        dataLoaded = false;
        binding.refreshLayout.setNoMoreData(false);

        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // The adapter stays attached, so the next success takes the setItems path instead of
        // creating a new one.
        if (adapter != null) {
            adapter.setItems((List) null);
        }
    }
}

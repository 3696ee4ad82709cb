/*
 * Loads the user's comments page by page from the network API and shows them in a vertical list
 * with pull-to-refresh and load-more. loadData sets up the list and listeners, then fetches page 0
 * behind a loading page. A refresh resets to page 0 and replaces every row. Load-more advances
 * currentPage and appends the next page's rows. Both paths share comments, items, adapter and
 * currentPage. A response can end in the list, a no-data tip, or an error page whose tap retries.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.MyCommentsBinding;
import com.velreren.android.ticket.mecomponent.viewmodel.CommentItem;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.MyCommentsData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsPresenter extends BasePresenter<MyCommentsBinding> {

    private TkBaseActivity tkActivity;
    private List<BindingItem> items = new ArrayList<>();
    private ListTicketAdapter adapter;

    /**
     * Zero-based. After the first load and two load-mores it is 2, so the third request asks for
     * page 2.
     */
    private int currentPage = 0;
    /**
     * Sent with every request as the number of comments per page.
     */
    private final int pageSize = 10;

    /**
     * Set only by a successful loadComments. appendComments adds to this list and the adapter, so
     * load-more relies on an earlier successful first load.
     */
    private List<MyCommentsData.DataBean.CommentInfoBean> comments;

    public MyCommentsPresenter(Activity activity) {
        super(activity);
        tkActivity = (TkBaseActivity) activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        binding.commentsRecyclerView.setLayoutManager(layoutManager);
        binding.commentsRecyclerView.addItemDecoration(new SpaceItemDecoration(tkActivity,
                0, UiUtils.dpToPxFloat(tkActivity, 1.0F),
                UiUtils.dpToPxFloat(tkActivity, 23.0F), UiUtils.dpToPxFloat(tkActivity, 25.0F), tkActivity.getResources().getColor(SpaceItemDecoration.dividerColor), false));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 0 makes the reload replace anything that load-more appended.
                currentPage = 0;
                // false skips the loading page, since the refresh header already shows progress.
                loadComments(false);
            }
        });

        // load-more listener
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and rolled back on failure or a
                // null response, so the next load-more asks for the same page again.
                currentPage++;
                loadMoreComments();
            }
        });

        // The first load shows the loading page.
        loadComments(true);
    }

    private void loadComments(final boolean showLoading) {

        // The loading page is hidden again only in handleData, and only when it was shown here.
        if (showLoading) {
            showLoadingPage((TipPageBinding) null);
        }

        tkActivity.subscribe(tkActivity.getNetworkApi().getUserComments(currentPage, pageSize), new BaseCallback<MyCommentsData>() {

            @Override
            protected void handleData(MyCommentsData data) {
                // Stopping the refresh header first means it stops for every data case.
                // handleError stops it too.
                binding.refreshLayout.finishRefresh();
                if (showLoading) {
                    hideLoadingPage((TipPageBinding) null);
                }
                // A null response or null body goes to the error page. A body with a null or empty
                // list goes to the no-data page instead.
                if (data != null && data.getData() != null) {
                    if (data.getData().getCommentInfo() != null && data.getData().getCommentInfo().size() > 0) {

                        // Replaces the whole list with this page, then rebuilds every row from it.
                        comments = data.getData().getCommentInfo();

                        refreshList();

                        // hasNext false turns off further load-more. true turns it back on after
                        // an earlier last page.
                        if (data.getData().isHasNext()) {
                            binding.refreshLayout.setNoMoreData(false);
                        } else {
                            //没有下一页了
                            binding.refreshLayout.setNoMoreData(true);
                        }

                    } else {
                        // 数据为空
                        showNoDataPage(getActivity().getResources().getString(ResourceIds.StringIds.mine_comment_empty), null);
                    }
                } else {
                    // 无数据
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The retry shows the loading page and asks again for the current
                            // page.
                            loadComments(true);
                        }
                    }, null);

                    // Logged only when a response arrived with no body, since the request id comes
                    // from that response.
                    if (data != null) {
                        logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[app/v2/comment/getUserComments]空数据,requestId:" + data.getRequestId());
                    }
                }
            }

            @Override
            protected void handleError(String responseCode, String msg, String errMsg) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadComments(true);
                    }
                }, null);
                binding.refreshLayout.finishRefresh();
            }
        });
    }

    private void loadMoreComments() {
        tkActivity.subscribe(tkActivity.getNetworkApi().getUserComments(currentPage, pageSize), new BaseCallback<MyCommentsData>() {

            @Override
            protected void handleData(MyCommentsData data) {
                // Stops the footer animation before any branch, so it stops in every data case.
                binding.refreshLayout.finishLoadMore();
                // Unlike the first load, a non-null empty list counts as success here. Nothing is
                // appended and hasNext alone decides whether more can load.
                if (data != null && data.getData() != null && data.getData().getCommentInfo() != null) {

                    appendComments(data.getData());
                    if (data.getData().isHasNext()) {
                        binding.refreshLayout.setNoMoreData(false);
                    } else {
                        //没有下一页了
                        binding.refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // Rolls back the advance made in onLoadMore so the next load-more asks for the
                    // same page.
                    currentPage--;
                }
            }

            @Override
            protected void handleError(String responseCode, String msg, String errMsg) {
                binding.refreshLayout.finishLoadMore();
                // A failed load-more shows no error page. The existing rows stay and the page
                // number is rolled back.
                currentPage--;
            }
        });
    }

    private void refreshList() {

        // The same items list is reused, so clearing it and refilling it keeps the adapter
        // pointing at current rows.
        items.clear();

        for (int i = 0; i < comments.size(); i++) {
            items.add(new CommentItem(tkActivity, comments.get(i)));
        }

        // 设置列表
        if (adapter == null) {
            adapter = new ListTicketAdapter(items);
            binding.commentsRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void appendComments(MyCommentsData.DataBean datas) {

        // Keeps comments in step with the rows, so after page 0 (10) and page 1 (10) both hold 20
        // entries.
        comments.addAll(datas.getCommentInfo());

        for (int i = 0; i < datas.getCommentInfo().size(); i++) {
            items.add(new CommentItem(tkActivity, datas.getCommentInfo().get(i)));
        }

        // Hands the same list again and redraws everything rather than only the new rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}

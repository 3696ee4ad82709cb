/*
 * Drives an actor detail screen: it reads the actor id from the launching intent, requests that
 * actor's info, and shows the result as a single header item in a RecyclerView. A tip page shows
 * loading, empty and error states, and the error state's retry reloads. The title bar stays hidden
 * until the list scrolls past the header. Fields shared between calls are actorId, which
 * pull-to-refresh and retry reuse, and headerHeight, which the scroll listener reads, so loadData
 * must set both before any refresh or scroll matters.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.ArtistDetailBinding;
import com.velreren.android.ticket.moviecomponent.item.ActorHeaderItem;
import com.velreren.android.ticket.network.bean.ActorInfoData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;

public class ActorInfoPresenter extends BasePresenter<ArtistDetailBinding> {
    private ActorHeaderItem actorInfo = null;
    private long actorId;
    private int headerHeight;

    public ActorInfoPresenter(TkBaseActivity activity) {
        super(activity);

    }

    @Override
    protected void initView() {
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getActivity().finish();
            }
        });
        binding.backView.setPingbackData(PageTagTable.PingbackKeys.actorDetailBack());

        binding.artistListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll deltas. For example, scrolls of 120 and 80 px give
            // 200, which is compared with headerHeight.
            int scrollY = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Title bar stays transparent until the list has scrolled past the header
                if (scrollY < headerHeight) {
                    binding.titleView.setAlpha(0);
                    binding.titleDivider.setAlpha(0);
                    binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // The switch happens in one step at the threshold, with no gradual fade.
                    binding.titleView.setAlpha(1f);
                    binding.titleDivider.setAlpha(1f);
                    binding.titleBarLayout.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // Paging is off. Pull-to-refresh reloads with showLoading false, so the refresh indicator
        // is the only progress shown.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadActorInfo(false);
            }
        });
        binding.tipPage.tipRoot.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void loadData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra yields 0, and that id is still requested.
            actorId = intent.getLongExtra("actorId", 0);
        }
        // 66 dp converted to pixels is the scroll threshold for showing the title bar.
        headerHeight = UiUtils.dpToPxFloat(getActivity(), 66);
        loadActorInfo(true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.titleBarLayout.getLayoutParams();
        // Adds the status bar height to the title bar's height. requestLayout then applies the
        // changed params.
        layoutParams.height += StatusBarUtils.getStatusBarHeight((Context) getActivity());
        binding.titleBarLayout.requestLayout();
    }

    /**
     * showLoading is true for the first load and for error retries, and false for pull-to-refresh.
     */
    private void loadActorInfo(final boolean showLoading) {
        if (showLoading) {
            showLoadingPage(binding.tipPage);
        }
        request(schedule(getRequestBuilder().getActorInfo(actorId)), new BaseCallback<ActorInfoData>() {
            @Override
            protected void handleData(ActorInfoData data) {
                if (data != null) {
                    // A response without base info shows the empty page. A null response changes
                    // nothing except ending the refresh.
                    if (data.getData().getBaseInfo() == null) {
                        showNoDataPage("", binding.tipPage);
                    } else {
                        showActorInfo(data);
                        // The loading page is hidden only if this call showed it.
                        if (showLoading) {
                            hideLoadingPage(binding.tipPage);
                        }
                    }
                }
                // Runs after every response, empty or not, so the refresh indicator always stops.
                binding.refreshLayout.finishRefresh();
            }

            @Override
            protected void handleError(String errorCode, String errorMessage, String errorDetail) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Retry goes back through the full loading-page path.
                        loadActorInfo(true);
                    }
                }, binding.tipPage);
                binding.refreshLayout.finishRefresh();
            }
        });
        // Reset right after the request is issued. showActorInfo assigns the item built from the
        // response.
        actorInfo = new ActorHeaderItem();
    }

    private void showActorInfo(ActorInfoData data) {
        binding.titleView.setText(data.getData().getBaseInfo().getProper_name());
        // Each successful load builds a new header item, layout manager and adapter, so the list
        // is replaced with this one item.
        actorInfo = new ActorHeaderItem();
        actorInfo.setActorInfo(data);
        ArrayList ls = new ArrayList<>();
        ls.add(actorInfo);
        RecyclerView recyclerView = binding.artistListView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ListTicketAdapter<>(ls));
    }
}

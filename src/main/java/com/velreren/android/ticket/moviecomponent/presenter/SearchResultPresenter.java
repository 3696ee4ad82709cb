/*
 * Runs a keyword search and shows the results in a vertical RecyclerView held by RecyclerBinding.
 * loadData calls loadResults. loadResults shows a loading page and sends searchAll with the
 * keyword. On code "A00000" it rebuilds the shared item list: cinema items when mode is 1, movie
 * items for any other mode. The adapter is created on the first success and reused after that. Any
 * other code, and any request error, shows an error page; a click on that page runs the same
 * request again.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.databinding.RecyclerBinding;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem2;
import com.velreren.android.ticket.moviecomponent.item.MovieItemView;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.bean.movie.SearchAllResultData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.databinding.TipPageBinding;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends BasePresenter<RecyclerBinding> {

    /**
     * This is the single list given to the adapter. Each success clears and refills it; the list
     * object itself is never replaced.
     */
    private List<BindingItem> items = new ArrayList<BindingItem>();
    private ListTicketAdapter adapter;
    /**
     * Only the value 1 selects cinema results; every other value selects movie results.
     */
    private int mode;
    private String keyword;

    /**
     * @param mode      搜索模式 1:影院搜索，2:搜索
     */
    public SearchResultPresenter(Activity activity, int mode, String keyword) {
        super(activity);
        this.mode = mode;
        this.keyword = keyword;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        loadResults();
    }

    private void loadResults() {
        // The loading page is shown before every request, retries included.
        showLoadingPage((TipPageBinding) null);
        request(getRequestBuilder()
                .searchAll(keyword, -1), new BaseCallback<SearchAllResultData>() {
            @Override
            protected void handleData(SearchAllResultData data) {
                // Only this code hides the loading page and fills the list. Any other code leaves
                // the old items in place and shows the retry page.
                if ("A00000".equals(data.getCode())) {
                    hideLoadingPage((TipPageBinding) null);
                    // Clearing first stops a retry or a later load from adding the same results a
                    // second time.
                    items.clear();
                    if (1 == mode) {
                        for (CinemasEntity mCinemasEntity : data.getData().getCinemaMaps()) {
                            // Each cinema item carries the keyword and source 1.
                            CinemaItem2 item = new CinemaItem2(context, mCinemasEntity);
                            item.setSource(1);//影院搜索
                            item.setKeyword(keyword);
                            items.add(item);
                        }
                    } else {
                        for (MovieItemData mBean : data.getData().getMovieMaps()) {
                            MovieItemView item = new MovieItemView(getActivity(), mBean, null);
                            item.setListType(1);
                            item.setKeyword(keyword);
                            items.add(item);
                        }
                    }
                    // On the first success the adapter is created and attached. Later successes
                    // hand over the refilled list and redraw every row with notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new ListTicketAdapter(items);
                        binding.recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    showRetry();
                }
            }

            @Override
            protected void handleError(String code, String msg, String data) {
                // code, msg and data are ignored; the same retry page is shown as for a failed
                // code.
                showRetry();
            }
        });
    }

    private void showRetry() {
        showLoadErrorPage(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to the GrowingIO SDK before the retry starts.
                VdsAgent.onClick(this, view);
                // A retry runs the whole sequence again, loading page included.
                loadResults();
            }
        }, null);
    }
}

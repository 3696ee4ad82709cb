/*
 * Lets the user pick a cinema that shows a given movie. The movie id and name come from the
 * launching intent, and the full cinema list is fetched page by page through load-more. A search
 * box swaps in a second, single-page list of keyword-highlighted results, sent 400 ms after the
 * last edit or at once from the keyboard's search key. Tapping a cinema in either list returns its
 * id and name with RESULT_OK and finishes the activity. The fields pageIndex and needRetry are
 * shared between loadCinemas, its callbacks and showLoadingIfNeeded, and they decide whether a
 * full-page loading, empty or error state is shown.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.SearchPageBinding;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.SearchAllResultData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.InputUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速购票：选择影院
 */

public class MovieQuickBuyCinemaPresenter extends BasePresenter<SearchPageBinding> implements TextWatcher {
    /**
     * Read from the intent; stays 0 when the extra is absent, and every cinema request is built
     * from it.
     */
    private long movieId;
    private String movieName;
    /**
     * Zero-based page the next loadCinemas call requests; while it is 0 nothing has loaded yet,
     * which selects the full-page loading, empty and error states.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Null until the first non-empty page arrives; after that, later pages are appended to it
     * rather than replacing it.
     */
    private ListTicketAdapter cinemaAdapter;
    /**
     * Set when the first page fails and cleared by showLoadingIfNeeded on the next attempt.
     */
    private boolean needRetry;

    public MovieQuickBuyCinemaPresenter(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Leaves without setting a result, so the caller gets no cinema.
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });

        // The main list only grows downward through load-more; pull-to-refresh is off.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setNoMoreData(false);
        // Each load-more requests the page at the current pageIndex.
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadCinemas();
            }
        });

        binding.searchEdit.addTextChangedListener(this);
        // The search key runs the search at once, skipping the 400 ms delay, and hides the
        // keyboard; returning false keeps the default editor handling.
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCinemas();
                    InputUtils.toggleKeyboard(v.getContext(), binding.searchEdit, false);
                }
                return false;
            }
        });
        // Clearing the text fires afterTextChanged with empty input, which brings the main list
        // back.
        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                binding.searchEdit.setText("");
            }
        });

        // Behaves like the back view: finishes with no result.
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });

        // Search results come back as one list, so this layout neither refreshes nor loads more.
        binding.searchRefreshLayout.setEnableRefresh(false);
        binding.searchRefreshLayout.setEnableLoadMore(false);
        binding.searchRefreshLayout.setNoMoreData(false);
    }

    @Override
    protected void loadData() {
        // The extras must be read first, because loadCinemas builds its request from movieId.
        readIntentExtras();
        loadCinemas();
    }

    /**
     * With no intent, movieId stays 0 and movieName stays null.
     */
    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            movieName = intent.getStringExtra("movieName");
            movieId = intent.getLongExtra("movieId", 0);
        }
    }

    /**
     * Requests one page and either fills the main list or shows the empty or error state,
     * depending on the response and on whether this is the first page.
     */
    private void loadCinemas(){
        showLoadingIfNeeded();

        // Requests pageSize cinemas for page pageIndex of this movie.
        request(schedule(getRequestBuilder().getCinemasByMovie(movieId, pageIndex, pageSize, true)),
                new BaseCallback<SearchAllResultData>() {
                    @Override
                    protected void handleData(SearchAllResultData data) {
                        if (null != data.getData()) {
                            List<CinemasEntity> cinemaMaps = data.getData().getCinemaMaps();
                            if (cinemaMaps != null) {
                                // Wraps each cinema entity in a CinemaItem so it can be shown in
                                // the list adapter.
                                if (cinemaMaps.size() > 0) {
                                    List<CinemaItem> itemList = new ArrayList<CinemaItem>();
                                    for(int i = 0; i < cinemaMaps.size(); i++) {
                                        CinemaItem item = new CinemaItem();
                                        item.setCinema(cinemaMaps.get(i));
                                        itemList.add(item);
                                    }
                                    // The first non-empty page creates the adapter and layout
                                    // manager, and later pages are appended. For example, 20
                                    // cinemas on page 0 build the adapter, then 5 on page 1 bring
                                    // the list to 25.
                                    if (cinemaAdapter == null) {
                                        cinemaAdapter = new ListTicketAdapter<CinemaItem>(itemList, new ViewClickListener<CinemaItem>() {
                                            @Override
                                            public void onClick(View view, CinemaItem item) {
                                                Intent intent = new Intent();
                                                intent.putExtra("cinemaId", item.getCinema().cinemaId);
                                                intent.putExtra("cinemaName", item.getCinema().cinemaName);
                                                getActivity().setResult(Activity.RESULT_OK, intent);
                                                getActivity().finish();
                                            }
                                        });
                                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                        binding.recyclerView.setAdapter(cinemaAdapter);
                                    } else {
                                        cinemaAdapter.appendItems(itemList);
                                    }
                                } else {
                                    // An empty page means the end of the list, so the load-more
                                    // footer stops offering more.
                                    binding.refreshLayout.setNoMoreData(true);
                                }
                                // Advanced whenever the list is non-null, even if empty. An empty
                                // first response therefore leaves pageIndex at 1, and the check
                                // below shows the no-data page.
                                ++pageIndex;

                                if (pageIndex == 1 && cinemaMaps.isEmpty()) {
                                    showNoDataPage(context.getString(R.string.search_no_data_tip, movieName), binding.viewModel);
                                } else {
                                    hideLoadingPage(binding.viewModel);
                                }
                            } else {
                                // A null list on the first page disables load-more and shows the
                                // no-data page; on later pages it only ends the footer spinner.
                                if (pageIndex == 0) {
                                    binding.refreshLayout.setEnableLoadMore(false);
                                    showNoDataPage(context.getString(R.string.search_no_data_tip, movieName), binding.viewModel);
                                }
                            }

                        } else if (pageIndex == 0) {
                            binding.refreshLayout.setEnableLoadMore(false);
                            showNoDataPage(context.getString(R.string.search_no_data_tip, movieName), binding.viewModel);
                        }
                        // Ends the footer spinner for every successful response, whichever branch
                        // ran.
                        binding.refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                        logEvent("无法正常购票", "MovieQuickBuyCinemaActivity", UserLogData.LogType.NETERROR,
                                "getMovieQuickBuyCinemaList" + " errorRequestId:" + errorRequestId + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                        binding.refreshLayout.finishLoadMore();
                        // A failure after the first page keeps the rows already shown. Only a
                        // first-page failure replaces the screen with an error page, whose retry
                        // calls loadCinemas again with pageIndex still 0.
                        if (pageIndex == 0) {
                            needRetry = true;
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadCinemas();
                                }
                            }, binding.viewModel);
                        }
                    }
                });
    }

    /**
     * The full-page loading state is used only for the first page or a retry; later pages rely on
     * the footer spinner.
     */
    private void showLoadingIfNeeded() {
        //加载网络第一页+失败重新加载，加载loading状态
        if (pageIndex == 0 || needRetry) {
            needRetry = false;
            showLoadingPage(binding.viewModel);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int before) {
    }

    /**
     * Empty text restores the main list. Other text restarts a 400 ms timer by dropping any
     * pending message and posting a new one, so typing "abc" quickly sends a single search, for
     * "abc".
     */
    @Override
    public void afterTextChanged(Editable s) {
        //空时显示原始列表
        if (TextUtils.isEmpty(s.toString())) {
            binding.deleteButton.setVisibility(View.GONE);
            // Clears any loading, empty or error page left over from a search before the main list
            // is shown again.
            hideLoadingPage(binding.viewModel);
            binding.searchRefreshLayout.setVisibility(View.INVISIBLE);
            binding.refreshLayout.setVisibility(View.VISIBLE);
        } else {
            binding.deleteButton.setVisibility(View.VISIBLE);
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.sendEmptyMessageDelayed(0, 400L);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the presenter. It does not inspect the message; any delivered message starts a search with
     * the current text.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            searchCinemas();
        }
    };

    /**
     * Reads the text when it runs, not when it was scheduled; empty text does nothing.
     */
    private void searchCinemas() {
        if (this.binding != null && this.binding.searchEdit.getText() != null) {
            final String keyword = this.binding.searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                // Hides the main list but leaves its contents and pageIndex alone, so clearing the
                // search shows it unchanged.
                this.binding.searchRefreshLayout.setVisibility(View.VISIBLE);
                this.binding.refreshLayout.setVisibility(View.INVISIBLE);
                showLoadingPage(this.binding.viewModel);
                // The keyword is kept final so the response can be checked against the text still
                // in the box.
                request(schedule(getRequestBuilder().searchCinemaByMovie(String.valueOf(movieId), keyword)),
                        new BaseCallback<SearchAllResultData>() {
                            @Override
                            protected void handleData(SearchAllResultData data) {
                                if (binding != null) {
                                    if (data.getData() != null) {
                                        List<CinemasEntity> cinemaMaps = data.getData().getCinemaMaps();
                                        if (cinemaMaps != null && cinemaMaps.size() > 0) {
                                            List<CinemaItem> itemList = new ArrayList<CinemaItem>();
                                            for (int i = 0; i < cinemaMaps.size(); i++) {
                                                CinemaItem item = new CinemaItem();
                                                // Marks each item to highlight the keyword in its
                                                // display.
                                                item.setHighlight(true);
                                                item.setKeyword(keyword);
                                                item.setCinema(cinemaMaps.get(i));
                                                itemList.add(item);
                                            }
                                            // Each search builds a fresh adapter that replaces the
                                            // previous search's results.
                                            ListTicketAdapter<CinemaItem> adapter = new ListTicketAdapter<CinemaItem>(itemList, new ViewClickListener<CinemaItem>() {
                                                @Override
                                                public void onClick(View view, CinemaItem item) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("cinemaId", item.getCinema().cinemaId);
                                                    intent.putExtra("cinemaName", item.getCinema().cinemaName);
                                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                                    getActivity().finish();
                                                }
                                            });
                                            binding.searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                            hideLoadingPage(binding.viewModel);
                                            // Stale responses are dropped. If a search for "ab"
                                            // returns after the user has typed "abc", its results
                                            // are not shown, although the loading page is still
                                            // hidden.
                                            String currentKeyword = binding.searchEdit.getText().toString();
                                            if (!TextUtils.isEmpty(currentKeyword) && TextUtils.equals(currentKeyword, keyword)) {
                                                binding.searchRecyclerView.setAdapter(adapter);
                                            }
                                        } else if (TextUtils.equals(binding.searchEdit.getText().toString(), keyword)) {
                                            showNoDataPage(context.getString(R.string.search_no_data_tip,
                                                    keyword), binding.viewModel);
                                        }
                                    } else if (TextUtils.equals(binding.searchEdit.getText().toString(), keyword)) {
                                        showNoDataPage(context.getString(R.string.search_no_data_tip,
                                                keyword), binding.viewModel);
                                    }
                                }
                            }

                            @Override
                            protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                                logEvent("无法正常购票", "MovieQuickBuyCinemaActivity", UserLogData.LogType.NETERROR, "searchCinema" + " errorRequestId:" + errorRequestId + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                                binding.refreshLayout.finishLoadMore();
                                // Unlike the success path, the error page appears whatever the box
                                // now holds, and its retry searches with the current text.
                                showLoadErrorPage(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        searchCinemas();
                                    }
                                }, binding.viewModel);
                            }
                        });
            }
        }
    }
}

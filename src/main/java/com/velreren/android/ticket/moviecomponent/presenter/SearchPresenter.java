/*
 * Drives a search screen with two RecyclerViews that replace each other: one for search results
 * and one for the saved search history. Text in the search box is debounced and sent either as a
 * combined movie-and-cinema search or as a cinema-only search for one movie. The intent's "from"
 * and "movieId" extras, read in loadData, pick the search mode and which of two history stores is
 * used. The text watcher, the delayed handler, the history click listener and the keyboard search
 * action all lead into search, which rebuilds the shared searchResults list and pushes it into one
 * reused adapter. Between onCreated and onDestroy the presenter is registered on the event bus,
 * and a StoreMovieBean event reruns the last keyword quietly.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.SearchAllBinding;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem2;
import com.velreren.android.ticket.moviecomponent.item.MovieItemView;
import com.velreren.android.ticket.moviecomponent.item.SearchHistoryBottomBarItem;
import com.velreren.android.ticket.moviecomponent.item.SearchHistoryItem;
import com.velreren.android.ticket.moviecomponent.item.SearchHistoryTopBarItem;
import com.velreren.android.ticket.moviecomponent.item.SearchResultBottomBarItem;
import com.velreren.android.ticket.moviecomponent.item.SearchResultTopBarItem;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.util.SearchHistoryHelper;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.bean.movie.SearchAllResultData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPresenter extends BasePresenter<SearchAllBinding> implements View.OnClickListener {

    /**
     * 显示结果
     */
    private ListTicketAdapter resultAdapter;
    /**
     * Rebuilt in place by buildSearchResults or buildCinemaResults before each display, and handed
     * to resultAdapter.
     */
    private List<BindingItem> searchResults = new ArrayList<>();

    /**
     * 搜索历史记录展示
     */
    private ListTicketAdapter historyAdapter;
    /**
     * Rebuilt by showHistory each time history is displayed, but left unchanged when no history is
     * stored.
     */
    private List<BindingItem> historyItems = new ArrayList<>();

    //全部 0 / 影院 1
    private int fromType = 0;
    /**
     * Null or empty selects the general history store. Any non-empty id selects the movie-specific
     * store and is also sent with the cinema search. getStringExtra returns null when the extra is
     * absent, which TextUtils.isEmpty treats as empty.
     */
    private String movieId = "";
    /**
     * The last keyword that reached a request, kept so an event-bus refresh can repeat it.
     */
    private String keyword = "";

    public SearchPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Drops queued debounce messages so none of them calls search after the presenter is
        // destroyed.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main thread. Passing true suppresses the blank-input toast and, in the combined
     * mode, the loading page, so the current results refresh in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieStoreDataFetch(StoreMovieBean storeMovieBean) {
        search(keyword, true);
    }

    @Override
    protected void initView() {
        // Both lists share the same screen area: search hides the history list, and showHistory
        // hides the result list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.contentRecyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(context);
        historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.historyRecyclerView.setLayoutManager(historyLayoutManager);

        binding.searchEdit.addTextChangedListener(textWatcher);
        binding.deleteButton.setOnClickListener(this);
        binding.operateButton.setOnClickListener(this);
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false leaves the event
                // to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With no network, the search does not run and nothing is saved to history.
                    if (!NetworkUtils2.isNetworkConnected(context)) {
                        ToastUtils2.showToastRes(context, LayoutIds.MovieStrings.tk_no_network);
                    } else {
                        InputUtils.toggleKeyboard(context, binding.searchEdit, false);
                        // Searches at once, without the 400 ms debounce used by the text watcher.
                        // It then saves the entered text into the history store that matches the
                        // current movieId.
                        search(binding.searchEdit.getText().toString(), false);
                        if (!TextUtils.isEmpty(movieId) && !"".equals(movieId)) {
                            SearchHistoryHelper.saveSearchHistory(binding.searchEdit.getText().toString(), true);
                        } else {
                            SearchHistoryHelper.saveSearchHistory(binding.searchEdit.getText().toString(), false);
                        }
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getSearchListB1R1());
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        if (getActivity().getIntent() != null) {
            // Only 0 and 1 lead to a request in search; any other value hides the history but
            // sends nothing.
            fromType = getActivity().getIntent().getIntExtra("from", 0);
            movieId = getActivity().getIntent().getStringExtra("movieId");
        }

        if (fromType == 1) {
            binding.searchEdit.setHint(LayoutIds.MovieStrings.search_cinema_default_tip);
        } else {
            binding.searchEdit.setHint(LayoutIds.MovieStrings.search_all_default_tip);
        }

        // The box starts empty, so history is what appears first.
        showHistory();

        // 延迟弹出软键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputUtils.toggleKeyboard(context, binding.searchEdit, true);
            }
        }, 200);
    }

    /**
     * The blank check reads the current text of the search box, not the keyword argument. So a
     * retry or event refresh carrying an old keyword does nothing once the box has been emptied.
     * When isEventBusSearch is true, the toast for blank input and the combined-mode loading page
     * are skipped.
     */
    private void search(final String keyword, boolean isEventBusSearch) {
        if (StringUtils2.isBlank(binding.searchEdit.getText().toString().trim())) {
            if (!isEventBusSearch) {
                ToastUtils2.showShortToast(context, "");
            }
        } else {

            // Stored before the request so that buildSearchResults, buildCinemaResults and later
            // event-bus refreshes all use the same keyword.
            this.keyword = keyword;
            if (!isEventBusSearch) {
                showLoadingPage(binding.viewModel);
            }
            binding.historyRecyclerView.setVisibility(View.GONE);
            if (fromType == 0) {
                request(schedule(getRequestBuilder().searchAll(keyword, 2)), new BaseCallback<SearchAllResultData>() {
                    @Override
                    protected void handleData(SearchAllResultData data) {
                        // If the user emptied the box while the request was in flight, the
                        // response is dropped and the history comes back instead.
                        if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                            binding.deleteButton.setVisibility(View.GONE);
                            showHistory();
                        } else {
                            // Only the code "A00000" counts as success. Any other code shows the
                            // retry page for the same keyword.
                            if ("A00000".equals(data.getCode())) {
                                // A success with no data object, or with both the movie and cinema
                                // lists empty, shows the no-data page with the keyword filled into
                                // its text.
                                if (data == null || data.getData() == null || (StringUtils2.isEmpty(data.getData().getCinemaMaps()) && StringUtils2.isEmpty(data.getData().getMovieMaps()))) {
                                    showNoDataPage(context.getString(LayoutIds.MovieStrings.search_no_data_tip, keyword), binding.viewModel);
                                } else {
                                    hideLoadingPage(binding.viewModel);
                                    buildSearchResults(data);

                                    // The adapter is created once and reused. Later searches swap
                                    // in the rebuilt list and refresh the whole view.
                                    if (resultAdapter == null) {
                                        resultAdapter = new ListTicketAdapter(searchResults);
                                        binding.contentRecyclerView.setAdapter(resultAdapter);
                                    } else {
                                        resultAdapter.setItems(searchResults);
                                        resultAdapter.notifyDataSetChanged();
                                    }
                                    binding.contentRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showRetry(keyword);
                            }
                        }
                    }

                    @Override
                    protected void handleError(String errNo, String errMsg, String errCode) {
                        // As in handleData, an emptied box takes priority, and the history is
                        // shown instead of the retry page.
                        if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                            binding.deleteButton.setVisibility(View.GONE);
                            showHistory();
                        } else {
                            showRetry(keyword);
                        }
                    }
                });

            } else if (fromType == 1) {
                // Called whatever isEventBusSearch says, so in this mode even event-bus refreshes
                // show the loading page.
                showLoadingPage(binding.viewModel);
                request(schedule(getRequestBuilder().searchCinemaByMovie(movieId, keyword)), new BaseCallback<SearchAllResultData>() {
                    @Override
                    protected void handleData(SearchAllResultData data) {
                        if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                            binding.deleteButton.setVisibility(View.GONE);
                            showHistory();
                        } else {
                            if ("A00000".equals(data.getCode())) {
                                // Only the cinema list matters in this mode; a missing or empty
                                // list gives the no-data page.
                                if (data == null || data.getData() == null || StringUtils2.isEmpty(data.getData().getCinemaMaps())) {
                                    showNoDataPage(context.getString(LayoutIds.MovieStrings.search_no_data_tip, keyword), binding.viewModel);
                                } else {
                                    hideLoadingPage(binding.viewModel);
                                    binding.contentRecyclerView.setVisibility(View.VISIBLE);
                                    buildCinemaResults(data);

                                    if (resultAdapter == null) {
                                        resultAdapter = new ListTicketAdapter(searchResults);
                                        binding.contentRecyclerView.setAdapter(resultAdapter);
                                    } else {
                                        resultAdapter.setItems(searchResults);
                                        resultAdapter.notifyDataSetChanged();
                                    }
                                    binding.contentRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showRetry(keyword);
                            }
                        }
                    }

                    @Override
                    protected void handleError(String errNo, String errMsg, String errCode) {
                        // In this mode, errors show the retry page even if the box was emptied
                        // meanwhile.
                        showRetry(keyword);
                    }
                });
            }
        }
    }

    /**
     * The retry click reuses the keyword of the failed search and repeats it with isEventBusSearch
     * false, so the loading page is shown.
     */
    private void showRetry(final String keyword) {
        showLoadErrorPage(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                search(keyword, false);
            }
        }, binding.viewModel);
    }


    /**
     * Builds the movie section first, then the cinema section, skipping any section whose list is
     * empty. Each section gets a top bar with the server-reported count, one row per returned
     * entry, and a see-all bottom bar only when that count is above 2. Example: movieCount 5 with
     * two movies returned gives a top bar, two movie rows and a bottom bar; movieCount 2 gives no
     * bottom bar.
     */
    private void buildSearchResults(SearchAllResultData data) {
        searchResults.clear();

        if (data != null) {
            if (!StringUtils2.isEmpty(data.getData().getMovieMaps())) {
                SearchResultTopBarItem item = new SearchResultTopBarItem(context.getString(LayoutIds.MovieStrings.search_top_bar_movie_tip, data.getData().getMovieCount()));
                searchResults.add(item);

                for (MovieItemData movie : data.getData().getMovieMaps()) {
                    MovieItemView itemView = new MovieItemView(getActivity(), movie, null);
                    itemView.setListType(1);
                    itemView.setKeyword(keyword);
                    searchResults.add(itemView);
                }

                if(data.getData().getMovieCount()>2){
                    SearchResultBottomBarItem movieBottomBar = new SearchResultBottomBarItem(context.getString(LayoutIds.MovieStrings.search_bottom_bar_movie_tip, data.getData().getMovieCount()), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The movie bar passes 2 and the cinema bar passes 1. Both send the
                            // current box text, which can differ from the keyword whose results
                            // are shown.
                            MovieIntentLauncher.openSearchSingleAll(getActivity(), 2, binding.searchEdit.getText().toString());
                        }
                    }, PageTagTable.PingbackKeys.getSearchListB2R7());
                    searchResults.add(movieBottomBar);
                }
            }

            if (!StringUtils2.isEmpty(data.getData().getCinemaMaps())) {
                SearchResultTopBarItem item = new SearchResultTopBarItem(context.getString(LayoutIds.MovieStrings.search_top_bar_cinema_tip, data.getData().getCinemaCount()));
                searchResults.add(item);

                for (CinemasEntity cinema : data.getData().getCinemaMaps()) {
                    CinemaItem2 itemView = new CinemaItem2(context, cinema);
                    itemView.setSource(1);
                    itemView.setKeyword(keyword);
                    searchResults.add(itemView);
                }

                if(data.getData().getCinemaCount()>2){
                    SearchResultBottomBarItem bottomCinemaItem = new SearchResultBottomBarItem(context.getString(LayoutIds.MovieStrings.search_bottom_bar_cinema_tip, data.getData().getCinemaCount()), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MovieIntentLauncher.openSearchSingleAll(getActivity(), 1, binding.searchEdit.getText().toString());
                        }
                    }, PageTagTable.PingbackKeys.getSearchListB3R2());
                    searchResults.add(bottomCinemaItem);
                }

            }
        }
    }

    /**
     * The top bar count here is the size of the returned list rather than a server total, and no
     * bottom bar is added. Example: 7 cinemas returned gives a top bar showing 7 and seven rows.
     */
    private void buildCinemaResults(SearchAllResultData data) {
        searchResults.clear();

        if (data != null && !StringUtils2.isEmpty(data.getData().getCinemaMaps())) {
            int totalCount = data.getData().getCinemaMaps().size();

            SearchResultTopBarItem item = new SearchResultTopBarItem(context.getString(LayoutIds.MovieStrings.search_top_bar_cinema_tip, totalCount));
            searchResults.add(item);

            for (CinemasEntity cinema : data.getData().getCinemaMaps()) {
                CinemaItem2 itemView = new CinemaItem2(context, cinema);
                itemView.setSource(1);
                itemView.setKeyword(keyword);
                searchResults.add(itemView);
            }
        }
    }


    /**
     * Hides the result list and any loading, error or no-data state, then loads the history for
     * the current scope. A null history hides the list and returns early. Otherwise it rebuilds
     * the list as a top bar, one SearchHistoryItem per stored entry in the order returned, and a
     * bottom bar whose dialog clears the store.
     */
    private void showHistory() {
        binding.contentRecyclerView.setVisibility(View.GONE);
        hidePageState(binding.viewModel);

        String[] history = SearchHistoryHelper.loadSearchHistory(!TextUtils.isEmpty(movieId) && !"".equals(movieId));

        if(history == null){
            binding.historyRecyclerView.setVisibility(View.GONE);
            return;
        }else {
            historyItems.clear();
        }
        SearchHistoryTopBarItem topBarItem = new SearchHistoryTopBarItem();
        historyItems.add(topBarItem);

        for (String aHistory : history) {
            SearchHistoryItem historyItem = new SearchHistoryItem(aHistory, new HistoryClickListener(aHistory));
            historyItems.add(historyItem);
        }

        SearchHistoryBottomBarItem boomBarItem = new SearchHistoryBottomBarItem(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                DialogUtils.showDoubleButtonDialog(getActivity(), "",
                        context.getString(LayoutIds.MovieStrings.search_history_clear_history_dialog_tip), "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Clears the same store that showHistory loaded, chosen by whether
                                // movieId is non-empty, then calls showHistory to redraw.
                                if (!TextUtils.isEmpty(movieId) && !"".equals(movieId)) {
                                    SearchHistoryHelper.clearSearchHistory(true);
                                } else {
                                    SearchHistoryHelper.clearSearchHistory(false);
                                }
                                showHistory();
                            }
                        }, "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        }, null, true);
            }
        });
        historyItems.add(boomBarItem);

        // Created on the first call; later calls reuse it with the refilled list.
        if (historyAdapter == null) {
            historyAdapter = new ListTicketAdapter<>(historyItems);
            binding.historyRecyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setItems(historyItems);
            historyAdapter.notifyDataSetChanged();
        }

        binding.historyRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking a history entry only fills the box. The text watcher then queues the debounced
     * search, so the search runs about 400 ms later rather than at once.
     */
    public class HistoryClickListener implements View.OnClickListener {

        private String keyword;

        public HistoryClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            binding.searchEdit.setText(keyword);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied box hides the delete button and shows the history again. Messages already
            // queued are not removed; the handler skips them because their text no longer matches
            // the box.
            if (TextUtils.isEmpty(s.toString())) {
                binding.deleteButton.setVisibility(View.GONE);
                showHistory();
            } else {
                binding.deleteButton.setVisibility(View.VISIBLE);
                // Each change queues its own message carrying the text at that moment.
                Message message = Message.obtain(searchHandler);
                message.obj = s.toString();
                searchHandler.sendMessageDelayed(message, 400);
            }
        }
    };

    /**
     * Example: typing "a" and then "ab" 100 ms apart queues two messages. At 400 ms the first
     * carries "a" while the box holds "ab", so it is skipped. At 500 ms the second matches, and
     * "ab" is searched.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String searchContent = (String) msg.obj;
            // 延迟期间输入内容未变时才发起搜索
            if (binding.searchEdit != null && searchContent.equals(binding.searchEdit.getText().toString())) {
                search(searchContent, false);
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == LayoutIds.DiscountPackageIds.search_all_delete) {
            // Clearing the text fires the text watcher, which hides this button and shows the
            // history.
            binding.searchEdit.setText("");
        } else if (v.getId() == LayoutIds.DiscountPackageIds.search_all_operate_btn) {
            getActivity().finish();
        }
    }


}

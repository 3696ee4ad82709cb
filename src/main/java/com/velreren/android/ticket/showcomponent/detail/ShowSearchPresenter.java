/*
 * Drives a keyword search screen. Typing in the search field starts a paged search, and results
 * fill a list that loads more pages when scrolled to its end. Past search terms are kept in shared
 * preferences and shown as tappable rows while the field is empty. initView wires the listeners,
 * loadData builds the history rows and the result adapter, and loadSearchResults sends requests
 * whose callbacks fill or reset the list. The fields page, keyword, loading and requestId are
 * shared by the text watcher, the load-more listener and the callbacks; together they decide
 * whether a response is applied and whether it replaces or extends the list.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.network.bean.ShowItemInfoData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.SearchHistoryBinding;
import com.velreren.android.ticket.showcomponent.databinding.ShowSearchBinding2;
import com.velreren.android.ticket.showcomponent.home.ShowItemPresenter;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShowSearchPresenter extends BasePresenter<ShowSearchBinding2> implements View.OnClickListener {
    /**
     * Zero-based page of the current keyword; 0 means the next response replaces the list instead
     * of appending to it.
     */
    private int page = 0;
    /**
     * Trimmed text of the search field, updated on every edit. Callbacks read it when the response
     * arrives, so a response that comes after the field was cleared finds it blank.
     */
    private String keyword = "";
    /**
     * Loaded from preferences on the first refreshHistoryViews call and kept newest first; it is
     * null until then, and removeHistory and clearHistory return early in that case.
     */
    private List<String> searchHistory;
    private ListTicketAdapter resultAdapter;

    /**
     * Allows one request at a time. loadSearchResults returns without requesting while this is
     * true, and the callbacks of the latest request reset it.
     */
    private boolean loading = false;
    /**
     * Incremented for each request; a callback whose captured id differs from it belongs to a
     * superseded request and is dropped. Example: request 3 is in flight, the keyword changes and
     * request 4 starts; when 3 answers, 3 != 4, so nothing changes.
     */
    private int requestId = 0;

    public ShowSearchPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setNoMoreData(false);
        binding.setClickListener(this);
        binding.searchEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // A blank field hides the results and shows the history; a changed non-blank keyword
            // restarts the search at page 0. Because the trimmed keyword is compared with the old
            // one, an edit that only adds or removes surrounding spaces, such as "abc" to "abc ",
            // starts no new request.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String oldStr = keyword;
                keyword = s.toString().trim();
                if (StringUtils2.isBlank(s.toString())) {
                    hideLoadingPage(binding.tipPage);
                    binding.refreshLayout.setVisibility(View.GONE);
                    if (searchHistory != null && searchHistory.size() > 0) {
                        binding.historyScrollView.setVisibility(View.VISIBLE);
                    }
                } else if (!StringUtils2.isBlank(keyword)) {
                    if (!keyword.equals(oldStr)) {
                        // 非加载更多情况，keyword的变化，都要从零开始
                        page = 0;
                        // Clearing loading lets the new keyword's request go out even while an
                        // older one is pending; the requestId check then ignores the older one's
                        // callbacks.
                        loading = false;
                        binding.historyScrollView.setVisibility(View.GONE);
                        loadSearchResults();
                    }
                }
                binding.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        binding.searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // The clear icon shows only while the field is focused and holds non-blank text.
                binding.clearImage.setVisibility((hasFocus && !StringUtils2.isBlank(binding.searchEt.getText().toString())) ? View.VISIBLE : View.GONE);

            }
        });
        binding.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text watcher starts searches; this handler only saves the term and closes
                // the keyboard. Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchHistory(v.getText().toString().trim());
                    if (StringUtils2.isBlank(keyword.trim())) {
                        // 清除keyword前后空格
                        binding.searchEt.setText("");
                    }
                    setKeyboardVisible(false);
                }
                return false;
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Skips while a request is pending, so the page is not advanced twice for one
                // response.
                if (loading) return;
                page++;
                loadSearchResults();
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setKeyboardVisible(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void loadData() {
        refreshHistoryViews();
        initResultList();
        // 200ms后弹出键盘
        binding.searchEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyboardVisible(true);
            }
        }, 200);
    }

    /**
     * Rebuilds one row per history entry and reads the stored JSON list only the first time.
     * Tapping a row puts its text in the field, which fires the text watcher and runs the search.
     * A row's delete icon removes the entry by index and rebuilds every row, so each row's
     * captured index stays in step with the list.
     */
    private void refreshHistoryViews() {
        if (searchHistory == null) {
            String historysStr = SpUtils.getString("KEY_SHOW_SEARCH_HISTORYS", "");
            if (StringUtils2.isBlank(historysStr)) {
                searchHistory = new ArrayList<>();
            } else {
                Gson gson = new Gson();
                searchHistory = gson.fromJson(historysStr, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        binding.historyScrollView.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
        binding.historyLinear.removeAllViews();
        for (int i = 0; i < searchHistory.size(); i++) {
            final SearchHistoryBinding historyBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                    ShowComponentResources.Layout2.show_search_history,
                    binding.historyLinear, false);
            final int position = i;
            final String history = searchHistory.get(i);
            historyBinding.historyText.setText(history);
            historyBinding.historyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    binding.historyScrollView.setVisibility(View.GONE);
                    binding.searchEt.setText(history);
                    binding.searchEt.setSelection(history.length());
                    // 点击历史记录，开始搜索逻辑，隐藏键盘
                    setKeyboardVisible(false);
                }
            });
            historyBinding.clearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    removeHistory(position);
                    refreshHistoryViews();
                }
            });
            binding.historyLinear.addView(historyBinding.getRoot());
        }
    }

    private void initResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);

        List<BindingItem> models = new ArrayList<>();
        // This class only appends ShowItemPresenter items, which keeps the cast in the click
        // handler valid. A click opens the detail page for the item's product id and reports the
        // click.
        resultAdapter = new ListTicketAdapter(models, new ViewClickListener() {
            @Override
            public void onClick(View v, BindingItem model) {
                ShowItemPresenter adapter = (ShowItemPresenter) model;
                ShowNavigator.openDetail(context, String.valueOf(adapter.getItem().getProductId()));

                PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getShowSearchListB2R1());
            }
        });
        binding.recyclerView.setAdapter(resultAdapter);
    }

    /**
     * Starts a request for the current keyword and page unless one is pending. Only page 0 shows
     * the full-page loading view; later pages use the list's load-more footer, which both
     * callbacks close with finishLoadMore.
     */
    private void loadSearchResults() {
        if (loading) return;
        if (page == 0)
            showLoadingPage(binding.tipPage);
        loading = true;
        final int id = ++requestId;
        String url = ApiPaths.SHOW_SEARCH;
        request(schedule(getRequestBuilder().getShowItemsByKeyword(url, keyword, page)), new BaseCallback<ShowItemInfoData>() {
            @Override
            protected void handleData(ShowItemInfoData data) {
                if (id != requestId) return;
                loading = false;
                binding.refreshLayout.finishLoadMore();

                // keyword被清空后，不再处理网络加载结果，根据keyword是否为空判断
                if (!StringUtils2.isBlank(keyword)) {
                    // On a first page the list scrolls to the top and load-more is turned back on,
                    // because a previous keyword may have turned it off; the response's hasNext
                    // then decides whether it stays on.
                    if (page == 0) {
                        binding.recyclerView.scrollToPosition(0);
                        binding.refreshLayout.setEnableLoadMore(true);
                    }
                    List<ShowItemBean> list = data.getData().getPage();
                    checkEmptyResult(list);
                    appendResults(list);
                    binding.refreshLayout.setEnableLoadMore(data.isHasNext());
                }
            }

            @Override
            protected void handleError(String code, String msg, String traceInfo) {
                if (id != requestId) return;
                loading = false;
                binding.refreshLayout.finishLoadMore();

                // A blank keyword means the field was cleared in the meantime, so only the loading
                // view is removed. A failed first page shows an error page whose retry calls
                // loadSearchResults again for page 0.
                if (StringUtils2.isBlank(keyword)) {
                    hideLoadingPage(binding.tipPage);
                } else if (page == 0) {
                    View.OnClickListener reloadListener = new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            loadSearchResults();
                        }
                    };
                    showLoadErrorPage(reloadListener, binding.tipPage);
                } else {
                    // Steps back the page advanced by onLoadMore so that the next load-more asks
                    // for the same page again: page 2 fails, page becomes 1, and the next scroll
                    // requests 2.
                    page--;
                    if (code.equals("NET_ERROR_HTTP_UNCONNECTED")) {
                        ToastUtils2.showShortToast(getActivity(), msg);
                    } else {
                        ToastUtils2.showShortToast(getActivity(), "获取数据错误，请重试");
                    }
                }
            }
        });
    }

    /**
     * Only a first page changes the full-page tip view: it is hidden, then replaced by the no-data
     * message when the list is null or empty.
     */
    private void checkEmptyResult(List<ShowItemBean> data) {
        if (page == 0) {
            hideLoadingPage(binding.tipPage);
            if (data == null || data.size() <= 0)
                showNoDataPage("没有搜索到近期相关的演出", binding.tipPage);
        }

    }

    /**
     * Wraps each bean in a ShowItemPresenter that highlights the current keyword. Page 0 clears
     * the adapter's items before appending, and later pages add to the end. A null list leaves the
     * list and its visibility unchanged.
     */
    private void appendResults(List<ShowItemBean> data) {
        if (data != null) {
            binding.refreshLayout.setVisibility(View.VISIBLE);
            List<BindingItem> models = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ShowItemBean showItemBean = data.get(i);
                ShowItemPresenter adapter = new ShowItemPresenter();
                adapter.setItem(showItemBean);
                adapter.setHighlight(keyword);
                models.add(adapter);
            }

            if (page == 0) {
                resultAdapter.getItems().clear();
            }
            resultAdapter.appendItems(models);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == ShowComponentResources.Id.show_search_cancel_tv) {
            PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getShowSearchListB1R1());
            getActivity().finish();

        } else if (v.getId() == ShowComponentResources.Id.show_search_clear_imgv) {
            // Setting empty text fires the text watcher's blank branch, which resets keyword.
            // refreshHistoryViews only rebuilds the rows here because the history is already
            // loaded.
            hideLoadingPage(binding.tipPage);
            binding.searchEt.setText("");
            binding.refreshLayout.setVisibility(View.GONE);
            refreshHistoryViews();
            binding.historyScrollView.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
            InputUtils.toggleKeyboard(getActivity(), binding.searchEt, true);
        } else if (v.getId() == ShowComponentResources.Id.show_search_history_clear_tv) {
            // The rows are removed here even when clearHistory returns early on a history that was
            // never loaded.
            clearHistory();
            binding.historyLinear.removeAllViews();
            binding.historyScrollView.setVisibility(View.GONE);
        }
    }

    // 返回页面时，若未显示搜索结果，则弹出键盘
    @Override
    public void onRestart() {
        super.onRestart();
        // The results container becomes visible only when a response is appended, so this tests
        // whether any results are on screen.
        if (binding.refreshLayout.getVisibility() != View.VISIBLE) {
            // 200ms后弹出键盘
            binding.searchEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setKeyboardVisible(true);
                }
            }, 200);
        }
    }

    /**
     * 设置键盘弹出或收起
     */
    private void setKeyboardVisible(boolean visible) {
        InputUtils.toggleKeyboard(getActivity(), binding.searchEt, visible);
    }

    /**
     * 保存历史记录
     */
    private void saveSearchHistory(String searchTerm) {
        // Blank terms are not stored. The list is capped at 5: with 5 entries and a new term, the
        // last entry is dropped and the term is inserted at the head, which leaves 5. A matched
        // term is removed first, so no other entry is dropped.
        if (StringUtils2.isBlank(searchTerm)) {
            return;
        }
        boolean isExists = false;
        for (int i = 0; i < searchHistory.size(); i++) {
            String historyStr = searchHistory.get(i);
            // Entries are matched against the current keyword, not searchTerm. A match is removed here
            // and re-added at the head below, so a repeated search moves to the front.
            if (keyword.trim().equals(historyStr.trim())) {
                searchHistory.remove(i);
                isExists = true;
            }
        }
        while (searchHistory.size() >= 5 && !isExists) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        searchHistory.add(0, searchTerm);
        persistHistory();
    }

    /**
     * 按位置移除历史记录
     */
    private void removeHistory(int position) {
        if (searchHistory == null) {
            return;
        }
        // position comes from a row built by refreshHistoryViews; the clear icon's handler
        // rebuilds the rows right after this call.
        searchHistory.remove(position);
        if (searchHistory.size() <= 0) {
            binding.historyScrollView.setVisibility(View.GONE);
        }
        persistHistory();
    }

    /**
     * 清除历史记录
     */
    private void clearHistory() {
        if (searchHistory == null) {
            return;
        }
        searchHistory.clear();
        persistHistory();
    }

    /**
     * 保存历史记录
     */
    private void persistHistory() {
        // Stores the whole list as JSON under the same key that refreshHistoryViews reads, so the
        // next instance of the screen starts from it.
        SpUtils.putString("KEY_SHOW_SEARCH_HISTORYS", new Gson().toJson(searchHistory));
    }
}

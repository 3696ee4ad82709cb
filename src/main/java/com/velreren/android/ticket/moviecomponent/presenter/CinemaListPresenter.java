/*
 * Drives a screen that lists the cinemas showing one movie on one release date, with a date strip,
 * three filter tabs and a pull-to-refresh, load-more list. The movie id and name come from the
 * launching Intent. Every load goes through loadCinemas, which builds its request from the shared
 * filter fields (areaId, brandId, tagId, orderBy, pageIndex, queryDate), or serves a cached first
 * page for the date. Results flow through showCinemaData into the date strip, the filter popup and
 * the cinema list, and a background prefetch of the other dates' first pages follows. Filter
 * choices, date taps, login changes, location events and activity results all reset paging and
 * reload through that same path, so the view setup in onCreated must come before any load.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.TKLocData;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaTitleBinding;
import com.velreren.android.ticket.moviecomponent.filter.model.AreaFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.model.SortFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.view2.FilterPopup;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem3;
import com.velreren.android.ticket.moviecomponent.item.ReleaseDateItem;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.moviecomponent.widget.ScrollLinearLayoutManager;
import com.velreren.android.ticket.moviecomponent.widget.WrapContentLinearLayoutManager;
import com.velreren.android.ticket.network.bean.CinemasEntity;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaData;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.view.smartrefreshlayout.OnHeaderFinishedListener;
import com.velreren.android.ticket.view.smartrefreshlayout.OnHeaderStartedListener;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the three filter tabs and as the FilterPopup listener that
 * receives chosen filter values; it also owns the paging and cache state behind the list.
 */
public class CinemaListPresenter extends BasePresenter<CinemaTitleBinding> implements View.OnClickListener, FilterPopup.FilterListener {
    /** Set when a cinema is collected or uncollected elsewhere, so that this list can know its marks are stale. */
    public static boolean collectChanged;
    /**
     * Static, so it is shared by every instance; the next onResume that sees it set clears it,
     * empties the list and reloads from the network with the top loading view.
     */
    public static boolean debugFlag = false;
    /**
     * Date key in yyyyMMdd form, starting at the device's current day; it is sent as qDate and is
     * the key into dataCache, and a date tap replaces it.
     */
    public String queryDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
    private Activity hostActivity;
    /**
     * A single adapter fed to both horizontal date strips, so the upper strip and the one shown
     * during pull-to-refresh always hold the same items.
     */
    ListTicketAdapter<ReleaseDateItem> cinemaAdapter;
    /**
     * Vertical cinema list adapter, fed from cinemaList.
     */
    ListTicketAdapter<CinemaItem3> cinemaListAdapter;
    // tab states: 1 default, 2 filter applied, 3 expanded
    public android.databinding.ObservableInt areaState = new android.databinding.ObservableInt(1);
    public android.databinding.ObservableInt brandState = new android.databinding.ObservableInt(1);
    public android.databinding.ObservableInt orderState = new android.databinding.ObservableInt(1);
    private FilterPopup filterView;
    /**
     * "0" means no area filter; refreshFilterTabs treats it as the default state.
     */
    private String areaId = "0";
    private String unusedArea = "0";
    /**
     * Pending brand value from the popup, held only so it can be compared with brandId before it
     * is applied.
     */
    private String brandSelection = "";
    /**
     * Sent to the server as brandName; "0" means every brand.
     */
    private String brandId = "0";
    /**
     * -1 means no sort chosen yet and is sent as 0; 0 and 1 come from the two sort labels in
     * onFilterChanged.
     */
    private int orderBy = -1;
    private String tagSelection = "";
    private String tagId = "0";
    /**
     * Zero-based page number; page 0 replaces the list and is the only page written to dataCache,
     * higher pages append.
     */
    private int pageIndex = 0;
    private int pageSize = 15;
    /**
     * Set once a page comes back empty, so load-more stops requesting; only resetList clears it.
     */
    private boolean noMoreData = false;
    private String movieId;
    private String movieName;
    /**
     * When true, the next location event with status 1 triggers one reload, then this is cleared.
     */
    private boolean needLocate = false;
    /**
     * Last successful first-page response; its release dates feed the prefetch, showEmptyState and
     * getSelectedDate.
     */
    private MovieCinemaData cinemaData;
    /**
     * Forces page 0 to skip dataCache and go to the network; cleared when any response or error
     * arrives.
     */
    private boolean isRefreshing = false;
    List<CinemaItem3> cinemaList = new ArrayList<>();
    /**
     * First-page responses keyed by date string, valid only for the current filters, so it is
     * cleared whenever filters, login or location change.
     */
    private HashMap<String, MovieCinemaData> dataCache = new HashMap<>();
    /**
     * Set on return from request 202 and consumed by the next qualifying location event.
     */
    private boolean locationChanged = false;
    private LocationBarHelper locationPresenter;
    private String selectedDate;
    private UserStatusTracker userListener;
    private int unusedCount = 0;

    /**
     * On a user change while logged in, cached pages are dropped and page 0 is requested without a
     * loading overlay; the old items stay visible until the success path in showCinemas clears and
     * refills them.
     */
    private void initUserListener() {
        userListener = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
                if (PassportUtil2.isLogin()) {
                    dataCache.clear();
                    pageIndex = 0;
                    loadCinemas(false, false, true);
                }
            }
        };
    }

    /**
     * The Intent is read here so that movieName and movieId are already set when onCreated builds
     * the title bar and search action.
     */
    public CinemaListPresenter(Activity activity, Intent intent) {
        super(activity);
        hostActivity = activity;
        readIntent(intent);
    }

    @Override
    public void onCreated() {
        // Views, adapters and the filter popup are built before this presenter is registered on
        // the event bus, so a location event delivered right after registration finds every
        // binding in place.
        super.onCreated();
        initTitleBar();
        initCinemaLists();
        initFilterView();
        initRefresh();
        initPresenter();
        PresenterHolder.set(this);
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        // The tracker is created here and stopped in onDestroy, so it exists before the first load
        // can react to login changes.
        initUserListener();
        loadCinemas(true, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterView != null) {
            filterView.dismiss();
            refreshFilterTabs();
        }
        if (debugFlag) {
            debugFlag = false;
            isRefreshing = true;
            resetList(true);
            loadCinemas(true, false, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataCache.clear();
        // Matches the register call in onCreated.
        EventBusUtils.unregister(this);
        userListener.stopTracking();
    }

    private void readIntent(Intent intent) {
        movieId = intent.getStringExtra("movieId");
        movieName = intent.getStringExtra("movieName");
    }

    private void initPresenter() {
        // The helper draws location state in the tip page and receives updates through
        // onLocDataReceived.
        locationPresenter = new LocationBarHelper(hostActivity,
                binding.tipPageBinding,
                this);
        locationPresenter.setPingbackParams(PageTagTable.PingbackKeys.getMCinemaListB6R1());
    }

    private void initTitleBar() {
        if (!TextUtils.isEmpty(movieName)) {
            binding.cinemaTitleText.setText(movieName);
        }
        binding.cinemaTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to the analytics agent before the action runs, the same
                // pattern used by every click handler here.
                VdsAgent.onClick(this, view);
                hostActivity.finish();
            }
        });
        binding.cinemaTitleBack.setPingbackData(PageTagTable.PingbackKeys.getMCinemaListB1R1());
        binding.cinemaSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MovieIntentLauncher.openSearchAll(hostActivity, movieId, 1);
            }
        });
        binding.cinemaSearch.setPingbackData(PageTagTable.PingbackKeys.getMCinemaListB1R2());
    }


    private void initCinemaLists() {
        // Each RecyclerView needs its own LayoutManager instance, while both strips share one
        // adapter.
        ScrollLinearLayoutManager layoutManager1 = new ScrollLinearLayoutManager(hostActivity);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        ScrollLinearLayoutManager layoutManager3 = new ScrollLinearLayoutManager(hostActivity);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.activityNavigationView.setLayoutManager(layoutManager1);
        binding.activityNavigationBelowView.setLayoutManager(layoutManager3);
        cinemaAdapter = new ListTicketAdapter<>();
        binding.activityNavigationView.setAdapter(cinemaAdapter);
        binding.activityNavigationBelowView.setAdapter(cinemaAdapter);
    }

    private void initFilterView() {
        filterView = new FilterPopup(hostActivity, this);
        filterView.setListener(this);
        filterView.setAnchor(binding.activityAnchorView);
        binding.areaLayout.setOnClickListener(this);
        binding.brandTagLayout.setOnClickListener(this);
        binding.sortLayout.setOnClickListener(this);
    }

    private void initRefresh() {
        // A pull keeps the current items (resetList(false)) so the list stays visible until the
        // new first page replaces it, and isRefreshing makes loadCinemas bypass the cache.
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                resetList(false);
                isRefreshing = true;
                loadCinemas(false, false, true);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // With no more data the footer spinner is stopped and the end state shown;
                // otherwise the page advances before the request, and handleError steps it back on
                // failure.
                if (noMoreData) {
                    binding.refreshLayout.finishLoadMore();
                    binding.refreshLayout.setNoMoreData(true);
                } else {
                    pageIndex++;
                    loadCinemas(false, false, true);
                }
            }
        });
        ((SmartRefreshHeader) binding.refreshLayout.getRefreshHeader()).setOnHeaderStartedListener(new OnHeaderStartedListener() {
            @Override
            public void onStarted() {
                // While the header is pulled, the fixed header block is swapped for the lower date
                // strip and anchor; onFinished reverses the swap.
                binding.headerBlock.setVisibility(View.GONE);
                binding.activityNavigationBelowView.setVisibility(View.VISIBLE);
                binding.anchorViewBelowLine.setVisibility(View.VISIBLE);
                binding.anchorViewBelow.setVisibility(View.VISIBLE);


            }
        });

        ((SmartRefreshHeader) binding.refreshLayout.getRefreshHeader()).setOnHeaderFinishedListener(new OnHeaderFinishedListener() {
            @Override
            public void onFinished() {
                binding.headerBlock.setVisibility(View.VISIBLE);
                binding.activityNavigationBelowView.setVisibility(View.GONE);  // 此处始终为gone
                binding.anchorViewBelowLine.setVisibility(View.GONE);
                binding.anchorViewBelow.setVisibility(View.GONE);

            }
        });

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(hostActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.activityRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) binding.activityRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        cinemaListAdapter = new ListTicketAdapter<>();
        binding.activityRecyclerView.setAdapter(cinemaListAdapter);
    }

    /**
     * showLoadingTop and showLoadingBottom choose which bar gets a loading overlay, and needCache
     * false adds cache=false to the request. Page 0 is served from dataCache when not refreshing;
     * for example, tapping back to a date already prefetched shows its cinemas without a request.
     */
    private void loadCinemas(boolean showLoadingTop, boolean showLoadingBottom, boolean needCache) {
        if (showLoadingTop) showLoadingPage(binding.locBarBinding);
        if (showLoadingBottom) showLoadingPage(binding.secondLocBarBinding);
        if (pageIndex == 0 && !isRefreshing && dataCache.containsKey(queryDate)) {
            hideLoadingPage(binding.locBarBinding);
            hideLoadingPage(binding.secondLocBarBinding);
            showCinemaData(dataCache.get(queryDate));
        } else {
            HashMap<String, String> params = new HashMap<>();
            ApiParams.putParam(params, "areaId", areaId);
            // distance设置为0
            ApiParams.putParam(params, "disId", "0");
            ApiParams.putParam(params, "brandName", brandId);
            ApiParams.putParam(params, "tag", tagId);
            // An unset sort (-1) is sent as 0, the same value as the first sort label.
            ApiParams.putParam(params, "orderBy", Integer.toString(orderBy == -1 ? 0 : orderBy));
            ApiParams.putParam(params, "page", Integer.toString(pageIndex));
            ApiParams.putParam(params, "pageCount", Integer.toString(pageSize));
            ApiParams.putParam(params, "movieId", movieId);
            ApiParams.putParam(params, "qDate", queryDate);
            if (!needCache) {
                ApiParams.putParam(params, "cache", String.valueOf(false));
            }
            // The date and page at request time are captured so the callback can compare them with
            // the fields as they are when the response arrives.
            final String requestDate = queryDate;
            final int requestPage = pageIndex;
            request(
                    schedule(
                            getRequestBuilder().getMovieCinemas(params)
                    ),
                    new BaseCallback<MovieCinemaData>() {
                        @Override
                        protected void handleData(MovieCinemaData data) {
                            // Both finish calls run whichever gesture started the load, so neither
                            // spinner is left running.
                            binding.refreshLayout.finishRefresh();
                            binding.refreshLayout.finishLoadMore();
                            hideLoadingPage(binding.locBarBinding);
                            hideLoadingPage(binding.secondLocBarBinding);
                            isRefreshing = false;
                            // Only a first page with the success code is cached, keyed by the date
                            // the request was made for, not the date now selected.
                            if (requestPage == 0 && data != null && TextUtils.equals(data.getCode(), "A00000")) {
                                dataCache.put(requestDate, data);
                            }
                            // A response for a date no longer selected is cached but not shown.
                            if (!TextUtils.equals(requestDate, queryDate)) {
                                return;
                            }
                            showCinemaData(data);
                            AnalyticsTracker.setPageNameWithCommodity(getActivity(), "影片影院列表页", movieName);

                        }

                        @Override
                        protected void handleError(String code, String message, String data) {
                            binding.refreshLayout.finishRefresh();
                            binding.refreshLayout.finishLoadMore();
                            hideLoadingPage(binding.locBarBinding);
                            hideLoadingPage(binding.secondLocBarBinding);
                            isRefreshing = false;
                            // Rolls back a failed load-more: if page 3 fails while pageIndex is
                            // still 3, it returns to 2 so the next load-more retries page 3. If a
                            // reset moved pageIndex to 0 meanwhile, it is left alone.
                            if (requestPage > 0 && pageIndex == requestPage) {
                                pageIndex--;
                            }
                            // The captured showLoadingBottom decides which bar shows the error
                            // page.
                            showEmptyState(showLoadingBottom);
                        }

                    }
            );
        }
    }

    /**
     * Every successful page ends in showCinemas, which appends or replaces; only page 0 also
     * updates the title, date strip, filters and prefetch.
     */
    private void showCinemaData(MovieCinemaData data) {
        // Only a successful response is shown. A failure leaves a non-empty cinemaList as it is.
        if (data != null && TextUtils.equals(data.getCode(), "A00000")) {
            if (pageIndex == 0) {
                cinemaData = data;
                if (data.data != null && data.data.currentMovie != null && !TextUtils.isEmpty(data.data.currentMovie.name)) {
                    binding.cinemaTitleText.setText(data.data.currentMovie.name);
                }
                showReleaseDates(data.data.releaseDates);
                showFilters(data);
                // prefetch the first page of the other release dates
                final Set<String> cachedDates = new HashSet<>(dataCache.keySet());
                final String prefetchArea = areaId;
                final String prefetchBrand = brandId;
                final String prefetchTag = tagId;
                final int prefetchOrder = orderBy;
                // The loop runs on the shared executor and sends one page-0 request per release
                // date that is neither the current date nor already cached. For example, with
                // dates D1 (current), D2 (cached) and D3, only D3 is requested.
                MovieDataLoader.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (cinemaData != null && cinemaData.data != null && cinemaData.data.releaseDates != null && cinemaData.data.releaseDates.size() > 0) {
                            for (MovieCinemaDataBean.ReleaseDates releaseDate : cinemaData.data.releaseDates) {
                                if (TextUtils.equals(releaseDate.dVal, queryDate) || cachedDates.contains(releaseDate.dVal)) {
                                    continue;
                                }
                                HashMap<String, String> params = new HashMap<>();
                                ApiParams.putParam(params, "areaId", areaId);
                                // distance设置为0
                                ApiParams.putParam(params, "disId", "0");
                                ApiParams.putParam(params, "brandName", brandId);
                                ApiParams.putParam(params, "tag", tagId);
                                ApiParams.putParam(params, "orderBy", Integer.toString(orderBy == -1 ? 0 : orderBy));
                                ApiParams.putParam(params, "page", "0");
                                ApiParams.putParam(params, "pageCount", Integer.toString(pageSize));
                                ApiParams.putParam(params, "movieId", movieId);
                                ApiParams.putParam(params, "qDate", releaseDate.dVal);
                                request(
                                        schedule(
                                                getRequestBuilder().getMovieCinemas(params)
                                        ),
                                        new BaseCallback<MovieCinemaData>() {
                                            @Override
                                            protected void handleData(MovieCinemaData data) {
                                                // A prefetched page is stored only if area, brand,
                                                // tag and sort still match the values at prefetch
                                                // time, so a response arriving after a filter change
                                                // is not cached under the new filters.
                                                if (TextUtils.equals(prefetchArea, areaId) && TextUtils.equals(prefetchBrand, brandId)
                                                        && TextUtils.equals(prefetchTag, tagId) && prefetchOrder == orderBy) {
                                                    dataCache.put(releaseDate.dVal, data);
                                                }
                                            }

                                            @Override
                                            protected void handleError(String code, String message, String data) {

                                            }

                                        }
                                );
                            }
                        }
                    }
                });
            }
            showCinemas(data.data.cinemas);
        } else if (cinemaList.size() == 0) {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    showLoadingPage(binding.locBarBinding);
                    loadCinemas(true, false, true);
                }
            }, binding.locBarBinding);
        }
    }

    /**
     * The error page goes to the bar that showed the loading view, and its retry repeats that same
     * loading style. On the bottom-loading path the date strip is redrawn from the last good
     * response.
     */
    private void showEmptyState(boolean showLoadingBottom) {
        if (cinemaList.size() == 0) {
            if(showLoadingBottom) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        loadCinemas(false, true, true);
                    }
                }, binding.secondLocBarBinding);
            }else{
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        loadCinemas(true, false, true);
                    }
                }, binding.locBarBinding);
            }
        }
        if (showLoadingBottom && cinemaData != null && cinemaData.data != null) {
            showReleaseDates(cinemaData.data.releaseDates);
        }
    }

    /**
     * Page 0 clears cinemaList before appending, while later pages only append. An empty or null
     * result on page 0 empties the adapter and shows the no-data page, and on any page it sets
     * noMoreData; for example, if page 2 returns zero items, the next load-more only finishes the
     * footer.
     */
    private void showCinemas(List<CinemasEntity> list) {
        if (list != null && list.size() != 0) {
            if (pageIndex == 0) {
                cinemaList.clear();
                cinemaListAdapter.setItems(cinemaList);
            }
            for (CinemasEntity cinemasEntity : list) {
                cinemaList.add(new CinemaItem3(hostActivity, cinemasEntity, queryDate));
                // An exposure event is reported once per cinema whose session cards are enabled
                // and non-empty, so a page with three such cinemas reports three events.
                if(cinemasEntity.sessionCards.sessionCardType && cinemasEntity.sessionCards.cardList != null && cinemasEntity.sessionCards.cardList.size()!=0){
                    PingbackSender.getInstance().reportBlockExposure(hostActivity, PageTagTable.PingbackKeys.getMCinemaListB5());
                }
            }
            cinemaListAdapter.setItems(cinemaList);
        } else {
            if (pageIndex == 0) {
                cinemaListAdapter.setItems((List<CinemaItem3>) null);
                showNoDataPage("暂时没有符合要求的电影院", binding.secondLocBarBinding);
            }
            noMoreData = true;
        }
    }


    /**
     * An empty or null date list hides the upper strip. Otherwise each item gets a listener that
     * captures its position for scrolling both strips.
     */
    private void showReleaseDates(List<MovieCinemaDataBean.ReleaseDates> releaseDates) {
        if (releaseDates == null || releaseDates.size() == 0) {
            binding.activityNavigationView.setVisibility(View.GONE);
        } else {
            binding.activityNavigationView.setVisibility(View.VISIBLE);
            List<ReleaseDateItem> items = new ArrayList<>();
            for (MovieCinemaDataBean.ReleaseDates entity : releaseDates) {
                final int index = releaseDates.indexOf(entity);
                ReleaseDateItem item =
                        new ReleaseDateItem(entity, this,
                                new ReleaseDateItem.DateSelectListener() {
                                    @Override
                                    public void onDateSelected(String date) {
                                        // queryDate is set before loadCinemas so that the cache
                                        // lookup and the qDate parameter both use the new date;
                                        // the old items stay until the new page replaces them.
                                        queryDate = date;
                                        resetList(false);
                                        binding.activityNavigationView.smoothScrollToPosition(index);
                                        binding.activityNavigationBelowView.smoothScrollToPosition(index);
                                        filterView.dismiss();
                                        refreshFilterTabs();
                                        loadCinemas(false, false, true);
                                        // Re-binds every date item after the selection changes.
                                        cinemaAdapter.notifyDataSetChanged();
                                    }
                                });
                items.add(item);
            }
            cinemaAdapter.setItems(items);
        }
    }

    /**
     * Needs cinemaData from a successful first page. Returns queryDate when it appears among the
     * release dates, or else the first release date; for example, if queryDate is a day not
     * offered, the first listed day is returned.
     */
    public String getSelectedDate() {
        if (cinemaData.data.releaseDates == null) {
            return "";
        } else {
            if (!TextUtils.isEmpty(queryDate)) {
                for (MovieCinemaDataBean.ReleaseDates entity : cinemaData.data.releaseDates) {
                    if (TextUtils.equals(queryDate, entity.dVal)) {
                        return queryDate;
                    }
                }
            }
            return cinemaData.data.releaseDates.get(0).dVal;
        }
    }

    /**
     * The filter anchor's visibility follows the release dates, not the areas. The two sort labels
     * are added in the order that onFilterChanged maps to orderBy 0 and 1.
     */
    private void showFilters(MovieCinemaData data) {
        if (data.data.releaseDates == null || data.data.releaseDates.size() == 0) {
            binding.activityAnchorView.setVisibility(View.GONE);
        } else {
            binding.activityAnchorView.setVisibility(View.VISIBLE);
            List<AreaFilterItem> areas = new ArrayList<>();
            for (int i = 0; i < data.data.areas.size(); i++) {
                areas.add(new AreaFilterItem(hostActivity, data.data.areas.get(i)));
            }
            filterView.setAreas(areas);
            filterView.setBrandsAndTags(data.data.brands, data.data.tags);
            List<SortFilterItem> sorts = new ArrayList<>();
            sorts.add(new SortFilterItem(hostActivity, "离我最近"));
            sorts.add(new SortFilterItem(hostActivity, "价格最低"));
            filterView.setSorts(sorts);

            binding.areaLayout.setPingbackData(PageTagTable.PingbackKeys.getMCinemaListB3R1());
            binding.brandTagLayout.setPingbackData(PageTagTable.PingbackKeys.getMCinemaListB3R2());
            binding.sortLayout.setPingbackData(PageTagTable.PingbackKeys.getMCinemaListB3R3());
        }
    }

    /**
     * Maps each filter field to 1 (default) or 2 (applied). It never sets 3, so calling it also
     * collapses any expanded tab.
     */
    public void refreshFilterTabs() {
        if (TextUtils.equals(areaId, "0")) {
            areaState.set(1);
        } else {
            areaState.set(2);
        }

        if (TextUtils.equals(brandId, "0") && TextUtils.equals(tagId, "0")) {
            brandState.set(1);
        } else {
            brandState.set(2);
        }

        if (orderBy == -1) {
            orderState.set(1);
        } else {
            orderState.set(2);
        }
    }

    /**
     * 1 gives the gray down triangle, 2 the black down triangle and 3 the yellow up triangle; any
     * other state returns null.
     */
    public Drawable getTriangleIcon(int state) {
        Drawable drawable = null;
        switch (state) {
            case 1:
                drawable = hostActivity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_gray);
                break;
            case 2:
                drawable = hostActivity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_black);
                break;
            case 3:
                drawable = hostActivity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_up_yellow);
                break;
            default:
                break;
        }
        return drawable;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each tab toggles: in state 3 it closes the popup and falls back to 1 or 2. Otherwise it
        // opens the popup on tab 1, 2 or 3, and refreshFilterTabs runs first so that only the tab
        // just clicked is left at 3.
        if (v == binding.areaLayout) {
            if (areaState.get() == 3) {
                filterView.dismiss();
                refreshFilterTabs();
            } else {
                filterView.showTab(1);
                refreshFilterTabs();
                areaState.set(3);
            }
        } else if (v == binding.brandTagLayout) {
            if (brandState.get() == 3) {
                filterView.dismiss();
                refreshFilterTabs();
            } else {
                filterView.showTab(2);
                refreshFilterTabs();
                brandState.set(3);
            }
        } else if (v == binding.sortLayout) {
            if (orderState.get() == 3) {
                filterView.dismiss();
                refreshFilterTabs();
            } else {
                filterView.showTab(3);
                refreshFilterTabs();
                orderState.set(3);
            }
        }
    }

    @Override
    public void onFilterChanged(int type, String[] text, String id) {
        if (type == 1) {
            binding.areaTextView.setText(text[0]);
            binding.sortTextView.setText(text[0]);
            if (TextUtils.equals(areaId, id)) {
                refreshFilterTabs();
                return;
            }
            areaId = id;
        } else if (type == 2) {
            // text[0] is the brand label and text[1] the tag label. When both are the "all" labels
            // the default caption is shown, when one is chosen that one is shown, and when both
            // are chosen they are joined with "&".
            if(TextUtils.equals(text[0],"全部品牌") && TextUtils.equals(text[1],"全部特色")){
                binding.brandTagText.setText("品牌特色");
                binding.brandTagValueText.setText("品牌特色");
            }else if(!TextUtils.equals(text[0],"全部品牌") && TextUtils.equals(text[1],"全部特色")){
                binding.brandTagText.setText(text[0]);
                binding.brandTagValueText.setText(text[0]);
            }else if(TextUtils.equals(text[0],"全部品牌") && !TextUtils.equals(text[1],"全部特色")){
                binding.brandTagText.setText(text[1]);
                binding.brandTagValueText.setText(text[1]);
            }else{
                binding.brandTagText.setText(text[0]+"&"+text[1]);
                binding.brandTagValueText.setText(text[0]+"&"+text[1]);
            }
            // The "all brands" label becomes "0", and an empty tag id also becomes "0", matching
            // the defaults checked in refreshFilterTabs.
            if (TextUtils.equals(text[0], "全部品牌")) {
                brandSelection = "0";
            } else {
                brandSelection = text[0];
            }
            if (TextUtils.isEmpty(id)) {
                tagSelection = "0";
            } else {
                tagSelection = id;
            }
            if (TextUtils.equals(brandSelection, brandId) && TextUtils.equals(tagSelection, tagId)) {
                refreshFilterTabs();
                return;
            }
            brandId = brandSelection;
            tagId = tagSelection;
        } else if (type == 4) {
            // Only the two known labels change orderBy. The early-return check compares against
            // selectedDate, which holds the last sort label, so choosing the same sort twice
            // returns on the second choice.
            if (TextUtils.equals(text[0], "离我最近")) {
                orderBy = 0;
                binding.sortText.setText("离我最近");
                binding.sortValueText.setText("离我最近");
            } else if (TextUtils.equals(text[0], "价格最低")) {
                orderBy = 1;
                binding.sortText.setText("价格最低");
                binding.sortValueText.setText("价格最低");
            }
            if (TextUtils.equals(selectedDate, text[0])) {
                refreshFilterTabs();
                return;
            }
            selectedDate = text[0];
        }
        refreshFilterTabs();
        // Items are cleared so cinemas under the old filters are not shown, and the cache is
        // cleared before the load so it goes to the network.
        resetList(true);
        dataCache.clear();
        loadCinemas(false, true, true);
    }

    /**
     * Returns paging to page 0, re-enables load-more and scrolls to the top. Only clearCacheItems
     * empties cinemaList; otherwise the old items stay until page 0 arrives.
     */
    private void resetList(boolean clearCacheItems) {
        pageIndex = 0;
        noMoreData = false;
        binding.refreshLayout.setNoMoreData(false);
        binding.refreshLayout.finishRefresh();
        binding.activityRecyclerView.scrollToPosition(0);
        if (clearCacheItems) {
            cinemaList.clear();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocDataReceived(TKLocData locData) {
        locationPresenter.onLocationChanged(locData);
        int status = locData.getStatus();
        if (status == 1) {
            if (needLocate) {
                if (locationChanged) {
                    locationChanged = false;
                    if (LocationUtils.isLocationReady()) {
                        dataCache.clear();
                    }
                }
                resetList(false);
                loadCinemas(false, false, true);
                binding.activityRecyclerView.scrollToPosition(0);
                needLocate = false;
            }
        }
    }

    public void setNeedLocate(boolean needLocate) {
        this.needLocate = needLocate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from request 202 the next location event is marked to drop the cache, the
        // check time is zeroed and location is stopped, and the current permission state is
        // logged. A successful request 102 forces a network reload with cache=false.
        if (requestCode == 202) {
            locationChanged = true;
            if (LocationUtils.isLocationReady()) {
                locationPresenter.showLocating();
                dataCache.clear();
            }
            LocationUtils.lastCheckTime = 0L;
            LocationUtils.stopLocation();
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "MovieCinemaActivity", "",
                    UserLogData.LogType.BIZLOG, "[permission] ACCESS_FINE_LOCATION:" + LocationUtils.isLocationReady());
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            resetList(false);
            isRefreshing = true;
            loadCinemas(true, false, false);
        }
    }
}

/*
 * Drives a cinema detail page: a title bar with a collect toggle, then one scrolling list of
 * cinema info, a movie gallery, date tabs and the session rows for the chosen movie and date. Data
 * arrives either as a sticky event carrying a preloaded CinemaSessionDetailData or from a detail
 * request. handleDetailData stores it, and a second request fetches sessions for the other movies
 * and merges them into the same movie objects. Movie and date selections and new session data end
 * in refreshSessionList, which rebuilds listItems, and updateMovieHeaderAndList, which pads the
 * list with a bottom spacer and hands it to the adapter. A scroll listener moves the date tabs
 * into a pinned bar, and delayed checks later correct the spacer and refresh footer from measured
 * row heights.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.BindingCardAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.ChangeCinemaCollectBean;
import com.velreren.android.ticket.eventbean.CinemaActiveDesBean;
import com.velreren.android.ticket.eventbean.GiftPacketBuySuccessBean;
import com.velreren.android.ticket.eventbean.PlusCardPaySuccessBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionPageBinding;
import com.velreren.android.ticket.moviecomponent.item.CinemaInfoPart;
import com.velreren.android.ticket.moviecomponent.item.CinemaMarketPart;
import com.velreren.android.ticket.moviecomponent.item.CinemaSessionItemPart;
import com.velreren.android.ticket.moviecomponent.item.CinemaSessionListItem;
import com.velreren.android.ticket.moviecomponent.item.EmptyItem;
import com.velreren.android.ticket.moviecomponent.item.EmptySessionItem;
import com.velreren.android.ticket.moviecomponent.item.EmptyTipItem;
import com.velreren.android.ticket.moviecomponent.item.MovieGalleryPart;
import com.velreren.android.ticket.moviecomponent.item.SessionLoadFailItem;
import com.velreren.android.ticket.moviecomponent.view.MovieActiveDesDialog;
import com.velreren.android.ticket.moviecomponent.widget.WrapContentLinearLayoutManager;
import com.velreren.android.ticket.network.bean.CancleStoreCinemaData;
import com.velreren.android.ticket.network.bean.StoreCinemaData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.CinemaAllMovieSessionsData;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.utils.AnimUtils;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshFootForSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CinemaSessionPresenter extends BasePresenter<CinemaSessionPageBinding> {
    /**
     * Screen y in pixels at or above which the tabs' root layout counts as scrolled under the
     * title bar; set once in initView.
     */
    private int stickyOffset;
    /**
     * Pixel height that the session rows plus the bottom spacer should fill; addBottomSpacer
     * subtracts the rows' estimated height from it.
     */
    private int maxStickyOffset;
    /**
     * True while the date tabs sit in dateFlowLayout; updateMovieHeaderAndList then scrolls the
     * list back before swapping items.
     */
    private boolean headerSticky;
    /**
     * Set by a date selection so that the next scroll callback, caused by the rebuild, does not
     * move the tabs in or out of the pinned bar.
     */
    private boolean skipNextScroll;
    /**
     * Whether the last rebuild appended bottomSpacer; read by updateRefreshState and
     * scheduleRefreshCheck.
     */
    private boolean hasBottomSpacer;
    private EmptyItem bottomSpacer;
    /**
     * Number of session rows in the current list, or 0 when the empty or load-failure item is
     * shown; the handler uses it for the expected height.
     */
    private int sessionCount;
    /**
     * Resolved from selectedMovieId on each rebuild and may be null when no movie matches.
     */
    CinemaSessionDetailData.Data.CinemaInfo.Movies selectedMovie;
    /**
     * Header items rebuilt in bindCinemaData: cinema info at index 0, then the gallery and the
     * date tabs, which puts the tabs at adapter position 2.
     */
    List<BindingItem> topItems;
    BindingCardAdapter adapter;
    private String cinemaId;
    private String cinemaName;
    private String cinemaAddress;
    private boolean hasImax;
    /**
     * Movie id from the intent; refreshSessionList replaces it with the first movie's id when it
     * is empty or "0".
     */
    private String movieId;
    private String selectedMovieId;
    /**
     * Date id from the intent; while autoSelectSession is true it picks the initial tab through
     * indexOfDate.
     */
    private String selectedSessionId;
    private CinemaSessionDetailData detailData;
    /**
     * Created once and reused across reloads, so its listener and selection survive a new detail
     * response.
     */
    private CinemaSessionListItem movieTabs;
    private CinemaMarketPart sessionItem;
    public int currentPage = 1;
    private TkBaseActivity activity;
    /**
     * Index into the selected movie's sessions list, which is also the tab index in movieTabs.
     */
    private int selectedIndex = 0;
    /**
     * Set when the other-movies request fails; refreshSessionList then shows a load-failure row
     * instead of sessions.
     */
    private boolean secondRequestFailed = false;
    /**
     * The full list given to the adapter, cleared and refilled on every rebuild.
     */
    List<BindingItem> listItems = new ArrayList<>();
    /**
     * Passed to adapter.updateItems; it starts as NONE and becomes CHANGE_SESSION after the first
     * movie or date selection, staying there for later rebuilds.
     */
    private int displayMode = NONE;
    /**
     * Blocks further collect taps until the current collect or cancel request answers.
     */
    private boolean canClickCollect = true;
    /**
     * The pair of tip flags below limits each collect direction's click report to once per page.
     */
    private boolean collectTipShown = false;
    private boolean cancelTipShown = false;
    /**
     * Cleared when the user taps a date tab, so later rebuilds stop forcing the intent's date.
     */
    private boolean autoSelectSession = true;
    /**
     * Set by the sticky preload event; onCreated then skips the loading page.
     */
    private boolean preloaded = false;
    private boolean reloadOnResume = false;
    /**
     * Height handed to the refresh footer when it should be visible; set to 48 in onCreated.
     */
    private int refreshOffset = 0;
    private MovieActiveDesDialog activeDesDialog;

    /**
     * The extras are read here, before onCreated, so bindHeader already has cinemaName for the
     * title.
     */
    public CinemaSessionPresenter(TkBaseActivity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        readIntentExtras(intent);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        bindHeader();
        // Neither listener below loads data: a pull to refresh is finished at once, and load more
        // only keeps the no-more-data state.
        binding.sessionRefreshLayout.setRefreshFooter(new SmartRefreshFootForSession(activity));
        binding.sessionRefreshLayout.setNoMoreData(true);
        ((SmartRefreshFootForSession)binding.sessionRefreshLayout.getRefreshFooter()).setNoMoreText("没有更多了");
        binding.sessionRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                binding.sessionRefreshLayout.setNoMoreData(true);
            }
        });
        binding.sessionRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                binding.sessionRefreshLayout.finishRefresh();
                binding.sessionRefreshLayout.setNoMoreData(true);

            }
        });
        refreshOffset = 48;
        // Change animations are turned off on the item animator so that rebinding items on
        // updateItems does not cross-fade them.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.sessionRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new BindingCardAdapter(activity);
        SimpleItemAnimator animator = (SimpleItemAnimator) binding.sessionRecycleView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        binding.sessionRecycleView.setAdapter(adapter);
        // the sessions that MovieDataLoader posted (sticky) before this page came arrive here, once the list can take them
        EventBus.getDefault().register(this);
        // This check must come after register: when called on the main thread, EventBus can
        // deliver a stored sticky detail event during register, which sets preloaded and hides the
        // loading page before it would be shown.
        if (!preloaded) {
            showLoadingPage(binding.tipPageBinding);
        }
        // When MovieDataLoader reports its sessions as loaded, no request is made here and the
        // page waits for the sticky event instead.
        if (!MovieDataLoader.getInstance().isSessionsLoaded()) {
            loadSessionDetail(true);
        }
    }

    @Override
    public void onResume() {
        // Set by the plus-card payment event; the reload happens once here with the cache allowed,
        // then the flag is cleared.
        if (reloadOnResume) {
            loadSessionDetail(true);
            reloadOnResume = false;
        }
    }

    @Override
    protected void initView() {
        // The listener removes itself on the first layout, so the offsets are computed only once
        // from the content layout's final size.
        binding.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example at density 3 with a 72 px status bar: stickyOffset is 72 + 282 = 354. A
                // content layout at y 0 with height 2000 then gives maxStickyOffset 2000 - 354 -
                // 180 = 1466.
                stickyOffset = StatusBarUtils.getStatusBarHeight(getActivity()) + UiUtils.dpToPxFloat(getActivity(), 94.0f);
                int[] locations = new int[2];
                binding.contentLayout.getLocationOnScreen(locations);
                int top = locations[1];
                int bottom = binding.contentLayout.getHeight() + top;
                maxStickyOffset = bottom - stickyOffset - UiUtils.dpToPxFloat(getActivity(), 60.0f);
            }
        });
    }

    // Pins the date tabs under the title bar once they scroll past it, and puts them back when scrolling down again
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Reused for every scroll callback to avoid allocating a new location array each time.
        int[] locations = new int[2];

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (skipNextScroll) {
                skipNextScroll = false;
                return;
            }
            // The tabs item binds lazily, so no pinning is possible until its view exists.
            if (movieTabs == null || movieTabs.getBinding() == null) return;
            LinearLayout timeLayout = movieTabs.getBinding().timeRecycleLayout;
            LinearLayout scrollViewChild = movieTabs.getBinding().rootLayout;
            scrollViewChild.getLocationOnScreen(locations);
            // The child-count checks make each direction run only once: pinning when the bar is
            // empty, unpinning when it holds the tab row.
            if (locations[1] <= stickyOffset && binding.dateFlowLayout.getChildCount() == 0) {
                // Before the tab row is moved out, its old parent is fixed at the row's height, so
                // the list keeps that space and the rows below do not jump up.
                scrollViewChild.getLayoutParams().height = timeLayout.getHeight();
                scrollViewChild.requestLayout();
                scrollViewChild.removeView(timeLayout);
                binding.dateFlowLayout.addView(timeLayout);
                headerSticky = true;
                binding.flowLayout.setVisibility(View.VISIBLE);
                // The pinned bar fades in from 40% to full opacity over 300 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(0.4f, 1f);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        binding.flowLayout.setAlpha((Float)animation.getAnimatedValue());
                    }
                });
                animator.start();
            }
            else if (locations[1] > stickyOffset && binding.dateFlowLayout.getChildCount() > 0) {
                binding.flowLayout.setVisibility(View.GONE);
                binding.dateFlowLayout.removeAllViews();
                scrollViewChild.addView(timeLayout);
                headerSticky = false;
            }

        }
    };

    /**
     * Sets the title and the back and collect buttons. The collect button's tag carries the
     * current state, "1" for collected and "0" otherwise, and each tap sends the opposite request.
     */
    private void bindHeader() {
        binding.titleText.setText(cinemaName);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.finish();
            }
        });
        binding.backButton.setPingbackData(PageTagTable.PingbackKeys.getCinemaDetailB1R1());
        binding.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // canClickCollect is cleared before the request and restored in both callbacks, so
                // a second tap while a request is pending does nothing.
                if (canClickCollect) {
                    canClickCollect = false;
                    String tag = v.getTag() == null ? null : v.getTag().toString();
                    // With no tag yet, because no detail data has been bound, the gate is reopened
                    // and no request is sent.
                    if (TextUtils.isEmpty(tag)) {
                        canClickCollect = true;
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        // tag "1" means the cinema is already collected
                        if ("1".equals(tag)) {
                            request(activity.applySchedulers(activity.getNetworkApi().cancelStoreCinema(cinemaId)),
                                    new BaseCallback<CancleStoreCinemaData>() {
                                        @Override
                                        protected void handleData(CancleStoreCinemaData data) {
                                            canClickCollect = true;
                                            // Only the code "A00000" counts as success; any other
                                            // code shows the failure toast and leaves the button
                                            // unchanged.
                                            if (data.getCode() != null && "A00000".equals(data.getCode())) {
                                                if (detailData != null) {
                                                    // Keeping detailData in step means a later
                                                    // bindCinemaData from the same data shows the new
                                                    // state.
                                                    detailData.data.cinemaInfo.isStored = false;
                                                }
                                                binding.collectButton.setImageResource(R.drawable.tk_cinema_collect);
                                                AnimUtils.startAnimation(activity, binding.collectButton, R.anim.like_operation_anim);
                                                binding.collectButton.setTag("0");
                                                showCollectResultToast(false, true);
                                                // These static flags tell the cinema list and
                                                // favorite pages that collect state changed.
                                                CinemaListPresenter.collectChanged = true;
                                                FavoriteCinemaPresenter.collectChanged = true;
                                            }
                                            else {
                                                showCollectResultToast(false, false);
                                            }
                                        }

                                        @Override
                                        protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                                            showCollectResultToast(false, false);
                                            canClickCollect = true;
                                        }
                                    });
                            if (!cancelTipShown) {
                                cancelTipShown = true;
                                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getCinemaDetailB1R3());
                            }
                        }
                        else {
                            // The collect request goes through request without applySchedulers,
                            // unlike the cancel request above.
                            request(activity.getNetworkApi().getStoreCinema(cinemaId),
                                    new BaseCallback<StoreCinemaData>() {
                                        @Override
                                        protected void handleData(StoreCinemaData data) {
                                            canClickCollect = true;
                                            if (data.getCode() != null && "A00000".equals(data.getCode())) {
                                                if (detailData != null) {
                                                    detailData.data.cinemaInfo.isStored = true;
                                                }
                                                binding.collectButton.setImageResource(R.drawable.tk_cinema_collected);
                                                AnimUtils.startAnimation(activity, binding.collectButton, R.anim.like_operation_anim);
                                                showCollectResultToast(true, true);
                                                binding.collectButton.setTag("1");
                                                CinemaListPresenter.collectChanged = true;
                                                FavoriteCinemaPresenter.collectChanged = true;
                                            }
                                            else {
                                                showCollectResultToast(true, false);
                                            }
                                        }

                                        @Override
                                        protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                                            canClickCollect = true;
                                            showCollectResultToast(true, false);
                                        }
                                    });
                            if (!collectTipShown) {
                                collectTipShown = true;
                                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getCinemaDetailB1R2());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Each missing key falls back to an empty string, or false for the IMAX flag. With a null
     * intent or no extras, the fields stay null. An exception is logged and leaves any fields read
     * so far in place.
     */
    private void readIntentExtras(Intent intent) {
        try {
            Bundle bundle = intent != null ? intent.getExtras() : null;
            if (bundle != null) {
                cinemaId = bundle.getString("INTENT_KEY_CINEMA_ID", "");
                cinemaName = bundle.getString("INTENT_KEY_CINEMA_NAME", "");
                cinemaAddress = bundle.getString("INTENT_KEY_CINEMA_ADDRESS", "");
                hasImax = bundle.getBoolean("INTENT_KEY_CINEMA_HASIMX", false);
                movieId = bundle.getString("INTENT_KEY_MOVIE_ID", "");
                selectedSessionId = bundle.getString("INTENT_KEY_SELECTED_MOVIE_SESSION", "");
            }
        }
        catch (Exception e) {
            TicketLogger.logObject("intent exception", e.toString());
        }
    }

    @Override
    protected void loadData() {
        // Only the scroll listener is attached here; data loading starts from onCreated, onResume
        // and the event handlers.
        binding.sessionRecycleView.addOnScrollListener(scrollListener);
    }

    /**
     * Requests the full detail for cinemaId and movieId. Passing false adds cache=false to the
     * parameters, which the gift-packet and activity-result paths use after a purchase; every
     * retry button asks with the cache allowed.
     */
    private void loadSessionDetail(boolean useCache) {
        showLoadingPage(binding.tipPageBinding);
        HashMap<String, String> params = new HashMap<>();
        ApiParams.putParam(params, "cinemaId", cinemaId);
        ApiParams.putParam(params, "movieId", movieId);
        if (!useCache) {
            ApiParams.putParam(params, "cache", String.valueOf(false));
        }
        activity.subscribe(activity.applySchedulers(activity.getNetworkApi().getCinemaSessionDetail(params)),
                new BaseCallback<CinemaSessionDetailData>() {
                    @Override
                    protected void handleData(CinemaSessionDetailData data) {
                        hideLoadingPage(binding.tipPageBinding);
                        // A response without a data body is treated like a network error and shows
                        // the retry page.
                        if (data != null && data.data != null) {
                            handleDetailData(data);
                        }
                        else {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadSessionDetail(true);
                                }
                            }, binding.tipPageBinding);
                        }
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                        hideLoadingPage(binding.tipPageBinding);
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadSessionDetail(true);
                            }
                        }, binding.tipPageBinding);
                        // Only the network-error path logs a purchase-blocking event; the "first."
                        // prefix marks the detail request, and "Second." marks the other-movies
                        // request.
                        logEvent("无法正常购票", "CinemaDetailSessionActivity", UserLogData.LogType.NETERROR,
                                "first. errorcode: " + errorCode + "; errorMsg: " + errorMsg + "; errorRequestId: " + errorRequestId);
                    }
                });
    }

    /**
     * Sticky, so an event posted before this presenter registered still arrives once it registers.
     * preloaded is set before anything else so onCreated knows not to show the loading page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceivePreloadData(CinemaSessionDetailData preloadData) {
        preloaded = true;
        hideLoadingPage(binding.tipPageBinding);
        // Only "A00000" is accepted; other codes and a null event go to the retry page, which
        // requests fresh detail data.
        if (preloadData == null || !preloadData.getCode().equals("A00000")) {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadSessionDetail(true);
                }
            }, binding.tipPageBinding);
            return;
        }
        if (preloadData.data != null) {
            handleDetailData(preloadData);
        }
        else {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadSessionDetail(true);
                }
            }, binding.tipPageBinding);
        }
    }

    /**
     * Sends one request for the sessions of every movie except the selected one. Ids are joined
     * with a trailing underscore, e.g. movies 11, 22, 33 with 22 selected give "11_33_". It reads
     * detailData and its movie list, so it needs both to be set first.
     */
    public void loadOtherMovieSessions() {
        StringBuilder sb = new StringBuilder();
        for(CinemaSessionDetailData.Data.CinemaInfo.Movies movie : detailData.data.cinemaInfo.movies) {
            if (!TextUtils.equals(detailData.data.cinemaInfo.selectedMovieId, movie.movieId)) {
                sb.append(movie.movieId).append("_");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        ApiParams.putParam(params, "cinemaId", cinemaId);
        ApiParams.putParam(params, "movieIds", sb.toString());
        request(schedule(activity.getNetworkApi().getCinemaMovieSessions(params)),
                new BaseCallback<CinemaAllMovieSessionsData>() {
                    @Override
                    protected void handleData(CinemaAllMovieSessionsData data) {
                        // A later success clears the failure flag, so the session rows replace the
                        // load-failure row.
                        secondRequestFailed = false;
                        handleAllSessionsData(data);
                    }

                    @Override
                    protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                        secondRequestFailed = true;
                        // The rebuild still runs on failure so the list shows the load-failure row
                        // for the selected date.
                        refreshSessionList();
                        logEvent("无法正常购票", "CinemaDetailSessionActivity", UserLogData.LogType.NETERROR,
                                "Second. errorcode: " + errorCode + "; errorMsg: " + errorMsg + "; errorRequestId: " + errorRequestId);
                    }
                });
    }

    /**
     * Only "A00000" responses are stored. The field is assigned before the next two calls because
     * both read this.detailData rather than the parameter. The other-movies request starts only
     * when a movie list exists.
     */
    private void handleDetailData(CinemaSessionDetailData detailData) {

        if ("A00000".equals(detailData.getCode())) {
            this.detailData = detailData;
            if (detailData.data.cinemaInfo.movies != null) {
                loadOtherMovieSessions();
            }
            bindCinemaData(detailData);
        }
        else {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadSessionDetail(true);
                }
            }, binding.tipPageBinding);
        }
    }

    /**
     * Merges the second response into the movie objects held by detailData: for each returned
     * movieId, the matching movie's sessions are replaced. An existing list is cleared and
     * refilled, so the same list object stays in place; movies absent from the response keep their
     * sessions.
     */
    private void handleAllSessionsData(CinemaAllMovieSessionsData data) {
        if (detailData.data.cinemaInfo.movies == null || detailData.data.cinemaInfo.movies.size() == 0) {
            return;
        }
        for(CinemaAllMovieSessionsData.Data movieSessions : data.data) {
            for(CinemaSessionDetailData.Data.CinemaInfo.Movies movie : detailData.data.cinemaInfo.movies) {
                if (TextUtils.equals(movieSessions.movieId, movie.movieId)) {
                    if (movie.sessions != null) {
                        movie.sessions.clear();
                        movie.sessions.addAll(movieSessions.sessions);
                    }
                    else {
                        movie.sessions = movieSessions.sessions;
                    }
                }
            }
        }
        refreshSessionList();
    }

    /**
     * Binds a stored detail response: sets the collect button state and tag, builds topItems as
     * info, gallery and tabs, then rebuilds the list. The info part is built from this.detailData,
     * so callers must set that field first.
     */
    private void bindCinemaData(CinemaSessionDetailData cinemaData) {
        if (cinemaData == null) {
            return;
        }
        if (cinemaData.data != null) {
            if (cinemaData.data.cinemaInfo.isStored) {
                binding.collectButton.setImageResource(R.drawable.tk_cinema_collected);
                binding.collectButton.setTag("1");
            }
            else {
                binding.collectButton.setImageResource(R.drawable.tk_cinema_collect);
                binding.collectButton.setTag("0");
            }
            topItems = new ArrayList();
            binding.titleText.setText(cinemaData.data.cinemaInfo.name);
            topItems.add(new CinemaInfoPart(this, detailData.data.cinemaInfo));
            // With no movies, the list is only the header items plus an empty tip, and
            // refreshSessionList is not called.
            if (detailData.data.cinemaInfo.movies != null && detailData.data.cinemaInfo.movies.size() != 0) {
                if (movieTabs == null) {
                    movieTabs = new CinemaSessionListItem(activity);
                    movieTabs.setOnSessionSelectedListener(new CinemaSessionListItem.OnSessionSelectedListener() {
                        @Override
                        public void onSessionSelected(int selectedIndex) {
                            // A tab tap also stops the intent's date from overriding later
                            // rebuilds, and ends any pull-to-refresh in progress.
                            skipNextScroll = true;
                            CinemaSessionPresenter.this.selectedIndex = selectedIndex;
                            displayMode = CHANGE_SESSION;
                            finishRefresh();
                            autoSelectSession = false;
                            refreshSessionList();
                        }
                    });
                }

                MovieGalleryPart movieGalleryPart = new MovieGalleryPart(activity, movieId);
                movieGalleryPart.setMovies(detailData.data.cinemaInfo.movies);
                movieGalleryPart.setOnMovieSelectListener(new MovieGalleryPart.MovieSelectListener() {
                    @Override
                    public void onMovieSelected(CinemaSessionDetailData.Data.CinemaInfo.Movies movie) {
                        selectedMovie = movie;
                        selectedMovieId = movie.movieId;
                        // A newly chosen movie starts on its first date that has sessions, or
                        // index 0 when none does.
                        selectedIndex = indexOfFirstAvailableSession(movie);
                        movieTabs.setSelectedIndex(selectedIndex);
                        displayMode = CHANGE_SESSION;
                        refreshSessionList();
                    }
                });
                topItems.add(movieGalleryPart);
                topItems.add(movieTabs);
                refreshSessionList();
            }
            else {
                listItems.clear();
                listItems.addAll(topItems);
                listItems.add(new EmptyTipItem());
                adapter.setItems(listItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Display modes passed to adapter.updateItems; CHANGE_SESSION marks rebuilds that follow a
     * movie or date selection.
     */
    private static final int NONE = 0;
    private static final int CHANGE_SESSION = 2;

    /**
     * Rebuilds listItems from scratch: first topItems, then either an empty-date item, a
     * load-failure item, or the market part followed by one row per session. It returns without
     * doing anything until detailData has cinema info and movieTabs exists.
     */
    private void refreshSessionList() {
        // All rebuilds are dropped until the first detail response is bound, so an early reply
        // from the other-movies request shows nothing until then.
        if (detailData == null || detailData.data == null || detailData.data.cinemaInfo == null || movieTabs == null) {
            return;
        }
        //clear
        listItems.clear();
        listItems.addAll(topItems);
        // The first rebuild picks the movie. A movieId that is non-empty and not "0" is kept, and
        // so is any movieId when there are no movies; otherwise the first movie is used. Example:
        // movieId "0" with movies A and B selects A, and movieId becomes A's id.
        if (TextUtils.isEmpty(selectedMovieId)) {
            if (!TextUtils.isEmpty(movieId) && !TextUtils.equals(movieId, "0")
                    || detailData.data.cinemaInfo.movies == null || detailData.data.cinemaInfo.movies.size() == 0) {
                selectedMovieId = movieId;
                selectedMovie = findMovieById(selectedMovieId);
            }
            else {
                selectedMovie = detailData.data.cinemaInfo.movies.get(0);
                selectedMovieId = selectedMovie.movieId;
                movieId = selectedMovieId;
            }
            selectedIndex = indexOfFirstAvailableSession(selectedMovie);
        }
        else {
            // Later rebuilds look the movie up again by id, since a reload replaces all movie
            // objects; a movie missing from new data gives null here.
            selectedMovie = findMovieById(selectedMovieId);
        }

        if (selectedMovie == null) {
            movieTabs.setSessions(null);
        }
        else {
            movieTabs.setSessions(selectedMovie.sessions);
        }
        // When the intent named a date, its tab is used unless that date has no sessions, in which
        // case the first date with sessions wins.
        if (autoSelectSession && !TextUtils.isEmpty(selectedSessionId)) {
            selectedIndex = movieTabs.indexOfDate(selectedSessionId);
            if (movieTabs.getSessions() == null || movieTabs.getSessions().size() == 0 ||
                    movieTabs.getSessions().get(selectedIndex) == null ||
                    movieTabs.getSessions().get(selectedIndex).value == null ||
                    movieTabs.getSessions().get(selectedIndex).value.size() == 0) {
                selectedIndex = indexOfFirstAvailableSession(selectedMovie);
            }
        }
        movieTabs.setSelectedIndex(selectedIndex);

        // Any missing or empty date shows an EmptySessionItem. 167 is the height, in dp, given to
        // addBottomSpacer for that item.
        if (movieTabs.getSessions() == null || movieTabs.getSessions().size() == 0 ||
                movieTabs.getSessions().size() <= selectedIndex ||
                movieTabs.getSessions().get(selectedIndex) == null ||
                movieTabs.getSessions().get(selectedIndex).value == null ||
                movieTabs.getSessions().get(selectedIndex).value.size() == 0) {
            EmptySessionItem emptySessionItem = new EmptySessionItem(this, selectedMovie, selectedIndex);
            emptySessionItem.setListener(new EmptySessionItem.SessionSelectListener() {
                @Override
                public void onSessionSelected(int selectedIndex) {
                    skipNextScroll = true;
                    CinemaSessionPresenter.this.selectedIndex = selectedIndex;
                    displayMode = CHANGE_SESSION;
                    finishRefresh();
                    refreshSessionList();
                }
            });
            // Zero rows means scheduleRefreshCheck will not run the height correction.
            sessionCount = 0;
            listItems.add(emptySessionItem);
            updateMovieHeaderAndList(167);
            return;
        }
        int height = 0;
        if (secondRequestFailed) {
            this.sessionCount = 0;
            listItems.add(new SessionLoadFailItem(this));
            // 85 dp is the height passed to addBottomSpacer for the load-failure row.
            updateMovieHeaderAndList(85);
        }
        else {
            if (movieTabs.getSessions().get(selectedIndex) != null) {
                sessionItem = new CinemaMarketPart(movieTabs.getSessions().get(selectedIndex), this);
                listItems.add(sessionItem);
                // Heights are summed in dp: the market part's content height plus 82 per session
                // row. Example: a 40 dp market part and 3 sessions give 40 + 246 = 286.
                height += sessionItem.getContentHeight();
            }
            this.sessionCount = movieTabs.getSessions().get(selectedIndex).value.size();
            for (CinemaSessionBean.Value session : movieTabs.getSessions().get(selectedIndex).value) {
                listItems.add(new CinemaSessionItemPart(activity, session, detailData.data.cinemaInfo.name, String.valueOf(detailData.data.cinemaInfo.cinemaId), selectedMovieId));
                height += 82;
            }
            updateMovieHeaderAndList(height);
        }
    }

    /**
     * Updates the pinned bar's movie name and score, appends the bottom spacer, then hands
     * listItems to the adapter. A presale movie shows its want-to-see count and its label; other
     * movies show the score and the score unit.
     */
    private void updateMovieHeaderAndList(int height) {
        if (selectedMovie != null) {
            // Names are cut to 15 characters.
            binding.flowMovieName.setText(StringUtils2.truncate(selectedMovie.movieName, 15));
            if (selectedMovie.isPresell) {
                binding.flowMovieScore.setText(StringUtils2.formatCount(selectedMovie.wantToSeeNum));
                binding.flowMovieScoreDes.setText("人想看");
            }
            else {
                binding.flowMovieScore.setText(String.valueOf(selectedMovie.score));
                binding.flowMovieScoreDes.setText("分");
            }
        }

        addBottomSpacer(height);
        // While the tabs are pinned, the list is first scrolled so position 2, the tabs item, sits
        // 47 dp from the top, and the items are swapped 30 ms later. A fling in progress is
        // stopped and given 20 ms before that scroll.
        if (headerSticky) {
            if (binding.sessionRecycleView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.sessionRecycleView
                        .getLayoutManager();
                layoutManager.scrollToPositionWithOffset(2, UiUtils.dpToPxFloat(getActivity(), 47.0f));
                binding.sessionRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateItems(listItems, displayMode);
                    }
                }, 30);
            }
            else {
                binding.sessionRecycleView.stopScroll();
                binding.sessionRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.sessionRecycleView
                                .getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(2, UiUtils.dpToPxFloat(getActivity(), 47.0f));
                        binding.sessionRecycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateItems(listItems, displayMode);
                            }
                        }, 30);
                    }
                }, 20);
            }
        }
        else {
            adapter.updateItems(listItems, displayMode);
        }
        // Both follow-ups run on delays so they see the new list after layout.
        updateRefreshState();
        scheduleRefreshCheck();
    }

    /**
     * Returns the first date entry whose session list is non-empty, or null when the movie, its
     * sessions or every entry is empty.
     */
    public CinemaSessionBean findFirstAvailableSession(CinemaSessionDetailData.Data.CinemaInfo.Movies movie) {
        if (movie == null || movie.sessions == null) {
            return null;
        }
        for(int i = 0; i < movie.sessions.size(); i++) {
            if (movie.sessions.get(i).value != null && movie.sessions.get(i).value.size() > 0) {
                return movie.sessions.get(i);
            }
        }
        return null;
    }

    /**
     * Same search as above, but returns the index. Example: dates with 0, 3 and 5 sessions give 1.
     * It returns 0 both for index 0 and when nothing is available, so callers that need to tell
     * these apart must check the entry themselves.
     */
    public int indexOfFirstAvailableSession(CinemaSessionDetailData.Data.CinemaInfo.Movies movie) {
        if (movie == null || movie.sessions == null || movie.sessions.size() == 0) {
            return 0;
        }
        for(int i = 0; i < movie.sessions.size(); i++) {
            if (movie.sessions.get(i).value != null && movie.sessions.get(i).value.size() > 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null when no detail data or movie list is loaded, or no id matches. TextUtils.equals
     * treats two nulls as equal, so a null id matches a movie whose id is null.
     */
    private CinemaSessionDetailData.Data.CinemaInfo.Movies findMovieById(String movieId) {
        if (detailData == null || detailData.data == null ||
                detailData.data.cinemaInfo == null ||
                detailData.data.cinemaInfo.movies == null) {
            return null;
        }
        for(CinemaSessionDetailData.Data.CinemaInfo.Movies movie : detailData.data.cinemaInfo.movies) {
            if (TextUtils.equals(movie.movieId, movieId)) {
                return movie;
            }
        }
        return null;
    }

    /**
     * Picks a toast from the action and its result; a failure shows the same message in either
     * direction.
     */
    private void showCollectResultToast(boolean toStore, boolean isSuccess) {
        if (toStore && isSuccess) {
            ToastUtils2.showToastRes(activity, R.string.tk_collect_cinema_success);
        }
        else if (toStore && !isSuccess) {
            ToastUtils2.showToastRes(activity, R.string.tk_operate_fail);
        }
        else if (!toStore && isSuccess) {
            ToastUtils2.showToastRes(activity, R.string.tk_cancle_collect_cinema_success);
        }
        else {
            ToastUtils2.showToastRes(activity, R.string.tk_operate_fail);
        }
    }

    /**
     * Runs 200 ms later so the layout manager reflects the new list. The footer gets a height only
     * when the selected date has a session list and not every item fits fully on screen. Example:
     * 10 items with 6 fully visible gives 6 < 10. Even then, if a bottom spacer is present and the
     * last visible position is within listItems, the footer stays at 0.
     */
    void updateRefreshState() {
        binding.sessionRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager lm = (LinearLayoutManager) binding.sessionRecycleView.getLayoutManager();
                if (selectedMovie != null && selectedMovie.sessions != null &&
                        selectedIndex < selectedMovie.sessions.size() &&
                        selectedMovie.sessions.get(selectedIndex).value != null &&
                        (lm.findLastCompletelyVisibleItemPosition() - lm.findFirstCompletelyVisibleItemPosition() + 1) < listItems.size()) {
                    if (lm.findLastVisibleItemPosition() < listItems.size() && hasBottomSpacer) {
                        binding.sessionRefreshLayout.setFooterHeight(0f);
                    }
                    else {
                        binding.sessionRefreshLayout.setFooterHeight(refreshOffset);
                    }
                }
                else {
                    binding.sessionRefreshLayout.setFooterHeight(0);
                }
            }
        }, 200);
    }

    void finishRefresh() {
        binding.sessionRefreshLayout.finishRefresh();
    }

    /**
     * Unregistering stops further events reaching a destroyed page, and clearing the handler drops
     * a pending height check that would touch the list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (scrollHandler != null) scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the button and stored flag in step with collect changes posted elsewhere. It assumes
     * detailData, once set, has a data body and cinema info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollect(ChangeCinemaCollectBean isStoredEvent) {
        if (isStoredEvent != null) {
            boolean isStored = isStoredEvent.isStored();
            if (isStored) {
                binding.collectButton.setImageResource(R.drawable.tk_cinema_collected);
                binding.collectButton.setTag("1");
            }
            else {
                binding.collectButton.setImageResource(R.drawable.tk_cinema_collect);
                binding.collectButton.setTag("0");
            }
            if (detailData != null) {
                detailData.data.cinemaInfo.isStored = isStored;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCinemaActiveDes(CinemaActiveDesBean bean) {
        if (bean == null) return;
        // The dialog is built for each event with that event's price change id.
        activeDesDialog = new MovieActiveDesDialog(getActivity(), bean.getPriceChangeId());
        // The dialog is attached to this page's root view rather than shown as a separate window.
        activeDesDialog.bindView(binding.getRoot());
    }

    /**
     * After a gift packet purchase, the detail is requested again with the cache bypassed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResultFromGiftPacket(GiftPacketBuySuccessBean bean) {
        loadSessionDetail(false);
    }

    /**
     * While the dialog is showing, any key closes it and the key is consumed; otherwise the event
     * goes to the base presenter.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activeDesDialog != null && activeDesDialog.isShowing()) {
            activeDesDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 101 with RESULT_OK triggers a reload that bypasses the cache.
            if (requestCode == 101) {
                loadSessionDetail(false);
            }
        }
    }

    /**
     * Fills the space between the rows' estimated height and maxStickyOffset. Example at density
     * 3: maxStickyOffset 1466 px and 286 dp of rows (858 px) give a 608 px spacer. A list height
     * of 0, or rows taller than the limit, add no spacer and clear hasBottomSpacer. The spacer is
     * always the last item.
     */
    private void addBottomSpacer(int listHeight) {
        int height = 0;
        if (listHeight > 0) {
            height = maxStickyOffset - UiUtils.dpToPxFloat(getActivity(), (float) listHeight);
        }
        if (height > 0) {
            bottomSpacer = new EmptyItem();
            bottomSpacer.setEmptyHeight(height);
            listItems.add(bottomSpacer);
            hasBottomSpacer = true;
        }
        else {
            hasBottomSpacer = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResultFromPlusCard(PlusCardPaySuccessBean bean) {
        reloadOnResume = true;
    }

    /**
     * Runs only when there are real session rows and a spacer to correct. Earlier pending checks
     * are removed first, so a burst of rebuilds leads to one check 200 ms after the last.
     */
    private void scheduleRefreshCheck() {
        if (sessionCount > 0 && hasBottomSpacer) {
            if (scrollHandler == null) return;
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    // Compares the measured height of the session rows with the expected one and adjusts the bottom spacer
    private Handler scrollHandler = new Handler() {
        // The estimate uses 82 dp per row; the measured total comes from getHeight2 on each
        // session row. Their difference goes to the spacer: e.g. 3 rows expect 246 dp (738 px at
        // density 3), and a measured 780 px gives -42. When the spacer height that addHeight
        // returns is zero or less, the footer is given refreshOffset again.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int totalHeight = 0;
            for(int i = 0; i < listItems.size(); i++) {
                BindingItem bindingItem = listItems.get(i);
                if (bindingItem instanceof CinemaSessionItemPart) {
                    totalHeight += ((CinemaSessionItemPart)bindingItem).getHeight2();
                }
            }
            int actualHeight = UiUtils.dpToPxFloat(getActivity(), (float) (sessionCount * 82));
            int remainHeight = actualHeight - totalHeight;
            if (bottomSpacer != null) {
                int spacerHeight = bottomSpacer.addHeight(remainHeight);
                if (spacerHeight <= 0) {
                    binding.sessionRefreshLayout.setFooterHeight(refreshOffset);
                }
            }
        }
    };

}

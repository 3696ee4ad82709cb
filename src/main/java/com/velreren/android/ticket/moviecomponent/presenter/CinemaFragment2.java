/*
 * Runs a cinema list screen: it requests paged cinema data for the current city, filtered by area,
 * brand/tag and sort order, and shows it in a refreshable list. Filter picks come back through
 * onFilterChanged, which updates the query fields and then calls resetList and loadCinemas.
 * Network replies and sticky EventBus events both end in showCinemaData, which refills the shared
 * cinemas list, rebuilds the filter options from the same reply and hands the items to the
 * adapter. Pull-to-refresh, load-more and onLoadFailed all share the page, lastPage and noMoreData
 * fields. A city change, a login or logout, or the static needRefresh flag each reset the list and
 * reload from page 0.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.TKLocData;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaListBinding;
import com.velreren.android.ticket.moviecomponent.filter.model.AreaFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.model.SortFilterItem;
import com.velreren.android.ticket.moviecomponent.filter.view2.FilterPopup;
import com.velreren.android.ticket.moviecomponent.item.CinemaItem2;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.CinemaListData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiParams;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.view.smartrefreshlayout.OnHeaderFinishedListener;
import com.velreren.android.ticket.view.smartrefreshlayout.OnHeaderStartedListener;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshFooter;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CinemaFragment2 extends BasePresenter<CinemaListBinding> implements FilterPopup.FilterListener {

    /**
     * Any code can set this public flag; onResume clears it before reloading, so one setting
     * causes one full reload.
     */
    public static boolean needRefresh = false;
    private final int cityRequestCode = 100;
    /**
     * The layout observes these three status fields through the view model set in initView.
     * refreshFilterStates sets each to 1 or 2, and onFilterTabClicked sets 3 only for the tab
     * whose popup is open.
     */
    public android.databinding.ObservableInt areaStatus = new android.databinding.ObservableInt(1); //1：未选中未选择；2：未选中选择了，（在popupTab上显示特殊icon）；3：选中
    public android.databinding.ObservableInt brandStatus = new android.databinding.ObservableInt(1); //1：未选中未选择；2：未选中选择了，（在popupTab上显示特殊icon）；3：选中
    public android.databinding.ObservableInt sortStatus = new android.databinding.ObservableInt(1); //1：未选中未选择；2：未选中选择了，（在popupTab上显示特殊icon）；3：选中

    /**
     * Created on the first showCinemaData call; later results go through setItems on this same
     * adapter.
     */
    private ListTicketAdapter<CinemaItem2> adapter;
    /**
     * "0" means no filter for the area, district and brand parameters sent by loadCinemas.
     */
    private String areaId = "0";
    private String districtId = "0";
    private String brandName = "0";
    /**
     * lastBrandName and lastTag hold the brand filter that was last applied. onFilterChanged
     * compares against them to skip a reload when nothing changed, and refreshFilterStates reads
     * them for the brand tab.
     */
    private String lastBrandName = "0";
    /**
     * Stays null until a sort is picked, so the first pick never matches and always triggers a
     * reload.
     */
    private String sortName;
    /**
     * -1 means no sort chosen; loadCinemas still sends "0" for it, but refreshFilterStates treats
     * only -1 as unselected.
     */
    private int orderBy = -1;
    /**
     * Starts empty; onFilterChanged and resetFilters set it to "0" or to the chosen tag ids.
     */
    private String tag = "";
    private String lastTag = "0";

    /**
     * Zero-based page index. resetList saves it in lastPage so onLoadFailed can restore it when a
     * reset reload fails.
     */
    private int page = 0;
    private int lastPage = 0;
    private int pageCount = 15;
    /**
     * Set when a page comes back with an empty cinema list; load-more then stops without sending a
     * request.
     */
    private boolean noMoreData = false;
    /**
     * updateFilters sets this; the refresh header listeners read it to keep both filter buttons
     * hidden.
     */
    private boolean emptyState = false; //暂无数据，隐藏两个滚动条
    private boolean scrollToTopPending = false; //完成加载后滚动列表到顶部

    /**
     * The adapter is given this same list. Page 0 replaces its contents and later pages append to
     * it.
     */
    private List<CinemaItem2> cinemas = new ArrayList<>();


    private TkBaseActivity activity;
    private FilterPopup filterView;
    private LocationBarHelper locationHelper;
    private UserStatusTracker userStatusListener;

    /**
     * The Activity must be a TkBaseActivity, because loadCinemas uses its network and scheduler
     * helpers. The user tracker reloads from page 0 only when the new user info is a login or a
     * logout; a null info or any other status is ignored.
     */
    public CinemaFragment2(Activity activity) {
        super(activity);
        this.activity = (TkBaseActivity) activity;
        filterView = new FilterPopup(this.activity, this); //弹出窗口
        filterView.setListener(this);

        userStatusListener = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo newInfo, UserInfo oldInfo) {
                if (newInfo != null && (newInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN || newInfo.getUserStatus() == UserInfo.USER_STATUS.LOGOUT)) {
                    resetList(true);
                    cinemas.clear();
                    loadCinemas(true, false);
                }
            }
        };
    }

    /**
     * Closes a popup left open and recomputes the tab states, so no tab stays highlighted after
     * returning to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (filterView != null) {
            filterView.dismiss();
            refreshFilterStates();
        }
        if (needRefresh) {
            needRefresh = false;
            resetList(true);
            cinemas.clear();
            loadCinemas(true, false);
        }
    }

    @Override
    protected void initView() {
        // Sets this object as the binding's view model, so the layout can read the observable
        // status fields.
        binding.setViewModel(this);

        //定位组件
        locationHelper = new LocationBarHelper(activity, binding.cinemaLocBar, this);
        locationHelper.setPingbackParams(PageTagTable.PingbackKeys.getCinemaListB3R1());

        // Adds the status bar height as top padding so the title bar sits below the status bar.
        binding.titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        binding.titleCity.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // Starts the picker from the hosting activity with cityRequestCode, so that
                // activity receives the result.
                getActivity().startActivityForResult(intent, cityRequestCode);
            }
        });
        binding.titleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens search with an empty keyword and 0 as the second argument.
                MovieIntentLauncher.openSearchAll(getActivity(), "", 0);
            }
        });

        //设置初始标题
        binding.titleCity.setText(getCityDisplayName());
        binding.titleName.setText("影院");
    }

    @Override
    protected void loadData() {
        // Wires the list, the refresh and load-more handlers and the header button toggling, then
        // either waits for preloaded data or sends a request.
        binding.cinemaList.setLayoutManager(new LinearLayoutManager(context));

        //刷新
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // resetList(false) keeps the current items on screen during the refresh. With page
                // back at 0, the reply then replaces cinemas instead of appending.
                resetList(false);
                loadCinemas(false, false);
            }
        });
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // If the request for the incremented page fails, onLoadFailed decrements page, so
                // the next load-more asks for the same page again.
                if (noMoreData) {
                    binding.refreshLayout.finishLoadMore();
                    binding.refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    loadCinemas(false, false);
                }
            }
        });
        ((SmartRefreshHeader) binding.refreshLayout.getRefreshHeader()).setOnHeaderStartedListener(new OnHeaderStartedListener() {
            @Override
            public void onStarted() {
                // While the header is pulled, the right button shows unless there is no filter
                // data; when the header finishes, the left button shows instead.
                binding.btnTopLeft.setVisibility(View.GONE);
                if (emptyState) {
                    binding.btnTopRight.setVisibility(View.GONE);
                } else {
                    binding.btnTopRight.setVisibility(View.VISIBLE);
                }
            }
        });
        ((SmartRefreshHeader) binding.refreshLayout.getRefreshHeader()).setOnHeaderFinishedListener(new OnHeaderFinishedListener() {
            @Override
            public void onFinished() {
                if (emptyState) {
                    binding.btnTopLeft.setVisibility(View.GONE);
                } else {
                    binding.btnTopLeft.setVisibility(View.VISIBLE);
                }
                binding.btnTopRight.setVisibility(View.GONE);
            }
        });

        ((SmartRefreshFooter) binding.refreshLayout.getRefreshFooter()).setNoMoreData(false);

        filterView.setAnchor(binding.btnTopLeft);  //针对弹出窗口的锚点

        //加载筛选器和影院数据
        MovieDataLoader dl = MovieDataLoader.getInstance();

        /**
         * 有数据并且是同一个城市，直接拿来用
         * 否则需要重新取数据
         */
        if (dl.isCinemaListLoaded() && TextUtils.equals(dl.getCityId(), LocationUtils.getCurrentLocation().getCityid())) {
            showLoadingPage(binding.bottomTipPage);
        } else {
            loadCinemas(true, false);
        }

        //监听新的数据
        EventBusUtils.register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tab states are synced before the popup is dismissed. When the screen is shown again, the
        // city title is refreshed because the city may have changed while it was hidden.
        if (hidden && filterView != null) {
            refreshFilterStates();
            filterView.dismiss();
        }
        if (!hidden) {
            binding.titleCity.setText(getCityDisplayName());
        }
    }

    private void loadCinemas(boolean showLoading, boolean onlyShowFilterLoading) {

        // The two flags choose which tip page shows the loader; pull-to-refresh and load-more pass
        // false for both, so they load silently.
        if (showLoading) {
            showLoadingPage(binding.bottomTipPage);
        }
        if (onlyShowFilterLoading) {
            showLoadingPage(binding.tipPage);
        }

        HashMap<String, String> map = new HashMap<>();
        ApiParams.putParam(map, "areaId", areaId);
        ApiParams.putParam(map, "disId", districtId);
        ApiParams.putParam(map, "brandName", brandName);
        // Example: orderBy -1 sends "0". With page 2 and pageCount 15, the request asks for the
        // third block of 15 cinemas.
        String orderByStr = orderBy == -1 ? Integer.toString(0) : Integer.toString(orderBy);
        ApiParams.putParam(map, "orderBy", orderByStr);
        ApiParams.putParam(map, "page", Integer.toString(page));
        ApiParams.putParam(map, "pageCount", Integer.toString(pageCount));
        ApiParams.putParam(map, "tag", tag);

        // A good reply goes to showCinemaData. An error rolls back the page state in onLoadFailed
        // and logs the error code, message and request id.
        activity.subscribe(activity.applySchedulers(activity.getNetworkApi().getCinemaList(map)), new BaseCallback<CinemaListData>() {
            @Override
            protected void handleData(CinemaListData data) {
                showCinemaData(data);
            }

            @Override
            protected void handleError(String errorCode, String errorMsg, String errorRequestId) {
                onLoadFailed();

                logEvent("无法正常购票", "TicketMainActivity", "CinemaFragment", UserLogData.LogType.NETERROR, "errorcode: " + errorCode + "; errorMsg: " + errorMsg + "; errorRequestId: " + errorRequestId);
            }
        });
    }

    /*
    更新筛选器，tags，brands，areas
     */
    private void updateFilters(CinemaListData filtersData) {
        //筛选数据的合法性校验
        if (filtersData == null || filtersData.data == null || filtersData.data.areas == null || filtersData.data.brands == null || filtersData.data.tags == null || filtersData.data.areas.size() == 0 || filtersData.data.brands.size() == 0 || filtersData.data.tags.size() == 0) {
            // A missing or empty list of areas, brands or tags hides both filter buttons and marks
            // emptyState; the popup's existing options are left as they were.
            binding.btnTopRight.setVisibility(View.GONE);
            binding.btnTopLeft.setVisibility(View.GONE);
            emptyState = true;
        } else {
            emptyState = false;
            //更新筛选器数据
            List<AreaFilterItem> areas = new ArrayList<>();
            for (int i = 0; i < filtersData.data.areas.size(); i++) {
                areas.add(new AreaFilterItem(activity, filtersData.data.areas.get(i)));
            }
            filterView.setAreas(areas);

            filterView.setBrandsAndTags(filtersData.data.brands, filtersData.data.tags);

            // The sort options are two fixed labels. Their order matches the orderBy values set in
            // onFilterChanged: 0 for the first label, 1 for the second.
            List<SortFilterItem> sorts = new ArrayList<>();
            sorts.add(new SortFilterItem(activity, "离我最近"));
            sorts.add(new SortFilterItem(activity, "价格最低"));
            filterView.setSorts(sorts);
        }
    }

    /*
    进行影院列表的更新
     */
    private void updateCinemaList(CinemaListData cinemData) {
        //无数据显示
        if (cinemData == null || cinemData.data == null || cinemData.data.cinemas == null) {
            // A null reply on page 0 shows an error page with a retry. On later pages the list
            // already shown is kept.
            if (page == 0) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        resetList(true);
                        loadCinemas(true, false);
                    }
                }, binding.bottomTipPage);
            }
        } else if (cinemData.data.cinemas.size() == 0) {
            // An empty list clears the screen only on page 0, but on every page it sets
            // noMoreData, so load-more stops after this.
            if (page == 0) {
                showNoDataPage("暂时没有符合要求的电影院", binding.tipPage);
                cinemas.clear();
            }
            noMoreData = true;
        } else {
            //更新影院列表数据
            if (page == 0) {
                // Example: after pages 0 and 1 of 15 cinemas each, cinemas holds 30 items; a
                // refresh clears it back to the 15 from page 0.
                cinemas.clear();
            }

            for (int i = 0; i < cinemData.data.cinemas.size(); i++) {
                cinemas.add(new CinemaItem2(activity, cinemData.data.cinemas.get(i)));
            }
        }
    }

    //tabIndex指示tab的位置，1，2，3，分别从左到右
    public void onFilterTabClicked(int tabIndex) {
        // Clicking the open tab closes it and unbolds its labels. Clicking any other tab opens it;
        // refreshFilterStates runs before set(3) so the other tabs drop to 1 or 2 without undoing
        // this tab's 3.
        if (tabIndex == 1) {  //点击了区域
            if (areaStatus.get() == 3) {  //选中
                filterView.dismiss();
                refreshFilterStates();

                binding.leftIcon.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                binding.leftIconTwo.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {  //未选中
                filterView.showTab(tabIndex);
                refreshFilterStates();
                areaStatus.set(3);

                binding.leftIcon.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                binding.leftIconTwo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }

            // Attaches analytics pingback data to a button.
            binding.btnCenter.setPingbackData(PageTagTable.PingbackKeys.getCinemaListB1R2());
        } else if (tabIndex == 2) { //点击了品牌
            if (brandStatus.get() == 3) {
                filterView.dismiss();
                refreshFilterStates();

                binding.titleLeft.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                binding.titleRight.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                filterView.showTab(tabIndex);
                refreshFilterStates();
                brandStatus.set(3);

                binding.titleLeft.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                binding.titleRight.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }

            binding.btnTopLeft.setPingbackData(PageTagTable.PingbackKeys.getCinemaListB1R3());
        } else if (tabIndex == 3) { //点击了排序
            if (sortStatus.get() == 3) {  //选中
                filterView.dismiss();
                refreshFilterStates();

                binding.subTitleLeft.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                binding.subTitleRight.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                filterView.showTab(tabIndex);
                refreshFilterStates();
                sortStatus.set(3);

                binding.subTitleLeft.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                binding.subTitleRight.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }

            binding.btnBottomLeft.setPingbackData(PageTagTable.PingbackKeys.getCinemaListB1R1());
        }
    }

    public Drawable getArrowIcon(int filterState) {
        // Any state other than 1, 2 or 3 returns null.
        Drawable d = null;
        switch (filterState) {
            case 1:  //箭头朝下
                d = activity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_gray);
                break;
            case 2: //箭头朝下
                d = activity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_black);
                break;
            case 3: //箭头朝上
                d = activity.getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_up_yellow);
                break;
        }

        return d;
    }

    /*
    刷新三个可点的筛选按钮的筛选状态
     */
    public void refreshFilterStates() {
        // Never sets 3. Calling it removes the open highlight from every tab and keeps only the
        // selected or unselected marker.
        if (TextUtils.equals(areaId, "0")) { //未选择
            areaStatus.set(1);
        } else { //选择了
            areaStatus.set(2);
        }
        if (TextUtils.equals(lastBrandName, "0") && TextUtils.equals(lastTag, "0")) {
            brandStatus.set(1);
        } else {
            brandStatus.set(2);
        }
        if (orderBy == -1) {
            sortStatus.set(1);
        } else {
            sortStatus.set(2);
        }
    }

    /*
    FilterPopup的回调
     */
    @Override
    public void onFilterChanged(int filterType, String[] filterNames, String filterIds) {
        // Type 1 is area, 2 is brand and tag, and 4 is sort. Each case updates its labels first,
        // then returns early when the value equals the one already applied, so there is no reload.
        // Otherwise control falls through to the shared tail, which unbolds the labels, resets to
        // page 0 and reloads with only the filter loader.
        switch (filterType) {
            case 1:
                // filterNames must hold at least one entry here, and at least two for type 2.
                binding.leftIcon.setText(filterNames[0]);
                binding.leftIconTwo.setText(filterNames[0]);

                if (TextUtils.equals(areaId, filterIds)) {
                    refreshFilterStates();
                    return;
                }

                areaId = filterIds;
                break;
            case 2:
                // Example: both "all" labels restore the default title; a brand with all features
                // shows just the brand; both chosen show them joined as "brand&feature".
                if (TextUtils.equals(filterNames[0], "全部品牌")
                        && TextUtils.equals(filterNames[1], "全部特色")) {
                    binding.titleLeft.setText("品牌特色");
                    binding.titleRight.setText("品牌特色");
                } else if (!TextUtils.equals(filterNames[0], "全部品牌")
                        && TextUtils.equals(filterNames[1], "全部特色")) {
                    binding.titleLeft.setText(filterNames[0]);
                    binding.titleRight.setText(filterNames[0]);
                } else if (TextUtils.equals(filterNames[0], "全部品牌") && !TextUtils.equals(filterNames[1],"全部特色")) {
                    binding.titleLeft.setText(filterNames[1]);
                    binding.titleRight.setText(filterNames[1]);
                } else {
                    binding.titleLeft.setText(filterNames[0] + "&" + filterNames[1]);
                    binding.titleRight.setText(filterNames[0] + "&" + filterNames[1]);
                }

                if (TextUtils.equals(filterNames[0], "全部品牌")) {
                    brandName = "0";
                } else {
                    brandName = filterNames[0];
                }
                // An empty id string means no tag and is sent as "0".
                if (TextUtils.isEmpty(filterIds)) {
                    tag = "0";
                } else {
                    tag = filterIds;
                }

                if (TextUtils.equals(brandName, lastBrandName) && TextUtils.equals(tag, lastTag)) {
                    refreshFilterStates();
                    return;
                }

                lastBrandName = brandName;
                lastTag = tag;
                break;
            case 4:

                binding.subTitleLeft.setText(filterNames[0]);
                binding.subTitleRight.setText(filterNames[0]);

                if (TextUtils.equals(sortName, filterNames[0])) {
                    refreshFilterStates();
                    return;
                }

                sortName = filterNames[0];
                // A label that matches neither sort option leaves orderBy unchanged.
                if (TextUtils.equals(filterNames[0], "离我最近")) {
                    orderBy = 0;
                } else if (TextUtils.equals(filterNames[0], "价格最低")) {
                    orderBy = 1;
                }
                break;
        }

        binding.leftIcon.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        binding.leftIconTwo.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        binding.titleLeft.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        binding.titleRight.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        binding.subTitleLeft.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        binding.subTitleRight.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        refreshFilterStates();
        // The adapter is emptied and cinemas cleared before the request, so stale cinemas never
        // show under the new filter.
        resetList(true);
        cinemas.clear();
        loadCinemas(false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //来自定位模块的回调
        if (requestCode == 202) {
            if (LocationUtils.isLocationReady()) {
                locationHelper.showLocating();
                LocationUtils.lastCheckTime = 0L;
                LocationUtils.refreshLocation();
            }
            // The permission state is logged whether or not location is ready.
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "TicketMainActivity", "CinemaFragment", UserLogData.LogType.BIZLOG, "[permission] ACCESS_FINE_LOCATION:" + LocationUtils.isLocationReady());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChangeReceived(ChangeCityBean bean) {
        // Only the title changes here. onCityChanged receives the same event type and reloads
        // whatever changeCity holds.
        if (bean != null && bean.changeCity) {
            binding.titleCity.setText(getCityDisplayName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Marks the shared loader's list as not loaded, so a new instance requests data in
        // loadData instead of waiting for a sticky event.
        MovieDataLoader.getInstance().setCinemaListLoaded(false);
        userStatusListener.stopTracking();
    }

    /*
    收到定位模块回调的更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocDataReceived(TKLocData locData) {
        locationHelper.onLocationChanged(locData);

        if (locData.getStatus() == 1 && scrollToTopPending) {
            resetList(false);
            loadCinemas(false, false);

            binding.cinemaList.scrollToPosition(0);
            scrollToTopPending = false;
        }
    }

    /**
     * Set from outside to ask for a reload and a scroll to the top on the next location event with
     * status 1.
     */
    public void setScrollToTopPending(boolean pending) {
        scrollToTopPending = pending;
    }

    /*
    城市切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(ChangeCityBean cityBean) {
        // Clears the list and the adapter, restores the default filters and closes the popup
        // before reloading, so the new city's request carries no old filters.
        resetList(true);
        cinemas.clear();

        resetFilters();
        filterView.clearSelection();
        filterView.dismiss(); //收起所有popup

        loadCinemas(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCinemaListDataReceived(CinemaListData cinemaData) {
        // Removing the sticky event stops it being delivered again on a later registration.
        if (EventBus.getDefault().getStickyEvent(CinemaListData.class) != null) {
            EventBus.getDefault().removeStickyEvent(CinemaListData.class);
        }

        // Data whose loader city id differs from the current location's is dropped, leaving any
        // loader on screen.
        if (!TextUtils.equals(MovieDataLoader.getInstance().getCityId(), LocationUtils.getCurrentLocation().getCityid())) { //非当前城市数据，忽略
            return;
        }

        // Any code other than this success string is handled as a failure.
        if ("A00000".equals(cinemaData.getCode())) {
            showCinemaData(cinemaData);
        } else { //加载影院数据错误
            onLoadFailed();
        }
    }

    /**
     * Both loaders are hidden and both refresh states finished before the list and filters are
     * updated from the same reply.
     */
    private void showCinemaData(CinemaListData data) {
        hideLoadingPage(binding.bottomTipPage);
        hideLoadingPage(binding.tipPage);
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        updateCinemaList(data);

        //因为第一次加载和筛选了之后，都有筛选数据，每次都要更新筛选数据，而且是cinemaData里面的筛选数据
        updateFilters(data);

        if (adapter == null) {
            adapter = new ListTicketAdapter<>(cinemas);
            binding.cinemaList.setAdapter(adapter);
        } else {
            adapter.setItems(cinemas);
        }
    }

    /**
     * With nothing listed, an error page with a retry is shown. Otherwise the page is rolled back:
     * a failed load-more of page 3 returns page to 2, and a failed refresh restores lastPage.
     */
    private void onLoadFailed() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if (cinemas.size() == 0) {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showLoadingPage(binding.bottomTipPage);
                    loadCinemas(true, false);
                }
            }, binding.bottomTipPage);
        } else {
            if (page > 0) {
                page--;
            } else {
                page = lastPage;
            }
        }
    }

    /**
     * Callers that need a clean list clear cinemas themselves; dropAdapter only empties what the
     * adapter shows. Example: on page 2, page becomes 0 and lastPage 2.
     */
    private void resetList(boolean dropAdapter) {
        lastPage = page;
        page = 0;
        noMoreData = false;

        binding.refreshLayout.setNoMoreData(false);
        binding.refreshLayout.finishRefresh();

        if (dropAdapter && adapter != null) {
            adapter.setItems((List<CinemaItem2>) null);
        }
    }

    /**
     * Restores the same defaults that refreshFilterStates reads as unselected, then updates the
     * tab states to match.
     */
    private void resetFilters() {
        areaId = "0";
        brandName = "0";
        lastBrandName = "0";
        orderBy = -1;
        sortName = null;
        tag = "0";
        lastTag = "0";

        //重置所有筛选按钮的文字
        binding.leftIcon.setText("区域");
        binding.titleLeft.setText("品牌特色");
        binding.subTitleLeft.setText("离我最近");
        binding.leftIconTwo.setText("区域");
        binding.titleRight.setText("品牌特色");
        binding.subTitleRight.setText("离我最近");
        refreshFilterStates();
    }

    private String getCityDisplayName() {
        String cityname = LocationUtils.getCurrentLocation().getCityname();
        // Names longer than four characters are cut to four plus an ellipsis; a six-character name
        // shows its first four characters and "…". Blank names are returned as they are.
        if (!StringUtils2.isBlank(cityname) && cityname.length() > 4) {
            cityname = cityname.substring(0, 4) + "…";
        }
        return cityname;
    }

}

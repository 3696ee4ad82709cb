/*
 * Drives a movie home screen: a collapsible header with banner and shortcut-grid resources, a city
 * selector, a search entry, a pull-to-refresh wrapper and a two-page pager of movie list fragments
 * with a tab strip. initView wires the listeners, and loadData registers on the default EventBus,
 * loads colours and arrows, builds the pager and tabs, checks the city and fetches the header
 * resources. The hasMovieResources flag, reset by each resource response, switches the header
 * between a transparent style over the banner and an opaque style, and gates the alpha fades
 * driven by app bar offset and refresh drag. currentPage tracks the selected fragment so lifecycle
 * callbacks can toggle its page visibility.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.eventbean.MainTabBean;
import com.velreren.android.ticket.eventbean.MovieMainEventBean;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.adapter.FragmentListPagerAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.MovieHomeBinding;
import com.velreren.android.ticket.moviecomponent.ui.fragment.ComingMovieFragment;
import com.velreren.android.ticket.moviecomponent.ui.fragment.HotMovieFragment;
import com.velreren.android.ticket.moviecomponent.util.KingKongBinder;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieResourceData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.BannerController;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.magicindicator.ViewPagerHelper;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.velreren.android.ticket.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter over a MovieHomeBinding; binding, context, getActivity, request and getRequestBuilder
 * are inherited. setFragmentManager must run before loadData, because initPagers hands that
 * manager to the pager adapter.
 */
public class MovieMainPresenter extends BasePresenter<MovieHomeBinding> {
    FragmentListPagerAdapter pagerAdapter;
    private TkBaseFragment hotFragment;
    private TkBaseFragment comingFragment;
    private FragmentManager fragmentManager;
    /**
     * Index 0 is the hot list and index 1 the coming list, matching the titles array, currentPage
     * and the position checks in the tab click handler.
     */
    private ArrayList<TkBaseFragment> fragments;
    /**
     * Created in loadData if still null. Tab clicks set its page to 1 or 2 and post it on the
     * EventBus, and the two tracking methods read that page to pick their report tags.
     */
    private MainTabBean mainTab;
    private int blackTextColor;
    private int whiteTextColor;
    private Drawable whiteArrowDrawable;
    private Drawable blackArrowDrawable;
    /**
     * True while the header uses white text, a white arrow and the dark status bar style. It lets
     * the offset listener restyle only when the 0.6 threshold is crossed, and lets onResume and
     * onHiddenChanged restore the right status bar.
     */
    private boolean isTitleDark;
    /**
     * True only when the last response carried banner resources; shortcut-grid entries alone leave
     * it false.
     */
    private boolean hasMovieResources;
    private int headerHeight;
    private int titleBarHeight;
    private int dpUnit;
    /**
     * Current banner controller; its auto scroll is stopped before a new one replaces it and in
     * onCleanup.
     */
    private BannerController resourceAdapter;
    /**
     * Last app bar offset: zero when fully expanded, growing more negative as the header
     * collapses. onPageSelected reads it.
     */
    private int appBarOffset;
    private final int CITY_REQUEST_CODE = 100;
    private int currentPage = 0;

    public MovieMainPresenter(Activity activity) {
        super(activity);
        // Pixel sizes are computed once: header 212 dp, title bar 47 dp, and a 2 dp unit that
        // updateHeaderLayout multiplies for margins and paddings.
        headerHeight = UiUtils.dpToPxFloat(getActivity(), 212);
        titleBarHeight = UiUtils.dpToPxFloat(getActivity(), 47);
        dpUnit = UiUtils.dpToPxFloat(getActivity(), 2);
    }

    @Override
    protected void initView() {
        binding.changeCity.setText(getCityText());
        // One-shot listener that runs after the first layout, so topView has a measured height for
        // updateHeaderLayout to read.
        binding.changeCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the top bar also covers the status bar area
                binding.topView.getLayoutParams().height += StatusBarUtils.getStatusBarHeight(getActivity());
                binding.topView.requestLayout();
                updateHeaderStyle();
                updateHeaderLayout();
                // Removing the listener keeps the status bar height from being added again on
                // every later layout pass, which would keep growing the bar.
                binding.changeCity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics instrumentation before the handler's own
                // work.
                VdsAgent.onClick(this, v);
                // Opens search with an empty keyword and 0, then reports the click for the tab
                // recorded in mainTab.
                MovieIntentLauncher.openSearchAll(getActivity(), "", 0);
                trackLogoClick();
            }
        });
        binding.changeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // The result comes back through onActivityResult with CITY_REQUEST_CODE, which
                // refreshes the city label.
                getActivity().startActivityForResult(intent, CITY_REQUEST_CODE);
                trackCityEntryClick();
            }
        });
        // Only pull-down refresh is used, which is why the footer and load-more callbacks below
        // are empty.
        binding.movieRefresh.setEnableLoadMore(false);
        binding.movieRefresh.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (hasMovieResources) {
                    // Fades the bar as the refresh header is dragged. With a 141 px title bar,
                    // offset 0 gives 1, offset 70 gives 1 - 70/141 ≈ 0.50, and offsets at or past
                    // 141 give zero or below. Math.min caps the value at 1.
                    float scale = Math.min(1 - (offset * 1f) / titleBarHeight, 1f);
                    binding.topView.setAlpha(scale);
                    binding.topLayerImage.setAlpha(scale);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
                if (hasMovieResources) {
                    // While the refresh animation runs in banner mode, the top bar is hidden
                    // outright. onHeaderFinish shows it again, and in opaque mode the bar is never
                    // touched.
                    binding.topView.setAlpha(0);
                }
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                if (hasMovieResources) {
                    binding.topView.setAlpha(1);
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the header resources, then posts a refresh event for other subscribers.
                // This presenter's own MovieMainEventBean subscriber ignores it, because only the
                // app-bar flag makes it act.
                loadMovieResources();
                MovieMainEventBean eventBean = new MovieMainEventBean();
                eventBean.setRefresh(true);
                EventBus.getDefault().post(eventBean);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
        binding.movieAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Stored on every change, even in opaque mode, so onPageSelected can tell how far
                // the header is collapsed.
                appBarOffset = verticalOffset;
                if (hasMovieResources) {
                    // Collapse progress over the distance the banner can scroll before the bar is
                    // reached, capped at 1. With headerHeight 636 px and a 216 px bar, the
                    // distance is 420, so offset -252 gives 0.6 and switches the style.
                    float scale = Math.min((-verticalOffset * 1f) / (headerHeight - binding.topView.getHeight()), 1f);
                    // The solid background fades in as the city chip's own background fades out,
                    // so the label keeps contrast at every offset.
                    binding.topBgImage.setAlpha(scale);
                    binding.changeCityBg.setAlpha(1 - scale);
                    // The isTitleDark checks make the status bar and label restyle only once per
                    // threshold crossing, not on every offset event.
                    if (scale >= 0.6f) {
                        if (isTitleDark) {
                            StatusBarUtils.applyStatusBarLight(getActivity());
                            binding.changeCity.setTextColor(blackTextColor);
                            binding.changeCity.setCompoundDrawablesWithIntrinsicBounds(null, null, blackArrowDrawable, null);
                            isTitleDark = false;
                        }
                    } else {
                        if (!isTitleDark) {
                            StatusBarUtils.applyStatusBarDark(getActivity());
                            binding.changeCity.setTextColor(whiteTextColor);
                            binding.changeCity.setCompoundDrawablesWithIntrinsicBounds(null, null, whiteArrowDrawable, null);
                            isTitleDark = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // onCleanup unregisters; the two subscriber methods at the end of the class receive events
        // from here on.
        EventBus.getDefault().register(this);
        // Colours and arrows are loaded here, before any updateHeaderStyle call from the layout
        // listener or the resource callback can use them.
        blackTextColor = getActivity().getResources().getColor(LayoutIds.MovieColorRes.color_black);
        whiteTextColor = getActivity().getResources().getColor(LayoutIds.MovieColorRes.color_white);
        whiteArrowDrawable = getActivity().getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_white);
        blackArrowDrawable = getActivity().getResources().getDrawable(LayoutIds.DrawableIds.tk_icon_triangle_down_black);
        // The order of the two titles must match the fragment order built in initPagers.
        String[] titles = new String[]{"热映中", "待上映"};
        // The pager and its adapter are set up first; the tab navigator is then bound to that same
        // pager.
        initPagers(titles);
        initTabs(binding.movieViewPager, titles);
        if (mainTab == null) {
            mainTab = new MainTabBean();
        }
        // Checks the city, then fetches the header resources for the first time; pull-to-refresh
        // and city changes fetch them again.
        locateCity();
        loadMovieResources();
    }

    private void loadMovieResources() {
        request(getRequestBuilder().getHeadResource(), new BaseCallback<MovieResourceData>() {
            @Override
            protected void handleData(MovieResourceData resourceData) {
                // The refresh is finished on both the success and the error path, so the
                // pull-to-refresh header never stays open after a response.
                binding.movieRefresh.finishRefresh();
                MovieResourceData.DataBean dataBean = resourceData.getData();
                // Both counts stay 0 when the data bean or either list is null, which hides the
                // matching views below.
                int resourceCount = 0, kingKongCount = 0;
                if (dataBean != null) {
                    if (dataBean.getResources() != null) {
                        resourceCount = dataBean.getResources().size();
                    }
                    if (dataBean.getKingKong() != null) {
                        kingKongCount = dataBean.getKingKong().size();
                    }
                }
                // The top area shows if either list has entries. For example, 0 banner entries and
                // 3 grid entries show the area and the grid, hide the banner and select opaque
                // mode.
                binding.movieTopResourceRela.setVisibility(resourceCount > 0 || kingKongCount > 0 ? View.VISIBLE : View.GONE);
                binding.movieContainer.setVisibility(resourceCount > 0 ? View.VISIBLE : View.GONE);
                binding.kingKong.getRoot().setVisibility(kingKongCount > 0 ? View.VISIBLE : View.GONE);
                hasMovieResources = resourceCount > 0;
                // Style and layout are reapplied for the new mode; the style call resets the
                // alphas and isTitleDark to the expanded look.
                updateHeaderStyle();
                updateHeaderLayout();
                // The old banner is stopped even when the new response has no banners. In that
                // case it stays referenced but idle.
                if (resourceAdapter != null) {
                    resourceAdapter.stopAutoScroll();
                }
                if (resourceCount > 0) {
                    resourceAdapter = new BannerController(getActivity(), binding.topResource, resourceData.getData());
                }
                if (kingKongCount > 0) {
                    // The binder is built only for its effect on the grid views; no reference is
                    // kept.
                    new KingKongBinder(getActivity(), binding.kingKong, resourceData.getData());
                }
            }

            @Override
            protected void handleError(String httpCode, String errorCode, String msg) {
                // On failure the header keeps its previous resources and mode.
                binding.movieRefresh.finishRefresh();
            }
        });
    }

    /**
     * Must be called before loadData; initPagers passes this manager to the adapter.
     */
    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    private void initPagers(String[] titles) {
        // Limit 2 covers both pages, so neither fragment is torn down when the other is shown.
        binding.movieViewPager.setOffscreenPageLimit(2);
        hotFragment = new HotMovieFragment();
        comingFragment = new ComingMovieFragment();
        fragments = new ArrayList<>(2);
        fragments.add(hotFragment);
        fragments.add(comingFragment);
        pagerAdapter = new FragmentListPagerAdapter<>(fragmentManager, fragments, titles);
        binding.movieViewPager.setAdapter(pagerAdapter);
        binding.movieViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The previous selection, local to this listener, so the page being left can be marked
            // invisible.
            int currentIndex = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new page is marked visible before the old one is hidden.
                fragments.get(position).setPageVisible(true);
                fragments.get(currentIndex).setPageVisible(false);
                currentIndex = position;
                // currentPage mirrors the selection for onPause, onResume and onHiddenChanged.
                currentPage = position;
                // If the header is not yet fully collapsed, subscribers are asked to scroll back
                // to the top. In banner mode the area collapses down to the bar's height. For
                // example, with a 900 px area and a 216 px bar, the event is posted while
                // -appBarOffset < 684. Without banners the full 900 px applies.
                if (hasMovieResources) {
                    if (-appBarOffset < binding.movieTopResourceRela.getMeasuredHeight() - binding.topView.getMeasuredHeight()) {
                        MovieMainEventBean eventBean = new MovieMainEventBean();
                        eventBean.setScrollToFirst(true);
                        EventBus.getDefault().post(eventBean);
                    }
                } else {
                    if (-appBarOffset < binding.movieTopResourceRela.getMeasuredHeight()) {
                        MovieMainEventBean eventBean = new MovieMainEventBean();
                        eventBean.setScrollToFirst(true);
                        EventBus.getDefault().post(eventBean);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabs(final ViewPager pager, final String[] titles) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields no tabs.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab inflates the indicator layout and shows its title. The selected and
                // deselected callbacks swap text styles.
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(getActivity());
                pagerTitleView.setContentView(LayoutIds.DiscountPackageLayouts.movie_indicator_layout);
                final TextView titleText = (TextView) pagerTitleView.findViewById(LayoutIds.DiscountPackageIds.indicator_text);
                titleText.setText(titles[position]);
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // API 23 and later have setTextAppearance(int); older levels need the
                        // overload that takes a Context.
                        if (Build.VERSION.SDK_INT >= 23) {
                            titleText.setTextAppearance(LayoutIds.MovieStyleRes.textstyle_movie_list_title_selected);
                        } else {
                            titleText.setTextAppearance(MovieMainPresenter.this.context, LayoutIds.MovieStyleRes.textstyle_movie_list_title_selected);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            titleText.setTextAppearance(LayoutIds.MovieStyleRes.textstyle_movie_list_title_unselect);
                        } else {
                            titleText.setTextAppearance(MovieMainPresenter.this.context, LayoutIds.MovieStyleRes.textstyle_movie_list_title_unselect);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        String[] tag;
                        // The clicked position picks the tag array and the mainTab page (1 or 2).
                        // Any other position falls back to the first tab's values.
                        if (position == 0) {//热映中
                            tag = PageTagTable.instance.getCommonB1R1();
                            mainTab.setCurrentPage(1);
                        } else if (position == 1) {//待上映
                            tag = PageTagTable.instance.getCommonB1R2();
                            mainTab.setCurrentPage(2);
                        } else {
                            tag = PageTagTable.instance.getCommonB1R1();
                            mainTab.setCurrentPage(1);
                        }
                        // Slot 0 of the tag is replaced with a root tag chosen by the page
                        // currently shown, which is the page being left, since the switch happens
                        // later at 402.
                        if (pager.getCurrentItem() == 0) {//热映中
                            tag[0] = PageTagTable.instance.getHotMovieListRoot2()[0];
                        } else if (pager.getCurrentItem() == 1) {//待上映
                            tag[0] = PageTagTable.instance.getUpcomingListRoot()[0];
                        } else {
                            tag[0] = PageTagTable.instance.getHotMovieListRoot2()[0];
                        }
                        // A click is reported only when it moves to another tab; tapping the
                        // current tab sends nothing.
                        if (position != pager.getCurrentItem()) {
                            PingbackSender.getInstance().reportBlockClick(getActivity(), tag);
                        }
                        if (position == 0) {
                            AnalyticsTracker.setFragmentPageName(hotFragment, "正在热映页");
                        } else if (position == 1) {
                            AnalyticsTracker.setFragmentPageName(comingFragment, "待映列表页");
                        }
                        // Switching the page fires onPageSelected, which updates page visibility
                        // and currentPage. mainTab is then posted so subscribers learn the new
                        // page number.
                        pager.setCurrentItem(position);
                        EventBus.getDefault().post(mainTab);
                    }
                });

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Line indicator 19 dp wide and 3 dp high with 1 dp rounding, 5 dp from the
                // bottom, and a single colour. The accelerate and decelerate interpolators shape
                // its start and end edges while it slides.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UiUtils.dpToPxFloat(context, 3f));
                indicator.setLineWidth(UiUtils.dpToPxFloat(context, 19f));
                indicator.setRoundRadius(UiUtils.dpToPxFloat(context, 1f));
                indicator.setYOffset(UiUtils.dpToPxFloat(context, 5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FFE351"));
                return indicator;
            }
        });
        binding.movieIndicator.setNavigator(commonNavigator);
        // Links indicator and pager, so swipes move the indicator and tab clicks move the pager.
        ViewPagerHelper.bind(binding.movieIndicator, binding.movieViewPager);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // The pager is switched only when the extra is present; otherwise the current page is
            // kept.
            if (intent.hasExtra("sub_page_level_one_index")) {
                int index = intent.getIntExtra("sub_page_level_one_index", 0);
                binding.movieViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the selected fragment. fragments is built in loadData, so this assumes loadData
        // has already run.
        fragments.get(currentPage).setPageVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragments.get(currentPage).setPageVisible(true);
        // Another screen may have changed the status bar, so it is reapplied from isTitleDark.
        updateStatusBarStyle();
    }

    private void updateStatusBarStyle() {
        if (isTitleDark) {
            StatusBarUtils.applyStatusBarDark(getActivity());
        } else {
            StatusBarUtils.applyStatusBarLight(getActivity());
        }
    }

    /**
     * Applies the expanded look for the current mode. Banner mode gets a transparent bar with
     * white text and a dark status bar; otherwise the bar is opaque with black text and a light
     * status bar.
     */
    private void updateHeaderStyle() {
        if (hasMovieResources) {
            StatusBarUtils.applyStatusBarDark(getActivity());
            binding.topBgImage.setAlpha(0);
            binding.changeCityBg.setAlpha(1);
            binding.changeCity.setTextColor(whiteTextColor);
            binding.changeCity.setCompoundDrawablesWithIntrinsicBounds(null, null, whiteArrowDrawable, null);
            isTitleDark = true;
        } else {
            StatusBarUtils.applyStatusBarLight(getActivity());
            binding.topBgImage.setAlpha(1);
            binding.changeCityBg.setAlpha(0);
            binding.changeCity.setTextColor(blackTextColor);
            binding.changeCity.setCompoundDrawablesWithIntrinsicBounds(null, null, blackArrowDrawable, null);
            isTitleDark = false;
        }
    }

    private void updateHeaderLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.movieRefresh.getLayoutParams();
        if (hasMovieResources) {
            // -1 equals View.NO_ID, so the BELOW rule points at no view and the refresh layout is
            // no longer pushed under the top bar.
            layoutParams.addRule(RelativeLayout.BELOW, -1);
            // The minimum height makes the collapsing area stop at the bar's height, which also
            // sets the limit used in onPageSelected.
            binding.movieTopResourceRela.setMinimumHeight(binding.topView.getMeasuredHeight());
            ((RelativeLayout.LayoutParams) binding.kingKong.getRoot().getLayoutParams()).topMargin = -dpUnit * 12;
            binding.kingKong.getRoot().setPadding(dpUnit * 4, 0, dpUnit * 4, 0);
        } else {
            // Without banners the content sits below the bar, the area may collapse fully, and the
            // grid gets a 4 dp top padding instead of an overlap.
            layoutParams.addRule(RelativeLayout.BELOW, binding.topView.getId());
            binding.movieTopResourceRela.setMinimumHeight(0);
            ((RelativeLayout.LayoutParams) binding.kingKong.getRoot().getLayoutParams()).topMargin = 0;
            binding.kingKong.getRoot().setPadding(dpUnit * 4, dpUnit * 2, dpUnit * 4, 0);
        }
        // Needed so the changed rule and margins take effect.
        binding.movieRefresh.requestLayout();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragments.get(currentPage).setPageVisible(false);
        } else {
            // On becoming visible, the status bar style is restored before the current fragment is
            // marked visible.
            updateStatusBarStyle();
            fragments.get(currentPage).setPageVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 202, the stored check time is zeroed before locateCity runs again. A
        // log entry then records whether location is ready.
        if (requestCode == 202) {
            LocationUtils.lastCheckTime = 0L;
            locateCity();
            UserLogManager.getInstance().logEventWithoutSubModule("其他问题及建议", "", "TicketMainActivity", "MovieFragment", UserLogData.LogType.BIZLOG, "[permission] ACCESS_FINE_LOCATION:" + LocationUtils.isLocationReady());
        } else if (resultCode == Activity.RESULT_OK && requestCode == CITY_REQUEST_CODE) {
            // Only the label is refreshed here; no ChangeCityBean is posted from this branch.
            if (data != null) {
                binding.changeCity.setText(getCityText());
            }
        }
    }

    private String getCityText() {
        String city = LocationUtils.getCurrentLocation().getCityname();
        if (!StringUtils2.isBlank(city)) {
            // Names longer than 4 characters keep their first 4 plus an ellipsis, so a 6-character
            // name shows 4 characters and "…". Blank names are returned unchanged.
            if (city.length() > 4) {
                city = city.substring(0, 4) + "…";
            }
        }
        return city;
    }

    private void locateCity() {
        LocationUtils.checkCityChange(getActivity(), new LocationUtils.LocationPermissionCallback() {
            @Override
            public void onConfirm() {
                binding.changeCity.setText(getCityText());
                // This presenter also receives the event in onCityChanged, which reloads the
                // header resources and resets scrolling.
                EventBus.getDefault().post(new ChangeCityBean(true));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void trackCityEntryClick() {
        if (mainTab != null) {
            // Page 1 or 2 comes from a tab click, and 4 is a value set elsewhere. Any other value,
            // including a mainTab that has no page yet, reports nothing.
            switch (mainTab.getCurrentPage()) {
                case 1:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getHotMovieListB1R4());
                    break;
                case 2:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getUpcomingListB1R4());
                    break;
                case 4:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getMovieTicketB1R4());
                    break;
                default:
                    break;
            }
        }
    }

    private void trackLogoClick() {
        if (mainTab != null) {
            // Same page switch as trackCityEntryClick, but with the tags for the search entry.
            switch (mainTab.getCurrentPage()) {
                case 1:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getHotMovieListB1R5());
                    break;
                case 2:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getUpcomingListB1R5());
                    break;
                case 4:
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.instance.getMovieTicketB1R5());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Pairs with the register call in loadData. The banner is stopped so its auto scroll does
        // not keep running.
        EventBus.getDefault().unregister(this);
        if (resourceAdapter != null) {
            resourceAdapter.stopAutoScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieMainScrollToFirst(MovieMainEventBean eventBean) {
        // Only events carrying the app-bar flag act here; plain refresh and scroll-to-first events
        // are left to other subscribers.
        if (eventBean.isAppBarScrollToFirst()) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) binding.movieAppBar.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    // A zero offset means fully expanded. Setting it directly expands the header
                    // without animation, and does nothing if it is already there.
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(ChangeCityBean cityBean) {
        // The new city needs new header resources. The event posted after carries both flags, so
        // this presenter expands the app bar and other subscribers scroll their lists to the top.
        loadMovieResources();
        MovieMainEventBean eventBean = new MovieMainEventBean();
        eventBean.setScrollToFirst(true);
        eventBean.setAppBarScrollToFirst(true);
        EventBus.getDefault().post(eventBean);
    }
}

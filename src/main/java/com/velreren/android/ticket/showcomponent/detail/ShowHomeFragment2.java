/*
 * Drives a show home list screen hosted by a support Fragment: it pages a home feed from the
 * network into a RecyclerView through ListTicketAdapter, with a header item built from page zero
 * and one row per recommended show. pageIndex is the shared cursor: loadShowHomeList requests that
 * page, page zero replaces the list and rebuilds the header, later pages append, and each response
 * with data advances the index. Whether page zero has top ads decides where the list is placed and
 * whether a scroll listener fades the top bar between two color schemes. A new current city, seen
 * on resume or unhide, and a return of the app to the foreground both reset the list to page zero.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.city.CityActivity;
import com.velreren.android.ticket.network.bean.ResourceData;
import com.velreren.android.ticket.network.bean.ShowHomeData;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.ShowSearchBinding;
import com.velreren.android.ticket.showcomponent.home.HomePresenter;
import com.velreren.android.ticket.showcomponent.home.ShowItemPresenter;
import com.velreren.android.ticket.utils.ActivityLifecycleHelper;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowHomeFragment2 extends BasePresenter<ShowSearchBinding> implements
        ActivityLifecycleHelper.ForegroundListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private int pageSize = 20;
    /**
     * Zero-based index of the next page to request. While it is 0 the next response rebuilds the
     * header and replaces all rows; it advances by one after each response that has data.
     */
    private int pageIndex;
    /**
     * Recomputed from page zero only: true when the response's ads hold a non-empty top list. It
     * picks the header style, the list placement and whether scroll fading is on.
     */
    private boolean hasTopAds;
    private HomePresenter headerItem;
    /**
     * Full header height in pixels (212dp); the scroll distance for a full fade is this minus the
     * top bar's height.
     */
    private int headerHeight = UiUtils.dpToPxFloat(getActivity(), 212.0F);
    /**
     * True while the light status bar and white city text and arrow are applied, false for the
     * dark scheme. The scroll listener reads it so styles switch only when the threshold is
     * crossed, not on every scroll event.
     */
    private boolean isCollapsed;
    private ListTicketAdapter adapter;
    private String cityId;

    /**
     * Running sum of vertical scroll deltas since the last reset, used as the distance scrolled
     * from the top of the list.
     */
    private int scrollOffset;
    private int darkTextColor;
    private int lightTextColor;
    private Drawable triangleDownWhite;
    private Drawable triangleDownBlack;

    public ShowHomeFragment2(android.support.v4.app.Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is off, so new pages arrive only through load-more, which calls
        // onLoadMore.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.refreshLayout.setNoMoreData(false);
        // The startup city id is kept so refreshCity can later tell whether the city changed.
        cityId = LocationUtils.getCurrentLocation().getCityid();
        binding.changeCityText.setText(LocationUtils.getCurrentLocation().getCityname());
        // After the first layout pass the top bar grows once by the status bar height so its
        // content sits below the status bar. The listener removes itself, or the height would be
        // added again on every later layout.
        binding.changeCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.topLayout.getLayoutParams().height += StatusBarUtils.getStatusBarHeight((Context) getActivity());
                binding.topLayout.requestLayout();
                binding.changeCityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowNavigator.openSearch(getActivity());
            }
        });

        binding.changeCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                // Started from the hosting fragment so the result goes there; the new city is
                // picked up by refreshCity in onResume.
                fragment.startActivityForResult(intent, 0);
            }
        });

        binding.searchLayout.setPingbackData(PageTagTable.PingbackKeys.getShowHomeB1R2());
        binding.changeCityText.setPingbackData(PageTagTable.PingbackKeys.getShowHomeB1R1());
    }

    /**
     * Registers for city-change events and foreground callbacks, caches the colors and arrow
     * drawables that the header schemes swap between, then shows the loading tip and requests the
     * first page. These resources are loaded before the request is sent because updateHeaderStyle
     * and the scroll listener read them.
     */
    @Override
    protected void loadData() {
        EventBusUtils.register(this);
        darkTextColor = getActivity().getResources().getColor(ShowComponentResources.Color.color_black);
        lightTextColor = getActivity().getResources().getColor(ShowComponentResources.Color.color_white);
        triangleDownWhite = getActivity().getResources().
                getDrawable(ShowComponentResources.Drawable.tk_icon_triangle_down_white);
        triangleDownBlack = getActivity().getResources().
                getDrawable(ShowComponentResources.Drawable.tk_icon_triangle_down_black);
        ActivityLifecycleHelper.getInstance().addListener(this);
        showLoadingPage(binding.includedTip);
        loadShowHomeList();
    }

    /**
     * Requests the page at pageIndex and turns the response into binding items. Both callbacks
     * stop once the screen is detached, so no views are touched after that. Responses without data
     * and errors go to handleRefreshState; a toast appears only when a later page fails, since
     * page zero gets the full error page instead.
     */
    private void loadShowHomeList() {
        request(getRequestBuilder().getShowHome(ApiPaths.SHOW_HOME_LIST, pageIndex),
                new BaseCallback<ShowHomeData>() {
                    @Override
                    protected void handleData(final ShowHomeData data) {
                        if (!isAttached()) {
                            return;
                        }

                        // With null data the list is left as it is and the refresh state is
                        // handled as for an error.
                        if (data.getData() != null) {
                            hideLoadingPage(binding.includedTip);
                            binding.refreshLayout.finishRefresh();
                            binding.refreshLayout.finishLoadMore();
                            List<BindingItem> items = new ArrayList<BindingItem>();
                            List<ShowItemBean> showRecommendList = data.getData().getRecommendProducts();
                            // Page zero: the previous header is released before a new one is made
                            // from this response, then the top-ads flag is recomputed and the
                            // header style and list placement follow from it.
                            if (pageIndex == 0) {
                                if (headerItem != null) {
                                    headerItem.release();
                                    headerItem = null;
                                }

                                headerItem = new HomePresenter();
                                headerItem.setData(data);
                                items.add(headerItem);
                                ShowHomeData.DataBean.AdsBean adsBean = data.getData().getAds();
                                if (adsBean != null) {
                                    List<ResourceData> topAds = adsBean.getTop();
                                    hasTopAds = topAds != null && topAds.size() > 0;
                                } else {
                                    hasTopAds = false;
                                }

                                updateHeaderStyle();
                                setupHeaderLayout();
                            }

                            // A null recommend list adds no rows, but the page still counts toward
                            // pageIndex.
                            for (int i = 0; showRecommendList != null && i < showRecommendList.size(); i++) {
                                ShowItemBean showItemBean = showRecommendList.get(i);
                                ShowItemPresenter itemPresenter = new ShowItemPresenter();
                                itemPresenter.setItem(showItemBean);
                                items.add(itemPresenter);
                            }

                            // The layout manager and adapter are created on the first successful
                            // response only. After that, page zero replaces every item and later
                            // pages append.
                            if (adapter == null) {
                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                adapter = new ListTicketAdapter(
                                        items, new ViewClickListener<BindingItem>() {
                                    @Override
                                    public void onClick(View view, BindingItem item) {
                                        // Only show rows react: they open the detail screen by
                                        // product id and report the click. The header item is
                                        // ignored.
                                        if (item instanceof ShowItemPresenter) {
                                            ShowItemPresenter presenter = (ShowItemPresenter) item;
                                            ShowNavigator.openDetail(context
                                                    , String.valueOf(presenter.getItem().getProductId()));
                                            PingbackSender.getInstance().reportBlockClick(getActivity(),
                                                    PageTagTable.PingbackKeys.getShowHomeB3R1());
                                        }
                                    }
                                });

                                binding.recyclerView.setAdapter(adapter);
                            } else {
                                if (pageIndex == 0) {
                                    adapter.setItems(items);
                                } else {
                                    adapter.appendItems(items);
                                }
                            }

                            // An empty first page turns load-more off; resetList turns it back on.
                            if (pageIndex == 0 && (showRecommendList == null || showRecommendList.size() == 0)) {
                                binding.refreshLayout.setEnableLoadMore(false);
                            }

                            // Advanced even when the page had no rows. For example, after page 0
                            // loads, the next load-more asks for page 1.
                            pageIndex++;
                            // When the server reports no next page, the refresh layout stops
                            // offering load-more.
                            if (!data.isHasNext()) {
                                binding.refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            handleRefreshState();
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String data) {
                        // The failure is logged before the attach check, so it is recorded even
                        // when the screen is gone.
                        logNetError("\u6f14\u51fa\u7968\u95ee\u9898", "TicketMainActivity",
                                "ShowHomeFragment", "getShowHomeList", code, msg, data, "");
                        if (!isAttached()) {
                            return;
                        }

                        handleRefreshState();
                        if (pageIndex > 0) {
                            ToastUtils2.showShortToast(getActivity(), msg);
                        }
                    }
                });

    }

    /**
     * Ends the spinner that matches the current page. The full error page appears when no list
     * exists yet or page zero failed; its retry shows the loading tip and requests the same page
     * again. A failed later page keeps the rows already shown.
     */
    private void handleRefreshState() {
        if (pageIndex == 0) {
            binding.refreshLayout.finishRefresh();
        } else {
            binding.refreshLayout.finishLoadMore();
        }

        if (adapter == null || pageIndex == 0) {
            // 显示加载失败界面
            hideLoadingPage(binding.includedTip);
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingPage(binding.includedTip);
                    loadShowHomeList();
                }
            }, binding.includedTip);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadShowHomeList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back into view re-reads the city and reapplies the status bar for the current
        // header state.
        if (!hidden) {
            refreshCity();
            updateStatusBarStyle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCity();
        updateStatusBarStyle();
    }

    /**
     * Always updates the city label, but reloads only when the current city id differs from the
     * last one loaded. For example, ids 10 then 20 trigger resetList, while equal ids do not.
     * TextUtils.equals treats two nulls as equal.
     */
    public void refreshCity() {
        String locationId = LocationUtils.getCurrentLocation().getCityid();
        binding.changeCityText.setText(LocationUtils.getCurrentLocation().getCityname());
        if (!TextUtils.equals(locationId, cityId)) {
            // 重刷
            resetList();
            cityId = locationId;
        }
    }

    /**
     * Reapplies the status bar scheme that isCollapsed implies, so the bar matches the header when
     * the screen shows again.
     */
    public void updateStatusBarStyle() {
        if (isCollapsed) {
            StatusBarUtils.applyLightStatusBar(getActivity());
        } else {
            StatusBarUtils.applyDarkStatusBar(getActivity());
        }
    }

    /**
     * Sets the starting header scheme after page zero. With top ads the top background is hidden
     * and the light scheme shows over the ads; without them the top background is opaque and the
     * text is dark. isCollapsed is set to match, so the scroll listener starts from the right
     * state.
     */
    public void updateHeaderStyle() {
        if (hasTopAds) {
            StatusBarUtils.applyLightStatusBar(getActivity());
            binding.topBgImage.setAlpha(0);
            binding.changeCityBg.setAlpha(1.0f);
            binding.changeCityText.setTextColor(lightTextColor);
            binding.changeCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, triangleDownWhite, null);
            isCollapsed = true;
        } else {
            StatusBarUtils.applyDarkStatusBar(getActivity());
            binding.topBgImage.setAlpha(1.0f);
            binding.changeCityBg.setAlpha(0);
            binding.changeCityText.setTextColor(darkTextColor);
            binding.changeCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, triangleDownBlack, null);
            isCollapsed = false;
        }
    }

    /**
     * With top ads the BELOW rule gets -1 instead of the top bar's id, so the list is not anchored
     * under the top bar and the scroll listener is added; without ads the list sits below the top
     * bar. requestLayout applies the changed rule.
     */
    private void setupHeaderLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
        if (hasTopAds) {
            params.addRule(RelativeLayout.BELOW, -1);
            // 添加滚动监听
            binding.recyclerView.addOnScrollListener(scrollListener);
        } else {
            params.addRule(RelativeLayout.BELOW, binding.topLayout.getId());
        }
        binding.refreshLayout.requestLayout();
    }

    /**
     * Releases the current header item and stops receiving city-change events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerItem != null) {
            headerItem.release();
        }

        EventBusUtils.unregister(this);
    }

    @Override
    public void onForeground() {
        // isAttached stays true after destroy (the activity is kept), so the fragment is asked.
        if (!fragment.isAdded()) {
            return;
        }
        resetList();
    }

    /**
     * Puts paging back at its start. The scroll listener is removed and the list is scrolled to
     * the top, so scrollOffset can restart at 0 in step with the view. Load-more is turned back on
     * and page zero is requested; that response adds the listener again if top ads exist.
     */
    private void resetList() {
        showLoadingPage(binding.includedTip);
        binding.recyclerView.removeOnScrollListener(scrollListener);
        binding.recyclerView.scrollToPosition(0);
        binding.refreshLayout.setNoMoreData(false);
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.finishRefresh();
        scrollOffset = 0;
        pageIndex = 0;
        loadShowHomeList();
    }

    /**
     * Fades the top bar over the ads as the list scrolls. Progress is scrollOffset divided by
     * headerHeight minus the top bar height, capped at 1. For example, with a 612px header and a
     * 212px bar, 200px of scroll gives 0.5, so both backgrounds get alpha 0.5. At 0.6 or more the
     * dark scheme is applied and below it the light one, each only when isCollapsed changes.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;
            int top = headerHeight - binding.topLayout.getHeight();
            float percent = Math.min(scrollOffset * 1.0f / top, 1.0f);
            binding.topBgImage.setAlpha(percent);
            binding.changeCityBg.setAlpha(1.0f - percent);

            if (percent >= 0.6f) {
                if (isCollapsed) {
                    StatusBarUtils.applyDarkStatusBar(getActivity());
                    binding.changeCityText.setTextColor(darkTextColor);
                    binding.changeCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, triangleDownBlack, null);
                    isCollapsed = false;
                }

            } else {
                if (!isCollapsed) {
                    StatusBarUtils.applyLightStatusBar(getActivity());
                    binding.changeCityText.setTextColor(lightTextColor);
                    binding.changeCityText.setCompoundDrawablesWithIntrinsicBounds(null, null, triangleDownWhite, null);
                    isCollapsed = true;
                }
            }
        }
    };


    /**
     * Runs on the main thread and updates only the city label; the list reloads later, when
     * refreshCity sees a new id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(ChangeCityBean changeCityBean) {
        binding.changeCityText.setText(LocationUtils.getCurrentLocation().getCityname());
    }
}

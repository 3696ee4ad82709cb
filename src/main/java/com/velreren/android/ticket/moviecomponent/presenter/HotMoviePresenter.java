/*
 * Shows the list of currently showing movies, fed from three sources: a sticky HotMovieData event,
 * the "hot_page" cache entry and a direct network request. loadData either requests the list or
 * shows the loading page, registers for events and draws any cached copy at once. Every successful
 * load goes through showHotMovies, which rebuilds the item list, and the data is then written to
 * the cache. EventBus subscribers reload on a city change or a main-page refresh and scroll to the
 * top on request. On StoreMovieBean they mark the list stale so that onResume reloads it. The
 * hot-movie-loaded flag in MovieDataLoader is cleared on pause and on a bad sticky response.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.cache.CacheInitializer;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.eventbean.MovieMainEventBean;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.databinding.HotListBinding;
import com.velreren.android.ticket.moviecomponent.item.BannerItem;
import com.velreren.android.ticket.moviecomponent.item.MovieItemView;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.StringUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotMoviePresenter extends BasePresenter<HotListBinding> {

    /**
     * Backing list handed to the adapter; each load clears and refills it in place.
     */
    private List<BindingItem> items = new ArrayList<>();
    private ListTicketAdapter adapter;
    /**
     * The same activity, cast once and used to subscribe network calls with its schedulers; the
     * constructor throws ClassCastException for any other activity type.
     */
    private TkBaseActivity tkActivity;
    /**
     * Set when a StoreMovieBean arrives and cleared whenever a list is shown. onResume reloads
     * while it is set.
     */
    private boolean needsRefresh = false;

    public HotMoviePresenter(Activity activity) {
        super(activity);
        tkActivity = (TkBaseActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in loadData.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh)
            loadHotMovies(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the hot list as not loaded in the shared loader, which loadData checks to choose
        // between requesting the list and only showing the loading page.
        MovieDataLoader.getInstance().setHotMovieLoaded(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHotMovieListDataReceived(HotMovieData hotMovieData) {
        // The sticky event is removed once handled, so a later registration does not replay the
        // same list.
        if(EventBus.getDefault().getStickyEvent(HotMovieData.class) != null) {
            EventBus.getDefault().removeStickyEvent(HotMovieData.class);
        }

        // Only code "A00000" counts as success. Any other code falls back to a network reload
        // without the loading page and logs the code, message and request id.
        if ("A00000".equals(hotMovieData.getCode())) {
            showHotMovies(hotMovieData);
            CacheInitializer.getInstance().put("hot_page", hotMovieData);
        } else {
            MovieDataLoader.getInstance().setHotMovieLoaded(false);
            loadHotMovies(false);
            logEvent("无法正常购票", getActivity().getClass().getSimpleName(), "HotMovieFragment", UserLogData.LogType.NETERROR, "errorcode: " + hotMovieData.getCode() + "; errorMsg: " + hotMovieData.getMsg() + "; errorRequestId: " + hotMovieData.getRequestId());
        }

        // Runs after either branch, so every sticky list delivery is followed by a cinema list
        // load.
        MovieDataLoader.getInstance().loadCinemaList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(ChangeCityBean cityBean) {
        loadHotMovies(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieStoreDataFetch(StoreMovieBean storeMovieBean) {
        needsRefresh = true;
    }

    /**
     * This handler and onMovieMainScrollToFirst both receive every MovieMainEventBean. Each acts
     * only on its own flag, so one event can both reload and scroll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieMainRefresh(MovieMainEventBean eventBean) {
        if (eventBean.isRefresh()) {
            loadHotMovies(false);
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieMainScrollToFirst(MovieMainEventBean eventBean) {
        if (eventBean.isScrollToFirst()) {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh is off, and load-more only marks that there is no more data, since the
        // list arrives in one response.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                binding.refreshLayout.setNoMoreData(true);
            }
        });
    }

    @Override
    protected void loadData() {
        // When the loader reports the list as loaded, only the loading page is shown here. The
        // list then comes from a HotMovieData event or the cache read below.
        if (!MovieDataLoader.getInstance().isHotMovieLoaded()) {
            loadHotMovies(true);
        } else {
            showLoadingPage(binding.tipPage);
        }
        EventBusUtils.register(this);

        // A cached copy is drawn immediately; a later network or event result replaces it.
        HotMovieData hotMovieData = CacheInitializer.getInstance().get("hot_page", HotMovieData.class);
        if (hotMovieData != null) {
            showHotMovies(hotMovieData);
        }
    }

    /**
     * showLoading is true only for the first load and for error-page retries, so reloads triggered
     * by events keep the current list visible.
     */
    public void loadHotMovies(boolean showLoading) {
        if (showLoading)
            showLoadingPage(binding.tipPage);

        tkActivity.subscribe(tkActivity.applySchedulers(getRequestBuilder().getHotMovies()), new BaseCallback<HotMovieData>() {
            @Override
            protected void handleData(HotMovieData data) {
                showHotMovies(data);
                CacheInitializer.getInstance().put("hot_page", data);
            }

            @Override
            protected void handleError(String errorCode, String errorMsg, String lt) {
                showErrorState();
            }
        });
    }

    private void showHotMovies(HotMovieData hotMovieData) {
        // Any shown list, whether from the cache, an event or the network, clears the stale flag.
        needsRefresh = false;
        hideLoadingPage(binding.tipPage);
        binding.refreshLayout.finishRefresh();
        fillItems(hotMovieData);
        // The adapter is created with the first list; later loads reuse it and notify a full data
        // change.
        if(adapter == null) {
            adapter = new ListTicketAdapter<>(items);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void showErrorState() {
        hideLoadingPage(binding.tipPage);
        binding.refreshLayout.finishRefresh();
        // The error page appears only while no list has ever been shown; after that, a failed
        // reload keeps the old list.
        if(adapter == null)
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    hidePageState(binding.tipPage);
                    loadHotMovies(true);
                }
            }, binding.tipPage);
    }

    private void fillItems(HotMovieData hotMovieData) {
        // A banner found in the first or second slot has its auto-scroll stopped before the list
        // is cleared.
        BannerItem bannerItem = null;
        int size = items.size();
        if (size > 0 && items.get(0) != null && items.get(0) instanceof BannerItem)
            bannerItem = (BannerItem) items.get(0);
        else if (size > 1 && items.get(1) != null && items.get(1) instanceof BannerItem)
            bannerItem = (BannerItem) items.get(1);
        if (bannerItem != null)
            bannerItem.stopAutoScroll();

        items.clear();

        // Null data or an empty session list leaves the list empty, and showHotMovies still pushes
        // that empty list to the adapter.
        if (hotMovieData == null || hotMovieData.getData() == null || StringUtils2.isEmpty(hotMovieData.getData().getCurrentSessions()))
            return;

        List<MovieItemData> list = hotMovieData.getData().getCurrentSessions();
        for (MovieItemData movieItemData : list) {
            // Entries that have a non-null clip with a clip TV id above 0 and are flagged as video
            // are left out. All others become MovieItemView rows styled with the response's
            // ext-info style.
            if(!(movieItemData.getClips() != null && movieItemData.getClips().getClipTVid() > 0 && movieItemData.isVideo())) {
                MovieItemView itemView = new MovieItemView(getActivity(), movieItemData, hotMovieData.getData().getExtInfoStyle());
                items.add(itemView);
            }
        }

    }
}

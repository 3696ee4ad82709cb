/*
 * Shows the upcoming-movies list. Data comes either from the network through loadComingMovies or
 * as a sticky ComingMovieData event, and both paths end in showComingMovies, which rebuilds the
 * shared items list with buildItems and hands it to a single BindingItemAdapter. buildItems puts
 * an optional trailer row and an optional most-anticipated row first, then one HotMovieItem per
 * movie grouped by its release-date text, and addSectionDecoration draws the group titles.
 * Want-to-see store events patch matching items in place and rebind one row through the handler,
 * or set pendingRefresh so that onResume reloads. EventBus registration happens in loadData and is
 * undone in onDestroy.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.adapter.BindingItemAdapter;
import com.velreren.android.ticket.base.binding.BaseListItem;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.base.binding.HorizontalListItem;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.eventbean.MovieMainEventBean;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.ComingListBinding;
import com.velreren.android.ticket.moviecomponent.MovieButtons;
import com.velreren.android.ticket.moviecomponent.item.ComingMovieClipItem;
import com.velreren.android.ticket.moviecomponent.item.FavoriteMovieItem;
import com.velreren.android.ticket.moviecomponent.item.HotMovieItem;
import com.velreren.android.ticket.moviecomponent.provider.ItemProvider;
import com.velreren.android.ticket.moviecomponent.view.SectionTitleDecoration;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.ComingMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.EventBusUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComingMovieFragment2 extends BasePresenter<ComingListBinding> {

    /**
     * Reused row contents for the trailer and most-anticipated rows; buildClips and
     * buildHotSessions clear and refill them on each rebuild.
     */
    private List<BindingItem> movieClips = new ArrayList<>();
    private List<BindingItem> hotSessions = new ArrayList<>();
    /**
     * Flat list the adapter shows; buildItems clears and refills this same instance, and both the
     * store-event scan and the section decoration index into it by adapter position.
     */
    private List<BaseListItem> items = new ArrayList<>();


    private BindingItemAdapter adapter;

    /**
     * Created lazily by whichever of buildClips or buildHotSessions runs first, then shared by
     * both horizontal rows.
     */
    private DividerItemDecoration dividerDecoration;

    private TkBaseActivity activity;

    public ComingMovieFragment2(Activity activity) {
        super(activity);
        // The host must be a TkBaseActivity because loadComingMovies uses its network API,
        // scheduler and subscribe helpers; any other Activity fails this cast.
        this.activity = (TkBaseActivity) activity;
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when a store event could not be patched in place; reloading here without the loading
        // page brings the list back in line.
        if (pendingRefresh) {
            loadComingMovies(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the shared loaded flag makes the next loadData fetch from the network rather
        // than only showing the loading page.
        MovieDataLoader.getInstance().setComingMovieLoaded(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (handler != null) {
            // Drops any runnables and row-rebind messages still queued by onMovieStoreDataFetch,
            // so none of them touches the view after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(ChangeCityBean eventData) {
        loadComingMovies(false);
    }

    @Override
    protected void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh is off, and load-more is answered at once with no-more-data, so the list
        // never pages.
        binding.refreshView.setEnableRefresh(false);
        binding.refreshView.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                binding.refreshView.setNoMoreData(true);
            }
        });
    }

    @Override
    protected void loadData() {
        // When the data is already marked loaded, only the loading page is shown here and the list
        // is expected from the sticky ComingMovieData event handled in
        // onComingMovieListDataReceived.
        if (!MovieDataLoader.getInstance().isComingMovieLoaded()) {
            loadComingMovies(true);
        } else {
            showLoadingPage(binding.tipPage);
        }
        // Registration comes after the fetch starts: the network result arrives asynchronously,
        // and a ComingMovieData already posted as sticky is delivered during this call.
        EventBusUtils.register(this);
    }

    /**
     * True while the shown list may be stale; showComingMovies clears it.
     */
    private boolean pendingRefresh = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieStoreDataFetch(final StoreMovieBean data) {
        // Only events from page blocks 0 and 1 are patched in place; any other block defers to a
        // full reload on the next onResume.
        if (data.getClickPageBlock() == 0 || data.getClickPageBlock() == 1) {
            // The scan runs as a posted runnable, and each change is sent back as a message so the
            // adapter update happens in a later handler pass.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (items != null && adapter != null) {
                        for (int i = 0; i < items.size(); i++) {
                            BaseListItem item = items.get(i);
                            if (item instanceof HorizontalListItem) {
                                for (BindingItem bindingItem : ((HorizontalListItem) item).getItems()) {
                                    // The isStored comparison skips events that repeat the current
                                    // state, so the want-to-see count moves by exactly one per
                                    // real change; this break leaves only the inner loop, so later
                                    // rows are still scanned.
                                    if (bindingItem instanceof FavoriteMovieItem && data.getMovieId().equals(((FavoriteMovieItem) bindingItem).getMovie().getMovieId()) &&
                                            (data.isStore() != ((FavoriteMovieItem) bindingItem).getMovie().isIsStored())) {
                                        ((FavoriteMovieItem) bindingItem).getMovie().setIsStored(data.isStore());
                                        ((FavoriteMovieItem) bindingItem).getMovie().getScoreBlock().setWantToSee(data.isStore() ?
                                                (((FavoriteMovieItem) bindingItem).getMovie().getScoreBlock().getWantToSee() + 1) :
                                                (((FavoriteMovieItem) bindingItem).getMovie().getScoreBlock().getWantToSee() - 1)
                                        );
                                        Message msg = Message.obtain();
                                        msg.what = 0;
                                        // arg1 carries the index in items, so the whole horizontal
                                        // row holding the movie is rebound.
                                        msg.arg1 = i;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                }
                            } else if (item instanceof HotMovieItem) {
                                // Same toggle for a vertical movie item, but this break leaves the
                                // outer loop, so the scan stops at the first matching
                                // HotMovieItem.
                                if (data.getMovieId().equals(((HotMovieItem) item).getMovie().getMovieId()) &&
                                        (data.isStore() != ((HotMovieItem) item).getMovie().isIsStored())) {
                                    ((HotMovieItem) item).getMovie().setIsStored(data.isStore());
                                    // Only status-3 buttons are restyled: a stored movie takes the
                                    // secondButton template and an unstored one the firstButton
                                    // template, both captured in buildItems, with fixed colours
                                    // used when that template was never captured.
                                    if (((HotMovieItem) item).getMovie().getMovieButton().getStatus() == 3) {
                                        if (data.isStore()) {
                                            ((HotMovieItem) item).getMovie().getMovieButton().setBackground(MovieButtons.secondButton != null ?
                                                    MovieButtons.secondButton.getBackground() : "#ffffffff");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setColorFont(MovieButtons.secondButton != null ?
                                                    MovieButtons.secondButton.getColorFont() : "#999999");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setContent("我想看");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setWireframe(MovieButtons.secondButton != null ?
                                                    MovieButtons.secondButton.getWireframe() : "#999999");
                                        } else {
                                            ((HotMovieItem) item).getMovie().getMovieButton().setBackground(MovieButtons.firstButton != null ?
                                                    MovieButtons.firstButton.getBackground() : "#ffffffff");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setColorFont(MovieButtons.firstButton != null ?
                                                    MovieButtons.firstButton.getColorFont() : "#559df0");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setContent("想看");
                                            ((HotMovieItem) item).getMovie().getMovieButton().setWireframe(MovieButtons.firstButton != null ?
                                                    MovieButtons.firstButton.getWireframe() : "#559df0");
                                        }
                                    }
                                    ((HotMovieItem) item).getMovie().getScoreBlock().setWantToSee(data.isStore() ?
                                            (((HotMovieItem) item).getMovie().getScoreBlock().getWantToSee() + 1) :
                                            (((HotMovieItem) item).getMovie().getScoreBlock().getWantToSee() - 1)
                                    );
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    msg.arg1 = i;
                                    handler.sendMessage(msg);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } else {
            pendingRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onComingMovieListDataReceived(ComingMovieData data) {
        // Removing the sticky copy means the list is consumed once and a later registration does
        // not replay it.
        if (EventBus.getDefault().getStickyEvent(ComingMovieData.class) != null) {
            EventBus.getDefault().removeStickyEvent(ComingMovieData.class);
        }
        // A00000 is the success code; any other code shows the error state and logs the code,
        // message and request id.
        if ("A00000".equals(data.getCode())) {
            showComingMovies(data);
        } else {
            showError();
            logEvent("无法正常购票", getActivity().getClass().getSimpleName(), "ComingMovieFragment", UserLogData.LogType.NETERROR,
                    "errorcode: " + data.getCode() + "; errorMsg: " + data.getMsg() + "; errorRequestId: " + data.getRequestId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieMainRefresh(MovieMainEventBean data) {
        // This and onMovieMainScrollToFirst both receive every MovieMainEventBean, and each acts
        // only on its own flag.
        if (data.isRefresh()) {
            loadComingMovies(false);
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieMainScrollToFirst(MovieMainEventBean data) {
        if (data.isScrollToFirst()) {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    private void loadComingMovies(boolean showLoading) {
        if (showLoading) {
            showLoadingPage(binding.tipPage);
        }
        // Runs the coming-movies request through the activity's scheduler helper; the outcome ends
        // in showComingMovies or showError, the same endpoints as the sticky-event path.
        activity.subscribe(
                activity.applySchedulers(activity.getNetworkApi().getComingMovies()),
                new BaseCallback<ComingMovieData>() {
                    @Override
                    protected void handleData(ComingMovieData data) {
                        showComingMovies(data);
                    }

                    @Override
                    protected void handleError(String httpCode, String errorCode, String msg) {
                        showError();
                    }
                }
        );
    }

    private void showComingMovies(ComingMovieData data) {
        // Clearing pendingRefresh first marks the list as fresh, whichever path supplied the data.
        pendingRefresh = false;
        hideLoadingPage(binding.tipPage);
        binding.refreshView.finishRefresh();
        buildItems(data);
        // The first result creates the adapter; later ones reuse it with a full
        // notifyDataSetChanged because buildItems replaced every row.
        if (adapter == null) {
            adapter = new BindingItemAdapter(context, items);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        // Called on every refresh, but the decoration is added only once.
        addSectionDecoration();
    }

    private void showError() {
        hideLoadingPage(binding.tipPage);
        binding.refreshView.finishRefresh();
        // The error page with its retry button appears only before any list exists; once the
        // adapter is set, a failed reload keeps the old rows on screen.
        if (adapter == null) {
            showLoadErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadComingMovies(true);
                }
            }, binding.tipPage);
        }
    }

    private void addSectionDecoration() {
        // Any decoration already at index 0 ends the call, which stops a new
        // SectionTitleDecoration being stacked on each refresh.
        if (binding.recyclerView.getItemDecorationCount() > 0 && binding.recyclerView.getItemDecorationAt(0) != null) {
            return;
        }
        binding.recyclerView.addItemDecoration(new SectionTitleDecoration(context, new ItemProvider() {
            // 判断是否是新的一组时间
            @Override
            public boolean isExpanded(int position) {
                // A title goes above a vertical item that is first, follows a horizontal row, or
                // has a different source from the item above. Example: [trailers, anticipated,
                // A(x), B(x), C(y)] gives titles at positions 2 and 4 only. The casts rely on
                // every non-horizontal item being a HotMovieItem, which buildItems ensures.
                return (position == 0 && !items.get(position).isHorizontal()) ||
                        (position > 0 && !items.get(position).isHorizontal() && items.get(position - 1).isHorizontal()) ||
                        (position > 0 && !items.get(position).isHorizontal() && !items.get(position - 1).isHorizontal() && !((HotMovieItem) items.get(position)).getSource().equals(((HotMovieItem) items.get(position - 1)).getSource()));
            }

            @Override
            public String getItemTitle(int position) {
                // Horizontal rows get an empty title.
                return items.get(position).isHorizontal() ? "" : ((HotMovieItem) items.get(position)).getSource();
            }
        }));
    }

    /**
     * Message 0 rebinds the row whose index in items is in arg1, passing "1" as the change
     * payload; the guard ignores messages that arrive before an adapter exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adapter == null || items == null) {
                        return;
                    }
                    adapter.setItems(items);
                    adapter.notifyItemChanged(msg.arg1, "1");
                    break;
            }
        }
    };

    /**
     * Rebuilds items from scratch; a null response or a missing upcoming-sessions block leaves it
     * empty. Row order is trailer row, most-anticipated row, then the dated movie groups.
     */
    public void buildItems(ComingMovieData data) {
        items.clear();
        if (data == null || data.getData() == null || data.getData().getUpcomingSessions() == null) {
            return;
        }
        buildClips(data.getData().getUpcomingSessions().getMovieClips());
        buildHotSessions(data.getData().getUpcomingSessions().getHotSessions());

        // LinkedHashMap keeps groups in the order their date text first appears across the splits,
        // so the server's order decides group order.
        Map<String, List<MovieItemData>> movieMap = new LinkedHashMap<>();
        for (ComingMovieData.DataBean.UpcomingSessionsBean.SplitsBean split : data.getData().getUpcomingSessions().getSplits()) {
            for (MovieItemData bean : split.getSessions()) {
                // The first stored and the first unstored status-3 buttons seen become the static
                // MovieButtons templates; later beans never replace them, and
                // onMovieStoreDataFetch copies these styles when toggling.
                if (MovieButtons.secondButton == null && bean.getMovieButton().getStatus() == 3 && bean.isIsStored()) {
                    MovieButtons.secondButton = new MovieItemData.MovieButtonData();
                    MovieButtons.secondButton.setStatus(bean.getMovieButton().getStatus());
                    MovieButtons.secondButton.setWireframe(bean.getMovieButton().getWireframe());
                    MovieButtons.secondButton.setContent(bean.getMovieButton().getContent());
                    MovieButtons.secondButton.setColorFont(bean.getMovieButton().getColorFont());
                    MovieButtons.secondButton.setBackground(bean.getMovieButton().getBackground());
                }
                if (MovieButtons.firstButton == null && bean.getMovieButton().getStatus() == 3 && !bean.isIsStored()) {
                    MovieButtons.firstButton = new MovieItemData.MovieButtonData();
                    MovieButtons.firstButton.setStatus(bean.getMovieButton().getStatus());
                    MovieButtons.firstButton.setWireframe(bean.getMovieButton().getWireframe());
                    MovieButtons.firstButton.setContent(bean.getMovieButton().getContent());
                    MovieButtons.firstButton.setColorFont(bean.getMovieButton().getColorFont());
                    MovieButtons.firstButton.setBackground(bean.getMovieButton().getBackground());
                }

                // Movies without date text are grouped under the no-release-date string resource.
                if (TextUtils.isEmpty(bean.getUncertaintyDate())) {
                    bean.setUncertaintyDate(context.getString(R.string.movie_item_no_release_date));
                }
                if (!movieMap.containsKey(bean.getUncertaintyDate())) {
                    movieMap.put(bean.getUncertaintyDate(), new ArrayList<MovieItemData>());
                    movieMap.get(bean.getUncertaintyDate()).add(bean);
                } else {
                    movieMap.get(bean.getUncertaintyDate()).add(bean);
                }
            }
        }

        for (Map.Entry<String, List<MovieItemData>> entry : movieMap.entrySet()) {
            List<MovieItemData> list = entry.getValue();
            for (MovieItemData bean : list) {
                // The first movie of each group opens a card as IN_CARD_HEADER and the rest are
                // card body; every item in a group gets the same date label, built with the group
                // size.
                HotMovieItem.CardSection section = HotMovieItem.CardSection.IN_CARD_BODY;
                if (list.indexOf(bean) == 0) {
                    section = HotMovieItem.CardSection.IN_CARD_HEADER;
                }
                String date = entry.getKey().toString();
                items.add(new HotMovieItem(getActivity(), bean, section, buildDateLabel(bean, date, list.size()), data.getData().getExtInfoStyle()));
            }
        }
    }

    /**
     * Builds the label as date;weekday;count, leaving the weekday blank when the date text has no
     * 日 character. Example: a group of 3 whose text contains 日 and whose raw release date falls on
     * a Sunday yields that text followed by ;周日;3.
     */
    private String buildDateLabel(MovieItemData bean, String date, int size) {
        String day = "";
        Calendar today = Calendar.getInstance();
        try {
            today.setTimeZone(TimeZone.getDefault());
            today.setTime(new Date());
            // The raw release date must be yyyyMMdd; a parse failure is swallowed and leaves the
            // weekday empty. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            today.setTime(new SimpleDateFormat("yyyyMMdd").parse(bean.getRawReleaseDate()));
            if (today.get(Calendar.DAY_OF_WEEK) == 1) {
                day = "周日";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 2) {
                day = "周一";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 3) {
                day = "周二";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 4) {
                day = "周三";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 5) {
                day = "周四";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 6) {
                day = "周五";
            } else if (today.get(Calendar.DAY_OF_WEEK) == 7) {
                day = "周六";
            }
        } catch (Exception e) {
        }
        if (date.contains("日")) {
            return date + ";" + day + ";" + size;
        }
        return date + ";" + ";" + size;
    }

    private void buildClips(List<ComingMovieData.DataBean.UpcomingSessionsBean.MovieClipsBean> datas) {
        // When the list is empty, no trailer row is added and movieClips keeps its previous
        // contents.
        if (StringUtils2.isEmpty(datas)) {
            return;
        }

        movieClips.clear();
        for (int i = 0; i < datas.size(); i++) {
            // The first clip is flagged first and the last is flagged last; a single clip gets
            // only the first flag because the i == 0 branch wins.
            if (i == 0) {
                movieClips.add(new ComingMovieClipItem(datas.get(i), true, false));
            } else if (i == (datas.size() - 1)) {
                movieClips.add(new ComingMovieClipItem(datas.get(i), false, true));
            } else {
                movieClips.add(new ComingMovieClipItem(datas.get(i), false, false));
            }
        }
        HorizontalListItem horizontalListItem = new HorizontalListItem(context, "热门预告片", movieClips);
        horizontalListItem.setExpanded(true);
        if (dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
            dividerDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
        }
        horizontalListItem.setDivider(dividerDecoration);
        items.add(horizontalListItem);
    }

    private void buildHotSessions(List<MovieItemData> datas) {
        if (StringUtils2.isEmpty(datas)) {
            return;
        }

        hotSessions.clear();
        // Same first/last flagging as buildClips, including the single-item case that gets only
        // the first flag.
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                hotSessions.add(new FavoriteMovieItem(datas.get(i), true, false));
            } else if (i == (datas.size() - 1)) {
                hotSessions.add(new FavoriteMovieItem(datas.get(i), false, true));
            } else {
                hotSessions.add(new FavoriteMovieItem(datas.get(i), false, false));
            }
        }
        if (dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
            dividerDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
        }
        HorizontalListItem horizontalListItem = new HorizontalListItem(context, "近期最受期待", hotSessions);
        horizontalListItem.setExpanded(true);
        horizontalListItem.setDivider(dividerDecoration);
        items.add(horizontalListItem);
    }
}

/*
 * Shows a pull-to-refresh feed of short videos and moves one shared ShortVideoPlayer between list
 * rows and a fullscreen view. The fragment's visibility and lifecycle callbacks start the first
 * load once the page is first visible. loadVideos then serves the first load (0), pull refresh (1)
 * and load more (2), placing ShortVideoItem rows in the adapter. Each successful response updates
 * a stored last-video id and a JSON cache of recent videos in SpUtils, and that cache fills the
 * list when the first load fails or comes back short. The player's source type, an adapter index
 * or -1, ties scrolling, rotation and login changes back to a row, and watch records are sent to
 * the server whenever playback is stopped or hidden.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.util.PlayTools;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.ShortVideoPlayStateBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.ShortVideoListBinding;
import com.velreren.android.ticket.moviecomponent.item.ShortVideoItem;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.FreshVideosData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.player.utils.ShortVideoPlayer;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter for the given fragment; binding, fragment and getActivity are inherited,
 * and binding is checked for null only in reloadFirstPage.
 */
public class MovieShortVideoFragment extends BasePresenter<ShortVideoListBinding> {
    /**
     * Stored id of the newest video received; every request sends it as lastVideoId, or "0" when
     * nothing is stored.
     */
    private static final String KEY_LAST_VIDEOID = "KEY_LAST_VIDEOID";
    /**
     * JSON of a FreshVideosData.DataBean with recent videos, read once in loadData and rewritten
     * after a response with a non-empty list.
     */
    private static final String KEY_SHORT_VIDEO_CACHE = "KEY_SHORT_VIDEO_CACHE";

    /**
     * Stays true until a first load shows something, either fresh videos or cached ones after an
     * error; while true, a failed request shows the error page instead of a toast.
     */
    private boolean firstLoad = true;
    /**
     * Play state saved in onPause; stays -1 until the first pause, so the first onResume pauses
     * rather than resumes.
     */
    private int mPlayerState = -1;//播放器的状态
    /**
     * May be null, so each use checks it; the merge loop in loadVideos appends fresh videos into
     * this same object.
     */
    private FreshVideosData.DataBean cachedData;

    public MovieShortVideoFragment(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
        // firstVisible must be cleared before the call, because onVisibilityChanged returns early
        // while it is true; this replays the visibility the fragment already had when the view was
        // built.
        if (firstVisible) {
            firstVisible = false;
            onVisibilityChanged(fragment.getUserVisibleHint());
        }
        setupRefresh();
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }

    @Override
    protected void loadData() {
        // Paired with unregister in onCleanup; getShortVideoPlayState receives events only while
        // registered.
        EventBus.getDefault().register(this);

        binding.shortVideoRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.shortVideoRecycler.addOnScrollListener(scrollListener);

        List<BindingItem> itemList = new ArrayList<>();
        // Starts empty; rows come only from loadVideos results or the cached fallback.
        adapter = new ListTicketAdapter<>(itemList);
        binding.shortVideoRecycler.setAdapter(adapter);

        binding.shortVideoRefreshView.setNoMoreData(false);

        // Read once here; both the first-load top-up and the error fallback use this parsed copy.
        cachedData = new Gson().fromJson(SpUtils.getString(KEY_SHORT_VIDEO_CACHE, ""), FreshVideosData.DataBean.class);

        registerUserInfoWatcher();
    }

    private boolean firstVisible = true;
    /**
     * Cleared the first time the page becomes visible, so the first page loads once; setTopVideoId
     * also uses it to tell whether that load has started.
     */
    private boolean reloadPending = true;

    /**
     * Shows the loading page and starts a what=0 request, whose rows are appended to the empty
     * adapter.
     */
    private void reloadFirstPage() {
        if (binding == null) {
            return;
        }
        showLoadingPage(binding.tipPageBinding);
        loadVideos(0);
    }

    private void setupRefresh() {
        binding.shortVideoRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Playback is stopped and the player detached from its row because the row list is
                // about to change.
                loadVideos(2);
                ShortVideoPlayer.getInstance().stopPlayback(false);

                ShortVideoPlayer.getInstance().removeVideo(true, false);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadVideos(1);
                ShortVideoPlayer.getInstance().stopPlayback(false);

                ShortVideoPlayer.getInstance().removeVideo(true, false);
                // Refresh prepends rows, which shifts every adapter index, so the stored source
                // type no longer points at the right row.
                ShortVideoPlayer.getInstance().setSourceType(-1);
            }
        });
    }

    /**
     * what chooses placement: 0 (first load or retry) appends, 1 (pull refresh) prepends and shows
     * a count banner, 2 (load more) appends and toasts when nothing new came back.
     */
    private void loadVideos(final int what) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("lastVideoId", SpUtils.getString(KEY_LAST_VIDEOID, "0"));
        // topVideoId, set through setTopVideoId, is sent with the next request only.
        if (!StringUtils2.isBlank(topVideoId)) {
            apiParams.put("topVideoId", topVideoId);
        }
        request(getRequestBuilder().getFreshVideos(apiParams), new BaseCallback<FreshVideosData>() {
            @Override
            protected void handleData(FreshVideosData data) {
                // Cleared only on success, so after a failure the next request still carries it.
                topVideoId = null;
                // The refresh indicator closes after a 300 ms delay; finishing both is harmless
                // for the one not running.
                binding.shortVideoRefreshView.finishRefresh(300, true);
                binding.shortVideoRefreshView.finishLoadMore();
                ShortVideoPlayer.getInstance().setSourceType(-1);
                final FreshVideosData.DataBean dataBean = data.getData();
                final List<FreshVideosData.DataBean.VideoListBean> videoList = dataBean.getVideoList();

                // The next request continues from the id the server returned here.
                SpUtils.putString(KEY_LAST_VIDEOID, dataBean.getLastVideoId());

                // The first-load top-up reads this copy of the cache as it was before the fresh
                // videos are added to it.
                final List<FreshVideosData.DataBean.VideoListBean> cachedVideos = cachedData != null && cachedData.getVideoList() != null
                        ? new ArrayList<FreshVideosData.DataBean.VideoListBean>(cachedData.getVideoList()) : null;
                // When cachedData is set this is the same object, so the loop below also changes
                // cachedData.
                FreshVideosData.DataBean dataBean_cache = cachedData;
                // Each non-null fresh video is added to the cache list, and when it passes ten the
                // oldest at index 0 is dropped; for example a full cache of 10 plus 3 new ends as
                // the last 7 old ones followed by the 3 new ones.
                for (int i = 0; i < videoList.size(); i++) {
                    final FreshVideosData.DataBean.VideoListBean videoListBean = videoList.get(i);
                    if (videoListBean == null) {
                        continue;
                    }
                    if (dataBean_cache == null) {
                        dataBean_cache = new FreshVideosData.DataBean();
                    }
                    List videoList_cache = dataBean_cache.getVideoList();
                    if (videoList_cache == null) {
                        continue;
                    }
                    videoList_cache.add(videoListBean);
                    if (videoList_cache.size() > 10) {
                        videoList_cache.remove(0);
                    }
                }

                if (firstLoad) {
                    // Short first loads are topped up from the pre-merge cache snapshot, in order,
                    // until ten rows; for example 4 fresh videos and 10 cached adds the first 6
                    // cached ones. Note videoList is the response's own list and is changed in
                    // place.
                    if (videoList.size() < 10 && cachedData != null) {
                        List<FreshVideosData.DataBean.VideoListBean> cacheList = cachedVideos;
                        if (cacheList != null) {
                            for (int i = 0; i < cacheList.size(); i++) {
                                videoList.add(cacheList.get(i));
                                if (videoList.size() >= 10) {
                                    break;
                                }
                            }
                        }
                    }
                    if (videoList.size() > 0) {
                        hideLoadingPage(binding.tipPageBinding);
                        firstLoad = false;
                    } else {
                        showNoDataPage("当前还没有内容哦~", binding.tipPageBinding);
                    }
                }

                List<BindingItem> items = new ArrayList<>();
                for (int i = 0; i < videoList.size(); i++) {
                    final FreshVideosData.DataBean.VideoListBean videoListBean = videoList.get(i);
                    if (videoListBean == null) {
                        continue;
                    }
                    ShortVideoItem item = new ShortVideoItem(getActivity());
                    item.setVideoItem(videoListBean);
                    // Every row gets the share link from this response; the error fallback uses
                    // the cached one instead.
                    item.setShareUrl(dataBean.getShareLink());
                    items.add(item);
                }
                if (what == 1) {
                    adapter.prependItems(items);
                    // The banner counts the videos in this response, which on refresh never
                    // includes cached ones because firstLoad is already false after a successful
                    // first load.
                    if (videoList.size() > 0) {
                        binding.shortVideoTipsText.setText(getActivity().getString(R.string.movie_short_video_tips, videoList.size()));
                    } else {
                        binding.shortVideoTipsText.setText(getActivity().getString(R.string.movie_short_video_tips_no_data));
                    }
                    ((RelativeLayout.LayoutParams)binding.shortVideoTipsText.getLayoutParams()).setMargins(0, 0, 0, 0);

                    // Stage one: over 150 ms after a 300 ms delay the list's top padding grows
                    // from 0 to 38 dp, making room above it; at the final value 1 the banner
                    // becomes visible and stage two starts.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float v = (Float) animation.getAnimatedValue();
                            int h = (int) (v*UiUtils.dpToPxFloat(getActivity(), 38));
                            binding.shortVideoRefreshView.setPadding(0, h, 0, 0);
                            if (v == 1) {
                                binding.shortVideoTipsText.setVisibility(View.VISIBLE);

                                // Stage two: over 300 ms after a 500 ms delay the banner slides up
                                // by a negative top margin of up to 38 dp while the list padding
                                // shrinks back to 0; at the end the banner is hidden and both
                                // values reset.
                                ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
                                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float v = (Float) animation.getAnimatedValue();
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.shortVideoTipsText.getLayoutParams();
                                        int h = -(int) (v*UiUtils.dpToPxFloat(getActivity(), 38));
                                        params.setMargins(0, h, 0, 0);
                                        binding.shortVideoTipsText.setLayoutParams(params);

                                        h = (int) ((1-v)*UiUtils.dpToPxFloat(getActivity(), 38));
                                        binding.shortVideoRefreshView.setPadding(0, h, 0, 0);
                                        if (v == 1) {
                                            binding.shortVideoTipsText.setVisibility(View.GONE);

                                            ((RelativeLayout.LayoutParams)binding.shortVideoTipsText.getLayoutParams()).setMargins(0, 0, 0, 0);
                                            binding.shortVideoRefreshView.setPadding(0, 0, 0, 0);
                                        }
                                    }
                                });
                                animator2.setDuration(300);
                                animator2.setStartDelay(500);
                                animator2.start();
                            }
                        }
                    });
                    animator.setDuration(150);
                    animator.setStartDelay(300);
                    animator.start();
                } else {
                    // An empty first load (what=0) shows the no-data page above instead of this
                    // toast.
                    if (what == 2 && videoList.size() <= 0) {
                        ToastUtils2.showToastRes(getActivity(), R.string.movie_short_video_tips_no_data);
                    }
                    adapter.appendItems(items);
                }

                // videoList here includes any first-load top-up, so the cache is also rewritten
                // when only cached videos filled the list.
                if (videoList.size() > 0 && dataBean_cache != null) {
                    SpUtils.putString(KEY_SHORT_VIDEO_CACHE, new Gson().toJson(dataBean_cache));
                }
            }

            @Override
            protected void handleError(String errcode, String errdesp, String errorBody) {
                if (firstLoad) {
                    // On a failed first load the cached videos are shown as the list, with the
                    // cached share link.
                    if (cachedData != null) {
                        hideLoadingPage(binding.tipPageBinding);

                        List<FreshVideosData.DataBean.VideoListBean> videoList = cachedData.getVideoList();
                        if (videoList != null) {
                            List<BindingItem> items = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                final FreshVideosData.DataBean.VideoListBean videoListBean = videoList.get(i);
                                if (videoListBean == null) {
                                    continue;
                                }
                                ShortVideoItem item = new ShortVideoItem(getActivity());
                                item.setVideoItem(videoListBean);
                                item.setShareUrl(cachedData.getShareLink());
                                items.add(item);
                            }
                            adapter.appendItems(items);
                        }
                        firstLoad = false;
                    } else {
                        // Retry repeats the first-load path with what=0, so a later success still
                        // goes through the firstLoad branch.
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                showLoadingPage(binding.tipPageBinding);
                                loadVideos(0);
                            }
                        }, binding.tipPageBinding);
                    }
                } else {
                    // Once the list has content, failures only produce a toast, chosen by whether
                    // the network is reachable.
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        ToastUtils2.showShortToast(getActivity(), getActivity().getString(R.string.tk_error_page_tip_netoff));
                    } else {
                        ToastUtils2.showShortToast(getActivity(), getActivity().getString(R.string.tk_error_page_tip_load_fail));
                    }
                }
                // Both indicators are closed whatever request failed, and the source type reset,
                // matching the success path.
                binding.shortVideoRefreshView.finishRefresh();
                binding.shortVideoRefreshView.finishLoadMore();
                ShortVideoPlayer.getInstance().setSourceType(-1);

                logEvent("无法正常购票", getActivity().getClass().getSimpleName(), "MovieShorVideoFragment", UserLogData.LogType.NETERROR, "errorcode: " + errcode + "; errorMsg: " + errdesp + "; errorRequestId: " + errorBody);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to move between layouts when the player has no video view.
        if (ShortVideoPlayer.getInstance().getVideoView()==null) {
            return;
        }
        ShortVideoPlayer.getInstance().onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Read before removeVideo so the restored pause state reflects playback as it was in
            // landscape.
            int playState = ShortVideoPlayer.getInstance().getPlayState();

            ShortVideoPlayer.getInstance().removeVideo(false, true);

            int sourceType = ShortVideoPlayer.getInstance().getSourceType();
            // The check keeps getItem within the adapter; with -1 the player stays detached from
            // the list.
            if (sourceType!=-1 && sourceType<adapter.getItemCount()) {
                //设置竖屏的样式
                int windowWidth = UiUtils.getScreenWidth((Context) getActivity());
                // 16:9 height from screen width, for example 1080 px wide gives round(607.5) = 608
                // px.
                int windowHeight = Math.round(windowWidth * 9f / 16f);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
                ShortVideoPlayer.getInstance().getVideoView().setLayoutParams(lp);

                BindingItem item = adapter.getItem(sourceType);
                if (item instanceof ShortVideoItem) {
                    ((ShortVideoItem) item).attachPlayer();
                }
            }

            //从横变竖的时候，给竖屏补充一个 播放结束/播放暂停 的状态
            ShortVideoPlayer.getInstance().notifyCompletionChanged(false);
            // Reports paused unless the saved state was 1 (playing).
            ShortVideoPlayer.getInstance().notifyPauseChanged(playState != 1);
        } else {
            // Landscape moves the detached video view into the activity content at full size over
            // the whole window.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ShortVideoPlayer.getInstance().removeVideo(false, true);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            ShortVideoPlayer.getInstance().getVideoView().setLayoutParams(lp);

            getActivity().addContentView(ShortVideoPlayer.getInstance().getVideoView(), lp);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Reset on every visibility change, so the login watcher finds no row to report until the
        // player sets it again.
        ShortVideoPlayer.getInstance().setPlayerState(-1);
        if (firstVisible) {
            return;
        }
        // The first-page load waits until the page is first visible and happens once.
        if (isVisible && reloadPending) {
            reloadPending = false;
            reloadFirstPage();
        }
        // Hiding the page stops playback, detaches the player from its row, and sends pending
        // watch records.
        if (!isVisible) {
            ShortVideoPlayer.getInstance().pause();
            ShortVideoPlayer.getInstance().removeVideo(true, false);
            ShortVideoPlayer.getInstance().setSourceType(-1);
            syncPlayState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShortVideoPlayer.getInstance().onPause();
        // Only a state of 1 at the last pause restarts playback; any other state keeps the player
        // paused.
        if (mPlayerState == 1) {
            ShortVideoPlayer.getInstance().resume();
            ShortVideoPlayer.getInstance().notifyPauseChanged(false);
        } else {
            ShortVideoPlayer.getInstance().pause();
        }

        QiyiVideoView videoView = ShortVideoPlayer.getInstance().getVideoView();
        if (videoView!=null) {
            QYVideoView qyVideoView = videoView.getQYVideoView();
            if (qyVideoView != null) {
                // While this layer is shown the view is reported as not playing, whatever
                // isPlaying says.
                if (qyVideoView.isMakerLayerShow()) {
                    ShortVideoPlayer.getInstance().notifyPlaybackChanged(false);
                } else {
                    boolean isPlaying = videoView.isPlaying();
                    ShortVideoPlayer.getInstance().notifyPlaybackChanged(isPlaying);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so onResume resumes only if playback was in state 1 before the pause.
        mPlayerState = ShortVideoPlayer.getInstance().getPlayState();

        ShortVideoPlayer.getInstance().stopAndNotify();
    }

    @Override
    public void onStart() {
        super.onStart();
        ShortVideoPlayer.getInstance().onStop();
    }

    @Override
    public void onStop() {
        super.onStop();
        ShortVideoPlayer.getInstance().suspendPlayback();

        // Watch records are sent each time the page stops.
        syncPlayState();
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Releases the shared player before unregistering, then stops the login watcher if
        // loadData created it.
        ShortVideoPlayer.getInstance().release();
        EventBus.getDefault().unregister(this);

        if (userInfoWatcher!=null) {
            userInfoWatcher.stopTracking();
        }
    }

    private void syncPlayState() {
        // Sends nothing when no watch records are pending.
        final String playRecordsData = ShortVideoPlayer.getInstance().getWatchRecordsJson();
        if (!StringUtils2.isBlank(playRecordsData)) {
            request(getRequestBuilder().reportVideoWatchHistory(playRecordsData), new BaseCallback<TkBaseData>() {
                @Override
                protected void handleData(TkBaseData data) {
                    ShortVideoPlayer.getInstance().clearSavedRecords();
                }

                @Override
                protected void handleError(String errcode, String errdesp, String errorBody) {
                    // On failure the records are restored on the player before the saved copy is
                    // cleared, so they can be sent again by a later sync.
                    ShortVideoPlayer.getInstance().restoreWatchRecords();
                    ShortVideoPlayer.getInstance().clearSavedRecords();
                }
            });
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getShortVideoPlayState(ShortVideoPlayStateBean event) {
        if (event!=null) {
            if (event.isToPlay()) {
                ShortVideoPlayer.getInstance().notifyPlaybackChanged(true);
                ShortVideoPlayer.getInstance().notifyPauseChanged(true);
                ShortVideoPlayer.getInstance().notifyCompletionChanged(true);
                ShortVideoPlayer.getInstance().setMaskVisible(true);
            } else {
                ShortVideoPlayer.getInstance().pause();
                ShortVideoPlayer.getInstance().removeVideo(true, false);
                ShortVideoPlayer.getInstance().setSourceType(-1);
                syncPlayState();
            }
        }
    }

    private String topVideoId = null;
    /**
     * Stores the id for the next request; once the first page has started loading it triggers a
     * pull refresh (what=1) at once, otherwise the pending first load sends it.
     */
    public void setTopVideoId(String videoId) {
        topVideoId = videoId;

        if (!reloadPending) {
            binding.shortVideoRefreshView.autoRefresh();
        }
    }

    private ListTicketAdapter adapter;
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A set flag, raised by onKeyDown when back leaves landscape, is cleared here and that
            // one scroll event is ignored.
            if (ShortVideoPlayer.getInstance().isShortVideoOpened()) {
                ShortVideoPlayer.getInstance().setShortVideoOpened(false);
                return;
            }
            // Only the portrait list tracks rows; in landscape the player is outside the list.
            if (getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    // While playing, a player whose row has scrolled out of the visible range is
                    // paused, detached and its source type reset.
                    if (ShortVideoPlayer.getInstance().getPlayState()==1) {
                        if (ShortVideoPlayer.getInstance().getSourceType()<first
                                || ShortVideoPlayer.getInstance().getSourceType()>last) {
                            ShortVideoPlayer.getInstance().pause();

                            ShortVideoPlayer.getInstance().removeVideo(true, false);
                            ShortVideoPlayer.getInstance().setSourceType(-1);
                        }
                    }
                }

                // Still valid after the check above, the row holding the player gets
                // pauseIfOffscreen; the size check keeps getItem in range.
                int position = ShortVideoPlayer.getInstance().getSourceType();
                if (adapter != null && position>=0) {
                    if (adapter.getItems().size() <= position) {
                        return;
                    }
                    BindingItem item = adapter.getItem(ShortVideoPlayer.getInstance().getSourceType());
                    if (item instanceof ShortVideoItem) {
                        ((ShortVideoItem) item).pauseIfOffscreen();
                    }
                }
            }
        }
    };

    private UserStatusTracker userInfoWatcher;
    private void registerUserInfoWatcher() {
        userInfoWatcher = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo oldUserInfo, 
                                            UserInfo newUserInfo) {
                // Login changes can arrive after the fragment is detached, when the adapter and
                // views must not be used.
                if (fragment == null || !fragment.isAdded()) {
                    return;
                }
                // The player state is used as an adapter index here; the range checks keep getItem
                // within the list.
                int mPlayingPosition = ShortVideoPlayer.getInstance().getPlayerState();
                if (PassportUtil2.isLogin() && mPlayingPosition!=-1 && adapter!=null && mPlayingPosition>=0) {
                    if (adapter.getItems().size() > mPlayingPosition) {//防止数组越界
                        BindingItem item = adapter.getItem(mPlayingPosition);
                        if (item instanceof ShortVideoItem) {
                            ((ShortVideoItem) item).reportVideo();
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean cancel = true;
        // Back in landscape is consumed: it returns to portrait instead of leaving, and the flag
        // makes the scroll listener ignore the next scroll event.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ShortVideoPlayer.getInstance().setShortVideoOpened(true);
            PlayTools.setLandscape(getActivity(), false);
        } else {
            // All other keys use the base handling and its result.
            cancel = super.onKeyDown(keyCode, event);
        }
        return cancel;
    }
}

/*
 * Drives a screen that plays a movie's clips in a video view above a paged, selectable clip list,
 * with a header showing the movie's details and an action button. initView wires the player,
 * button and list callbacks, and loadData reads the launch Intent, builds the adapter and starts
 * two independent requests: one for pages of clips and one for the movie header. The playing
 * position lives in currentClipIndex, which playback completion, list taps, the landscape next
 * control and replay all update before calling selectClip, which highlights rows and hands the
 * clip to playClip. orientationState records an orientation picked through the player controls and
 * gates the sensor-driven ScreenRotationListener. A store event received through EventBus updates
 * the want-to-see count and restyles the button; the subscription is registered in loadData and
 * removed in onDestroy.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.videoview.componentmask.BackComponents;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.FullscreenComponents;
import com.iqiyi.videoview.componentmask.LandscapeComponents;
import com.iqiyi.videoview.componentmask.PortraitComponents;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.player.PlayerStateListener;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipsBinding;
import com.velreren.android.ticket.moviecomponent.item.ClipItem;
import com.velreren.android.ticket.moviecomponent.util.MovieFavorites;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.movie.ClipsData;
import com.velreren.android.ticket.network.bean.movie.ClipsHeaderData;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StatusBarUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.PlayerAudioUtils;
import org.velreren.basecore.utils.ScreenTool;

/**
 * 预告片页面
 */
public class MovieClipPresenter extends BasePresenter<MovieClipsBinding> {
    /**
     * The colour strings style buyButton only; transparent fills both background slots in
     * onMovieStoreDataFetch and in the status-3 header style.
     */
    private static String transparentColor = "#00ffffff"; //透明色背景
    private static String grayColor = "#999999"; //文字
    private static String blueColor = "#559df0"; //文字

    /**
     * Zero-based page number sent with each clips request; it advances after every successful
     * response, even an empty one.
     */
    private int pageIndex = 0;

    /**
     * Number of clips asked for per page.
     */
    private int pageSize = 20;
    /**
     * Holds one ClipItem per loaded clip; its item count is the bound that completion, the
     * landscape next control, selectClip and playClip compare currentClipIndex against.
     */
    private ListTicketAdapter clipAdapter;
    private String movieId;
    /**
     * -1 means the Intent gave no clip id; requestClipHeader then sends an empty string in its
     * place.
     */
    private int clipId;
    /**
     * -1 means no preselected clip; otherwise it is matched against each clip's order on the first
     * page to choose the starting clip.
     */
    private int clipOrder;
    /**
     * Null until the header request returns movie info, which is why the buy button click checks
     * it first.
     */
    private MovieItemData movieInfo;
    /**
     * Index into the adapter of the clip being played; callers change it before calling
     * selectClip, because selectClip marks rows with this field rather than with its arguments.
     */
    private int currentClipIndex = 0;
    /**
     * True until the first non-empty page has started playing; it also decides whether a clips
     * request error shows the error page.
     */
    private boolean firstLoad = true;
    /**
     * Remembers whether the portrait controls were switched to their last-clip set, so playClip
     * reconfigures them only when moving onto or off the last clip.
     */
    private boolean isLastClip = false;
    /**
     * Orientation chosen through the player controls: SCREEN_PORTRAIT, SCREEN_LANDSCAPE, or -1 for
     * none; the rotation listener follows a tilt only when it matches this value or it is -1, and
     * resets it to -1 after rotating.
     */
    private int orientationState = -1;

    /**
     * Created and enabled in loadData, disabled in onDestroy.
     */
    private ScreenRotationListener orientationListener;

    public MovieClipPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // Player SDK initialisation runs before any videoView setup in this method.
        SdkInitializer.initPlayer();
        // Pull-to-refresh is off; the list only grows through load-more.
        binding.refreshView.setEnableRefresh(false);
        // Keeps the screen awake while a clip starts or plays and lets it sleep when playback
        // pauses, stops or completes.
        binding.videoView.setVideoViewListener(new PlayerStateListener() {
            @Override
            public void onCompletion() {
                super.onCompletion();
                // Playback callbacks may arrive when binding is null, so every handler here checks
                // it before touching views.
                if (binding == null) {
                    return;
                }
                binding.videoView.setKeepScreenOn(false);
                // Example with 3 clips: finishing index 0 makes it 1 and selectClip(0, 1) plays
                // the next clip; finishing index 2 makes it 3, 3 <= 3, so the replay view shows
                // and the playing controls are hidden, leaving the index at 3 until replay resets
                // it.
                int currentIndex = currentClipIndex;
                if (clipAdapter.getItems().size() <= ++currentClipIndex) {
                    binding.replayLayout.setVisibility(View.VISIBLE);
                    setPlayerConfig(false);
                } else {
                    selectClip(currentIndex, currentClipIndex);
                }
            }

            @Override
            public void onMovieStart() {
                super.onMovieStart();
                if (binding != null) {
                    binding.videoView.setKeepScreenOn(true);
                }
            }

            @Override
            public void onPlaying() {
                super.onPlaying();
                if (binding != null) {
                    binding.videoView.setKeepScreenOn(true);
                }
            }

            @Override
            public void onPaused() {
                super.onPaused();
                if (binding!= null) {
                    binding.videoView.setKeepScreenOn(false);
                }
            }

            @Override
            public void onStopped() {
                super.onStopped();
                if (binding!= null) {
                    binding.videoView.setKeepScreenOn(false);
                }
            }
        });

        // Mask layer size changes are routed by the current configuration orientation; a target
        // size of 1 leaves the page in portrait, and in landscape switches back to portrait.
        binding.videoView.setMaskLayerComponentListener(new PlayerSizeListener() {
            @Override
            public void onSizeChanged(int originSize, int targetSize) {
                boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (isPortrait) {
                    onPortraitMaskClick(targetSize);
                } else {
                    onLandscapeMaskClick((long) targetSize);
                }
            }

            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onAudioModeChanged(int mode) {

            }

            // Reports the back click before finishing the activity, as the back image does.
            private void onPortraitMaskClick(int targetSize) {
                if (targetSize == 1) {
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getPlayerListB1R1());
                    getActivity().finish();
                }
            }

            private void onLandscapeMaskClick(long targetSize) {
                // Recording SCREEN_PORTRAIT makes the rotation listener ignore landscape tilts
                // until the device is next held upright with auto-rotate on.
                if (targetSize == 1L) {
                    PlayTools.setLandscape(getActivity(), false);
                    orientationState = SCREEN_PORTRAIT;
                }
            }
        });

        binding.videoView.setPlayerComponentClickListener(new DataListener() {
            @Override
            public void onDataUpdated(long eventType, Object model) {
                // The event value packs type bits and component bits; type bits of 0 are handled
                // as a portrait control.
                boolean isPortrait = BitMasks.getTypeBits(eventType) == 0L;
                long componentEvent = BitMasks.getComponentBits(eventType);
                if (isPortrait) {
                    onPortraitComponentClick(componentEvent, model);
                } else {
                    onLandscapeComponentClick(componentEvent, model);
                }
            }

            private void onPortraitComponentClick(long componentEvent, Object model) {
                // Component value 1 leaves the page; value 65536 only records the landscape choice
                // so the listener follows landscape tilts.
                if (componentEvent == 1L) {
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getPlayerListB1R1());
                    getActivity().finish();
                } else if (componentEvent == 65536L) {
                    orientationState = SCREEN_LANDSCAPE;
                }
            }

            private void onLandscapeComponentClick(long componentEvent, Object model) {
                // Value 524288 advances to the next clip and does nothing on the last clip; value
                // 1 records a return to portrait.
                if (componentEvent == 524288L) {
                    if (currentClipIndex < clipAdapter.getItems().size() - 1) {
                        int currentIndex = currentClipIndex;
                        // The old index is saved first so selectClip gets both the previous and
                        // the advanced position.
                        selectClip(currentIndex, ++currentClipIndex);
                    }
                } else if (componentEvent == 1L) {
                    orientationState = SCREEN_PORTRAIT;
                }
            }
        });

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getPlayerListB1R1());
                getActivity().finish();
            }
        });

        // Each load-more asks for the page at the current pageIndex.
        binding.refreshView.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestClips();
            }
        });

        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the header request has supplied movie info.
                if (movieInfo != null) {
                    handleMovieButton(getActivity(), movieInfo);
                }
            }
        });

        binding.replayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay restarts from the first clip; the last row is passed as the previous
                // selection because currentClipIndex may already be past the end after completion.
                currentClipIndex = 0;
                selectClip(clipAdapter.getItems().size() - 1, currentClipIndex);
            }
        });

        binding.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags the click for analytics, then opens the movie detail page for movieId.
                binding.linearLayout.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R5());
                MovieIntentLauncher.openMovieDetail(getActivity(), String.valueOf(movieId), 0);
            }
        });

        // The top padding adds the status bar height so the back image sits below the status bar.
        binding.backImage.setPadding(
                UiUtils.dpToPxFloat(getActivity(), 15.0F),
                UiUtils.dpToPxFloat(getActivity(), 6.0F) + StatusBarUtils.getStatusBarHeight((Context) getActivity()),
                UiUtils.dpToPxFloat(getActivity(), 15.0F),
                UiUtils.dpToPxFloat(getActivity(), 6.0F)
        );
    }

    @Override
    protected void loadData() {
        //注册
        EventBus.getDefault().register(this);
        showLoadingPage(binding.tipPage);
        // The player is configured before the clip list exists, so it is ready when the first page
        // calls playClip.
        initPlayer();
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            movieId = intent.getStringExtra("movieId");
            clipId = intent.getIntExtra("clipId", -1);
            clipOrder = intent.getIntExtra("clipOrder", -1);
        }

        List<BindingItem> clips = new ArrayList<>();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before requestClips runs, since its callback appends to it and
        // reads its size.
        clipAdapter = new ListTicketAdapter<>(clips, new ViewClickListener() {
            @Override
            public void onClick(View view, BindingItem bindingItem) {
                int currentIndex = bindingItem.getPosition();
                if (currentIndex != currentClipIndex) {
                    // Java evaluates arguments left to right, so the first argument is the old
                    // index and the second assigns the tapped position to currentClipIndex before
                    // selectClip runs; tapping the playing row does nothing.
                    selectClip(currentClipIndex, currentClipIndex = currentIndex);
                }
            }
        });
        binding.recyclerView.setAdapter(clipAdapter);

        orientationListener = new ScreenRotationListener(getActivity());
        orientationListener.enable();

        // The two requests are independent and their responses may arrive in either order.
        requestClips();
        requestClipHeader();
    }


    /**
     * Sizes the player to 16:9 and then applies several component bitmasks, each in its own fresh
     * ComponentConfig passed through a differently named setter.
     */
    private void initPlayer() {
        fitVideoSize(binding.videoView);
        ComponentConfig config = new ComponentConfig();
        binding.videoView.setComponentConfig(config);
        // The video view is resumed once here, before the component sets are applied.
        binding.videoView.onResume();

        long components = new BackComponents().setBack(true).build();
        config = new ComponentConfig();
        config.setStartTime(components);
        binding.videoView.setComponentConfig(config);

        components = new LandscapeComponents().setBack(true).setTitle(true).build();
        config = new ComponentConfig();
        config.setPreviewTime(components);
        binding.videoView.setComponentConfig(config);

        // Starts with the full playing control set shown.
        setPlayerConfig(true);

        // Hides the audio mode option on the mask layer.
        QYPlayerMaskLayerConfig playerConfig = new QYPlayerMaskLayerConfig.Builder()
                .isShowAudioMode(false)
                .build();
        binding.videoView.setMaskLayerConfig(playerConfig);
    }

    /**
     * isNext true shows pause, position, seek bar, duration and the landscape switch in the
     * fullscreen set and the matching portrait controls; false hides them, as completion of the
     * last clip does, while the portrait lock stays on.
     */
    private void setPlayerConfig(boolean isNext) {
        long components = new FullscreenComponents().setPause(isNext).setCurrentPosition(isNext).setSeekBar(isNext).setDuration(isNext).setToLandscape(isNext).build();
        ComponentConfig config = new ComponentConfig();
        config.setSeekTime(components);
        binding.videoView.setComponentConfig(config);

        updateMaskLayer(isNext, true);
    }

    /**
     * Builds the portrait control set: lock follows isPre, pause, seek bar and position follow
     * isNext, and duration, the landscape switch and both extras are always off.
     */
    private void updateMaskLayer(boolean isNext, boolean isPre) {
        long components = new PortraitComponents().setLock(isPre).setPause(isNext).setSeekBar(isNext).setCurrentPosition(isNext).setDuration(false).setToLandscape(false).setExtraOne(false).setExtraTwo(false).build();
        ComponentConfig config = new ComponentConfig();
        config.setRetryTime(components);
        binding.videoView.setComponentConfig(config);
    }

    /**
     * Clamps both indices into the loaded range, marks both rows with currentClipIndex, refreshes
     * the list and plays the clamped current clip. With 5 items, preSelected 7 becomes 4 and
     * currentSelected -1 becomes 0. Nothing happens while the adapter is empty.
     */
    private void selectClip(int preSelected, int currentSelected) {
        if (0 < clipAdapter.getItems().size()) {
            // Scrolling uses the unclamped index; only the row lookups below are clamped.
            binding.recyclerView.smoothScrollToPosition(currentSelected);
            int itemCount = clipAdapter.getItems().size();
            int realPre = preSelected >= itemCount ? itemCount - 1 : preSelected;
            int realPreSelected = realPre < 0 ? 0 : realPre;
            ClipItem preClipItem = (ClipItem) clipAdapter.getItem(realPreSelected);
            // Both rows receive currentClipIndex, so the previous row loses its highlight and the
            // new one gains it only if the caller already updated the field.
            preClipItem.setSelectedPosition(currentClipIndex);

            int realCurrent = currentSelected >= itemCount ? itemCount - 1 : currentSelected;
            int realCurrentSelected = realCurrent < 0 ? 0 : realCurrent;
            ClipItem clipItem = (ClipItem) clipAdapter.getItem(realCurrentSelected);
            clipItem.setSelectedPosition(currentClipIndex);
            clipAdapter.notifyDataSetChanged();
            playClip(clipItem.clip);
        }
    }


    /**
     * 适配视频显示大小
     *
     * @param container 播放器容器
     */
    private void fitVideoSize(ViewGroup container) {
        // Example: a 1080 px wide screen gives a height of round(9 * 1080 / 16) = round(607.5) =
        // 608 px.
        int width = ScreenTool.getWidth(getActivity());
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = Math.round(9F * width / 16F);
        container.setLayoutParams(params);
    }

    private void requestClips() {
        // Without a movie id no request is sent and the loading page stays up.
        if (StringUtils2.isBlank(movieId)) {
            return;
        }
        schedule(getRequestBuilder().getMovieClips(String.valueOf(movieId),
                pageIndex,
                pageSize)).subscribe(new BaseCallback<ClipsData>() {
            @Override
            protected void handleData(ClipsData clipsData) {
                // The load-more spinner is stopped first, whatever the response holds.
                binding.refreshView.finishLoadMore();
                // A response without a next page turns load-more off for good.
                if (!clipsData.isHasNext()) {
                    binding.refreshView.setEnableLoadMore(false);
                }
                List<ClipsData.DataBean> dataBeans = clipsData.getData();
                if (null != dataBeans && dataBeans.size() > 0) {
                    hideLoadingPage(binding.tipPage);
                    binding.backImage.setVisibility(View.GONE);
                    // On the first page only, the clip whose order equals clipOrder becomes the
                    // start; with clipOrder 3 and orders 1, 2, 3 the index is 2, and with no match
                    // it stays 0.
                    if (firstLoad) {
                        for (int i = 0; i < dataBeans.size(); i++) {
                            if (clipOrder > -1 && dataBeans.get(i).getOrder() == clipOrder) {
                                currentClipIndex = i;
                                break;
                            }
                        }
                    }
                    // New rows carry the current selection so rows from later pages highlight
                    // consistently.
                    List<BindingItem> clipItems = new ArrayList<>();
                    for (int i = 0; i < dataBeans.size(); i++) {
                        ClipItem item = new ClipItem(getActivity());
                        item.setClip(dataBeans.get(i));
                        item.setSelectedPosition(currentClipIndex);
                        clipItems.add(item);
                    }

                    // Appending keeps earlier pages' positions, so currentClipIndex stays valid
                    // across pages.
                    clipAdapter.appendItems(clipItems);
                    // Playing after the append lets playClip's last-clip check see the loaded
                    // count.
                    if (firstLoad) {
                        playClip(dataBeans.get(currentClipIndex));
                        firstLoad = false;
                    }
                } else {
                    // An empty or null list shows the no-data tip page.
                    showNoDataPage("预告片找不到了，请稍后再试吧~", binding.tipPage);
                }
                // The page number advances even when the page was empty.
                pageIndex++;
            }

            @Override
            protected void handleError(String errorCode, String errorMessage, String extPlatformErrorCode) {
                binding.refreshView.finishLoadMore();
                if (!firstLoad) {
                    return;
                }
                binding.backImage.setVisibility(View.VISIBLE);
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestClips();
                        requestClipHeader();
                    }
                }, binding.tipPage);
            }
        });
    }

    private void requestClipHeader() {
        if (StringUtils2.isBlank(movieId)) {
            return;
        }
        // clipOrder is passed as received, including -1.
        schedule(getRequestBuilder().getMovieClipHeader(
                String.valueOf(movieId),
                clipId == -1 ? "" : String.valueOf(clipId),
                clipOrder)).subscribe(new BaseCallback<ClipsHeaderData>() {
            @Override
            protected void handleData(ClipsHeaderData clipsHeaderData) {
                // Header views change only when movie info is present; otherwise they keep their
                // current state.
                MovieItemData movieItemData = clipsHeaderData.getData().getMovieInfo();
                if (movieItemData != null) {
                    movieInfo = movieItemData;
                    binding.linearLayout.setVisibility(View.VISIBLE);
                    binding.timeText.setText(movieItemData.getDuration() + "分钟");
                    binding.titleText.setText(movieItemData.getMovieName());
                    binding.typeText.setText(movieItemData.getMovieClass());
                    binding.buyButton.setVisibility(View.VISIBLE);
                    bindTypeTags(binding.typeOneText, binding.typeTwoText, movieItemData.getMovieType(), getActivity());

                    MovieItemData.MovieButtonData movieButtonData = movieItemData.getMovieButton();
                    // Status 3 uses the server text and frame on a transparent background, status
                    // 4 hides the button while keeping its space, and any other status uses the
                    // server background colour.
                    if (movieButtonData.getStatus() == 3) {
                        UiUtils.setTouchButtonStyle(binding.buyButton,
                                movieButtonData.getContent(),
                                movieButtonData.getColorFont(),
                                transparentColor,
                                transparentColor,
                                movieButtonData.getWireframe());
                        binding.buyButton.setVisibility(View.VISIBLE);
                    } else if (movieButtonData.getStatus() == 4) {
                        binding.buyButton.setVisibility(View.INVISIBLE);
                    } else {
                        UiUtils.setTouchButtonStyle(binding.buyButton,
                                movieButtonData.getContent(),
                                movieButtonData.getColorFont(),
                                movieButtonData.getBackground(),
                                movieButtonData.getBackground(),
                                movieButtonData.getWireframe());
                        binding.buyButton.setVisibility(View.VISIBLE);
                    }

                    // Score type 3 shows the score with its label, 2 shows only the no-score text,
                    // 1 shows the formatted want-to-see count with its label, and any other type
                    // or a missing block hides both views.
                    if (movieItemData.getScoreBlock() != null) {
                        if (movieItemData.getScoreBlock().getType() == 3) {
                            binding.scoreText.setText(movieItemData.getScoreBlock().getScore());
                            binding.scoreText2.setText(LayoutIds.MovieStrings.movie_score);

                            binding.scoreText.setVisibility(View.VISIBLE);
                            binding.scoreText2.setVisibility(View.VISIBLE);
                        } else if (movieItemData.getScoreBlock().getType() == 2) {
                            binding.scoreText2.setText(movieItemData.getScoreBlock().getNoScoreStr());
                            binding.scoreText.setVisibility(View.GONE);
                            binding.scoreText2.setVisibility(View.VISIBLE);
                        } else if (movieItemData.getScoreBlock().getType() == 1) {
                            binding.scoreText.setText(StringUtils2.formatCount(movieItemData.getScoreBlock().getWantToSee()));
                            binding.scoreText2.setText(LayoutIds.MovieStrings.movie_want_see);

                            binding.scoreText.setVisibility(View.VISIBLE);
                            binding.scoreText2.setVisibility(View.VISIBLE);
                        } else {
                            binding.scoreText.setVisibility(View.INVISIBLE);
                            binding.scoreText2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        binding.scoreText.setVisibility(View.INVISIBLE);
                        binding.scoreText2.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Header errors change nothing on screen.
            @Override
            protected void handleError(String errorCode, String errorMessage, String extPlatformErrorCode) {

            }
        });
    }

    /**
     * Hides both tags, keeps only non-blank types and shows the first one or two. Example: ["",
     * "A", "B", "C"] shows "A" and "B" and drops "C"; no usable types leaves both hidden.
     */
    private void bindTypeTags(TextView tagOne, TextView tagTwo, List<String> types, Context context) {
        tagOne.setVisibility(View.INVISIBLE);
        tagTwo.setVisibility(View.INVISIBLE);
        List<String> typeTable = new ArrayList<>();
        if (!StringUtils2.isEmpty(types)) {
            for (String type : types) {
                if (!StringUtils2.isBlank(type)) {
                    typeTable.add(type);
                }
            }
        }
        if (typeTable.size() == 1) {
            tagOne.setText(typeTable.get(0));
            // A single tag gets its own shape, distinct from the left shape used when a second tag
            // sits beside it.
            tagOne.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_item_type_one_shape));
            tagOne.setVisibility(View.VISIBLE);
        } else if (typeTable.size() >= 2) {
            tagOne.setText(typeTable.get(0));
            tagOne.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_item_type_two_left_shap));
            tagOne.setVisibility(View.VISIBLE);

            tagTwo.setText(typeTable.get(1));
            tagTwo.setBackgroundDrawable(context.getResources().getDrawable(LayoutIds.DrawableIds.movie_clip_type_right_shape));
            tagTwo.setVisibility(View.VISIBLE);
        }
    }

    private void playClip(ClipsData.DataBean clip) {
        // A visible replay view means the playing controls were hidden at the end of the list, so
        // they are restored before a new clip plays.
        if (binding.replayLayout.getVisibility() == View.VISIBLE) {
            setPlayerConfig(true);
            binding.replayLayout.setVisibility(View.GONE);
        }

        // Example with 4 loaded clips: index 3 switches the portrait lock off; a later play of
        // index 1 restores it because isLastClip is set. A clip that was last can stop being last
        // once another page is appended.
        if (currentClipIndex >= clipAdapter.getItems().size() - 1) {
            isLastClip = true;
            updateMaskLayer(true, false);
        } else if (isLastClip) {
            isLastClip = false;
            updateMaskLayer(true, true);
        }

        PlayData playData = new PlayData.Builder()
                .albumId(clip.getAid())
                .tvId(clip.getTvId())
                .ctype(0)
                .build();

        // Giving the view new play data is what starts the clip.
        binding.videoView.setPlayData(playData);
        // Reported on every play, including automatic advances and replays.
        PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.getPlayerListB3R1());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player lifecycle calls from here through onStop are forwarded only while the
        // replay view is gone, meaning a clip is on screen.
        if (binding.replayLayout.getVisibility() == View.GONE) {
            binding.videoView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.replayLayout.getVisibility() == View.GONE) {
            binding.videoView.onResume();
        }
        // Audio focus is requested on every resume and abandoned in onPause, whatever the replay
        // view's state.
        PlayerAudioUtils.requestAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.replayLayout.getVisibility() == View.GONE) {
            binding.videoView.onPause();
        }
        PlayerAudioUtils.abandonAudioFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (binding.replayLayout.getVisibility() == View.GONE) {
            binding.videoView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The video view is destroyed unconditionally, unlike the other forwarded lifecycle calls.
        binding.videoView.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        //反注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen and restores the 16:9 height computed as in fitVideoSize;
        // landscape makes the player fill the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Math.round(9F * ScreenTool.getWidth(getActivity()) / 16F);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Returns true when it switched a landscape screen back to portrait, recording that choice;
     * returns false and changes nothing when already portrait.
     */
    public boolean dismissAudioMode() {
        if (PlayTools.isLandscape(getActivity())) {
            PlayTools.setLandscape(getActivity(), false);
            orientationState = SCREEN_PORTRAIT;
            return true;
        }
        return false;
    }

    private void handleMovieButton(Context context, MovieItemData movieInfo) {
        // Status 3 toggles the favourite; any other status opens the cinema list for this movie,
        // with statuses 1 and 2 also tagging the click.
        if (movieInfo.getMovieButton().getStatus() == 3) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(context, LayoutIds.MovieStrings.tk_no_network);
            } else if (MovieFavorites.isReady()) {
                MovieFavorites.setReady(false);
                if (movieInfo.isIsStored()) {
                    binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R3());
                    // The context is cast to TkBaseActivity; this presenter passes its own
                    // activity.
                    MovieFavorites.unstoreMovie((TkBaseActivity) context,
                            String.valueOf(movieInfo.getMovieId()));
                } else {
                    binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R4());
                    MovieFavorites.storeMovie((TkBaseActivity) context,
                            String.valueOf(movieInfo.getMovieId()));
                }
            }
        } else {
            if (movieInfo.getMovieButton().getStatus() == 1) {
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R1());
            } else if (movieInfo.getMovieButton().getStatus() == 2) {
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R2());
            }
            MovieIntentLauncher.openCinemaMovies(context, movieInfo.getMovieName(),
                    String.valueOf(movieInfo.getMovieId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieStoreDataFetch(StoreMovieBean bean) {
        // Only events for this page's movie apply. It reads movieInfo and its score block without
        // null checks, so it expects the header to have loaded.
        if (movieId.equals(bean.getMovieId())) {
            if (bean.isStore()) {
                // Example: a want-to-see count of 120 becomes 121 on store and 119 on unstore.
                movieInfo.getScoreBlock().setWantToSee(movieInfo.getScoreBlock().getWantToSee() + 1L);
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R4());
            } else {
                movieInfo.getScoreBlock().setWantToSee(movieInfo.getScoreBlock().getWantToSee() - 1L);
                binding.buyButton.setPingbackData(PageTagTable.PingbackKeys.getPlayerListB2R3());
            }
            binding.scoreText.setText(StringUtils2.formatCount(movieInfo.getScoreBlock().getWantToSee()));
            movieInfo.setIsStored(bean.isStore());
            // Stored shows the gray style and not stored the blue one, both on a transparent
            // background.
            if (movieInfo.isIsStored()) {
                UiUtils.setTouchButtonStyle(binding.buyButton, "我想看", grayColor, transparentColor, transparentColor, grayColor);
            } else {
                UiUtils.setTouchButtonStyle(binding.buyButton, "想看", blueColor, transparentColor, transparentColor, blueColor);
            }
        }
    }

    /**
     * Values written to orientationState when a side is chosen through the player controls; -1
     * means no choice.
     */
    private static final int SCREEN_PORTRAIT = 1;
    private static final int SCREEN_LANDSCAPE = 0;

    /**
     * 获取系统是否开启屏幕旋转 用于判断屏幕是需要 强制响应横竖屏旋转
     * 1：表示开启 系统根据重力感应响应屏幕旋转 0：关闭 系统不根据重力感应响应屏幕感应
     */
    private static int getAutoRotation(Context context) {
        // Returns the system auto-rotate setting, or 0 when the setting is missing because the
        // exception is caught.
        int autoRotate = 0;
        try {
            autoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotate;
    }

    // 判断是否开启自动旋转
    private static boolean isAutoRotateOn(Context context) {
        return getAutoRotation(context) == 1;
    }

    /**
     * Turns device tilt into requested orientation while auto-rotate is on. Angles are in degrees;
     * a flat device reports -1, which falls in no band, and angles between bands change nothing.
     */
    class ScreenRotationListener extends OrientationEventListener {
        ScreenRotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Example: 355 or 10 counts as upright, 265 as the left side, 95 as the right side; 45
            // matches no band.
            if ((orientation >= 0 && orientation <= 20) || (orientation >= 340)) {
                //竖屏
                if (orientationState == -1 || orientationState == SCREEN_PORTRAIT || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // Auto-rotate off leaves the orientation and orientationState unchanged; when
                    // on, resetting to -1 lets later tilts in any band apply again.
                    if (isAutoRotateOn(getActivity())) {
                        orientationState = -1;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            } else if (orientation >= 250 && orientation <= 290) {
                //左侧
                if (orientationState == -1 || orientationState == SCREEN_LANDSCAPE) {
                    if (isAutoRotateOn(getActivity())) {
                        orientationState = -1;
                        // Matches when orientationState is -1 or SCREEN_LANDSCAPE, the value set
                        // by the landscape control in portrait.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            } else if (orientation >= 70 && orientation <= 110) {
                //右侧
                if (orientationState == -1 || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    if (isAutoRotateOn(getActivity())) {
                        orientationState = -1;
                        // Requests reverse landscape when the device tilts toward the right.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
            }
        }
    }
}

/*
 * Drives a movie detail screen. loadData reads the movie id and entry source from the launching
 * intent, then either requests the detail over the network or waits for a sticky MovieDetailData
 * event; both paths end in bindMovieInfo. That method fills the title area and the buy button,
 * then renderDetailParts builds one view per key of the server-supplied or default order through
 * createPartView and stacks them in cloudControlLayout. The movieDetail field is the shared state:
 * EventBus handlers for comment, want-to-see and agree changes edit it in place, and a login
 * tracker refetches it. The EventBus registration made in loadData is undone in onDestroy, which
 * also resets the loader flag and stops the tracker.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.DividerItemDecoration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.UserTracker;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.base.binding.HorizontalListItem;
import com.velreren.android.ticket.databinding.RecyclerListBinding;
import com.velreren.android.ticket.eventbean.ChangeUserCommentBean;
import com.velreren.android.ticket.eventbean.StoreMovieBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentListBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBoxOfficeBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBriefBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailEggBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailScoreBinding;
import com.velreren.android.ticket.moviecomponent.item.ActorItem;
import com.velreren.android.ticket.moviecomponent.item.BoxOfficeItem;
import com.velreren.android.ticket.moviecomponent.item.ClipPart;
import com.velreren.android.ticket.moviecomponent.item.CommentItem;
import com.velreren.android.ticket.moviecomponent.item.EggItem;
import com.velreren.android.ticket.moviecomponent.item.HotMoviePart;
import com.velreren.android.ticket.moviecomponent.item.InformationPart;
import com.velreren.android.ticket.moviecomponent.item.MovieBriefItem;
import com.velreren.android.ticket.moviecomponent.item.MovieInfoPart;
import com.velreren.android.ticket.moviecomponent.item.ScorePart;
import com.velreren.android.ticket.moviecomponent.item.ShortCommentPart;
import com.velreren.android.ticket.moviecomponent.item.StillPart;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.MovieDataLoader;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电影详情页
 */
public class MovieDetailPresenter extends BasePresenter<MovieDetailBinding> implements View.OnClickListener {
    /**
     * Created lazily the first time an actor row is built and reused on later renders, so
     * re-rendering does not create another divider.
     */
    private DividerItemDecoration actorDecoration;
    /**
     * Shared by the clip/still, hot movie and information rows; whichever of those rows is built
     * first creates it.
     */
    private DividerItemDecoration commonDecoration;

    /**
     * Latest detail response. The EventBus handlers below mutate its beans in place rather than
     * replacing it, and it stays null until the first response or sticky event arrives, which is
     * why each handler checks it.
     */
    private MovieDetailData movieDetail;

    private UserTracker userTracker;
    /**
     * Scroll offset in pixels past which the title text and divider become visible. loadData sets
     * it from 35dp, so it is zero until then.
     */
    private int scrollThreshold = 0;

    /**
     * Replaced by the "movieId" intent extra in loadData, then compared against event payloads so
     * events for other movies are ignored.
     */
    private String movieId = "";
    /**
     * The "from" intent extra. 0 gives the normal buy text and opens the cinema list, 2 hides the
     * buy button, and any other value shows the special text and makes the buy button close the
     * page.
     */
    private int entryFrom = 0;
    /**
     * Filled from the movie info in bindMovieInfo and passed on to analytics, the cinema launcher
     * and the still and short-comment parts.
     */
    private String movieName = "";


    public MovieDetailPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        // Pingback tags are attached to the title buttons so their clicks carry tracking data.
        binding.backButton.setPingbackData(PageTagTable.INSTANCE.getMovieDetailB1R1());
        binding.shareButton.setPingbackData(PageTagTable.INSTANCE.getMovieDetailB1R2());
        binding.buyButton.setPingbackData(PageTagTable.INSTANCE.getMovieDetailB12R1());

        binding.backButton.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
        // The title fade is binary: alpha flips between 0 and 1 at the threshold, with no partial
        // values. For example, with a 105px threshold a scroll top of 104 hides the title and 105
        // shows it.
        binding.scrollView.setMyScrollViewListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(MyScrollView v, int l, int t, int oldl, int oldt) {
                if (t < scrollThreshold) {
                    binding.movieName.setAlpha(0);
                    binding.titleDivider.setAlpha(0);
                } else {
                    binding.movieName.setAlpha(1);
                    binding.titleDivider.setAlpha(1);
                }
            }
        });
        // Starts hidden because the listener only fires once the view scrolls.
        binding.movieName.setAlpha(0);
        binding.titleDivider.setAlpha(0);

    }

    @Override
    protected void loadData() {
        // Extras are read only when an intent exists; otherwise movieId and entryFrom keep their
        // current values.
        if (getActivity().getIntent() != null) {
            movieId = getActivity().getIntent().getStringExtra("movieId");
            // AppConfig.sessionToken is set to the current movie id each time data is loaded,
            // including after onNewIntent.
            AppConfig.sessionToken = movieId;
            entryFrom = getActivity().getIntent().getIntExtra("from", 0);
        }
        // 35dp converted to pixels for this device; at a density of 3.0 this gives 105.
        scrollThreshold = UiUtils.dpToPxFloat(getActivity(), 35);
        // When the loader flag is set, no request is made here. The loading page stays up until
        // the sticky MovieDetailData event reaches onDetailDtaFetch, which hides it.
        if (MovieDataLoader.getInstance().isMovieDetailLoaded()) {
            showLoadingPage(binding.tipPage);
        } else {
            loadMovieDetail(movieId, true);
        }
        // Registering after the branch above still serves the wait path, because EventBus delivers
        // an already posted sticky event to a subscriber when it registers.
        EventBusUtils.register(this);
        initUserTracker();
    }

    private void initUserTracker() {
        // Refetches without the loading page whenever the current user changes and the new state
        // is logged in. A logout triggers no request.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
                super.onCurrentUserChanged(oldUserInfo, newUserInfo);
                if (PassportUtil2.isLogin()) {
                    loadMovieDetail(movieId, false);
                }
            }
        };
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Clearing the flag forces loadData onto the network path for the new intent's movie
        // instead of waiting for a sticky event.
        MovieDataLoader.getInstance().setMovieDetailLoaded(false);
        // Scrolls back to the top so the previous movie's position and title visibility do not
        // carry over.
        binding.scrollView.fullScroll(View.FOCUS_UP);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Reset so the next detail page opened does not wait for a sticky event.
        MovieDataLoader.getInstance().setMovieDetailLoaded(false);
        // Assumes loadData has already run and created userTracker.
        userTracker.stopTracking();
    }

    /**
     * Keeps the cached movie info and scorer count in step with a score or comment change made
     * elsewhere, for this movie only. A zero score means a comment without a score: the bean is
     * marked commented but not scored, and the count drops by one when a score bean exists and the
     * event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUserCommenDataFetch(ChangeUserCommentBean commentBean) {
        //去更新详情页面的评论入口状态
        if (movieId.equals(commentBean.getMovieId()) && null != movieDetail && null != movieDetail.getData() && null != movieDetail.getData().getMovieInfo()) {
            MovieDetailData.DataBean.MovieInfoBean movieInfo = movieDetail.getData().getMovieInfo();
            // The user score is stored before branching, so it is updated even when the positive
            // branch leaves the flags and count untouched.
            movieInfo.setUserScore(commentBean.getUserScore());
            // A negative score means the rating was withdrawn. Both flags clear, and the count
            // drops by one only if the score bean exists and the event asks for it.
            if (commentBean.getUserScore() < 0) {
                movieInfo.setScored(false);
                movieInfo.setUserCommented(false);
                //将评分人数减一
                if (null != movieDetail.getData().getScore() && commentBean.isChangeTotalScoredCount()) {
                    movieDetail.getData().getScore().setScoreNum(movieDetail.getData().getScore().getScoreNum() - 1);
                }
            } else if (commentBean.getUserScore() == 0) {
                //评短评了，去保存短评结果
                movieInfo.setScored(false);
                movieInfo.setUserCommented(true);
                if (null != movieDetail.getData().getScore() && commentBean.isChangeTotalScoredCount()) {
                    movieDetail.getData().getScore().setScoreNum(movieDetail.getData().getScore().getScoreNum() - 1);
                }
            } else {
                // Unlike the other two branches, the scored and commented flags are set only
                // inside this check. A positive score without a score bean or without the count
                // flag therefore changes only the stored user score. Example: scoreNum 10 becomes
                // 11.
                if (null != movieDetail.getData().getScore() && commentBean.isChangeTotalScoredCount()) {
                    movieInfo.setScored(true);
                    movieInfo.setUserCommented(true);
                    movieDetail.getData().getScore().setScoreNum(movieDetail.getData().getScore().getScoreNum() + 1);
                }
            }
        }
    }

    /**
     * Adjusts the want-to-see total by one when this movie is stored or unstored elsewhere. Events
     * for other movies, or those arriving before a score bean exists, are ignored. Example: 250
     * becomes 251 on store and goes back to 250 on unstore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMovieStoreData(StoreMovieBean storeMovieBean) {
        if (storeMovieBean.getMovieId().equals(movieId) && null != movieDetail && null != movieDetail.getData() && null != movieDetail.getData().getScore()) {
            //将获取到的电影想看数量进行操作
            if (storeMovieBean.isStore()) {
                movieDetail.getData().getScore().setWantToSee(movieDetail.getData().getScore().getWantToSee() + 1);
            } else {
                movieDetail.getData().getScore().setWantToSee(movieDetail.getData().getScore().getWantToSee() - 1);
            }
        }
    }

    /**
     * Mirrors an agree toggle made on another page into the cached short comments, matched by feed
     * id. The break means only the first match is updated, and nothing happens if movieDetail or
     * its comment list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCommentAgreeData(AllCommentsData.DataBean.FeedInfoBean feedInfoBean) {
        if (null != movieDetail && null != movieDetail.getData() && !StringUtils2.isEmpty(movieDetail.getData().getShortComment())) {
            for (AllCommentsData.DataBean commentsBean : movieDetail.getData().getShortComment()) {
                if (commentsBean.getFeedInfo().getFeedId().equals(feedInfoBean.getFeedId())) {
                    commentsBean.getFeedInfo().setAgree(feedInfoBean.getAgree());
                    commentsBean.getFeedInfo().setAgreeCount(feedInfoBean.getAgreeCount());
                    break;
                }
            }
        }
    }

    /**
     * Sticky delivery path, used when loadData found the loader flag set. Unlike the network
     * callback, it does not check the response code, only that the object and its data are
     * present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDetailDtaFetch(MovieDetailData movieDetailData) {
        // Removing the sticky event consumes it once, so it is not redelivered on a later
        // registration such as after onNewIntent.
        if (EventBus.getDefault().getStickyEvent(MovieDetailData.class) != null) {
            EventBus.getDefault().removeStickyEvent(MovieDetailData.class);
        }
        hideLoadingPage(binding.tipPage);

        movieDetail = movieDetailData;
        if (movieDetail == null || movieDetail.getData() == null) {
            showRetry();
        } else {
            bindMovieInfo();
        }
    }

    /**
     * Always ends by rendering the parts, even when movie info is missing.
     */
    private void bindMovieInfo() {
        if (movieDetail.getData().getMovieInfo() != null) {
            MovieDetailData.DataBean.MovieInfoBean movieInfo = movieDetail.getData().getMovieInfo();
            movieName = movieInfo.getName();
            AnalyticsTracker.setPageNameWithCommodity(getActivity(), "", movieName);
            // Data binding receives the same bean that the EventBus handlers mutate later.
            binding.setMovieInfo(movieInfo);
            //无场次就隐藏
            if (movieInfo.getCount() <= 0 || entryFrom == 2) {
                binding.buyButton.setVisibility(View.GONE);
            } else {
                if (entryFrom == 0) {
                    binding.buyButton.setText(getString(R.string.movie_detail_normal_buy_text));
                } else {
                    binding.buyButton.setText(getString(R.string.movie_detail_special_buy_text));
                }
                // Read back from the button so the bold range below matches whichever string
                // resource was applied.
                String buttonText = binding.buyButton.getText().toString();
                SpannableStringBuilder spannableStringBuilder;
                // With a coupon tip, highlightHashtags builds the styled tip and the button text
                // is then inserted in front of it, so the result reads button text followed by
                // tip.
                if (!StringUtils2.isBlank(movieInfo.getCouponTip())) {
                    spannableStringBuilder = StringUtils2.highlightHashtags(movieInfo.getCouponTip(), Color.parseColor(""), true);
                    spannableStringBuilder.insert(0, buttonText);
                } else {
                    spannableStringBuilder = new SpannableStringBuilder(buttonText);
                }
                // Bold covers only the button-text prefix. For a four-character button text and a
                // ten-character tip, indices 0 to 3 are bold and the tip keeps its own spans.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.buyButton.setText(spannableStringBuilder);

                binding.buyButton.setVisibility(View.VISIBLE);
            }

            // The score block exposure is reported only for a logged-in user who has already given
            // a positive score.
            if (PassportUtil2.isLogin() && movieInfo.getUserScore() > 0) {
                PingbackSender.getInstance().reportBlockExposure(context, PageTagTable.INSTANCE.getMovieDetailB3());
            }
        }
        renderDetailParts(movieDetail.getData());
    }

    /**
     * 出错的页面
     */
    private void showRetry() {
        // Each retry tap shows the loading page again through loadMovieDetail.
        showLoadErrorPage(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadMovieDetail(movieId, true);
            }
        }, binding.tipPage);
    }

    /**
     * showLoading is true for first loads and retries and false for the silent refresh after
     * login. When it is false, the loading page is neither shown nor hidden.
     */
    private void loadMovieDetail(final String movieId, final boolean showLoading) {
        if (showLoading) {
            showLoadingPage(binding.tipPage);
        }
        request(schedule(getRequestBuilder().getMovieDetail(movieId)), new BaseCallback<MovieDetailData>() {
            @Override
            protected void handleData(MovieDetailData data) {
                if (showLoading) {
                    hideLoadingPage(binding.tipPage);
                }
                movieDetail = data;
                // A null response, a code other than the expected success code, or missing data
                // leads to the retry page; only a complete response reaches bindMovieInfo.
                if (movieDetail == null || !"A00000".equals(movieDetail.getCode()) || movieDetail.getData() == null) {
                    showRetry();
                } else {
                    bindMovieInfo();
                }
            }

            @Override
            protected void handleError(String error, String msg, String errorRequest) {
                if (showLoading) {
                    hideLoadingPage(binding.tipPage);
                }
                showRetry();
                // Network failures are also logged with the error code, message and request id.
                logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.NETERROR, "errorcode: " + error + "; errorMsg: " + msg + "; errorRequestId: " + errorRequest);
            }
        });
    }

    /**
     * Fallback order used when the server sends none. The keys must match the strings tested in
     * createPartView, and the third entry is the one matched to the egg part.
     */
    private List<String> defaultOrder() {
        List<String> order = new ArrayList<>(2);
        order.add("movieInfo");
        order.add("score");
        order.add("");
        order.add("desc");
        order.add("actor");
        order.add("clipAndImage");
        order.add("shortComment");
        order.add("information");
        order.add("movieBox");
        order.add("hotMovie");
        return order;
    }

    private void renderDetailParts(MovieDetailData.DataBean data) {
        // Clearing first makes rendering repeatable: a refetch after login or a retry rebuilds the
        // whole list instead of appending to it.
        binding.cloudControlLayout.removeAllViews();
        //没有order则全拼配置
        if (StringUtils2.isEmpty(data.getOrder())) {
            // The default is written back into the data object, so later renders of the same data
            // reuse it.
            data.setOrder(defaultOrder());
        }
        for (String key : data.getOrder()) {
            // Unknown keys and parts whose data is missing return null and are skipped together
            // with their divider.
            View view = createPartView(key);
            // A divider is inflated for every key but added only for keys outside the top group.
            View divider = LayoutInflater.from(context).inflate(R.layout.movie_detail_divider_line, null);
            if (view != null) {
                // The movie info, score, egg and description parts sit flush together; every later
                // part gets a divider line above it.
                if ("movieInfo".equals(key) || "score".equals(key) || "".equals(key) || "desc".equals(key)) {
                    binding.cloudControlLayout.addView(view);
                } else {
                    binding.cloudControlLayout.addView(divider);
                    binding.cloudControlLayout.addView(view);
                }
            }
        }
    }

    /**
     * Returns the view for one order key, or null when the key is unknown or its data is absent.
     * Four keys (actor, clipAndImage, hotMovie, information) share the generic recycler binding
     * inflated here and show a horizontal list. The others inflate their own layout and bind a
     * single part at position 0.
     */
    private View createPartView(String info) {
        View root = null;
        // This local binding shadows the presenter's page binding inside the method, and it is
        // inflated on every call even when the key does not use it.
        RecyclerListBinding binding = (RecyclerListBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_recyclev_item_recycler_view, null, false);
        if ("movieInfo".equals(info)) {
            if (movieDetail.getData().getMovieInfo() != null) {
                MovieDetailBinding2 movieInfoBinding = (MovieDetailBinding2) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_detail_part_movieinfo, null, false);
                MovieInfoPart part = new MovieInfoPart(context, movieDetail.getData().getMovieInfo());
                movieInfoBinding.setViewModel(part);
                part.bind(movieInfoBinding, 0);
                root = movieInfoBinding.getRoot();
            }
        } else if ("score".equals(info)) {
            if (movieDetail.getData().getScore() != null) {
                MovieDetailScoreBinding scoreBinding = (MovieDetailScoreBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_detail_part_score, null, false);
                ScorePart part = new ScorePart(context, movieDetail.getData().getScore());
                scoreBinding.setScoreItem(part);
                part.bind(scoreBinding, 0);
                root = scoreBinding.getRoot();
            }
        } else if ("".equals(info)) {
            if (movieDetail.getData().getEgg() != null && !StringUtils2.isBlank(movieDetail.getData().getEgg().getText())) {
                MovieDetailEggBinding eggBinding = (MovieDetailEggBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_detail_part_egg, null, false);
                EggItem eggItem = new EggItem(context, movieDetail.getData().getEgg());
                eggBinding.setMovieEgg(eggItem);
                eggItem.bind(eggBinding, 0);
                root = eggBinding.getRoot();
            }
        } else if ("desc".equals(info)) {
            if (movieDetail.getData().getDesc() != null && !StringUtils2.isBlank(movieDetail.getData().getDesc().getText())) {
                MovieDetailBriefBinding briefBinding = (MovieDetailBriefBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_detail_part_moviebrief, null, false);
                MovieBriefItem briefTitleItem = new MovieBriefItem(context, movieDetail.getData().getDesc());
                briefBinding.setMovieBrief(briefTitleItem);
                briefTitleItem.bind(briefBinding, 0);
                root = briefBinding.getRoot();
            }
        } else if ("actor".equals(info)) {

            //演员标题
            if (!StringUtils2.isEmpty(movieDetail.getData().getActor())) {
                if (actorDecoration == null) {
                    actorDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                    actorDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_divider_21dp));
                }
                List<BindingItem> list = new ArrayList<>();
                // Items are flagged as first or last so each can adjust its edge. Example: three
                // actors give first, neither, last; a single actor matches i == 0 and is flagged
                // first only.
                for (int i = 0; i < movieDetail.getData().getActor().size(); i++) {
                    MovieDetailData.DataBean.ActorBean actorBean = movieDetail.getData().getActor().get(i);
                    if (i == 0) {
                        list.add(new ActorItem(actorBean.getThumbNail(), actorBean.getName(), actorBean.getRole(), true, false, actorBean.getId()));
                    } else if (i == movieDetail.getData().getActor().size() - 1) {
                        list.add(new ActorItem(actorBean.getThumbNail(), actorBean.getName(), actorBean.getRole(), false, true, actorBean.getId()));
                    } else {
                        list.add(new ActorItem(actorBean.getThumbNail(), actorBean.getName(), actorBean.getRole(), false, false, actorBean.getId()));
                    }
                }
                HorizontalListItem clipItem = new HorizontalListItem(context, "", list);//电影演员
                binding.setViewModel(clipItem);
                clipItem.setDivider(actorDecoration);
                clipItem.bind(binding);
                root = binding.getRoot();
            }
        } else if ("clipAndImage".equals(info)) {
            // The row is built if there is a still-image bundle or at least one clip.
            if (movieDetail.getData().getClipAndImage() != null && (movieDetail.getData().getClipAndImage().getImage() != null || !StringUtils2.isEmpty(movieDetail.getData().getClipAndImage().getClip()))) {
                if (commonDecoration == null) {
                    commonDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                    commonDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
                }
                List<BindingItem> list = new ArrayList<>();
                // The still-image entry, when present, always comes first.
                if (movieDetail.getData().getClipAndImage().getImage() != null) {
                    StillPart stillPart = new StillPart(movieDetail.getData().getClipAndImage().getImage().getThumbnail(), String.valueOf(movieDetail.getData().getClipAndImage().getImage().getSize()));
                    stillPart.setUrl(movieName);
                    stillPart.setTitle(movieId);
                    list.add(stillPart);
                }
                if (!StringUtils2.isEmpty(movieDetail.getData().getClipAndImage().getClip())) {
                    for (int i = 0; i < movieDetail.getData().getClipAndImage().getClip().size(); i++) {
                        ClipPart part;
                        // A clip takes the first flag only when no still precedes it. Example:
                        // with an image and two clips, the clips get neither and last; without an
                        // image they get first and last.
                        if (i == 0 && StringUtils2.isEmpty(list)) {
                            part = new ClipPart(movieDetail.getData().getClipAndImage().getClip().get(i), true, false);
                        } else if (i == movieDetail.getData().getClipAndImage().getClip().size() - 1) {
                            part = new ClipPart(movieDetail.getData().getClipAndImage().getClip().get(i), false, true);
                        } else {
                            part = new ClipPart(movieDetail.getData().getClipAndImage().getClip().get(i), false, false);
                        }
                        part.setMovieId(movieId);
                        list.add(part);
                    }
                }
                HorizontalListItem clipItem = new HorizontalListItem(context, "", list);//电影片段剧照列表
                binding.setViewModel(clipItem);
                clipItem.setDivider(commonDecoration);
                clipItem.bind(binding);
                root = binding.getRoot();
            }
        } else if ("shortComment".equals(info)) {
            // Unlike the other parts, this one is always built, so it appears even when there are
            // no comments.
            MovieCommentListBinding shortCommentBinding = (MovieCommentListBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_short_comment_layout, null, false);
            //获取短评
            List<BindingItem> commentItems = new ArrayList<>();
            if (!StringUtils2.isEmpty(movieDetail.getData().getShortComment())) {
                for (AllCommentsData.DataBean commentData : movieDetail.getData().getShortComment()) {
                    CommentItem commentItem = new CommentItem(getActivity());
                    commentItem.setComment(commentData);
                    commentItem.setCommentId(movieId);
                    commentItems.add(commentItem);
                }
            }

            ShortCommentPart shortCommentPart = new ShortCommentPart(context, commentItems, "", movieId, movieName);
            if (null != movieDetail.getData().getMovieInfo()) {
                // setShowAll is called only when movie info exists.
                shortCommentPart.setShowAll(movieDetail.getData().getMovieInfo().isReleased());
            }

            shortCommentBinding.setCommentInfo(shortCommentPart);
            shortCommentPart.bind(shortCommentBinding, 0);
            root = shortCommentBinding.getRoot();
        } else if ("movieBox".equals(info)) {
            if (movieDetail.getData().getMovieBox() != null) {
                MovieDetailBoxOfficeBinding boxOfficeBinding = (MovieDetailBoxOfficeBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.movie_detail_part_box_office, null, false);
                BoxOfficeItem item = new BoxOfficeItem(context, movieDetail.getData().getMovieBox());
                boxOfficeBinding.setMovieBoxOffice(item);
                item.bind(boxOfficeBinding, 0);
                root = boxOfficeBinding.getRoot();
            }

        } else if ("hotMovie".equals(info)) {
            if (!StringUtils2.isEmpty(movieDetail.getData().getHotMovie())) {
                if (commonDecoration == null) {
                    commonDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                    commonDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
                }
                List<BindingItem> list = new ArrayList<>();
                // Same first/last flagging as the actor row, and each hot movie also carries the
                // current movie id.
                for (int i = 0; i < movieDetail.getData().getHotMovie().size(); i++) {
                    if (i == 0) {
                        list.add(new HotMoviePart(context, movieDetail.getData().getHotMovie().get(i), true, false, movieId));
                    } else if (i == movieDetail.getData().getHotMovie().size() - 1) {
                        list.add(new HotMoviePart(context, movieDetail.getData().getHotMovie().get(i), false, true, movieId));
                    } else {
                        list.add(new HotMoviePart(context, movieDetail.getData().getHotMovie().get(i), false, false, movieId));
                    }
                }
                HorizontalListItem clipItem = new HorizontalListItem(context, "热映电影排行榜", list);
                binding.setViewModel(clipItem);
                clipItem.setDivider(commonDecoration);
                clipItem.bind(binding);
                root = binding.getRoot();
            }
        } else if ("information".equals(info)) {
            if (!StringUtils2.isEmpty(movieDetail.getData().getInformation())) {
                if (commonDecoration == null) {
                    commonDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                    commonDecoration.setDrawable(context.getResources().getDrawable(R.drawable.movie_detail_recyclev_item_common_divider));
                }
                List<BindingItem> list = new ArrayList<>();
                // Same first/last flagging; a single article is flagged first only.
                for (int i = 0; i < movieDetail.getData().getInformation().size(); i++) {
                    if (i == 0) {
                        list.add(new InformationPart(context, movieDetail.getData().getInformation().get(i), true, false));
                    } else if (i == movieDetail.getData().getInformation().size() - 1) {
                        list.add(new InformationPart(context, movieDetail.getData().getInformation().get(i), false, true));
                    } else {
                        list.add(new InformationPart(context, movieDetail.getData().getInformation().get(i), false, false));
                    }
                }
                HorizontalListItem clipItem = new HorizontalListItem(context, "", list);//电影资讯
                binding.setViewModel(clipItem);
                clipItem.setDivider(commonDecoration);
                clipItem.bind(binding);
                root = binding.getRoot();
            }
        }
        return root;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatches on view id, so only the back and buy buttons act; any other view routed here
        // does nothing.
        int id = v.getId();
        if (id == R.id.movie_detail_title_back) {
            getActivity().finish();
        } else if (id == R.id.movie_detail_buy_btn) {
            // Opens the cinema list for this movie only when the page was entered normally; from
            // any other source the buy button just closes the page.
            if (entryFrom == 0) {
                MovieIntentLauncher.openCinemaMovies(context, movieName, movieId);
            } else {
                getActivity().finish();
            }
        }
    }
}

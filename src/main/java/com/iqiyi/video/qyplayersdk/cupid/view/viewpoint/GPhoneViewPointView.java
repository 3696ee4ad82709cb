/*
 * Shows mid-roll "view point" ads over the player, either as a single product panel with a
 * countdown or as a side list of several ads. Ads come from a map keyed by start time that
 * updateAdModel supplies. showView turns the player position into seconds and hands it to
 * updateData, which picks the current ads through refreshViewPointADS and then shows the panel or
 * the list. mIsPanelShowing and mIsListShowing together decide which ad state is reported to the
 * invoker and which screen area is passed to the presenter by cooperationWithWholeCornerAd. A
 * shared Runnable, run through the scheduled task on the main thread, counts the panel down and
 * hides it when the count runs out; clicks, closes, image callbacks and lifecycle calls feed the
 * same flags and pingback delivery.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.FitWindowsViewGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.baselib.util.ui.ActivityUtils;
import org.velreren.basecore.uiutils.UIUtils;
import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.tools.CupidDataTools;
import org.teldetix.video.tools.PlayerTools;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class GPhoneViewPointView implements IViewPointView {

    private static final String                            TAG                 = "GPhoneViewPointView";
    /**
     * Width of the time window in milliseconds: an ad keyed at start time K matches player
     * positions from K to K plus 2000, and refreshViewPointADS uses the same value to decide when
     * a seek has left the cached ads.
     */
    private static final int                               VIEW_POINT_DURATION_TIME = 2 * 1000;
    private static final int                               RIGHT_PANEL_WIDTH_NARROW_DP_VALUE
            = 220;//视点列表宽度
    /**
     * Countdown counter for the single panel, reset to 7 each time the panel is shown and
     * decremented once per second by adCountRunnable.
     */
    private int                                            mAdDuration         = 7;                      // 倒计时间
    private Context                                        mContext;
    private View                                           mAdViewContainer;
    //所有的视点广告集合
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;
    //当前正在展示的视点
    private List<CupidAD<ViewPointAD>>                     mCupidADs;
    //播放器回调
    private IAdInvoker                                     mAdInvoker;
    private IScheduledAsyncTask                            mScheduledAsyncTask ;
    /**
     * Player position in whole seconds, taken in showView as the current position divided by 1000
     * with truncation, for example 125900 becomes 125.
     */
    private long                                           mProgress;
    private boolean                                        mIsLand;
    /**
     * 用于展示多个视点
     */
    private RelativeLayout                                 mViewPointLayout;
    /**
     * 用于展示单个视点
     */
    private RelativeLayout                                 mViewPointPanel;
    private PlayerDraweView                                mViewPointPanelPoster;
    private ImageView                                      mViewPointPanelAdImg;
    private TextView                                       mViewPointPanelTitle;
    private TextView                                       mViewPointPanelPrice;
    private TextView                                       mViewPointPanelClose;
    private TextView                                       mViewPointPanelCheck;
    /**
     * 用于展示多个视点列表
     */
    private FitWindowsRelativeLayout                       mViewPointListHolder;
    private ListView                                       mViewPointListView;
    private ViewPointADAdapter                             mViewPointADAdapter;
    private IQYAdContract.IQYAdPresenter                   mAdPresenter;
    /**
     * 视点展示区域是否正在显示
     */
    private boolean                                        mIsPanelShowing;
    /**
     * 视点列表区域是否正在显示
     */
    private boolean                                        mIsListShowing;
    /**
     * 单个视点
     */
    private CupidAD<ViewPointAD>                           mCurrentViewPoint;
    /**
     * Start time of the first cached ad, used by refreshViewPointADS to tell when progress has
     * moved out of the cached window and a refetch is needed.
     */
    private int                                            lastPosition;
    /**
     * 屏幕宽度
     */
    private int                                            mScreenWidth        = 0;
    private int                                            mScreenHeight       = 0;
    /**
     * 视点展示区域的右边界和上边界
     */
    private int                                            mPanelRight         = 0;
    private int                                            mPanelTop           = 0;
    /**
     * 视点列表区域左边界
     */
    private int                                            mListLeft           = 0;
    /**
     * While true the panel stays GONE even if mIsPanelShowing is true, so switchToPip can restore
     * it later without reloading data.
     */
    private boolean                                        mIsPip              = false;

    /**
     * Pads the list holder on the right by the system window inset, so the list is not drawn under
     * a bar on the right edge. Only the right inset is applied; the other three paddings are set
     * to 0.
     */
    private FitWindowsViewGroup.OnFitSystemWindowsListener mFitSystemWindowsListener = new FitWindowsViewGroup.OnFitSystemWindowsListener() {
        @Override
        public void onFitSystemWindows(Rect insets) {
            if (mViewPointListHolder != null) {
                mViewPointListHolder.setPadding(0, 0, insets.right, 0);
            }
        }
    };

    /**
     * Chooses the path through updateData: the two CURRENT types take ads from the time window
     * around the current position, PAUSE takes every ad in the map sorted, and only
     * CURRENT_PANEL_VIEW_POINT goes to the single panel.
     */
    public enum ViewPointType {
        CURRENT_MULTIPLE_VIEW_POINT, //当前时间，展示多个视点列表
        PAUSE_MULTIPLE_VIEW_POINT, //暂停时展示所有视点
        CURRENT_PANEL_VIEW_POINT//当前时间，单个视点
    }


    /**
     * The container must already hold every view id that initAdView looks up, because initAdView
     * casts the results and calls methods on several of them straight away. Orientation is read
     * after the views are built.
     */
    public GPhoneViewPointView(Context context, View container, IAdInvoker adInvoker,
            IScheduledAsyncTask asyncTask, IQYAdContract.IQYAdPresenter adPresenter) {

        this.mContext = context;
        this.mAdViewContainer = container;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = asyncTask;
        this.mAdPresenter = adPresenter;
        initAdView();
        mIsLand = ActivityUtils.isLandscape(this.mContext) ;
    }


    /**
     * 初始化所有View
     */
    private void initAdView() {
        // All view references are resolved once here. Later methods null-check some of them, but
        // most use them directly.
        mViewPointLayout = (RelativeLayout) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_layout);
        mViewPointPanel = (RelativeLayout) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel);
        mViewPointPanelPoster = (PlayerDraweView) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel_poster);
        mViewPointPanelAdImg = (ImageView) mAdViewContainer.findViewById(R.id.viewpoint_img_ad_text);
        mViewPointPanelTitle = (TextView) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel_title);
        mViewPointPanelPrice = (TextView) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel_price);
        mViewPointPanelClose = (TextView) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel_close);
        mViewPointPanelCheck = (TextView) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_panel_check);
        mViewPointListHolder = (FitWindowsRelativeLayout) mAdViewContainer.findViewById(
                R.id.player_landscape_view_point_list_holder);
        mViewPointListHolder.setOnFitSystemWindowsListener(mFitSystemWindowsListener);
        mViewPointListView = (ListView) mAdViewContainer.findViewById(
                R.id.ad_pause_view_points_tips_list);
        // The list width is fixed to 220 dp, the same value used for mListLeft below, so the
        // reported list area matches the real list width.
        mViewPointListView.getLayoutParams().width = UIUtils.dip2px(mContext,
                RIGHT_PANEL_WIDTH_NARROW_DP_VALUE);
        mViewPointPanel.setVisibility(View.GONE);
        mViewPointPanelClose.setVisibility(View.GONE);
        // Tapping the single panel switches to the multi-ad list for the current time window.
        mViewPointPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updateData(ViewPointType.CURRENT_MULTIPLE_VIEW_POINT);
            }
        });

        mViewPointPanelCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkViewPointAdDetail();
            }
        });

        mViewPointPanelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeViewPointPanel();
            }
        });

        // A touch anywhere on the layout hides a visible list, and the 102 state is reported only
        // when the panel is also hidden. Returning false lets the touch keep going to other views.
        mViewPointLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mViewPointListHolder != null
                        && mViewPointListHolder.getVisibility() == View.VISIBLE) {
                    onShowOrHiddenViewPointList(false);
                    if (!mIsPanelShowing) {
                        // 播放状态改变，隐藏状态
                        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                    }
                    mIsListShowing = false;
                }
                return false;
            }
        });

        mScreenHeight = CommonStatus.getInstance().getLandHeight();
        mScreenWidth = CommonStatus.getInstance().getLandWidth();

        // Panel area reported to the presenter: its right edge is 274 dp from the left and its top
        // is 85 dp above the bottom. The list area starts 220 dp from the right edge.
        mPanelRight = PlayerTools.dpTopx(274);
        mPanelTop = mScreenHeight - PlayerTools.dpTopx(85);
        mListLeft = mScreenWidth - PlayerTools.dpTopx(220);
    }

    /**
     * Pauses the panel countdown while the activity is paused; onActivityResume restarts it, so
     * the counter keeps its remaining value.
     */
    @Override
    public void onActivityPause() {
        if (mIsPanelShowing) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void onActivityResume() {
        // The restart has no delay, so the first tick after resuming decrements the counter at
        // once.
        if (mIsPanelShowing) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isFull, boolean isLand, int statusHeight, int navHeight) {
        this.mIsLand = isLand;
        if (!mIsLand) {
            hideAdViews();
        }
    }

    @Override
    public void setVRSubject(VRSubject subject) {

    }

    @Override
    public void updateVr(int vrState) {

    }

    @Override
    public void hideAdViews() {
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
        onShowOrHiddenViewPointAD(false);
        onShowOrHiddenViewPointList(false);
    }

    @Override
    public void memberStatusChange() {

    }

    /**
     * Does nothing when no scheduled task was given, which also stops the countdown from ever
     * running.
     */
    private void scheduleAdCountTime(long delay) {
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, delay);
        }
    }

    /**
     * Each tick decrements and reschedules while the counter is still zero or more. Trace from 7:
     * ticks at 1 s through 7 s leave 6 down to 0, and the tick at 8 s gives -1 and hides the
     * panel. That hide only happens when the invoker's audio mode is 0; otherwise the countdown
     * stops and the panel stays up.
     */
    private final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            mAdDuration--;
            if (mAdDuration >= 0) {
                scheduleAdCountTime(1000);
            }
            else if (mAdInvoker != null && mAdInvoker.getCurrentAudioMode() == 0) {
                onShowOrHiddenViewPointAD(false);
            }
        }
    };

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> model) {
        mViewPointMap = model;
    }


    /**
     * 显示或隐藏多个视点列表
     */
    public void onShowOrHiddenViewPointList(boolean show) {
        if (mViewPointListHolder != null) {
            mViewPointListHolder.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
                mIsListShowing = true;
            }
            else {
                if (!mIsPanelShowing) {
                    CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                }
                mIsListShowing = false;
            }

            cooperationWithWholeCornerAd();
        }
    }

    /**
     * Sends the presenter the screen area now covered by view point UI, always with the fixed
     * first argument 17. Both shown gives (0, 0, width, height); panel only gives (0, mPanelTop,
     * mPanelRight, height); list only gives (mListLeft, 0, width, height); neither gives all
     * zeros. The values are in the order top1, left2, right1, bottom2.
     */
    private void cooperationWithWholeCornerAd() {
        if (mAdPresenter != null) {
            int top1 = 0;
            int right1 = 0;
            int left2 = 0;
            int bottom2 = 0;
            if (mIsPanelShowing && mIsListShowing) {
                // 两个区域都在显示，则给全角贴片广告传入全屏幕的宽高
                right1 = mScreenWidth;
                bottom2 = mScreenHeight;
            }
            else if (mIsPanelShowing) {
                left2 = mPanelTop;
                right1 = mPanelRight;
                bottom2 = mScreenHeight;
            }
            else if (mIsListShowing) {
                top1 = mListLeft;
                right1 = mScreenWidth;
                bottom2 = mScreenHeight;
            }
            mAdPresenter.showOrHidenWholeCornerAdView(17, top1,
                    left2, right1, bottom2);
        }
    }

    /**
     * 显示或隐藏单个视点面板
     */
    public void onShowOrHiddenViewPointAD(boolean show) {
        // On a show request this test and the get(0) calls below depend on mCupidADs having been
        // filled by refreshViewPointADS.
        if (StringUtils2.moreThanSize((Collection<?>) mCupidADs, 1) && show) {
            return;
        }

        if (show) {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
            mIsPanelShowing = true;
        }
        else {
            if (!mIsListShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
            }
            mIsPanelShowing = false;
        }

        cooperationWithWholeCornerAd();

        if (mViewPointPanel != null) {
            mViewPointPanel.setVisibility(show && !mIsPip ? View.VISIBLE : View.GONE);
            mViewPointPanelClose.setVisibility(show && !mIsPip ? View.VISIBLE : View.GONE);
            // When the first ad has no creative, the panel is left visible but the countdown is
            // cancelled, so it is not hidden automatically.
            if (show
                    && (mCupidADs.get(0) == null
                    || mCupidADs.get(0).getCreativeObject() == null)) {
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
                return;
            }
            if (show) {
                // 视点广告7秒倒计时
                mAdDuration = 7;
                scheduleAdCountTime(1000);
                //视点广告一天内，视点角标只出现一次
                long now = System.currentTimeMillis();
                long last = SharedPreferencesFactory.get(mContext.getApplicationContext(),
                        String.valueOf(mCupidADs.get(0).getAdId()), 0L);
                if (last == 0 || !AdsUtilsHelper.isSameDayOfMillis(now, last)) {
                    mCurrentViewPoint = mCupidADs.get(0);
                    ViewPointAD viewPointAd = mCurrentViewPoint.getCreativeObject();
                    // The loading pingback is sent here only if neither the start nor the loading
                    // pingback has gone out. refreshViewPointADS usually sets the loading flag
                    // first, and then this call is skipped.
                    if (viewPointAd != null && !viewPointAd.isHasSentStartPingback()
                            && !viewPointAd.isHasSendLoadingPingback()) {
                        CupidDataTools.deliverAd(mCurrentViewPoint.getAdId(),
                                CreativeEvent.CREATIVE_LOADING, -1, viewPointAd.getImgUrl(), null);
                        viewPointAd.setHasSendLoadingPingback(true);
                    }
                    // Loads the poster asynchronously. mImageResultListener reports success or
                    // failure for mCurrentViewPoint, so that field is set before the load starts.
                    mViewPointPanelPoster.setImageURI(
                            mCupidADs.get(0).getCreativeObject().getImgUrl(), mImageResultListener,
                            false, 10, false);
                    String promotion
                            = viewPointAd == null ? "" : viewPointAd.getPromotion();
                    mViewPointPanelTitle.setText(StringUtils2.trim(promotion, 10));

                    // The discounted price takes precedence over the regular price, and both get
                    // the same currency prefix. When neither is present the text is cleared, so an
                    // earlier ad's price does not stay on screen.
                    if (viewPointAd != null
                            && !StringUtils2.isEmpty(viewPointAd.getDiscountedPrice())) {
                        mViewPointPanelPrice
                                .setText("\uFFE5" + viewPointAd.getDiscountedPrice());
                    }
                    else if (viewPointAd != null
                            && !StringUtils2.isEmpty(viewPointAd.getPrice())) {
                        mViewPointPanelPrice
                                .setText("\uFFE5" + viewPointAd.getPrice());
                    }
                    else {
                        mViewPointPanelPrice.setText("");
                    }
                    if (viewPointAd != null && viewPointAd.isNeedAdBadge()) {
                        mViewPointPanelAdImg.setVisibility(View.VISIBLE);
                    } else {
                        mViewPointPanelAdImg.setVisibility(View.GONE);
                    }
                }
            }
            else {
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void showView(ViewPointType type) {
        // Progress is captured here and nowhere else. Calls that reach updateData another way,
        // such as a tap on the panel, reuse the last captured position.
        if (mAdInvoker != null) {
            mProgress = mAdInvoker.getCurrentPosition() / 1000;
            updateData(type);
        }
    }

    /**
     * 单视点动态更新数据和当前展示视点，多个视点动态更新数据和展示列表
     */
    private void updateData(ViewPointType type) {
        refreshViewPointADS(type);
        if (type.ordinal() == ViewPointType.CURRENT_PANEL_VIEW_POINT.ordinal()) {
            if (StringUtils2.moreThanSize((Collection<?>) mCupidADs, 1)) {
                return;
            }
            onShowOrHiddenViewPointAD(true);
        }
        else {
            if (mViewPointADAdapter == null) {
                mViewPointADAdapter = new ViewPointADAdapter(mContext, mAdInvoker);
            }
            // The list is shown only when it is not already visible, so a repeat call does not
            // send state 101 again and only the data is refreshed.
            if (mViewPointListHolder.getVisibility() != View.VISIBLE) {
                onShowOrHiddenViewPointList(true);
            }
            mViewPointListView.setAdapter(mViewPointADAdapter);
            mViewPointADAdapter.setViewPointAdsData(mCupidADs);
            mViewPointADAdapter.notifyDataSetChanged();
            //start pingback
            if (!StringUtils2.isNullOrEmpty(mCupidADs)) {
                for (CupidAD<ViewPointAD> cupidADTemp : mCupidADs) {
                    ViewPointAD viewPointAd = cupidADTemp.getCreativeObject();
                    if (viewPointAd != null) {
                        String materialId = viewPointAd.getImgUrl();
                        if (!viewPointAd.isHasSentStartPingback()) {
                            CupidDeliver.deliverAd(cupidADTemp.getAdId(),
                                    CreativeEvent.CREATIVE_SUCCESS, materialId);
                            CupidDeliver.deliverAd(cupidADTemp.getAdId(), AdEvent.AD_EVENT_START);
                            viewPointAd.setHasSentStartPingback(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放时动态刷新视点列表
     */
    private void refreshViewPointADS(ViewPointType type) {
        if (type == ViewPointType.CURRENT_MULTIPLE_VIEW_POINT
                || type == ViewPointType.CURRENT_PANEL_VIEW_POINT) {
            if (mCupidADs == null || mCupidADs.isEmpty()) {
                mCupidADs = checkViewPointADatTime(mProgress);
            }
            else if (lastPosition + VIEW_POINT_DURATION_TIME < mProgress || mProgress < lastPosition) {
                // 拖动播放时，重新获取数据
                mCupidADs = checkViewPointADatTime(mProgress);
            }
            // When no ad matches the position, nothing else runs. lastPosition keeps its old
            // value, and mCupidADs may now be null, which later show calls must allow for.
            if (mCupidADs == null || mCupidADs.isEmpty()) {
                return;
            }
            lastPosition = mCupidADs.get(0).getStartTime();
        }
        if (type == ViewPointType.PAUSE_MULTIPLE_VIEW_POINT) {
            mCupidADs = getViewPointADAll();
        }

        // Sends the loading pingback once per ad. The flag is set before delivery, so if delivery
        // fails it is not retried.
        if (!StringUtils2.isNullOrEmpty(mCupidADs)) {
            //loading pingback
            for (CupidAD<ViewPointAD> cupidADTemp : mCupidADs) {
                String materialId = cupidADTemp.getCreativeObject() != null ?
                        cupidADTemp.getCreativeObject().getImgUrl() : "";
                if (cupidADTemp.getCreativeObject() != null
                        && !cupidADTemp.getCreativeObject().isHasSendLoadingPingback()) {
                    cupidADTemp.getCreativeObject().setHasSendLoadingPingback(true);
                    CupidDeliver.deliverAd(cupidADTemp.getAdId(),
                            CreativeEvent.CREATIVE_LOADING, materialId);
                }
            }
        }
    }

    /**
     * 播放时获取视点广告
     */
    public List<CupidAD<ViewPointAD>> checkViewPointADatTime(long interval) {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            int key = entry.getKey();
            if (key <= interval * 1000 && key + VIEW_POINT_DURATION_TIME >= interval * 1000) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 获取全部视点广告
     */
    public List<CupidAD<ViewPointAD>> getViewPointADAll() {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }

        List<CupidAD<ViewPointAD>> viewPointADs = new ArrayList<CupidAD<ViewPointAD>>();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            viewPointADs.addAll(entry.getValue());
        }

        Collections.sort(viewPointADs);

        return viewPointADs;
    }

    /**
     * When the creative's needShoppingBadge string is exactly "false", this opens the registration
     * plugin using the ad's click-through URL and tunnel. Any other value, including null, goes
     * through the generic ad-click handler with params from generateParams. The click event is
     * delivered in both cases.
     */
    private void checkViewPointAdDetail() {
        if (mCurrentViewPoint != null && mCurrentViewPoint.getCreativeObject() != null) {
            if ("false".equals(mCurrentViewPoint.getCreativeObject().getNeedShoppingBadge())) {
                CupidRegistrationParams params = new CupidRegistrationParams();
                if (mCurrentViewPoint.getClickThroughUrl() != null) {
                    params.setRegistrationUrl(mCurrentViewPoint.getClickThroughUrl());
                }
                params.setType(4106);
                if (mCurrentViewPoint.getTunnel() != null) {
                    params.setTunnel(mCurrentViewPoint.getTunnel());
                }
                AdsUtilsHelper.onJumpToPlugin(params);
            }
            else {
                PlayerCupidAdParams params = generateParams();
                CupidClickEvent.onAdClicked(mContext, params);
            }
            CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_CLICK);
        }
    }

    /**
     * Returns null without a current view point or creative. The click-through type falls back to
     * 0 when the ad has none, and the click URL comes from the creative's detail URL, not the ad's
     * click-through URL.
     */
    private PlayerCupidAdParams generateParams() {
        PlayerCupidAdParams params = null;
        if (mCurrentViewPoint != null && mCurrentViewPoint.getCreativeObject() != null) {
            params = new PlayerCupidAdParams();
            params.mAdId = mCurrentViewPoint.getAdId();
            params.mCupidClickThroughType = (mCurrentViewPoint.getAdClickType() != null
                    ? mCurrentViewPoint.getAdClickType().value() : 0);
            params.mCupidClickThroughUrl = mCurrentViewPoint.getCreativeObject().getDetailUrl();
            params.mCupidType = 4106;
            params.mCupidTunnel = mCurrentViewPoint.getTunnel();
            params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            params.mAppName = mCurrentViewPoint.getCreativeObject().getAppName();
        }
        return params;
    }

    /**
     * Acts only when the panel is actually visible, so a second close does nothing. It stores the
     * close time under the first ad's id, which is what the once-a-day check in
     * onShowOrHiddenViewPointAD reads. The countdown is not cancelled here, so a later tick may
     * still call the hide path.
     */
    public void closeViewPointPanel() {
        if (mViewPointPanel != null && mViewPointPanel.getVisibility() == View.VISIBLE) {
            mViewPointPanel.setVisibility(View.GONE);
            mViewPointPanelClose.setVisibility(View.GONE);
            mIsPanelShowing = false;
            if (!mIsListShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
            }
            //用户关闭视点，视点广告一天只出现一次
            if (mCupidADs != null && mCupidADs.get(0) != null) {
                CupidAD<ViewPointAD> viewPointADTemp = mCupidADs.get(0);
                SharedPreferencesFactory.set(mContext.getApplicationContext(),
                        String.valueOf(viewPointADTemp.getAdId()), System.currentTimeMillis());
            }
            cooperationWithWholeCornerAd();
        }
    }

    /**
     * Success sends the creative-success event with asset id -1 and the start event, once per
     * creative, shared with updateData through the same start flag. Failure always reports an
     * HTTP-error creative failure and carries no guard flag, so every failed load is reported.
     */
    private ImageResultListener mImageResultListener = new ImageResultListener() {
        @Override
        public void success(Bitmap bitmap, int width, int height, String imgUrl) {
            if (mCurrentViewPoint != null) {
                ViewPointAD viewPointAd = mCurrentViewPoint.getCreativeObject();
                if (viewPointAd != null && !viewPointAd.isHasSentStartPingback()) {
                    //视点栏区获取创意时，assetId=-1
                    CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(),
                            CreativeEvent.CREATIVE_SUCCESS, -1,
                            mCurrentViewPoint.getCreativeObject().getImgUrl());
                    CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_START);
                    viewPointAd.setHasSentStartPingback(true);
                }
            }
        }

        @Override
        public void fail(int state, String imgUrl) {
            if (mCurrentViewPoint != null) {
                CreativeEvent creativeFailEvent = CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR;
                CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), creativeFailEvent, -1,
                        mCurrentViewPoint.getCreativeObject().getImgUrl());
            }
        }
    };

    @Override
    public void updateViewLocation(int bottom) {
        if(mViewPointPanel !=null ){
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mViewPointPanel.getLayoutParams();
            int leftRightSize = UIUtils.dip2px(mContext, 10.0F);
            rlp.setMargins(leftRightSize, leftRightSize, leftRightSize, leftRightSize + bottom);
            mViewPointPanel.setLayoutParams(rlp);
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        mIsPip = isPip;
        if(mViewPointPanel !=null){
            mViewPointPanel.setVisibility(!isPip && mIsPanelShowing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void release() {
        if(!StringUtils2.isNullOrEmpty(mViewPointMap) ){
            mViewPointMap.clear();
        }
        if(!StringUtils2.isNullOrEmpty((Collection<?>) mCupidADs)){
            mCupidADs.clear();
        }
        mCurrentViewPoint = null;
    }
}

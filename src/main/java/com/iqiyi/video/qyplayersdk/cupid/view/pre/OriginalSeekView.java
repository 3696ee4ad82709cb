/*
 * Drives the control bar shown over a pre-roll ad. It binds the landscape and portrait widgets
 * inside a container view, keeps their time labels and progress bars in step with the ad
 * countdown, and passes button taps to an IAdInvoker as numbered UI events. Touches on the
 * container go through a GestureDetector and a ScreenGestureDetectorListener, which post messages
 * to a private Handler; that handler either toggles the controls or calls
 * gestureDetectorUpdateSeek to preview or commit a seek. The constructor runs first, then
 * startShowAd for each ad before updateAdCountTime, because the progress math reads values that
 * startShowAd captures. Orientation changes arrive through changeVideoSize.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.CutoutCompat;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.util.StringUtils;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.tools.IGestureDetectorParamsFetcher;
import org.teldetix.video.tools.PlayerTools;
import org.teldetix.video.tools.ScreenGestureDetectorListener;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.tools.SeekBarHandler;

/**
 * 贴片广告控制条
 */
public class OriginalSeekView implements IGestureDetectorParamsFetcher {

    private Context mContext;
    private CupidAD<PreAD> mCupidAd;
    /**
     * Ad length taken from the CupidAD in startShowAd; it is the base term of the position formula
     * in updateAdCountTime and gestureDetectorUpdateSeek.
     */
    int mAdDuration = 0;
    /**
     * Player position captured in startShowAd; it is added as an offset, so the shown time counts
     * on from where the player stood when the ad began.
     */
    private int mCurrentPosition;
    /**
     * Player duration captured in startShowAd; it is the max of both seek bars and the upper clamp
     * for forward gesture seeks.
     */
    private int mDurationPosition;
    /**
     * Last countdown value passed to updateAdCountTime; gesture seeks reuse it so they start from
     * the position currently shown.
     */
    private int mCurrentAdPosition = 0;
    private boolean mIsLand;
    private boolean mIsMute;
    private IAdInvoker mAdInvoker;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    /**
     * Whether the bottom bars and the landscape top bar are showing; message 515 from the gesture
     * listener toggles it.
     */
    private boolean mIsShowControl = false;
    private boolean mIsEnableImmersive = false;  // 是否开启了沉浸式
    private boolean mIsCutout = false; // 是否支持刘海屏
    /**
     * Status bar height, filled in initAdView and used as padding on cutout or immersive screens.
     */
    private int mTopImmersive = -1;
    /**
     * Top padding for the borderless back button when immersive mode is off.
     */
    private int mTopDefault = PlayerTools.dpTopx(8);
    /**
     * Receives delayed thumb messages from seek-bar tracking and gesture seeks; it holds only the
     * portrait bar and is told the current orientation.
     */
    private SeekBarHandler mThumbHandler;
    // 贴片广告控制条，包括所有UI
    private View mSeekContainer;

    private TextView mCurrentLand;
    private TextView mDurationLand;
    private SeekBar mProgressLand;
    private TextView mCurrentPortrait;
    private TextView mDurationPortrait;
    private TextView mDetailLand;
    private TextView mDetailPortrait;
    private ImageButton mPauseLand;
    private ImageButton mPausePortrait;
    private ImageButton mVolumeLand;
    private ImageButton mVolumePortrait;
    private SeekBar mProgressPortrait;
    private ImageView mToLandImg;
    private ImageView mBackView;
    private ImageView mBackViewWithoutBg;

    private RelativeLayout mTopLayout;  // 全屏状态下头操作区
    private RelativeLayout mTopWithoutBgLayout;  // 半屏状态下头操作区
    private RelativeLayout mBottomLayoutLand;
    private RelativeLayout mBottomLayoutPortrait;
    private RelativeLayout mBottomLayoutLandReal;
    private RelativeLayout mProgressLandLayout;
    private LinearLayout mAdScreenSwitchLayout; //广告全屏下的画面比例切换
    private TextView mScreenSwitch_full;
    private TextView mScreenSwitch_100;
    /**
     * Parent view on which the popup seek view is built.
     */
    private ViewGroup mGestureParentView;
    protected ScreenRegionalism screenRegionalism;
    /**
     * Created lazily on the first seek and then reused; it shows while seeking and is hidden by
     * message 533.
     */
    protected PlayerSeekView mPlayerPopupWindowSeek;
    protected GestureDetector mGestureDetector;
    protected ScreenGestureDetectorListener mGestureListener;
    /**
     * Target of the gesture listener's messages; CustomHandler lists the codes it acts on.
     */
    private CustomHandler mHandler = new CustomHandler();


    /**
     * Order matters: the handler's back reference and the views must exist before
     * initGestureListener builds the listener, which posts to mHandler and reads this object's
     * size through fetchGestureDetectorParams.
     */
    public OriginalSeekView(Context context, View view, IAdInvoker adInvoker,
                             IPlayerStatisticsTool statisticsTool, boolean isLand) {
        mContext = context;
        mSeekContainer = view;
        mAdInvoker = adInvoker;
        mIPlayerStatisticsTool = statisticsTool;
        mIsLand = isLand;
        mThumbHandler = new SeekBarHandler();
        mHandler.setOriginalSeekViewWeakReference(this);
        initAdView();
        initGestureListener();
    }

    /**
     * Looks up every widget under the container, so the container layout must hold each id used
     * here. A missing id leaves a null field, and setting a listener or padding on it below
     * throws.
     */
    public void initAdView() {

        // 竖屏视频底部控件
        mBottomLayoutPortrait = findViewById(R.id.bottom_portrait_content);
        // 横屏视频底部控件
        mBottomLayoutLand = findViewById(R.id.bottom_landscape_content);
        mBottomLayoutLandReal = findViewById(R.id.player_landscape_bottom_real_area);
        // 切换横屏按钮
        mToLandImg = findViewById(R.id.player_portrait_tolandscape);
        // 播放当前时间
        mCurrentLand = findViewById(R.id.player_landscape_currentTime);
        // 播放总时间
        mDurationLand = findViewById(R.id.player_landscape_durationTime);
        mCurrentPortrait = findViewById(R.id.player_portrait_currentTime);
        mDurationPortrait = findViewById(R.id.player_portrait_duration);
        // 播放进度条
        mProgressLand = findViewById(R.id.player_landscape_play_progress);
        mProgressLandLayout = findViewById(R.id.player_landscape_play_progress_layout);
        mProgressPortrait = findViewById(R.id.play_portrait_progress);
        // 返回键
        mBackView = findViewById(R.id.back_seek);
        mBackViewWithoutBg = findViewById(R.id.back_seek_without_bg);
        mGestureParentView = findViewById(R.id.gesture_view);

        mBackView.setOnClickListener(mBackListener);
        mBackViewWithoutBg.setOnClickListener(mBackListener);

        // 静音按钮
        mVolumeLand = findViewById(R.id.player_landscape_volume);
        mPauseLand = findViewById(R.id.player_landscape_pauseBtn);
        mVolumePortrait = findViewById(R.id.player_portrait_volume);
        mPausePortrait = findViewById(R.id.player_portrait_pauseBtn);

        // "查看详情"
        mDetailPortrait = findViewById(R.id.ads_detail_portrait);
        mDetailLand = findViewById(R.id.ads_detail_land);

        mTopLayout = findViewById(R.id.top_content);
        mTopWithoutBgLayout = findViewById(R.id.top_content_without_bg);

        // The immersive and cutout flags and the status bar height are read once here; the
        // paddings below are never recomputed.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mSeekContainer);
        mIsCutout =  CutoutCompat.hasCutout(mSeekContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);

        // The scale switch is bound only if the player is full screen when this object is built.
        // Otherwise mAdScreenSwitchLayout stays null, which is why later code checks it.
        if (CommonStatus.getInstance().isFullScreen()) {
            mAdScreenSwitchLayout = findViewById(R.id.player_ads_screen_seek_layout);
            mScreenSwitch_full = findViewById(R.id.player_ads_screen_seek_full);
            mScreenSwitch_100 = findViewById(R.id.player_ads_screen_seek_100);
            mAdScreenSwitchLayout.setVisibility(View.VISIBLE);
            mScreenSwitch_full.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(mAdInvoker != null){
                        mScreenSwitch_full.setSelected(true);
                        mScreenSwitch_100.setSelected(false);
                        // resetPlayerStatus selects this button when getScaleType returns the same
                        // 3, and the other button for 0, so the two codes must stay in step.
                        mAdInvoker.setVideoViewSize(3);
                    }
                }
            });
            mScreenSwitch_100.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(mAdInvoker != null){
                        mScreenSwitch_100.setSelected(true);
                        mScreenSwitch_full.setSelected(false);
                        mAdInvoker.setVideoViewSize(0);
                    }
                }
            });
        }

        // On a cutout screen the landscape back button and bottom bars are inset by the status bar
        // height: on the left for the back button, and on both sides for the bars.
        mBackView.setPadding(mIsCutout ? mTopImmersive : 0, 0, 0, 0);
        // The borderless back button is pushed down by the status bar height when immersive,
        // otherwise by the fixed 8dp.
        mBackViewWithoutBg.setPadding(0, mIsEnableImmersive ? mTopImmersive : mTopDefault, 0, 0);
        mBottomLayoutLandReal.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);
        mProgressLandLayout.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);

        mDetailLand.setOnClickListener(mDetailListner);
        mDetailPortrait.setOnClickListener(mDetailListner);
        mVolumePortrait.setOnClickListener(mVolumeListner);
        mVolumeLand.setOnClickListener(mVolumeListner);
        mPausePortrait.setOnClickListener(mPlayerListner);
        mPauseLand.setOnClickListener(mPlayerListner);

        // Each bar gets its own listener instance, so each bar keeps its own tracking fields.
        mProgressPortrait.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        mProgressLand.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());

        mThumbHandler.setSeekBarWeakReference(mProgressPortrait);
        mThumbHandler.setLand(mIsLand);

        // Returning true claims every touch on the container, so views beneath it never get them;
        // gestures are handled only through onTouchEvent.
        mSeekContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
        mToLandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Event 8 is sent for the switch-to-landscape button; no local layout changes
                // until changeVideoSize is called.
                mAdInvoker.adUIEvent(8, null);
            };
        });
    }

    // 手势监听回调
    private ScreenGestureDetectorListener.IVideoStatsProxy statsProxy = new ScreenGestureDetectorListener.IVideoStatsProxy() {

        // Only the VR check goes to the invoker. The lock-button, try-seeing and danmaku hooks
        // return fixed answers, so this ad view never claims them.
        @Override
        public boolean isVRSource() {
            return (mAdInvoker != null) ? mAdInvoker.isVRSource() : false;
        }

        @Override
        public boolean isClickScreenLockBtn() {
            return false;
        }

        @Override
        public void setOnTryseeing(boolean isOnTryseeing) {
        }

        @Override
        public boolean onDanmakuClick(MotionEvent e) {
            return false;
        }

    };

    /**
     * The detector always receives the event. When a gesture listener exists, its onTouch result
     * replaces the detector's as the return value. With no detector, false is returned and nothing
     * is handled.
     */
    public boolean onTouchEvent(MotionEvent e) {
        boolean onTouchEvent = false;
        if (mGestureDetector == null) {
            return false;
        }
        onTouchEvent = mGestureDetector.onTouchEvent(e);
        if (mGestureListener != null) {
            onTouchEvent = mGestureListener.onTouch(e);
        }
        return onTouchEvent;
    }

    /**
     * mCupidAd is stored before the resets because resetPlayerProgress and resetAdUI read it; a
     * null ad throws in resetPlayerProgress. Controls start hidden, and a tap that produces
     * message 515 shows them.
     */
    public void startShowAd(CupidAD<PreAD> cupidAD) {
        mCupidAd = cupidAD;
        // 初始全部隐藏
        mIsShowControl = false;
        resetPlayerProgress();
        resetMuteStatus();
        resetPlayerStatus();
        showOrHiddenControlUI(false);
        resetAdUI();
    }

    private void resetPlayerProgress() {
        mAdDuration = mCupidAd.getDuration();
        mCurrentPosition = (int) mAdInvoker.getCurrentPosition();
        mDurationPosition = (int) mAdInvoker.getDuration();
        mDurationLand.setText(StringUtils.formatTime(mDurationPosition));
        mDurationPortrait.setText(StringUtils.formatTime(mDurationPosition));
        mCurrentLand.setText(StringUtils.formatTime(mCurrentPosition));
        mCurrentPortrait.setText(StringUtils.formatTime(mCurrentPosition));
        // Both bars span the whole player duration, not just the ad, so progress values are player
        // positions.
        mProgressPortrait.setMax(mDurationPosition);
        mProgressLand.setMax(mDurationPosition);
    }

    private void resetMuteStatus() {
        // The saved mute preference is applied without force, so it is not saved again or reported
        // to statistics.
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        updateVolumeStatus(mIsMute, false);
    }

    private void resetPlayerStatus() {
        boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
        mPauseLand.setBackgroundResource(isPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);
        mPausePortrait.setBackgroundResource(isPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);

        // Runs only when the switch was bound; the selected button mirrors the player's current
        // scale code.
        if (CommonStatus.getInstance().isFullScreen() && mAdScreenSwitchLayout != null) {
            int scaleType = mAdInvoker.getScaleType();
            mScreenSwitch_full.setSelected(scaleType == 3);
            mScreenSwitch_100.setSelected(scaleType == 0);
        }
    }

    private void resetAdUI() {
        // Uses the same test as handleClickDetails: the detail buttons show only for an ad with a
        // non-empty click-through url or a VIP click type.
        if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl()) || mCupidAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) {
            mDetailLand.setVisibility(View.VISIBLE);
            mDetailPortrait.setVisibility(View.VISIBLE);
        } else {
            mDetailLand.setVisibility(View.GONE);
            mDetailPortrait.setVisibility(View.GONE);
        }
    }

    public boolean isShowControl() {
        return mIsShowControl;
    }

    /**
     * The borderless top bar ignores isShow and follows orientation alone, so in portrait its back
     * button stays reachable even while the controls are hidden.
     */
    public void showOrHiddenControlUI(boolean isShow) {
        mIsShowControl = isShow;
        mBottomLayoutLand.setVisibility(isShow && mIsLand ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(isShow && !mIsLand ? View.VISIBLE : View.GONE);
        mTopLayout.setVisibility(isShow && mIsLand ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(mIsLand ? View.GONE : View.VISIBLE);
    }

    /**
     * The parameter shadows the field, hence this.mIsLand. Visibility follows the same rules as
     * showOrHiddenControlUI, using the stored mIsShowControl, plus the scale switch, which appears
     * only in landscape full screen.
     */
    public void changeVideoSize(boolean mIsLand) {
        this.mIsLand = mIsLand;
        mThumbHandler.setLand(this.mIsLand);

        mBottomLayoutLand.setVisibility((this.mIsLand && mIsShowControl) ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility((!this.mIsLand && mIsShowControl) ? View.VISIBLE : View.GONE);
        mTopLayout.setVisibility(this.mIsLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(this.mIsLand ? View.GONE : View.VISIBLE);
        if (mAdScreenSwitchLayout != null) {
            mAdScreenSwitchLayout.setVisibility((this.mIsLand && CommonStatus.getInstance().isFullScreen()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shown position = mAdDuration - countdown * 1000 + mCurrentPosition. For example, ad duration
     * 15000, countdown 10 and start position 30000 give 15000 - 10000 + 30000 = 35000, which goes
     * to both labels and both bars. As the countdown falls, the position rises toward mAdDuration
     * + mCurrentPosition.
     */
    public void updateAdCountTime(int countdown) {
        mCurrentAdPosition = countdown;
        int position_ad = mAdDuration - countdown * 1000 + mCurrentPosition;
        mCurrentLand.setText(StringUtils.formatTime(position_ad));
        mCurrentPortrait.setText(StringUtils.formatTime(position_ad));
        mProgressLand.setProgress(position_ad);
        mProgressPortrait.setProgress(position_ad);
    }

    /**
     * Returns container height / 120, width / 100 and the full width; a 1080 by 1920 container
     * gives {9, 19, 1920}. With no container, all three stay 0.
     */
    @Override
    public int[] fetchGestureDetectorParams() {
        int[] data = new int[3];
        if(mSeekContainer != null) {
            data[0] = mSeekContainer.getHeight() / 120;
            data[1] = mSeekContainer.getWidth() / 100;
            data[2] = mSeekContainer.getWidth();
        }
        return data;
    }

    /**
     * 显示浮标seek
     */
    private void initAndShowPlayerPopupWindowSeek() {
        // Does nothing without a context. The popup is built once on the gesture view and given
        // the duration each time it is reopened. Exceptions from show are printed and not
        // rethrown.
        if (null != mContext) {
            if (null == mPlayerPopupWindowSeek) {
                mPlayerPopupWindowSeek = new PlayerSeekView(mGestureParentView);
            }
            if (!mPlayerPopupWindowSeek.isShow()) {
                try {
                    mPlayerPopupWindowSeek.setDuration(mDurationPosition);
                    mPlayerPopupWindowSeek.show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 修改SeekBar的时间
     */
    protected void changeSeekBarCurrentTimeText(int time) {
        // Only the portrait label is null-checked; initAdView binds both labels together.
        if (mCurrentPortrait != null) {
            mCurrentPortrait.setText(StringUtils.formatTime(time));
            mCurrentLand.setText(StringUtils.formatTime(time));
        }
    }

    private View.OnClickListener mDetailListner = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            handleClickDetails();
        }
    };

    private View.OnClickListener mVolumeListner = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Toggles from the current state and forces the update, so the new state is saved and
            // reported.
            boolean isAdsSilenceStatus = !mIsMute;
            updateVolumeStatus(isAdsSilenceStatus, true);
        }
    };

    private View.OnClickListener mPlayerListner = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // State is read before and after the event so the icon shows what the player actually
            // did; the icon changes only when adUIEvent reports success.
            boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
            // 3: pause, 2: resume
            int eventID = isPlaying ? 3 : 2;
            boolean ret = mAdInvoker.adUIEvent(eventID, null);
            if (ret) {
                boolean currentPlaying = mAdInvoker.getCurrentState().isOnPlaying();
                mPauseLand.setBackgroundResource(currentPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
                mPausePortrait.setBackgroundResource(currentPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
            }
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Event 1 is the back request, sent by both back buttons.
            if (mAdInvoker != null) {
                // 1: go back
                mAdInvoker.adUIEvent(1, null);
            }
        }
    };

    /**
     * Acts only for an ad with a click-through url or VIP click type while the network is not OFF.
     * It records the url if there is one, reports a click to CupidDeliver, then lets
     * CupidClickEvent handle the click. When that returns false and the ad asks for a half-screen
     * view, event 7 opens it through the invoker.
     */
    private void handleClickDetails() {
        if (mCupidAd != null && (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())
                || mCupidAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP)
                && NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) != NetworkStatus.OFF) {
            if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            }
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);
            PlayerCupidAdParams playerCupidAdParams = generateParams();
            if (!CupidClickEvent.onAdClicked(mContext, playerCupidAdParams)) {
                // 普通动作点击
                if (mAdInvoker != null && playerCupidAdParams != null) {
                    if (playerCupidAdParams.mIsShowHalf) {
                        // 7: open the half-screen view
                        mAdInvoker.adUIEvent(7, playerCupidAdParams);
                    }
                }
            }
        }
    }


    /**
     * Returns null when there is no ad or no creative object, and handleClickDetails then skips
     * the half-screen path. A missing click type maps to 0. The click-through url is reused as
     * mQipuId, and the type code and ad-kind strings are fixed values.
     */
    private PlayerCupidAdParams generateParams() {
        PlayerCupidAdParams playerCupidAdParams = null;
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            playerCupidAdParams = new PlayerCupidAdParams();
            playerCupidAdParams.mAdId = mCupidAd.getAdId();
            playerCupidAdParams.mCupidClickThroughType = mCupidAd.getAdClickType() == null ? 0 : mCupidAd.getAdClickType().value();
            playerCupidAdParams.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();
            playerCupidAdParams.mCupidType = 4103;
            playerCupidAdParams.mCupidTunnel = mCupidAd.getTunnel();
            playerCupidAdParams.mGamaCenterAdType = "ad_pasue";
            playerCupidAdParams.mQiXiuAdType = "xiu_ad_pause";
            playerCupidAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            playerCupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            playerCupidAdParams.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
            playerCupidAdParams.mAppName = mCupidAd.getCreativeObject().getAppName();
            playerCupidAdParams.mQipuId = mCupidAd.getClickThroughUrl();
            playerCupidAdParams.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
        }
        return playerCupidAdParams;
    }


    /**
     * Built only once. 0 is passed as the listener's mode, this object supplies size parameters,
     * and statsProxy answers player-state queries.
     */
    private void initGestureListener() {
        if (mGestureListener == null) {
            mGestureListener = new ScreenGestureDetectorListener(mHandler,
                    0, this, statsProxy);
            mGestureDetector = new GestureDetector(mContext, mGestureListener);
            screenRegionalism = new ScreenRegionalism();
        }
    }


    /**
     * Called from CustomHandler with what 531 (backward), 532 (forward) or 533 (end). flag is
     * scaled by 1000 before it moves the position, commitSeek 1 makes the player seek, and
     * mResetThumb 1 sends the thumb message.
     */
    public void gestureDetectorUpdateSeek(int what, int flag, int commitSeek, int mResetThumb) {
        // 533 ends a gesture: the popup is hidden and both thumbs get their normal drawables back.
        if (what == 533) {
            if (mContext != null) {
                dismissPlayerPopupWindowSeek();
                mProgressLand.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_seekbar_ball));
                mProgressPortrait.setThumb(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_portrait_seekbar_ball_backup));
            }
        } else {
            // Starts from the same shown position as updateAdCountTime, using the last countdown;
            // a negative result becomes 0.
            long duration = mAdDuration - mCurrentAdPosition * 1000L + mCurrentPosition;
            int updatePosition = calculateSeekTime(duration);
            if (531 == what) {
                // seek backward
                updatePosition -= flag * 1000;
                if (updatePosition < 0) {
                    updatePosition = 0;
                }
            } else if (532 == what) {
                // seek forward
                updatePosition += flag * 1000;
                if (updatePosition >= mDurationPosition) {
                    updatePosition = mDurationPosition;
                }
            }
            initAndShowPlayerPopupWindowSeek();
            if (mResetThumb == 1) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.what = 0;
                mThumbHandler.sendMessageDelayed(msg, 60L);
            }
            // Before commit, only the popup, bars and labels preview the target. A committing call
            // seeks the player and skips the preview.
            if (commitSeek != 1) {
                mPlayerPopupWindowSeek.updatePosition(updatePosition);
                mProgressPortrait.setProgress(updatePosition);
                mProgressLand.setProgress(updatePosition);
                changeSeekBarCurrentTimeText(updatePosition);
            }
            if (commitSeek == 1) {
                mAdInvoker.seekTo(updatePosition);
            }
        }
    }

    /**
     * Clamps negative values to 0 before narrowing to int.
     */
    private int calculateSeekTime(long duration) {
        return (duration > 0) ? (int) duration : 0;
    }

    /**
     * 隐藏浮标seek
     */
    private void dismissPlayerPopupWindowSeek() {
        // Hides only a popup that exists and is showing; exceptions from hidden are printed and
        // not rethrown.
        if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShow()) {
            try {
                mPlayerPopupWindowSeek.hidden();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles seeking by dragging either bar: the popup follows the drag, and the player seeks
     * once on release.
     */
    private class CustomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        private int lastProgress = 0;
        private int startProgres = 0;
        private int lastMovingProgress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Only user drags update the labels and popup, so setProgress calls from
            // updateAdCountTime and gesture previews never reopen the popup.
            if (fromUser) {
                changeSeekBarCurrentTimeText(progress);
                initAndShowPlayerPopupWindowSeek();
                mPlayerPopupWindowSeek.updatePosition(progress);
                lastMovingProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The drag start is remembered, and a thumb message goes to the portrait-bar handler
            // after 60 ms.
            startProgres = seekBar.getProgress();
            lastMovingProgress = startProgres;
            Message msg = new Message();
            msg.arg1 = 1;
            msg.what = 0;
            mThumbHandler.sendMessageDelayed(msg, 60L);
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            lastProgress = seekBar.getProgress();
            lastMovingProgress = lastProgress;
            // 533 is posted one second later to hide the popup and reset the thumbs; its arg1,
            // arg2 and obj are empty, so that call performs no seek.
            mHandler.sendEmptyMessageDelayed(533, 1000);
            if (mAdInvoker != null) {
                mAdInvoker.seekTo(lastMovingProgress);
            }
            Message msg = new Message();
            msg.arg1 = 4;
            msg.what = 1;
            mThumbHandler.sendMessageDelayed(msg, 60L);
        }
    }

    /**
     * Sends event 4 or 5 to the invoker; the icons change only when it reports success. With
     * isForceUpdate, the new state is stored in mIsMute and the preference and reported to
     * statistics whatever the event returned. Without an invoker, nothing changes.
     */
    private void updateVolumeStatus(boolean isSlience, boolean isForceUpdate) {
        boolean isSettedSucc = false;
        if (mAdInvoker != null) {
            // 4: mute, 5: unmute
            int eventId = isSlience ? 4 : 5;
            isSettedSucc = mAdInvoker.adUIEvent(eventId, null);
            if (isForceUpdate) {
                mIsMute = isSlience;
                PlayerSPUtility.setAdsSilenceStatus(mContext, isSlience);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsLand, mIsMute, 0);
            }
        }

        if (mVolumePortrait != null && isSettedSucc) {
            mVolumePortrait.setBackgroundResource(isSlience ? R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
            mVolumeLand.setBackgroundResource(isSlience ? R.drawable.qiyi_sdk_player_btn_seek_mute : R.drawable.qiyi_sdk_player_btn_seek_volume);
        }
    }

    /**
     * Unchecked cast: the result type is inferred from the field it is assigned to, and a wrong
     * widget type raises ClassCastException at that assignment.
     */
    private <T> T findViewById(int viewId) {
        return (T) mSeekContainer.findViewById(viewId);
    }

    /**
     * Static, with a weak back reference, so delayed messages do not keep the view alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class CustomHandler extends Handler {

        private WeakReference<OriginalSeekView> mOriginalSeekViewWeakReference;

        public void setOriginalSeekViewWeakReference(OriginalSeekView originalSeekView) {
            mOriginalSeekViewWeakReference = new WeakReference<>(originalSeekView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOriginalSeekViewWeakReference != null) {
                OriginalSeekView originalSeekView = mOriginalSeekViewWeakReference.get();
                if (originalSeekView != null) {
                    switch (msg.what) {
                        // 515 toggles the controls between shown and hidden.
                        case 515:
                            boolean isShow = !originalSeekView.isShowControl();
                            originalSeekView.showOrHiddenControlUI(isShow);
                            break;
                        case 531:
                        case 532:
                        case 533:
                            // When msg.obj is set it must be an Integer reset-thumb flag; arg1
                            // carries the seek step and arg2 the commit flag.
                            int resetThumb = 0;
                            if (msg.obj != null) {
                                resetThumb = (Integer) msg.obj;
                            }
                            originalSeekView.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, resetThumb);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}

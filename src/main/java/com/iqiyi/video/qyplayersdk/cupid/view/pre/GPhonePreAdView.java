/*
 * Drives the controls shown over a pre-roll ad that plays before a video. The container's views
 * are bound once at construction, then reshaped for each ad according to its deliver type.
 * updateAdModel is the main entry: it stores the CupidAD, sets the skip and detail texts, hides
 * every per-type layout through processDeliverType and then shows the one that matches. Later
 * calls to updateAdCountTime refresh the timers and unlock skip or close actions as the countdown
 * falls. Taps go back out through IAdInvoker.adUIEvent codes, Cupid event deliveries and click
 * helpers, while fields such as mCupidAd, mDeliverType, mIsLand, the mute and pause flags and the
 * banner timing values carry state between these paths. onPreAdEnd and hideAdViews clear the
 * per-ad state before the next ad.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IPreAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.ApkInstallUtils;
import com.iqiyi.video.qyplayersdk.util.CutoutCompat;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.util.app.PackageUtils;

import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.tools.PlayerTools;
import org.teldetix.video.utils.PlayerDownloadAppUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.mode.AreaMode;

public class GPhonePreAdView implements IPreAdView {
    /**
     * Delay in milliseconds (3000) before the full-screen style folds its details button into the
     * compact tip; showCommonStyle posts detailBtnAnimation with it.
     */
    private static final int DISPLAY_TIME_DEFAULT = 3 * 1000;
    /**
     * Interactive style values compared with the creative's getInteractiveStyle() in
     * showCommonStyle; any other value leaves the details button as it was.
     */
    private static final int STYLE_TYPE_DEFAULT = 0;
    private static final int STYLE_TYPE_BUTTON = 1;
    private static final int STYLE_TYPE_FULLSCREEN = 2;
    /**
     * Character limits for the details text: 6 for the default and button styles, 7 for the
     * full-screen style. For example, an 8-character button title keeps only its first 6
     * characters in the button style.
     */
    private static final int TIP_LENGTH = 6;
    private static final int TIP_CLICK_LENGTH = 7;
    private static final String TAG = "GPhonePreAdView";
    private PlayerDraweView mAdDspLogo;
    /**
     * Current mute choice. It is read from preferences during initialisation and updateVr, and it
     * is written back only when the user taps the volume button.
     */
    private boolean mIsMute;
    /**
     * Orientation flag, set at construction and updated by changeVideoSize; it chooses the banner,
     * padding, screen-button and statistics branches.
     */
    private boolean mIsLand;
    private final View mPreAdViewContainer;
    private TextView mAdPlayBtn;
    private TextView mAdVolumeBtn;
    private TextView mAdScreenConfigBtn;
    private TextView mAdDetails;
    private TextView mVipAdDetails;
    private TextView mFilterAdView;
    private TextView mAdBackBtn;
    private LinearLayout mVipInfoLayout;
    private TextView mVipCountTime;
    private View mVipCloseExpand;
    private TextView mVipRecomText;
    /**
     * The ad being shown. It is null before the first updateAdModel and after onPreAdEnd, and most
     * handlers return early or skip work when it is null.
     */
    private CupidAD<PreAD> mCupidAd;
    private TextView mAdTrueViewText;
    private TextView mAdTrueViewSkipAbleTime;
    private TextView mAdTrueViewClickBtn;
    private LinearLayout mAdTrueViewLayout;
    private LinearLayout mAdSkipLayout;
    /**
     * Deliver type of the current ad, copied in updateAdModel and processDeliverType; it chooses
     * which layout set is visible and which countdown logic updateAdCountTime runs.
     */
    private int mDeliverType;
    private IAdInvoker mAdInvoker;
    private TextView mAdCountTime;
    private RelativeLayout mEmbeddedViewLayout;
    private RelativeLayout mAppDownloadLayout;
    private TextView mAdAppDownloadOKBtn;
    private TextView mAdAppDownloadCancealBtn;
    private VRSubject mSubject;
    private RelativeLayout mBottomArea;
    private RelativeLayout mTopArea;
    private LinearLayout mSkipAblePreAdTimeLy;
    private TextView mSkipAblePreAdSkipTime;
    private TextView mSkipAblePreAdSkipTip;
    private TextView mSkipAblePreAdPreTip;
    private RelativeLayout mSkipAblePreAdGuideAnchor;
    private RelativeLayout mSkipAblePreAdGuideLy;
    private TextView mSkipPreAdGuideTime;
    private PlayerDraweView mSkipPreAdGuideIcon;
    private TextView mSkipPreAdGuideTitle;
    private TextView mSkipPreAdGuideDetail;
    private TextView mSkipAblePreAdDuration;
    private TextView mSkipAblePreAdDurationWithAnimation;
    private View mSeekContainer;
    private LinearLayout mAdSkipAnimateLayout;
    private TextView mAdSkipText;
    /**
     * Makes changeSkipTextWithAnimation run only once per ad; showSKipPreAdLightAnimation clears
     * it when an animated skip-able ad starts.
     */
    private boolean mSkipTextChanged = false;
    private PlayerDraweView mSkipPreAdGuideBg;
    /**
     * True while an accelerate-able deliver type 4 ad is shown through OriginalSeekView, so count
     * and size updates are forwarded to it. showOriginalRollAd(false) clears it on every reset.
     */
    private boolean mOriginalSeekSwitch = false;
    private TextView mAdDetailsTip;
    private OriginalSeekView mOriginalSeekView;
    /**
     * True while the details button is folded into its tip. showCommonPreAd(false) clears the
     * running animation and resets it so the next ad starts unfolded.
     */
    private boolean mIsFold = false;
    private View mSkipPreAdGuideDetailLy;
    private Animation foldAnimation;
    private Animation expandAnimation;
    /**
     * Records whether the user paused through the play button. pauseOrResume reads it so that
     * closing the download dialog does not resume an ad the user had paused; hideAdViews clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Coupon data fetched on the first updateAdModel and reused for every later ad on this view;
     * mShowCoupon records whether its text replaced the skip label, which changes the skip
     * statistic and purchase call.
     */
    private CouponsData mCouponData;
    private boolean mShowCoupon = false;
    private RelativeLayout mSkipPreAdLandBannerLayout;
    private PlayerDraweView mSkipPreAdIcon;
    private TextView mSkipPreAdTitle;
    private TextView mSkipPreAdDetail;
    private TextView mSkipPreAdDescription;
    private TextView mSkipPreAdCornerIcon;
    private ImageView mSkipPreAdLightBound;
    private FrameLayout mSkipAblePreAdTipWithAnimationLayout;
    private TextView mSkipPreAdTextWithAnimation;

    /**
     * Milliseconds the expanded landscape banner has been visible for the current ad. It is summed
     * across show periods so the total stays capped at SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS through
     * rotations and activity pauses.
     */
    private int mSkipAdBannerShowTimeMillis;
    /**
     * True from the moment the expanded banner is shown until it is folded or hidden; it tells
     * removeSkipPreAdBanner whether there is elapsed time to add and a timer to cancel.
     */
    private boolean mSkipAdFullBannerShowing;
    /**
     * Wall-clock start of the current banner show period, used to add elapsed time when the banner
     * folds or is hidden.
     */
    private long mBeginShowBannerTimeStamp;
    private static final int SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS = 5 * 1000;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private LinearLayout mAdScreenSwitchLayout;
    private TextView mSkipPreAdGuideTipNewStyle;
    private TextView mSkipPreAdGuideTimeNewStyle;
    private TextView mScreenSwitch_full;
    private TextView mScreenSwitch_100;
    private final Context mContext;
    /**
     * Layout flags read from the container and the status-bar height in pixels; changeVideoSize
     * uses the height as top padding in immersive portrait and as side padding in landscape with a
     * cutout.
     */
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    private int mTopImmersive = -1;
    /**
     * Set when a VIP ad shows its own details button, so handleClickDetails ignores content taps
     * for deliver type 3; processDeliverType clears it for each new ad.
     */
    private boolean mIgnoreClickEvent;
    /**
     * Stored by changeVideoSize; it is false when initAdView first calls changeVideoSize.
     */
    private boolean mIsVR;

    /**
     * Fields are assigned before initAdView because initialisation ends in changeVideoSize, which
     * already calls mAdInvoker and the statistics tool.
     */
    public GPhonePreAdView(Context context, View preAdViewContainer, IAdInvoker adInvoker, boolean isLand) {
        mContext = context;
        mPreAdViewContainer = preAdViewContainer;
        mAdInvoker = adInvoker;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        mIsLand = isLand;
        initAdView();
    }


    /**
     * Generic unchecked cast so the result can be assigned to any view field. It returns null when
     * there is no container, and a field of the wrong type fails with ClassCastException at the
     * assignment.
     */
    private <T> T findViewById(int id) {
        if (mPreAdViewContainer == null) {
            return null;
        }
        return (T)mPreAdViewContainer.findViewById(id);
    }

    @Override
    public void initAdView() {
        // Binds every control once; many of the listeners set here are swapped per ad by
        // processDeliverType and the show helpers, so this only sets the starting state.
        mFilterAdView = findViewById(R.id.filter_view_land_pre_ad);
        mAdDspLogo = findViewById(R.id.pre_ad_dsp_logo);
        mAdPlayBtn = findViewById(R.id.btn_ads_player_pre_ad);
        mAdVolumeBtn = findViewById(R.id.btn_ads_silence_pre_ad);
        mAdScreenConfigBtn = findViewById(R.id.btn_ads_to_landscape_pre_ad);
        mAdDetails = findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = findViewById(R.id.btn_ads_detail_tip);
        mVipAdDetails = findViewById(R.id.btn_ads_detail_vip);
        mAdBackBtn = findViewById(R.id.player_ads_back_pre_ad);
        mVipInfoLayout = findViewById(R.id.vip_ads_skip_info_area);
        mVipCountTime = findViewById(R.id.vip_ad_count_time);
        mVipCloseExpand = findViewById(R.id.vip_close_click_expand);
        mVipRecomText = findViewById(R.id.player_vip_ads_recom_text);
        mAdSkipLayout = findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mAdSkipAnimateLayout = findViewById(R.id.ads_skip_ad_info_area_pre_ad_with_animation);
        mAdTrueViewLayout = findViewById(R.id.ad_true_view_layout);
        mAdTrueViewSkipAbleTime = findViewById(R.id.skip_able_true_view_time);
        mAdTrueViewText = findViewById(R.id.skip_able_true_view_txt);
        mAdTrueViewClickBtn = findViewById(R.id.skip_able_true_view_btn);
        mAdCountTime = findViewById(R.id.account_ads_time_pre_ad);
        mAdSkipText = findViewById(R.id.skip_ads_pre_ad);
        mEmbeddedViewLayout = findViewById(R.id.embedded_view);
        mAppDownloadLayout = findViewById(R.id.ads_app_download_layout);
        mAdAppDownloadOKBtn = findViewById(R.id.ads_app_download_ok);
        mAdAppDownloadCancealBtn = findViewById(R.id.ads_app_download_cancel);

        mSkipAblePreAdTimeLy = findViewById(R.id.skip_able_pre_ad);
        mSkipAblePreAdSkipTime = findViewById(R.id.skip_time);
        mSkipAblePreAdSkipTip = findViewById(R.id.skip_able_pre_ad_text);
        mSkipAblePreAdPreTip = findViewById(R.id.skip_pre_ad_pre_tip);
        mSkipAblePreAdDuration = findViewById(R.id.ad_duration);
        mSkipAblePreAdGuideAnchor = findViewById(R.id.skip_pre_guide_anchor);
        mSkipPreAdLandBannerLayout = findViewById(R.id.skip_pre_ad_land_banner_layout);
        mSkipPreAdIcon = findViewById(R.id.skip_pre_ad_banner_icon);
        mSkipPreAdTitle = findViewById(R.id.skip_pre_ad_banner_title);
        mSkipPreAdDetail = findViewById(R.id.skip_pre_ad_banner_detail);
        mSkipPreAdDescription = findViewById(R.id.skip_pre_ad_banner_detail_description);
        mSkipPreAdCornerIcon = findViewById(R.id.skip_pre_ad_banner_corner_icon);
        mSkipPreAdLightBound = findViewById(R.id.skip_pre_ad_light_bound);
        mSkipAblePreAdTipWithAnimationLayout = findViewById(R.id.skip_pre_ad_tip_layout_with_animation);
        mSkipPreAdTextWithAnimation = findViewById(R.id.skip_pre_ad_pre_tip_with_animation);
        mSkipAblePreAdDurationWithAnimation = findViewById(R.id.ad_duration_with_animation);
        mSkipAblePreAdDurationWithAnimation.setOnClickListener(null);
        // The layout and its detail button share one listener, which tells them apart by view id
        // to report different click classes.
        if (null != mSkipPreAdLandBannerLayout) {
            mSkipPreAdLandBannerLayout.setOnClickListener(mPreAdBannerClickListener);
        }
        if (null != mSkipPreAdDetail) {
            mSkipPreAdDetail.setOnClickListener(mPreAdBannerClickListener);
        }
        // The screen-switch controls are bound only when the player is full screen at
        // construction. Otherwise mAdScreenSwitchLayout stays null, and updateAdModel and
        // changeVideoSize skip them.
        if (CommonStatus.getInstance().isFullScreen()){
            mAdScreenSwitchLayout = findViewById(R.id.player_ads_screen_layout);
            mScreenSwitch_full = findViewById(R.id.player_ads_screen_full);
            mScreenSwitch_100 = findViewById(R.id.player_ads_screen_100);

            mScreenSwitch_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAdInvoker) {
                        // Exactly one of the two buttons is left selected. Values 3 and 0 are the
                        // same scale values that updateAdModel later reads back from getScaleType
                        // to restore the selection for the next ad.
                        mScreenSwitch_full.setSelected(true);
                        mScreenSwitch_100.setSelected(false);
                        mAdInvoker.setVideoViewSize(3);
                    }
                }
            });
            mScreenSwitch_100.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAdInvoker) {
                        mScreenSwitch_100.setSelected(true);
                        mScreenSwitch_full.setSelected(false);
                        mAdInvoker.setVideoViewSize(0);
                    }
                }
            });
        }
        // mCupidAd is still null here, so this call changes nothing; the banner is shown later
        // from processDeliverType or changeVideoSize.
        updateSkipLandBanner(mIsLand);

        mBottomArea = findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = findViewById(R.id.top_area_pre_ad);

        // Computed once for padding in changeVideoSize; mIsEnableImmersive is re-read for each ad
        // in updateAdModel.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mIsCutout = CutoutCompat.hasCutout(mPreAdViewContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);

        foldAnimation = AnimationUtils.loadAnimation(PlayerGlobalStatus.playerGlobalContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(PlayerGlobalStatus.playerGlobalContext, R.anim.detail_expand);

        // Consumes every touch on the container so taps on the ad area do not pass to views
        // beneath it.
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The filter view covers the ad picture; a press on it counts as a details click.
        mFilterAdView.setOnTouchListener(filterTouch);

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback through the invoker, then tells VR observers with value 2, the
                // same value updateVr handles by redrawing the play icon.
                updatePlayBtnStatus(true);
                if (null != mSubject) {
                    mSubject.notifyObservers(2);
                }
            }
        });
        mVipCloseExpand.setOnClickListener(closeAdListener);
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAdInvoker) {
                    mAdInvoker.adUIEvent(1, null);
                }
            }
        });
        mAdSkipText.setText(R.string.player_ad_skip);
        mAdSkipText.setVisibility(View.GONE);

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAdInvoker) {
                    mAdInvoker.adUIEvent(8, null);
                }
            }
        });
        // Restores the saved mute preference without marking it as a click, so nothing is written
        // back or counted.
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        setAdMute(mIsMute, false);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips and saves the mute choice, then notifies VR observers with value 1, which
                // updateVr handles by reloading the saved preference.
                setAdMute(!mIsMute, true);
                if (null != mSubject) {
                    mSubject.notifyObservers(1);
                }
            }
        });
        mAdCountTime.setOnClickListener(null);

        // Both the plain and the animated skip layouts start with the same purchase-skip handler;
        // later code may replace it per deliver type.
        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdSkipAnimateLayout.setOnClickListener(skipLayoutOnClickListener);

        mAdDetails.setOnClickListener(detailOnClickListener);

        mAdTrueViewText.setOnClickListener(null);
        mAdTrueViewClickBtn.setOnClickListener(closeAdListener);
        mAdTrueViewSkipAbleTime.setOnClickListener(null);

        mVipInfoLayout.setOnClickListener(null);

        mAppDownloadLayout.setVisibility(View.GONE);
        // Tapping the dimmed dialog area and the cancel button both close the dialog and call
        // pauseOrResume(false), which resumes only if the user had not paused before.
        mAppDownloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mAdInvoker && null != mAppDownloadLayout) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });
        // Swallows touches on the dialog so they do not reach the ad content beneath it.
        mAppDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mAdAppDownloadCancealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAdInvoker && null != mAppDownloadLayout) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // Uses the full landscape or portrait size, so calculatePadding gives zero padding at
        // start.
        int width;
        int height;
        if (mIsLand) {
            width = CommonStatus.getInstance().getLandWidth();
            height = CommonStatus.getInstance().getLandHeight();
        } else {
            width = CommonStatus.getInstance().getPortWidth();
            height = CommonStatus.getInstance().getPortHeight();
        }
        changeVideoSize(mIsVR, mIsLand, width, height);
    }

    @Override
    public void setAdMute(boolean mute, boolean isClick) {
        boolean result = false;
        if (null != mAdInvoker) {
            result = mAdInvoker.adUIEvent(mute ? 4 : 5, null);

            if (isClick) {
                mIsMute = mute;
                PlayerSPUtility.setAdsSilenceStatus(mContext , mIsMute);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsLand , mIsMute, 0);
            }
        }
        if (null != mAdVolumeBtn && result) {
            int mBg = mute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume;
            mAdVolumeBtn.setBackgroundResource(mBg);
        }
    }

    /**
     * With fromUI true it toggles playback: while playing it sends 3 and sets isPaused, otherwise
     * it sends 2 and clears it. The icon changes only if the event is accepted, showing the play
     * icon after a pause and the pause icon after a resume. With fromUI false it only redraws the
     * icon from the player state.
     */
    private void updatePlayBtnStatus(boolean fromUI) {
        if (null != mAdInvoker && null != mAdPlayBtn) {
            BaseState cs = mAdInvoker.getCurrentState();
            boolean isOnPlaying = cs.isOnPlaying();

            if (fromUI) {
                boolean result = mAdInvoker.adUIEvent(isOnPlaying ? 3 : 2, null);
                isPaused = isOnPlaying;
                if (result) {
                    mIPlayerStatisticsTool.onStatisticPlayPauseClick(mIsLand);
                    mAdPlayBtn.setBackgroundResource((isOnPlaying) ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
                }
            } else {
                //只在界面刷新的时候，correct一下
                mAdPlayBtn.setBackgroundResource((!isOnPlaying && !cs.isBeforePrepared()) ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
            }
        }
    }

    /**
     * Acts only for deliver type 6. In landscape it shows the app banner and schedules
     * mFoldBannerRunnable for whatever is left of the 5000 ms budget; in portrait it hides the
     * banner and adds the elapsed time to the budget.
     */
    private void updateSkipLandBanner(boolean isLand){
        if(mCupidAd != null && mCupidAd.getDeliverType() == 6){
            if(isLand){
                if(mCupidAd.getCreativeObject() != null){
                    mSkipAdFullBannerShowing = true;
                    mSkipPreAdLandBannerLayout.setVisibility(View.VISIBLE);

                    //初始化
                    mSkipPreAdIcon.setVisibility(View.VISIBLE);
                    mSkipPreAdIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
                    mSkipPreAdTitle.setVisibility(View.VISIBLE);
                    mSkipPreAdTitle.setText(mCupidAd.getCreativeObject().getAppName());
                    mSkipPreAdDetail.setVisibility(View.VISIBLE);
                    mSkipPreAdDetail.setText(mCupidAd.getCreativeObject().getButtonTitle());
                    if(!TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppDescription())){
                        mSkipPreAdDescription.setText(mCupidAd.getCreativeObject().getAppDescription());
                        mSkipPreAdDescription.setVisibility(View.VISIBLE);
                    }else{
                        mSkipPreAdDescription.setVisibility(View.GONE);
                    }
                    mSkipPreAdCornerIcon.setVisibility(View.GONE);

                    // Example: if the banner has already shown for 3200 ms, showTime is 1800 and
                    // the fold runs 1.8 s from now. With 4700 ms used, showTime is 300, which is
                    // below 500, so the banner is drawn directly in its folded icon form with no
                    // timer.
                    int showTime = SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS - mSkipAdBannerShowTimeMillis;
                    DebugLog.i(TAG, "updateSkipLandBanner. leftTime is ", showTime , "");
                    if(showTime < 500 ){
                        mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                        mSkipPreAdTitle.setVisibility(View.GONE);
                        mSkipPreAdDetail.setVisibility(View.GONE);
                        mSkipPreAdCornerIcon.setVisibility(View.VISIBLE);
                        mSkipPreAdDescription.setVisibility(View.GONE);
                    }else{
                        // Restores the full width in case an earlier fold animation shrank the
                        // layout.
                        RelativeLayout.LayoutParams skipPreAdBannerLayoutParams = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                        skipPreAdBannerLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width);
                        mSkipPreAdLandBannerLayout.setLayoutParams(skipPreAdBannerLayoutParams);
                        mSkipPreAdLandBannerLayout.setBackgroundResource(R.drawable.player_pre_ad_landscape_banner_bg);
                        // Start of this show period; removeSkipPreAdBanner and the fold runnable
                        // add the time since this moment to the budget.
                        mBeginShowBannerTimeStamp = System.currentTimeMillis();
                        //计时消失
                        mFoldBannerHandler.postDelayed(mFoldBannerRunnable , showTime);
                    }
                }
            }else{
                removeSkipPreAdBanner();
            }
        }
    }

    /**
     * Hides the banner. If the expanded banner was still counting, it adds the time since
     * mBeginShowBannerTimeStamp to the budget and cancels the pending fold so it cannot fire while
     * hidden. The timestamp comparison skips the addition if the clock moved backwards.
     */
    private void removeSkipPreAdBanner(){
        mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
        if(mSkipAdFullBannerShowing){
            if(System.currentTimeMillis() > mBeginShowBannerTimeStamp){
                mSkipAdBannerShowTimeMillis += (System.currentTimeMillis() - mBeginShowBannerTimeStamp);
            }
            if(mFoldBannerHandler != null){
                mFoldBannerHandler.removeCallbacks(mFoldBannerRunnable);
            }
            mSkipAdFullBannerShowing = false;
        }
    }

    /**
     * Starts a fresh 5000 ms banner budget; called when an ad ends and when the deliver type 6
     * layouts are reset.
     */
    private void resetSkipPreAdBannerStatus(){
        mSkipAdBannerShowTimeMillis = 0;
    }

    /**
     * forcePause true always sends 3 and shows the play icon. With false it sends 2 and shows the
     * pause icon, unless isPaused is set, in which case it sends 3 again so a user pause survives.
     * isPaused itself is never changed here.
     */
    private void pauseOrResume(boolean forcePause) {
        if (null != mAdInvoker && null != mAdPlayBtn) {
            mAdInvoker.adUIEvent((!forcePause && !isPaused) == true  ? 2 : 3, null);
            mAdPlayBtn.setBackgroundResource((forcePause || isPaused) == true  ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAD) {
        if (cupidAD == null || cupidAD.getCreativeObject() == null || mAdSkipText == null) {
            return;
        }
        // Restores which screen-switch button is selected from the invoker's current scale type, 3
        // or 0.
        if (CommonStatus.getInstance().isFullScreen() && null != mAdScreenSwitchLayout){
            int scaleType = mAdInvoker.getScaleType();
            mScreenSwitch_full.setSelected(scaleType == 3);
            mScreenSwitch_100.setSelected(scaleType == 0);
        }
        // The coupon is fetched only once per view instance and kept for later ads.
        if (mCouponData == null) {
            mCouponData = CouponsUtils.fetchSingleCouponsData("81d76cdfa769dc27");
        }
        // Re-read for each ad so the padding that changeVideoSize applies uses the current
        // immersive state.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mCupidAd = cupidAD;
        mDeliverType = cupidAD.getDeliverType();
        updateAdSkipText();
        setAdDetailsBtn();
        showAdDspLogo(cupidAD.getDspLogo());
        processDeliverType(mDeliverType);
        showAdUi();
        if (NetworkInfoUtils.getNetworkStatus(mContext) == NetworkStatus.OFF) {
            mAdSkipText.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        }
        updateAdCountTime();
    }

    @Override
    public void onActivityPause() {
        updatePlayBtnStatus(false);
        removeSkipPreAdBanner();
    }

    @Override
    public void onActivityResume() {
        updatePlayBtnStatus(false);
        updateSkipLandBanner(mIsLand);
    }

    @Override
    public void release() {

    }

    @Override
    public void memberStatusChange(){
        if (mCupidAd != null && (mDeliverType == 0
                || mDeliverType == 4
                || mDeliverType == 1)){
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP.value());
        }
    }

    @Override
    public void changeVideoSize(boolean isVR, boolean isLand, int width, int height) {
        mIsVR = isVR;
        mIsLand = isLand;
        if(mPreAdViewContainer != null && mAdInvoker != null){
            if(mAdScreenSwitchLayout != null){
                mAdScreenSwitchLayout.setVisibility(mIsLand && CommonStatus.getInstance().isFullScreen()? View.VISIBLE : View.GONE);
                calculatePadding(isLand, width, height);
            }
            if(mOriginalSeekSwitch && mOriginalSeekView != null){
                mOriginalSeekView.changeVideoSize(mIsLand);
            }
            // Portrait with immersive mode pads the top area by the status-bar height. Landscape
            // with a cutout pads both sides of the top and bottom areas by the same height. Every
            // other case clears the padding.
            if(mIsEnableImmersive && !mIsLand){
                mTopArea.setPadding(0, mTopImmersive, 0, 0);
                mBottomArea.setPadding(0, 0, 0, 0);
            } else if (mIsCutout && mIsLand) {
                mTopArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
                mBottomArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
            } else {
                mTopArea.setPadding(0, 0, 0, 0);
                mBottomArea.setPadding(0, 0, 0, 0);
            }
            // Strategies 1 to 3 stop here, so they get no show statistics and no VIP text or
            // banner refresh.
            if (mAdInvoker.getAdUIStrategy() == 1 ||
                mAdInvoker.getAdUIStrategy() == 2 ||
                mAdInvoker.getAdUIStrategy() == 3) {
                return;
            }
            if(mAdScreenConfigBtn != null){
                mAdScreenConfigBtn.setVisibility(mIsLand ? View.GONE: View.VISIBLE);
            }
            if (mIsLand) {
                mIPlayerStatisticsTool.onStatisticShowLandAd();
            } else {
                PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
                String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
                String tvId = PlayerInfoUtils.getTvId(playerInfo);
                // Concatenation turns the category id into the string the statistics call expects.
                String ctype = PlayerInfoUtils.getCid(playerInfo) + "";
                mIPlayerStatisticsTool.onStatisticShowPortraitAd(ctype, albumId, tvId);
            }
            updateRecom();
            updateSkipLandBanner(mIsLand);
        }
    }

    @Override
    public void onPreAdEnd() {
        removeSkipPreAdBanner();
        resetSkipPreAdBannerStatus();
        mCupidAd = null;
    }

    /**
     * Centres the ad area inside the landscape screen by splitting the spare space evenly.
     * Example: with a landscape width of 1920 and an ad width of 1600, the left and right padding
     * are 160 each; equal sizes give 0. Portrait always clears the padding.
     */
    private void calculatePadding(boolean isLand, int width, int height) {
        if (isLand) {
            int paddingX = (CommonStatus.getInstance().getLandWidth() - width) / 2;
            int paddingY = (CommonStatus.getInstance().getLandHeight() - height) / 2;
            mPreAdViewContainer.setPadding(paddingX, paddingY, paddingX, paddingY);
        } else {
            mPreAdViewContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Acts only for deliver types 3 and 7. In landscape it uses the creative's VIP title and in
     * portrait its short title; when that title is empty it falls back to the sport string for
     * type 7 or an orientation string otherwise.
     */
    private void updateRecom() {
        if (mCupidAd == null || (mCupidAd.getDeliverType() != 3
                && mCupidAd.getDeliverType() != 7)) {
            return;
        }
        PreAD preAD = mCupidAd.getCreativeObject();
        if (preAD != null) {
            if (mIsLand) {
                if (TextUtils.isEmpty(preAD.getVipTitle())) {
                    if (mDeliverType == 7) {
                        mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                    } else {
                        mVipRecomText.setText(R.string.player_module_landscape_vip_ad_pre_recom);
                    }
                } else {
                    mVipRecomText.setText(preAD.getVipTitle());
                }
            } else {
                if (TextUtils.isEmpty(preAD.getVipShortTitle())) {
                    if (mDeliverType == 7) {
                        mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                    } else {
                        mVipRecomText.setText(R.string.player_module_portrait_vip_ad_pre_recom);
                    }
                } else {
                    mVipRecomText.setText(preAD.getVipShortTitle());
                }
            }
            updateRecomTextColor();
        }
    }

    /**
     * Green text for deliver type 7 and gold for every other type.
     */
    private void updateRecomTextColor() {
        if (mDeliverType == 7) {
            mVipRecomText.setTextColor(PlayerGlobalStatus.playerGlobalContext.getResources()
                    .getColor(R.color.player_sport_ad_green));
        } else {
            mVipRecomText.setTextColor(PlayerGlobalStatus.playerGlobalContext.getResources()
                    .getColor(R.color.qiyi_player_sdk_gold));
        }
    }

    @Override
    public void setVRSubject(VRSubject subject) {
        mSubject = subject;
    }

    @Override
    public void hideAdViews() {
        DebugLog.log("PLAY_SDK_AD", "PreAdView >> hideAdViews");
        setAdMute(false, false);
        resetAdStatus();
        if(mAdDetailsTip != null){
            mAdDetailsTip.removeCallbacks(detailBtnTipShow);
        }
        if (null != mAdSkipLayout) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (null != mAdSkipAnimateLayout) {
            mAdSkipAnimateLayout.setVisibility(View.GONE);
        }
        if (null != mPreAdViewContainer) {
            mPreAdViewContainer.removeCallbacks(mCommonClickArea);
            mPreAdViewContainer.setVisibility(View.GONE);
        }
        if (null != mAppDownloadLayout) {
            mAppDownloadLayout.setVisibility(View.GONE);
        }
        isPaused = false;
    }

    /**
     * Hides only the layouts of the current deliver type. Type 6 also resets the banner budget,
     * and types without a case, including 0 and 1, use the common layout.
     */
    private void resetAdStatus() {
        switch (mDeliverType) {
            case 4:
                showOriginalRollAd(false);
                break;
            case 5:
                showClosableAd(false);
                break;
            case 2:
                showTrueViewAd(false);
                break;
            case 3:
                showVipAd(false);
                break;
            case 6:
                showSkipAblePreAd(false);
                resetSkipPreAdBannerStatus();
                break;
            case 7:
                showSportAd(false);
                break;
            default:
                showCommonPreAd(false);
                break;
        }
    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    @Override
    public void updateAdCountTime() {
        int duration = mAdInvoker.getAdDuration();
        String strDuration = duration + "";
        DebugLog.i("PLAY_SDK_AD", "GPhonePreAdView", "; adDuration=", strDuration);

        if (mCupidAd != null) {
            if (mAdCountTime != null) {
                mAdCountTime.setText(strDuration);
            }
            // For VIP and sport ads the panel is hidden once the count falls below 1.
            if (mDeliverType == 3 ||
                    mDeliverType == 7) {
                if (duration < 1) {
                    showVipAd(false);
                } else {
                    mVipCountTime.setText(strDuration);
                }
            }
            // For true-view ads, once getTrueViewAdTime drops below 1 the timer is replaced by a
            // close button.
            if (mDeliverType == 2) {
                int num = getTrueViewAdTime();
                if (num < 1) {
                    stopAccountTrueView();
                } else {
                    mAdTrueViewSkipAbleTime.setText(mContext.getString(R.string.trueview_accountime, num));
                }
            }

            // The preference flag picks the same variant that processDeliverType chose for
            // showing, so the plain and animated layouts are not mixed.
            if(mDeliverType == 6){
                if(needSkipGuideAnimation()){
                    updateSkipAbleTimeWithAnimation(duration);
                }else{
                    updateSkipAbleTime(duration);
                }
            }
            //原生横切广告
            if (mOriginalSeekSwitch && mOriginalSeekView != null) {
                mOriginalSeekView.updateAdCountTime(duration);
            }
        }
    }

    @Override
    public CupidAD<PreAD> getCupidAd() {
        return mCupidAd;
    }

    private void processDeliverType(int deliverType) {
        // Every layout is hidden first so views from the previous ad do not stay visible, and then
        // only the current type's layout is shown.
        this.mDeliverType = deliverType;
        // Cleared for each ad; showVipAd(true) sets it again when the VIP ad has its own button.
        mIgnoreClickEvent = false;
        showOrHiddenPreView(true);
        showCommonPreAd(false);
        showOriginalRollAd(false);
        showTrueViewAd(false);
        showVipAd(false);
        showSportAd(false);
        showClosableAd(false);
        showSkipAblePreAd(false);
        // The skip label is shown by default, hidden for UI strategies 1 and 2, and shown again
        // when PlayerStrategy asks for the skip ad and the network is on, which overrides the
        // strategy.
        mAdSkipText.setVisibility(View.VISIBLE);

        NetworkStatus _networkStatus = NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
        if (1 == mAdInvoker.getAdUIStrategy()
                || 2 == mAdInvoker.getAdUIStrategy()) {
            mAdSkipText.setVisibility(View.GONE);
        }
        if (PlayerStrategy.getInstance().isNeedShowJumpAd() && _networkStatus != NetworkStatus.OFF) {
            mAdSkipText.setVisibility(View.VISIBLE);
        }
        // The volume button appears only when the creative allows sound; updateAdModel's check
        // ensures the creative is not null here.
        mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
        switch (mDeliverType) {
            case 2:
                showTrueViewAd(true);
                break;
            case 3:
                showVipAd(true);
                break;
            case 4:
                //是否需要加速
                if (mCupidAd.isAcceleratable()) {
                    // Accelerate-able ads hand display to OriginalSeekView. addAdSeekView hides
                    // the normal top, bottom and filter areas, and the switch routes later count
                    // and size updates to it.
                    addAdSeekView();
                    mOriginalSeekSwitch = true;
                    mOriginalSeekView.startShowAd(mCupidAd);
                } else {
                    showOriginalRollAd(true);
                    if (_networkStatus == NetworkStatus.OFF) {
                        mAdSkipText.setVisibility(View.GONE);
                        mAdDetails.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                // The creative's button title, or an empty string, becomes the details text for
                // the current style.
                String detailURL = mCupidAd.getCreativeObject().getButtonTitle();
                showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(detailURL) ? "" : detailURL);
                if (_networkStatus == NetworkStatus.OFF) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                showClosableAd(true);
                break;
            case 6:
                // The preference flag chooses the animated or the plain skip-able layout; the
                // banner is then shown or hidden for the current orientation.
                if(needSkipGuideAnimation()){
                    showSkipAblePreAdWithAnimation();
                }else {
                    showSkipAblePreAd(true);
                }
                updateSkipLandBanner(mIsLand);
                break;
            case 7:
                showSportAd(true);
                String detailURL1 = mCupidAd.getCreativeObject().getButtonTitle();
                // Sport ads show the details button only when there is a click-through URL to
                // open.
                if(!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())){
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(detailURL1) ? "" : detailURL1);
                }else{
                    mAdDetails.setVisibility(View.GONE);
                }
                break;
            default:
                showCommonPreAd(true);
                String detailURL2 = mCupidAd.getCreativeObject().getButtonTitle();
                showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(detailURL2) ? "" : detailURL2);
                // Coupon text may replace the skip label before the layout is shown.
                checkCounponsView();
                // Posted so the touch area is enlarged after layout has measured the skip layout.
                mPreAdViewContainer.post(mCommonClickArea);
                if (_networkStatus == NetworkStatus.OFF) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                // The purchase-skip handler is attached again only when the strategy is not 1 or
                // 2, TW mode is off and the network is on.
                if (1 != mAdInvoker.getAdUIStrategy()
                        && 2 != mAdInvoker.getAdUIStrategy()
                        && !QYContextUtil.isTaiwanMode()
                        && _networkStatus != NetworkStatus.OFF) {
                    mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
                }
                mAdSkipLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * For video types other than 1, the skip label is replaced with the coupon text in a fixed
     * colour and the exposure is counted. mShowCoupon then sends skip taps to the coupon statistic
     * and purchase path. Video type 1 leaves mShowCoupon unchanged.
     */
    private void checkCounponsView() {
        if(mCupidAd.getVideoType() != 1){
            if (null != mCouponData && !TextUtils.isEmpty(mCouponData.getText()) && mAdSkipText != null) {
                mAdSkipText.setText(mCouponData.getText());
                mAdSkipText.setTextColor(Color.parseColor("#e4b57b"));
                mShowCoupon = true;
                mIPlayerStatisticsTool.onStatisticsShowAdCoupons(mCouponData, ActivityUtils.isLandscape(mContext));
            } else {
                mShowCoupon = false;
            }
        }
    }

    /**
     * Does nothing while offline. Otherwise it counts the skip tap (the coupon variant when a
     * coupon is shown), reports the skip-button click to Cupid and starts the purchase flow in
     * handleSkipEvent.
     */
    private View.OnClickListener skipLayoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) != NetworkStatus.OFF) {
                if (null != mIPlayerStatisticsTool) {
                    if (mShowCoupon) {
                        mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShow(mCouponData, ActivityUtils.isLandscape(mContext));
                    } else {
                        mIPlayerStatisticsTool.onStatisticsClickSkip(ActivityUtils.isLandscape(mContext));
                    }
                }
                if(mCupidAd != null){
                    CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK);
                }
                handleSkipEvent();
            }
        }
    };

    /**
     * Attached wherever the ad may already be closed. It records the click-through URL via
     * getAndSaveFV, hides the VIP panel, reports a skip event and hides the whole container. It
     * returns at once when there is no ad or no VIP layout.
     */
    private View.OnClickListener closeAdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null == mCupidAd || mVipInfoLayout == null) {
                return;
            }

            CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP);
            mPreAdViewContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Second half of the fold: after the 180 ms fold animation it swaps the button for its compact
     * tip.
     */
    private Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {
            if(mAdDetailsTip != null) {
                mAdDetailsTip.setVisibility(View.VISIBLE);
                mAdDetails.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Automatic fold posted DISPLAY_TIME_DEFAULT after the full-screen style is set. It is skipped
     * if the button is already folded or not visible.
     */
    private Runnable detailBtnAnimation = new Runnable() {
        @Override
        public void run() {
            if(!mIsFold && mAdDetails != null && mAdDetailsTip != null){
                if(mAdDetails.getVisibility() == View.VISIBLE){
                    mAdDetailsTip.setVisibility(View.GONE);
                    mAdDetails.startAnimation(foldAnimation);
                    mIsFold = true;
                    mAdDetails.postDelayed(detailBtnTipShow, 180);
                }
            }
        }
    };

    /**
     * Tapping the folded tip expands the full details button again.
     */
    private View.OnClickListener detailTipAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.startAnimation(expandAnimation);
            mIsFold = false;
        }
    };

    /**
     * In the full-screen style, tapping the details button folds it rather than opening details;
     * details open through the filter view over the ad content.
     */
    private View.OnClickListener detailAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.startAnimation(foldAnimation);
            mIsFold = true;
            mAdDetailsTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdDetailsTip.setVisibility(View.VISIBLE);
                    mAdDetails.setVisibility(View.GONE);
                }
            }, 180);
        }
    };

    /**
     * Posted to the container so expandClickArea reads the skip layout's bounds after layout.
     */
    private Runnable mCommonClickArea = new Runnable() {

        @Override
        public void run() {
            expandClickArea(mAdSkipLayout);
        }
    };

    @Override
    public void addEmbeddedView(View embeddedView , RelativeLayout.LayoutParams params){
        DebugLog.d("PLAY_SDK_AD", " addEmbeddedView", embeddedView);
        if(mEmbeddedViewLayout != null){
            if(embeddedView != null && embeddedView.getParent() != null){
                if(embeddedView.getParent() == mEmbeddedViewLayout){
                    return ;
                }else{
                    ((ViewGroup) embeddedView.getParent()).removeView(embeddedView);
                }
            }
            if(params != null){
                mEmbeddedViewLayout.addView(embeddedView, params);
            } else {
                mEmbeddedViewLayout.addView(embeddedView);
            }
        }
    }

    @Override
    public void updateVr(int event){
        switch (event) {
            case 1:
                mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
                setAdMute(mIsMute, false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only for deliver types 0, 2, 6 and 7. The details button is shown when there is a
     * click-through URL or the click type is VIP, labelled for download when the type is direct
     * download and as details otherwise. Other types keep the visibility processDeliverType later
     * sets.
     */
    private void setAdDetailsBtn() {
        int deliverType = mCupidAd.getDeliverType();
        CupidClickThroughType clickthroughType = mCupidAd.getAdClickType();
        String clickthroughUrl = mCupidAd.getClickThroughUrl();
        if (deliverType == 0 ||
                deliverType == 2
                || deliverType == 6
                || deliverType == 7) {

            boolean vipCase = !TextUtils.isEmpty(clickthroughUrl)
                        || clickthroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP;

            if (vipCase) {
                if(clickthroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD){
                    mAdDetails.setText(mContext.getString(R.string.player_module_ad_pre_btn_adsdownload));
                }else{
                    mAdDetails.setText(mContext.getString(R.string.player_module_ad_pre_btn_adsDetails));
                }
                mAdDetails.setVisibility(View.VISIBLE);
            } else {
                mAdDetails.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The seek layout and OriginalSeekView are created on first use and reused for later
     * accelerate-able ads. The view receives the orientation at creation, and changeVideoSize
     * updates it after that. The normal top, bottom and filter areas are hidden.
     */
    private void addAdSeekView() {
        if (null == mSeekContainer) {
            RelativeLayout adLayout = findViewById(R.id.btn_ads_simulate_pre_ad);
            mSeekContainer = QYAppFacede.getInstance().getLayoutInflater()
                    .inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (adLayout != null) {
                adLayout.addView(mSeekContainer, adParams);
            }
            mOriginalSeekView = new OriginalSeekView(mContext, mSeekContainer, mAdInvoker, mIPlayerStatisticsTool, mIsLand);
        }
        mSeekContainer.setVisibility(View.VISIBLE);
        showOrHiddenPreView(false);
    }

    /**
     * Sets the details button for the creative's style. Full screen (2): text cut to 7 characters
     * or a default tip, dark background, icon on the left, tapping the button folds it, tapping
     * the content opens details, and an automatic fold after 3000 ms. Button (1): cut to 6, green
     * with an arrow, content not clickable. Default (0): like button but the content is clickable.
     * Example: a 14-character title "Download now!!" shows "Downloa" or "Downlo".
     */
    public void showCommonStyle(int type, String detailURL) {
        int length = TextUtils.isEmpty(detailURL) ? 0 : detailURL.length();
        switch (type) {
            case STYLE_TYPE_FULLSCREEN:
                if (length > 0) {
                    mAdDetails.setText(length > TIP_CLICK_LENGTH ? detailURL.subSequence(0, TIP_CLICK_LENGTH) : detailURL);
                } else {
                    mAdDetails.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_module_ad_pre_btn_ads_tip));
                }
                mFilterAdView.setOnTouchListener(filterTouch);
                mFilterAdView.setOnClickListener(detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_detail_tip), null, null, null);
                mAdDetails.setOnClickListener(detailAnimation);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);
                mAdDetails.postDelayed(detailBtnAnimation, DISPLAY_TIME_DEFAULT);
                break;
            case STYLE_TYPE_BUTTON:
                if (length > 0) {
                    mAdDetails.setText(length > TIP_LENGTH ? detailURL.subSequence(0, TIP_LENGTH) : detailURL);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(null);
                mFilterAdView.setOnTouchListener(null);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                break;
            case STYLE_TYPE_DEFAULT:
                if (length > 0) {
                    mAdDetails.setText(length > TIP_LENGTH ? detailURL.subSequence(0, TIP_LENGTH) : detailURL);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnTouchListener(filterTouch);
                mFilterAdView.setOnClickListener(detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the container and sets the shared controls by UI strategy. Strategy 1 hides screen
     * config, play, back and volume. Strategy 2 hides all of these except back, and also the
     * details button and content filter. Strategy 3 hides screen config and back. Any other
     * strategy shows back, plus screen config in portrait only. The play icon reflects whether the
     * player is paused.
     */
    private void showAdUi() {
        mPreAdViewContainer.setVisibility(View.VISIBLE);
        BaseState cs = mAdInvoker.getCurrentState();
        DebugLog.i("PLAY_SDK_AD", "GPhonePreAdView", ", show ad UI, current state = ", cs);
        checkBackBehavior();
        mAdPlayBtn.setBackgroundResource( cs.isOnPaused() ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        if (1 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
        } else if (2 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mFilterAdView.setVisibility(View.GONE);
            mFilterAdView.setOnTouchListener(null);
        } else {
            if (mAdInvoker.getAdUIStrategy() == 3) {
                mAdScreenConfigBtn.setVisibility(View.GONE);
                mAdBackBtn.setVisibility(View.GONE);
            } else {
                if (null != mAdScreenConfigBtn) {
                    mAdBackBtn.setVisibility(View.VISIBLE);
                    mAdScreenConfigBtn.setVisibility(mIsLand ? View.GONE : View.VISIBLE);
                }
            }
            // Strategies other than 1 and 2 re-apply the saved mute state without saving it.
            setAdMute(mIsMute, false);
        }
        // Deliver type 6 uses its own counter, so the common one stays hidden for it; its text is
        // still set.
        if (mDeliverType != 6) {
            mAdCountTime.setVisibility(View.VISIBLE);
        }
        int num = mAdInvoker.getAdDuration();
        mAdCountTime.setText(String.valueOf(num));
    }

    /**
     * Ends the true-view countdown: it hides the timer texts, shows the close button and makes the
     * skip layout close the ad.
     */
    public void stopAccountTrueView() {
        mAdTrueViewText.setVisibility(View.GONE);
        mAdTrueViewSkipAbleTime.setVisibility(View.GONE);
        mAdTrueViewLayout.setVisibility(View.VISIBLE);
        mAdTrueViewClickBtn.setVisibility(View.VISIBLE);
        mAdSkipLayout.setOnClickListener(closeAdListener);
    }

    /**
     * An empty or null URL hides the DSP logo.
     */
    private void showAdDspLogo(String url) {
        if (mAdDspLogo != null) {
            if (TextUtils.isEmpty(url)) {
                mAdDspLogo.setVisibility(View.GONE);
            } else {
                mAdDspLogo.setVisibility(View.VISIBLE);
                mAdDspLogo.setImageURI(url);
            }
        }
    }

    /**
     * Show only reveals the details button when the ad has a click target. Hide also undoes any
     * fold, restores the white skip text left by a coupon, hides both skip layouts, the button and
     * its tip, and clears the button icons.
     */
    private void showCommonPreAd(boolean show) {

        if (null == mAdSkipLayout || null == mAdDetails) {
            return;
        }
        if (show) {
            if (!StringUtils2.isEmpty(mCupidAd.getClickThroughUrl())
                || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()){
                mAdDetails.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIsFold){
                mAdDetails.clearAnimation();
                mIsFold = false;
            }
            mAdSkipText.setTextColor(PlayerGlobalStatus.playerGlobalContext.getResources().getColor(R.color.color_white));
            mAdSkipLayout.setVisibility(View.GONE);
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Show turns the skip label into a close label, makes the skip layout close the ad directly
     * and hides the play button. Hide restores the normal skip label and handler and shows the
     * play button again.
     */
    private void showClosableAd(boolean show) {
        if (null == mAdSkipLayout || null == mAdDetails) {
            return;
        }
        if (show) {
            mAdSkipText.setText(mContext.getString(R.string.close_ad));
            mAdSkipLayout.setOnClickListener(closeAdListener);
            if (!StringUtils2.isEmpty(mCupidAd.getClickThroughUrl())
                || mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()){
                mAdDetails.setVisibility(View.VISIBLE);
            }
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mAdPlayBtn.setVisibility(View.GONE);
        } else {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.VISIBLE);
            updateAdSkipText();
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    /**
     * Video type 1 outside TW area mode uses the sport skip label; every other case uses the
     * generic label.
     */
    private void updateAdSkipText() {
        if (mCupidAd != null &&
                mCupidAd.getVideoType() == 1 &&
                Utility.getAreaMode() != AreaMode.Mode.TW) {
            mAdSkipText.setText(R.string.player_ad_skip_sport);
        } else {
            mAdSkipText.setText(R.string.player_ad_skip);
        }
    }

    /**
     * Show policy 1 uses the landscape back selector; any other policy uses the portrait back
     * icon.
     */
    private void checkBackBehavior() {
        if (mAdInvoker.getAdShowPolicy() == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
        }
    }

    /**
     * Counts the details tap, reports its click class for deliver type 6, then runs the common
     * details flow.
     */
    private View.OnClickListener detailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mIPlayerStatisticsTool) {
                mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(mIsLand);
            }
            skipPreAdClickEventType("play_button");
            handleClickDetails();
        }
    };

    /**
     * The guide listeners differ only in the click class they report for deliver type 6:
     * ext_button for the guide's button and ext_graphic for its picture or title.
     */
    private View.OnClickListener mGuideDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            skipPreAdClickEventType("ext_button");
            handleClickDetails();
        }
    };

    private View.OnClickListener mGuideNotButtonDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            skipPreAdClickEventType("ext_graphic");
            handleClickDetails();
        }
    };

    /**
     * For direct-download guides, taps on the icon or name go straight to CupidClickEvent with
     * detail-page parameters. This bypasses handleClickDetails, so no click delivery and no
     * download dialog happen.
     */
    private View.OnClickListener mGuideViewIconAndAppNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            skipPreAdClickEventType("ext_graphic");
            PlayerCupidAdParams params = generateParams(true);
            CupidClickEvent.onAdClicked(mContext, params);
        }
    };

    /**
     * The banner's detail button reports play_button_banner and uses the click-through parameters.
     * Other taps on the banner report play_graphic_banner, and for direct-download ads they switch
     * to detail-page parameters.
     */
    private View.OnClickListener mPreAdBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCupidAd != null) {
                PlayerCupidAdParams params = generateParams(false);
                if(v.getId() == R.id.skip_pre_ad_banner_detail){
                    skipPreAdClickEventType("play_button_banner");
                }else {
                    skipPreAdClickEventType("play_graphic_banner");
                    int clickThroughType = mCupidAd.getClickThroughType();
                    if(clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()){
                        params = generateParams(true);
                    }
                }
                CupidClickEvent.onAdClicked(mContext, params);
            }
        }
    };


    /**
     * Acts on ACTION_DOWN, so a press on the ad content opens details at once; returning true
     * consumes the whole gesture. The content-click statistic passes 1 for deliver type 3 and 0
     * otherwise.
     */
    private View.OnTouchListener filterTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                handleClickDetails();
                if (null != mIPlayerStatisticsTool && null != mCupidAd) {
                    mIPlayerStatisticsTool.onStatisticsClickAdContent(mIsLand, mCupidAd.getDeliverType() == 3 ? 1 : 0);
                }
            }
            return true;
        }
    };

    /**
     * Video type 1 outside TW mode goes to the sports VIP purchase. Otherwise the VIP purchase
     * starts with the album id as its source and the coupon when one is shown. With no invoker,
     * nothing happens on that branch.
     */
    private void handleSkipEvent() {
        if(mCupidAd != null && mCupidAd.getVideoType() == 1 && Utility.getAreaMode() != AreaMode.Mode.TW) {
            PlayerPayUtils.toSportsVip(mContext, 1);
        } else if (mAdInvoker != null) {
            String from_ext = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG , "handleSkipEvent: [mShowCoupon] ? ", mShowCoupon, ", [mCouponData]: ", mCouponData);
            }
            BuyInfoUtils.doBuyVip(mContext, mShowCoupon, mCouponData, 1, from_ext,
                "P-VIP-0003", "a3aa77e4bb08fdd9");
        }
    }

    private void handleClickDetails() {
        // Stops early when there is no ad, when a VIP ad with its own button is shown, when there
        // is no click target, or when the network is off.
        if (mCupidAd == null || (mCupidAd.getDeliverType() == 3 && mIgnoreClickEvent)) {
            return;
        }
        if((TextUtils.isEmpty(mCupidAd.getClickThroughUrl())
            && mCupidAd.getAdClickType() != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP)
            || NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) == NetworkStatus.OFF){
            return;
        }
        if(!TextUtils.isEmpty(mCupidAd.getClickThroughUrl()))
            CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());

        // Reports the click to Cupid and tells the invoker with event 11 before CupidClickEvent
        // handles it. If CupidClickEvent returns true, the flow ends here.
        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);

        PlayerCupidAdParams params = generateParams(false);

        if (null != mAdInvoker) {
            mAdInvoker.adUIEvent(11, params);
        }

        if (CupidClickEvent.onAdClicked(mContext, params)) {
            return;
        }

        if (params == null) {
            return;
        }

        // Pre-download ads check install state first. Download-type ads, or links with the apk
        // prefix, pause the ad and offer the download dialog. Half-screen parameters send event 7
        // to the invoker.
        if (params.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_PREDOWNLOAD.value()) {
            checkInstall(mCupidAd == null ? "" : mCupidAd.getClickThroughUrl());
        } else if (params.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value() ||
            params.mCupidClickThroughUrl.startsWith("iqiyi_apk")) {
            pauseOrResume(true);
            prepareDownloadApk(params.mCupidClickThroughUrl);
        } else if(params.mIsShowHalf) {
            if (null != mAdInvoker) {
                mAdInvoker.adUIEvent(7, params);
            }
        }
    }

    /**
     * Enlarges the skip layout's touch area by 50 px above, 100 px to the right and 100 px below
     * through a TouchDelegate on its parent. Example: a hit rect of (800,20,1000,80) becomes
     * (800,-30,1100,180). getHitRect needs a finished layout, hence the posted runnable, and each
     * call replaces the parent's delegate.
     */
    private void expandClickArea(LinearLayout view) {
        Rect rect = new Rect();
        view.getHitRect(rect);

        rect.top -= 50;
        rect.right += 100;
        rect.bottom += 100;

        final TouchDelegate delegate = new TouchDelegate(rect, view);
        if (View.class.isInstance(view.getParent())) {
            ((View)view.getParent()).setTouchDelegate(delegate);
        }
    }

    /**
     * Looks up a stored string for the URL and splits it on spaces into a package name and a
     * message. Example: "com.example.app Opened" gives the name "com.example.app" and the message
     * "Opened"; only the first two tokens are used. If the message exists and the package is
     * installed, the message is shown as a toast. Otherwise a stored apk path leads to the install
     * dialog, or the invoker is asked for the download status.
     */
    private void checkInstall(String clickThroughUrl) {
        String isNeedOpenAD = PlayerSPUtility.getPreDownLoadAppPath(PlayerGlobalStatus.playerGlobalContext, clickThroughUrl);
        if (TextUtils.isEmpty(isNeedOpenAD)) {
            prepareDownloadApk(clickThroughUrl);
        } else {
            String isNeedOpenADBackInfos[] = isNeedOpenAD.split(" ");
            String isNeedOpenADName = isNeedOpenADBackInfos.length > 0 ? isNeedOpenADBackInfos[0] : "";
            String isNeedOpenADBackInfo = isNeedOpenADBackInfos.length > 1 ? isNeedOpenADBackInfos[1] : "";
            if (!TextUtils.isEmpty(isNeedOpenADBackInfo)
                    && PackageUtils.isAppInstalled(PlayerGlobalStatus.playerGlobalContext, isNeedOpenADName)) {
                ToastUtils.defaultToast(PlayerGlobalStatus.playerGlobalContext, isNeedOpenADBackInfo, Toast.LENGTH_SHORT);
            } else {
                String apkPath = PlayerSPUtility.getDownLoadAppPath(PlayerGlobalStatus.playerGlobalContext, clickThroughUrl);
                if (!TextUtils.isEmpty(apkPath)) {
                    prepareInstallApk(apkPath);
                } else {
                    // The answer comes back through notifyPreAdDownloadStatus, which opens the
                    // matching dialog.
                    mAdInvoker.queryDownloadStatus(mCupidAd);
                }
            }
        }
    }

    /**
     * Shows the download dialog and stores the URL in the OK button's tag for
     * mDownloadOkClicklistener. prepareInstallApk reuses the same button with a different tag and
     * listener, so the latest call decides what OK does.
     */
    private void prepareDownloadApk(String clickThroughUrl) {
        mAdAppDownloadOKBtn.setTag(clickThroughUrl);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_ads_download_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDownloadOkClicklistener);
    }

    private void showPreLoadGuide(String link, int installType) {

        if (1 != installType) {
            mAppDownloadLayout.setVisibility(View.GONE);
            if (link.startsWith("iqiyi_apk")) {
                link = "http" + link.substring(9);
            }
        }

        CupidToAppStoreParams params = new CupidToAppStoreParams();
        params.ad_link = link;
        params.type = 4103;
        PreAD prod = mCupidAd.getCreativeObject();
        params.ad_name = prod.getAppName();
        params.list_logo = prod.getAppIcon();
        params.pack_name = prod.getPackageName();
        params.tunnel = mCupidAd.getTunnel();
        PlayerDownloadAppUtils.downloadAppRecomment(PlayerGlobalStatus.playerGlobalContext, params);
        // Undoes the pause that handleClickDetails applied, unless the user had paused earlier.
        pauseOrResume(false);
    }

    /**
     * Uses install type 0, so the dialog closes and the link is rewritten before download.
     */
    private View.OnClickListener mDownloadOkClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String clickThroughUrl = String.valueOf(v.getTag());
            showPreLoadGuide(clickThroughUrl, 0);
        }
    };

    /**
     * Closes the dialog and installs the apk whose path prepareInstallApk stored in the button
     * tag.
     */
    private View.OnClickListener mDwonloadOkToInstallClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAppDownloadLayout.setVisibility(View.GONE);
            String apkPath = (String) v.getTag();
            ApkInstallUtils.installapk(PlayerGlobalStatus.playerGlobalContext, apkPath);
        }
    };

    private void prepareInstallApk(String path) {
        mAdAppDownloadOKBtn.setTag(path);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_ads_install_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDwonloadOkToInstallClicklistener);
    }

    @Override
    public void notifyPreAdDownloadStatus(String reponse) {

        if (mCupidAd == null) {
            return;
        }

        if (TextUtils.isEmpty(mCupidAd.getAppQipuId())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(reponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != jsonObject) {
            String qipuid = jsonObject.optString("qipu_id");
            int status = 0;
            if (mCupidAd.getAppQipuId().equals(qipuid)) {
                status = jsonObject.optInt("status");
            }
            String apkPath = jsonObject.optString("ApkPath");
            if (2 == status) {
                if (mAdAppDownloadOKBtn != null) {
                    prepareInstallApk(apkPath);
                }
            } else if (3 == status) {
                PreAD prod = mCupidAd.getCreativeObject();
                if (prod != null && !StringUtils2.isEmpty(prod.getTips())) {
                    ToastUtils.defaultToast(PlayerGlobalStatus.playerGlobalContext, prod.getTips(), Toast.LENGTH_SHORT);
                }
            } else {
                if (mAdAppDownloadOKBtn != null) {
                    prepareDownloadApk(mCupidAd.getClickThroughUrl());
                }
            }
        }
    }

    /**
     * Seconds until a true-view ad may be closed: skippable seconds minus seconds played, where
     * played is total seconds minus the remaining count. Example: skippable 5000 ms, duration
     * 15000 ms and 12 remaining gives 5 - 3 = 2; at 10 remaining it is 0. Any type other than 2
     * returns 0.
     */
    private int getTrueViewAdTime() {
        if (mCupidAd.getDeliverType() != 2) {
            return 0;
        }
        int skippableSec = mCupidAd.getSkippableTime() / 1000;
        int durationSec = mCupidAd.getDuration() / 1000;
        int remainSec = durationSec - mAdInvoker.getAdDuration();
        return skippableSec - remainSec;
    }

    /**
     * Builds click parameters, or returns null when there is no ad or creative. With
     * forceDetailPage and a non-empty detail page, it sends a webview click to that page and keeps
     * the original URL as the apk download URL. Otherwise it uses the click-through URL with the
     * ad's click type, or 0 when the type is null. mQipuId also receives the click-through URL.
     */
    private PlayerCupidAdParams generateParams(boolean forceDetailPage) {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams cupidParams = new PlayerCupidAdParams();
        cupidParams.mAdId = mCupidAd.getAdId();
        cupidParams.mDeliverType = mCupidAd.getDeliverType();
        cupidParams.mCupidClickThroughType = mCupidAd.getAdClickType() == null ? 0 : mCupidAd.getAdClickType().value();
        String detailPage = mCupidAd.getCreativeObject().getDetailPage();
        if(forceDetailPage && !StringUtils2.isEmpty(detailPage)){
            cupidParams.mCupidClickThroughUrl = mCupidAd.getCreativeObject().getDetailPage();
            cupidParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();
            cupidParams.mApkDownloadUrl = mCupidAd.getClickThroughUrl();
        }else{
            cupidParams.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();
        }
        cupidParams.mCupidType = 4103;
        cupidParams.mCupidTunnel = mCupidAd.getTunnel();
        cupidParams.mGamaCenterAdType = "ad_before_video";
        cupidParams.mQiXiuAdType = "xiu_ad_preroll";
        cupidParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        cupidParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        cupidParams.mQipuId = mCupidAd.getClickThroughUrl();
        cupidParams.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
        cupidParams.mAppName = mCupidAd.getCreativeObject().getAppName();
        cupidParams.mPlaySource = mCupidAd.getCreativeObject().getPlaySource();
        cupidParams.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
        cupidParams.mOrderItemType = mCupidAd.getOrderItemType();
        return cupidParams;
    }

    /**
     * Plain countdown for deliver type 6. The count spans both the ad and the guide: the guide
     * shows while duration is at most the guide seconds. Above that, played seconds are ad plus
     * guide minus duration. Example with a 30 s ad, 5 s guide and 5 s skippable: at 32, played is
     * 3 and 2 is shown; at 30, played is 5, so the counter turns green and a tap closes the ad; at
     * 5 the guide opens.
     */
    private void updateSkipAbleTime(int duration) {
        int skippableTime = mCupidAd.getSkippableTime() / 1000;
        int guideShowDuration = mCupidAd.getGuideShowDuration() / 1000;
        int realAdDuration = mCupidAd.getDuration() / 1000;
        int durationSec = realAdDuration + guideShowDuration - duration;
        int leftSkipTime = skippableTime - durationSec;
        if(duration > guideShowDuration){
            if(mSkipAblePreAdDuration != null){
                mSkipAblePreAdDuration.setText(duration + "");
            }
            if(durationSec < skippableTime ){
                if(mSkipAblePreAdSkipTime != null){
                    mSkipAblePreAdSkipTime.setVisibility(View.VISIBLE);
                    mSkipAblePreAdSkipTime.setText(leftSkipTime + "");
                }
                if(mSkipAblePreAdDuration != null){
                    mSkipAblePreAdDuration.setTextColor(Color.parseColor("#ffffff"));
                }
                if(mSkipAblePreAdPreTip != null){
                    mSkipAblePreAdPreTip.setVisibility(View.VISIBLE);
                }
                if(mSkipAblePreAdSkipTip != null){
                    mSkipAblePreAdSkipTip.setText(R.string.player_skip_pre_ad_suffix_tip);
                }
            }else{
                if(mSkipAblePreAdDuration != null){
                    mSkipAblePreAdDuration.setTextColor(Color.parseColor("#0bbe06"));
                }
                mSkipAblePreAdSkipTip.setText(R.string.player_module_ad_pre_skipads);
                mSkipAblePreAdSkipTime.setVisibility(View.GONE);
                mSkipAblePreAdPreTip.setVisibility(View.GONE);
                if(mSkipAblePreAdTimeLy != null){
                    mSkipAblePreAdTimeLy.setOnClickListener(closeAdListener);
                }
            }
        }
        if(duration <= guideShowDuration){
            // The guide opens only while the count is positive.
            if(duration > 0){
                showOrHiddenSkipPreAdGuide(true);
            }
            if(mSkipPreAdGuideTime != null){
                mSkipPreAdGuideTime.setText(duration + "");
            }
        }
    }

    /**
     * Animated variant of updateSkipAbleTime that uses the same arithmetic. Before unlock it
     * writes the seconds left into the tip. Once unlocked it runs the label transition once
     * through mSkipTextChanged and makes the animated layout close the ad. During the guide phase
     * that layout is hidden.
     */
    private void updateSkipAbleTimeWithAnimation(int duration){
        int skippableTime = mCupidAd.getSkippableTime() / 1000;
        int guideShowDuration = mCupidAd.getGuideShowDuration() / 1000;
        int realAdDuration = mCupidAd.getDuration() / 1000;
        int durationSec = realAdDuration + guideShowDuration - duration;
        if(duration > guideShowDuration){
            mSkipAblePreAdDurationWithAnimation.setText(duration + "");
            if(durationSec < skippableTime ){
                int leftSkipTime = skippableTime - durationSec;
                String skipTips = PlayerGlobalStatus.playerGlobalContext.getString(R.string.player_can_skip_this_ad_after_seconds,
                    leftSkipTime);
                mSkipPreAdTextWithAnimation.setText(skipTips);
            }else{
                if(!mSkipTextChanged){
                    mSkipTextChanged = true;
                    changeSkipTextWithAnimation();
                }
                mAdSkipAnimateLayout.setOnClickListener(closeAdListener);
            }
        }
        if(duration <= guideShowDuration){
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            if(duration > 0){
                showOrHiddenSkipPreAdGuide(true);
            }
            if(mSkipPreAdGuideTimeNewStyle != null){
                mSkipPreAdGuideTimeNewStyle.setText(duration + "");
            }
        }
    }

    /**
     * Shrinks the tip's width from 143 dp to 90 dp over 300 ms. At the start it hides the light
     * bound and switches the text to the skip label.
     */
    private void changeSkipTextWithAnimation(){
        if(mAdSkipAnimateLayout != null && mSkipPreAdTextWithAnimation != null){
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(DimenUtils.dip2px(143), DimenUtils.dip2px(90));
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(mSkipPreAdTextWithAnimation != null){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSkipPreAdTextWithAnimation.getLayoutParams();
                        layoutParams.width = (int) animation.getAnimatedValue();
                        mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(mSkipPreAdLightBound != null && mSkipPreAdLightBound.getVisibility() == View.VISIBLE){
                        mSkipPreAdLightBound.setVisibility(View.GONE);
                    }
                    if(mSkipPreAdTextWithAnimation != null) {
                        mSkipPreAdTextWithAnimation.setText(R.string.player_module_ad_pre_skipads);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Preference flag, false by default, that chooses the animated or the plain skip-able layouts;
     * it is read on every call.
     */
    private boolean needSkipGuideAnimation(){
        return SharedPreferencesFactory.get(mContext, "SP_KEY_SKIP_PRE_AD_WITH_GUIDE", false);
    }

    /**
     * Inflates the guide into its anchor only once, guarded by mSkipAblePreAdGuideLy. The choice
     * between the old and new top-right layouts follows the preference at first inflation.
     */
    private void initSkipPreAdGuideView() {

        if (mSkipAblePreAdGuideLy == null) {
            LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_guid_show_view, mSkipAblePreAdGuideAnchor);
            LinearLayout topRightLayout = mSkipAblePreAdGuideAnchor.findViewById(R.id.top_right_ly);
            LinearLayout topRightLayoutNewStyle = mSkipAblePreAdGuideAnchor.findViewById(R.id.top_right_ly_new_style);
            mSkipAblePreAdGuideLy = mSkipAblePreAdGuideAnchor.findViewById(R.id.guid_ly);
            mSkipPreAdGuideTime = mSkipAblePreAdGuideAnchor.findViewById(R.id.skip_time);
            mSkipPreAdGuideTimeNewStyle = mSkipAblePreAdGuideAnchor.findViewById(R.id.skip_time_new_style);
            mSkipPreAdGuideTipNewStyle = mSkipAblePreAdGuideAnchor.findViewById(R.id.skip_ad_tip_new_style);

            mSkipPreAdGuideIcon = mSkipAblePreAdGuideAnchor.findViewById(R.id.guid_icon);
            mSkipPreAdGuideTitle = mSkipAblePreAdGuideAnchor.findViewById(R.id.ad_title);
            mSkipPreAdGuideDetail = mSkipAblePreAdGuideAnchor.findViewById(R.id.ad_detail);
            mSkipPreAdGuideBg = mSkipAblePreAdGuideAnchor.findViewById(R.id.guide_bg_view);
            mSkipPreAdGuideDetailLy = mSkipAblePreAdGuideAnchor.findViewById(R.id.guide_detail);
            boolean needAnimation = needSkipGuideAnimation();
            topRightLayout.setVisibility(needAnimation ? View.GONE : View.VISIBLE);
            topRightLayoutNewStyle.setVisibility(needAnimation ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Show acts only while the guide is hidden, so repeated countdown calls do not rebind it. It
     * fills the guide from the creative, starts the count at the full guide seconds, makes the
     * skip taps close the ad and hides the landscape banner. Hide hides the guide and the
     * skip-time layout.
     */
    private void showOrHiddenSkipPreAdGuide(boolean show) {
        initSkipPreAdGuideView();
        if (show && mSkipAblePreAdGuideLy != null && mSkipAblePreAdGuideLy.getVisibility() == View.GONE) {
            String iconUrl=mCupidAd.getCreativeObject().getAppIcon();
            String backgroundUrl = mCupidAd.getCreativeObject().getBackground();
            String buttonTitle = mCupidAd.getCreativeObject().getButtonTitle();
            String appName =  mCupidAd.getCreativeObject().getAppName();
            String guideTime = mCupidAd.getGuideShowDuration() / 1000 + "";

            mSkipAblePreAdGuideLy.setVisibility(View.VISIBLE);
            mSkipAblePreAdGuideAnchor.setVisibility(View.VISIBLE);

            if (mSkipPreAdGuideTime != null) {
                mSkipPreAdGuideTime.setOnClickListener(closeAdListener);
                mSkipPreAdGuideTime.setText(guideTime);
            }
            if(mSkipPreAdGuideTimeNewStyle != null){
                mSkipPreAdGuideTimeNewStyle.setText(guideTime);
            }
            if(mSkipPreAdGuideTipNewStyle != null){
                mSkipPreAdGuideTipNewStyle.setOnClickListener(closeAdListener);
            }
            if (mSkipPreAdGuideIcon != null) {
                mSkipPreAdGuideIcon.setImageURI(iconUrl);
            }
            if (mSkipPreAdGuideTitle != null) {
                mSkipPreAdGuideTitle.setText(appName);
            }
            if (mSkipPreAdGuideDetail != null) {
                mSkipPreAdGuideDetail.setText(buttonTitle);
            }

            if (mSkipPreAdGuideBg != null && !StringUtils2.isEmpty(backgroundUrl)) {
                mSkipPreAdGuideBg.setImageURI(backgroundUrl);
            }

            // Default click type: the button goes through the details flow as ext_button, and the
            // icon and title as ext_graphic. Direct download: the icon and title open the detail
            // page directly. Other click types leave these views without listeners.
            int clickType = mCupidAd.getClickThroughType();
            if (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()) {
                if (mSkipPreAdGuideDetail != null) {
                    mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                }
                if(mSkipPreAdGuideIcon != null){
                    mSkipPreAdGuideIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
                }
                if(mSkipPreAdGuideTitle != null){
                    mSkipPreAdGuideTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
                }
            } else if (clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                if (mSkipPreAdGuideDetail != null) {
                    mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                }
                if(mSkipPreAdGuideIcon != null){
                    mSkipPreAdGuideIcon.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                }
                if(mSkipPreAdGuideTitle != null){
                    mSkipPreAdGuideTitle.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                }
            }
            if (mSkipPreAdLandBannerLayout != null) {
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            }
        } else if (!show) {
            if (mSkipAblePreAdGuideLy != null && mSkipAblePreAdGuideLy.getVisibility() == View.VISIBLE) {
                mSkipAblePreAdGuideLy.setVisibility(View.GONE);
            }
            if (mSkipAblePreAdTimeLy != null) {
                mSkipAblePreAdTimeLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show puts the true-view timer in the skip layout in place of the skip label. Taps on it are
     * ignored until stopAccountTrueView, content taps open details, and the details button appears
     * only online. Hide restores the purchase-skip handler. The click-area expansion is posted in
     * both cases.
     */
    private void showTrueViewAd(boolean show) {
        if (null == mAdSkipLayout || null == mAdTrueViewSkipAbleTime) {
            return;
        }

        mPreAdViewContainer.post(mCommonClickArea);

        if (show) {
            mAdSkipLayout.setOnClickListener(null);
            mAdTrueViewLayout.setVisibility(View.VISIBLE);
            mAdTrueViewSkipAbleTime.setVisibility(View.VISIBLE);
            mAdTrueViewText.setVisibility(View.VISIBLE);
            mAdTrueViewClickBtn.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mFilterAdView.setOnTouchListener(filterTouch);
            mFilterAdView.setOnClickListener(detailOnClickListener);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if (NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) == NetworkStatus.OFF) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
        } else {
            mAdTrueViewLayout.setVisibility(View.GONE);
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    /**
     * Show displays the skip-time layout with the skippable seconds, for example 5000 ms shows
     * "5", and keeps the previous text when the value is 0 or less. It hides the common counter
     * and skip label and makes the content not clickable. Skip taps are ignored until
     * updateSkipAbleTime attaches closeAdListener. Hide leaves the skip layout visible and hides
     * the guide and the time layout.
     */
    private void showSkipAblePreAd(boolean show){
        DebugLog.i("PLAY_SDK", "GPhonePreAdView", "show or hidden skip preAd ui : ", show);
        mPreAdViewContainer.post(mCommonClickArea);
        if (show && mCupidAd != null) {
            mSkipAblePreAdTimeLy.setVisibility(View.VISIBLE);
            mSkipAblePreAdSkipTime.setVisibility(View.VISIBLE);
            mSkipAblePreAdPreTip.setVisibility(View.VISIBLE);
            mAdCountTime.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mSkipAblePreAdTimeLy.setOnClickListener(null);
            mFilterAdView.setOnTouchListener(null);
            mFilterAdView.setOnClickListener(null);
            if(mAdSkipLayout != null){
                mAdSkipLayout.setVisibility(View.VISIBLE);
                mAdSkipLayout.setOnClickListener(null);
            }
            mAdDetails.setOnClickListener(detailOnClickListener);

            int skippableTime = mCupidAd.getSkippableTime();
            if(skippableTime > 0){
                mSkipAblePreAdSkipTime.setText(skippableTime / 1000 + "");
            }

            mSkipAblePreAdSkipTip.setText(R.string.player_skip_pre_ad_suffix_tip);

            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if(mCupidAd.getCreativeObject() != null){
                mAdDetails.setText(mCupidAd.getCreativeObject().getButtonTitle());
            }
            if (NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) == NetworkStatus.OFF) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
        }else{
            if(mAdSkipLayout != null) {
                mAdSkipLayout.setVisibility(View.VISIBLE);
            }
            showOrHiddenSkipPreAdGuide(false);
        }
    }

    /**
     * Animated variant: the plain skip layout is hidden and the animated one is shown with a light
     * pulse. Its taps are ignored until the countdown attaches closeAdListener. The details button
     * carries the creative's button title and appears only online.
     */
    private void showSkipAblePreAdWithAnimation(){
        DebugLog.i("PLAY_SDK", "GPhonePreAdView", "showSkipAblePreAdWithAnimation");
        mPreAdViewContainer.post(mCommonClickArea);
        mFilterAdView.setOnTouchListener(null);
        mFilterAdView.setOnClickListener(null);
        if(mAdSkipLayout != null){
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if(mAdSkipAnimateLayout != null){
            mAdSkipAnimateLayout.setVisibility(View.VISIBLE);
            showSKipPreAdLightAnimation();
            mAdSkipAnimateLayout.setOnClickListener(null);
        }
        if (NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) == NetworkStatus.OFF) {
            mAdDetails.setVisibility(View.GONE);
        } else {
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if (mCupidAd.getCreativeObject() != null) {
                mAdDetails.setText(mCupidAd.getCreativeObject().getButtonTitle());
                mAdDetails.setOnClickListener(detailOnClickListener);
            }
        }
    }

    /**
     * Resets the tip to 143 dp and clears mSkipTextChanged so the shrink can run again for this
     * ad. The light bound fades from 1 to 0 over 600 ms and repeats 6 times in reverse, 7 passes
     * or about 4200 ms in all. At the end it is hidden and the tip's right margin becomes 5 dp.
     */
    private void showSKipPreAdLightAnimation(){
        int width = DimenUtils.dip2px(143);
        if(mSkipPreAdTextWithAnimation != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSkipPreAdTextWithAnimation.getLayoutParams();
            layoutParams.width = width;
            mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
            mSkipTextChanged = false;
        }
        if(mSkipAblePreAdTipWithAnimationLayout != null){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
            layoutParams.rightMargin = DimenUtils.dip2px(0);
            mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
        }
        Animation lightAnimation = new AlphaAnimation(1, 0);
        lightAnimation.setDuration(600);
        lightAnimation.setRepeatCount(6);
        lightAnimation.setRepeatMode(Animation.REVERSE);
        lightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mSkipPreAdLightBound != null){
                    mSkipPreAdLightBound.setVisibility(View.GONE);
                }
                if(mSkipAblePreAdTipWithAnimationLayout != null){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
                    layoutParams.rightMargin = DimenUtils.dip2px(5);
                    mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(mSkipPreAdLightBound != null)
        {
            mSkipPreAdLightBound.setVisibility(View.VISIBLE);
            mSkipPreAdLightBound.startAnimation(lightAnimation);
        }
    }

    /**
     * Show displays the VIP panel and close area and hides the skip and details views. If the
     * button title is non-empty, it shows the VIP button and sets mIgnoreClickEvent so content
     * taps are ignored. That button reports a click and opens the registration URL in a plugin
     * only when a tunnel is set. Hide hides the panel and restores the details handler.
     */
    private void showVipAd(boolean show) {
        if (null == mVipInfoLayout || null == mAdSkipLayout) {
            return;
        }
        if (show) {
            updateRecom();
            mAdSkipLayout.setVisibility(View.GONE);
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
            mAdDetails.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())) {
                mIgnoreClickEvent = true;
                mVipAdDetails.setVisibility(View.VISIBLE);
                mVipAdDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);

                        CupidRegistrationParams cupidParam = new CupidRegistrationParams();
                        cupidParam.setRegistrationUrl(mCupidAd.getClickThroughUrl());
                        cupidParam.setType(4103);
                        if (mCupidAd.getTunnel() != null) {
                            cupidParam.setTunnel(mCupidAd.getTunnel());
                            AdsUtilsHelper.onJumpToPlugin(cupidParam);
                        }
                    }
                });
            } else {
                mVipAdDetails.setVisibility(View.GONE);
            }
        } else {
            mVipAdDetails.setVisibility(View.GONE);
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
            mAdDetails.setOnClickListener(detailOnClickListener);
        }
    }

    /**
     * Like showVipAd but it keeps the common details button visible and adds no VIP button. It
     * changes nothing, even when hiding, if the ad or its creative is missing.
     */
    private void showSportAd(boolean show){
        if(mVipInfoLayout == null || mAdSkipLayout == null){
            return;
        }
        PreAD creativeObject = mCupidAd != null ? mCupidAd.getCreativeObject() : null;
        if(creativeObject == null){
            return;
        }
        if(show){
            updateRecom();
            mAdSkipLayout.setVisibility(View.GONE);
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.VISIBLE);
            mVipInfoLayout.setVisibility(View.VISIBLE);
            mVipCloseExpand.setVisibility(View.VISIBLE);
        }else{
            mVipInfoLayout.setVisibility(View.GONE);
            mVipCloseExpand.setVisibility(View.GONE);
        }
    }

    /**
     * Show hides the skip and details views. Hide hides the seek container and clears the switch
     * so updates stop going to OriginalSeekView.
     */
    private void showOriginalRollAd(boolean show) {
        if (null == mAdSkipLayout || null == mAdDetails) {
            return;
        }
        if (show) {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        } else {
            if (null != mSeekContainer) {
                mSeekContainer.setVisibility(View.GONE);
            }
            mOriginalSeekSwitch = false;
        }
    }

    /**
     * Toggles the top, bottom and filter areas together; addAdSeekView hides them and
     * processDeliverType shows them for each ad.
     */
    private void showOrHiddenPreView(boolean show) {
        mBottomArea.setVisibility(show ? View.VISIBLE : View.GONE);
        mTopArea.setVisibility(show ? View.VISIBLE : View.GONE);
        mFilterAdView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only for deliver type 6: it sends a click event whose JSON, for example
     * {"cla":"ext_button"}, names the part that was tapped.
     */
    private void skipPreAdClickEventType(String key){
        if(mCupidAd != null && mDeliverType == 6) {
            JSONObject json = new JSONObject();
            try {
                json.put("cla", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), json.toString());
        }
    }

    /**
     * Shrinks the banner from full width to the icon size plus two margins over 300 ms. Its texts
     * are hidden at the start, and at the end the background is removed and the corner icon shown.
     * This matches the folded form that updateSkipLandBanner draws directly when less than 500 ms
     * remain.
     */
    private void startFoldBannerAnimation(){
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues((int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width),
            (int)(mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_size)
                + mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_margin) * 2));
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(mSkipPreAdLandBannerLayout != null){
                    int width = (int) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                    layoutParams.width = width;
                    mSkipPreAdLandBannerLayout.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(mSkipPreAdTitle != null){
                    mSkipPreAdTitle.setVisibility(View.GONE);
                }
                if(mSkipPreAdDetail != null){
                    mSkipPreAdDetail.setVisibility(View.GONE);
                }
                if(mSkipPreAdDescription != null){
                    mSkipPreAdDescription.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mSkipPreAdLandBannerLayout != null){
                    mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                }
                if(mSkipPreAdCornerIcon != null){
                    mSkipPreAdCornerIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Created with the looper of the thread that builds this view; it runs the fold timer that
     * updateSkipLandBanner schedules and removeSkipPreAdBanner cancels.
     */
    private Handler mFoldBannerHandler = new Handler();
    //消失
    private Runnable mFoldBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mSkipPreAdLandBannerLayout != null) {
                startFoldBannerAnimation();
                mSkipAdFullBannerShowing = false;
                if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                    mSkipAdBannerShowTimeMillis += System.currentTimeMillis() - mBeginShowBannerTimeStamp;
                }
            }
        }
    };
}

/*
 * Shows one corner ad image over the player. It inflates a layout once and attaches it to a
 * container in updateAdModel, loads the creative image, then sizes and places it from
 * screen-relative scales. Creative, impression, click and close events are reported through
 * CupidDeliver. When both the show interval and the show duration are nonzero, two
 * self-rescheduling runnables on mScheduledAsyncTask take turns: hideCornerAdRunnable counts
 * visible seconds up to the duration, then hides the ad and starts nextTimeShowCornerAdRunnable,
 * which counts the interval down and shows the ad again. Pause, overlap with another ad, release
 * and a new ad model cancel this loop, while resume and the end of an overlap restart it; the
 * flags isMonitoringTime and isClosedByUser control both paths.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.wholecorner;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.baselib.util.StringUtils;

import java.util.Collection;
import java.util.List;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.tools.PlayerTools;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 全屏角标广告
 */
public class WholeCornerAdViewManager implements IQYAdContract.IQYWholeCornerAdView, View.OnClickListener {

    private static final String TAG = "WholeCornerAdViewManager";
    private Context mContext;
    private IAdInvoker mAdInvoker;

    private RelativeLayout mAdContainer;
    private PlayerDraweView mAdDrawView;
    private View mWholeCornerRoot;
    private ViewGroup mAllAdContainer;
    private ImageLoadListener mImageLoadListener;
    /**
     * Current ad; null until updateAdModel receives one, and the lifecycle handlers and both
     * runnables do nothing while it is null.
     */
    private CupidAD<WholeCornerAD> mAdData;
    private ImageView mCloseAd;
    private ImageView mAdFlag;

    //横屏，竖屏等
    private boolean mIsland = false;
    /**
     * When true, the picture-in-picture geometry (mVideoWidth with a 16:9 height) takes precedence
     * over orientation in both layout and position classification.
     */
    private boolean mIsPip = false;
    private int mPipWidth = 0;
    private int mPipHeight = 0;
    private RelativeLayout mWholeCorner;
    /**
     * Pixel width from switchToPip after dp conversion; only read in picture-in-picture mode.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Seconds the ad has been visible in the current show phase; hideCornerAdRunnable adds one per
     * tick and resume/overlap code compares it with getShowDuration to choose the phase.
     */
    private int mShownTime;
    /**
     * True while a runnable chain is believed scheduled; checked before restarting so that two
     * chains never count in parallel.
     */
    private boolean isMonitoringTime = false;
    /**
     * Set by the close button and cleared only by updateAdModel; while set, both runnables return
     * without rescheduling and resume does not restart them.
     */
    private boolean isClosedByUser = false;
    /**
     * Decoded bitmap size from the image callback, used by setNormalPhotoSize only when the
     * creative declares a zero width or height.
     */
    private int mCurrentHeight;
    private int mCurrentWidth;
    /**
     * Seconds left in the hidden phase, counted down by nextTimeShowCornerAdRunnable.
     */
    private int mTimeToNextShow;

    /**
     * Only the orientation flag is kept; width and height are logged but not stored, and the
     * layout is recomputed from the CupidAdUtils screen sizes.
     */
    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isToLandscape, int width, int height) {
        mIsland = isToLandscape;
        DebugLog.log("PLAY_SDK_AD", TAG, " isToLandscape = ", isToLandscape, " ; width = ", width
                , " ; height = ", height);

        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {

    }

    @Override
    public void hideAdView() {
    }

    /**
     * Cancels both runnables only in interval mode, keeping mShownTime and mTimeToNextShow so
     * resume continues the same phase; visibility is left unchanged.
     */
    @Override
    public void onActivityPause() {
        DebugLog.i(TAG, "onActivityPause. isClosedByUser ? ", isClosedByUser,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime,
                ", mTimeToNextShow: ", mTimeToNextShow);
        if (mScheduledAsyncTask != null && isIntervalShowMode()) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            isMonitoringTime = false;
        }
    }

    /**
     * Without interval mode the ad is just requested visible. In interval mode it is shown only
     * while the show phase is unfinished: with a 5 s duration, mShownTime 3 shows it and restarts
     * the hide loop after 1 s, while mShownTime 5 keeps it hidden and resumes the countdown from
     * mTimeToNextShow.
     */
    @Override
    public void onActivityResume() {
        if (mAdData != null) {
            DebugLog.i(TAG, "onActivityResume. isClosedByUser ? ", isClosedByUser,
                    ", isIntervalShowMode ? ", isIntervalShowMode(),
                    ", isMonitoringTime ? ", isMonitoringTime, ", mShowTime: ", mShownTime,
                    ", mTimeToNextShow: ", mTimeToNextShow);
            if (!isIntervalShowMode()) {
                showOrHidenAdView(true);
            } else {
                boolean show = false;
                if (mShownTime < getShowDuration()) {
                    show = true;
                    showOrHidenAdView(true);
                }
                // Restart only when no chain is running and the user has not closed the ad;
                // otherwise the existing state stays as it is.
                if (mScheduledAsyncTask != null && !isClosedByUser && !isMonitoringTime) {
                    if (show) {
                        mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000);
                    } else {
                        mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000);
                    }
                    isMonitoringTime = true;
                }
            }
        }
    }

    @Override
    public void notifyObservers(int adEvent) {

    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    /**
     * A null ad is ignored. A new ad resets both counters and flags and cancels any old chain, so
     * timing from the previous ad never carries over.
     */
    @Override
    public void updateAdModel(CupidAD<WholeCornerAD> ad) {
        if (ad != null) {
            mAdData = ad;
            mShownTime = 0;
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
                mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            }
            isMonitoringTime = false;
            isClosedByUser = false;
            // Removing everything before adding keeps the root from being added twice and restores
            // it after a close or release cleared the container.
            if (mAdContainer != null && mWholeCornerRoot != null) {
                mAdContainer.removeAllViews();
                mAdContainer.addView(mWholeCornerRoot);
            }
            // The container can become visible before the image has loaded; layout is recomputed
            // in the image success callback.
            showOrHideAdView(true, false);
            // The path stays empty when there is no creative object, and it is still reported and
            // passed to the image view.
            String imgPath = "";
            if (ad.getCreativeObject() != null) {
                imgPath = ad.getCreativeObject().getCreativeUrl();
                if (ad.getCreativeObject().isCloseable()) {
                    mCloseAd.setVisibility(View.VISIBLE);
                } else {
                    mCloseAd.setVisibility(View.GONE);
                }
                if (ad.getCreativeObject().isNeedAdBadge()) {
                    mAdFlag.setVisibility(View.VISIBLE);
                } else {
                    mAdFlag.setVisibility(View.GONE);
                }
            }
            // The loading event is sent before the image request so it precedes the success event
            // from ImageLoadListener.
            CupidDeliver.deliverAd(mAdData.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, imgPath);

            mAdDrawView.setImageURI(imgPath, mImageLoadListener);
            if (mScheduledAsyncTask != null) {
                DebugLog.i(TAG, "updateAdModel. showInterval(s): ", getShowInterval(),
                        ", showDuration(s): ", getShowDuration());
                // The hide loop starts after 1 ms, so the first tick counts the first second at
                // once: with a 5 s duration mShownTime reaches 5 after about 4 s and the ad hides
                // on the next tick, about 5 s after start.
                if (isIntervalShowMode()) {
                    mShownTime = 0;
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1);
                    isMonitoringTime = true;
                }
            }
        }
    }

    /**
     * Both values are whole seconds after integer division, so a model interval or duration below
     * 1000 ms becomes 0 and turns interval mode off.
     */
    private boolean isIntervalShowMode() {
        boolean intervalShowMode = false;
        if (mAdData != null) {
            int showInterval = getShowInterval();
            int showDuration = getShowDuration();
            if (showInterval != 0 && showDuration != 0) {
                intervalShowMode = true;
            }
        }
        return intervalShowMode;
    }

    /**
     * Converts the model's milliseconds to whole seconds, truncating, e.g. 5500 gives 5; 0 when
     * there is no ad.
     */
    private int getShowDuration() {
        int showDuration = 0;
        if (mAdData != null) {
            showDuration = mAdData.getShowDuration() / 1000;
        }
        return showDuration;
    }

    /**
     * Same conversion as getShowDuration, applied to the gap between show phases.
     */
    private int getShowInterval() {
        int showInterval = 0;
        if (mAdData != null) {
            showInterval = mAdData.getShowInterval() / 1000;
        }
        return showInterval;
    }

    /**
     * Uses the same area selection as setNormalPhotoSize and tests the stored self bounds against
     * its midpoints. Example on 1920x1080: selfLeft 1500 and selfTop 700 give right-bottom;
     * selfLeft 1500 with selfBottom 400 gives right-top; any box whose left edge is not past 960
     * gives left-bottom.
     */
    private int calcuteAdPosition() {
        int screenWidth, screenHeight;
        if (mIsPip) {
            screenWidth = mVideoWidth;
            screenHeight = (int) (mVideoWidth * 9.0 / 16.0);
        } else if (mIsland) {
            screenHeight = CupidAdUtils.getLandHeight();
            screenWidth = CupidAdUtils.getLandWidth();
        } else {
            screenHeight = (int) (CupidAdUtils.getPortWidth() * 9.0 / 16.0);
            screenWidth = CupidAdUtils.getPortWidth();
        }
        int adPosition = WHOLE_AD_POSITION_LEFT_BOTTOM;
        if (selfLeft > screenWidth / 2 && selfTop > screenHeight / 2) {
            adPosition = WHOLE_AD_POSITION_RIGHT_BOTTOM;
        } else if (selfLeft > screenWidth / 2 && selfBottom < screenHeight / 2) {
            adPosition = WHOLE_AD_POSITION_RIGHT_TOP;
        }
        return adPosition;
    }

    //show or hidden another ad with self ad.
    private int selfLeft = 0;
    /**
     * The self bounds are pixels within the video area and are written by setNormalPhotoSize.
     * selfTop is the image top below the close-button strip. All four stay 0 until the first
     * layout.
     */
    private int selfTop = 0;
    private int selfRight = 0;
    private int selfBottom = 0;

    /**
     * adType is only logged. The overlap test is an inclusive rectangle intersection, so touching
     * edges count: self 100..200 horizontally and another ad starting at left 200 overlap.
     */
    @Override
    public void showOrHidenWithOtherView(int adType, int left, int top, int right, int bottom) {
        DebugLog.log("PLAY_SDK_AD", TAG, " cooperation with other ads adType = ", adType, " " +
                "left = ", left
                , ", Top = ", top, ", right = ", right, ", Bottom = ", bottom);
        boolean isOverLap = (selfLeft <= right && selfTop <= bottom
                && selfRight >= left && selfBottom >= top);
        DebugLog.log("PLAY_SDK_AD", TAG, " whole corner self ad isOverLap = ", isOverLap
                , " ; selfLeft = ", selfLeft
                , " selfTop = ", selfTop, " selfRight = ", selfRight
                , " selfBottom = ", selfBottom);
        if (isOverLap) {
            handleOverLapCondition();
        } else {
            handleNotOverLapCondition();
        }
    }

    /**
     * Hides without removing views and stops the timers, but keeps both counters so
     * handleNotOverLapCondition can resume the same phase.
     */
    private void handleOverLapCondition() {
        showOrHideAdView(false, false);
        DebugLog.i(TAG, "showOrHidenWithOtherView isOverLap ", " isMonitoringTime ? ",
                isMonitoringTime,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime,
                ", mTimeToNextShow: ", mTimeToNextShow);
        if (isMonitoringTime && isIntervalShowMode()) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
                mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
                isMonitoringTime = false;
            }
        }
    }

    /**
     * Follows onActivityResume: show if no interval mode, or if the show phase is unfinished, and
     * restart the matching chain after 1 s when none is running. A closed ad is kept down by the
     * runnables' own isClosedByUser check.
     */
    private void handleNotOverLapCondition() {
        DebugLog.i(TAG, "showOrHidenWithOtherView is not OverLap ", " isMonitoringTime ? ",
                isMonitoringTime,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime,
                ", mTimeToNextShow: ", mTimeToNextShow);
        boolean show = false;
        if (!isIntervalShowMode()) {
            showOrHideAdView(true, false);
        } else {
            if (mShownTime < getShowDuration()) {
                show = true;
                showOrHideAdView(true, false);
            }
            if (!isMonitoringTime && mScheduledAsyncTask != null) {
                if (show) {
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000);
                } else {
                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000);
                }
                isMonitoringTime = true;
            }
        }
    }

    /**
     * Public toggle that never clears the container; the watermark and audio-mode checks in
     * showOrHideAdView can still keep it hidden.
     */
    @Override
    public void showOrHidenAdView(boolean isShow) {
        if (!isShow) {
            showOrHideAdView(false, false);
        } else {
            showOrHideAdView(true, false);
        }
    }

    /**
     * Close hides the ad and removes the inflated root, reports the close, sends UI event 10 to
     * the invoker and an end state, then sets isClosedByUser so pending ticks stop. The image
     * click goes to handleAdViewClickEvent.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // The view is first passed to the instrumentation agent, before the click is handled.
        VdsAgent.onClick(this, v);
        if (v == mCloseAd) {
            showOrHideAdView(false, true);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLOSE);
            mAdInvoker.adUIEvent(10, null);
            notifyWholeAdStartOrEnd(false);
            isClosedByUser = true;
        } else if (v == mAdDrawView) {
            handleAdViewClickEvent();
        }
    }

    /**
     * Clears the container and stops both chains; mAdData is kept, so only a later updateAdModel
     * re-attaches a view.
     */
    public void release() {
        showOrHideAdView(false, true);
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            isMonitoringTime = false;
        }
    }

    /**
     * mIsPip is always updated, but a taller-than-wide size returns before the size is stored or
     * the layout is redone; other sizes are converted from dp to pixels.
     */
    @Override
    public void switchToPip(boolean isPip, int width, int height) {
        DebugLog.log("PLAY_SDK_AD", TAG, " isPip = ", isPip, " ; width = ", width
                , " ; height = ", height);
        mIsPip = isPip;
        if (isPip && height > width) {
            return;
        }
        mVideoWidth = PlayerTools.dpTopx(width);
        mVideoHeight = PlayerTools.dpTopx(height);
        setNormalPhotoSize(mAdDrawView);
    }

    /**
     * Image callback for mAdDrawView; it records the decoded size that setNormalPhotoSize uses as
     * a fallback.
     */
    private class ImageLoadListener implements ImageResultListener {
        @Override
        public void success(Bitmap bitmap, int width, int height, final String imagePaht) {
            mCurrentHeight = height;
            mCurrentWidth = width;
            DebugLog.d("PLAY_SDK_AD", "whole corner ad manager load image success width = ", width, " ; height = ", height);
            CupidDeliver.deliverAd(mAdData.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, imagePaht);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_IMPRESSION);
            // Layout and the start notification go through executeInMainThread so the view changes
            // happen on the main thread after the real image size is known.
            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    setNormalPhotoSize(mAdDrawView);
                    notifyWholeAdStartOrEnd(true);
                }
            });
        }

        /**
         * A failed load reports nothing and changes no state, so the container shows no image.
         */
        @Override
        public void fail(int code, String msg) {

        }
    }

    /**
     * Area is mVideoWidth with a 16:9 height in PiP, the landscape size in landscape, or the
     * portrait width with a 16:9 height otherwise. The image is scaled by one factor from
     * AdsUtilsHelper for both sides, which keeps the aspect ratio, and is centred on
     * (xScale·width, yScale·height) with the close strip above it. Example: width 1080 gives
     * height 607; a 200x100 image at xScale 0.8, yScale 0.7 with a 54 px strip gets left 764, top
     * 320, height 154.
     */
    private void setNormalPhotoSize(PlayerDraweView imageView) {
        if (mAdData != null && mAdData.getCreativeObject() != null) {
            DebugLog.i(TAG, "setNormalPhotoSize. AdInfo: ", mAdData.getCreativeObject(), "");
            RelativeLayout.LayoutParams imageParmars = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            int screenWidth, screenHeight;
            if (mIsPip) {
                screenWidth = mVideoWidth;
                screenHeight = (int) (mVideoWidth * 9.0 / 16.0);
            } else if (mIsland) {
                screenHeight = CupidAdUtils.getLandHeight();
                screenWidth = CupidAdUtils.getLandWidth();
            } else {
                screenHeight = (int) (CupidAdUtils.getPortWidth() * 9.0 / 16.0);
                screenWidth = CupidAdUtils.getPortWidth();
            }
            int maxWidth = (int) (screenWidth * mAdData.getCreativeObject().getMaxWidthScale());
            int maxHeight = (int) (screenHeight * mAdData.getCreativeObject().getMaxHeightScale());
            // A creative size of 0 falls back to the bitmap size, which is 0 until the first
            // successful load.
            int imageWidth = mAdData.getCreativeObject().getWidth() != 0 ? mAdData.getCreativeObject().getWidth() : mCurrentWidth;
            int imageHeight = mAdData.getCreativeObject().getHeight() != 0 ? mAdData.getCreativeObject().getHeight() : mCurrentHeight;
            double imageRatio = AdsUtilsHelper.calculateImageRatio(imageWidth, imageHeight, maxWidth, maxHeight);
            DebugLog.log("PLAY_SDK_AD", TAG, "whole corner imageWidth = ", imageWidth, " imageHeight = ", imageHeight, " maxWidth = "
                    , maxWidth, " maxHeight = ", maxHeight, " screenHeight = ", screenHeight, " screenWidth = "
                    , screenWidth, " imageRatio = ", imageRatio);
            imageParmars.width = (int) (imageWidth * imageRatio);
            imageParmars.height = (int) (imageHeight * imageRatio);
            imageView.setLayoutParams(imageParmars);
            // The close button's 18 dp strip is added only for closeable creatives, raising the
            // box top and its height by that amount.
            int closeButtonHeight = mAdData.getCreativeObject().isCloseable() ? DimenUtils.dip2px(18.0F) : 0;
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mWholeCorner.getLayoutParams();
            rl.leftMargin = (int) (screenWidth * mAdData.getCreativeObject().getxScale() - imageParmars.width / 2.0);
            rl.topMargin = (int) (screenHeight * mAdData.getCreativeObject().getyScale() - (imageParmars.height / 2.0 + closeButtonHeight));

            rl.height = imageParmars.height + closeButtonHeight;
            mWholeCorner.setLayoutParams(rl);
            // These bounds feed the overlap test in showOrHidenWithOtherView and the corner
            // classification in calcuteAdPosition.
            selfLeft = rl.leftMargin;
            selfRight = rl.leftMargin + imageParmars.width;
            selfTop = rl.topMargin + closeButtonHeight;
            selfBottom = selfTop + imageParmars.height;
        }
    }

    /**
     * A show request takes effect only when no watermark rule hides the ad and the invoker's audio
     * mode is 0; otherwise the call hides the container instead. isClear also detaches the root,
     * which only updateAdModel puts back.
     */
    private void showOrHideAdView(boolean isShow, boolean isClear) {
        if (isShow && !videoWaterMarkExist() && mAdInvoker.getCurrentAudioMode() == 0) {
            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdContainer != null) {
                DebugLog.i(TAG, " showOrHideAdView:  hidden ");
                if (isClear) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the watermark's logo-hidden list is non-empty and contains the entry "2";
     * false with no invoker or no watermark info.
     */
    private boolean videoWaterMarkExist() {
        boolean exist = false;
        if (mAdInvoker != null) {
            VideoWaterMarkInfo waterMarkInfo = mAdInvoker.getVideoWaterMarkInfo();
            if (waterMarkInfo != null && !StringUtils.isEmpty((Collection) waterMarkInfo.getLogoHiddenList())) {
                List hiddenList = waterMarkInfo.getLogoHiddenList();
                DebugLog.i(TAG, "videoWaterMarkExist ? getLogoHiddenList: [ ", hiddenList, " ]");
                exist = hiddenList.contains("2");
            }
        }
        return exist;
    }

    /**
     * The click is always reported. The half-screen UI event 7 is sent only when
     * CupidClickEvent.onAdClicked returns false and the built parameters ask for half display.
     */
    private void handleAdViewClickEvent() {
        CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLICK);
        PlayerCupidAdParams adParams = generateParams();
        if (!CupidClickEvent.onAdClicked(mContext, adParams)) {
            if (mAdInvoker != null && adParams != null && adParams.mIsShowHalf) {
                //show half ad view.
                mAdInvoker.adUIEvent(7, adParams);
            }
        }
    }

    /**
     * Returns null when there is no ad or creative. The click type falls back to 0, and the
     * click-through URL is also used as mQipuId and, for the direct-download type only, as the APK
     * URL.
     */
    private PlayerCupidAdParams generateParams() {
        PlayerCupidAdParams adParams = null;
        if (mAdData != null && mAdData.getCreativeObject() != null) {
            adParams = new PlayerCupidAdParams();
            adParams.mAdId = mAdData.getAdId();
            adParams.mCupidClickThroughType = mAdData.getAdClickType() != null ? mAdData.getAdClickType().value() : 0;
            adParams.mCupidClickThroughUrl = mAdData.getClickThroughUrl();
            if (mAdData.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                //for apk download.
                adParams.mApkDownloadUrl = mAdData.getClickThroughUrl();
            }
            adParams.mCupidType = 4110;
            adParams.mCupidTunnel = mAdData.getTunnel();
            adParams.mGamaCenterAdType = "ad_pasue";
            adParams.mQiXiuAdType = "xiu_ad_subscript";
            adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            adParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            adParams.mAppIcon = mAdData.getCreativeObject().getAppIcon();
            adParams.mAppName = mAdData.getCreativeObject().getAppName();
            adParams.mIsShowHalf = mAdData.getCreativeObject().isShowHalf();
            adParams.mQipuId = mAdData.getClickThroughUrl();
            adParams.mDeeplink = mAdData.getCreativeObject().getDeeplink();
            adParams.mOrderItemType = mAdData.getOrderItemType();
        }
        return adParams;
    }

    /**
     * Codes returned by calcuteAdPosition and sent under the "wholeAdPosition" key on start.
     */
    private static final int WHOLE_AD_POSITION_LEFT_BOTTOM = 0;

    private static final int WHOLE_AD_POSITION_RIGHT_TOP = 3;
    private static final int WHOLE_AD_POSITION_RIGHT_BOTTOM = 4;

    /**
     * The start call carries the position computed from the current self bounds, so it should
     * follow setNormalPhotoSize; the end call sends state only.
     */
    private void notifyWholeAdStartOrEnd(boolean isStart) {
        if (isStart) {
            ArrayMap<String, Object> objectMap = new ArrayMap<>();
            objectMap.put("wholeAdPosition", calcuteAdPosition());
            CupidAdStateUtils.setPlayerCupidAdStateAndData(mAdInvoker,
                    32,
                    101,
                    objectMap);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker,
                    32,
                    102);
        }
    }

    /**
     * The container with the whole-corner id must exist inside allAdView. The root is inflated
     * without a parent and is attached only in updateAdModel, so nothing appears before the first
     * ad model.
     */
    public WholeCornerAdViewManager(Context mContext, ViewGroup allAdView, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean island) {
        this.mContext = mContext;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        mAllAdContainer = allAdView;
        mAdContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_whole_corner_container);
        mWholeCornerRoot = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_whole_corner, null);
        mWholeCorner = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.whole_corner_ly);
        mCloseAd = (ImageView) mWholeCornerRoot.findViewById(R.id.close_whole_corner);
        mAdDrawView = (PlayerDraweView) mWholeCornerRoot.findViewById(R.id.whole_corner_img);
        mAdFlag = (ImageView) mWholeCornerRoot.findViewById(R.id.whole_corner_ad_flag);
        mCloseAd.setOnClickListener(this);
        mAdDrawView.setOnClickListener(this);
        mImageLoadListener = new ImageLoadListener();
        mIsland = island;
    }

    /**
     * One tick per second while visible; ticks stop quietly once there is no ad or the user has
     * closed it.
     */
    private Runnable hideCornerAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdData != null && !isClosedByUser) {
                int showDuration = getShowDuration();
                if (mShownTime < showDuration) {
                    mShownTime = mShownTime + 1;
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000);
                } else {
                    DebugLog.i(TAG, "hideCornerAdRunnable. hide Ad. wait to next show.");
                    showOrHideAdView(false, false);
                    // The countdown starts from the full interval after 1 ms: with 3 s it goes
                    // 3→2→1→0 over about 2 s and shows the ad on the next tick, about 3 s after
                    // hiding.
                    mTimeToNextShow = getShowInterval();
                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1);
                }
            }
        }
    };

    /**
     * Hidden-phase countdown. When it reaches zero while the audio mode is not 0, nothing is
     * rescheduled and the ad stays hidden until a resume, overlap change or new ad acts on it.
     */
    private Runnable nextTimeShowCornerAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdData != null && !isClosedByUser) {
                if (mTimeToNextShow >= 1) {
                    mTimeToNextShow = mTimeToNextShow - 1;
                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000);
                } else if (mAdInvoker.getCurrentAudioMode() == 0) {
                    //Show ad
                    DebugLog.i(TAG, "Show again and wait to hide.");
                    showOrHideAdView(true, false);
                    // The show-phase counter is reset before the hide loop restarts, so every show
                    // lasts the full duration.
                    mShownTime = 0;
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1);
                }
            }
        }
    };
}

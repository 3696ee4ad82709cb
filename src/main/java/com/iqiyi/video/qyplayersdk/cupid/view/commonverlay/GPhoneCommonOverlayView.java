/*
 * Shows a timed overlay ad image over the player. The constructor binds the overlay views inside
 * the given parent view, adjusts margins and starts loading the creative, from a local cache file
 * when the ad asks for a cached creative. When the image loads, the listener posts
 * showCommonOverlayAd to the main thread; it makes the layout visible, sizes and positions the
 * image against the screen, and starts a one-second countdown. The countdown, the close button or
 * the owner ends the ad through destroyCommonOverlayAd, which cancels the tick, reports
 * completion, detaches the container and clears the ad references. Pause and resume stop and
 * restart the countdown, and changeVideoSize recomputes the geometry after a mode switch.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.util.ui.DimenUtils;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.basecore.storage.StorageCheckor;

/**
 * desc:常驻浮层
 */
public class GPhoneCommonOverlayView {
    private static final String TAG = " ; GPhoneCommonOverlayView";
    private View mControllerView;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    private RelativeLayout mCommonOverlayLayout;
    private View mCommonOverlayContainer;

    private PlayerDraweView mLeftTopImageView;
    private ImageView mLeftTopAdTextView;
    private ImageView mLeftTopCloseBtn;

    private boolean mIsLand;
    private boolean mIsVR;

    private CupidAD<CommonOverlay> mCupidCommonOverlayAd;
    private CommonOverlay mCommonOverlayAd;

    /**
     * Size of the decoded image, kept so changeVideoSize can recompute the layout without loading
     * the image again.
     */
    private int mCurrentImageWidth;
    private int mCurrentImageHeight;

    /**
     * Value of getCacheCreative() that makes setLeftTopImageView load the creative from the local
     * ad cache directory instead of its remote URL.
     */
    private static final int CACHE_CREATIVE_CODE = 1;

    /**
     * Remaining display time in whole seconds, decremented once per tick; changeVideoSize also
     * uses it as a guard and does nothing while it is below 1.
     */
    private int mAdDuration = 0;
    /**
     * True from showCommonOverlayAd until destroyCommonOverlayAd; pause and resume only touch the
     * countdown while it is set.
     */
    private boolean mIsAdShowing;

    private ICommonOverlayEventListener mEventListener;

    private IQYAdContract.IQYAdPresenter mAdPresenter;

    public GPhoneCommonOverlayView(View parentView, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isLand, CupidAD<CommonOverlay> commonOverlayAd, boolean isVR, ICommonOverlayEventListener listener, IQYAdContract.IQYAdPresenter adPresenter) {
        mControllerView = parentView;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mIsLand = isLand;
        mIsVR = isVR;
        mCupidCommonOverlayAd = commonOverlayAd;
        // commonOverlayAd must not be null, since getCreativeObject is called on it directly.
        mCommonOverlayAd = mCupidCommonOverlayAd.getCreativeObject();
        mEventListener = listener;
        mAdPresenter = adPresenter;
        // Binding views and starting the image load happen here, so the parent view must already
        // contain the overlay views.
        initCommonOverlayAd();
    }

    /**
     * Countdown tick that reschedules itself every second. Example: a 5000 ms ad gives mAdDuration
     * 5; the ticks take it to 4, 3, 2 and 1, and the fifth tick sees 1 and destroys the ad, about
     * five seconds after showing. A duration under 2000 ms gives 0 or 1, so the first tick
     * destroys it.
     */
    private Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdDuration > 1) {
                mAdDuration--;
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            } else {
                destroyCommonOverlayAd();
            }
        }
    };

    /**
     * 初始化常驻浮层广告
     */
    private void initCommonOverlayAd() {
        // The container is the parent view itself, so onUIDestroy later removes that whole view
        // from its own parent.
        mCommonOverlayContainer = mControllerView;
        mCommonOverlayLayout = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay);
        mLeftTopImageView = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_image_view);
        mLeftTopAdTextView = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_text);
        mLeftTopCloseBtn = mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_close_btn);
        setAdFlagAndCloseBtn();
        mLeftTopCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DebugLog.i(TAG, "click close common overlay AD");
                destroyCommonOverlayAd();
                if (mCommonOverlayAd != null) {
                    CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
                    DebugLog.i(TAG, "Common Overlay AD 展示投递时间点 : ", mAdDuration, " Common Overlay AD 广告id : ", mCupidCommonOverlayAd.getAdId());
                }
            }
        });
        setLeftTopImageView();

    }

    private void setAdFlagAndCloseBtn() {
        //横屏，裁切(宽度占屏幕100%)的情况，显示广告标识与关闭按钮的margin提高5个dp
        boolean cropping = mCommonOverlayAd != null && mCommonOverlayAd.getMaxWidthScale() >= 1.0;
        if (mIsLand && cropping) {
            // Both casts assume the badge and close button sit directly inside a RelativeLayout.
            RelativeLayout.LayoutParams adFlagLp = (RelativeLayout.LayoutParams) mLeftTopAdTextView.getLayoutParams();
            adFlagLp.setMargins(DimenUtils.dip2px(5.0f), adFlagLp.topMargin, adFlagLp.rightMargin, DimenUtils.dip2px(5.0f));
            mLeftTopAdTextView.setLayoutParams(adFlagLp);

            ViewGroup.MarginLayoutParams closeLp = (RelativeLayout.LayoutParams) mLeftTopCloseBtn.getLayoutParams();
            closeLp.setMargins(closeLp.leftMargin, closeLp.topMargin, DimenUtils.dip2px(5.0f), closeLp.bottomMargin);
            mLeftTopCloseBtn.setLayoutParams(closeLp);
        }
    }

    private void showCommonOverlayAd(int imgWidth, int imgHeight) {
        // When this check fails nothing becomes visible and no countdown starts, although the
        // image listener has already reported the ad start.
        if (mCupidCommonOverlayAd != null && mScheduledAsyncTask != null && mAdInvoker.getCurrentAudioMode() == 0) {  // 增加只在非声音播放器是展示，若是声音播放器，不展示
            // The ad duration is treated as milliseconds and truncated to whole seconds; the first
            // tick is one second away.
            mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            mCurrentImageWidth = imgWidth;
            mCurrentImageHeight = imgHeight;
            mIsAdShowing = true;
            mCommonOverlayLayout.setVisibility(View.VISIBLE);
            mLeftTopImageView.setVisibility(View.VISIBLE);

            // When the player strategy returns 2 the image gets no click listener, so taps on it
            // do nothing.
            if (2 == PlayerStrategy.getInstance().getAdvertisingStrategy()) {
                mLeftTopImageView.setOnClickListener(null);
            } else {
                mLeftTopImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        handleClickEvents(mCupidCommonOverlayAd);
                    }
                });
            }

            setNormalPhotoSize(mLeftTopImageView, imgWidth, imgHeight);
        }

    }

    /**
     * 配合角标广告
     */
    private void cooperationWithWholeCornerAd(int left, int top, int width, int height) {
        if (mAdPresenter != null) {
            // The caller passes the right and bottom edges in the width and height slots;
            // destroyCommonOverlayAd passes all zeros.
            mAdPresenter.showOrHidenWholeCornerAdView(21, left, top, width, height);
        }
    }

    /**
     * 设置广告区域图片宽高，位置，适配横屏、竖屏及vr
     */
    private void setNormalPhotoSize(PlayerDraweView drawee, int imgWidth, int imgHeight) {
        if (mCupidCommonOverlayAd == null) {
            return;
        }

        int screenWidth;
        int screenHeight;
        int adScreenWidth;
        int adScreenHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawee.getLayoutParams();

        DebugLog.log("PLAY_SDK_AD", TAG, "Common Overlay AD setNormalPhotoSize: mIsLand ? ", mIsLand, ", mCommonOverlayAd: ", mCommonOverlayAd);
        // In landscape the whole landscape screen is used, halved in both directions for VR; in
        // portrait the height is 9/16 of the width, e.g. width 1080 gives 607. The allowed ad area
        // is each side times its max scale.
        if (mIsLand) {
            screenWidth = (mIsVR ? CupidAdUtils.getLandWidth() / 2 : CupidAdUtils.getLandWidth());
            screenHeight = (mIsVR ? CupidAdUtils.getLandHeight() / 2 : CupidAdUtils.getLandHeight());
            adScreenWidth = (int) (screenWidth * mCommonOverlayAd.getMaxWidthScale());
            adScreenHeight = (int) (screenHeight * mCommonOverlayAd.getMaxHeightScale());
        } else {
            screenWidth = CupidAdUtils.getPortWidth();
            screenHeight = (int) (screenWidth * 9d / 16d);
            adScreenWidth = (int) (screenWidth * mCommonOverlayAd.getMaxWidthScale());
            adScreenHeight = (int) (screenHeight * mCommonOverlayAd.getMaxHeightScale());
        }

        // A size declared by the ad wins over the decoded image size; zero counts as not declared.
        int photoWidth = (mCommonOverlayAd.getWidth() != 0) ? mCommonOverlayAd.getWidth() : imgWidth;
        int photoHeight = (mCommonOverlayAd.getHeight() != 0) ? mCommonOverlayAd.getHeight() : imgHeight;
        double ratio = AdsUtilsHelper.calculateImageRatio(photoWidth, photoHeight, adScreenWidth, adScreenHeight);
        // The displayed size is the source size times the ratio returned for the allowed area,
        // truncated to int.
        layoutParams.width = (int) (photoWidth * ratio);
        layoutParams.height = (int) (photoHeight * ratio);
        // The margins center the image on the point (xScale times screen width, yScale times
        // screen height). Example: width 1920, xScale 0.5 and image width 400 give a left margin
        // of 960 minus 200, which is 760.
        layoutParams.leftMargin = (int) (screenWidth * mCommonOverlayAd.getxScale() - layoutParams.width / 2.0);
        layoutParams.topMargin = (int) (screenHeight * mCommonOverlayAd.getyScale() - layoutParams.height / 2.0);

        DebugLog.log("PLAY_SDK_AD", TAG, "Common Overlay AD  src w = ", imgWidth, " , src h = ", imgHeight, " ; width =  ", layoutParams.width, " , height = ", layoutParams.height, " , left = ", layoutParams.leftMargin, " , top = ", layoutParams.topMargin);

        // Reports the image's bounding box as left, top, right, bottom.
        cooperationWithWholeCornerAd(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);
        if (!mCommonOverlayAd.isCloseable()) {
            mLeftTopCloseBtn.setVisibility(View.GONE);
        } else {
            mLeftTopCloseBtn.setVisibility(View.VISIBLE);
        }

        if (!mCommonOverlayAd.isNeedAdBadge()) {
            mLeftTopAdTextView.setVisibility(View.GONE);
        } else {
            mLeftTopAdTextView.setVisibility(View.VISIBLE);
        }

        drawee.setLayoutParams(layoutParams);
        drawee.requestLayout();

    }

    /**
     * 销毁常驻浮层广告
     */
    public void destroyCommonOverlayAd() {
        // Cancelling first keeps a queued tick from calling destroy again after teardown.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }
        if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
            // The finish flag makes the completion report go out once per creative.
            if (!mCommonOverlayAd.isFinish()) {
                mCommonOverlayAd.setFinish(true);
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
            DebugLog.log("PLAY_SDK_AD", TAG, " Common Overlay AD pingback  : Common Overlay AD time : ", " Common Overlay AD id :", mCupidCommonOverlayAd.getAdId());
            // UI teardown only runs while the ad references remain; a second call skips it because
            // they are cleared below.
            onUIDestroy();
        }
        mIsAdShowing = false;
        if (mEventListener != null) {
            mEventListener.onCommonOverlayViewDestroy();
        }
        // After this the instance cannot show again: showCommonOverlayAd and setNormalPhotoSize
        // return early on the null ad.
        mAdInvoker = null;
        mCupidCommonOverlayAd = null;
        mCommonOverlayAd = null;
        cooperationWithWholeCornerAd(0, 0, 0, 0); //配合角标广告
    }

    private void onUIDestroy() {
        if (mCommonOverlayLayout != null) {
            mCommonOverlayLayout.setVisibility(View.GONE);
            // Badge and close button are hidden together with the layout.
            mLeftTopAdTextView.setVisibility(View.GONE);
            mLeftTopCloseBtn.setVisibility(View.GONE);
        }
        if (mCommonOverlayContainer != null) {
            ViewParent parent = mCommonOverlayContainer.getParent();
            // The cast assumes the parent is a ViewGroup.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mCommonOverlayContainer);
            }
        }
        // Only the controller view and the layout are cleared; the container and image views keep
        // their references.
        mControllerView = null;
        mCommonOverlayLayout = null;
    }

    /**
     * 二次开启Activity
     */
    public void onActivityResume() {
        // Restarts from the remaining mAdDuration, because pause cancels the tick without
        // resetting the count.
        if (mIsAdShowing) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Activity退到后台或者按home键
     */
    public void onActivityPause() {
        // Hiding the layout leaves mIsAdShowing true, so a later resume shows it again.
        if (mIsAdShowing && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件处理
     */
    private void handleClickEvents(CupidAD<CommonOverlay> cupidCommonOverlayAd) {
        // A click counts only with a network and either a click URL or the VIP click type;
        // otherwise it is dropped without a click report.
        boolean isNetworkOn = NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext) != NetworkStatus.OFF;
        if (isNetworkOn && cupidCommonOverlayAd != null) {
            String clickUrl = cupidCommonOverlayAd.getClickThroughUrl();
            if (!TextUtils.isEmpty(clickUrl) || cupidCommonOverlayAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) {

                DebugLog.log("PLAY_SDK_AD", TAG, "Common Overlay clicked");

                // The click is reported before the handoff, whatever onAdClicked returns.
                CupidDeliver.deliverAd(cupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_CLICK);
                PlayerCupidAdParams cupidAdParams = generateParams();
                boolean isIgnored = CupidClickEvent.onAdClicked(PlayerGlobalStatus.playerGlobalContext, cupidAdParams);
                // When onAdClicked returns false and the ad asks for half-screen display, event 7
                // with the params is passed to the invoker.
                if (!isIgnored) {
                    if (mAdInvoker != null && cupidAdParams != null && cupidAdParams.mIsShowHalf) {
                        mAdInvoker.adUIEvent(7, cupidAdParams);
                    }
                }
            }
        }
    }

    private PlayerCupidAdParams generateParams() {
        if (mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getCreativeObject() != null) {
            PlayerCupidAdParams cupidAdParams = new PlayerCupidAdParams();
            cupidAdParams.mAdId = mCupidCommonOverlayAd.getAdId();
            // A missing click type is sent as 0.
            cupidAdParams.mCupidClickThroughType = mCupidCommonOverlayAd.getAdClickType() != null ? mCupidCommonOverlayAd.getAdClickType().value() : 0;
            cupidAdParams.mCupidClickThroughUrl = mCupidCommonOverlayAd.getClickThroughUrl();
            cupidAdParams.mCupidType = 4107;
            cupidAdParams.mCupidTunnel = mCupidCommonOverlayAd.getTunnel();

            cupidAdParams.mGamaCenterAdType = "ad_pasue";
            cupidAdParams.mQiXiuAdType = "xiu_ad_subscript";
            // mAdInvoker is still set here, because destroy clears it together with the ad, which
            // this branch requires.
            cupidAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            cupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());

            cupidAdParams.mAppIcon = mCupidCommonOverlayAd.getCreativeObject().getAppIcon();
            cupidAdParams.mAppName = mCupidCommonOverlayAd.getCreativeObject().getAppName();
            cupidAdParams.mIsShowHalf = mCupidCommonOverlayAd.getCreativeObject().isShowHalf();

            // The Qipu id carries the same click-through URL.
            cupidAdParams.mQipuId = mCupidCommonOverlayAd.getClickThroughUrl();
            // mCommonOverlayAd is the creative object read in the constructor, so it matches
            // getCreativeObject() above.
            cupidAdParams.mDeeplink = mCommonOverlayAd.getDeeplink();
            cupidAdParams.mOrderItemType = mCupidCommonOverlayAd.getOrderItemType();
            return cupidAdParams;
        }
        return null;
    }

    public int getAdCategory() {
        // Returns -1 when there is no ad, including after destroy.
        return mCupidCommonOverlayAd != null ? mCupidCommonOverlayAd.getAdCategory() : -1;
    }

    /**
     * 在各个模式切换时调用这个方法来处理广告尺寸的变换
     */
    public void changeVideoSize(boolean isVR, boolean isLand) {
        // Returns before showCommonOverlayAd has set a duration; after destroy the null ad makes
        // the calls below do nothing.
        if (mAdDuration < 1) {
            return;
        }
        mIsVR = isVR;
        mIsLand = isLand;
        if (mLeftTopImageView != null) {
            // Reuses the cached image size from showCommonOverlayAd.
            setNormalPhotoSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
        }
        setAdFlagAndCloseBtn();
    }

    /**
     * 广告是否正在显示
     */
    public boolean isAdShowing() {
        return mIsAdShowing;
    }

    /**
     * Resolves the image URL, reports loading and starts the asynchronous load;
     * imageResultListener then decides whether the overlay is shown.
     */
    private void setLeftTopImageView() {
        if (mCupidCommonOverlayAd != null) {
            String cubeUrl = mCommonOverlayAd.getCreativeUrl();
            if (!TextUtils.isEmpty(cubeUrl)) {
                int cacheFlag = mCupidCommonOverlayAd.getCacheCreative();
                if (cacheFlag == CACHE_CREATIVE_CODE) {
                    String adCacheDirName = "puma/cube_cache/ad_cache";
                    String fileName = getUriLastSegment(cubeUrl);
                    String cacheFileDir = getPlayerExternalFilesDir(PlayerGlobalStatus.playerGlobalContext, adCacheDirName) + fileName;
                    cubeUrl = Uri.parse("file://" + cacheFileDir).toString();
                }
                // The loading report carries the URL actually loaded, whether local or remote.
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, cubeUrl);
                mLeftTopImageView.setImageURI(cubeUrl, imageResultListener);
            }
        }
    }

    /**
     * 获取播放器文件存储路径，取不到时退回到下载目录
     */
    private String getPlayerExternalFilesDir(Context ctx, String cacheDir) {
        // Both branches return an absolute path ending in a separator, so callers can append a
        // file name directly.
        File externalFilesDir = null;
        if (!TextUtils.isEmpty(cacheDir)) {
            externalFilesDir = StorageCheckor.getInternalStorageFilesDir(ctx, "app/player/" + cacheDir + "/");
        } else {
            externalFilesDir = StorageCheckor.getInternalStorageFilesDir(ctx, "app/player/");
        }
        if (externalFilesDir != null) {
            return externalFilesDir.getAbsolutePath() + File.separator;
        }
        return getFilesDir(ctx, cacheDir);
    }

    private String getFilesDir(Context ctx, String cacheDir) {
        File filesDir = null;
        if (!TextUtils.isEmpty(cacheDir)) {
            filesDir = StorageCheckor.getInternalDataFilesDir(ctx, "app/download/" + cacheDir + "/");
        } else {
            filesDir = StorageCheckor.getInternalDataFilesDir(ctx, "app/download/");
        }
        return filesDir.getAbsolutePath() + File.separator;
    }

    /**
     * Java's split drops trailing empty strings, so a path /a/b/ yields b; on a URISyntaxException
     * the segment stays empty and the cache path ends at the directory.
     */
    private String getUriLastSegment(String uri) {
        String path = "";
        try {
            URI uriObj = new URI(uri);
            String[] parts = uriObj.getPath().split("/");
            path = parts[parts.length - 1];
        } catch (URISyntaxException e) {
            // malformed uri: fall back to an empty segment
        }
        return path;
    }

    private final ImageResultListener imageResultListener = new ImageResultListener() {
        @Override
        public void success(Bitmap bitmap, final int imgWidth, final int imgHeight, String url) {
            DebugLog.log("PLAY_SDK_AD", TAG, "loading imageUrl finish, url = ", url);
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_START);
            }
            // Posting to the main looper makes the view changes run on the UI thread whichever
            // thread delivers the callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showCommonOverlayAd(imgWidth, imgHeight);
                }
            });
        }

        @Override
        public void fail(int reason, String url) {
            DebugLog.log("PLAY_SDK_AD", TAG, "loading imageUrl failure, url = ", url);
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
            }
        }
    };

}

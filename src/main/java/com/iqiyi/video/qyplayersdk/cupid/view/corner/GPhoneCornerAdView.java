/*
 * Shows one corner ad image on the left or right side of a given layout, counts down its display
 * time, and reports creative-loading, load-result and ad-start events. updateAdModel stores the ad
 * and starts the image load. When the image arrives, the listener resizes the image view on the
 * main thread and calls showAdView(true). That makes the chosen side visible, wires click-through,
 * and starts a one-second countdown that ends in onAdCompletion. The close buttons, an unlocked
 * size change, a shake, or a replacing ad all lead to hideAdViews, which clears the ad, cancels
 * the countdown, hides every layout and notifies the VR subject. Pause and resume stop and restart
 * the countdown only while an ad is showing.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.corner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.ICornerAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;

class GPhoneCornerAdView implements ICornerAdView {
	/**
	 * Set by CornerAdViewManager; hideAdViews notifies it each time the ad is torn down.
	 */
	private VRSubject mVRSubject;

	/**
	 * 角标广告显示的容器布局
	 */
	private final View mAdViewContainer;
	/**
	 * 角标广告提示文本
	 */
	private TextView mCornerAdPointTipText;
	/**
	 * 角标广告关闭手势布局
	 */
	private RelativeLayout mCornerAdCloseGestureLayout;
	/**
	 * 左侧角标使用布局
	 */
	private RelativeLayout mLeftCornerAdLayout;
	/**
	 * 右侧角标使用布局
	 */
	private RelativeLayout mRightCornerAdLayout;
	/**
	 * 左侧角标广告图片展示
	 */
	private PlayerDraweView mLeftCornerAdImage;
	/**
	 * 右侧角标广告图片展示
	 */
	private PlayerDraweView mRightCornerAdImage;
	/**
	 * 左侧角标广告标识文本
	 */
	private TextView mLeftCornerAdText;
	/**
	 * 右侧角标广告标识文本
	 */
	private TextView mRightCornerAdText;
	/**
	 * 左侧角标广告视频关闭按钮
	 */
	private ImageView mLeftCornerAdCloseBtn;
	/**
	 * 右侧角标广告视频关闭按钮
	 */
	private ImageView mRightCornerAdCloseBtn;
	/**
	 * 当前正在显示的角标广告
	 */
	private CupidAD<CornerAD> mCupidCornerAd;


	private final Context mContext;
	/**
	 * 判断角标广告是否正在显示
	 */
	private boolean mIsAdShowing;

	/**
	 * 角标广告的时长
	 */
	private int mAdDuration;
	private IAdInvoker mAdInvoker;
	private IScheduledAsyncTask mScheduledAsyncTask;

	public GPhoneCornerAdView(Context context, View adViewContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask) {
		mContext = context;
		mAdViewContainer = adViewContainer;
		mAdInvoker = adInvoker;
		mScheduledAsyncTask = scheduledAsyncTask;

		initAdView();
	}

	/**
	 * The container's layout must hold all ten ids looked up here. Both close buttons lead to the
	 * same close path.
	 */
	private void initAdView() {
		mCornerAdPointTipText = mAdViewContainer.findViewById(R.id.cue_point_tip);
		mCornerAdCloseGestureLayout = mAdViewContainer.findViewById(R.id.cue_point_close_gesture_layout);
		mLeftCornerAdLayout = mAdViewContainer.findViewById(R.id.cue_point_left_layout);
		mRightCornerAdLayout = mAdViewContainer.findViewById(R.id.cue_point_right_layout);
		mLeftCornerAdImage = mAdViewContainer.findViewById(R.id.cue_point_left_img);
		mRightCornerAdImage = mAdViewContainer.findViewById(R.id.cue_point_right_img);
		mLeftCornerAdText = mAdViewContainer.findViewById(R.id.left_corner_text);
		mRightCornerAdText = mAdViewContainer.findViewById(R.id.right_corner_text);
		mLeftCornerAdCloseBtn = mAdViewContainer.findViewById(R.id.btn_ads_img_left_close);
		mRightCornerAdCloseBtn = mAdViewContainer.findViewById(R.id.btn_ads_img_right_close);
		//关闭按钮点击事件
		mLeftCornerAdCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Hands the click to the VdsAgent tracking hook before the close is handled.
				VdsAgent.onClick(this, v);
				onCloseBtnClicked();
			}
		});
		mRightCornerAdCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onCloseBtnClicked();
			}
		});
	}

	@Override
	public void updateAdModel(final CupidAD<CornerAD> cornerAD) {
		// A null ad or creative is ignored, and whatever ad is already showing stays up.
		if (cornerAD == null || cornerAD.getCreativeObject() == null) {
			return;
		}
		//如果已有角标广告显示，先将其关闭并显示新的广告
		if (mIsAdShowing) {
			// A showing ad is hidden before the new one replaces it, which also cancels its
			// pending countdown.
			onAdClose();
		}
		mCupidCornerAd = cornerAD;
		// The ad's duration is in milliseconds; the countdown ticks once a second.
		mAdDuration = cornerAD.getDuration() / 1000;

		CornerAD cornerAD1 = cornerAD.getCreativeObject();

		// report creative loading
		CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, cornerAD1.getImgUrl());

		// Only "left" loads into the left image; any other position loads into the right image.
		// showAdView later shows a side only for exactly "left" or "right".
		if (cornerAD1.getPosition().equals("left")) {
			mLeftCornerAdImage.setImageURI(cornerAD1.getImgUrl(), mImageResultListener);
		} else {
			mRightCornerAdImage.setImageURI(cornerAD1.getImgUrl(), mImageResultListener);
		}
	}

	@Override
	public CupidAD<CornerAD> getCupidAd() {
		return mCupidCornerAd;
	}

	@Override
	public void onActivityPause() {
		if (mIsAdShowing) {
			// Only the pending tick is cancelled; mAdDuration keeps the remaining seconds, so
			// resume continues from there.
			mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
		}
	}

	@Override
	public void onActivityResume() {
		if (mIsAdShowing) {
			// Restarts the countdown with a full one-second delay, so a partly elapsed second is
			// counted again.
			mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1 * 1000L);
		}
	}

	@Override
	public void changeVideoSize(boolean landscape, boolean islock, int width, int height) {
		// Any size change that is not locked hides the current ad; a locked change leaves it
		// showing.
		if (!islock) {
			onAdClose();
		}
	}

	@Override
	public void setVRSubject(VRSubject vrSubject) {
		mVRSubject = vrSubject;
	}

	@Override
	public void updateVr(int action) {

	}

	@Override
	public void showAdView(boolean isStartCountDown) {
		if (mCupidCornerAd == null || mCupidCornerAd.getCreativeObject() == null) {
			return;
		}
		// Setting mIsAdShowing first lets pause and resume act on the countdown this call starts.
		mIsAdShowing = true;
		if (isStartCountDown) {
			// With isStartCountDown false the ad is shown but never ended by the timer.
			mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1 * 1000L);
		}
		String position = mCupidCornerAd.getCreativeObject().getPosition();
		boolean isNeedAdBadge = mCupidCornerAd.getCreativeObject().isNeedAdBadge();
		// A position other than "left" or "right" hides both layouts while mIsAdShowing still
		// becomes true.
		mLeftCornerAdLayout.setVisibility(position.equals("left") ? View.VISIBLE : View.GONE);
		mRightCornerAdLayout.setVisibility(position.equals("right") ? View.VISIBLE : View.GONE);
		if (position.equals("left")) {
			mLeftCornerAdText.setVisibility(isNeedAdBadge ? View.VISIBLE : View.GONE);
			// Ad UI strategy 2 removes click-through. Otherwise the listener reads mCupidCornerAd
			// at click time, so it opens whichever ad is current then.
			if (mAdInvoker.getAdUIStrategy() == 2) {
				mLeftCornerAdImage.setOnClickListener(null);
			} else {
				mLeftCornerAdImage.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						handleClickEvent(mCupidCornerAd);
					}
				});
			}
		} else if (position.equals("right")) {
			mRightCornerAdText.setVisibility(isNeedAdBadge ? View.VISIBLE : View.GONE);
			if (mAdInvoker.getAdUIStrategy() == 2) {
				mRightCornerAdImage.setOnClickListener(null);
			} else {
				mRightCornerAdImage.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						handleClickEvent(mCupidCornerAd);
					}
				});
			}
		}

	}

	@Override
	public void onAdCompletion() {
		hideAdViews();
		if (mCupidCornerAd != null) {
			CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
		}
	}

	@Override
	public void onAdClose() {
		hideAdViews();
		if (mCupidCornerAd != null) {
			CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), AdEvent.AD_EVENT_CLOSE);
		}
	}

	@Override
	public void onShakeEvent() {
		hideAdViews();
	}

	@Override
	public void hideAdViews() {
		// With the ad cleared, an image-load result arriving later finds no ad, so it neither
		// reports nor shows anything.
		mCupidCornerAd = null;
		mIsAdShowing = false;
		mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);

		if (mVRSubject != null) {
			// In CornerAdViewManager this reaches updateVr on every view, and updateVr does
			// nothing in this class.
			mVRSubject.notifyObservers(CornerAdViewManager.ACTION_NOTIFY_DESTROY_CORNER_AD);
		}

		mLeftCornerAdImage.setOnClickListener(null);
		mRightCornerAdImage.setOnClickListener(null);

		mCornerAdPointTipText.setVisibility(View.GONE);
		mLeftCornerAdLayout.setVisibility(View.GONE);
		mRightCornerAdLayout.setVisibility(View.GONE);
		mCornerAdCloseGestureLayout.setVisibility(View.GONE);
	}

	@Override
	public void release() {

	}

	@Override
	public void memberStatusChange() {

	}

	/**
	 * 倒计时任务
	 */
	private Runnable mAdCountTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// One tick runs per second after the first one-second delay. With mAdDuration 3 the
			// ticks go 3→2 and 2→1, then completion at the third second. A duration of 0 or 1
			// completes at the first tick.
			if (mAdDuration > 1) {
				mAdDuration--;
				mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1 * 1000L);
			} else {
				onAdCompletion();
			}

		}
	};

	/**
	 * 关闭按钮按下
	 */
	private void onCloseBtnClicked() {
		onAdClose();
	}

	/**
	 * 监听角标广告图片加载结果
	 */
	private final ImageResultListener mImageResultListener = new ImageResultListener() {
		@Override
		public void success(final Bitmap bitmap, final int width, final int height, String loadUrl) {
			// Load success and ad start are reported on the listener's own thread. Resizing and
			// showing are posted to the main looper.
			if (mCupidCornerAd != null && mCupidCornerAd.getCreativeObject() != null && !TextUtils.isEmpty(mCupidCornerAd.getCreativeObject().getPosition())) {
				// report creative loaded
				CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCupidCornerAd.getCreativeObject().getImgUrl());
				// report ad start
				CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), AdEvent.AD_EVENT_START);
				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Re-checked on the main thread because hideAdViews may have cleared the
						// ad between the callback and this run.
						if (mCupidCornerAd == null || mCupidCornerAd.getCreativeObject() == null) {
							return;
						}
						PlayerDraweView showAdImage = mCupidCornerAd.getCreativeObject().getPosition().equals("left") ? mLeftCornerAdImage : mRightCornerAdImage;
						setCornerAdImgSize(width, height, showAdImage);
					}
				});
			}
		}

		@Override
		public void fail(int status, String loadUrl) {
			// On failure the ad is never shown, so mIsAdShowing stays false and no countdown
			// starts.
			if (mCupidCornerAd != null && mCupidCornerAd.getCreativeObject() != null) {
				CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCupidCornerAd.getCreativeObject().getImgUrl());
			}
		}
	};

	/**
	 * 根据广告图片尺寸调整图片控件尺寸，并显示角标广告
	 *
	 * @param width           广告图片原始宽度
	 * @param height          广告图片原始高度
	 * @param cornerAdPhotoIv 角标广告图片控件
	 */
	private void setCornerAdImgSize(int width, int height, PlayerDraweView cornerAdPhotoIv) {
		if (cornerAdPhotoIv != null) {
			// Assumes the image view's parent is a RelativeLayout, otherwise the cast throws.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cornerAdPhotoIv.getLayoutParams();
			int[] size = new int[]{width, height};
			// size[0] and size[1] are read back after the call as the final width and height,
			// scaled by the screen density.
			AdsUtilsHelper.resizeCornerADBitmap(size, mContext.getResources().getDisplayMetrics().density);
			params.width = size[0];
			params.height = size[1];
			cornerAdPhotoIv.setLayoutParams(params);
			cornerAdPhotoIv.requestLayout();
		}
		// Shows the ad and starts its countdown even when no image view was passed.
		showAdView(true);
	}

	private void handleClickEvent(CupidAD<CornerAD> ad) {
		PlayerCupidAdParams cupidAdParams = getCupidAdParams(ad);
		CupidClickEvent.onAdClicked(mContext, cupidAdParams);
	}

	/**
	 * Returns null when the ad or its creative is missing. A missing click type becomes 0, and
	 * album and tv ids come from the invoker's current player info.
	 */
	private PlayerCupidAdParams getCupidAdParams(CupidAD<CornerAD> ad) {
		PlayerCupidAdParams cupidAdParams = null;
		if (ad != null && ad.getCreativeObject() != null) {
			cupidAdParams = new PlayerCupidAdParams();
			cupidAdParams.mAdId = ad.getAdId();
			cupidAdParams.mCupidClickThroughType = ad.getAdClickType() != null ? ad.getAdClickType().value() : 0;
			cupidAdParams.mCupidClickThroughUrl = ad.getClickThroughUrl();
			cupidAdParams.mCupidType = 4105;
			cupidAdParams.mQiXiuAdType = "xiu_ad_subscript";
			cupidAdParams.mGamaCenterAdType = "ad_subscript";
			cupidAdParams.mCupidTunnel = ad.getTunnel();
			cupidAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
			cupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
			cupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
			cupidAdParams.mQipuId = ad.getCreativeObject().getAppQipuId();
			cupidAdParams.mAppIcon = ad.getCreativeObject().getAppIcon();
			cupidAdParams.mAppName = ad.getCreativeObject().getAppName();
		}
		return cupidAdParams;
	}
}

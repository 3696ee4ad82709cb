/*
 * Shows a pause ad over the player, either as an image or as a web page, sizes it to the player
 * area and reports its lifecycle events through CupidDeliver. updateAdModel takes a new ad and
 * starts loading it. A web ad is shown at once; an image ad waits for the image listener, which
 * sizes and shows it on the main looper. showPauseAd is the one place that toggles visibility,
 * starts or clears the per-second countdown and sends the start and close events; the close
 * listener, hideAdViews and the image paths all go through it. Each layout pass centres the ad in
 * the player area and hands that rectangle to the presenter so the whole-corner ad can make room.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.velreren.android.corejar.debug.DebugLog;

public class GPhonePauseAdView implements IPauseAdView
{
	private static String TAG = "GPhonePauseAdView";
	private Context mContext;
	private CupidAD<CommonPauseAD> mCupidPauseAd;
	/**
	 * True while the pause ad counts as shown; set only in showPauseAd and read by the close
	 * listener, isShow, changeVideoSize and switchToPip.
	 */
	private boolean mIsShowPauseAd;
	private View mAdContainer;
	/**
	 * Seconds left before the complete event, in whole seconds from the ad duration; 0 means no
	 * countdown is scheduled.
	 */
	private int mAdCountTime;
	private IScheduledAsyncTask mScheduledAsyncTask;
	private IAdInvoker mAdInvoker;
	private IQYAdContract.IQYAdPresenter mAdPresenter;
	/**
	 * Last image ad whose load succeeded; the fail path falls back to it so a failed replacement
	 * does not leave a blank image.
	 */
	private CupidAD<CommonPauseAD> mLastPauseCupidAD;

	private RelativeLayout mWebViewContainer;
	private PauseAdWebView mWebView;
	private ProgressBar mWebProgressBar;

	private PlayerDraweView mPauseAdImage;
	private PlayerDraweView mPauseAdDspLog;
	private ImageView mPauseImgAdText;
	private ImageView mPauseImgAdCloseBtn;
	private ImageView mPauseWebAdText;
	private ImageView mPauseWebAdCloseBtn;
    private View mPauseCloseView;

	/**
	 * Top bar height in pixels, used by the template 8 web layout to keep the ad clear of the
	 * bars.
	 */
	private int mTopViewHeight;
	/**
	 * Pixel size reported by the last successful image load, reused by changeVideoSize to re-fit
	 * the image on rotation.
	 */
	private int mAdImageWidth;
	private int mAdImageHeigth;

	public GPhonePauseAdView(Context context, View adContainer, IAdInvoker adInvoker, IScheduledAsyncTask task, boolean isLand){
		this.mContext = context;
		this.mAdContainer = adContainer;
		this.mAdInvoker = adInvoker;
		this.mScheduledAsyncTask = task;
        this.mIsLand = isLand;
        float density = mContext.getResources().getDisplayMetrics().density;
		// A zero or negative density falls back to 1; at density 3 the top bar is (int)(135 + 0.5)
		// = 135 px.
		density = density > 0 ? density : 1;
		mTopViewHeight = (int) (45 * density + 0.5);
    	// Must come after mIsLand is set, because initAdView picks orientation drawables through
    	// setPauseAdView.
    	this.initAdView();
    }

	private void initAdView()
    {
		if (mAdContainer != null)
		{
			mPauseAdImage  = (PlayerDraweView) mAdContainer.findViewById(R.id.image_pause);
			mPauseImgAdText  = (ImageView) mAdContainer.findViewById(R.id.pause_img_ad_text);
			mPauseImgAdCloseBtn  = (ImageView) mAdContainer.findViewById(R.id.btn_ads_img_pause_close);
			mPauseAdDspLog  = (PlayerDraweView) mAdContainer.findViewById(R.id.pause_ad_dsp_logo);
			mWebViewContainer = (RelativeLayout) mAdContainer.findViewById(R.id.pause_web_view_area);
			mWebProgressBar = (ProgressBar) mAdContainer.findViewById(R.id.loading_bar_web_view);
			mPauseWebAdCloseBtn = (ImageView) mAdContainer.findViewById(R.id.btn_ads_pause_web_view_close);
			mPauseWebAdText = (ImageView) mAdContainer.findViewById(R.id.pause_web_ad_text);
			mPauseCloseView = mAdContainer.findViewById(R.id.pause_ad_close_click_area);
        	// If the web view cannot be built, mWebView stays null; updateAdModel then skips web
        	// render ads while image ads still work.
        	try{
				mWebView = new PauseAdWebView(mContext, mWebViewContainer, mWebProgressBar);
			}catch(Exception e){
				DebugLog.e(TAG, e.getMessage());
			}

			// The close area and both close buttons share one listener, so closing behaves the
			// same whichever is tapped.
			mPauseCloseView.setOnClickListener(closeAd);
			mPauseImgAdCloseBtn.setOnClickListener(closeAd);
			mPauseWebAdCloseBtn.setOnClickListener(closeAd);

			setPauseAdView();
		}
    }

	@Override
	public void setVRSubject(VRSubject vrSubject) {

	}

	@Override
	public void updateVr(int newStatus) {

	}

	@Override
	public void updateAdModel(CupidAD<CommonPauseAD> cupidAdModel) {
		if(cupidAdModel == null || cupidAdModel.getCreativeObject() == null || mAdInvoker == null)
			return;

		// Reopens the image listener for this ad; only its first success or fail callback is
		// handled.
		hasExcute = false;
		mCupidPauseAd = cupidAdModel;
		// Integer division truncates, e.g. 5500 ms gives 5 s, and anything under 1000 ms gives 0,
		// which means no countdown and no complete event.
		mAdCountTime = cupidAdModel.getDuration() / 1000;
		CommonPauseAD pauseAd = cupidAdModel.getCreativeObject();
		String url = pauseAd.getUrl();
		// With no url the ad is still stored as current, but nothing is loaded, reported or shown.
		if(TextUtils.isEmpty(url)){
			return;
		}
		CupidDeliver.deliverAd(cupidAdModel.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, pauseAd.getUrl());
		// render type 4: web page, 2: image
		if(pauseAd.getRenderType() == 4){
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = "http://" + url;
			}
			// Web ads are shown straight away, without waiting for the page to finish loading.
			if (mWebView != null) {
				mWebView.loadUrl(url, mCupidPauseAd.getAdId(), "");
				setWebViewSize();
				showPauseAd(false, true);
			}

		}else if(pauseAd.getRenderType() == 2){
			// The image path makes the container visible before the image arrives, or keeps it
			// invisible in picture in picture; showPauseAd runs only from the listener.
			mAdContainer.setVisibility(mIsPip ? View.INVISIBLE : View.VISIBLE);
			mPauseAdImage.setImageURI(url, mImageListener);
			// Under UI strategy 2 the image takes no clicks; otherwise a click goes to
			// handleClickDetails.
			if (mAdInvoker.getAdUIStrategy() == 2) {
				mPauseAdImage.setOnClickListener(null);
			} else {
				mPauseAdImage.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						handleClickDetails();

					}
				});
			}
		}

	}
    private boolean mIsPip = false;
	private boolean mIsLand = false;
	/**
	 * Set once an image load succeeds and cleared on close; tells the fail path whether there is
	 * an older image to fall back to.
	 */
	private boolean isPauseAdImageshowed = false;
	/**
	 * Guards the image listener so duplicate callbacks for one load are dropped; each
	 * updateAdModel resets it.
	 */
	private boolean hasExcute = false;
	private final ImageResultListener mImageListener = new ImageResultListener(){

		@Override
		public void success(final Bitmap bitmap, final int width, final int height, String url) {
			if (mAdContainer == null || mCupidPauseAd == null) {
				return;
			}

			// The first callback claims the load, so any later success or failure for the same ad
			// returns here.
			if (!hasExcute) {
				hasExcute = true;
			}else{
				return;
			}
			CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCupidPauseAd.getCreativeObject().getUrl());
			// The view work is posted to the main looper, so the image is sized and shown there
			// whatever thread delivered the callback.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mPauseAdImage != null && mPauseImgAdText != null && mCupidPauseAd != null) {
						mPauseImgAdText.setVisibility(mCupidPauseAd.getCreativeObject().isNeedAdBadge() ? View.VISIBLE : View.GONE);

						mAdImageWidth = width;
						mAdImageHeigth = height;
						// Template 8 is fitted by AdsUtilsHelper.resizePauseADBitmap and template
						// 22 by the creative's scale box; other templates keep their current
						// layout size.
						if (mCupidPauseAd.getTemplateType() == 8) {
							setAdSize(mPauseAdImage, width, height);
						} else if (mCupidPauseAd.getTemplateType() == 22) {
							setCommonAdSize(mPauseAdImage, width, height);
						}
						showPauseAd(true, false);
					}
				}
			});
			// These are set right after posting and before the runnable runs, so a later failure
			// can already fall back to this ad.
			isPauseAdImageshowed = true;
			mLastPauseCupidAD = mCupidPauseAd;
		}

		@Override
		public void fail(int errorCode, String errorMessage) {
			if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null){
				return;
			}

			if (!hasExcute) {
				hasExcute = true;
			}else{
				return;
			}

			final CupidAD<CommonPauseAD> failedAd = mCupidPauseAd;
			// With no earlier image the container is hidden. Otherwise the previous ad becomes
			// current again, its seconds are reset from its full duration and its image is
			// reloaded without a listener.
			if (!isPauseAdImageshowed) {
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(mAdContainer != null){
							mAdContainer.setVisibility(View.INVISIBLE);
						}
					}
				});
			}else {
				mCupidPauseAd = mLastPauseCupidAD;
				mAdCountTime = mCupidPauseAd.getDuration() / 1000;
				mPauseAdImage.setImageURI(mCupidPauseAd.getCreativeObject().getUrl());
			}

			// The failure is reported under the failed ad's id and url, even after a fallback.
			CupidDeliver.deliverAd(failedAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, failedAd.getCreativeObject().getUrl());
		}
	};

	private View.OnClickListener closeAd = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Read before showPauseAd clears mIsShowPauseAd. When the ad was shown, showPauseAd
			// itself sends the close event and state 102, so they are sent here only in the other
			// case and each tap reports the close once.
			boolean wasShown = mIsShowPauseAd && mCupidPauseAd != null;
			showPauseAd(false, false);
			if (!wasShown) {
				if(mCupidPauseAd != null){
					CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLOSE);
				}
				CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);
			}
		}
	};

	@Override
	public void onActivityPause(){
		DebugLog.log(TAG, "onActivityPause ");
		// Stops the countdown while the activity is paused; onActivityResume restarts it with the
		// seconds that were left.
		notifyPauseAdViewInvisible();
	}
	@Override
	public void onActivityResume(){
		DebugLog.log(TAG, "onActivityResume ");
		notifyPauseAdViewVisible();
	}

	@Override
	public boolean isShow() {
		// Counts as shown only when the container is actually visible, so in picture in picture
		// this returns false.
		return mIsShowPauseAd && mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	public void memberStatusChange(){}

	@Override
	public void changeVideoSize(boolean isFullScreen, boolean isLand, int videoWidth, int videoHeight) {
		// Orientation is stored even when no ad is shown, so the next layout uses it.
		this.mIsLand = isLand;
		if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null || !mIsShowPauseAd)
			return;

		CommonPauseAD data = mCupidPauseAd.getCreativeObject();
		if (data.getRenderType() == 2) { // image
			if (mCupidPauseAd.getTemplateType() == 8 ) {
				// Reuses the size from the last image load, because the bitmap is not fetched
				// again.
				setAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
			}else if (mCupidPauseAd.getTemplateType() == 22){
				setCommonAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
			}
		} else if(data.getRenderType() == 4){ // web
			setWebViewSize();
		}
	    // Swaps the badge and close button drawables for the new orientation.
	    this.setPauseAdView();
	}

	@Override
	public void notifyPauseAdViewVisible(){
		// Schedules the first tick one second out, and only while seconds remain.
		if(mScheduledAsyncTask != null && mAdCountTime > 0)
			mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
	}

	@Override
	public void notifyPauseAdViewInvisible(){
		if(mScheduledAsyncTask != null && mAdCountTime > 0)
			mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
	}

	private final Runnable adCountRunnable = new Runnable(){

		@Override
		public void run() {
			// Reschedules while seconds are left, then sends the complete event. For
			// example, a 5 s ad ticks 4, 3, 2, 1, 0 and completes on the fifth tick.
			mAdCountTime -= 1;
			if(mAdCountTime > 0)
				mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
			else
				deliverADPingBack();
		}
	};

	@Override
	public void hideAdViews() {
		DebugLog.log(TAG, "hideAdViews   mScheduledAsyncTask is null : " , (mScheduledAsyncTask == null) );
		// The countdown is cancelled here even when no ad is shown, because showPauseAd cancels
		// only when it hides a shown ad.
		if(mScheduledAsyncTask != null)
			mScheduledAsyncTask.cancelInMainThread(adCountRunnable);

		showPauseAd(false, false);
	}

	@Override
	public void setAdPresent(IQYAdContract.IQYAdPresenter presenter) {
		this.mAdPresenter = presenter;
	}

	@Override
	public void switchToPip(boolean pip) {
		this.mIsPip = pip;
		if(mAdContainer != null){
			// The container is visible only outside picture in picture and while an ad is shown;
			// the shown flag is left alone, so leaving pip brings the ad back.
			mAdContainer.setVisibility((pip || !mIsShowPauseAd) ? View.INVISIBLE : View.VISIBLE);
		}
	}

	private void setPauseAdView() {
	    if(mIsLand){
	    	// Drawables come from PlayerGlobalStatus.playerGlobalContext rather than mContext;
	    	// landscape uses the full-screen set and portrait the half-screen set.
	    	mPauseImgAdText.setImageDrawable(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.player_pause_ad_all_screen_simplified));
			mPauseImgAdCloseBtn.setImageDrawable(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.player_pause_ad_all_screen_close_btn));
        }else{
        	mPauseImgAdText.setImageDrawable(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.player_pause_ad_half_screen_simplified));
			mPauseImgAdCloseBtn.setImageDrawable(PlayerGlobalStatus.playerGlobalContext.getResources().getDrawable(R.drawable.player_pause_ad_half_screen_close_btn));
		}
	}

	private void setAdSize(PlayerDraweView adImage, int imageWidth, int imageHeight) {
		RelativeLayout.LayoutParams pauseAdLayout = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
		// The size goes in as a two-element array that resizePauseADBitmap works on with the
		// density and orientation; the layout then reads width and height back from it.
		int[] adSize = new int[2];
		adSize[0] = imageWidth;
		adSize[1] = imageHeight;
		AdsUtilsHelper.resizePauseADBitmap(adSize, mContext.getResources().getDisplayMetrics().density, mIsLand);
		pauseAdLayout.width = adSize[0];
		pauseAdLayout.height = adSize[1];

		int viewHeight = 0;
		int viewWidth = 0;
		if (mIsLand) {
			viewHeight = CommonStatus.getInstance().getLandHeight();
			viewWidth = CommonStatus.getInstance().getLandWidth();
		} else {
			viewWidth = CommonStatus.getInstance().getPortWidth();
			// Portrait has no stored height, so the player area is taken as 16:9 of the width,
			// e.g. 1080 px wide gives (int) 607.5 = 607.
			viewHeight = (int) (viewWidth * 9.0D / 16.0D);
		}
		caculateCoordinate(viewWidth, viewHeight, pauseAdLayout.width, pauseAdLayout.height);
		adImage.setLayoutParams(pauseAdLayout);
		adImage.requestLayout();
	}

	private void setCommonAdSize(PlayerDraweView adImage, int imageWidth, int imageHeight){
		if (adImage != null) {
			RelativeLayout.LayoutParams pauseAdLayout = (RelativeLayout.LayoutParams) adImage.getLayoutParams();

			int viewHeight = 0;
			int viewWidth = 0;

			int maxAdWidth = 0;
			int maxAdHeight = 0;

			if (mIsLand){
				viewHeight = CommonStatus.getInstance().getLandHeight();
				viewWidth = CommonStatus.getInstance().getLandWidth();
				// The largest allowed box is the player area times the creative's width and height
				// scales, e.g. 1080 by 607 with both scales at 0.5 gives 540 by 303.
				maxAdWidth = (int) (viewWidth * mCupidPauseAd.getCreativeObject().getWidthScale());
				maxAdHeight = (int) (viewHeight * mCupidPauseAd.getCreativeObject().getHeightScale());
			}else{
				viewWidth = CommonStatus.getInstance().getPortWidth();
				viewHeight = (int) (viewWidth * 9.0D / 16.0D);
				maxAdWidth = (int) (viewWidth * mCupidPauseAd.getCreativeObject().getWidthScale());
				maxAdHeight = (int) (viewHeight * mCupidPauseAd.getCreativeObject().getHeightScale());
			}

			// One rate from AdsUtilsHelper.calculateImageRatio scales both sides, so the image
			// keeps its aspect ratio; the products are truncated to whole pixels.
			double rate = AdsUtilsHelper.calculateImageRatio(imageWidth, imageHeight, maxAdWidth, maxAdHeight);

			pauseAdLayout.width = (int) (imageWidth * rate);
			pauseAdLayout.height = (int) (imageHeight *rate);

			caculateCoordinate(viewWidth, viewHeight, pauseAdLayout.width, pauseAdLayout.height);
			adImage.setLayoutParams(pauseAdLayout);
			adImage.requestLayout();
		}
	}

	private void setWebViewSize() {
	    if(mWebViewContainer != null){
			// Reads mCupidPauseAd without a null check, so it must run only after an ad has been
			// set.
			RelativeLayout.LayoutParams pauseAdLayout = (RelativeLayout.LayoutParams) mWebViewContainer.getLayoutParams();

			int viewHeight = 0;
			int viewWidth = 0;
			if (mIsLand) {
				viewHeight = CommonStatus.getInstance().getLandHeight();
				viewWidth = CommonStatus.getInstance().getLandWidth();
			} else {
				viewWidth = CommonStatus.getInstance().getPortWidth();
				viewHeight = (int) (viewWidth * 9.0D / 16.0D);
			}
			if (mCupidPauseAd.getTemplateType() == 8) {
				// Template 8 reserves two top bar heights plus 20 px, then uses a 6:5 box, e.g. an
				// area height of 1080 with a 135 px bar gives height 790 and width 948.
				int adHeight = viewHeight - mTopViewHeight * 2 - 20;
				pauseAdLayout.width = adHeight * 6 / 5;
				pauseAdLayout.height = adHeight;
			}else{
				pauseAdLayout.width = (int) (viewWidth * mCupidPauseAd.getCreativeObject().getWidthScale());
				pauseAdLayout.height = (int) (viewHeight * mCupidPauseAd.getCreativeObject().getHeightScale());
				// In full-screen landscape the width is rebuilt from the creative's own aspect
				// ratio at the scaled height, e.g. height 540 and a 640 by 360 creative give width
				// 960; a zero width or height keeps the scaled width.
				if (mIsLand && CommonStatus.getInstance().isFullScreen()){
					int width = mCupidPauseAd.getCreativeObject().getWidth();
					int height = mCupidPauseAd.getCreativeObject().getHeight();

					if (height > 0 && width > 0) {
						pauseAdLayout.width = (int) (1.0 * pauseAdLayout.height * width / height);
					}
				}
			}
			caculateCoordinate(viewWidth, viewHeight, pauseAdLayout.width, pauseAdLayout.height);
			mWebViewContainer.setLayoutParams(pauseAdLayout);
			mWebViewContainer.requestLayout();
		}
	}

	private void caculateCoordinate(int viewWidth, int viewHeight, int adWidth, int adHeight){
		// Centres the ad in the player area, e.g. a 540 by 303 ad in 1080 by 607 gives left 270,
		// top 152, right 810 and bottom 455.
		int left = (viewWidth - adWidth) /2;
		int top = (viewHeight - adHeight) / 2;
		int right = left + adWidth;
		int bottom = top + adHeight;
		cooperationWithWholeCornerAd(left, top, right, bottom);
	}

	private void cooperationWithWholeCornerAd(int left, int top, int right, int bottom) {
		if (mAdPresenter != null) {
			mAdPresenter.showOrHidenWholeCornerAdView(22, left, top, right, bottom);
			// The ad counts as shown when the four coordinates sum to more than zero, so the
			// all-zero call made on hide reports it as gone.
			cooperationWithOtherAd((left + top + right + bottom) > 0);
		}
	}

	private void cooperationWithOtherAd(boolean isShown){
		if (mAdPresenter != null) {
			mAdPresenter.cooperationWithOtherAd(22, isShown);
		}
	}

	private void showPauseAd(boolean isShowPauseImageAd, boolean isShowPauseWebAd){
	    if (mCupidPauseAd != null) {
			int adId = mCupidPauseAd.getAdId();
	    	// Close work runs only when hiding an ad that is shown: clear the image and its click
	    	// handler, drop the fallback, stop the countdown, and send the close event and state
	    	// 102.
	    	if (!isShowPauseImageAd && !isShowPauseWebAd && mIsShowPauseAd) {
				mPauseAdImage.setImageBitmap(null);
				mPauseAdImage.setOnClickListener(null);
				isPauseAdImageshowed = false;
				mLastPauseCupidAD = null;
				mAdCountTime = 0;
				mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
				CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLOSE);
				CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);
			}

			mIsShowPauseAd = isShowPauseImageAd || isShowPauseWebAd;
			if (mAdContainer != null) {
				// Starts the countdown on each show that has seconds left.
				if (mIsShowPauseAd && mAdCountTime > 0) {
					mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
				}

				mAdContainer.setVisibility(mIsShowPauseAd && !mIsPip ? View.VISIBLE : View.INVISIBLE);
				// The close button and DSP logo belong to the image form; the web container, its
				// close button and its badge belong to the web form.
				mPauseImgAdCloseBtn.setVisibility(isShowPauseImageAd ? View.VISIBLE : View.INVISIBLE);

				if (TextUtils.isEmpty(mCupidPauseAd.getDspLogo()) || !isShowPauseImageAd) {
					mPauseAdDspLog.setVisibility(View.INVISIBLE);
				}else{
					mPauseAdDspLog.setVisibility(View.VISIBLE);
					mPauseAdDspLog.setImageURI(mCupidPauseAd.getDspLogo());
				}

				mWebViewContainer.setVisibility(isShowPauseWebAd ? View.VISIBLE : View.INVISIBLE);
				mPauseWebAdCloseBtn.setVisibility(isShowPauseWebAd ? View.VISIBLE : View.INVISIBLE);
				mPauseWebAdText.setVisibility(isShowPauseWebAd && mCupidPauseAd.getCreativeObject().isNeedAdBadge() ? View.VISIBLE : View.INVISIBLE);

				// Whenever the web form is not shown, the web view is pointed at about:blank so no
				// old page stays loaded; when it is shown, the image and its badge are cleared.
				if (!isShowPauseWebAd) {
					if (mWebView != null)
						mWebView.loadUrl("about:blank", adId, "");
				} else {
					mPauseImgAdText.setVisibility(View.GONE);
					mPauseAdImage.setImageBitmap(null);
				}
			}
			// The start event and state 101 go out on every call that leaves the ad shown; a hide
			// sends all-zero coordinates to free the corner-ad space.
			if(mIsShowPauseAd){
				CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
				CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 101);
			}else{
				cooperationWithWholeCornerAd(0, 0, 0, 0);
			}
		}
	}

	private void handleClickDetails() {
		// Clicks are ignored when there is no ad or no click type, or when the click-through url
		// is empty and the click type is not VIP.
		if (mCupidPauseAd == null || mCupidPauseAd.getAdClickType() == null
				|| (TextUtils.isEmpty(mCupidPauseAd.getClickThroughUrl())
				&& mCupidPauseAd.getAdClickType() != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP))
			return;

		CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLICK);
		PlayerCupidAdParams params = generateParams();
		// If onAdClicked does not start the VIP activity and the params ask for the half view, the
		// invoker gets UI event 7 with the params.
		boolean startVipActivity = CupidClickEvent.onAdClicked(mContext, params);
		if (!startVipActivity && mAdInvoker != null && params != null) {
			if (params.mIsShowHalf)
				mAdInvoker.adUIEvent(7, params);
		}
	}

	private PlayerCupidAdParams generateParams() {
		// Returns null when there is no ad or no creative; handleClickDetails checks for this
		// before using the params.
		PlayerCupidAdParams params = null;
		if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null)
			return params;
		params = new PlayerCupidAdParams();
		params.mAdId = mCupidPauseAd.getAdId();
		// A missing click type is sent as 0; mQipuId below reuses the click-through url.
		params.mCupidClickThroughType = mCupidPauseAd.getAdClickType() == null ? 0 : (mCupidPauseAd.getAdClickType().value());
		params.mCupidClickThroughUrl = mCupidPauseAd.getClickThroughUrl();
		params.mCupidType = 4104;
		params.mCupidTunnel = mCupidPauseAd.getTunnel();
		params.mGamaCenterAdType = "ad_pasue";
		params.mQiXiuAdType = "xiu_ad_pause";
		params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
		params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());

		CommonPauseAD data = mCupidPauseAd.getCreativeObject();
		params.mAppIcon = data.getAppIcon();
		params.mAppName = data.getAppName();
		params.mQipuId = mCupidPauseAd.getClickThroughUrl();
		params.mDeeplink = data.getDeeplink();
         params.mOrderItemType = mCupidPauseAd.getOrderItemType();
		return params;
	}

	private void deliverADPingBack(){
		// Sends the complete event only if an ad is still set, so a tick after release sends
		// nothing.
		if(mCupidPauseAd != null)
			CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
	}


	@Override
	public void release() {
		// Drops both the current and the fallback ad, so later ticks and listener callbacks find
		// no ad and return early.
		mCupidPauseAd = null;
		mLastPauseCupidAD = null;
		if(mWebView != null)
			mWebView.release();
	}

}

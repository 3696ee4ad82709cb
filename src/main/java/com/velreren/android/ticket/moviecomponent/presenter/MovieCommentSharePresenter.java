/*
 * Shows a share card for a just-published movie comment and lets the user share it as an image.
 * loadData parses the publish data from a JSON intent extra and binds it to the layout. It then
 * loads the poster, whose bitmap is blurred and delivered through the handler as the card's
 * background. It also draws a QR code for the page link, or hides the QR area when the link is
 * blank. requestShare asks for storage permission where needed, then performShare captures the
 * card, saves it as a PNG, passes it to ShareHelper and deletes the file once the share reports
 * success, cancel or failure.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.google.gson.Gson;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieShareCommentBinding;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.movie.MovieCommentPublishData;
import com.velreren.android.ticket.utils.ImageUtils2;
import com.velreren.android.ticket.utils.QrCodeUtils;
import com.velreren.android.ticket.utils.ShareHelper;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.SystemInfoUtils;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

public class MovieCommentSharePresenter extends BasePresenter<MovieShareCommentBinding> {

	/**
	 * The caller puts the publish data as a JSON string under this key.
	 */
	public static String EXTRA_POST_COMMENT_DATA = "INTENT_KEY_POST_COMMENT_DATA";
	public static String EXTRA_IS_FIRST_COMMENT = "INTENT_KEY_IS_FIRST_COMMENT";
	public static String EXTRA_NEED_AUTO_OPEN_SHARE = "INTENT_KEY_NEED_AUTO_OPEN_SHARE_CONTROLLER";

	private MovieCommentPublishData postData;

	private String savedImagePath;

	/**
	 * Defaults to true when the extra is absent, and needAutoOpenShare defaults to false.
	 */
	private boolean isFirstComment = true;

	private boolean needAutoOpenShare;

	public MovieCommentSharePresenter(Activity activity) {
		super(activity);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void loadData() {
		// Has to run before the binding, because the lines below dereference postData and need the
		// intent to carry the JSON extra.
		readIntent();
		binding.setData(postData);
		loadPoster(postData.getData().getSharePoster());
		loadQrCode(postData.getData().getH5IndexLink());
	}

	private void readIntent() {
		Intent i = getActivity().getIntent();
		if (null != i) {
			String json = i.getStringExtra(EXTRA_POST_COMMENT_DATA);
			// Gson turns the JSON string into MovieCommentPublishData; a null or empty string
			// yields null.
			postData = new Gson().fromJson(json, MovieCommentPublishData.class);
			isFirstComment = i.getBooleanExtra(EXTRA_IS_FIRST_COMMENT, true);
			needAutoOpenShare = i.getBooleanExtra(EXTRA_NEED_AUTO_OPEN_SHARE, false);
		}
	}

	private void loadPoster(String poster) {
		TicketImageLoader.getInstance().loadImageWithListener(binding.posterImage, poster, new ControllerListener() {
			@Override
			public void onSubmit(String id, Object callerContext) {

			}

			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				// Only a static bitmap continues; for other image types, or a bitmap that is
				// missing, the layout keeps its original background.
				if (null != imageInfo && imageInfo instanceof CloseableStaticBitmap && null != ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap()) {
					Bitmap bitmap = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
					// 清掉背景颜色
					UiUtils.setBackgroundCompat(binding.commentLayout, null);
					// The handler passed here reacts only to messages whose what is 100, the same
					// value given in this call.
					ImageUtils2.sendBlurredDrawable(handler, 100, bitmap, 0, 100, getActivity(), 1.0f);
				}
			}

			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {

			}

			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {

			}

			@Override
			public void onFailure(String id, Throwable throwable) {

			}

			@Override
			public void onRelease(String id) {

			}
		});
	}

	private void loadQrCode(final String qrUrl) {
		if (!StringUtils2.isBlank(qrUrl)) {
			// Posting to the view defers drawing until it is attached; both sides of the code are
			// 55dp converted to pixels.
			binding.qrcodeImage.post(new Runnable() {
				@Override
				public void run() {
					QrCodeUtils.loadQrCodeInto(binding.qrcodeImage, qrUrl, UiUtils.dpToPxFloat(context, 55), UiUtils.dpToPxFloat(context, 55));
					binding.qrcodeImage.setVisibility(View.VISIBLE);
					binding.qrcodeTip.setVisibility(View.VISIBLE);
				}
			});
		}
		else {
			// A blank link hides both the QR image and its tip.
			binding.qrcodeImage.setVisibility(View.GONE);
			binding.qrcodeTip.setVisibility(View.GONE);
		}
	}

	public void requestShare() {
		// Below Android M, the storage permission is granted at install time, so sharing starts at
		// once. From M on, a denied permission is requested with code 100, and the answer arrives
		// in onPermissionsResult.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// 读写sd卡权限
			if (SystemInfoUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				performShare();
			else
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
		else
			performShare();
	}

	private void performShare() {
		String externalStorageState = Environment.getExternalStorageState();
		// If external storage is not mounted, nothing happens and no message is shown.
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			// The file name joins the movie name, the current date-time and ".png".
			final String imageName = postData.getData().getMovieName() + "" + StringUtils2.currentDateTime() + ".png";
			// The capture includes whatever the card shows now, including the blurred background
			// and the QR code if they have loaded.
			Bitmap captureBitmap = ImageUtils2.captureView(binding.commentLayout);
			savedImagePath = ImageUtils2.saveBitmap(context, captureBitmap, imageName, false);

			// Each of the three callbacks deletes the saved file, but only while the activity is
			// still present.
			ShareHelper.shareImage(context, "" + postData.getData().getMovieName() + "", savedImagePath, new ShareHelper.ShareCallback() {
				@Override
				public void onSuccess(String platform) {
					if (null != getActivity()) {
						logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[MovieCommentSharePresenter]shareComment-分享成功");
						ImageUtils2.deleteFile(context, savedImagePath, true);
					}
				}

				@Override
				public void onCancel(String platform) {
					if (null != getActivity()) {
						logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[MovieCommentSharePresenter]shareComment-分享取消");
						ImageUtils2.deleteFile(context, savedImagePath, true);
					}
				}

				@Override
				public void onFailed(String platform) {
					if (null != getActivity()) {
						logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[MovieCommentSharePresenter]shareComment-分享失败");
						ImageUtils2.deleteFile(context, savedImagePath, true);
					}
				}
			});
			if (null != getActivity()) {
				// This is logged right after shareImage returns, before any callback reports the
				// outcome.
				logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[MovieCommentSharePresenter]shareComment-调起分享");
			}
		}
	}

	public void close() {
		getActivity().finish();
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onPermissionsResult(requestCode, permissions, grantResults);
		// Sharing resumes only for request code 100 with the first permission granted; any other
		// result, including a different request code, shows the toast.
		if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			performShare();
		}
		else {
			ToastUtils2.showShortToast(context, "你需要开启读写存储卡的权限，才可以分享哦~");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps a late blur result from touching the views after destroy.
		if (null != handler)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the presenter.
	 * For message 100 it casts obj to a Drawable, tints it with the movie_transparent_25 color in
	 * SRC_OVER mode and sets it as the card's background.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				Drawable drawable = (Drawable) msg.obj;
				drawable = UiUtils.tintDrawable(drawable, ColorStateList.valueOf(getActivity().getResources().getColor(
						R.color.movie_transparent_25)), PorterDuff.Mode.SRC_OVER);
				UiUtils.setBackgroundCompat(binding.commentLayout, drawable);
			}
		}
	};

}

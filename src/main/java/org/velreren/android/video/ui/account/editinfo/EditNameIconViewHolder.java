/*
 * Runs the avatar and nickname part of a profile edit screen. It checks the nickname length as the
 * user types, shows a popup to choose camera or gallery, asks for the matching permission, and
 * starts the capture, gallery or crop activity through the fragment. onActivityResult, fed with
 * the fragment's results, routes each one by request code. A result either goes to cropping or to
 * a background job that reads, compresses and rewrites the image at mAvatarPath and then uploads
 * it. A main-looper handler takes the upload outcome and updates the UI, the cached user and the
 * avatar view. mAvatarPath is the shared state: each new capture or crop replaces it, and it is
 * kept across recreation through onSaveInstanceState.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

public class EditNameIconViewHolder implements View.OnClickListener {
	private static final String TAG = "EditNameIconViewHolder";

	// 是否已经保存过名字
	private boolean nameSaved = false;
	public boolean isIconSaved() {
		return iconSaved;
	}

	public void setIconSaved(boolean iconSaved) {
		this.iconSaved = iconSaved;
	}

	// 是否已经保存过头像
	private boolean iconSaved = false;

	/**
	 * Together with iconSaved, decides in onBackPress whether the back key finishes the activity
	 * directly.
	 */
	public void setNameSaved(boolean nameSaved) {
		this.nameSaved = nameSaved;
	}

	// 拍照
	private static final int CAMERA = 0;
	// 调用图库
	private static final int GALLERY = 1;
	// 裁剪图片
	private static final int CROP_PIC = 2;

	/**
	 * True on API 19 and above, where the gallery uses a plain document picker (CALLERY_HIGH) and
	 * the crop output is fixed at 200x200.
	 */
	private static final boolean ISKIKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	/**
	 * Request code for the API 19+ gallery picker, whose result goes to getPicFromGalleryHigh
	 * instead of the crop-extras path.
	 */
	private static final int CALLERY_HIGH = 5;

	// 图片路径
	private String mAvatarPath;
	private AccountBaseActivity mActivity;
	private Fragment mFragment;
	private IEditInfoUI mIEditInfoUI;
	public PDraweeView iv_avatar;
	public EditText et_nickname;
	private View mView;
	/**
	 * onDestroyView deletes temp images only while this is true; onSaveInstanceState clears it so
	 * that the file named by the saved mAvatarPath survives recreation.
	 */
	private boolean clearTempFile = true;
	/**
	 * Folder name passed to EditInfoUtils both when creating image paths and when clearing them.
	 */
	private String tempRootFileName = "EditPersonalTemp";

	/**
	 * Restoring mAvatarPath lets a result that arrives after the activity was recreated still find
	 * the file that the camera or crop activity wrote.
	 */
	public EditNameIconViewHolder(AccountBaseActivity mActivity, Fragment mFragment, IEditInfoUI mIEditInfoUI, View mView,
			Bundle savedInstanceState) {
		this.mActivity = mActivity;
		this.mFragment = mFragment;
		this.mIEditInfoUI = mIEditInfoUI;
		this.mView = mView;

		if (savedInstanceState != null) {
			mAvatarPath = savedInstanceState.getString("mAvatarPath");
		}
		clearTempFile = true;
	}

	/**
	 * iv_avatar and et_nickname are not set by the constructor, so the caller must assign them
	 * before calling this.
	 */
	public void initView() {
		iv_avatar.setImageResource(R.drawable.psdk_edit_head_icon);
		et_nickname.addTextChangedListener(new NicknameWatcher());
		// 设置输入框初始的输入光标在最后
		et_nickname.setInputType(InputType.TYPE_CLASS_TEXT);
		et_nickname.setSelection(et_nickname.getText().length());
	}

	private class NicknameWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String temp = EditNameIconViewHolder.this.et_nickname.getText().toString();
			// Byte length uses the default charset, which is UTF-8 on Android: "ab" is 2 bytes and
			// gets the toast, "abcd" is 4 and is forwarded, and two Chinese characters are 6 bytes
			// and pass; empty text skips the check and is forwarded.
			if (!TextUtils.isEmpty(temp) && (temp.getBytes().length > 30 || temp.getBytes().length < 4)) {
				Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_within_number);
			} else {
				mIEditInfoUI.onTextChanged(temp);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// A tap on the popup's background only dismisses it and keeps the instance, so
		// onClickAvatar can show it again.
		if (id == R.id.avatar_root_layout) {
			if (popWindow != null) {
				popWindow.dismiss();
			}
		} else if (id == R.id.avatar_popup_menu_choice_one) {
			// Choosing an option drops the popup reference, so the next onClickAvatar inflates a
			// new one.
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
			}
			// The capture starts only when the callback reports the permission as granted; the
			// listener is told of every outcome, including never-ask-again.
			mActivity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.IPermissionCallBack() {

				@Override
				public void onRequestPermissionsResult(String permission, boolean granted, boolean userNeverAskAgain) {
					Passport.client().listener().onRequestPermissionsResult_camera(mActivity, granted, userNeverAskAgain);
					if (granted) {
						getAvatar(CAMERA);
					}
				}

				@Override
				public void onNeverAskAgainChecked(boolean granted, boolean userNeverAskAgain) {
					Passport.client().listener().onNeverAskAgainChecked_camera(mActivity, granted, userNeverAskAgain);
				}
			});
		} else if (id == R.id.avatar_popup_menu_choice_two) {
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
			}
			// The gallery choice is gated on the storage write permission in the same way, with
			// its own request code.
			mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.IPermissionCallBack() {

				@Override
				public void onRequestPermissionsResult(String permission, boolean granted, boolean userNeverAskAgain) {
					Passport.client().listener().onRequestPermissionsResult_storage(mActivity, granted, userNeverAskAgain);
					if (granted) {
						getAvatar(GALLERY);
					}
				}

				@Override
				public void onNeverAskAgainChecked(boolean granted, boolean userNeverAskAgain) {
					Passport.client().listener().onNeverAskAgainChecked_storage(mActivity, granted, userNeverAskAgain);
				}
			});
		}
	}

	/**
	 * A new temp path is allocated before launching, so mAvatarPath names the file the camera will
	 * write; picUri may be null.
	 */
	private void getAvatar(int requestCode) {
		mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
		Uri picUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);

		switch (requestCode) {
		case CAMERA:
			// Any old file at the same location is deleted so that the existence check in
			// onActivityResult only sees a new capture.
			if (picUri != null && EditInfoUtils.checkFileExist(picUri)) {
				new File(picUri.getPath()).delete();
			}
			// 调用系统的拍照功能
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// A failed launch is only logged, and no result will arrive for it.
			try {
				mFragment.startActivityForResult(intent, CAMERA);
			} catch (Exception e) {
				PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage());
			}
			// Runs after the launch attempt whether or not it succeeded.
			EditInfoUtils.applyUriPermission(mActivity, intent, picUri);
			break;
		case GALLERY:
			// Below API 19 one ACTION_GET_CONTENT carries crop extras asking for a 1:1, 300x300
			// JPEG written to picUri; the GALLERY result is then read back from mAvatarPath.
			if (!ISKIKAT) {
				// 调用系统图库
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				// 设置图片的输出地址
				intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
				intent.setType("image/*");
				// crop为true是设置在开启的intent中设置显示的view可以剪裁
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// 输出图片的尺寸
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("scale", false);
				// 设置为false，若不设置为false，获取到的bitmap为空
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", false);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				try {
					mFragment.startActivityForResult(intent, GALLERY);
				} catch (Exception e) {
					PassportLog.d(TAG, e.toString());
				}

			} else {
				// On API 19+ the picker only returns the chosen Uri in the result Intent;
				// getPicFromGalleryHigh copies it and sends it to cropping.
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					mFragment.startActivityForResult(intent, CALLERY_HIGH);
				} catch (Exception e) {
					PassportLog.d(TAG, e.toString());
				}
			}
			break;
		// getAvatar is never called with CROP_PIC here, so this case does nothing.
		case CROP_PIC:
			break;
		}
	}

	/**
	 * The uri only guards entry; the image is read from mAvatarPath. SERIAL_EXECUTOR runs these
	 * jobs one at a time off the main thread, and the loading shown here is dismissed by the
	 * handler on message 1 or 2. The upload is attempted even when no bitmap could be decoded.
	 */
	private void getImageFromGallery(final Uri uri) {
		if (uri != null) {
			mIEditInfoUI.showLoading();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (mActivity != null) {
							Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
							if (bitmap != null) {
								EditInfoUtils.compressImage(bitmap);
								EditInfoUtils.saveBitmap(mAvatarPath, bitmap);
								bitmap.recycle();
							}
							upLoadPic();
						}
					} catch (Exception e) {
						PassportLog.d(TAG, e.toString());
						uploadAvatarBackHandler.sendEmptyMessage(2);
					}
				}
			});
		}
	}

	/**
	 * Same read, compress, save and upload steps as getImageFromGallery, applied to the file the
	 * crop activity wrote.
	 */
	private void cropPicture(final Uri uri) {
		if (uri != null) {
			mIEditInfoUI.showLoading();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (mActivity != null) {
							Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
							if (bitmap != null) {
								EditInfoUtils.compressImage(bitmap);
								EditInfoUtils.saveBitmap(mAvatarPath, bitmap);
								bitmap.recycle();
							}
							upLoadPic();
						}
					} catch (Exception e) {
						PassportLog.d(TAG, e.toString());
						uploadAvatarBackHandler.sendEmptyMessage(2);
					}
				}
			});
		}
	}

	/**
	 * Resolves a file path from the document Uri, falling back to a plain query, then copies the
	 * file into a new temp path and crops the copy. If there is no path or no file, nothing
	 * happens and no loading is shown.
	 */
	private void getPicFromGalleryHigh(Intent data) {
		if (data != null) {
			String filePath = EditInfoUtils.getPathByDocUri(mActivity.getContentResolver(), data.getData());
			if (PsdkUtils.isEmpty(filePath)) {
				filePath = EditInfoUtils.getPathByNormal(mActivity.getContentResolver(), data.getData());
			}
			if (!PsdkUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(file);
						String outputPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
						EditInfoUtils.writeFile(outputPath, inputStream);
						Uri uri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, outputPath);
						cropImageUri(uri);
					} catch (FileNotFoundException e) {
						PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * clearTempFile is reset because any state saved earlier has been consumed by now. A camera
	 * request whose output file exists goes to cropping whatever the resultCode is. Other requests
	 * are handled only on RESULT_OK, and anything else reports onResultNotOK.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		clearTempFile = true;
		// mAvatarPath here is the value set by getAvatar or cropImageUri, or restored from the
		// bundle.
		Uri picUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
		if (requestCode == CAMERA && EditInfoUtils.checkFileExist(picUri)) {
			cropImageUri(picUri);
		} else {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case CAMERA:
					EditInfoUtils.checkPicture(mAvatarPath);
					cropImageUri(picUri);
					break;
				case GALLERY:
					getImageFromGallery(picUri);
					break;
				case CROP_PIC:
					cropPicture(picUri);
					break;
				case CALLERY_HIGH:
					getPicFromGalleryHigh(data);
					break;
				}
			} else {
				mIEditInfoUI.onResultNotOK();
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void upLoadPic() {
		if (mAvatarPath == null || PsdkUtils.isEmpty(mAvatarPath)) {
			return;
		}

		AvatarUploadThread upload = new AvatarUploadThread();
		// The handler treats what 1 as success with the icon URL in obj, and what 2 as failure
		// with an optional error string.
		upload.setHandler(uploadAvatarBackHandler);
		if (!PsdkUtils.isEmpty(mAvatarPath)) {
			// The cookie for the upload comes from the user info that the passport module holds.
			UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
					.getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
			upload.send(mAvatarPath, userInfo.getLoginResponse().cookie_qencry);
		}
	}

	private void cropImageUri(Uri uri) {
		// The crop is always 1:1; a fixed 200x200 output size is requested only on API 19+.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		if (ISKIKAT) {
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("scale", true);
		// 保存路径
		mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
		Uri picUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
		// A null Uri means no storage location could be made, so the user is asked to insert a
		// memory card and the crop is not started.
		if (picUri == null) {
			Passport.basecore().toast(mActivity, "请插入内存卡后重试");
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			try {
				mFragment.startActivityForResult(intent, CROP_PIC);
			} catch (Exception e) {
				PassportLog.d(TAG, e.toString());
			}
			EditInfoUtils.applyUriPermission(mActivity, intent, picUri);
		}
	}

	/**
	 * 上传头像的异步回调
	 */
	private Handler uploadAvatarBackHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {

				switch (msg.what) {
				// Marks the icon as saved; the save button is unfrozen only when a non-empty URL
				// came back.
				case 1:
					// 成功
					iconSaved = true;
					mIEditInfoUI.dismissLoading();
					Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
					String iconUrl = (String) msg.obj;
					mIEditInfoUI.onUploadSuccess(iconUrl);
					if (!PsdkUtils.isEmpty(iconUrl)) {
						mIEditInfoUI.unfreezeSaveButton();
					}
					setLoginBitmap(iconUrl);
					break;
				case 2:
					// 上传头像失败
					mIEditInfoUI.dismissLoading();
					// Errors starting with "P00181" carry display text after the first '#', for
					// example "P00181#text" shows "text"; without a '#', indexOf gives -1 and the
					// whole string is shown. Other failures show a generic toast.
					if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
						String errorMsg = (String) msg.obj;
						int msgIndex = errorMsg.indexOf("#");
						errorMsg = errorMsg.substring(msgIndex + 1);
						ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errorMsg, null);
					} else {
						Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
					}
					break;
				}
			}
		}
	};

	/**
	 * 修改本地缓存头像
	 */
	public void setLoginBitmap(String iconUrl) {
		// Updates a clone of the current user with the new icon URL, installs it as the current
		// user, and then shows the URL in the avatar view.
		UserInfo userInfo = Passport.cloneUserInfo();
		if (userInfo.getLoginResponse() != null) {
			userInfo.getLoginResponse().icon = iconUrl;
		}
		Passport.setCurrentUser(userInfo);
		iv_avatar.setImageURI(Uri.parse(iconUrl));
	}

	PopupWindow popWindow;

	/**
	 * The full-screen popup is built once and reused while the reference is kept; this class
	 * handles clicks on both options and on the background.
	 */
	public void onClickAvatar() {
		if (popWindow == null) {
			final LayoutInflater inflater = LayoutInflater.from(mActivity);
			final View popupMenu = inflater.inflate(R.layout.psdk_avatar_modify_popup_menu_layout, null);
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			popWindow = new PopupWindow(popupMenu, width, height);

			int[] ids = new int[] { R.id.avatar_popup_menu_choice_one, R.id.avatar_popup_menu_choice_two };

			for (int id : ids) {
				popupMenu.findViewById(id).setOnClickListener(this);
			}

			int root_layout_id = R.id.avatar_root_layout;
			popupMenu.findViewById(root_layout_id).setOnClickListener(this);
		}
		popWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
		VdsAgent.showAtLocation(popWindow, mView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Clearing the flag keeps the temp files for the recreated instance that will restore this
	 * path.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("mAvatarPath", mAvatarPath);
		clearTempFile = false;
	}

	public void onDestroyView() {
		if (clearTempFile) {
			EditInfoUtils.clearTempFile(mActivity, tempRootFileName);
		}
	}

	/**
	 * Returns true if back was handled: first by closing the popup, otherwise by finishing only
	 * when both name and icon are saved.
	 */
	public boolean onBackPress() {
		boolean ret = false;
		if (popWindow != null && popWindow.isShowing())  {
			popWindow.dismiss();
			ret = true;
		}
		else if (nameSaved && iconSaved) {
			ret = true;
			mActivity.finish();
		}
		return ret;
	}
}

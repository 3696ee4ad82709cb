/*
 * Lets the user take or pick a new avatar, then crops, compresses and uploads it. A tap goes
 * through a permission check to getAvatar, which reserves a fresh temp path in mAvatarPath and
 * launches the camera or a picker. onActivityResult, which the fragment must forward, routes each
 * request code on to the crop activity and finally to a background task that compresses the file
 * at mAvatarPath and hands it to AvatarUploadThread. The thread's reply arrives on
 * uploadAvatarBackHandler, which updates the stored user and notifies IEditInfoUI, while
 * mAvatarPath is kept in the saved state across recreation.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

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
import android.view.View;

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
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

public class LitePhotoHelperHolder {
    private static final String TAG = "EditNameIconViewHolder";

    // "相机"
    private static final int CAMERA = 0;
    // "相册"
    private static final int GALLERY = 1;
    // "裁剪"
    private static final int CROP_PIC = 2;
    // "相册上传4.4以后版本即kitkat"
    private static final int CALLERY_HIGH = 5;

    /**
     * On API 19 and above the document picker is used with CALLERY_HIGH. Below that, the gallery
     * intent crops by itself and returns GALLERY.
     */
    private static final boolean ISKIKAT = Build.VERSION.SDK_INT >= 19;
    private AccountBaseActivity mActivity;
    private Fragment mFragment;
    private IEditInfoUI mIEditInfoUI;

    //header pic
    private boolean iconSaved;

    /**
     * Path of the file the current step writes to. getAvatar and cropImageUri each replace it with
     * a new temp path, so after a crop it points at the crop output that the CROP_PIC branch
     * uploads.
     */
    private String mAvatarPath;

    /**
     * Cleared by onSaveInstanceState and set again by onActivityResult. Temp files are therefore
     * kept while the page is recreated around an outside activity, and deleted by onDestroyView
     * otherwise.
     */
    private boolean clearTempFile = true;

    public boolean isIconSaved() {
        return iconSaved;
    }

    public void setIconSaved(boolean iconSaved) {
        this.iconSaved = iconSaved;
    }

    /**
     * Name passed to EditInfoUtils both for building temp image paths and for clearing them in
     * onDestroyView.
     */
    private String tempRootFileName = "EditPersonalTemp";

    public LitePhotoHelperHolder(AccountBaseActivity activity, Fragment fragment, IEditInfoUI IEditInfoUI, View rootView, Bundle savedInstanceState) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mIEditInfoUI = IEditInfoUI;

        // Restores the path reserved before the camera or picker opened, so onActivityResult can
        // still find the image after the activity was recreated.
        if (savedInstanceState != null) {
            mAvatarPath = savedInstanceState.getString("mAvatarPath");
        }
        clearTempFile = true;
    }

    /**
     * Each button first needs its permission: CAMERA for the camera button, WRITE_EXTERNAL_STORAGE
     * for the gallery button. The SDK listener hears every grant or denial, and getAvatar runs
     * only when the permission is granted; any other id does nothing.
     */
    public void onClickRadioButton(int radioId) {
        if (radioId == R.id.psdk_half_info_images_left) { //相机
            mActivity.checkPermission(Manifest.permission.CAMERA, 1, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean granted, boolean isFirstTime) {
                    Passport.client().listener().onRequestPermissionsResult_camera(mActivity, granted, isFirstTime);
                    if (granted) {
                        getAvatar(CAMERA);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean onceAsk, boolean isFirstTime) {
                    Passport.client().listener().onNeverAskAgainChecked_camera(mActivity, onceAsk, isFirstTime);
                }
            });
        } else if (radioId == R.id.psdk_half_info_images_right) {
            mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean granted, boolean isFirstTime) {
                    Passport.client().listener().onRequestPermissionsResult_storage(mActivity, granted, isFirstTime);
                    if (granted) {
                        getAvatar(GALLERY);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean onceAsk, boolean isFirstTime) {
                    Passport.client().listener().onNeverAskAgainChecked_storage(mActivity, onceAsk, isFirstTime);
                }
            });
        }
    }

    /**
     * Removes any file already present at the target, so the existence check in onActivityResult
     * can only match a new capture.
     */
    private void getAvatarFromCamera(Uri uri) {
        if (uri != null && EditInfoUtils.checkFileExist(uri)) {
            (new File(uri.getPath())).delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A failed launch is only logged, and the flow stops here.
        try {
            mFragment.startActivityForResult(intent, CAMERA);
        } catch (Exception e) {
            PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage());
        }
        EditInfoUtils.applyUriPermission(mActivity, intent, uri);
    }

    private void getAvatarFromGallery(Uri uri) {
        // Below API 19 the picker itself is asked to crop to a 1:1 JPEG of 300x300 and write it to
        // uri, so the GALLERY result is already cropped.
        if (!ISKIKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);//去黑边
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false); // no face detection
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                mFragment.startActivityForResult(intent, GALLERY);
            } catch (Exception e) {
                PassportLog.d(TAG, e.toString());
            }
        } else {
            // On API 19 and above the picker only returns a content URI; onActivityResult copies
            // that file and sends the copy to crop.
            Intent intentKitKat = new Intent(Intent.ACTION_GET_CONTENT);
            intentKitKat.setType("image/*");
            intentKitKat.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                mFragment.startActivityForResult(intentKitKat, CALLERY_HIGH);
            } catch (Exception e) {
                PassportLog.d(TAG, e.toString());
            }
        }
    }

    private void getAvatar(int radioId) {
        // Every attempt reserves a new temp file and its FileProvider URI before the outside
        // activity starts.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri imageUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // Only CAMERA and GALLERY are passed in; any other value reserves the path and does
        // nothing else.
        switch (radioId) {
            case CAMERA:
                getAvatarFromCamera(imageUri);
                break;
            case GALLERY:
                getAvatarFromGallery(imageUri);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        clearTempFile = true;
        // The URI is rebuilt from mAvatarPath, the file reserved by the last getAvatar or
        // cropImageUri call.
        Uri imageUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // A camera result goes to crop whenever the capture file exists, even if resultCode is not
        // RESULT_OK. The CAMERA case below is reached only when the file is missing but the result
        // is OK.
        if (requestCode == CAMERA && EditInfoUtils.checkFileExist(imageUri)) {
            cropImageUri(imageUri);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA:
                    EditInfoUtils.checkPicture(mAvatarPath);
                    cropImageUri(imageUri);
                    break;
                case GALLERY:// 如果是直接从相册获取
                    if (imageUri != null) {
                        mIEditInfoUI.showLoading();
                        // Decoding, compressing and saving run on the serial background executor,
                        // one task at a time, and rewrite the file in place before upload. If
                        // decoding returns null, the file is still uploaded as it is.
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (null != mActivity) {
                                        Bitmap bitmap = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                        if (null != bitmap) {
                                            EditInfoUtils.compressImage(bitmap);
                                            EditInfoUtils.saveBitmap(mAvatarPath, bitmap);
                                            bitmap.recycle();
                                        }
                                        upLoadPic();
                                    }
                                } catch (Throwable e) {
                                    PassportLog.d(TAG, e.toString());
                                    // Message 2 makes the handler dismiss the loading state shown
                                    // above and show the failure toast.
                                    uploadAvatarBackHandler.sendEmptyMessage(2);
                                }
                            }
                        });
                    }
                    break;
                case CROP_PIC:
                    if (imageUri != null) {
                        mIEditInfoUI.showLoading();
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (null != mActivity) {
                                        Bitmap b = EditInfoUtils.getImage(mActivity, mAvatarPath);
                                        if (null != b) {
                                            EditInfoUtils.compressImage(b);
                                            EditInfoUtils.saveBitmap(mAvatarPath, b);
                                            b.recycle();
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

                    break;
                case CALLERY_HIGH:
                    if (data != null) {
                        // Resolves a file path for the returned URI, first as a document URI and
                        // then the ordinary way. If both give nothing, or the file does not exist,
                        // the result is dropped without any message.
                        String path = EditInfoUtils.getPathByDocUri(mActivity.getContentResolver(), data.getData());
                        if (PsdkUtils.isEmpty(path)) {
                            path = EditInfoUtils.getPathByNormal(mActivity.getContentResolver(), data.getData());
                        }
                        if (!PsdkUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                FileInputStream inputStream = null;
                                try {
                                    inputStream = new FileInputStream(file);
                                    // The picked image is copied into a new temp file so the crop
                                    // activity gets this app's FileProvider URI. cropImageUri then
                                    // reserves yet another path for its own output.
                                    String tmpImageName = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
                                    EditInfoUtils.writeFile(tmpImageName, inputStream);
                                    Uri tmpUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, tmpImageName);
                                    cropImageUri(tmpUri);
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
                    break;
            }
        } else {
            // Apart from the camera case above, any result other than RESULT_OK is only reported
            // to the UI.
            mIEditInfoUI.onResultNotOK();
        }
    }

    private void upLoadPic() {
        // Runs on the background executor. With no path there is nothing to upload, and no message
        // reaches the handler.
        if (mAvatarPath == null || PsdkUtils.isEmpty(mAvatarPath)) {
            return;
        }

        AvatarUploadThread uploadThread = new AvatarUploadThread();
        uploadThread.setHandler(uploadAvatarBackHandler);

        if (!PsdkUtils.isEmpty(mAvatarPath)) {
            // The upload carries the cookie from the current login response, fetched through the
            // passport module.
            UserInfo info = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
            uploadThread.send(mAvatarPath, info.getLoginResponse().cookie_qencry);
        }
    }

    private void cropImageUri(Uri imageUri) {
        // Uses the system crop action with a 1:1 aspect and scaling, plus a 200x200 output from
        // API 19. The result is written as JPEG to a freshly reserved path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (ISKIKAT) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri uri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // If no URI could be built for the output path, only a toast is shown and no crop starts.
        if (null == uri) {
            Passport.basecore().toast(mActivity, R.string.psdk_half_info_enter_sdcard);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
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
            EditInfoUtils.applyUriPermission(mActivity, intent, uri);
        }
    }

    /**
     * Replaces the current user with a copy whose login icon is the uploaded URL. When the copy
     * has no login response, it is stored back unchanged.
     */
    public void setLoginBitmap(String url) {
        UserInfo user = Passport.cloneUserInfo();
        if (user.getLoginResponse() != null)
            user.getLoginResponse().icon = url;
        Passport.setCurrentUser(user);
    }

    public void onClickPhone(int radioId) {
        onClickRadioButton(radioId);
    }

    /**
     * Keeps the reserved path across recreation and stops onDestroyView from deleting the temp
     * file it names.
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
     * Bound to the main looper, so replies from AvatarUploadThread and the background tasks run
     * their toasts and UI calls on the UI thread.
     */
    private Handler uploadAvatarBackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }

            switch (msg.what) {
                // On success msg.obj carries the new avatar URL, which is stored in the current
                // user and passed to the UI.
                case 1:
                    iconSaved = true;
                    mIEditInfoUI.dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    String url = (String) msg.obj;
                    setLoginBitmap(url);
                    mIEditInfoUI.onUploadSuccess(url);

                    break;
                case 2:
                    mIEditInfoUI.dismissLoading();
                    // A failure code starting with P00181 shows a dialog with the text after the
                    // first '#': for example, "P00181#text" gives "text". With no '#', indexOf
                    // returns -1 and the whole code is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String code = (String) msg.obj;
                        final int index = code.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, code.substring(index + 1), null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }

                    break;
                default:
                    break;
            }
        }
    };
}

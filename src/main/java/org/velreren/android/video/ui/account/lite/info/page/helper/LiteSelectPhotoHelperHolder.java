/*
 * Runs the profile-photo picking flow for an account info page. A radio-button click asks the host
 * activity for camera or storage permission and, if granted, launches a camera capture or a
 * gallery picker from the fragment. onActivityResult sends camera shots and API 19+ gallery picks
 * to a square crop activity. When the crop (or the older platforms' self-cropping picker) returns,
 * a serial background executor reloads, compresses and re-saves the image and passes its path to
 * the IEditInfoUI. mAvatarPath is the state shared by these steps: getAvatar and cropImageUri each
 * point it at a fresh temp file, and it is kept across re-creation through the saved-instance
 * Bundle.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;

public class LiteSelectPhotoHelperHolder {
    /**
     * CAMERA, GALLERY, CROP_PIC and CALLERY_HIGH are both the switch keys and the request codes
     * that onActivityResult receives back, so their values must stay distinct.
     */
    private static final int CAMERA = 0;
    private static final int GALLERY = 1;
    private static final int CROP_PIC = 2;
    private static final int CALLERY_HIGH = 5;

    private String tempRootFileName = "EditPersonalTemp";
    private static final String TAG = "EditNameIconViewHolder";

    private Fragment mFragment;
    private AccountBaseActivity mActivity;
    private View mView;
    // 获取从相机或相册回来的图片
    private String mAvatarPath;
    /**
     * True on API 19 and above; it picks the gallery intent style in getAvatar and decides whether
     * cropImageUri asks for a fixed output size.
     */
    private static final boolean ISKIKAT = Build.VERSION.SDK_INT >= 19;

    private IEditInfoUI mIEditInfoUI;

    /**
     * Starts true and becomes false once onSaveInstanceState runs, so temp files stay on disk when
     * the page is expected to be restored.
     */
    private boolean clearTempFile;

    public LiteSelectPhotoHelperHolder(AccountBaseActivity activity, Fragment fragment, IEditInfoUI iEditInfoUI, View view, Bundle savedInstanceState) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mIEditInfoUI = iEditInfoUI;
        this.mView = view;
        // Restoring the path lets a result that arrives after re-creation still find the captured
        // or cropped file.
        if (savedInstanceState != null) {
            mAvatarPath = savedInstanceState.getString("mAvatarPath");
        }

        clearTempFile = true;
    }

    /**
     * Only the two image radio IDs act; any other ID is ignored. The Passport listener is told
     * every permission outcome, but getAvatar runs only when all permissions are granted.
     */
    public void onClickRadioButton(int radioId) {
        if (radioId == R.id.psdk_half_info_images_left) {
            mActivity.checkPermission("android.permission.CAMERA", 1, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean isAllGranted, boolean isShowDenied) {
                    Passport.client().listener().onRequestPermissionsResult_camera(mActivity, isAllGranted, isShowDenied);
                    if (isAllGranted) {
                        getAvatar(CAMERA);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean isAllGranted, boolean isShowDenied) {
                    Passport.client().listener().onNeverAskAgainChecked_camera(mActivity, isAllGranted, isShowDenied);
                }
            });
        } else if (radioId == R.id.psdk_half_info_images_right) {
            mActivity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3, new AccountBaseActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean isAllGranted, boolean isShowDenied) {
                    Passport.client().listener().onRequestPermissionsResult_storage(mActivity, isAllGranted, isShowDenied);
                    if (isAllGranted) {
                        getAvatar(GALLERY);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean isAllGranted, boolean isShowDenied) {
                    Passport.client().listener().onNeverAskAgainChecked_storage(mActivity, isAllGranted, isShowDenied);
                }
            });
        }
    }

    private void getAvatar(int type) {
        // Each pick starts a new temp path. fileUri may be null, which the camera branch does not
        // check before putting it in the intent.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri fileUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        switch (type) {
            case CAMERA://相机
                // Deleting any stale file matters because onActivityResult treats an existing file
                // at this URI as a successful capture, whatever the result code.
                if (fileUri != null && EditInfoUtils.checkFileExist(fileUri)) {
                    new File(fileUri.getPath()).delete();
                }
                Intent iii = new Intent("android.media.action.IMAGE_CAPTURE");
                iii.putExtra("output", fileUri);
                iii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                iii.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    mFragment.startActivityForResult(iii, 0);
                } catch (Exception e) {
                    PassportLog.d(TAG, "startActivityForResult:%s", e.getMessage());
                }
                EditInfoUtils.applyUriPermission(mActivity, iii, fileUri);
                break;
            case GALLERY://系统相册
                // Below API 19 the picker itself crops to 300x300 JPEG straight into fileUri, so
                // its GALLERY result needs no separate crop step. On 19+ a plain openable image is
                // picked and comes back as CALLERY_HIGH with a content URI.
                if (!ISKIKAT) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.putExtra("output", fileUri);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("scale", false);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", false);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        mFragment.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.toString());
                    }
                } else {
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    intent2.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        mFragment.startActivityForResult(intent2, CALLERY_HIGH);
                    } catch (Exception e) {
                        PassportLog.d(TAG, e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 我的-个人资料（或者头像上传）页面相关操作
     *
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilt from mAvatarPath, which at this point holds the path set by the latest getAvatar
        // or cropImageUri call.
        Uri fileUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);

        // This test comes before the result-code check, so a capture file that exists goes to
        // cropping even when the camera reports a non-OK result. The CAMERA case below is reached
        // only when the result is OK and no file exists.
        if (requestCode == CAMERA && EditInfoUtils.checkFileExist(fileUri)) {
            cropImageUri(fileUri);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA://相机第一步
                    EditInfoUtils.checkPicture(mAvatarPath);
                    cropImageUri(fileUri);
                    break;

                case GALLERY://小于4.4 系统相册第一步(裁剪返回)
                    if (fileUri != null) {
                        // The serial executor runs these tasks one at a time off the main thread.
                        // upLoadPic, and therefore onUploadSuccess, is called on that background
                        // thread. It is called even when no bitmap could be loaded.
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
                                } catch (Throwable e) {
                                    PassportLog.d(TAG, e.toString());
                                }
                            }
                        });
                    }
                    break;

                case CROP_PIC://相机及大于等于4.4的系统相册第二步(裁剪返回)

                    // Same reload, compress and save as the GALLERY branch, applied to the crop
                    // output at the mAvatarPath that cropImageUri set.
                    if (fileUri != null) {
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
                                }
                            }
                        });
                    }

                    break;
                case CALLERY_HIGH://大于等于4.4 系统相册第一步
                    // The picked URI is first resolved as a document URI, then as an ordinary
                    // content URI. If neither gives a path, or the file is missing, nothing
                    // further happens and no callback fires.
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
                                    // The picked image is copied into a fresh temp file under
                                    // tempRootFileName, and that copy's provider URI is cropped
                                    // instead of the original file. cropImageUri then moves
                                    // mAvatarPath to yet another path for the crop output.
                                    String avatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
                                    //写入新开辟的文件
                                    EditInfoUtils.writeFile(avatarPath, inputStream);
                                    cropImageUri(EditInfoUtils.getFileProviderUriFormPathName(mActivity, avatarPath));
                                } catch (FileNotFoundException e) {
                                    PassportLog.d(TAG, "cropImageUri:%s", e.getMessage());
                                } finally {
                                    // The stream is closed in finally, so it is released whether
                                    // the copy and crop launch succeed or fail.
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
                default:
                    break;
            }
        } else {
            // Any non-OK result reaches here, except a camera capture whose file already exists.
            mIEditInfoUI.onResultNotOK();
        }
    }

    /**
     * Reports the current mAvatarPath, which after a crop is the crop's output file, not the
     * picked or captured input.
     */
    private void upLoadPic() {
        mIEditInfoUI.onUploadSuccess(mAvatarPath);
    }

    /**
     * Builds a 1:1 crop request for the input URI. On API 19+ it also fixes the output at 200x200.
     * Its result returns as CROP_PIC.
     */
    private void cropImageUri(Uri uri) {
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
        // A new output path keeps the crop from writing over its input file. Example: camera shot
        // at path A is cropped into path B, and B is what upLoadPic later reports.
        mAvatarPath = EditInfoUtils.obtainImageSavePath(mActivity, tempRootFileName);
        Uri fileUri = EditInfoUtils.getFileProviderUriFormPathName(mActivity, mAvatarPath);
        // With no provider URI for the output, the user is only shown the storage toast and no
        // crop starts, so the flow ends without reaching the IEditInfoUI.
        if (fileUri == null) {
            Passport.basecore().toast(mActivity, R.string.psdk_half_info_enter_sdcard);
        } else {
            intent.putExtra("output", fileUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                mFragment.startActivityForResult(intent, CROP_PIC);
            } catch (Exception e) {
                PassportLog.d(TAG, e.toString());
            }

            EditInfoUtils.applyUriPermission(mActivity, intent, fileUri);
        }
    }

    /**
     * Saves the in-flight path for restoration by the constructor and stops onDestroyView from
     * deleting the temp files it points to.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath", mAvatarPath);
        clearTempFile = false;
    }

    /**
     * Clears the temp files under tempRootFileName only when no state was saved since
     * construction.
     */
    public void onDestroyView() {
        if (clearTempFile) {
            EditInfoUtils.clearTempFile(mActivity, tempRootFileName);
        }
    }
}

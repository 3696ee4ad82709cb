/*
 * Shows a dialog that uploads one avatar image from a local file path and then moves the user on
 * to the next profile step. The path goes into the fragment's argument bundle through show or
 * newInstance, and onCreate reads it back into mImgUrl. onCreateDialog previews that file and
 * wires the save, avatar and close views. Save starts an AvatarUploadThread, whose result arrives
 * on uploadAvatarBackHandler. On success, the handler stores the path as the current user's icon
 * and calls jumpToNextPage, which opens the gender or birth dialog or finishes the activity.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 修改头像
 */
public class LiteSingeAvatarUI extends LiteBaseFragment {
    /**
     * Used as the fragment manager tag when the dialog is shown.
     */
    public static final String TAG = "LiteSingeAvatarUI";
    private PDraweeView mAvatarImg;
    private TextView mSaveTex;
    private View mContentView;
    private ImageView mCloseImg;
    private TextView mTitleTex;
    /**
     * Local file path of the chosen image. It is null or empty when nothing has been picked yet,
     * and the preview then shows the upload placeholder.
     */
    private String mImgUrl;


    public static void show(FragmentActivity activity, String url) {
        LiteSingeAvatarUI ui = newInstance(url);
        ui.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Passing the path through the argument bundle lets it survive recreation of the fragment,
     * because Android restores fragment arguments.
     */
    public static LiteSingeAvatarUI newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", url);
        LiteSingeAvatarUI ui = new LiteSingeAvatarUI();
        ui.setArguments(bundle);
        return ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImgUrl = bundle.getString("lite_key_url");
        }
    }

    private View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_single_avatar, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = (PDraweeView) mContentView.findViewById(R.id.psdk_half_info_avatar);
        mSaveTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_save);
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);

        // The host activity's "title" intent extra replaces the layout's title only when it is
        // non-empty.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        // The save button is enabled explicitly only on the branch where a path exists.
        boolean hasImg = !TextUtils.isEmpty(mImgUrl);
        if (!hasImg) {
            mAvatarImg.setImageResource(R.drawable.psdk_half_info_upload_img);
        } else {
            mAvatarImg.setImageURI(Uri.parse("file://" + mImgUrl));
            mSaveTex.setEnabled(true);
        }

        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads mImgUrl at click time rather than when the listener was created.
                doUpLoadImage(mImgUrl);
            }
        });

        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                jumpToSelectPhotoPage();
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onCancelAction();
            }
        });

        return createDialog(mContentView);
    }

    /**
     * An empty path does nothing. The handler is attached before send so the result reaches
     * uploadAvatarBackHandler. showLoading disables save, which blocks a second upload while one
     * is running.
     */
    private void doUpLoadImage(String url) {
        if (!PsdkUtils.isEmpty(url)) {
            AvatarUploadThread uploadThread = new AvatarUploadThread();
            uploadThread.setHandler(uploadAvatarBackHandler);
            if (!PsdkUtils.isEmpty(url)) {
                showLoading();
                // The upload is authenticated with the cookie_qencry value from the current user's
                // login response, fetched through the passport module.
                String qycookie = ((UserInfo) ModuleManager.getInstance().getPassportModule()
                        .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO))).getLoginResponse().cookie_qencry;
                uploadThread.send(url, qycookie);
            }
        }
    }

    /**
     * Works on a clone of the user info, sets its icon to the local path, and installs the clone
     * as the current user. If there is no login response, the user is set again unchanged.
     */
    public void setLoginBitmap(String localUrl) {
        final UserInfo info = Passport.cloneUserInfo();
        if (info.getLoginResponse() != null) {
            info.getLoginResponse().icon = localUrl;
        }
        Passport.setCurrentUser(info);
    }

    /**
     * Bound to the main looper so that views and toasts are touched on the UI thread, whatever
     * thread posts the result. what 1 carries the local path in obj; what 2 carries an optional
     * error string.
     */
    private Handler uploadAvatarBackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The result may arrive after the fragment has lost its activity, so it is ignored in
            // that case.
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:// when upload successfully
                    dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    String localUrl = (String) msg.obj;
                    setLoginBitmap(localUrl);
                    jumpToNextPage();
                    break;
                case 2:// upload failed
                    dismissLoading();
                    // Text after the first '#' is shown in a confirm dialog: "P00181#abc" shows
                    // "abc". Without a '#', indexOf returns -1, so substring(0) shows the whole
                    // string.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String message = (String) msg.obj;
                        int start = message.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, message.substring(start + 1), null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                // Any other code only clears the loading state.
                default:
                    dismissLoading();
                    break;
            }
        }
    };


    /**
     * This dialog is closed before the photo picker opens, and the picker is told the request came
     * from the single-avatar page.
     */
    private void jumpToSelectPhotoPage() {
        dismiss();
        LitePhotoSelectUIWithoutUpload.show(mActivity, LitePhotoSelectUIWithoutUpload.FROM_SINGLE_AVATAR);
    }

    private void jumpToNextPage() {
        // The need-icon flag is cleared first so later flows do not ask for an avatar again.
        // Gender is checked before birth, so at most one of the two dialogs opens.
        PassportSpUtils.setNeedIcon(false);
        //如果从泡泡跳转过来，那么回调用户设置了自己的信息。
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            finishActivityAndCallback();
            return;
        }

        if (PassportSpUtils.isNeedGender()) {
            dismiss();
            LiteGenderUI.show(mActivity);
        } else if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mSaveTex.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        onCancelAction();
    }

    private void onCancelAction() {
        finishActivity();
    }
}

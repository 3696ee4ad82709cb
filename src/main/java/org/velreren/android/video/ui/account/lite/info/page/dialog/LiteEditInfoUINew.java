/*
 * Drives a dialog fragment where a signed-in user sets an avatar and a nickname, either typed or
 * imported from a QQ or WeChat profile. An imported profile fills the nickname box and downloads
 * the profile picture to a temp file. The picture is uploaded by an AvatarUploadThread whose
 * result comes back through uploadQQImgHandler on the main looper. Save stays disabled until an
 * avatar is known (mIconSaved) and the nickname box is non-empty. Saving sends the nickname to the
 * passport API, then moves on to the gender, birth or finish step. The typed nickname is cached in
 * LoginFlow so a rebuilt dialog can restore it.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.callback.PsdkCallbackListener;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteEditInfoUINew extends LiteBaseFragment implements IEditInfoUI
{
    public static final String TAG = "LiteEditInfoUINew";
    /**
     * Temp file name for the downloaded QQ picture; it is deleted in onDestroyView.
     */
    private String tempFileName = "qqImgTemp";
    private String tempFileName_wx = "wxImgTemp";
    private TextView mTitleTex;
    private ImageView mCloseImg;
    private PDraweeView mAvatarImg;
    protected View mSaveTex;
    /**
     * Holds the nickname input views; it is created in onCreateDialog, so every method that
     * reaches it must run after the dialog is built.
     */
    private EditNicknameViewHolder viewHolder;

    private String mQQImgPath;
    private String mWxImgPath;
    /**
     * Current avatar URL, from the arguments, the saved state or a finished upload; a non-empty
     * value marks the avatar as set.
     */
    private String mAvatarUrl;
    /**
     * True once an avatar exists; it is one of the two conditions in unfreezeSaveButton that
     * enable Save.
     */
    private boolean mIconSaved;
    protected View mContentView;
    /**
     * Created on the first WeChat import only, so repeated clicks reuse one registration.
     */
    private GetWxCodeReceiver mReceiver;

    public static final String NAME_SAVED = "name_saved";
    public static final String ICON_SAVED = "icon_saved";

    /**
     * Bound to the main looper, so upload results posted from the upload thread can update views
     * and user state directly; messages are ignored once mActivity is null.
     */
    private Handler uploadQQImgHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (mActivity == null) return;
            switch (msg.what)
            {
                // Upload succeeded and msg.obj holds the new icon URL; it is written into a cloned
                // user and published, shown in the avatar view and marks the icon as saved.
                case 1:
                    dismissLoading();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    PassportSpUtils.setNeedIcon(false);
                    String iconUrl = (String) msg.obj;
                    UserInfo userInfo = Passport.cloneUserInfo();
                    if (userInfo.getLoginResponse() != null) {
                        userInfo.getLoginResponse().icon = iconUrl;
                    }
                    Passport.setCurrentUser(userInfo);
                    mAvatarImg.setImageURI(Uri.parse(iconUrl));
                    mAvatarUrl = iconUrl;
                    mIconSaved = true;
                    // Re-checks the Save rule now that mIconSaved is true, so Save enables only if
                    // the nickname box is also non-empty.
                    unfreezeSaveButton();
                    break;

                // Upload failed; for a message such as "P00181#text" the text after the first '#'
                // goes to the confirm dialog, and any other failure gets a generic toast.
                case 2:
                    dismissLoading();
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String errorString = (String) msg.obj;
                        // For "P00181#abc" the index is 6 and substring(7) gives "abc"; with no
                        // '#' the index is -1 and the whole string is shown.
                        int index = errorString.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errorString.substring(index + 1), null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
            }
        }
    };

    /**
     * Shows a new instance under TAG using the activity's support fragment manager.
     */
    public static void show(FragmentActivity activity, String url) {
        newInstance(url).show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * The URL travels under "lite_key_url", the same key onCreate and onSaveInstanceState use.
     */
    public static LiteEditInfoUINew newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("lite_key_url", url);
        LiteEditInfoUINew fragment = new LiteEditInfoUINew();
        fragment.setArguments(args);
        return fragment;
    }

    protected View getContentView()
    {
        return View.inflate(mActivity, R.layout.psdk_half_info_name_and_avater,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On first creation the URL comes from the arguments and mIconSaved stays false until
        // onCreateDialog sees a URL; on re-creation both values come from the saved state.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mAvatarUrl = bundle.getString("lite_key_url");
            }
        } else {
            mAvatarUrl = savedInstanceState.getString("lite_key_url");
            mIconSaved = savedInstanceState.getBoolean(ICON_SAVED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the uploaded avatar URL and saved flag across re-creation, so Save can still
        // enable afterwards.
        outState.putString("lite_key_url", mAvatarUrl);
        outState.putBoolean(ICON_SAVED, mIconSaved);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mContentView = getContentView();
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the host activity's intent replaces the layout's default
        // title.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = (PDraweeView) mContentView.findViewById(R.id.psdk_half_info_avatar);
        mSaveTex = mContentView.findViewById(R.id.psdk_half_info_save);
        mContentView.findViewById(R.id.psdk_half_info_nickanme).setVisibility(View.INVISIBLE);
        mSaveTex.setOnClickListener(btClickListener);
        // Save starts disabled; unfreezeSaveButton and dismissLoading re-enable it later.
        mSaveTex.setEnabled(false);

        viewHolder = new EditNicknameViewHolder(mActivity, this);
        // An existing avatar URL counts as saved; otherwise the upload placeholder is shown.
        if (!TextUtils.isEmpty(mAvatarUrl)) {
            mIconSaved = true;
            mAvatarImg.setImageURI(Uri.parse(mAvatarUrl));
        } else {
            mAvatarImg.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before the photo picker opens, so only one half-screen
                // page is shown at a time.
                dismiss();
                LitePhotoSelectUI.show(mActivity, LitePhotoSelectUI.FROM_NICKNAME_ICON);
            }
        });

        viewHolder.mNumCountTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_edit_count);
        viewHolder.mDelImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_edit_delete);
        viewHolder.mErrorTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        viewHolder.mNicknameEdit = (EditText) mContentView.findViewById(R.id.psdk_half_info_edit_name);
        // Restores the nickname cached by unfreezeSaveButton and puts the cursor at its end.
        if (!PsdkUtils.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            viewHolder.mNicknameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            viewHolder.mNicknameEdit.setSelection(viewHolder.mNicknameEdit.length());
        }

        viewHolder.initView();
        viewHolder.mNicknameEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_nkname", getRpage());
            }
        });

        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text also hides the delete icon and the counter.
                viewHolder.mNicknameEdit.setText("");
                viewHolder.mDelImg.setVisibility(View.INVISIBLE);
                viewHolder.mNumCountTex.setVisibility(View.INVISIBLE);
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.clickL("psprt_close", getRpage());
                onCancelAction();
            }
        });

        // The QQ import button is wired only when the QQ SDK is enabled; otherwise it is removed
        // from the layout.
        if (Passport.client().sdkLogin().isQQSdkEnable(mActivity)) {
            mContentView.findViewById(R.id.psdk_half_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PassportPingback.clickL("psprt_nkic_qq", getRpage());
                    onClickImportQQ();
                }
            });
        } else {
            mContentView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }

        boolean isWxEnable = Passport.client().sdkLogin().isWxLoginEnable();
        String weixinAppid = Passport.client().sdkLogin().getWeixinAppid();
        IWXAPI weixinAPI = WXAPIFactory.createWXAPI(mActivity, weixinAppid, true);
        weixinAPI.registerApp(weixinAppid);
        // The WeChat button shows only when the app is installed and WeChat login is enabled; if
        // either check fails, it is hidden.
        boolean isInstalled = weixinAPI.isWXAppInstalled() && isWxEnable;
        if (!isInstalled) {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.psdk_half_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onClickImportWX();
                }
            });
        }
        PViewConfig.apply(mContentView);
        onCreateDialogEx();
        // Builds the dialog from the fully wired content view, after onCreateDialogEx has logged
        // the page view.
        return createDialog(mContentView);
    }

    /**
     * Save handler: checks the nickname, shows the saving indicator, then sends only the nickname
     * to the passport API.
     */
    private View.OnClickListener btClickListener = new View.OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            PassportPingback.clickL("psprt_nkic_ok", getRpage());

            // check name
            boolean success = true;
            String nickname = viewHolder.mNicknameEdit.getText().toString();
            // Length is counted in bytes of the default charset, which is UTF-8 on Android: "abc"
            // (3 bytes) is rejected, two CJK characters (6 bytes) pass, and anything over 30 bytes
            // is rejected.
            int length = nickname.getBytes().length;
            if (length < 4 || length > 30) {
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
                success = false;
            }

            if (success) {
                showLoading();

                // Every profile field except the nickname is sent as an empty string.
                String email = "";
                String qq = "";
                String wei_xin = "";
                String kaixin = "";
                String sina = "";
                String renren = "";
                String msn = "";
                String sohu = "";
                String realName = "";
                String gender = "";

                PassportApi.updatePersonalInfoNew(nickname, email, qq, wei_xin, kaixin, sina, renren, msn, sohu,
                        realName, gender, new ICallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply may arrive after the fragment is removed; returning early
                        // avoids touching views or mActivity then.
                        if (!isAdded())
                            return;
                        dismissLoading();
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            // Marking the name saved makes a later close finish the activity
                            // instead of returning to the default info page.
                            viewHolder.setNameSaved(true);
                            UserInfo userInfo = Passport.cloneUserInfo();
                            // The local user copy gets the nickname only after the server answered
                            // "success", then it is published.
                            userInfo.getLoginResponse().uname = nickname;
                            Passport.setCurrentUser(userInfo);
                            Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                            jumpToNextPage();
                        } else if (result != null && result.startsWith("P00181")) {
                            int index = result.indexOf("#");
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                        } else if ("P00600".equals(result)) { // 昵称已被占用，重新提交
                            viewHolder.mErrorTex.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(result)) {
                            Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                        } else {
                            // Any other non-empty result is shown to the user verbatim.
                            Passport.basecore().toast(mActivity, result);
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        if (!isAdded())
                            return;
                        dismissLoading();
                        // Transport failures only re-enable Save through dismissLoading and show a
                        // retry toast.
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
            }
        }
    };

    /**
     * Needs an available network; otherwise it only shows a toast and registers nothing.
     */
    private void onClickImportWX() {
        if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
        } else {
            // Records a WeChat login call on the shared LoginFlow before starting WeChat
            // authorization; the auth code is then awaited as a local broadcast.
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
            PassportHelper.doWeixinLogin(mActivity);

            if (mReceiver == null) {
                mReceiver = new GetWxCodeReceiver();
                // Registered on the application context's LocalBroadcastManager and unregistered
                // in onDestroyView.
                android.support.v4.content.LocalBroadcastManager.getInstance(Passport.getApplicationContext()).
                        registerReceiver(mReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
            }
        }
    }

    /**
     * Receives the WeChat auth code from the "code" extra; a missing intent or code ends in an
     * auth-error toast.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                String code = intent.getStringExtra("code");
                if (code != null) {
                    getWxInfoByCode(code);
                    return;
                }
            }
            PassportLog.d(TAG, "intent is null or wxCode is null");
            Passport.basecore().toast(mActivity, R.string.psdk_auth_err);
        }
    }

    /**
     * Trades the WeChat auth code for profile data; a success with a null map is routed to
     * onFailed, so both failures look the same.
     */
    private void getWxInfoByCode(String code) {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        ThirdpartyApi.getWxInfoBySdkCode(code, new ICallback<HashMap<String, String>>() {
            public void onSuccess(HashMap<String, String> userInfo) {
                mActivity.dismissLoadingBar();
                if (userInfo != null) {
                    String iconUrl = userInfo.get("icon");
                    String nickName = userInfo.get("nickname");
                    updateIconAndNickNameWithWxInfo(iconUrl, nickName);
                } else {
                    onFailed(null);
                }
            }

            public void onFailed(Object object) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Fills the nickname from WeChat, downloads the icon and starts its upload; the loading bar
     * stays up until uploadQQImgHandler calls dismissLoading.
     */
    private void updateIconAndNickNameWithWxInfo(String iconUrl, String nickName) {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        viewHolder.mNicknameEdit.setText(nickName);
        viewHolder.mNicknameEdit.setSelection(viewHolder.mNicknameEdit.length());
        Passport.basecore().getBitmapRawData(mActivity, iconUrl, true, new PsdkCallbackListener.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap response, String savePath) {
                // The bitmap is saved to a temp path named from tempFileName_wx, and an upload
                // starts only when that path is non-empty.
                mWxImgPath = EditInfoUtils.obtainImageSavePath(mActivity, tempFileName_wx);
                EditInfoUtils.saveBitmap(mWxImgPath, response);
                if (!PsdkUtils.isEmpty(mWxImgPath)) {
                    AvatarUploadThread upLoadAvatarThread = new AvatarUploadThread();
                    // Shares uploadQQImgHandler, so WeChat and QQ uploads finish the same way.
                    upLoadAvatarThread.setHandler(uploadQQImgHandler);
                    upLoadAvatarThread.send(mWxImgPath, PassportUtil.getAuthcookie());
                }
            }

            @Override
            public void onErrorResponse(int statusCode) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Static, holding the fragment only through a SoftReference, so a pending QQ request does not
     * keep the fragment strongly reachable; each step checks that the reference is still set.
     */
    private static class GetQQInfoCallback implements ICallback<Bundle> {

        private SoftReference<LiteEditInfoUINew> ref;

        private GetQQInfoCallback(LiteEditInfoUINew fragment) {
            ref = new SoftReference<>(fragment);
        }

        @Override
        public void onSuccess(Bundle userInfo) {
            final LiteEditInfoUINew ui = ref.get();
            if (ui != null) {
                // A null profile bundle is treated as an auth error and restores Save through
                // dismissLoading.
                if (userInfo == null) {
                    ui.dismissLoading();
                    Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
                } else {
                    // The nickname and picture URL are read from the "nickname" and
                    // "figureurl_qq_2" keys of the returned bundle.
                    String qNick = userInfo.getString("nickname");
                    String qIconUrl = userInfo.getString("figureurl_qq_2");
                    ui.viewHolder.mNicknameEdit.setText(qNick);
                    ui.viewHolder.mNicknameEdit.setSelection(ui.viewHolder.mNicknameEdit.length());
                    Passport.basecore().getBitmapRawData(ui.mActivity, qIconUrl, true,
                            new PsdkCallbackListener.ImageListener() {
                                @Override
                                public void onSuccessResponse(Bitmap response, String savePath) {
                                    ui.mQQImgPath = EditInfoUtils.obtainImageSavePath(
                                            ui.mActivity, ui.tempFileName);
                                    EditInfoUtils.saveBitmap(ui.mQQImgPath, response);

                                    // Upload starts only when a save path was obtained; the result
                                    // arrives at the same main-looper handler as WeChat uploads.
                                    if (!PsdkUtils.isEmpty(ui.mQQImgPath)) {
                                        AvatarUploadThread upLoadAvatarThread = new AvatarUploadThread();
                                        upLoadAvatarThread.setHandler(ui.uploadQQImgHandler);
                                        String authCookie = PassportUtil.getAuthcookie();
                                        upLoadAvatarThread.send(ui.mQQImgPath, authCookie);
                                    }
                                }

                                @Override
                                public void onErrorResponse(int statusCode) {
                                    ui.dismissLoading();
                                    Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
                                }
                            });
                }
            }
        }

        /**
         * Failure only hides the loading state, and only while the fragment is still referenced.
         */
        @Override
        public void onFailed(Object object) {
            LiteEditInfoUINew fragment = ref.get();
            if (fragment != null) {
                fragment.dismissLoading();
            }
        }
    }

    /**
     * Disables Save and shows the loading bar before the QQ request; dismissLoading in the
     * callback or handler restores both.
     */
    private void onClickImportQQ() {
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        Passport.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(this));
    }

    /**
     * Clears the need-nickname flag, then picks the next step in order: finish with callback when
     * the guide came from the "paopao" flow, else the gender page, else the birth page, else
     * finish the activity.
     */
    private void jumpToNextPage()
    {
        PassportSpUtils.setNeedNickname(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            finishActivityAndCallback();
        } else if (PassportSpUtils.isNeedGender()) {
            dismiss();
            LiteGenderUI.show(mActivity);
        } else if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    protected void onCreateDialogEx()
    {
        PassportPingback.showL(getRpage());
    }

    /**
     * Deletes the QQ temp image and drops the broadcast registration along with the views.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EditInfoUtils.clearTempFile(mActivity, tempFileName);
        android.support.v4.content.LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Disables Save while the loading bar shows, so the save request cannot be sent twice.
     */
    @Override
    public void showLoading()
    {
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    /**
     * Re-enables Save regardless of mIconSaved or the nickname, until unfreezeSaveButton runs
     * again.
     */
    @Override
    public void dismissLoading()
    {
        mSaveTex.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    /**
     * Back acts like the close button.
     */
    @Override
    protected void onBackKeyEvent()
    {
        onCancelAction();
    }

    /**
     * Once a nickname is saved, closing finishes the activity; before that it returns to the
     * default info page with the current avatar URL.
     */
    private void onCancelAction()
    {
        hideKeyboard(viewHolder.mNicknameEdit);
        if (viewHolder.isNameSaved()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(mActivity, LiteInfoDefaultUI.FROM_AVATAR_NICKNAME,
                    mAvatarUrl);
        }
    }

    @Override
    public void unfreezeSaveButton()
    {
        // 这里将编辑后的昵称缓存起来
        String nickName = viewHolder.mNicknameEdit.getText().toString();
        LoginFlow.get().setCurrentEnterNickName(nickName);
        // Save is enabled only when an avatar exists and the nickname is non-empty; the
        // byte-length rule is checked later on click.
        if (mIconSaved && !TextUtils.isEmpty(nickName)) {
            mSaveTex.setEnabled(true);
        } else {
            mSaveTex.setEnabled(false);
        }
    }

    /**
     * Only forwards to the base class; the dialog handles no request codes itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Intentionally empty: a non-OK result changes nothing on this page.
     */
    @Override
    public void onResultNotOK() {}

    /**
     * Only clears the need-icon flag; it does not update the avatar view or mIconSaved.
     */
    @Override
    public void onUploadSuccess(String icon)
    {
        PassportSpUtils.setNeedIcon(false);
    }

    /**
     * Each text change re-runs the Save rule and re-caches the nickname.
     */
    @Override
    public void onTextChanged(String text)
    {
        unfreezeSaveButton();
    }

    /**
     * Page id attached to every pingback this dialog sends.
     */
    protected String getRpage()
    {
        return "psprt_embed_nkic";
    }

    /**
     * Returns this fragment itself to callers that need a Fragment.
     */
    protected Fragment getFragment()
    {
        return this;
    }
}

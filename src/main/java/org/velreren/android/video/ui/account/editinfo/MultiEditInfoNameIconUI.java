/*
 * First screen of the profile flow, for nickname and avatar. The nickname can be typed or imported
 * from QQ or WeChat. An imported avatar is downloaded, written to a temp file and uploaded on an
 * AvatarUploadThread, whose result returns as a message to uploadQQImgHandler on the main thread.
 * EditNameIconViewHolder owns the avatar and nickname views and reports back through the
 * IEditInfoUI methods, which enable saving only once the icon is saved and the nickname is
 * non-blank. Saving a valid nickname calls updateInfo with the name first, and onSaved pushes the
 * gender screen.
 */
package org.velreren.android.video.ui.account.editinfo;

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
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class MultiEditInfoNameIconUI extends MultiEditinfoFragment implements View.OnClickListener, IEditInfoUI {

    private final static String TAG = "MultiEditInfoNameIconUI--> ";

    /**
     * Created in onCreateView with this fragment as both its click listener and its IEditInfoUI
     * callback; activity results, saved state and view teardown are forwarded to it.
     */
    private EditNameIconViewHolder viewHolder;

    /**
     * Temp file paths of the downloaded QQ and WeChat avatars, each set just before its upload.
     */
    private String mQQImgPath;
    private String mWxImgPath;

    private View rl_importqq;
    private View rl_importwx;
    private TextView bt_save;

    /**
     * Created and registered on the first WeChat import, and unregistered in onDestroyView.
     */
    private GetWxCodeReceiver mReceiver;
    
    /**
     * Base names given to EditInfoUtils to derive the temp image paths; the QQ one is also passed
     * to clearTempFile in onDestroyView.
     */
    private String tempFileName = "qqImgTemp";
    private String tempFileName_wx = "wxImgTemp";
    
    /**
     * Receives upload results on the main looper for both QQ and WeChat imports. A what of 1
     * carries the new icon URL in obj, and a what of 2 signals failure; other codes are ignored.
     * Messages that arrive while mActivity is null are dropped.
     */
    private Handler uploadQQImgHandler =  new Handler(Looper.getMainLooper()) {
        
        @Override
        public void handleMessage(Message msg) {
            if(mActivity == null ){
                return;
            }
            switch (msg.what) {
                case 1:
                    viewHolder.setIconSaved(true);
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_success);
                    
                    // Patches a clone of the current user and installs it with setCurrentUser; the
                    // icon is written only when a login response is present.
                    String icon = (String) msg.obj;
                    UserInfo userInfo = Passport.cloneUserInfo();
                    if (userInfo.getLoginResponse() != null) {
                        userInfo.getLoginResponse().icon = icon;
                    }
                    PassportSpUtils.setNeedIcon(false);
                    Passport.setCurrentUser(userInfo);
                    viewHolder.iv_avatar.setImageURI(Uri.parse(icon));

                    // Recomputes the save button now that the icon counts as saved.
                    unfreezeSaveButton();
                    break;
                case 2:
                    mActivity.dismissLoadingBar();
                    // Error strings starting with P00181 carry their message after the first '#'.
                    // "P00181#text" gives indexOf 6 and the substring "text". With no '#', indexOf
                    // is -1 and the whole string is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        // 提示文案位于 # 之后
                        String msgStr = (String) msg.obj;
                        int pusPos = msgStr.indexOf("#"); 
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msgStr.substring(pusPos + 1), null);
                    } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, container, false);

        viewHolder = new EditNameIconViewHolder(mActivity, this, this, view, savedInstanceState);
        viewHolder.iv_avatar = (PDraweeView) view.findViewById(R.id.iv_avatar);
        viewHolder.et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        viewHolder.initView();

        viewHolder.iv_avatar.setOnClickListener(MultiEditInfoNameIconUI.this);
        viewHolder.et_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("psprt_nkname", getRpage());
            }
        });
        
        PsdkScreenTopBar titleLayout = (PsdkScreenTopBar) view.findViewById(R.id.phoneTitleLayout);
        titleLayout.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick (View v) {
                VdsAgent.onClick(this, v);
                onBackPress();
            }
        });

        rl_importqq = view.findViewById(R.id.rl_importqq);
        rl_importwx = view.findViewById(R.id.rl_importwx);
        bt_save = (TextView) view.findViewById(R.id.tv_save);
        bt_save.setOnClickListener(MultiEditInfoNameIconUI.this);
        // The QQ row is clickable only when the QQ SDK is enabled; otherwise it is removed from
        // the layout.
        if (Passport.client().sdkLogin().isQQSdkEnable(mActivity)) {
            rl_importqq.setOnClickListener(MultiEditInfoNameIconUI.this);
        } else {
            rl_importqq.setVisibility(View.GONE);
        }
        
        // 未安装微信或未开启微信登录时隐藏微信导入入口
        boolean isWxLoginEnable = Passport.client().sdkLogin().isWxLoginEnable();
        String weiChatId = Passport.client().sdkLogin().getWeixinAppid();
        // The API object is created and registered with the configured app id here only to ask
        // whether WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, weiChatId, true);
        api.registerApp(weiChatId);                
        boolean isWxInstalled = api.isWXAppInstalled() && isWxLoginEnable;
        if (!isWxInstalled) {
            rl_importwx.setVisibility(View.GONE);
        } else {
            rl_importwx.setVisibility(View.VISIBLE);
            rl_importwx.setOnClickListener(MultiEditInfoNameIconUI.this);
        }
        
        return view;
    }

    
    /**
     * The pingback is sent before validation, so rejected attempts are counted too. The length is
     * counted in UTF-16 units by String.length: "abc" (3) is rejected, any length from 4 to 30
     * passes, and 31 is rejected.
     */
    private void onClickSave() {
        PassportPingback.click("psprt_nkic_ok", getRpage());
        boolean nameValidate = true;
        String newName = viewHolder.et_nickname.getText().toString();
        int length = newName.length();
        if (length < 4 || length > 30) {
            nameValidate = false;
            Passport.basecore().toast(mActivity,"昵称不合法，昵称必须是4~30位字符");
        }
        
        if (nameValidate) {
            updateInfo(newName, "", "");
        }
    }

    /**
     * Page name sent with every pingback from this screen.
     */
    private String getRpage() {
        return "psprt_nkic";
    }

    @Override
    protected void onSaved() {
        // updateInfo is called only from onClickSave here, so this runs for the nickname; the
        // avatar state is set by uploadQQImgHandler.
        PassportSpUtils.setNeedNickname(false);
        viewHolder.setNameSaved(true);
        mActivity.addFragment(new MultiEditInfoGenderUI(), "MultiEditInfoGenderUI", true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Shared handler for the avatar, QQ, WeChat and save views. The QQ and WeChat rows reach
        // it only when onCreateView attached this listener to them.
        int viewId = v.getId();
        if (viewId == R.id.iv_avatar) {
            // The keyboard is hidden before the holder starts its avatar flow.
            PassportHelper.hideSoftkeyboard(mActivity);
            PassportPingback.click("psprt_icon", getRpage());
            viewHolder.onClickAvatar();

        } else if (viewId == R.id.rl_importqq) {
            PassportPingback.click("psprt_nkic_qq", getRpage());
            onClickImportQQ();
            
        } else if (viewId == R.id.tv_save) {
            onClickSave();
        } else if (viewId == R.id.rl_importwx) {
            PassportPingback.click("psprt_nkic_wx", getRpage());
            onClickImportWX();
        }
    }
    
    private void onClickImportQQ() {
        // The loading bar is dismissed later by the callback's failure and error paths, or by
        // uploadQQImgHandler after the upload.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        Passport.client().sdkLogin().getQQUserInfo(new GetQQInfoCallback(this));
    }
    
    /**
     * Static, holding only a weak reference, so a pending QQ request does not keep the fragment
     * alive; if the fragment has been collected, the result is dropped. The inner image listener
     * holds ui strongly once it is created.
     */
    private static class GetQQInfoCallback implements ICallback<Bundle> {
        private WeakReference<MultiEditInfoNameIconUI> ref;
        public GetQQInfoCallback(MultiEditInfoNameIconUI ui) {
            ref = new WeakReference<MultiEditInfoNameIconUI>(ui);
        }
        @Override
        public void onSuccess(Bundle data) {
            final MultiEditInfoNameIconUI ui = ref.get();
            if(ui != null ){
                if (data == null) {
                    ui.mActivity.dismissLoadingBar();
                    Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
                } else {
                    // Keys read from the QQ user info bundle. The nickname fills the field with
                    // the cursor placed at its end.
                    String nickname = data.getString("nickname");
                    String figureUrl = data.getString("figureurl_qq_2");
                    ui.viewHolder.et_nickname.setText(nickname);
                    ui.viewHolder.et_nickname.setSelection(ui.viewHolder.et_nickname.length());
                    Passport.basecore().getBitmapRawData(ui.mActivity, figureUrl, true, new PsdkCallbackListener.ImageListener() {
                        @Override
                        public void onSuccessResponse(Bitmap response, String requestKey) {
                            // Saves the bitmap to a temp path and, if a path was obtained, uploads
                            // it with the auth cookie; the outcome arrives at uploadQQImgHandler.
                            ui.mQQImgPath = EditInfoUtils.obtainImageSavePath(ui.mActivity, ui.tempFileName);
                            EditInfoUtils.saveBitmap(ui.mQQImgPath, response);
    
                            if (!PsdkUtils.isEmpty(ui.mQQImgPath)) {
                                AvatarUploadThread task = new AvatarUploadThread();
                                task.setHandler(ui.uploadQQImgHandler);
                                task.send(ui.mQQImgPath, PassportUtil.getAuthcookie());
                            }
                        }
    
                        @Override
                        public void onErrorResponse(int errorCode) {
                            ui.mActivity.dismissLoadingBar();
                            Passport.basecore().toast(ui.mActivity, R.string.psdk_auth_err);
                        }
                    });
                }
            }
        }
        @Override
        public void onFailed(Object error) {
            // On failure the loading bar is only dismissed, with no toast.
            final MultiEditInfoNameIconUI ui = ref.get();
            if(ui != null ){
                ui.mActivity.dismissLoadingBar();
            }
        }
    }
    
    private void onClickImportWX() {
        // Null network info means no connection, so the flow stops before WeChat login starts.
        boolean isAvailable = PsdkUtils.getAvailableNetWorkInfo(mActivity) == null ? false : true;
        if (!isAvailable) {
            Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        
        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
        PassportHelper.doWeixinLogin(mActivity);
        
        // The receiver is created and registered only once, so repeated taps add no duplicates. It
        // listens on the application's local broadcast manager for the GET_WX_CODE action until
        // onDestroyView.
        if(mReceiver == null) {
            mReceiver = new GetWxCodeReceiver();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Passport.getApplicationContext());
            localBroadcastManager.registerReceiver(mReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        } 
    }

    /**
     * Non-static, so it uses this fragment's mActivity. An intent with a "code" extra continues to
     * getWxInfoByCode; anything else is logged and shows an auth error toast.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String wxCode = null;
            if(intent != null) {
                wxCode = intent.getStringExtra("code");
                if(wxCode != null) {
                    getWxInfoByCode(wxCode);
                    return;
                }
            }
           
            PassportLog.d("MultiEditInfoNameIconUI", "intent is null or wxCode is null");
            Passport.basecore().toast(mActivity, R.string.psdk_auth_err);
        }
    }

    /**
     * Exchanges the WeChat code for profile data. A null map is routed to onFailed, so a missing
     * result and a failure show the same network toast.
     */
    private void getWxInfoByCode(String wxCode) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        ThirdpartyApi.getWxInfoBySdkCode(wxCode, new ICallback<HashMap<String, String>>() {
        	@Override
			public void onSuccess(HashMap<String, String> map) {
                mActivity.dismissLoadingBar();
                if(map != null) {
                	String icon = map.get("icon");
                	String nickname = map.get("nickname");
                	updateIconAndNickNameWithWxInfo(icon, nickname);
                } else {
                	onFailed(null);
                }
            }

			@Override
            public void onFailed(Object object) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    private void updateIconAndNickNameWithWxInfo(String iconUrl, String nickName) {
        // A fresh loading bar covers the download, and the nickname is filled even when the icon
        // is missing.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        viewHolder.et_nickname.setText(nickName);
        viewHolder.et_nickname.setSelection(viewHolder.et_nickname.length());
        // Without an icon URL the user is asked to upload an avatar, and nothing is uploaded.
        if (PsdkUtils.isEmpty(iconUrl)) {
            mActivity.dismissLoadingBar();
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_need_upload_avatar));
        } else {
            Passport.basecore().getBitmapRawData(mActivity, iconUrl, true, new PsdkCallbackListener.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap response, String requestKey) {
                    // Follows the same path as the QQ import but uses its own temp name; results
                    // go to the same uploadQQImgHandler.
                    mWxImgPath = EditInfoUtils.obtainImageSavePath(mActivity, tempFileName_wx);
                    EditInfoUtils.saveBitmap(mWxImgPath, response);

                    if (!PsdkUtils.isEmpty(mWxImgPath)) {
                        AvatarUploadThread task = new AvatarUploadThread();
                        task.setHandler(uploadQQImgHandler);
                        task.send(mWxImgPath, PassportUtil.getAuthcookie());
                    }
                }

                @Override
                public void onErrorResponse(int errorCode) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
                }
            });
        }
    }
    
    /**
     * IEditInfoUI callbacks through which the view holder drives the loading bar and the save
     * button.
     */
    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void unfreezeSaveButton(){
        // Enabled only when the holder reports the icon saved and the trimmed nickname is
        // non-empty; for example, "   " disables it. The 4 to 30 length rule is checked separately
        // in onClickSave.
        bt_save.setEnabled(viewHolder.isIconSaved() && !TextUtils.isEmpty(viewHolder.et_nickname.getText().toString().trim()));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The holder receives every activity result after the fragment's own handling.
        viewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultNotOK() {
        // Only logged; the save button is not recomputed here.
        PassportLog.d(TAG, "onResultNotOK");
    }

    @Override
    public void onUploadSuccess(String url) {
        PassportLog.d(TAG, "onUploadSuccess");
    }
    
    @Override
    public void onTextChanged(String text) {
        // Every nickname edit recomputes the save button.
        unfreezeSaveButton();
    }
    
    /**
     * The holder first gets the chance to consume back. If it returns false, a confirm dialog
     * offers to leave, with the user name (or "" when null) formatted into the hint. Confirming
     * shows the success toast and finishes the activity; the cancel button has no listener.
     */
    public void onBackPress () {
        PassportHelper.hideSoftkeyboard(mActivity);
        if (!viewHolder.onBackPress()) {
            CharSequence name = "";
            if (PassportUtil.getUserName() != null) {
                name = PassportUtil.getUserName();
            }
            String exitHint = String.format(getString(R.string.psdk_multieditinfo_exit), name);
            ConfirmDialog.show(mActivity, exitHint, getString(R.string.psdk_multieditinfo_exit_y), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                    mActivity.finish();
                }
            }, getString(R.string.psdk_multieditinfo_exit_n), null);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHolder.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroyView(){
        // Undoes what onCreateView and onClickImportWX set up, so after this no WeChat code
        // broadcast reaches the fragment.
        super.onDestroyView();
        PassportHelper.hideSoftkeyboard(mActivity);
        viewHolder.onDestroyView();
        
        EditInfoUtils.clearTempFile(mActivity, tempFileName);
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).unregisterReceiver(mReceiver);
    }
}

/*
 * Runs a profile-editing page where a signed-in user changes avatar, nickname, gender, birthday
 * and personal signature. On creation it loads the profile through the passport module, fills the
 * form, and records the shown values as baselines. Each edit sets one of four modify flags by
 * comparing against its baseline, and the top-right save button is enabled exactly while at least
 * one flag is set. Saving validates the form and may first check phone verification on mainland
 * networks. It then uploads through PassportApi, writes the saved values into the cached user, and
 * navigates back. Saving needs the profile load to have filled personalInfo first.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.RegisterSuccessDialog;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.ProgressLoadingDrawable;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Page fragment for the edit form; it is the click listener for its own rows and popup buttons,
 * and the IEditInfoUI callback target for the avatar/nickname view holder.
 */
public class PhoneEditPersonalInfoUI extends A_BaseUIPage implements View.OnClickListener, IEditInfoUI {

    private static final String TAG = "PhoneEditPersonalInfoUI";
    private EditText et_sign;
    private TextView tv_birth;
    private TextView tv_sex;
    private TextView tv_uid;
    /**
     * Last signature text the watcher accepted (at most 30 chars); an over-long edit is rolled
     * back to this value.
     */
    private String sSign;

    /**
     * Captured once in initData; gives the picker's start date whenever the birthday label can't
     * be parsed.
     */
    private Calendar calendar;
    /**
     * Rebuilt by refreshBirthday from the current birthday label, so each opening starts at the
     * shown date.
     */
    private DatePickerPopWindow datePickerPopWindow;
    private EditNameIconViewHolder viewHolder;
    /**
     * Created lazily on the first modifySex call; stays null until then, which the cancel and
     * back-key paths check.
     */
    private SexModifyPopupMenu sexPopupMenu;

    private InputMethodManager imm;
    private LinearLayout signLayout;

    /**
     * 标识来自QIYI包内注册/登录，完善个人资料
     **/
    private boolean isBaseLine;

    /**
     * Root view passed to onViewCreated; every findViewById on this page goes through it.
     */
    private View includeView = null;
    /**
     * Each flag is true while its field differs from the loaded value; freezeSaveButton and
     * unfreezeSaveButton keep the save button enabled exactly when any of them is true.
     */
    private boolean isModifyNickname, isModifySex, isModifyBirthday, isModifySign;
    /**
     * Baselines taken in refreshUI by reading the views back after formatting, so later
     * comparisons use display text (e.g. the gender label, not its code).
     */
    private String mNickname, mSex, mBirthday, mPersonalSign;
    /**
     * Values sent in the latest save: globalSex holds the gender code and globalBirth the
     * timestamp string; updateVipInfo copies them into the cached user.
     */
    private String globalNickname, globalSex, globalBirth, globalSign;
    /**
     * Set after the upload returns a P00181-prefixed reply; showSaveDialog then leaves without
     * asking.
     */
    private boolean mRemoteSwitchOff = false;

    /**
     * Profile returned by requestPersonalInfo; updatePersonalInfo takes real_name, province, city,
     * work, edu, industry and email from it, so it must be loaded before saving.
     */
    private UserInfo.LoginResponse personalInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_edit_personal_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the holder's avatar and nickname views are assigned before initView, and
        // findViews runs before setOnClickListener and initData because both use the views it
        // looks up.
        super.onViewCreated(view, savedInstanceState);

        this.includeView = view;
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a Bundle payload is read; any other transform data leaves isBaseLine false, i.e.
        // the ordinary edit flow.
        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            isBaseLine = ((Bundle) transformData).getBoolean("isBaseLine", false);
        }

        viewHolder = new EditNameIconViewHolder(mActivity, this, this, includeView, savedInstanceState);
        viewHolder.iv_avatar = (PDraweeView) includeView.findViewById(R.id.iv_avatar);
        viewHolder.et_nickname = (EditText) includeView.findViewById(R.id.et_nickname);
        viewHolder.initView();
        findViews();
        setOnClickListener();
        initData();
        // The load is asynchronous; the form shows layout defaults until refreshUI fills it.
        requestPersonalInfo();
        ((PhoneAccountActivity) mActivity).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after data is requested so rows disabled by the passport UI config are hidden
        // regardless of what gets loaded.
        configUI();
        PViewConfig.apply(mActivity);
    }

    /**
     * Hides each of the five rows, together with its divider line, whose flag in the passport UI
     * config is off; rows are never shown again here.
     */
    private void configUI() {
        if (!Passport.uiconfig().isShowEditAvatar()) {
            includeView.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_avatar).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditNickName()) {
            includeView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditGender()) {
            includeView.findViewById(R.id.sex_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_gender).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditBirthday()) {
            includeView.findViewById(R.id.birth_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_birthday).setVisibility(View.GONE);
        }
        if (!Passport.uiconfig().isShowEditSign()) {
            includeView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_sign).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts to PhoneAccountActivity; attaching the page to any other activity throws
        // ClassCastException.
        mActivity = (PhoneAccountActivity) context;
    }

    private void findViews() {
        tv_sex = (TextView) includeView.findViewById(R.id.tv_sex);
        tv_birth = (TextView) includeView.findViewById(R.id.tv_birth);
        et_sign = (EditText) includeView.findViewById(R.id.et_sign);
        tv_uid = (TextView) includeView.findViewById(R.id.tv_uid);
        signLayout = (LinearLayout) includeView.findViewById(R.id.sign_layout);
        // Fills the uid label by inserting the current user id into the format string resource.
        tv_uid.setText(String.format(getString(R.string.psdk_edit_info_uid), PassportUtil.getUserId()));
        // Called before data arrives, so all modify flags are false and the save button starts
        // disabled.
        initTopRightButton();
        initTopLeftBackBtn();
    }

    private void initTopLeftBackBtn() {
        // Back arrow hides the keyboard and then lets showSaveDialog decide between leaving at
        // once and asking to save.
        TextView topLeftBackBtn = ((PhoneAccountActivity) mActivity).getTopLeftBackBtn();
        topLeftBackBtn.setVisibility(View.VISIBLE);
        topLeftBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideSoftInput();
                showSaveDialog();
            }
        });
    }

    /**
     * Configures the activity's shared top-right button as this page's save button: text only,
     * enabled state from the flags, and the save click handler.
     */
    private void initTopRightButton() {
        PhoneAccountActivity mActivity = (PhoneAccountActivity) this.mActivity;
        mActivity.getTopRightButton().setVisibility(View.VISIBLE);
        // Clears all compound drawables so the button shows only the save text.
        mActivity.getTopRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        if (!isModifyNickname && !isModifySex && !isModifyBirthday && !isModifySign) {
            mActivity.getTopRightButton().setEnabled(false);
        } else {
            mActivity.getTopRightButton().setEnabled(true);
        }
        mActivity.getTopRightButton().setText(R.string.psdk_phone_my_account_save);
        mActivity.getTopRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideSoftInput();
                // Off-mainland or in Taiwan mode, saving skips phone verification; on mainland,
                // only a nickname change goes through the verification check first.
                if (!Passport.client().isMainlandIP()
                        || Passport.client().isTaiwanMode()) {
                    //并非中国大陆时不需要手机验证
                    updatePersonalInfo();
                    return;
                }
                if (isModifyNickname) {
                    requestModifyPersonalInfo(true);
                } else {
                    updatePersonalInfo();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopRightButton();
        }
    }

    /**
     * Attaches the signature watcher and this page's click listener to four rows; returns false in
     * every case.
     */
    public boolean setOnClickListener() {
        editSign();
        setOnClickListening(R.id.avatar_layout);
        setOnClickListening(R.id.sex_layout);
        setOnClickListening(R.id.birth_layout);
        setOnClickListening(R.id.phoneEmptyLayout);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHolder.onSaveInstanceState(outState);
    }

    private void setOnClickListening(int viewId) {
        // Skips ids the layout lacks instead of throwing on a null view.
        if (includeView != null && includeView.findViewById(viewId) != null)
            includeView.findViewById(viewId).setOnClickListener(this);
    }

    /**
     * Registration flow (isBaseLine) hides the signature row, shows the register-success dialog
     * and reports a page show under set_pwd; otherwise a different show event is sent.
     */
    private void initData() {
        calendar = Calendar.getInstance();
        if (isBaseLine) {
            signLayout.setVisibility(View.GONE);
            // 弹出注册成功对话框
            new RegisterSuccessDialog(mActivity).show();
            // 进入设置页pingback
            PassportPingback.show(getRpage());
        } else {
            PassportPingback.show4Paopao(getRpage());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.avatar_layout) {
            hideSoftInput();
            if (isBaseLine) {
                PassportPingback.click("psprt_icon", getRpage());
            }
            // Off-mainland the avatar picker opens directly; on mainland
            // requestModifyPersonalInfo(false) opens it only once the phone is verified.
            if (!Passport.client().isMainlandIP()
                    || Passport.client().isTaiwanMode()) {
                //并非中国大陆时不需要手机验证
                viewHolder.onClickAvatar();
                return;
            }

            requestModifyPersonalInfo(false);
        } else if (id == R.id.sex_layout) {
            if (isBaseLine) {
                PassportPingback.click("register_profile_xzxb", "register_profile");
            }
            hideSoftInput();
            modifySex();
        } else if (id == R.id.birth_layout) {
            if (isBaseLine) {
                PassportPingback.click("register_profile_xzsr", "register_profile");
            }
            hideSoftInput();
            // Rebuilds the picker from the current label so it opens at the shown date, or at
            // today's date if none.
            refreshBirthday();
            datePickerPopWindow.showAtLocation(includeView, Gravity.CENTER, 0, 0);
            VdsAgent.showAtLocation((PopupWindow) datePickerPopWindow, includeView, Gravity.CENTER, 0, 0);
        } else if (id == R.id.tv_cancel) {
            // In the registration flow, cancelling resets the label to the "please choose" text
            // and clears isModifySex, so gender counts as untouched again.
            if (sexPopupMenu != null) {
                sexPopupMenu.dismiss();
                if (isBaseLine) {
                    tv_sex.setText(R.string.psdk_please_choice);
                    isModifySex = false;
                    freezeSaveButton();
                }
            }
        } else if (id == R.id.tv_sexy_ok) {
            // Girl checked maps to code 0 (female), anything else to 1 (male).
            showSex(sexPopupMenu.getGirlButton().isChecked() ? 0 : 1);
        } else if (id == R.id.phoneEmptyLayout) {
            // The empty layout is only shown after a failed load, so tapping it retries the load.
            requestPersonalInfo();
        } else if (id == R.id.et_nickname) {
            if (isBaseLine) {
                PassportPingback.click("psprt_nkname", getRpage());
            }
        }
    }

    /**
     * Maps a code to its label, closes the popup and compares the label with the baseline mSex.
     * Example: baseline is the male label and the user confirms girl; the female label differs,
     * isModifySex becomes true and save is enabled. Confirming male again clears the flag. While
     * mSex is null (profile not loaded) the choice never counts as a change.
     */
    private void showSex(int sexCode) {
        String sexText = null;
        switch (sexCode) {
            case 0:
                // 女
                sexText = getString(R.string.psdk_edit_info_female);
                break;

            case 1:
                // 男
                sexText = getString(R.string.psdk_edit_info_male);
                break;

            default:
                sexText = getString(R.string.psdk_please_choice);
                break;
        }
        tv_sex.setText(sexText);

        if (sexPopupMenu != null) {
            sexPopupMenu.dismiss();
        }

        if (mSex != null && !mSex.equals(sexText)) {
            isModifySex = true;
            unfreezeSaveButton();
        } else {
            isModifySex = false;
            freezeSaveButton();
        }
    }

    /**
     * Attaches the signature watcher and moves the cursor to the end of any existing text.
     */
    private void editSign() {
        et_sign.addTextChangedListener(new PersonalSignChangeLister());
        final int length = et_sign.getText().length();
        et_sign.setSelection(length);
    }

    /**
     * Watches the signature field to enforce the 30-character cap and keep isModifySign in step
     * with the baseline.
     */
    class PersonalSignChangeLister implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            // Reads the whole field text instead of the callback arguments, so the check sees the
            // text after the edit.
            String sign = et_sign.getText().toString();
            // Over 30 chars: toast and restore sSign. The restoring setText re-enters this watcher
            // with at most 30 chars, so it takes the else branch. Example: with 30 chars shown,
            // typing a 31st reverts to the same 30.
            if (sign.length() > 30) {
                Passport.basecore().toast(mActivity, "个性签名字符不能超过30");
                et_sign.setText(sSign);
                et_sign.setSelection(sSign.length());
            } else {
                // A null baseline (before the profile loads) makes any text count as unmodified.
                if (mPersonalSign != null && !mPersonalSign.equals(sign)) {
                    isModifySign = true;
                    unfreezeSaveButton();
                } else {
                    isModifySign = false;
                    freezeSaveButton();
                }
                // Updated only for accepted text, so it always holds the last value within the
                // cap.
                sSign = sign;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * The parameter shadows the field: true continues to saving, false opens the avatar picker, in
     * both cases only for a verified phone. A cached verification state of 1 skips the network
     * query.
     */
    private void requestModifyPersonalInfo(final boolean isModifyNickname) {
        // 缓存有认证的状态，直接使用缓存
        if (PassportUtil.getVerificationState() == 1) {
            if (isModifyNickname) {
                updatePersonalInfo();
            } else {
                viewHolder.onClickAvatar();
            }
            return;
        }

        // 查询是否认证手机号
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        LoginManager.getInstance().queryVerificationState(new RequestCallback() {
            @Override
            public void onSuccess() {
                // The query is asynchronous; callbacks return early once the fragment is no longer
                // attached, since getString and the activity can't be used then.
                if (!isAdded()) return;
                mActivity.dismissLoadingBar();
                int verificationState = PassportUtil.getVerificationState();
                if (verificationState == 1) {
                    // 已认证
                    if (isModifyNickname) {
                        updatePersonalInfo();
                    } else {
                        viewHolder.onClickAvatar();
                    }
                } else if (verificationState == 0) {
                    // 弹出对话框提示认证手机号
                    ConfirmDialog.showdialogWhenVerifyPhone(mActivity,
                            getString(R.string.psdk_verification_phone_entrance_title),
                            getString(R.string.psdk_verify_phone_by_law),
                            getString(R.string.psdk_phone_my_account_cancel),
                            getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    LoginFlow.get().setFromPassport(true, 2);
                                    LoginFlow.get().setThirdpartyLogin(false);
                                    LoginFlow.get().setPwdLogin(false);
                                    mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                }
                            }, true);
                }
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) return;
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, getString(R.string.psdk_net_err));
            }

            @Override
            public void onFailed(String code, String errorReason) {
                if (!isAdded()) return;
                mActivity.dismissLoadingBar();
                // The server code is appended to the pingback for this page before choosing what
                // to show.
                PassportPingback.append(getRpage(), code);
                // This code gets the frequent-operation dialog, which has only the OK text and no
                // confirm action; any other code toasts the server's reason.
                if ("A00101".equals(code)) {
                    ConfirmDialog.showdialogWhenVerifyPhone(mActivity,
                            getString(R.string.psdk_frequent_operation_tip),
                            getString(R.string.psdk_frequent_operation_try_later),
                            getString(R.string.psdk_btn_OK),
                            null, null,
                            false);
                } else {
                    Passport.basecore().toast(mActivity, errorReason);
                }
            }
        });
    }


    /**
     * 更新用户个人信息
     */
    private void updatePersonalInfo() {
        // Gets the current user through the passport module; a null login response, or failed
        // validation, returns before any loading bar is shown.
        UserInfo.LoginResponse responseData = ((UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO))).getLoginResponse();
        if (responseData == null) {
            return;
        }
        if (!checkInfoValid()) {
            return;
        }
        if (isModifyNickname && isBaseLine) {
            PassportPingback.click("psprt_nkname_ok", getRpage());
        }
        mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false, true);
        // An unchanged nickname is sent as an empty string, while globalNickname still records the
        // shown text for the later cache update.
        String uname = isModifyNickname ? viewHolder.et_nickname.getText().toString() : "";
        globalNickname = viewHolder.et_nickname.getText().toString();

        // real_name直接使用用户信息中的
        String real_name = personalInfo.real_name;
        // The gender label is turned back into its code, and the birthday label into a timestamp
        // string, before sending.
        String gender = EditInfoUtils.getSexCode(tv_sex.getText().toString());
        globalSex = gender;
        /** 将日期转换为时间戳 **/
        String birthday = String.valueOf(EditInfoUtils.convertDateToTimestamp(tv_birth.getText().toString()));
        globalBirth = birthday;

        // province, city, work, edu, industry 使用用户信息中的数据
        String province = personalInfo.province;
        String city = personalInfo.city;
        String work = personalInfo.work;
        String edu = personalInfo.edu;
        String industry = personalInfo.industry;

        String selfIntro = et_sign.getText().toString();
        globalSign = selfIntro;
        // An empty signature is uploaded as a single space; globalSign keeps the empty string for
        // the cache.
        if ("".equals(selfIntro)) {
            selfIntro = " ";
        }

        // email使用用户信息中的数据
        String email = personalInfo.email;

        uploadPersonInfo(uname, real_name, gender, birthday, province, city, work, edu, industry, selfIntro,
                email);
    }

    private void uploadPersonInfo(String uname, String real_name, String gender, String birthday,
                                  String province, String city, String work, String edu, String industry, String selfIntro, String email) {
        // Success means the reply is exactly "success". Navigation waits for the loading bar's
        // success animation: the listener acts only when the animation has ended and count is 2.
        PassportApi.updatePersonalInfo(uname, real_name, gender, birthday, province, city, work, edu, industry, selfIntro,
                email, new ICallback<String>() {
                    @Override
                    public void onSuccess(String successStr) {
                        if (!isAdded()) return;
                        if (!TextUtils.isEmpty(successStr) && successStr.equals("success")) {
                            mActivity.dismissLoadingBar(true, "保存成功",
                                    new ProgressLoadingDrawable.LoadListener() {
                                        @Override
                                        public void onLoad(int progress, int count, boolean isAnimationEnd) {
                                            if (isAnimationEnd && count == 2) {
                                                if (isBaseLine) {
                                                    jumpToUnderLoginUI();
                                                } else {
                                                    jumpToPreviousUI(1);
                                                }
                                            }
                                        }
                                    });
                            // 修改个人信息后更新sp标记位
                            if (isModifyNickname) {
                                PassportSpUtils.setNeedNickname(false);
                            }
                            if (isModifySex) {
                                PassportSpUtils.setNeedGender(false);
                            }
                            if (isModifyBirthday) {
                                PassportSpUtils.setNeedBirth(false);
                            }
                            updateVipInfo();
                        } else if (successStr.startsWith("P00181")) {
                            int index = successStr.indexOf('#');
                            String reason = successStr.substring(index + 1);
                            mActivity.dismissLoadingBar();
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, reason, null);
                            setRemoteSwitchOff(true);
                        } else {
                            // Any other reply is shown as the failure text of the loading bar.
                            mActivity.dismissLoadingBar(false, successStr, null);
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        if (!isAdded()) return;
                        PassportPingback.click("psprt_timeout", getRpage());
                        mActivity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                });
    }

    /**
     * Clones the cached user, overwrites nickname, signature, birthday, gender code and icon with
     * the saved values, and sends it back with SET_USERINFO; a null clone or login response leaves
     * the cache untouched.
     */
    private void updateVipInfo() {
        ICommunication passportTransmission =
                ModuleManager.getInstance().getPassportModule();
        UserInfo currentUserInfo = (UserInfo) passportTransmission.getDataFromModule(PassportExBean
                .obtain(IPassportPrivateAciton.ACTION_PASSPORT_CLONE_USERINFO));
        if (currentUserInfo == null || currentUserInfo.getLoginResponse() == null) {
            return;
        }
        currentUserInfo.getLoginResponse().uname = globalNickname;
        currentUserInfo.getLoginResponse().self_intro = globalSign;
        currentUserInfo.getLoginResponse().birthday = globalBirth;
        currentUserInfo.getLoginResponse().gender = globalSex;
        currentUserInfo.getLoginResponse().icon = personalInfo.icon;
        PassportExBean para = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_SET_USERINFO);
        para.userInfo = currentUserInfo;
        passportTransmission.sendDataToModule(para);
    }

    /**
     * @param resultCode 0 :RESULT_CANCELED, 1 :RESULT_OK
     */
    private void jumpToPreviousUI(int resultCode) {
        if (isAdded()) {
            if (isBaseLine) {
                jumpToUnderLoginUI();
            } else {
                if (LoginFlow.get().getLoginAction() == 0) {
                    mActivity.openUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal());
                } else {
                    if (resultCode == 0) {
                        mActivity.setResult(Activity.RESULT_CANCELED);
                    } else if (resultCode == 1) {
                        mActivity.setResult(Activity.RESULT_OK);
                    }
                    mActivity.finish();
                }
            }
        }

    }

    /**
     * Unlike jumpToPreviousUI this replaces the current page, and for non-zero login actions it
     * finishes with no result.
     */
    private void jumpToUnderLoginUI() {
        if (isAdded()) {
            if (LoginFlow.get().getLoginAction() == 0) {
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                mActivity.finish();
            }
        }
    }


    /**
     * 向后台请求个人信息
     */
    private void requestPersonalInfo() {
        // Shows a loading bar and asks the passport module for the profile. On success with a
        // non-null profile, refreshUI fills the form and dismisses the bar. On failure the error
        // layout replaces the form.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_phone_loading_data_waiting));
        ICommunication passportTransmission = ModuleManager.getInstance().getPassportModule();
        passportTransmission.sendDataToModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_PERSONALINFO), new Callback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse object) {
                personalInfo = object;
                if (personalInfo != null) {
                    refreshUI(personalInfo);
                }
            }

            @Override
            public void onFail(Object object) {
                if (!isAdded()) return;
                mActivity.dismissLoadingBar();
                showOrHideNetWorkFailView(true);
            }
        });
    }

    // 显示还是隐藏层
    private void showOrHideNetWorkFailView(boolean isShow) {
        if (isShow) {
            includeView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.VISIBLE);
            includeView.findViewById(R.id.sv_edit_info).setVisibility(View.GONE);
        } else {
            includeView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.GONE);
            includeView.findViewById(R.id.sv_edit_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI(UserInfo.LoginResponse user) {
        // Every exception in this body is only logged, such as one from a null field of the
        // response, and the steps after it are skipped.
        try {
            showOrHideNetWorkFailView(false);
            mActivity.dismissLoadingBar();
            if (user == null) {
                return;
            }

            viewHolder.setLoginBitmap(user.icon);
            viewHolder.et_nickname.setText(user.uname);
            // In the registration flow gender and birthday keep their layout defaults, and those
            // shown texts become the baselines.
            if (!isBaseLine) {
                tv_sex.setText(EditInfoUtils.getSex(user.gender));
                tv_birth.setText(EditInfoUtils.formatBirthday(user.birthday));
            }
            String self_intro = user.self_intro;
            // Trims to the watcher's 30-char cap; e.g. a 35-char signature shows its first 30.
            if (self_intro.length() > 30) {
                self_intro = self_intro.substring(0, 30);
            }
            // setText fires the signature watcher before mPersonalSign is assigned below, so on
            // the first load the baseline is still null and the sign counts as unmodified.
            et_sign.setText(self_intro);
            sSign = self_intro;

            // Baselines are read back from the views after formatting, so edits are compared in
            // the same display form.
            mNickname = user.uname;
            mSex = tv_sex.getText().toString();
            mBirthday = tv_birth.getText().toString();
            mPersonalSign = et_sign.getText().toString();


            ICommunication passportTransmission =
                    ModuleManager.getInstance().getPassportModule();
            // Writes the loaded icon, nickname and phone into a clone of the cached user and makes
            // it the current user. The second block sets the same three fields on the same
            // response object.
            UserInfo userInfo = (UserInfo) passportTransmission.getDataFromModule(PassportExBean
                    .obtain(IPassportPrivateAciton.ACTION_PASSPORT_CLONE_USERINFO));
            userInfo.getLoginResponse().icon = user.icon;
            userInfo.getLoginResponse().uname = user.uname;
            userInfo.getLoginResponse().phone = user.phone;

            // 刷新当前用户信息
            UserInfo.LoginResponse refreshUserInfo = userInfo.getLoginResponse();
            refreshUserInfo.uname = user.uname;
            refreshUserInfo.icon = user.icon;
            refreshUserInfo.phone = user.phone;
            userInfo.setLoginResponse(refreshUserInfo);
            Passport.setCurrentUser(userInfo);
            // Builds the date picker at the loaded birthday so the first opening starts there.
            refreshBirthday();
        } catch (Exception e) {
            PassportLog.d(TAG, e.toString());
        }
    }

    /**
     * Parses the label as three '-'-separated integers. Example: "1990-05-17" gives year 1990,
     * month index 4 (DatePicker months start at 0) and day 17. Any other shape, non-numeric parts
     * or an empty label fall back to the date in calendar.
     */
    private void refreshBirthday() {
        String date = tv_birth.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            try {
                String[] split = date.split("-");
                if (split != null && split.length == 3) {
                    int year = Integer.parseInt(split[0]);
                    int month = Integer.parseInt(split[1]);
                    int day = Integer.parseInt(split[2]);
                    datePickerPopWindow = new DatePickerPopWindow(mActivity, dateListener, year, month - 1, day);
                } else {
                    initDatePickerDialog();
                }
            } catch (Exception e) {
                initDatePickerDialog();
            }
        } else {
            initDatePickerDialog();
        }
    }

    private void initDatePickerDialog() {
        datePickerPopWindow =
                new DatePickerPopWindow(mActivity, dateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Rejects dates after today by comparing year, then month, then day with the current date.
     * Example: in the current year, a month index above the current one shows the month toast and
     * changes nothing.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            // 禁止选择明天及以后时间
            if (year > c.get(Calendar.YEAR)) {
                Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
                return;
            } else if (year == c.get(Calendar.YEAR)) {
                if (monthOfYear > c.get(Calendar.MONTH)) {
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
                    return;
                } else if (monthOfYear == c.get(Calendar.MONTH)) {
                    if (dayOfMonth > c.get(Calendar.DAY_OF_MONTH)) {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
                        return;
                    }
                }
            }

            // Zero-pads to two digits: month index 0 gives "01", 8 gives "09", 9 gives "10"; day 5
            // gives "05". Matches the format refreshBirthday parses.
            String date = year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
                    + (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth);
            tv_birth.setText(date);
            // Rebuilds the picker so its next opening starts at the chosen date.
            refreshBirthday();
            // Compares with the loaded birthday text; picking the original date again clears
            // isModifyBirthday.
            if (mBirthday != null && !mBirthday.equals(date)) {
                isModifyBirthday = true;
                unfreezeSaveButton();
            } else {
                isModifyBirthday = false;
                freezeSaveButton();
            }
        }
    };

    /**
     * Creates the popup on first use and points its four buttons at this page's onClick. The boy
     * option is preselected only when the label is exactly "男"; any other non-empty label,
     * including the "please choose" text, preselects girl.
     */
    private void modifySex() {
        if (sexPopupMenu == null) {
            sexPopupMenu = new SexModifyPopupMenu(mActivity);
            sexPopupMenu.getBoyButton().setOnClickListener(this);
            sexPopupMenu.getGirlButton().setOnClickListener(this);
            sexPopupMenu.getTv_cancel().setOnClickListener(this);
            sexPopupMenu.getTv_sexy_ok().setOnClickListener(this);
        }

        String sexText = tv_sex.getText().toString();
        if (!TextUtils.isEmpty(sexText)) {
            if (sexText.equals("男")) {
                sexPopupMenu.getBoyButton().setChecked(true);
            } else {
                sexPopupMenu.getGirlButton().setChecked(true);
            }
        }

        sexPopupMenu.showAtLocation(includeView, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) sexPopupMenu, includeView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard before the view goes away, then lets the holder release its own
        // resources.
        imm.hideSoftInputFromWindow(includeView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        viewHolder.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the holder, which handles the avatar picker's returns.
        viewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost open popup in this order: avatar popup, sex menu, date picker;
        // with none open it shows the save dialog. Back is always consumed; other keys return
        // false.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewHolder != null && viewHolder.popWindow != null && viewHolder.popWindow.isShowing()) {
                viewHolder.popWindow.dismiss();
            } else if (sexPopupMenu != null && sexPopupMenu.isShowing()) {
                sexPopupMenu.dismiss();
            } else if (datePickerPopWindow != null && datePickerPopWindow.isShowing()) {
                datePickerPopWindow.dismiss();
            } else {
                showSaveDialog();
            }
            result = true;
        }
        return result;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Posted to the view's queue so it runs after the current event finishes, and only while
        // the input method is active.
        includeView.post(new Runnable() {

            @Override
            public void run() {
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(includeView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * 设置是否开启远程开关
     */
    private void setRemoteSwitchOff(boolean status) {
        mRemoteSwitchOff = status;
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void unfreezeSaveButton() {
        PhoneAccountActivity mActivity = (PhoneAccountActivity) this.mActivity;
        if (isModifyNickname || isModifySex || isModifyBirthday || isModifySign) {
            mActivity.getTopRightButton().setEnabled(true);
        }
    }

    @Override
    public void onResultNotOK() {
        if (isBaseLine) {
            PassportPingback.click("psprt_icon_cncl", getRpage());
        }
    }

    @Override
    public void onUploadSuccess(String icon) {
        if (isBaseLine) {
            PassportPingback.click("psprt_icon_ok", getRpage());
        }
        if (personalInfo != null) {
            personalInfo.icon = icon;
        }
        // 修改个人信息后更新sp标记位
        PassportSpUtils.setNeedIcon(false);
    }

    @Override
    public void onTextChanged(String sequence) {
        if (mNickname != null && !mNickname.equals(sequence)) {
            if (!EditInfoUtils.validName(sequence)) {
                isModifyNickname = false;
                freezeSaveButton();
            } else {
                isModifyNickname = true;
                unfreezeSaveButton();
            }
        } else {
            isModifyNickname = false;
            freezeSaveButton();
        }
    }

    /**
     * Disables save only when all four flags are false, so clearing one flag leaves save enabled
     * while another change remains.
     */
    private void freezeSaveButton() {
        PhoneAccountActivity mActivity = (PhoneAccountActivity) this.mActivity;
        if (!isModifyNickname && !isModifySex && !isModifyBirthday && !isModifySign) {
            mActivity.getTopRightButton().setEnabled(false);
        }
    }

    /**
     * 展示是否保存对话框
     */
    private void showSaveDialog() {
        // A disabled (or missing) save button means nothing changed; like a remote-switch-off
        // state, it leaves with a cancel result. Otherwise the dialog offers leaving without
        // saving or saving along the same path as the top-right button.
        if (!isAdded()) {
            return;
        }
        PhoneAccountActivity mActivity = (PhoneAccountActivity) this.mActivity;
        // 没有修改相应信息直接退出
        if (mActivity.getTopRightButton() == null ||
                !mActivity.getTopRightButton().isEnabled() || mRemoteSwitchOff) {
            jumpToPreviousUI(0);
        } else {
            ConfirmDialog.show(this.mActivity, getString(R.string.psdk_phone_my_account_is_save),
                    getString(R.string.psdk_phone_my_account_not_save),
                    new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (isModifyNickname && isBaseLine) {
                                PassportPingback.click("psprt_nkname_cncl", getRpage());
                            }
                            jumpToPreviousUI(0);
                        }
                    }, getString(R.string.psdk_phone_my_account_save),
                    new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!Passport.client().isMainlandIP()
                                    || Passport.client().isTaiwanMode()) {
                                //并非中国大陆时不需要手机验证
                                updatePersonalInfo();
                                return;
                            }
                            if (isModifyNickname) {
                                requestModifyPersonalInfo(true);

                            } else {
                                updatePersonalInfo();
                            }
                        }
                    });
        }

    }

    /**
     * 校验昵称长度与个性签名内容
     */
    private boolean checkInfoValid() {
        // Counts bytes in the platform default charset (UTF-8 on Android), not characters.
        // Example: "abc" is 3 bytes and is rejected; two CJK characters are 6 bytes and pass.
        int nickNameLength = viewHolder.et_nickname.getText().toString().getBytes().length;
        if (nickNameLength < 4 || nickNameLength > 30) {
            PassportPingback.click("psprt_nichengbixushisidaosanshiweizifu", getRpage());
            Passport.basecore().toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            return false;
        }
        String personSign = et_sign.getText().toString();
        // Any carriage return, newline or tab rejects the signature with the same toast, a debug
        // log and a pingback.
        if (personSign.contains("\r\n")) {
            PassportLog.d(TAG, "contains r");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        }
        if (personSign.contains("\n")) {
            PassportLog.d(TAG, "contains n");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        }
        if (personSign.contains("\t")) {
            PassportLog.d(TAG, "contains t");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        }
        if (personSign.contains("\r")) {
            PassportLog.d(TAG, "contains r");
            Passport.basecore().toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getRpage());
            return false;
        }
        PassportLog.d(TAG, "contains null");

        return true;
    }

    /**
     * Page name used for pingbacks: set_pwd in the registration flow, personaldata_modify
     * otherwise.
     */
    private String getRpage() {
        return isBaseLine ? "set_pwd" : "personaldata_modify";
    }
}

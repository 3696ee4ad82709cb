/*
 * Lets the user start a password reset by email, either by typing an address into an autocomplete
 * field or, when signed in with a bound address, by using that address, which is shown masked. The
 * send button is enabled only for a valid typed address or when a bound address exists. On click
 * it does one of two things. It may send a reset email through the passport API and replace this
 * page with the sent page. In the identity-check flow it instead opens the safety-check page with
 * the email. The isInspect flag picks between the two; it is read from the opening bundle on a
 * fresh start and restored from saved state on recreation.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.view.EmailAutoComplete;

/**
 * 填写邮箱
 */
public class ModifyPwdEmailUI extends AccountBaseUIPage {
    public static final String PAGE_TAG = "ModifyPwdEmailUI";

    private EmailAutoComplete phoneMyAccountEmail;  // 邮箱账号输入框
    private View rl_modifypwd_emailaddress; // 已登录 且邮箱已绑定
    private TextView tv_modifypwd_bindemail;    // 显示已绑定的邮箱
    private TextView tv_sendemail;  // 发送重置密码邮箱 按钮
    /**
     * Stays null unless the user is signed in; setLastEmailInfo fills it before initView reads it.
     */
    private String lastEmailInfo;   // 已登录 且邮箱已绑定 的邮箱地址
    private ImageView img_delete_t; // 删除按钮
    /**
     * True when the opener passed KEY_INSPECT_FLAG; the send button then opens the safety page
     * instead of sending mail.
     */
    private boolean isInspect;  // 是否为核身流程

    @Override
    protected String getRpage() {
        return "al_findpwd_mil";
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        // Must run before initView, which uses lastEmailInfo to decide whether to show the masked
        // bound address.
        setLastEmailInfo();
        initView();
        // A fresh start reads the flag from the data the activity passed in; on recreation that
        // data is not read again and the value stored by onSaveInstanceState is used.
        if (savedInstanceState == null) {
            getTransfromData();
        } else {
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }
        PassportHelper.showSoftKeyboard(phoneMyAccountEmail, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("KEY_INSPECT_FLAG", isInspect);
    }

    private void setLastEmailInfo() {
        if (Passport.isLogin()) {
            lastEmailInfo = PassportUtil.getUserEmail();
        }
    }

    /**
     * Leaves isInspect false when the transform data is missing or is not a Bundle.
     */
    private void getTransfromData() { // 解析绑定数据
        Object payloadData = mActivity.getTransformData();
        if (payloadData instanceof Bundle) {
            isInspect = ((Bundle) payloadData).getBoolean("KEY_INSPECT_FLAG");
        }
    }

    public void initView() {
        rl_modifypwd_emailaddress = includeView.findViewById(R.id.rl_modifypwd_emailaddress);
        tv_modifypwd_bindemail = (TextView) includeView.findViewById(R.id.tv_modifypwd_bindemail);
        phoneMyAccountEmail = (EmailAutoComplete) includeView.findViewById(R.id.phoneMyAccountEmail);
        tv_sendemail = (TextView) includeView.findViewById(R.id.tv_sendemail);

        // 邮箱输入框
        phoneMyAccountEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                if (s != null) {
                    // Enabled only for non-empty text that PsdkUtils.isEmail accepts. Typing and
                    // then clearing the field disables the button even when a bound email exists,
                    // because this overrides the earlier setEnabled(true).
                    boolean canClick = s.toString().length() != 0 && (PsdkUtils.isEmail(s.toString()));
                    tv_sendemail.setEnabled(canClick);
                }
            }
        });

        // 邮箱
        tv_sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The identity-check flow hides the keyboard and forwards the email to the safety
                // page; otherwise the reset email is sent directly.
                if (isInspect) {
                    PassportHelper.hideSoftkeyboard(mActivity);
                    jumpToSaftyPage();
                } else {
                    sendEmail();
                }
            }
        });
        // 显示已绑定的邮箱
        if (!TextUtils.isEmpty(lastEmailInfo)) {
            rl_modifypwd_emailaddress.setVisibility(View.GONE);
            tv_modifypwd_bindemail.setVisibility(View.VISIBLE);

            // 中间字符变星号
            String userName = lastEmailInfo.split("@")[0];
            int length = userName.length();
            char first = userName.charAt(0);
            char last = userName.charAt(length - 1);
            StringBuilder sb = new StringBuilder();
            sb.append(first);
            for (int i = 0; i < length - 2; i++) {
                sb.append("*");
            }
            sb.append(last);
            // The masked local part is put back into the full address, which is formatted into the
            // HTML string resource and rendered with Html.fromHtml.
            String email = String.format(getString(R.string.psdk_modify_pwd_email_bind), lastEmailInfo.replace(userName, sb.toString()));
            tv_modifypwd_bindemail.setText(Html.fromHtml(email));

            // 显示按钮
            tv_sendemail.setEnabled(true);
            includeView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }

        // 有输入内容 显示删除按钮
        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                phoneMyAccountEmail.setText("");
            }
        });
    }

    /**
     * Passes the email from getEmail and the find-password page action to the safety page, which
     * opens on top of this page rather than replacing it.
     */
    private void jumpToSaftyPage() {
        Bundle mBundle = new Bundle();
        mBundle.putString("email", getEmail()); // 绑定邮箱
        mBundle.putInt("page_action_vcode", RequestTypeMapper.PAGE_ACTION_FINDPWD);
        mActivity.openUIPage(PhoneAccountActivity.UiId.INSPECT_SAFE_PAGE.ordinal(), mBundle);
    }

    /**
     * Shows a loading bar that both callbacks dismiss.
     */
    private void sendEmail() { // 发送重置密码邮箱 按钮
        PassportPingback.click("get_mil", getRpage());
        PassportHelper.hideSoftkeyboard(mActivity);
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        PassportApi.sendVerifyEmail(getEmail(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The callback may arrive after the page is detached, so the activity is touched
                // only while this fragment is still added.
                if (ModifyPwdEmailUI.this.isAdded()) {
                    mActivity.dismissLoadingBar();
                    // The sent address is stored in the shared cache before the sent page replaces
                    // this one.
                    MdeviceCache.get().setSendSuccessEmail(getEmail());
                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_SENT.ordinal(), true, null);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (ModifyPwdEmailUI.this.isAdded()) {
                    mActivity.dismissLoadingBar();
                    // A String payload is the message shown in a dialog. Anything else, including
                    // null, is treated as a network failure, logged as a timeout and shown as a
                    // toast.
                    if (object != null && object instanceof String) {
                        ConfirmDialog.show(mActivity, (String) object, null, "");
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Typed text takes priority. With an empty field the bound address is used, and that is null
     * when the user is not signed in.
     */
    private String getEmail() {
        String email = phoneMyAccountEmail.getText().toString();
        if (TextUtils.isEmpty(email)) { // 邮箱绑定，但未输入 使用已绑定邮箱
            email = lastEmailInfo;
        }
        return email;
    }
}

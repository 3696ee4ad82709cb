/*
 * Shows a dialog for entering and saving a nickname. onCreateDialog inflates the layout and hands
 * the counter, delete, error and edit views to an EditNicknameViewHolder, which calls back into
 * this class through IEditInfoUI. Each text change is copied into LoginFlow's current-entered
 * nickname, and reopening the dialog restores it from there. Save checks the byte length and sends
 * only the nickname to PassportApi.updatePersonalInfoNew. On "success" it updates the local user
 * name, marks the name as saved and moves on to the gender or birth dialog or finishes. Close and
 * back finish the activity once a name is saved, and otherwise return to LiteInfoDefaultUI.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;

/**
 * 修改昵称
 */
public class LiteSingleNicknameUI extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LiteSingleNicknameUI";
    /**
     * Created in onCreateDialog. Its view fields are filled from this layout before initView is
     * called.
     */
    private EditNicknameViewHolder viewHolder;
    private ImageView mCloseImg;
    private TextView mSaveTex;
    private View mContentView;
    private TextView mTitleTex;

    public static void show(FragmentActivity activity) {
        LiteSingleNicknameUI ui = new LiteSingleNicknameUI();
        ui.show(activity.getSupportFragmentManager(), TAG);
    }

    private View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_single_nickname, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContentView = getContentView();
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);

        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mSaveTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_save);
        mSaveTex.setOnClickListener(saveClickListener);

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onCancelAction();
            }
        });

        viewHolder = new EditNicknameViewHolder(mActivity, this);
        viewHolder.mNumCountTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_edit_count);
        viewHolder.mDelImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_edit_delete);
        viewHolder.mErrorTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        viewHolder.mNicknameEdit = (EditText) mContentView.findViewById(R.id.psdk_half_info_edit_name);

        // Restores text typed in an earlier showing. setSelection(length) puts the cursor at the
        // end: "abc" places it at index 3.
        if (!PsdkUtils.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            viewHolder.mNicknameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            viewHolder.mNicknameEdit.setSelection(viewHolder.mNicknameEdit.length());
        }

        viewHolder.initView();
        // Only reports the click. Tapping the field triggers no other action here.
        viewHolder.mNicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        // Clears the field and hides both the delete icon and the character counter together.
        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                viewHolder.mNicknameEdit.setText("");
                viewHolder.mDelImg.setVisibility(View.INVISIBLE);
                viewHolder.mNumCountTex.setVisibility(View.INVISIBLE);
            }
        });


        return createDialog(mContentView);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            String nickname = viewHolder.mNicknameEdit.getText().toString();
            // Length is measured in bytes of the platform default charset, which is UTF-8 on
            // Android. "abc" is 3 bytes and is rejected, "abcd" is 4 and passes, and eleven CJK
            // characters are 33 bytes and are rejected.
            int nBytes = nickname.getBytes().length;
            boolean isLegal = true;
            if (nBytes < 4 || nBytes > 30) {
                Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
                isLegal = false;
            }
            if (isLegal) {
                showLoading();
                // Only the nickname is filled in. Every other profile field is sent as an empty
                // string.
                PassportApi.updatePersonalInfoNew(nickname, "", "", "", "", "", "", "", "", "", "", new ICallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply can arrive after the fragment has been removed. Returning
                        // early avoids touching mActivity or views that no longer belong to it.
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        // Only the exact string "success" counts. Marking the name saved changes
                        // onCancelAction from going back to the default page to finishing the
                        // activity.
                        if (!TextUtils.isEmpty(s) && "success".equals(s)) {
                            viewHolder.setNameSaved(true);
                            // A clone is edited and set as the current user so that the rest of
                            // the app sees the new name without reloading it.
                            final UserInfo info = Passport.cloneUserInfo();
                            info.getLoginResponse().uname = nickname;
                            Passport.setCurrentUser(info);

                            Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                            jumpToNextPage();
                            return;
                        }
                        if ("P00600".equals(s)) {
                            //提醒昵称重复了
                            viewHolder.mErrorTex.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(s) && s.startsWith("P00181")) {
                            // Same '#' split as for avatar errors: "P00181#msg" shows "msg", and a
                            // string with no '#' is shown whole.
                            int start = s.indexOf('#');
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, s.substring(start + 1), null);
                        } else {
                            // An empty reply gets a generic failure message. Any other text is
                            // shown to the user as it came back.
                            if (TextUtils.isEmpty(s)) {
                                Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                            } else {
                                Passport.basecore().toast(mActivity, s);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
            }
        }
    };


    /**
     * Clears the need-nickname flag, then follows the same order as the avatar page: gender, then
     * birth, then finish.
     */
    private void jumpToNextPage() {
        PassportSpUtils.setNeedNickname(false);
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

    /**
     * After a successful save, leaving ends the activity. Before one, the user goes back to the
     * default info page, tagged as coming from the single-nickname dialog.
     */
    private void onCancelAction() {
        if (viewHolder.isNameSaved()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(mActivity, LiteInfoDefaultUI.FROM_NICKNAME_SINGLE);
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

    @Override
    public void onUploadSuccess(String url) {

    }

    @Override
    public void onResultNotOK() {

    }

    /**
     * Every edit re-evaluates the save button.
     */
    @Override
    public void onTextChanged(String content) {
        unfreezeSaveButton();
    }

    /**
     * Stores the current text in LoginFlow so it can be restored on reopen, and enables save
     * whenever the text is non-empty. "a" enables save, but the click still rejects it for being
     * under 4 bytes.
     */
    @Override
    public void unfreezeSaveButton() {
        String nickname = viewHolder.mNicknameEdit.getText().toString();
        LoginFlow.get().setCurrentEnterNickName(nickname);
        mSaveTex.setEnabled(!TextUtils.isEmpty(nickname));
    }
}

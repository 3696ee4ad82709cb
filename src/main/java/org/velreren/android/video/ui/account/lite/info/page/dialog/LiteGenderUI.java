/*
 * Shows a dialog where the user picks a gender and saves it through
 * PassportApi.updatePersonalInfo. Checking a radio button sets mCurGender and enables the save
 * button. Pressing save shows the loading bar, which also disables save, until the callback runs.
 * A save answered with "success" writes the gender into the local user info and clears the
 * need-gender flag. It then opens LiteBirthUI if a birthday is still needed, or finishes the
 * hosting activity.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;

public class LiteGenderUI extends LiteBaseFragment {

    private View mContentView;
    private RadioGroup mRadioGroup;
    private TextView mTitleTex;
    private TextView mSaveTex;
    private ImageView mCloseImg;
    /**
     * Value sent on save; it stays "-1" until the radio group reports a check.
     */
    private String mCurGender = GENDER_INVAILED;

    public static final String GENDER_GIRL = "0";
    public static final String GENDER_BOY = "1";
    public static final String GENDER_INVAILED = "-1";
    public static final String TAG = "LiteGenderUI";

    /**
     * Creates an instance with no arguments and shows it under TAG in the activity's support
     * fragment manager.
     */
    public static void show(FragmentActivity activity) {
        LiteGenderUI genderUI = new LiteGenderUI();
        genderUI.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_gender_select, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and its children looked up before any listener is attached, since
        // every listener below reads these fields.
        mContentView = getContentView();
        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mRadioGroup = (RadioGroup) mContentView.findViewById(R.id.psdk_half_info_gender_group);
        mSaveTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_save);
        mTitleTex.setText(R.string.psdk_half_info_select_gender_title);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the left option maps to boy ("1"); any other checked id maps to girl ("0"),
                // so the group is read as exactly two choices.
                if (checkedId == R.id.psdk_half_info_images_left) {
                    mCurGender = GENDER_BOY;
                } else {
                    mCurGender = GENDER_GIRL;
                }
                mSaveTex.setEnabled(true);
            }
        });

        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables save before the request goes out, so another tap cannot send a second
                // update while this one is pending.
                showLoading();
                // Only the gender argument carries a value; every other string argument is passed
                // empty.
                PassportApi.updatePersonalInfo("", "", mCurGender, "", "", "", "", "",
                        "", "", "", new ICallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // The callback can run after the fragment has been removed, so
                                // isAdded() guards every call that touches mActivity or the views.
                                if (isAdded()) {
                                    dismissLoading();
                                    // Only the exact reply "success" counts as a saved change.
                                    if (!TextUtils.isEmpty(data) && data.equals("success")) {
                                        // Takes the result of Passport.cloneUserInfo(), writes the
                                        // new gender into its login response and hands it to
                                        // Passport.setCurrentUser, so the local profile matches
                                        // what the server accepted.
                                        UserInfo userInfo = Passport.cloneUserInfo();
                                        userInfo.getLoginResponse().gender = mCurGender;
                                        Passport.setCurrentUser(userInfo);
                                        Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                        jumpToNextPage();
                                    } else {
                                        // reply of the form "P00181#<message>": show the message in a dialog
                                        if (data.startsWith("P00181")) {
                                            // For a reply "P00181#Too many changes", indexOf
                                            // returns 6 and substring(7) yields "Too many
                                            // changes". With no '#', indexOf returns -1 and
                                            // substring(0) shows the whole reply.
                                            int i = data.indexOf("#");
                                            String msg = data.substring(i + 1);
                                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
                                        } else {
                                            Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object data) {
                                // dismissLoading re-enables save, so after a network failure the
                                // user can tap it again to retry.
                                if (isAdded()) {
                                    dismissLoading();
                                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                                }
                            }
                        });
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not only this dialog.
                finishActivity();
            }
        });

        return createDialog(mContentView);
    }

    /**
     * The need-gender flag is cleared before the birth check, so it reflects the saved gender
     * whichever branch runs next.
     */
    private void jumpToNextPage() {
        PassportSpUtils.setNeedGender(false);
        // When a birthday is still needed, this dialog is dismissed and LiteBirthUI opens on the
        // same activity; otherwise the activity finishes.
        if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        // Save stays disabled for as long as the loading bar is shown; dismissLoading turns it
        // back on.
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
        // The back key ends the flow like the close button does, finishing the activity instead of
        // just dismissing the dialog.
        finishActivity();
    }
}

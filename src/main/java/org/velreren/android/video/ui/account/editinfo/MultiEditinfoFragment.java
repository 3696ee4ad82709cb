/*
 * Base class for the profile edit screens hosted by MultiEditInfoActivity. It saves nickname,
 * birthday and gender through PassportApi.updatePersonalInfo and shows the result on the host's
 * loading bar. A successful save also patches a cloned copy of the cached Passport user, installs
 * it as the current user, and calls the subclass hook onSaved when the loading animation finishes.
 * Other server results either open a confirm dialog or show the returned text as an error. The
 * lifecycle overrides pass visibility, hide, pause and resume events on to VdsAgent.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.ProgressLoadingDrawable;

@Instrumented
public abstract class MultiEditinfoFragment extends Fragment {

    /**
     * Host activity, captured in onAttach. updateInfo uses it for the loading bar and dialogs, so
     * updateInfo must not be called before the fragment is attached.
     */
    protected MultiEditInfoActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity that is not a
        // MultiEditInfoActivity.
        mActivity= (MultiEditInfoActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PViewConfig.apply(mActivity);
    }
    /**
     * Empty arguments are sent as empty strings and leave the matching cached field unchanged.
     * Every other profile field in the request is always sent empty. The call is asynchronous, so
     * the outcome arrives only through the callback below.
     */
    protected void updateInfo(final String finalNickname, final String finalBirthday, final String finalGender) {
        mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false, true);
        PassportApi.updatePersonalInfo(finalNickname, "", finalGender, finalBirthday, "",
                "", "", "", "","","", new ICallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response can arrive after the fragment has been removed. Without
                        // this check, getString and the host calls would run on a detached
                        // fragment.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the exact string "success" counts as a saved result.
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            mActivity.dismissLoadingBar(true,"保存成功", new ProgressLoadingDrawable.LoadListener() {
                                @Override
                                public void onLoad(int progress, int state, boolean isLast) {
                                    // onSaved runs only when the listener reports the last update
                                    // with state 2, so subclasses react after the success
                                    // animation rather than at once.
                                    if (isLast && state == 2) {
                                        onSaved();
                                    }
                                }
                            });
                            //修改信息后修改本地缓存数据
                            UserInfo userInfo = Passport.cloneUserInfo();
                            // The code edits a clone, so the cached user changes only through
                            // setCurrentUser. For example, saving only a new birthday keeps the
                            // cached uname and gender.
                            if (!TextUtils.isEmpty(finalNickname)) userInfo.getLoginResponse().uname = finalNickname;
                            if (!TextUtils.isEmpty(finalBirthday)) userInfo.getLoginResponse().birthday = finalBirthday;
                            if (!TextUtils.isEmpty(finalGender)) userInfo.getLoginResponse().gender = finalGender;
                            Passport.setCurrentUser(userInfo);
                        } else if (result.startsWith("P00181")) {
                            // The dialog shows whatever follows the first '#'. For "P00181#text"
                            // it shows "text"; with no '#', indexOf returns -1, substring(0) is
                            // used, and the whole result is shown.
                            int mh = result.indexOf('#');
                            mActivity.dismissLoadingBar();
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(mh + 1), null);
                        } else {
                            mActivity.dismissLoadingBar(false, result, null);
                        }
                    }
                    @Override
                    public void onFailed(Object obj) {
                        if (!isAdded()) {
                            return;
                        }
                        // Network or transport failures show a fixed retry message instead of
                        // server text.
                        mActivity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                });
    }

    /**
     * Called after the loading animation of a successful save ends; each subclass decides what
     * follows.
     */
    protected abstract void onSaved();

    /**
     * Each of these four overrides keeps the base Fragment behaviour and then reports the same
     * event to VdsAgent, so subclasses that override them should call super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}

/*
 * Runs new-device verification in a full-screen web view and routes the result. onCreateView
 * builds the view. onViewCreated registers the result listener before calling loadVerifyNewDevice,
 * so the outcome of that load has a handler. On success the page either swaps in the logged-in
 * page or returns result code 1000 and closes the activity. Which one depends on the launching
 * intent. On failure it only shows a toast and stays open.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneVerifyDeviceH5UI extends A_BaseUIPage {

    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean success) {
                if (success) {
                    // A missing "actionid" extra reads as 1. Only an explicit 0 switches pages in
                    // place; any other value ends the activity.
                    if (mActivity.getIntent().getIntExtra("actionid", 1) == 0) {
                        mActivity.replaceUIPage(PhoneAccountActivity.UiId.UNDERLOGIN.ordinal(), true, null);
                    } else {
                        mActivity.setResult(1000);
                        mActivity.finish();
                    }
                } else {
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        webView.loadVerifyNewDevice();
        PViewConfig.apply(mActivity);
    }

}

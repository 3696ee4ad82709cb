/*
 * Page whose whole view is a full-size BindPhoneWebView for binding a phone number. onCreateView
 * builds the web view, and onViewCreated attaches a result listener that shows a success or
 * failure toast, then loads the bind page and applies PViewConfig.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class BindPhoneH5UI extends A_BaseUIPage {

    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the page impression when the view is created.
        PassportPingback.show("bind_number");
        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before loadBindPhone, so it is in place by the time the page
        // reports a result.
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean success) {
                if (success) {
                    PassportPingback.show("bind_successs");
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });
        webView.loadBindPhone();
        PViewConfig.apply(mActivity);
    }

}

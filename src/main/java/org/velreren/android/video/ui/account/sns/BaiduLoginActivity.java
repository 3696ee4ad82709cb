/*
 * Runs a standalone login page inside the SAPI web view and reports the outcome to the
 * BaiduPassportBinder singleton under REQUEST_LOGIN. onCreate initializes the SAPI SDK before
 * inflating the layout. setupViews then binds the web view, adds the shared error views and
 * progress bar, wires the callbacks and loads the login page. Success reports RESULT_OK, failure
 * reports RESULT_FAIL, and a back or finish event from the web page reports RESULT_CANCELED. Each
 * of these paths finishes the activity after reporting.
 */
package org.velreren.android.video.ui.account.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;

import org.velreren.android.video.ui.account.R;

public class BaiduLoginActivity extends BaiduBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up before the layout is inflated and the web view is used.
        Passport.client().sdkLogin()
                .initBaiduSapi();
        setContentView(R.layout.psdk_layout_sapi_webview);
        setupViews();
    }

    /**
     * 授权回调
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            // 登录授权成功
            Passport.basecore().toast(BaiduLoginActivity.this, getString(R.string.psdk_login_success));
            // The result goes straight to the binder rather than through setResult, and the
            // activity finishes right after.
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, Activity.RESULT_OK);
            BaiduLoginActivity.this.finish();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            // 登录授权失败
            Passport.basecore().toast(BaiduLoginActivity.this, getString(R.string.psdk_login_failure));
            // RESULT_FAIL (111) marks the failure. errorCode and errorMessage are not passed on,
            // and the user sees only a generic toast.
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_FAIL);
            BaiduLoginActivity.this.finish();
        }
    };

    protected void setupViews() {
        // Must be assigned before addCustomView, which dereferences sapiWebView.
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);

        addCustomView();

        // Sapi SDK提供的页面回调接口
        // WEB交互界面返回事件
        // 当Web端的back()事件触发后，需要进行的逻辑
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                // Back from the web page counts as a cancel, the same as the finish event below.
                BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, Activity.RESULT_CANCELED);
                BaiduLoginActivity.this.finish();
            }
        });
        // WEB交互界面完结
        // 当Web端的finish()事件触发后，需要进行的逻辑
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, Activity.RESULT_CANCELED);
                BaiduLoginActivity.this.finish();
            }
        });

        // The callbacks and the listener are all in place before loadLogin starts the page.
        sapiWebView.setAuthorizationListener(authorizationListener);
        // 登录
        sapiWebView
                .loadLogin(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the web view, with no filter on requestCode.
        sapiWebView.onAuthorizedResult(requestCode, resultCode, data);
    }
}

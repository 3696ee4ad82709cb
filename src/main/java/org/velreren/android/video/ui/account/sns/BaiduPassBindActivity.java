/*
 * Runs the SAPI bind page for a server URL passed in the launching intent and reports the outcome
 * to BaiduPassportBinder under REQUEST_BIND. onCreate initializes the SDK, inflates the web view
 * layout and adds the shared error views and progress bar. It then wires the back, finish and
 * authorization callbacks and loads the URL. Success reports RESULT_OK, failure reports
 * RESULT_FAIL and back or finish reports RESULT_CANCELED, and each of these finishes the activity.
 */
package org.velreren.android.video.ui.account.sns;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;

import org.velreren.android.video.ui.account.R;

public class BaiduPassBindActivity extends BaiduBaseActivity {

    /**
     * Intent extra key holding the bind server URL read in onCreate.
     */
    public static final String NEXT_URL = "next_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Passport.client().sdkLogin()
                .initBaiduSapi();
        setContentView(R.layout.psdk_layout_sapi_webview);
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);

        addCustomView();

        // Sapi SDK提供的页面回调接口
        // WEB交互界面返回事件
        // 当Web端的back()事件触发后，需要进行的逻辑
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                // Back and finish events from the page both count as a cancel.
                BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_BIND, Activity.RESULT_CANCELED);
                finish();
            }
        });
        // WEB交互界面完结
        // 当Web端的finish()事件触发后，需要进行的逻辑
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_BIND, Activity.RESULT_CANCELED);
                finish();
            }
        });

        // authorizationListener is set by a field initializer, so it is already assigned when
        // onCreate runs even though it is declared below.
        sapiWebView.setAuthorizationListener(authorizationListener);

        // The URL is passed on as read, without an empty check.
        String serverUrl = getIntent().getStringExtra(NEXT_URL);
        sapiWebView.loadIqiyiBindServer(serverUrl);
    }

    /**
     * 授权回调
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            // 登录授权成功
            Passport.basecore().toast(BaiduPassBindActivity.this, getString(R.string.psdk_login_success));
            // Reported under REQUEST_BIND, not REQUEST_LOGIN, although the toast reuses the login
            // success text.
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_BIND, Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            // 登录授权失败
            Passport.basecore().toast(BaiduPassBindActivity.this, getString(R.string.psdk_login_failure));
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_BIND, RESULT_FAIL);
            finish();
        }
    };
}

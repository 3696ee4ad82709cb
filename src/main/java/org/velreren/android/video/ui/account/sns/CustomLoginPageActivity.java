/*
 * Loads a caller-supplied login URL in the SAPI web view, adds a native back button, and reports
 * the outcome to BaiduPassportBinder under REQUEST_LOGIN. The intent supplies the URL plus an
 * optional encrypted mobile and access token, which are sent as extra request parameters only when
 * non-empty. Both the native back button and the page's back event first step back through web
 * history and report RESULT_CANCELED only when no history is left; a page finish cancels directly.
 * Authorization success reports RESULT_OK and failure RESULT_FAIL, and every reporting path
 * finishes the activity.
 */
package org.velreren.android.video.ui.account.sns;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.video.ui.account.R;

public class CustomLoginPageActivity extends BaiduBaseActivity {

    /**
     * Intent extra keys. The last two also serve as the parameter names sent with the page
     * request, so renaming them changes what the server receives.
     */
    public static final String CUSTOM_LOGIN_URL = "custom_login_url";
    public static final String ENCRYPTED_MOBILE = "encrypted_mobile";
    public static final String ACCESS_TOKEN = "access_token";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Passport.client().sdkLogin()
                .initBaiduSapi();
        // This layout, unlike the one the other SAPI screens use, provides the
        // phoneTopMyAccountBack button looked up below.
        setContentView(R.layout.psdk_layout_sapi_webview_money);
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);

        addCustomView();
        findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Walks web history first. For example, after one in-page navigation, the first
                // tap goes back a page and the second tap cancels.
                if (sapiWebView.canGoBack()) {
                    sapiWebView.goBack();
                } else {
                    BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_CANCELED);
                    CustomLoginPageActivity.this.finish();
                }
            }
        });
        // Sapi SDK提供的页面回调接口
        // WEB交互界面返回事件
        // 当Web端的back()事件触发后，需要进行的逻辑
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                // Same rule as the native button, so both back paths behave alike.
                if (sapiWebView.canGoBack()) {
                    sapiWebView.goBack();
                } else {
                    BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_CANCELED);
                    CustomLoginPageActivity.this.finish();
                }
            }
        });
        // WEB交互界面完结
        // 当Web端的finish()事件触发后，需要进行的逻辑
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                // A finish from the page cancels without checking history.
                BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_CANCELED);
                CustomLoginPageActivity.this.finish();
            }
        });

        sapiWebView.setAuthorizationListener(authorizationListener);

        final String customUrl = getIntent().getStringExtra(CUSTOM_LOGIN_URL);
        String mobile = getIntent().getStringExtra(ENCRYPTED_MOBILE);
        String accessToken = getIntent().getStringExtra(ACCESS_TOKEN);
        // The mobile pair is added before the token pair. Passing only a token yields a single
        // (access_token, value) pair, and passing neither leaves the list empty.
        List<NameValuePair> extraParams = new ArrayList<>();
        if (!TextUtils.isEmpty(mobile)) {
            extraParams.add(new BasicNameValuePair(ENCRYPTED_MOBILE, mobile));
        }
        if (!TextUtils.isEmpty(accessToken)) {
            extraParams.add(new BasicNameValuePair(ACCESS_TOKEN, accessToken));
        }
        // The custom URL is loaded as given, with only the non-empty extras added.
        sapiWebView.loadUrl(customUrl, null, extraParams);
    }

    /**
     * 授权回调
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            // 登录授权成功
            Passport.basecore().toast(CustomLoginPageActivity.this, R.string.psdk_login_success);
            // Here the toast takes the string resource id directly instead of a resolved string.
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_OK);
            CustomLoginPageActivity.this.finish();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            // 登录授权失败
            Passport.basecore().toast(CustomLoginPageActivity.this, R.string.psdk_login_failure);
            BaiduPassportBinder.getInstance().onActivityResult(BaiduPassportBinder.REQUEST_LOGIN, RESULT_FAIL);
            CustomLoginPageActivity.this.finish();
        }
    };
}

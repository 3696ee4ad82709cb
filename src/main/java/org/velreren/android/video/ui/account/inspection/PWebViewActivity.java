/*
 * Shows a JSSDKWebView page for a given URL and optional title. The URL gets the CommonParams H5
 * parameters appended before it loads. The start methods put the URL, type and title into intent
 * extras and add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. The page reports back
 * through IUICallback: a title it sends replaces the bar title, and closing with "RESULT_OK"
 * returns its token and the launch intent's inspect_request_type as the activity result. The lite
 * slide type uses a shorter web area and notifies the Passport client listener on create and
 * destroy.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class PWebViewActivity extends AccountBaseActivity {
    /**
     * Intent extra keys, read back in onCreate.
     */
    public static final String H5URL = "H5URL";
    public static final String H5TYPE = "H5TYPE";
    public static final String H5TITLE = "H5TITLE";

    /**
     * Values carried in the H5TYPE extra; of these, only H5TYPE_SLIDE_LITE changes behaviour in
     * this class.
     */
    public static final int H5TYPE_NORMAL = 0;// 正常
    public static final int H5TYPE_SLIDE = 1;// 滑动js校验
    public static final int H5TYPE_SLIDE_LITE = 2;// 滑动js校验lite版带播放器
    public static final int H5TYPE_VC_SLIDE = 3;// 滑动js校验 VC-写短信

    private PsdkScreenTopBar phoneTitleLayout;
    private TextView phoneTitle;
    private TextView phoneTopMyAccountBack;
    private JSSDKWebView jssdkWebview;
    private String mH5url;
    private int mH5Type;
    private String mH5title;

    /**
     * With a null title, onCreate keeps the layout's default title because empty titles are
     * skipped.
     */
    public static void start(Context pContext, String pUrl) {
        start(pContext, pUrl, H5TYPE_NORMAL, null);
    }

    public static void start(Context pContext, String pUrl, String pTitle) {
        start(pContext, pUrl, H5TYPE_NORMAL, pTitle);
    }


    private static void start(Context pContext, String pUrl, int pH5Type, String pH5Title) {
        Intent intent = new Intent(pContext, PWebViewActivity.class);
        intent.putExtra(H5TYPE, pH5Type);
        intent.putExtra(H5URL, pUrl);
        intent.putExtra(H5TITLE, pH5Title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context.
        if (!(pContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type falls back to H5TYPE_NORMAL.
        mH5Type = PsdkUtils.getIntExtra(getIntent(), H5TYPE, H5TYPE_NORMAL);
        mH5url = PsdkUtils.getStringExtra(getIntent(), H5URL);
        mH5title = PsdkUtils.getStringExtra(getIntent(), H5TITLE);
        if (mH5Type == H5TYPE_SLIDE_LITE) {
            // The client listener is told before the layout is set, and onDestroy makes the
            // matching destroy call.
            onH5TypeCreate(this);
            setContentView(R.layout.psdk_pwebview_lite);
            RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_wv);
            ViewGroup.LayoutParams p = rlContent.getLayoutParams();
            int pwidth = getResources().getDisplayMetrics().widthPixels;
            int pheigth = getResources().getDisplayMetrics().heightPixels;
            // The web area's height is the screen height minus a 16:9 band as wide as the screen.
            // For example, on a 1080×1920 display, 1080*9/16 truncates to 607, giving a height of
            // 1313.
            pheigth = pheigth - pwidth * 9 / 16;
            p.height = pheigth;
            rlContent.setLayoutParams(p);
        } else {
            setContentView(R.layout.psdk_pwebview);
        }
        jssdkWebview = (JSSDKWebView) findViewById(R.id.jssdkWebview);
        phoneTitleLayout = (PsdkScreenTopBar) this.findViewById(R.id.phoneTitleLayout);
        phoneTitle = phoneTitleLayout.getCenterTv();
        phoneTopMyAccountBack = phoneTitleLayout.getLeftBackImgView();
        phoneTopMyAccountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        if (!TextUtils.isEmpty(mH5title)) {
            phoneTitle.setText(mH5title);
        }

        // Callbacks come from the loaded page's JavaScript bridge.
        jssdkWebview.uiCallback = new JSSDKWebView.IUICallback() {
            @Override
            public void setTitle(String title) {
                phoneTitle.setText(title);
            }

            @Override
            public void onClosePage(JSONObject data) {
                // With null data or any other result, no result is set and the activity just
                // finishes, so the caller sees RESULT_CANCELED.
                if (data != null) {
                    String result = data.optString("result");
                    if ("RESULT_OK".equals(result)) {
                        String token = data.optString("token");
                        Intent intent = new Intent();
                        intent.putExtra("token", token);
                        // Echoes inspect_request_type from the launch intent (default 0), so the
                        // caller can tell which request this token answers.
                        intent.putExtra("inspect_request_type", PsdkUtils.getIntExtra(getIntent(), "inspect_request_type", 0));
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
            }
        };
        // The parameters are appended before loading, and the same URL is then passed to VdsAgent.
        mH5url = CommonParams.appendForH5(mH5url);
        jssdkWebview.loadUrl(mH5url);
        VdsAgent.loadUrl((View) jssdkWebview, mH5url);
    }

    @Override
    protected void onDestroy() {
        // Checked against the same type as in onCreate, so the create and destroy notifications
        // stay paired.
        if (mH5Type == H5TYPE_SLIDE_LITE) {
            onH5TypeDestroy(this);
        }
        super.onDestroy();
    }

    private void onH5TypeCreate(PWebViewActivity pWebViewActivity) {
        Passport.client().listener().onActivityCreate(pWebViewActivity);
    }

    private void onH5TypeDestroy(PWebViewActivity pWebViewActivity) {
        Passport.client().listener().onActivityDestroy(pWebViewActivity);
    }
}

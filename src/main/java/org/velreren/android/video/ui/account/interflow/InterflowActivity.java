/*
 * Runs a shared-login page: on each resume it asks InterflowSdk whether the user is already signed
 * in there, and fills the logo, name and main button from the answer. If the user is signed in,
 * the button fetches a token directly. If not, the button starts the SDK's login activity with a
 * fresh iqiyiLoginKey, and the encrypted token comes back through onNewIntent, where that same key
 * decrypts it. Both paths end in tokenLogin, which closes the page on success and otherwise stays
 * open with a toast. The key is kept in the saved-state bundle so it survives recreation.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.callback.GetInterflowTokenCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.android.video.ui.account.view.core.PsdkScreenTopBar;

public class InterflowActivity extends AccountBaseActivity {
    public static final String BUNDLEKEY = "BUNDLEKEY";
    public static final String PAG_TAG = "InterflowActivity";
    /**
     * Intent extra key under which jumpToPage passes its optional bundle to PhoneAccountActivity.
     */
    public static final String TRANSFERDATA = "TRANSFERDATA";
    /**
     * Set by toIqiyiLogin from DataEncryptor.generateRequestKey(). While it is zero or below,
     * onNewIntent ignores incoming intents, because no login request is pending.
     */
    private long iqiyiLoginKey;
    private PDraweeView logoView;
    private PsdkScreenTopBar mTopBar;
    private OtherWayView other_way_view;
    private TextView tv_btn1;
    private TextView tv_interflow_name;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InterflowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFlow.get().setPageTag(PAG_TAG);
        // Restoring the key lets a token that arrives after the activity was recreated still be
        // decrypted with the key it was encrypted for.
        if (savedInstanceState != null) {
            this.iqiyiLoginKey = savedInstanceState.getLong("iqiyiLoginKey");
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.psdk_interflow);
        PassportHelper.buildDefaultProtocolText(this, (TextView) findViewById(R.id.psdk_tv_protocol));
        this.tv_interflow_name = (TextView) findViewById(R.id.tv_interflow_name);
        this.tv_btn1 = (TextView) findViewById(R.id.tv_btn1);
        this.logoView = (PDraweeView) findViewById(R.id.iv_icon_logo);
        this.other_way_view = (OtherWayView) findViewById(R.id.other_way_view);
        this.mTopBar = (PsdkScreenTopBar) findViewById(R.id.phoneTitleLayout);
        // The back arrow only closes this page. The other top-bar action leaves for
        // PhoneAccountActivity instead.
        this.mTopBar.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Click-tracking hook that runs before the real handling. Every listener in this
                // page calls it first.
                VdsAgent.onClick(this, v);
                InterflowActivity.this.finish();
            }
        });
        this.mTopBar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("psprt_reg", InterflowActivity.this.getRpage());
                // Passes no transfer bundle, so PhoneAccountActivity receives a null TRANSFERDATA
                // extra.
                InterflowActivity.this.jumpToPage(4, null);
            }
        });
        PViewConfig.apply(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the external login, so the name, icon
        // and button action always reflect the current sign-in state.
        getIqiyiLoginInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OtherWayView otherWayView = this.other_way_view;
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Only a key made by toIqiyiLogin, in this instance or restored from saved state, can
        // decrypt the token, so intents arriving before any login attempt are skipped.
        if (this.iqiyiLoginKey > 0) {
            InterflowObj interflowObj = (InterflowObj) PsdkUtils.getParcelableExtra(intent, "EXTRA_INTERFLOW_OBJ");
            if (interflowObj != null && !TextUtils.isEmpty(interflowObj.interflowToken)) {
                String token = DataEncryptor.decrypt(interflowObj.interflowToken, this.iqiyiLoginKey);
                // TOKEN_FAILED is the same marker InterflowTransferActivity sends when a caller
                // check fails. Here it switches to password login, and both paths return before
                // any loading bar is shown.
                if (InterflowTransferActivity.TOKEN_FAILED.equals(token)) {
                    PassportLog.d(PAG_TAG, "InterflowTransferActivity.TOKEN_FAILED");
                    OtherWayView otherWayView = this.other_way_view;
                    if (otherWayView != null) {
                        otherWayView.doPwdLogin(this);
                        return;
                    }
                    return;
                }
                // tokenLogin never shows the bar itself, but each of its three callbacks dismisses
                // it, so every caller shows it first.
                showLoginLoadingBar(getString(R.string.psdk_loading_wait));
                tokenLogin(token);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putLong("iqiyiLoginKey", this.iqiyiLoginKey);
    }

    private void getIqiyiLoginInfo() {
        PassportLog.d(PAG_TAG, "try to getIqiyiLoginInfo");
        InterflowSdk.getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
            @Override
            public void onGetIqiyiUserInfo(Bundle bundle) {
                PassportLog.d(InterflowActivity.PAG_TAG, "onGetIqiyiUserInfo success");
                // getBoolean returns false for a missing key, so a bundle without the flag is
                // treated as signed out.
                boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                String uname = bundle.getString("KEY_INFO_UNAME");
                String uicon = bundle.getString("KEY_INFO_UICON");
                InterflowActivity.this.initIqiyiLoginInfo(isLogin, uname, uicon);
            }

            @Override
            public void onFail() {
                PassportLog.d(InterflowActivity.PAG_TAG, "getIqiyiLoginInfo onFail");
                // A failed query is handled as signed out, so the page still gets the default logo
                // and a button that starts the login activity.
                InterflowActivity.this.initIqiyiLoginInfo(false, null, null);
            }
        });
    }

    private void initIqiyiLoginInfo(boolean isLogin, String uname, String uicon) {
        if (isLogin) {
            // Only a non-empty icon URL replaces the image; otherwise the logo already shown
            // stays.
            if (!PsdkUtils.isEmpty(uicon)) {
                this.logoView.setImageURI(uicon);
            }
            this.tv_interflow_name.setText(uname);
            // The listener is replaced on each resume, so the button's action always matches the
            // latest answer.
            this.tv_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PassportPingback.click("sso_login_btn", InterflowActivity.this.getRpage());
                    InterflowActivity.this.getInterflowToken();
                }
            });
            return;
        }
        // Signed-out state: the default icon and prompt text, and a button that goes through
        // toIqiyiLogin, whose result arrives in onNewIntent.
        this.logoView.setImageResource(R.drawable.psdk_icon_interflow);
        this.tv_interflow_name.setText(R.string.psdk_interflow_iqiyilogin);
        this.tv_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("sso_login_btn", InterflowActivity.this.getRpage());
                InterflowActivity.this.toIqiyiLogin();
            }
        });
    }

    private void toIqiyiLogin() {
        // Each attempt overwrites the previous key, so onNewIntent always decrypts with the key
        // from the latest attempt.
        this.iqiyiLoginKey = DataEncryptor.generateRequestKey();
        try {
            InterflowSdk.startIqiyiLoginActivity(this, this.iqiyiLoginKey);
        } catch (Exception e) {
            PassportLog.d(PAG_TAG, "iqiyi version < 9.6.5");
            OtherWayView otherWayView = this.other_way_view;
            if (otherWayView != null) {
                otherWayView.doPwdLogin(this);
            }
        }
    }

    private void toIqiyiLoginForGame() {
        this.iqiyiLoginKey = DataEncryptor.generateRequestKey();
        try {
            InterflowSdk.startIqiyiLoginActivityForGame(this, this.iqiyiLoginKey, "");
        } catch (Exception e) {
        }
    }

    private void getInterflowToken() {
        // The bar is dismissed either by tokenLogin's callbacks after a token arrives, or directly
        // in onFail.
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        InterflowSdk.getInterflowToken(new GetInterflowTokenCallback() {
            @Override
            public void onGetInterflowToken(String interflowToken) {
                InterflowActivity.this.tokenLogin(interflowToken);
            }

            @Override
            public void onFail() {
                InterflowActivity.this.dismissLoadingBar();
                Passport.basecore().toast(InterflowActivity.this, InterflowActivity.this.getString(R.string.psdk_auth_err));
            }
        });
    }

    private void tokenLogin(String interflowToken) {
        // On success the page finishes. On a server failure or a network error it stays open with
        // a toast, so the user can press the button again.
        InterflowApi.opt_login(interflowToken, new RequestCallback() {
            @Override
            public void onSuccess() {
                PassportPingback.show("sso_login_ok");
                InterflowActivity.this.dismissLoadingBar();
                InterflowActivity.this.finish();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                InterflowActivity.this.dismissLoadingBar();
                Passport.basecore().toast(InterflowActivity.this, InterflowActivity.this.getString(R.string.psdk_login_failure));
            }

            @Override
            public void onNetworkError() {
                InterflowActivity.this.dismissLoadingBar();
                Passport.basecore().toast(InterflowActivity.this, InterflowActivity.this.getString(R.string.psdk_net_err));
            }
        });
    }

    @Override
    public String getRpage() {
        return "sso_login";
    }

    /**
     * Opens PhoneAccountActivity with the given action id, sets skipInterflow and
     * AccountBaseActivity to true on every call, and then closes this page. The bundle may be
     * null.
     */
    public void jumpToPage(int actionId, Bundle bundle) {
        Intent intent = new Intent(this, PhoneAccountActivity.class);
        intent.putExtra("skipInterflow", true);
        intent.putExtra("AccountBaseActivity", true);
        intent.putExtra("actionid", actionId);
        intent.putExtra(TRANSFERDATA, bundle);
        startActivity(intent);
        finish(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The back press is only logged, and the base class still
        // handles it.
        if (keyCode == 4) {
            PassportPingback.click("psprt_back", getRpage());
        }
        return super.onKeyDown(keyCode, event);
    }
}

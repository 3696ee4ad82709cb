/*
 * Dispatches fingerprint flows based on an action code in the launching intent; apart from dialogs
 * and loading bars it has no screen of its own. onCreate reads KEY_ACTION and picks a flow. 1000
 * asks RegisterManager whether a fingerprint is already set, then either broadcasts success and
 * finishes or falls through to the registration guide dialog. 1001 shows that dialog directly,
 * with logout on cancel. 1002 hands off to payment fingerprint registration. Any other value,
 * including the default 0 when the extra is absent, matches no branch and leaves the activity open
 * doing nothing.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

/**
 * 支持指纹登录和指纹设置界面的分发
 */

public class PassportFingerLoginActivity extends AccountBaseActivity {
    public static final String TAG = "PassportFingerLoginActivity: ";
    private static final String kEY_IS_FIDO = "key_is_fido";
    private static final String KEY_ACTION = "key_action";
    private static final String KEY_UAF_REQUEST = "key_uafRequest";


    /**
     * Action codes compared in onCreate; callers pass one of them to either start overload.
     */
    public static final int VALUE_GUIDE_REGISTER = 1000;
    public static final int VALUE_GUIDE_SHOW_DIALOG_REGISTER_AND_LOGOUT = 1001;
    public static final int VALUE_GUIDE_REGISTER_FOR_PAY = 1002;

    public static void start(Context context, String uafReqeust, boolean isFido, int action) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra(KEY_UAF_REQUEST, uafReqeust);
        intent.putExtra(kEY_IS_FIDO, isFido);
        intent.putExtra(KEY_ACTION, action);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application or a service; an Activity context keeps the new screen
        // in the caller's task.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, int action) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra(KEY_ACTION, action);
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.d(TAG, "on create");
        try {
            Intent intent = getIntent();
            if(intent != null) {
                // A missing extra yields 0, which matches none of the three codes below.
                int action = intent.getIntExtra(KEY_ACTION, 0);
                if(action == VALUE_GUIDE_REGISTER) {
                    guideRegisterFinger(this);
                } else if(action == VALUE_GUIDE_SHOW_DIALOG_REGISTER_AND_LOGOUT) {
                    showRegisterFingerDialog(this, true);
                } else if(action == VALUE_GUIDE_REGISTER_FOR_PAY) {
                    regFingerForPay(this);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while dispatching is logged, and the activity finishes so it
            // does not remain as an empty screen.
            PassportLog.d(TAG, e.getMessage());
            finish();
        }
    }

    private void guideRegisterFinger(final AccountBaseActivity activity){
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // FIDO 可用时为 1，否则为 2
        int authenticationType = 2;
        // The type passed to checkIfSetFinger is 1 when FIDO is enabled and 2 otherwise.
        if (RegisterManager.getInstance().isFidoEnable()) {
            authenticationType = 1;
        }
        // Each of the three callbacks clears the loading bar shown above. Only onFailed keeps the
        // activity alive, because the dialog it opens is attached to this activity.
        RegisterManager.getInstance().checkIfSetFinger(authenticationType, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                activity.finish();
                // The success broadcast is sent after finish(), still using the finishing activity
                // as its context.
                FingerLoginHelper.sendBroadcastToSwitch(activity, "FINGER_SET_RESULT_SUCCESS");
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                showRegisterFingerDialog(activity);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // A network error finishes silently, without offering the registration dialog.
                activity.finish();
            }
        });

    }

    // 支付注册指纹
    private void regFingerForPay(final AccountBaseActivity activity) {
        FingerLoginHelper.guideRegPayFinger(activity, "");
    }

    private void showRegisterFingerDialog(final AccountBaseActivity activity){
        // Defaults needLogout to false, so cancelling the dialog only finishes the activity.
        showRegisterFingerDialog(activity, false);
    }

    /**
     * needLogout 为 true 时，用户取消会发出广播并退出登录
     */
    private void showRegisterFingerDialog(final AccountBaseActivity activity, final boolean needLogout){
        // 已经提示过注册指纹，flag设为不可登录
        FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
        // 提示设置
        ConfirmDialog.showFingerRegisterGuideDialog(activity, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PassportPingback.click("psprt_cncl", "open_finger");
                activity.finish();
                // Only the 1001 path passes needLogout as true; there, cancelling sends the local
                // cancel broadcast and then logs the user out.
                if(needLogout) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    Passport.logout(false);
                }
                PassportLog.d(TAG, "user cancel register finger");
            }
        }, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //弹loading
                activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
                PassportPingback.click("open_fingerbtn", "open_finger");
                // The activity is not finished here; the loading bar stays up while
                // guideSetLoginFinger takes over with a null callback.
                FingerLoginHelper.guideSetLoginFinger(activity, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * A concrete WeChat entry activity. It turns the WeChat auth result code into a toast and leaves
 * the flow on any code other than success, and it supplies the callback that receives the
 * server-side WeChat login outcome. Each outcome decides the next step: success records the login
 * type and broadcasts a success action, while device, verification and protection outcomes open
 * account screens or dialogs. In several methods, the from value of the current LoginFlow WX call
 * is read fresh to choose the lite account screen or the full account activity, and to decide
 * whether a login-end broadcast is sent.
 */
package com.velreren.video.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class WXEntryActivity extends WXEntryActivityAbstract
{    
    /**
     * Runs before any server login. The base class only goes on to call weixinLogin when errCode
     * is ERR_OK, so every other branch here must close the activity itself.
     */
    @Override
    protected void handleLoginResp(int errCode)
    {
        // Starts as the generic message, so a code that no case matches is still toasted.
        int msgResId=R.string.psdk_auth_exc;
        switch (errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                msgResId=R.string.psdk_auth_ok;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msgResId=R.string.psdk_auth_err;
                toAccountActivity();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msgResId=R.string.psdk_auth_canc;
                toAccountActivity();
                break;
            // This code has no named constant in BaseResp. It is matched literally so it gets its
            // own message.
            case -6:
                msgResId=R.string.psdk_auth_package_sign_err;
                toAccountActivity();
                break;
            // Keeps the generic message but still leaves, so an unknown code never strands the
            // user on this screen.
            default:
                toAccountActivity();
        }
        // Runs after the switch, so the toast shows for success as well as for every failure path.
        Passport.basecore().toast(this, msgResId);        
    }
    
    /**
     * A single instance is reused by getThirdpartyLoginCallback. The base class calls its
     * beforeLogin first and then passes it to weixinLogin.
     */
    private ThirdpartyLoginCallback mThirdpartyLoginCallback=new ThirdpartyLoginCallback()
    {        

        @Override
        public void beforeLogin()
        {
            WXEntryActivity.this.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }

        @Override
        public void onSuccess()
        {
            dismissLoadingBar();
            
            // When from is 1, the showL variant of the success pingback is used; any other value,
            // including no call, uses show.
            LoginFlow.WXLoginCall wxLoginCall=LoginFlow.get().getWxLoginCall();
            if(wxLoginCall!=null&&wxLoginCall.from==1) {
                PassportPingback.showL("mba3rdlgnok_wx");
            } else {
                PassportPingback.show("mba3rdlgnok_wx");
            }
            
            PassportUtil.setLoginType(29);
            UserBehavior.setLastLoginWay(String.valueOf(29));
            PassportPingback.show("other_login");
            Passport.basecore().toast(WXEntryActivity.this, R.string.psdk_login_success);
            // The bind-phone screen is only considered when the verification state is not 1, and
            // then only if the helper says binding is needed. In either case, endLogin still runs
            // afterwards.
            if(PassportUtil.getVerificationState()!=1)
            {
                if(PassportHelper.isNeedToBindPhoneAfterLogin())
                {
                    PassportHelper.toAccountActivity(WXEntryActivity.this, 3, false, -1);
                }
            }
            // Broadcasts success and finishes the activity. This must come after the optional
            // account-activity launch, so that the launch is issued before this activity closes.
            endLogin();
        }

        @Override
        public void onFailed()
        {
            dismissLoadingBar();
            Passport.basecore().toast(WXEntryActivity.this, R.string.psdk_login_failure);
            // Returns to the lite screen when from is 1, then closes.
            toAccountActivity();
        }
        
        @Override
        public void onNewDevice()
        {
            // Broadcasts the end of login before finishing, so listeners hear about it even though
            // no success broadcast follows.
            broadcastLoginEnd();
            dismissLoadingBar();
            PassportHelper.toAccountActivity(WXEntryActivity.this, 9, false, -1);
            finish();
        }

        // Skips the broadcast only when a call exists and its from is 3. With no call at all, the
        // broadcast is still sent.
        private void broadcastLoginEnd()
        {
            LoginFlow.WXLoginCall wxLoginCall=LoginFlow.get().getWxLoginCall(); 
            if(wxLoginCall==null || wxLoginCall.from!=3) {
                LocalBroadcastManager.getInstance(Passport.getApplicationContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
            }
        }
        
        @Override
        public void onNewDeviceH5()
        {
            broadcastLoginEnd();
            dismissLoadingBar();
            PassportHelper.toAccountActivity(WXEntryActivity.this, 29, false, -1);
            finish();
        }
        
        // Only shows a dialog and does not finish. The dialog owns whatever happens next.
        @Override
        public void onProtect(String tips)
        {
            dismissLoadingBar();
            ConfirmDialog.showLoginProtectTipsDialog(WXEntryActivity.this, tips, "accguard_unprodevlogin");
        }

        // When from is 1, this opens the lite screen without a login-end broadcast. Otherwise it
        // broadcasts and opens the full account activity with the same value, 16. Both paths
        // finish.
        @Override
        public void onMustVerifyPhone()
        {
            dismissLoadingBar();
            LoginFlow.WXLoginCall wxLoginCall=LoginFlow.get().getWxLoginCall();
            if(wxLoginCall!=null&&wxLoginCall.from==1) {
                LiteAccountActivity.show(WXEntryActivity.this, 16);
            } else {
                broadcastLoginEnd();
                PassportHelper.toAccountActivity(WXEntryActivity.this, 16, false, -1);
            }
            
            finish();
        }

        @Override
        public void onRemoteSwitchOff(String code, String message)
        {
            dismissLoadingBar();
            // Finishes only when the dialog is dismissed, so the activity stays under the dialog
            // while it is shown.
            ConfirmDialog.showWhenRemoteSwiterOff(WXEntryActivity.this, message, new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    finish();
                }
            });
        }

        @Override
        public void onShowRegisterDialog(String title, String content)
        {
            dismissLoadingBar();
            // The first listener only finishes. The second confirms registration and sends the
            // login-end broadcast without finishing here.
            ConfirmDialog.showRegisterProtocolDialog(WXEntryActivity.this, new View.OnClickListener() {
                
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            }, new View.OnClickListener() {
                
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    RegisterLoginHelper.getInstance().confirmRegister(WXEntryActivity.this);
                    LocalBroadcastManager.getInstance(Passport.getApplicationContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
                }
            });
            
        }
    };
    
    /**
     * 获取授权登录回调处理对象
     */
    @Override
    protected ThirdpartyLoginCallback getThirdpartyLoginCallback() {
        return mThirdpartyLoginCallback;
    } 
    
    /**
     * Opens the lite account screen with 10 only when from is 1. In every case the activity then
     * finishes.
     */
    private void toAccountActivity()
    {
        LoginFlow.WXLoginCall wxLoginCall=LoginFlow.get().getWxLoginCall();
        if(wxLoginCall!=null && wxLoginCall.from==1) {
            LiteAccountActivity.show(this, 10);
        }
        
        finish();
    }

    /**
     * Sends the success action through the local broadcast manager of the application context, so
     * receivers outside this activity get it, and then closes.
     */
    private void endLogin()
    {
        LocalBroadcastManager.getInstance(Passport.getApplicationContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
        finish();
    }

}

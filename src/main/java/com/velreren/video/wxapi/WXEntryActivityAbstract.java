/*
 * Receives the intent WeChat sends back and routes it. Requests from WeChat go to a message
 * handler or to a welcome route, auth responses become login flows, and other responses are
 * reported as share results. onCreate feeds the launch intent through onNewIntent, where a
 * one-shot flag makes any later delivery return early. The WeChat API then parses the intent and
 * calls back onReq or onResp on this instance. Subclasses supply the handling of the auth error
 * code and the callback that receives the server login result.
 */
package com.velreren.video.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public abstract class WXEntryActivityAbstract extends AccountBaseActivity implements
        IWXAPIEventHandler
{

    private static final String TAG = "WXEntryActivityAbstract: ";
    
    /**
     * Set on the first pass through onNewIntent. This makes the handling below run at most once
     * per activity instance.
     */
    private boolean hasShown=false;

    /**
     * 获取授权登录回调处理对象
     */
    protected abstract ThirdpartyLoginCallback getThirdpartyLoginCallback();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Calls onNewIntent directly, so the launch intent takes the same path as later deliveries
        // and sets hasShown.
        onNewIntent(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent)
    {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        // A second delivery, such as a repeated WeChat callback, is logged and ignored instead of
        // being handled again.
        if(hasShown) {
            PassportLog.d(TAG, "weixin callback twice, so return");
            return;
        } else {
            hasShown=true;
        }
        
        // The app id comes from the passport SDK login settings and is registered before the
        // intent is handled.
        String appId = Passport.client().sdkLogin().getWeixinAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        try
        {
            // handleIntent calls onReq or onResp synchronously. If it returns false, or throws,
            // nothing will handle the intent, so the activity closes.
            if (!api.handleIntent(this.getIntent(), this)) {
                finish();
            }
        }
        catch (Exception e)
        {
            finish();
        }
    }

    public void onReq(BaseReq req)
    {
        PassportHelper.hideSoftkeyboard(this);
        // A show-message request is passed on to the passport client. Any other request type
        // launches the welcome route. Either way, the activity finishes.
        switch (req.getType())
        {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                QYIntent welcomeIntent = new QYIntent("iqiyi://router/welcome");
                ActivityRouter.getInstance().start(this, welcomeIntent);
                break;
        }
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq)
    {
        // Only the message's messageExt field is forwarded.
        WXMediaMessage wxMsg = showReq.message;
        Passport.client().handleWeixinShareReq(this, wxMsg.messageExt);
    }

    public void onResp(BaseResp resp)
    {
        PassportHelper.hideSoftkeyboard(this);
        // Auth responses are treated as login. Every other response type goes to share handling.
        if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH)
        {
            // 如果授权码的请求，则是微信登录请求
            handleWeixinLoginResp(resp);
        }
        else
        {
            // 其他情况按微信分享的返回处理
            handleWeixinShareResp(resp);
        }
    }

    private void handleWeixinLoginResp(BaseResp resp)
    {
        if (resp != null)
        {
            // The cast relies on onResp sending only COMMAND_SENDAUTH responses here.
            SendAuth.Resp data = (SendAuth.Resp) resp;

            // The auth code is masked as *** in the log, or logged as null when absent, so the
            // real code never reaches the log.
            PassportLog.d(TAG,
                    "[errCode] = %s , [errStr] = %s , [state] = %s , [code] = %s , [openId] = %s,  [transaction] = %s , [type] = %s",
                    data.errCode, data.errStr, data.state, data.code == null ? null : "***", data.openId, data.transaction,
                    data.getType());

            LoginFlow.WXLoginCall wxLoginCall=LoginFlow.get().getWxLoginCall();
            // When from is 2, the code is only handed to a broadcast receiver and the activity
            // closes. No login is attempted here.
            if(wxLoginCall!=null&&wxLoginCall.from==2)
            {
                Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
                intent.putExtra("code", data.code);
                LocalBroadcastManager.getInstance(Passport.getApplicationContext()).sendBroadcast(intent);
                finish();
            }
            else
            {
                // The subclass toasts the result and finishes on failure codes. On ERR_OK it
                // returns, so the login below can start.
                handleLoginResp(data.errCode);
                // 请求成功，code有效，性能进行用户授权登录
                if (data.errCode == BaseResp.ErrCode.ERR_OK)
                {
                    // beforeLogin shows the loading bar before the network login starts. The same
                    // callback object then receives the outcome of weixinLogin.
                    getThirdpartyLoginCallback().beforeLogin();                
                    ThirdpartyApi.weixinLogin(data.code, getThirdpartyLoginCallback());
                }
            }
        }
    }
    
    /**
     * 处理登录账户请求返回值
     * @param errCode 错误码
     */
    protected abstract void handleLoginResp(int errCode);

    // 其他情况按微信分享的返回处理
    private void handleWeixinShareResp(BaseResp resp)
    {
        // A null response does not finish the activity. A non-null one reports its errCode to the
        // share handler and then closes.
        if (resp != null)
        {
            Passport.client().handleWeixinShareResp(resp.errCode);
            finish();
        }
    }

}

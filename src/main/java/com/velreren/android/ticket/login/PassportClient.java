/*
 * Connects the passport SDK to the ticket app. The static init builds a PassportConfig from this
 * package's adapters, starts Passport, and sets the UI colours and the login callback. It then
 * registers extra HTTP API interfaces. As the SDK's IClient, the class answers region queries with
 * fixed values, requests the device fingerprint and sends pingbacks. It also turns WeChat share
 * results into a toast and a status, and opens pages the SDK asks for in WebViewActivity.
 */
package com.velreren.android.ticket.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.interflow.api.IInterflowApi;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.share.ShareToaster;
import com.velreren.android.ticket.webview.WebViewActivity;
import com.velreren.share.model.ShareResultDispatcher;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportClient implements IClient {

    /**
     * Created once per client; listener() and sdkLogin() return these same objects on every call.
     */
    private final PassportClientListener listenerImpl = new PassportClientListener();
    private final SdkLoginStub sdkLoginImpl = new SdkLoginStub();

    public static void init(Context context) {
        // Each adapter is new per init call; the config passes them to the SDK as a single bundle.
        PassportConfig config = new PassportConfig.Builder()
                .setGetter(new PassportContextImpl())
                .setHttpProxy(new PassportHttpProxy())
                .setCache(new UserCacheImpl(context))
                .setClient(new PassportClient())
                .setBaseCore(new PassportBaseCore())
                .setUIConfig(new UiConfigDefault())
                .build();

        // Order here is config, then Passport.init, then UI colours, callback and API
        // registration.
        Passport.init(context, config);
        // the screens that a route or WeChat's entry opens, not PassportUtil2, find the app's colours too
        com.iqiyi.passportsdk.config.PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
        Passport.setCallback(new PassportLoginCallback());
        Passport.addHttpApi(IMdeviceApi.class);
        Passport.addHttpApi(IInterflowApi.class);
        Passport.addHttpApi(IPassportExtraApi.class);
        // Cleared on every init, including a re-init through initPassport.
        PassportUtil2.sInitialized = false;
    }


    @Override
    public void initPassport() {
        // Re-runs the full static init with the app context, which builds a new config and a new
        // PassportClient.
        init(QyContext.sAppContext);
    }

    @Override
    public boolean isMainlandIP() {
        // Fixed answers: always mainland and never Taiwan mode, whatever ModeContext reports
        // elsewhere.
        return true;
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public void getFingerPrint() {
        // The fingerprint result is only logged; nothing is returned or stored here.
        FingerPrintExBean fingerPrintBean = new FingerPrintExBean(104);
        fingerPrintBean.context = Passport.getApplicationContext();
        fingerPrintBean.callBack = new FingerPrintCallBack() {
            @Override
            public void onSuccess(String fingerPrint) {
                TicketLogger.logTagged("GphoneClient", "[FingerPrint] getFingerPrint success!");
            }

            @Override
            public void onFailed(String reason) {
                TicketLogger.logWarn("GphoneClient", "[FingerPrint] getFingerPrint failed!");
            }
        };
        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintBean);
    }

    @Override
    public void pingback(String value) {
        // Each value is sent as its own unbatched pingback.
        PingbackManagerWrapper.addPingback(Pingback.obtainNoBatch(value));
    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
        //在线客服
        openWebView("在线客服", "http://cserver.vendor.example/mobile/app.html", false);
    }

    @Override
    public void showBillboard(Activity activity) {
    }

    @Override
    public void getSNSBindList(Context context, Handler handler) {
    }

    @Override
    public IClient.IListener listener() {
        return listenerImpl;
    }

    @Override
    public IClient.ISdkLogin sdkLogin() {
        return sdkLoginImpl;
    }

    @Override
    public void handleWeixinShareResp(int resultCode) {
        // Maps the WeChat result code to a status and a message: 0 gives success, -2 gives cancel,
        // and any other code, e.g. -1, gives failed.
        String status;
        int resId;

        switch (resultCode) {
            case 0:
                status = "success";
                resId = AppResources.StringRes.sns_share_success;
                break;
            case -2:
                status = "cancel";
                resId = AppResources.StringRes.sns_share_cancel;
                break;
            default:
                status = "failed";
                resId = AppResources.StringRes.sns_share_fail;
                break;
        }
        // The toast is shown first, then the same status string is dispatched to share result
        // listeners.
        ShareToaster.showShareResult(resId);
        ShareResultDispatcher.getInstance().dispatchResult(status);
    }

    @Override
    public void handleWeixinShareReq(Activity activity, String userId) {

    }

    @Override
    public void sendFeedback(Context context, String blockName, String rSeat) {
    }

    @Override
    public void showTipsDialog(Activity activity, String message, int tagId) {

    }

    @Override
    public void clientAction(Bundle actionData) {
        // A null bundle, an empty or missing action, or an unrecognised action does nothing.
        // "webview" opens the bundle's url with its title, while "transition" opens a fixed page
        // with no title.
        if (actionData != null) {
            String action = actionData.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "webview":
                        openWebView(actionData.getString("title"), actionData.getString("url"), true);
                        break;
                    case "transition":
                        openWebView(null, "http://m.vendor.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", false);
                        break;
                }
            }
        }
    }

    /**
     * Starts WebViewActivity from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * because there is no calling activity's task to join.
     */
    private void openWebView(String pageTitle, String pageUrl, boolean noClose) {
        Intent intent = new Intent(ApplicationContext.app, WebViewActivity.class);
        intent.putExtra("extra_url", pageUrl);
        intent.putExtra("extra_title", pageTitle);
        // Data id and type are sent as empty strings; the page type is fixed.
        intent.putExtra("extra_data_id", "");
        intent.putExtra("extra_data_type", "");
        intent.putExtra("extra_page_type", "qymweb");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationContext.app.startActivity(intent);
    }
}

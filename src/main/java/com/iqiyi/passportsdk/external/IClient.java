/*
 * Declares what the passport SDK needs from its host app: top-level hooks for start-up, region and
 * mode checks, statistics, help, feedback and dialog screens and generic host actions, plus two
 * nested contracts reached through listener() and sdkLogin(). IListener receives the account
 * screens' lifecycle events and the outcome of camera and storage permission requests. ISdkLogin
 * reports which sign-in methods are switched on and carries out third-party, phone-number and
 * plugin-based sign-in and logout for the SDK. Results come back on several channels (ICallback,
 * BindCallback-style listeners, the module Callback, or an Android Handler), so each caller must
 * use the channel its method takes.
 */
package com.iqiyi.passportsdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduBindCallback;

import java.lang.ref.WeakReference;

import org.velreren.video.module.icommunication.Callback;

/**
 * The host client the SDK calls back into (initialisation, third-party sign-in, UI events).
 */
public interface IClient {

    void initPassport();

    boolean isMainlandIP();

    boolean isTaiwanMode();

    void getFingerPrint();

    void pingback(String value);

    void startOnlineServiceActivity(Activity activity);

    void showBillboard(Activity activity);

    /**
     * The list arrives through the given Handler rather than a return value, so the caller must
     * own a Handler on a live looper.
     */
    void getSNSBindList(Context context, Handler handler);

    /**
     * Returns the object that receives every IListener event, so the SDK reaches the screen hooks
     * only through this getter.
     */
    IListener listener();

    /**
     * Returns the object behind every ISdkLogin call; the SDK asks it both whether a method is
     * enabled and to carry that method out.
     */
    ISdkLogin sdkLogin();

    void handleWeixinShareResp(int resultCode);

    void handleWeixinShareReq(Activity activity, String userId);

    void sendFeedback(Context context, String blockName, String rSeat);

    void showTipsDialog(Activity activity, String message, int tagId);

    /**
     * Host actions with no dedicated method are passed as a Bundle, so sender and host must agree
     * on its keys.
     */
    void clientAction(Bundle actionData);

    /**
     * Activity and permission events of the account screens.
     */
    interface IListener {
        void onActivityCreate(Activity activity);

        /**
         * Each permission event carries the grant result and whether the user chose not to be
         * asked again, so the host can react differently to a lasting refusal.
         */
        void onRequestPermissionsResult_camera(Context context, boolean granted, boolean isNeverCheck);

        void onNeverAskAgainChecked_camera(Context context, boolean granted, boolean isNeverCheck);

        void onRequestPermissionsResult_storage(Context context, boolean granted, boolean isNeverCheck);

        void onNeverAskAgainChecked_storage(Context context, boolean granted, boolean isNeverCheck);

        void onActivityDestroy(Activity activity);

        void onActivityResume(Context context);

        void onActivityPause(Context context);

        void onAccountActvityCreate(Activity accountActivity);

        void onLoginUiCreated(Intent loginUiIntent, String message);

        void onPwdLoginSuccess();
    }

    /**
     * Third-party and carrier sign-in the host provides.
     */
    interface ISdkLogin {
        boolean isMailLoginEnable();

        boolean isIqiyiLoginEnable();

        boolean isMobileLoginEnable();

        boolean isQrLoginEnable();

        boolean isWxLoginEnable();

        String getWeixinAppid();

        boolean isQQLoginEnable();

        boolean isWeiboLoginEnable();

        /**
         * Unlike most of the enable checks, this one and the Huawei check take a Context, so they
         * can depend on what is installed or configured on the device.
         */
        boolean isFacebookSdkLoginEnable(Context context);

        boolean isBaiduSdkLoginEnable();

        boolean isXiaomiSdkLoginEnable();

        boolean isHuaweiSdkLoginEnable(Context context);

        boolean isFingerLoginEnable();

        boolean isBaiduSdkLogin();

        void facebook_init(ThirdLoginContract.View loginView, ThirdLoginContract.Presenter loginTask);

        void doFacebookLogin(android.support.v4.app.Fragment fragment);

        /**
         * Takes the same request code, result code and Intent as Activity.onActivityResult, so the
         * host forwards that callback here unchanged.
         */
        void onFacebookLoginResult(int requestCode, int resultCode, Intent data);

        void xiaomiSSO(long uid, String xiaomiTokenCode, Activity context, Handler handler);

        void initBaiduSapi();

        void sendBaiduAtoken(String atoken);

        /**
         * The context is wrapped in a WeakReference, so holding it here does not by itself keep an
         * Activity from being garbage-collected.
         */
        void baiduSSO(String userName, String psw, String umid, Bundle extraMap,
                      WeakReference<Context> context, BaiduBindCallback callback);

        void baiduCustomLogin(String authcode, String type, Bundle extra, BaiduBindCallback callback);

        void baiduSyncInfo(int action, PassportExBean obtain, ICallback<PassportExBean> callback);

        void onBaiduSSOSuccess(BaiduBindCallback callback);

        void logout_xiaomi();

        void logout_baidu();

        void logout_huawei();

        void logout_facebook();

        boolean isShareLoginPluginInstalled(Context context);

        /**
         * Takes the same arguments as startPassportPluginActivity below; both report through the
         * module Callback with a String payload.
         */
        void sendDataToFido(String fidoRequest, boolean hasPwd, int loginType, Callback<String> callback);

        void startPassportPluginActivity(String fidoRequest, boolean hasPwd, int loginType, Callback<String> callback);

        boolean isWeiboSdkEnable(Context context);

        boolean isQQSdkEnable(Context context);

        void doWeiboSDKLogin(Context context, ThirdLoginContract.View loginView, ThirdLoginContract.Presenter task);

        void doQQSDKLogin(Context context, ThirdLoginContract.View loginView, ThirdLoginContract.Presenter task);

        void prefetchMobilePhone(Context context, int timeOut, Callback callback);

        /**
         * timeOut is passed through as an int with no unit fixed here; the result goes to
         * callback, and task is the presenter that drives the login screen.
         */
        void mobileAuthorize(Context context, int accuntType, String umid, int timeOut,
                             ThirdLoginContract.Presenter task, Callback callback);

        void getQQUserInfo(ICallback<Bundle> callback);

        boolean isPassportPluginEnable();

        boolean isImproveInfoAferRegister();
    }
}

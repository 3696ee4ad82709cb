/*
 * Static helpers the passport account UI uses to open its screens, read feature switches and
 * decide whether one-tap mobile login can run. Navigation methods build Intents with extras
 * (action id, H5 type and URL, titles) for the phone-account and web-view activities, adding
 * FLAG_ACTIVITY_NEW_TASK when starting from a context that may not be an activity. Switch methods
 * combine Passport uiconfig flags with the device fingerprint and cached master-device info.
 * isMobileSdkEnable walks a chain of gates, sending a pingback on each failure, and stores the SIM
 * operator in LoginFlow, where getProtocolBySimcard later reads it.
 */
package org.velreren.android.video.ui.account.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UMCTelephonyManagement;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.LogoutDialog;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportHelper {
    public static final String TAG = "PassportHelper--> ";
    private static final boolean OPENHUAWEISDKLOGIN = false;

    /**
     * Login actions 7, 17 and 30 return false without reading the login response; otherwise a
     * bind_type of "1" or "2" means a phone must be bound, and any other value, including null,
     * means it need not.
     */
    public static boolean isNeedToBindPhoneAfterLogin() {

        boolean isNeed = false;
        int action = LoginFlow.get().getLoginAction();
        if (action == 7
                || action == 17
                || action == 30
                ) {
            return isNeed;
        }
        String result = Passport.getCurrentUser().getLoginResponse().bind_type;
        if ("1".equals(result) || "2".equals(result)) {
            isNeed = true;
        }
        return isNeed;
    }

    /**
     * Overloads fill in defaults: no bundle, toastLoginFailed false and loginType -1.
     */
    public static void toAccountActivity(Context context, int actionId) {
        toAccountActivity(context, actionId, false, -1);
    }


    public static void toAccountActivity(Context context, int actionId, Bundle bundle) {
        toAccountActivity(context, actionId, bundle, false, -1);
    }

    public static void toAccountActivity(Context context, int actionId, boolean toastLoginFailed, int loginType) {
        toAccountActivity(context, actionId, null, toastLoginFailed, loginType);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass an application or other non-activity context; the
     * optional bundle travels under "key_bundle" and may be null.
     */
    public static void toAccountActivity(Context context, int actionId, Bundle bundle, boolean toastLoginFailed, int loginType) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneAccountActivity.class);
        intent.putExtra("actionid", actionId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("toastLoginFailed", toastLoginFailed);
        intent.putExtra("key_bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Both package lookups always run, so finding either package is enough; a missing package only
     * logs. The result is true only on API levels above 14 with at least one package present.
     */
    public static boolean isFacebookInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            PassportLog.d(TAG, e.getMessage());
        }

        try {
            packageManager.getPackageInfo("com.facebook.wakizashi", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            PassportLog.d(TAG, e.getMessage());
        }
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && installed;
    }

    /**
     * The context is not read; the result is the constant OPENHUAWEISDKLOGIN, which is false.
     */
    public static boolean openHuaweiSdkLogin(Context context) {
        return OPENHUAWEISDKLOGIN;
    }

    /**
     * Focus is requested even when the activity is null, but the keyboard is shown only for the
     * activity's current focus, which need not be v.
     */
    public static void showSoftKeyboard(View v, Activity activity) {
        v.requestFocus();
        if (activity == null) {
            return;
        }

        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * Returns quietly when there is no activity or no focused view, because the window token comes
     * from the focused view.
     */
    public static void hideSoftkeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Needs a non-empty device fingerprint as well as the uiconfig switch; the account-protect,
     * edit-phone and edit-password switches below all depend on this.
     */
    public static boolean isOpenMasterDevice() {
        return !TextUtils.isEmpty(Passport.getter().getDfp()) && Passport.uiconfig().isOpenMasterDevice();
    }

    public static boolean isOpenAccountProtect() {
        return isOpenMasterDevice() && Passport.uiconfig().isOpenAccountProtect();
    }

    public static boolean isOpenEditPhone() {
        return isOpenMasterDevice() && Passport.uiconfig().isOpenEditPhone();
    }

    public static boolean isOpenEditPwd() {
        return isOpenMasterDevice() && Passport.uiconfig().isOpenEditPwd();
    }

    /**
     * The null check comes first so short-circuiting keeps device_state from being read on a
     * missing cache entry; device_state must equal 1.
     */
    public static boolean isOpenEditPhoneAndMDevice() {
        return MdeviceCache.get().getMdeviceInfo() != null && isOpenEditPhone()
                && MdeviceCache.get().getMdeviceInfo().device_state == 1;
    }

    public static boolean isOpenEditPwdAndMDevice() {
        return MdeviceCache.get().getMdeviceInfo() != null && isOpenEditPwd()
                && MdeviceCache.get().getMdeviceInfo().device_state == 1;
    }

    public static boolean isOpenAppealSys() {
        return Passport.uiconfig().isOpenAppealSys();
    }

    /**
     * Only a stored switch value of exactly 1 makes SMS login the default.
     */
    public static boolean isSmsLoginDefault() {
        int loginSwitch = PassportSpUtils.getDefaultLoginSwitch(Passport.getApplicationContext());
        return loginSwitch == 1;
    }

    public static boolean showLoginProtect() {
        return Passport.uiconfig().showLoginProtect();
    }

    /**
     * Maps a login type code to a title string resource; type 1 and any unknown code get the same
     * string, so an unlisted code such as 99 still yields a valid resource.
     */
    public static int getNameByLoginType(int aLoginType) {
        int oResult;
        if (aLoginType == 22) {
            oResult = R.string.psdk_sns_title_huawei;
        } else if (aLoginType == 28) {
            oResult = R.string.psdk_sns_title_facebook;
        } else if (aLoginType == 2) {
            oResult = R.string.psdk_sns_title_weibo;
        } else if (aLoginType == 5) {
            oResult = R.string.psdk_sns_title_zfb;
        } else if (aLoginType == 4) {
            oResult = R.string.psdk_sns_title_qq;
        } else if (aLoginType == 30) {
            oResult = R.string.psdk_sns_title_xiaomi;
        } else if (aLoginType == 1) {
            oResult = R.string.psdk_sns_title_baidu;
        } else if (aLoginType == 32) {
            oResult = R.string.psdk_sns_title_google;
        } else if (aLoginType == 15) {
            oResult = R.string.psdk_once_login;
        } else {
            oResult = R.string.psdk_sns_title_baidu;
        }
        return oResult;
    }

    /**
     * The app id from the SDK login config is registered before the install check is queried.
     */
    public static boolean isWXAppInstalled(Context context) {
        String appid = Passport.client().sdkLogin().getWeixinAppid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appid, true);
        wxapi.registerApp(appid);
        return wxapi.isWXAppInstalled();
    }

    /**
     * Any failure, such as no activity able to handle the URI, is logged and swallowed, so callers
     * get no signal that nothing opened.
     */
    public static void jump2SysWebview(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Passport.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            PassportLog.d(TAG, "jump2SysWebview:%s", e.getMessage());
        }
    }

    /**
     * Delegates to the client with a bundle whose action is "transition"; what follows depends on
     * the client.
     */
    public static void jump2Appeal() {
        Bundle b = new Bundle();
        b.putString("action", "transition");
        Passport.client().clientAction(b);
    }

    /**
     * Stops with a toast when the app is missing or its supported API is below the SDK minimum;
     * otherwise sends an auth request with the userinfo scope and a fixed state.
     */
    public static void doWeixinLogin(final Activity context) {
        String appid = Passport.client().sdkLogin().getWeixinAppid();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appid, true);
        wxapi.registerApp(appid);
        if (!wxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            Passport.basecore().toast(context,
                    R.string.psdk_weixin_dialog_msg_no_weixin_app);
            return;
        } else if (wxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            Passport.basecore().toast(context,
                    R.string.psdk_weixin_dialog_msg_weixin_not_support);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "iqiyi";
        wxapi.sendReq(req);
    }

    /**
     * Same checks and request as doWeixinLogin, but the activity is finished on every path,
     * including after either toast.
     */
    public static void doWeixinLoginAndFinish(final Activity context) {
        String appid = Passport.client().sdkLogin().getWeixinAppid();

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appid, true);
        wxapi.registerApp(appid);
        if (!wxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            Passport.basecore().toast(context,
                    R.string.psdk_weixin_dialog_msg_no_weixin_app);
        } else if (wxapi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {

            Passport.basecore().toast(context,
                    R.string.psdk_weixin_dialog_msg_weixin_not_support);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "iqiyi";
            wxapi.sendReq(req);
        }

        context.finish();

    }

    /**
     * Uses the configured primary text color, or the UI bean's protocol color when that is null or
     * empty; Color.parseColor throws IllegalArgumentException if the chosen string is not a valid
     * color.
     */
    public static void buildDefaultProtocolText(Activity activity, TextView protocolHolder) {
        String protocolText = activity.getString(R.string.psdk_default_protocol);
        String color = Passport.uiconfig().getTextColorPrimary();
        color = TextUtils.isEmpty(color) ? PsdkUIController.getInstance().getUIBean().protocolTextColor : color;
        PsdkUtils.buildLinkText(protocolHolder, protocolText, Color.parseColor(color));
    }

    /**
     * Operator 2 and 3 select their own protocol strings; 1, 0 or any other value keep the
     * default. The operator is the one isMobileSdkEnable stored in LoginFlow, so the text depends
     * on that check having run.
     */
    public static String getProtocolBySimcard(Activity activity) {
        String protocolText = activity.getString(R.string.psdk_default_protocol_witi_cmcc);
        int operatorType = LoginFlow.get().getSimOperator();

        if (operatorType == 2) {
            protocolText = activity.getString(R.string.psdk_default_protocol_witi_cucc);
        } else if (operatorType == 3) {
            protocolText = activity.getString(R.string.psdk_default_protocol_witi_ctcc);
        }
        return protocolText;
    }

    /**
     * Same coloring rule as buildDefaultProtocolText, applied to the operator-specific protocol
     * text.
     */
    public static void buildMobileLinkedProtocolText(Activity activity, TextView protocolHolder) {
        String protocolText = getProtocolBySimcard(activity);

        String color = Passport.uiconfig().getTextColorPrimary();
        color = TextUtils.isEmpty(color) ? PsdkUIController.getInstance().getUIBean().protocolTextColor : color;
        PsdkUtils.buildLinkText(protocolHolder, protocolText, Color.parseColor(color));

    }

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";


    /**
     * The target activity is named by string inside this app's package, and NEW_TASK is needed
     * because the application context is not an activity.
     */
    public static void showdialogOrToastWhenVerifyPhone(int which, String message) {
        Context contex = Passport.getApplicationContext();
        Intent intent = new Intent();

        intent.setClassName(contex.getPackageName(),
                "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");

        intent.putExtra("which", which);
        intent.putExtra("msg", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contex.startActivity(intent);
    }

    /**
     * Does nothing unless the context is a FragmentActivity, so in that case the callback is never
     * called; a logout click calls onSuccess(null) on it.
     */
    public static void showLogoutDialog(Context mContext, Callback callback) {

        if (mContext instanceof FragmentActivity) {
            FragmentActivity fmtActivity = (FragmentActivity) mContext;

            final LogoutDialog dialog = new LogoutDialog();
            final Callback cb = callback;
            dialog.setOnLogoutbtnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    cb.onSuccess(null);
                }
            });
            FragmentManager fm = fmtActivity.getSupportFragmentManager();
            String tag = "logoutdialogfragment";
            dialog.show(fm, tag);
            VdsAgent.showDialogFragment(dialog, fm, tag);
        }

    }

    /**
     * Collects uid and username only when the passport module reports a logged-in user, otherwise
     * both stay empty strings, then adds the API token, fingerprint, device id and qc5 from the
     * modules.
     */
    public static void toSlideVerification(Activity ctx, Fragment fmt, int requestCode) {
        Intent intent = new Intent(ctx, PWebViewActivity.class);
        int h5Type = 1;
        String h5url = null;

        //h5url add params
        String param = null;
        String uid = "";
        String username = "";
        UserInfo.LoginResponse response = Passport.getCurrentUser().getLoginResponse();
        // The module result is cast to Boolean and unboxed, so a null result would throw here.
        if ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain
                (IPassportAction.ACTION_PASSPORT_GET_ISLOGIN))) {
            uid = response.getUserId();
            username = response.uname == null ? null : URLEncoder.encode(response.uname);
        }
        String userTk = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean
                .obtain(IPassportPrivateAciton.ACTION_GET_PASSPORT_API));
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = Passport.getApplicationContext();
        String dfp = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule
                (fingerPrintExBean);

        String device_id = Passport.getter().getQyidv2();
        String qc5 = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean
                .obtain(IPassportPrivateAciton.ACTION_GET_QC005));

        // Request codes 1501 to 1899 select H5 type 2 and a no-bar URL whose parameters continue
        // with "&"; any other code keeps type 1 and starts the parameters with "?". For example,
        // 1600 gives type 2, while 1500 or 1900 give type 1.
        if (requestCode > 1500 &&
                requestCode < 1900) {
            h5Type = 2;
            // Values other than username are concatenated unencoded, and a null value appears as the text "null".
            param = "&uid=" + uid + "&username=" + username + "&api=" + userTk + "&dfp=" + dfp + "&device_id=" +
                    device_id + "&qc5=" + qc5;
            h5url = "https://www.video-site.example/login/mobile/captcha?nobar=1" + param;
        } else {
            param = "?uid=" + uid + "&username=" + username + "&api=" + userTk + "&dfp=" + dfp + "&device_id=" +
                    device_id + "&qc5=" + qc5;
            h5url = "https://www.video-site.example/login/mobile/captcha";
            h5url += param;
        }

        intent.putExtra("H5TYPE", h5Type);
        intent.putExtra("H5URL", h5url);
        intent.putExtra("H5TITLE", ctx.getString(R.string.psdk_slide_to_verify));

        // Starting through the fragment when one is given sends the result to the fragment's
        // onActivityResult rather than the activity's.
        if (fmt != null) {
            fmt.startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the change-phone page inside a wrapper URL that carries the login state.
     */
    public static void toH5ChangePhone(Context context) {
        String url = "https://m.video-site.example/m5/security/verifyPhone.html?isHideNav=1&f=CHANGEPHONE";
        PWebViewActivity.start(context, PassportHelper.getSecurityURL(url), context.getString(R.string
                .psdk_modify_phone_num_title));
    }

    /**
     * A non-empty auth cookie is appended with overwrite=1 so the page takes over the session;
     * without one, logout=1 is sent. The target page is URL-encoded as redirect_url so its own
     * query string stays intact.
     */
    private static String getSecurityURL(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.video-site.example/user.html?from=qiyi");
        String authcookie = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain
                (IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE));
        if (!TextUtils.isEmpty(authcookie)) {
            sb.append("&overwrite=1&authcookie=").append(authcookie);
        } else {
            sb.append("&logout=1");
        }
        sb.append("&redirect_url=").append(URLEncoder.encode(url));
        return sb.toString();
    }

    /**
     * Inside LiteAccountActivity the page uses H5 type 2 with nobar=1; elsewhere it uses type 3.
     * The inspect token is appended as given, and the request type is passed on for the result
     * handler.
     */
    public static void toSlideInspection(Activity ctx, Fragment fmt, int requestCode, String inspectToken, int type) {
        Intent intent = new Intent(ctx, PWebViewActivity.class);
        if (ctx instanceof LiteAccountActivity) {
            intent.putExtra("H5TYPE", 2);
            intent.putExtra("H5URL", "https://security.video-site" +
                    ".example/static/verifycenter/page/native-slide.html?nobar=1&token=" + inspectToken);
        } else {
            intent.putExtra("H5TYPE", 3);
            intent.putExtra("H5URL", "https://security.video-site" +
                    ".example/static/verifycenter/page/native-slide.html?token=" + inspectToken);
        }
        intent.putExtra("H5TITLE", ctx.getString(R.string.psdk_slide_to_secure_detect));
        intent.putExtra("inspect_request_type", type);
        if (fmt != null) {
            fmt.startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each gate must pass in order: mainland IP outside Taiwan mode, plugin enabled, mobile login
     * switched on, data-network rule, API-level rule, brand rule, then an enabled operator. The
     * first failure sends a pingback and leaves the result false.
     */
    public static boolean isMobileSdkEnable(Context ctx) {
        boolean isValidNetwork = false;
        boolean isMainland = Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode();
        PassportLog.d(TAG, "isMainland is " + isMainland);
        // 判断是否是大陆ip
        if (!isMainland) {
            PassportPingback.sendMobileLoginPingback("4", "A3");
        } else {
            boolean isSharePluginInstalled = Passport.client().sdkLogin().isPassportPluginEnable();
            PassportLog.d(TAG, "isSharePluginInstalled " + isSharePluginInstalled);
            // 判断是否安装了客户端
            if (!isSharePluginInstalled) {
                PassportPingback.sendMobileLoginPingback("4", "A1");
            } else {
                boolean isMobileLoginOpen = PassportSpUtils.isOpenMobileLogin(ctx);
                PassportLog.d(TAG, "isMobileLoginOpen is " + isMobileLoginOpen);
                // 判断近静默登录是否开启
                if (!isMobileLoginOpen) {
                    PassportPingback.sendMobileLoginPingback("4", "A4");
                } else {
                    // Stays true unless the stored data flag is set and the network type is
                    // neither 1 nor 3.
                    boolean isNeedJudgeDataOn = true;
                    // 判断是否是数据网络
                    if (PassportSpUtils
                            .getMobileLoginDATA(ctx)) {
                        int netwrokType = UMCTelephonyManagement.getNetwrokType(ctx);
                        boolean isMobileData = netwrokType == 1
                                ||
                                netwrokType == 3;
                        if (!isMobileData) {
                            isNeedJudgeDataOn = false;
                            PassportPingback.sendMobileLoginPingback("4", "A10");
                        }

                    }
                    PassportLog.d(TAG, "isNeedJudgeDataOn is " + isNeedJudgeDataOn);
                    // 数据网络开关是否允许
                    if (!isNeedJudgeDataOn) {
                        PassportPingback.sendMobileLoginPingback("4", "A5");
                    } else {
                        boolean apiLevel = true;
                        // 判断安卓版本
                        if (PassportSpUtils
                                .getMobileLoginAPILEVEL(ctx) == 1 && Build.VERSION.SDK_INT < 21) {
                            apiLevel = false;
                            PassportPingback.sendMobileLoginPingback("4", "A13");
                        }
                        PassportLog.d(TAG, "apiLevel is " + apiLevel);
                        // OPPO 6.0 单独判断
                        if (apiLevel) {
                            boolean isOPPOSix = true;
                            // Fails only when the stored flag is set, the brand matches exactly
                            // and the SDK is 23 or higher.
                            if (PassportSpUtils
                                    .getMobileLoginOPPO(ctx) && "OPPO".equals(Build
                                    .BRAND) && Build.VERSION.SDK_INT >= 23) {
                                isOPPOSix = false;
                                PassportPingback.sendMobileLoginPingback("4", "A12");
                            }
                            PassportLog.d(TAG, "isOPPOSix is " + isOPPOSix);
                            if (isOPPOSix) {
                                boolean isCMCCLoginOpen = PassportSpUtils
                                        .isOpenMobileLoginCMCC(ctx);
                                boolean isCUCCLoginOpen = PassportSpUtils
                                        .isOpenMobileLoginCUCC(ctx);
                                boolean isCTCCLoginOpen = PassportSpUtils
                                        .isOpenMobileLoginCTCC(ctx);
                                PassportLog.d(TAG, "isCMCCLoginOpen is " + isCMCCLoginOpen + " " +
                                        "isCUCCLoginOpen " +
                                        "is " + isCUCCLoginOpen + " isCTCCLoginOpen is " + isCTCCLoginOpen);


                                boolean isMobileOperator = false, isUnicomOperator = false,
                                        isTelecomOperator = false;
                                // 判断sim卡运营商
                                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission
                                        .READ_PHONE_STATE) ==
                                        PackageManager.PERMISSION_GRANTED) {
                                    int simOperator = UMCTelephonyManagement
                                            .getSimOperator(ctx);
                                    // Stored before the switch checks so getProtocolBySimcard sees
                                    // the operator even when login for it is disabled.
                                    LoginFlow.get().setSimOperator(simOperator);
                                    // Operators 1, 2 and 3 each need their own enabled switch; a
                                    // disabled switch sends a pingback tagged with that operator,
                                    // and any other operator value silently stays false.
                                    if (simOperator == 1) {
                                        PassportLog.d(TAG, "get operator from imsi" +
                                                ".(mobile)");
                                        if (isCMCCLoginOpen) {
                                            isMobileOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("1", "A4");
                                        }
                                    } else if (simOperator == 2) {
                                        PassportLog.d(TAG, "get operator from imsi" +
                                                ".(unicom)");
                                        if (isCUCCLoginOpen) {
                                            isUnicomOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("2", "A4");
                                        }
                                    } else if (simOperator == 3) {
                                        PassportLog.d(TAG, "get operator from imsi" +
                                                ".(telecom)");
                                        if (isCTCCLoginOpen) {
                                            isTelecomOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("3", "A4");
                                        }
                                    }
                                }
                                PassportLog.d(TAG, "isMobileOperator is " +
                                        isMobileOperator + " isUnicomOperator is " + isUnicomOperator +
                                        " isTelecomOperator is " + isTelecomOperator);
                                if (isMobileOperator || isUnicomOperator || isTelecomOperator) {
                                    isValidNetwork = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValidNetwork;
    }

    /**
     * Resets the three inspect tokens, the session id and the secondary environment check result
     * to null so a new flow does not reuse them.
     */
    public static void clearAllTokens() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);

        RegisterManager.getInstance().setSessionId(null);

        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }
}

/*
 * Decides whether fingerprint login and fingerprint payment may be offered on this device, and
 * issues the fingerprint register, login, confirm and logout requests through RegisterManager.
 * checkSupportFidoOrKeystore is the gate: it checks the SDK enable flag, the login or pay switch
 * and device support, then records through setFidoEnable whether FIDO is chosen. The request
 * methods read isFidoEnable to pick type 1 when FIDO is enabled and 2 otherwise, so a gate check
 * should run before them. Failing device checks clear the stored FIDO, keystore and check-time
 * values and send a numbered pingback. A few boolean flags are kept in the passport
 * SharedPreferences file.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class FingerSDKLoginHelper {
    public static final String TAG = "FingerSDKLoginHelper-->";

    public static boolean checkSupportFidoOrKeystore() {
        return checkSupportFidoOrKeystore(true);
    }

    /**
     * For pay (isLogin false) only the FIDO flag counts; for login, FIDO is preferred and the
     * keystore flag is the fallback. Example: with FIDO off and keystore on, a login check records
     * FIDO as disabled and returns true, so later requests use type 2, while a pay check returns
     * false.
     */
    private static boolean checkSupportFidoOrKeystore(boolean isLogin) {
        if (!Passport.client().sdkLogin().isFingerLoginEnable()) {
            PassportLog.d(TAG, "figner login enable is false");
            return false;
        }
        if (isLogin && !PassportSpUtils.isFingerLoginEnable()) {
            PassportLog.d(TAG, "finger login switch is off");
            return false;
        } else if (!isLogin && !PassportSpUtils.isOpenFingerPay()) {
            PassportLog.d(TAG, " finger pay switch is off");
            return false;
        }
        // Comes after the cheaper switch checks. Whenever it fails, it also clears the stored FIDO
        // and keystore flags and the check time.
        if (!checkPhoneSupportFinger()) {
            PassportLog.d(TAG, "phone not support finger");
            return false;
        }
        boolean canFido = PassportSpUtils.isOpenFidoLogin();
        if(!isLogin){
            RegisterManager.getInstance().setFidoEnable(canFido);
            return canFido ;
        }
        boolean canKeystore = PassportSpUtils.isOpenKeystoreLogin();
        if(canFido){
            RegisterManager.getInstance().setFidoEnable(true);
            return true ;
        }else {
            RegisterManager.getInstance().setFidoEnable(false);
            return canKeystore;
        }
    }


    /**
     * 返回true的情况：存在当前登录用户 && uid与phone不为空 && 当前手机支持指纹认证 && 指纹支付开关开启 && fido可用
     */
    public static boolean checkFingerSupportPay() {
        if (!Passport.isLogin()) {
            PassportLog.d(TAG, " user is logout, so return");
            return false;
        } else if (PsdkUtils.isEmpty(PassportUtil.getUserId())) {
            PassportLog.d(TAG, "user uerId is empty, so return");
            return false;
        } else if (PsdkUtils.isEmpty(PassportUtil.getUserPhone())) {
            PassportLog.d(TAG, "user phone is empty , so return");
            return false;
        }

        // When pay is not available, a login-mode check runs in the background, and if that fails
        // too, checkSupportFingerType may query the server and local verify type. The value
        // returned here is still the pay result.
        boolean result = checkSupportFidoOrKeystore(false);
        if (!result) {
            Passport.basecore().asyncPost(new Runnable() {
                @Override
                public void run() {
                    if (!checkSupportFidoOrKeystore()) {
                        checkSupportFingerType();
                    }
                }
            });
        }
        PassportLog.d(TAG, "user support fido result : " + result);
        return result;
    }

    public static void preFingerForPay(String phoneEnc, RequestCallback callback) {
        // Depends on an earlier gate check having set the FIDO choice; without FIDO the callback
        // gets an empty code and message. Pay always uses type 1.
        if (!RegisterManager.getInstance().isFidoEnable()) {
            callbackForFailed(callback, "", "");
            return;
        }
        int type = 1;
        RegisterManager.getInstance().preSetFinger(phoneEnc,type, 2, callback);
    }

    /**
     * A null callback is allowed and simply gets no report.
     */
    private static void callbackForFailed(RequestCallback callback, String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }

    }

    /**
     * 引导注册指纹的条件阻止：fido/keystore状态false，不允许去注册
     * 不阻止的情况：手机号不空 && fido/keystore true
     */
    public static boolean checkCanGuideRegisterFigner() {
        // Calling the login gate here also refreshes the FIDO choice stored in RegisterManager.
        boolean canFidoOrkeystore = checkSupportFidoOrKeystore();
        boolean phoneNumEmpty = PsdkUtils.isEmpty(PassportUtil.getUserPhone());
        return canFidoOrkeystore  && !phoneNumEmpty ;
    }

    /**
     * 检查系统版本、权限、指纹硬件、插件、root、开关及检查间隔，满足时查询指纹验证类型
     */
    public static void checkSupportFingerType() {
        if (!checkPhoneSupportFinger()) {
            PassportLog.d(TAG, "phone not support finger");
            return;
        }
        if (!Passport.client().sdkLogin().isPassportPluginEnable()) {
            // The first time the plugin is found missing, only the time is stored. Later calls
            // send pingback 2 once more than 7 * 24 * 3600 * 1000 = 604,800,000 ms (seven days)
            // have passed, which still fits in an int. The stored time is not updated here, so
            // after seven days every call sends it.
            long lastTime = PassportSpUtils.getLastCheckPassportPluginTime();
            if (lastTime == 0) {
                PassportSpUtils.setLastCheckPassportPluginInstalledTime(System.currentTimeMillis());
            } else if ((System.currentTimeMillis() - lastTime) > 7 * 24 * 3600 * 1000) {
                PassportPingback.sendFingerPingback("2");
            }
            resetFingerLogin();
            PassportLog.d(TAG, "finger_login_disable bacause of Passport plugin not installed");
            return;
        }

        if (PsdkUtils.isJailBreak()) {
            resetFingerLogin();
            PassportPingback.sendFingerPingback("4");
            PassportLog.d(TAG, "root device cant open finger login");
            return;
        }
        if (!PassportSpUtils.isFingerLoginEnable()) {
            resetFingerLogin();
            PassportPingback.sendFingerPingback("6");
            PassportLog.d(TAG, "finger_login_enable switch off");
            return;
        }

        // Skips the query while less than seven days have passed since the stored check time.
        // After resetFingerLogin stores 0, the difference equals the current epoch time, so the
        // next call goes on to the query.
        if ((System.currentTimeMillis() - PassportSpUtils.getLastCheckFingerTime()) < 7 * 24 * 3600 * 1000) {
            PassportLog.d(TAG, "check time is in 7 * 24 hours, so not check again");
            return;
        }

        RegisterManager.getInstance().queryServerAndLocalFingerVerifyType();
    }

    /**
     * 检验手机硬件指纹的支持和当前客户端的支持
     */
    private static boolean checkPhoneSupportFinger() {
        // 6.0以后才开始处理指纹登录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resetFingerLogin();
            PassportPingback.sendFingerPingback("0");
            PassportLog.d(TAG, "finger_login_disable because of version < 6.0");
            return false;
        }

        Context context = Passport.getApplicationContext();

        // The USE_FINGERPRINT permission is checked before FingerprintManager is used; a missing
        // grant disables finger login and sends pingback 5.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            resetFingerLogin();
            PassportPingback.sendFingerPingback("5");
            PassportLog.d(TAG, "finger_login_disable because of no permission");
            return false;
        }

        FingerprintManager fingerMgr = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        boolean hardwareDetected;
        // Any exception from FingerprintManager is logged and counted as false, so this method
        // reports no support instead of throwing.
        try {
            hardwareDetected = fingerMgr.isHardwareDetected();
        } catch (Exception e) {
            PassportLog.d(TAG, e.getMessage());
            hardwareDetected = false;
        }
        boolean hasEnrolledFingerprint;
        try {
            hasEnrolledFingerprint = fingerMgr.hasEnrolledFingerprints();
        } catch (Exception e) {
            PassportLog.d(TAG, e.getMessage());
            hasEnrolledFingerprint = false;
        }

        // Only one pingback is sent: 3 when no hardware is found, otherwise 7 when no fingerprint
        // is enrolled.
        if (!hardwareDetected) {
            PassportPingback.sendFingerPingback("3");
        } else if (!hasEnrolledFingerprint) {
            PassportPingback.sendFingerPingback("7");
        }

        if (hasEnrolledFingerprint && hardwareDetected) {
            return true;
        } else {
            resetFingerLogin();
            PassportLog.d(TAG, "finger_login_disable because of phone dont has finger hardware or not has a finger");
            return false;
        }
    }

    /**
     * Setting the check time to 0 makes the seven-day interval in checkSupportFingerType count as
     * already elapsed.
     */
    private static void resetFingerLogin() {
        PassportSpUtils.setOpenFidoLogin(false);
        PassportSpUtils.setOpenkeysotreLogin(false);
        PassportSpUtils.setCheckFingerTime(0);
    }

    /**
     * 上次登出用户的UID和PHONE必须都存在才返回true
     */
    public static boolean checkLastuserUidAndPhoneNum() {
        // Both values come from the user saved at logout, the same ones matchFingerLogin checks
        // and confirmFingerLogin sends.
        if (TextUtils.isEmpty(PassportUtil.getLastUserIdWhenLogout())) {
            PassportLog.d(TAG, "uid is null , so return");
            return false;
        }
        if (TextUtils.isEmpty(PassportUtil.getUserPhoneWhenLogout())) {
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }
        PassportLog.d(TAG, "lastUser uid and phoneNum is valiable");
        return true;
    }

    /**
     * 引导指纹注册下的预指令
     */
    public static void guideRegisterLoginFinger(String phoneEnc, RequestCallback callback) {
        int type = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        RegisterManager.getInstance().preSetFinger(phoneEnc,type, callback);
    }

    /**
     * 设置指纹登录的指令
     */
    public static void setLoginFinger(String phoneEnc, int loginFrom,RequestCallback callback) {
        int flag = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        // A loginFrom of 2 forces flag 1 whatever the stored FIDO choice is.
        if(loginFrom == 2){
            flag= 1;
        }
        RegisterManager.getInstance().setLoginFinger(flag,phoneEnc,loginFrom,callback);
    }

    /**
     * @param uid 登录的uid
     * @param phoneEnc 登录时的手机号码密文
     */
    public static void requestFingerLogin(String uid, String phoneEnc,  RequestCallback callback) {
        int type = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        RegisterManager.getInstance().requestFingerLogin(uid, phoneEnc, type, callback);
    }

    public static void confirmFingerLogin(String code, String phoneEnc, RequestCallback callback) {
        int type = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
        // The uid sent is the one saved for the last logged-out user; the caller cannot supply
        // another.
        String uid = PassportUtil.getLastUserIdWhenLogout();
        RegisterManager.getInstance().confirmFingerLogin(code, uid, type, phoneEnc, callback);
    }


    /**
     * 指纹状态下的注销
     */
    public static void logoutFinger(RequestCallback callback) {
        // The gate runs before isFidoEnable is read because it also updates that choice; reading
        // it first could pick the type from an older value. When fingerprint login is not
        // possible, a non-null callback gets a null code and the message finger_enable_false.
        boolean canFingerLogin = checkSupportFidoOrKeystore();
        boolean canFido = RegisterManager.getInstance().isFidoEnable();
        if(canFingerLogin){
            int type = canFido ? 1 : 2;
            RegisterManager.getInstance().logoutFinger(type, callback);
        }else {
            if(callback!= null){
                callback.onFailed(null,"finger_enable_false");
            }
        }

    }


    /**
     * 检测finger登录时的条件匹配
     */
    public static boolean matchFingerLogin() {
        // The gate check comes first, so the FIDO choice is refreshed even when a later check
        // returns false.
        if (!checkSupportFidoOrKeystore()) {
            PassportLog.d(TAG, "requestFingerLogin not enable ");
            return false;
        }
        if (TextUtils.isEmpty(PassportUtil.getLastUserIdWhenLogout())) {
            PassportLog.d(TAG, "uid is null , so return");
            return false;
        }
        if (TextUtils.isEmpty(PassportUtil.getUserPhoneWhenLogout())) {
            PassportLog.d(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }
        if (!getFingerLoginAvailableSign()) {
            PassportLog.d(TAG, "current finger is not useful");
            return false;
        }
        return true;
    }


    /**
     * getFingerLoginAvailableSign reads this key with a default of false, so matchFingerLogin
     * fails until true has been saved.
     */
    public static void saveFingerLoginAvailableSign(boolean isAvailable) {
        Passport.basecore().saveKeyValue("KEY_FINGER_ALREADY_REGISTER", isAvailable,  "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getFingerLoginAvailableSign() {
        return Passport.basecore().getValue("KEY_FINGER_ALREADY_REGISTER", false,  "com.iqiyi.passportsdk.SharedPreferences");

    }

    /**
     * 保存自动弹出框的处理flag
     */
    public static void saveShowFingerDialogAlready(boolean isAutoShow) {
        // Read back by isShowFingerDialogAlready, which defaults to true when nothing has been
        // saved.
        Passport.basecore().saveKeyValue("FINGER_AUTO_SHOW_DIALOG", isAutoShow,  "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 获取是否自动弹出，默认为true
     */
    public static boolean isShowFingerDialogAlready() {
        return Passport.basecore().getValue("FINGER_AUTO_SHOW_DIALOG", true,  "com.iqiyi.passportsdk.SharedPreferences");
    }
}

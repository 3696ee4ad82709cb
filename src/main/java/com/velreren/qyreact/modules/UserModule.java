/*
 * Answers JavaScript's questions about the signed-in user. Each value is read either through
 * UserInfoService or straight from the passport module via ModuleManager, and some of these reads
 * go to the host process. When the React context belongs to the "xinying" business, account name,
 * cookie and balance are refused, and the combined user-info map carries sports-VIP fields in
 * place of account name and cookie. createUserInfo builds that combined map. It is exposed once as
 * a constant at module setup and rebuilt by QYEventModule on login or user-info broadcasts, so
 * JavaScript receives fresh values after changes.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.qyreact.baseline.services.UserInfoService;
import com.velreren.qyreact.core.QYReactEnv;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class UserModule extends ReactContextBaseJavaModule {

    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The business ID is read from the React context on every call rather than cached.
     */
    private boolean isXinYing() {
        return TextUtils.equals(
                "xinying",
                QYReactEnv.getReactContextBizId(getReactApplicationContext())
        );
    }

    @Override
    public String getName() {
        return "QYRNUserModule";
    }

    /**
     * Constants are read once when JavaScript first loads the module, so this userInfo is a
     * snapshot. Later changes arrive through QYEventModule events or getUserInfo.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("userInfo", createUserInfo());
        return constants;
    }

    /**
     * Like the other getters, this reads the value at call time and does nothing when no promise
     * is supplied.
     */
    @ReactMethod
    public void isLogin(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isLogin());
        }
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserId());
        }
    }

    /**
     * Refused for the xinying business, as are getUserCookie and getBalance; every other getter
     * answers regardless of business.
     */
    @ReactMethod
    public void getAccountName(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getAccountName fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getAccountName());
            }
        }
    }

    @ReactMethod
    public void getUserName(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserName());
        }
    }

    @ReactMethod
    public void getUserIcon(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserIcon());
        }
    }

    @ReactMethod
    public void getUserCookie(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getUserCookie fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getUserCookie());
            }
        }
    }

    @ReactMethod
    public void getBalance(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getBalance fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getBalance());
            }
        }
    }

    @ReactMethod
    public void isVip(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isVip());
        }
    }

    @ReactMethod
    void getUserInfo(Promise promise) {
        if (promise != null) {
            promise.resolve(createUserInfo());
        }
    }

    //RN以登录
    @ReactMethod
    public void loginByAuth() {
        // Asks the passport module to log in with the cookie UserInfoService currently holds;
        // nothing is returned to JavaScript.
        ICommunication passportComm = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_LOGINBYAUTH);
        passportExBean.authcookie = UserInfoService.getUserCookie();
        passportComm.sendDataToModule(passportExBean);
    }

    //获取全部用户权益
    @ReactMethod
    public void getAllVipTypes(Promise promise){
        // Read through the host-process channel and resolved as the raw string, without parsing.
        String allVipTypes = (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(IPassportAction.ACTION_GET_ALL_VIP_TYPES));
        if (promise != null) {
            promise.resolve(allVipTypes);
        }
    }

    /**
     * Example: for a non-xinying user the map holds isVip, isLogin, accountName, userCookie,
     * userIcon, userId, userName, isStopVIP, isExpiredVIP and vipLevel. For xinying, accountName
     * and userCookie give way to six sports-VIP fields.
     */
    public WritableMap createUserInfo() {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putBoolean("isVip", isVipValid());
        writableMap.putBoolean("isLogin", isLogin());

        if (isXinYing()) {
            writableMap.putBoolean("isSportsVIP", isSportVip());
            writableMap.putBoolean("isExpiredSportsVIP", isExpiredSportsVIP());
            writableMap.putBoolean("isStopSportsVIP", isStopSportsVIP());
            writableMap.putString("sportsDeadline", sportsDeadline());
            writableMap.putBoolean("isSportsAutoRenew", isSportsAutoRenew());
            writableMap.putString("sportsSurplus", sportsSurplus());
        } else {
            writableMap.putString("accountName", UserInfoService.getAccountName());
            // Here the cookie comes from the passport module directly, not from UserInfoService as
            // in getUserCookie.
            writableMap.putString("userCookie", getAuthcookie());
        }

        writableMap.putString("userIcon", getUserIcon());
        writableMap.putString("userId", getUserId());
        writableMap.putString("userName", getUserName());

        // These two flags are sent as the integers 1 or 0, unlike the booleans above, so
        // JavaScript sees numbers for them.
        writableMap.putInt("isStopVIP", isVIPSpended() ? 1 : 0);
        writableMap.putInt("isExpiredVIP", isVIPExpired() ? 1 : 0);

        writableMap.putString("vipLevel", getVIPLevel());
        return writableMap;
    }

    /**
     * Each private reader sends one passport action and casts the result to the expected type.
     * getUserId, isVipValid, isLogin and getAllVipTypes use the host-process channel; the rest use
     * getDataFromModule.
     */
    private String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE));
    }

    private String getUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERNAME));
    }

    private String getUserIcon() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERICON));
    }

    private String getAllVipTypes(){
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(IPassportAction.ACTION_GET_ALL_VIP_TYPES));
    }
    private String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERID));
    }

    private boolean isVipValid() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISVIPVALID));
    }

    private boolean isLogin() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISLOGIN));
    }

    /**
     * The sports readers feed only the xinying branch of createUserInfo.
     */
    private static boolean isSportVip() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_IS_SPORT_VIP))).booleanValue();
    }

    private static boolean isExpiredSportsVIP() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_IS_SPORT_VIP_EXPIRED))).booleanValue();
    }

    private static boolean isStopSportsVIP() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_IS_SPORT_VIP_SUSPENDED))).booleanValue();
    }

    private static boolean isSportsAutoRenew() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_SPORT_VIP_IS_AUTORENEW))).booleanValue();
    }

    private static String sportsSurplus() {
        return (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_SPORT_VIP_SURPLUS));
    }

    private static String sportsDeadline() {
        return (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_GET_SPORT_VIP_EXPIRATIONE_DATA));
    }

    private static boolean isVIPSpended() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISVIPSUSPENDED))).booleanValue();
    }

    private static boolean isVIPExpired() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISVIPEXPIRED))).booleanValue();
    }

    /**
     * Falls back to an empty string when the user info, its login response or its vip part is
     * missing.
     */
    private static String getVIPLevel() {
        UserInfo userinfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
        return (userinfo == null || userinfo.getLoginResponse() == null || userinfo.getLoginResponse().vip == null) ? ""
                : userinfo.getLoginResponse().vip.level;
    }

}

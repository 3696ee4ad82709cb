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

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class UserModule extends ReactContextBaseJavaModule {

    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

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

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("userInfo", createUserInfo());
        return constants;
    }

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
        ICommunication passportComm = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(200);
        passportExBean.authcookie = UserInfoService.getUserCookie();
        passportComm.sendDataToModule(passportExBean);
    }

    //获取全部用户权益
    @ReactMethod
    public void getAllVipTypes(Promise promise){
        String allVipTypes = (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(258));
        if (promise != null) {
            promise.resolve(allVipTypes);
        }
    }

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
            writableMap.putString("userCookie", getAuthcookie());
        }

        writableMap.putString("userIcon", getUserIcon());
        writableMap.putString("userId", getUserId());
        writableMap.putString("userName", getUserName());

        writableMap.putInt("isStopVIP", isVIPSpended() ? 1 : 0);
        writableMap.putInt("isExpiredVIP", isVIPExpired() ? 1 : 0);

        writableMap.putString("vipLevel", getVIPLevel());
        return writableMap;
    }

    private String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    private String getUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    private String getUserIcon() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    private String getAllVipTypes(){
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(258));
    }
    private String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(103));
    }

    private boolean isVipValid() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(107));
    }

    private boolean isLogin() {
        return (boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(100));
    }

    private static boolean isSportVip() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(250))).booleanValue();
    }

    private static boolean isExpiredSportsVIP() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(251))).booleanValue();
    }

    private static boolean isStopSportsVIP() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(253))).booleanValue();
    }

    private static boolean isSportsAutoRenew() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(257))).booleanValue();
    }

    private static String sportsSurplus() {
        return (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(256));
    }

    private static String sportsDeadline() {
        return (String) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(252));
    }

    private static boolean isVIPSpended() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(113))).booleanValue();
    }

    private static boolean isVIPExpired() {
        return ((Boolean) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(116))).booleanValue();
    }

    private static String getVIPLevel() {
        UserInfo userinfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(101));
        return (userinfo == null || userinfo.getLoginResponse() == null || userinfo.getLoginResponse().vip == null) ? ""
                : userinfo.getLoginResponse().vip.level;
    }

}

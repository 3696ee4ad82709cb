/*
 * Fetches feature switches from a remote config endpoint and stores each one as a boolean through
 * Passport.basecore(). The is-open getters answer from those stored values. Because every getter
 * defaults to false, requestSwitch must succeed at least once before any switch reads as true.
 * Failed or malformed responses leave earlier stored values untouched.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchApi {

    private static final String TAG = "SwitchApi";

    /**
     * 配置是、否打开「密保手机」功能
     */
    private static final String OPEN_MASTER_DEVICE = "OPEN_MASTER_DEVICE";

    /**
     * 配置是、否打开「设备保护」功能
     */
    private static final String OPEN_ACCOUNT_PROTECT = "OPEN_ACCOUNT_PROTECT";

    /**
     * Keys under which the switches are stored; OPEN_USERINFO_GUIDE is public, the rest are
     * private.
     */
    private static final String OPEN_EDIT_PHONE = "OPEN_EDIT_PHONE";
    private static final String OPEN_APPEAL_SYS = "OPEN_APPEAL_SYS";
    public static final String OPEN_USERINFO_GUIDE = "OPEN_USERINFO_GUIDE";

    /**
     * The response's value field is itself a JSON string, so it is parsed a second time. Each
     * switch is true only when its int equals 1, and optInt gives 0 for a missing key. For
     * example, a value of {"master_dev":1,"dev_admin":2} stores OPEN_MASTER_DEVICE true and every
     * other switch false.
     */
    public static void requestSwitch() {
        HttpRequest<JSONObject> request =
                HttpRequest.create(JSONObject.class)
                        .method(0)
                        .url("https://api.example/kestrel/fetch?key=" + PsdkUtils.encoding("passport-{switch-[all]}"))
                        .callback(new ICallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                // Any other code skips all writes, so the previous switches
                                // remain.
                                if ("A00000".equals(data.optString("code"))) {
                                    String value = data.optString("value");
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(value);
                                    } catch (JSONException e) {
                                        // A malformed value is only logged; jsonObject stays null
                                        // and no switch is written.
                                        PassportLog.d(TAG, "requestSwitch:%s", e.getMessage());
                                    }
                                    if (jsonObject != null) {
                                        int masterDevice = jsonObject.optInt("master_dev");
                                        int deviceAdmin = jsonObject.optInt("dev_admin");
                                        int modPhoneNum = jsonObject.optInt("mod_phone_num");
                                        int appealSys = jsonObject.optInt("appeal_sys");
                                        int userInfoGuide = jsonObject.optInt("guide_edit_userinfo");
                                        Passport.basecore().saveKeyValue(OPEN_MASTER_DEVICE, masterDevice == 1, "com.iqiyi.passportsdk.SharedPreferences");
                                        Passport.basecore().saveKeyValue(OPEN_ACCOUNT_PROTECT, deviceAdmin == 1, "com.iqiyi.passportsdk.SharedPreferences");
                                        Passport.basecore().saveKeyValue(OPEN_EDIT_PHONE, modPhoneNum == 1, "com.iqiyi.passportsdk.SharedPreferences");
                                        Passport.basecore().saveKeyValue(OPEN_APPEAL_SYS, appealSys == 1, "com.iqiyi.passportsdk.SharedPreferences");
                                        // The guide switch goes through the public setter, which
                                        // other code can also call to change it outside the remote
                                        // config.
                                        setNeedGuidUserInfo(userInfoGuide == 1);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object object) {

                            }
                        });

        Passport.getHttpProxy().request(request);
    }

    public static void setNeedGuidUserInfo(boolean isGuide) {
        Passport.basecore().saveKeyValue(OPEN_USERINFO_GUIDE, isGuide, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Each getter reads from the same store name used when saving and returns false if the key was
     * never stored.
     */
    public static boolean isOpenMasterDevice() {
        return Passport.basecore().getValue(OPEN_MASTER_DEVICE, false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static boolean isOpenAccountProtect() {
        return Passport.basecore().getValue(OPEN_ACCOUNT_PROTECT, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenEditPhone() {
        return Passport.basecore().getValue(OPEN_EDIT_PHONE, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenAppealSys() {
        return Passport.basecore().getValue(OPEN_APPEAL_SYS, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenEditGuide() {
        return Passport.basecore().getValue(OPEN_USERINFO_GUIDE, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

}

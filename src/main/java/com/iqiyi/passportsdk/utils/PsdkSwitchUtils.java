/*
 * Loads a downloaded JSON switch file from the app's private storage and copies its flags into
 * stored preferences, the sign checker and the third-login strategy. readFileInfoAndRefreshSwitch
 * does the work: it reads the file, parses the root object once, then passes it to three parsers
 * in a fixed order. The parsers handle general flags, the authorized-caller list and third-party
 * login settings. The two path helpers define where the file is expected, so whatever writes it
 * must use the same directory and name. Most general flags that are absent from the file are
 * written as off rather than left unchanged.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 用于处理psdk的switch文件的类
 */
public class PsdkSwitchUtils {

    private static final String TAG = "PsdkSwitchUtils-->";

    /**
     * The private constructor keeps the class as a holder of static helpers only.
     */
    private PsdkSwitchUtils() {
    }

    /**
     * 得到下载文件存放在本地的路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getDownloadFilePath(Context context) {
        // The directory is the "passport" folder inside the app's internal files directory;
        // nothing here creates it or checks that it exists.
        return context.getFilesDir().getAbsolutePath() + File.separator + "passport";
    }

    /**
     * 得到下载文件的名字
     *
     * @return 下载的文件名
     */
    public static String getPassportSwitchName() {
        return "psdk_switch_info";
    }

    /**
     * 读取文件中的信息,写入到对应的sp中去
     *
     * @param context 上下文
     */
    public static void readFileInfoAndRefreshSwitch(Context context) {
        // Path and name come from the two helpers above, so the reader and the downloader agree on
        // one location.
        String filePath = PsdkSwitchUtils.getDownloadFilePath(context);
        String fileName = PsdkSwitchUtils.getPassportSwitchName();
        String fileInfo = PsdkUtils.file2String(new File(filePath, fileName));
        // An empty or unreadable file leaves every previously stored switch as it was.
        if (TextUtils.isEmpty(fileInfo)) {
            PassportLog.d(TAG, "The switch file info is null, so return");
            // 空数据不做任何处理
        } else {
            // Only the JSONObject constructor can throw here, because the parsers use opt getters.
            // Malformed JSON therefore skips all three parsers and changes nothing.
            try {
                JSONObject rootObject = new JSONObject(fileInfo);
                // 通用的开关信息
                parseGeneralSwitchInfo(context, rootObject);
                // 登录的白名单信息
                parseWhiteList(context, rootObject.optJSONArray("auth_white_list"));
                // thirdlogin中的开关信息
                parseThridSwitchInfo(context, rootObject.optJSONObject("third_login_entry"));
            } catch (JSONException e) {
                PassportLog.d(TAG, "parse json exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取第三方登录的开关信息
     *
     * @param context    上下文
     * @param rootObject 第三方登录入口节点
     */
    private static void parseThridSwitchInfo(Context context, JSONObject rootObject) {
        if (context == null || rootObject == null) {
            return;
        }
        // The flags sit one level deeper, under "thirdlogin" inside "third_login_entry". If that
        // inner key is absent, null is passed on to ThirdLoginStrategy.
        JSONObject thirdloginObject = rootObject.optJSONObject("thirdlogin");
        ThirdLoginStrategy.parse(thirdloginObject);
    }

    /**
     * 向SignChecker中设置授权调用方白名单
     *
     * @param context   上下文
     * @param jsonArray 白名单数组
     */
    private static void parseWhiteList(Context context, JSONArray jsonArray) {
        // A missing or empty array returns early, so SignChecker keeps whatever caller list it had
        // before.
        if (context == null || (jsonArray == null) || jsonArray.length() == 0) {
            return;
        }
        SignChecker.setAuthorizedCallers(jsonArray);
    }

    /**
     * 读取通用的开关信息
     *
     * @param context    上下文
     * @param rootObject 开关文件根部节点
     */
    private static void parseGeneralSwitchInfo(Context context, JSONObject rootObject) {
        if (context == null || rootObject == null) {
            return;
        }
        // For missing keys, optInt yields 0 and optString yields "", so an absent switch reads as
        // off. "1".equals("") is false, and 0 matches none of the carrier codes below.
        int mobileOSVersion = rootObject.optInt("mobile_version");
        int mobileOpenedCarriers = rootObject.optInt("mobile_carrier");
        String openMobileLogin = rootObject.optString("mobile_login");
        int mobileForOpen = rootObject.optInt("mobile_oppo");
        int mobileForChange = rootObject.optInt("mobile_data");
        String moibleOneKeyVerifyCarrier = rootObject.optString("moible_verify_carrrier");

        // This writes through its own setters and does not depend on the preferences set below.
        parseOneKeyVerifySwitch(moibleOneKeyVerifyCarrier);

        PassportSpUtils.setMobileLoginAPILEVEL(context, mobileOSVersion);
        PassportSpUtils.setOpenMobileLogin(context, "1".equals(openMobileLogin));
        // mobile_carrier packs the three carriers into one code. 1, 2 and 3 each name a single
        // carrier, 4 is CMCC with CTCC, 5 is CMCC with CUCC, 6 is CUCC with CTCC, and 7 is all
        // three. For example, 5 turns on CMCC and CUCC and turns off CTCC.
        PassportSpUtils.setOpenMobileLoginCMCC(context,
                mobileOpenedCarriers == 1 || mobileOpenedCarriers == 4
                        || mobileOpenedCarriers == 5 || mobileOpenedCarriers == 7);
        PassportSpUtils.setOpenMobileLoginCUCC(context,
                mobileOpenedCarriers == 2 || mobileOpenedCarriers == 5
                        || mobileOpenedCarriers == 6 || mobileOpenedCarriers == 7);
        PassportSpUtils.setOpenMobileLoginCTCC(context,
                mobileOpenedCarriers == 3 || mobileOpenedCarriers == 4
                        || mobileOpenedCarriers == 6 || mobileOpenedCarriers == 7);
        PassportSpUtils.setMobileLoginOPPO(context, mobileForOpen == 1);
        PassportSpUtils.setMobileLoginDATA(context, mobileForChange == 1);

        // 是否开启接口调用失败的重试
        String retry = rootObject.optString("retry_switch");
        // 主设备功能
        String master = rootObject.optString("master_dev");
        // 申诉系统功能
        String appeals = rootObject.optString("appeal_sys");
        // 指纹锁开关，读取后未使用
        String finger = rootObject.optString("finger_print");
        // 悬浮球购买开关，读取后未使用
        String tennisBuy = rootObject.optString("tennis_buy_float");
        // 是否开启修改密码
        String modifyPwd = rootObject.optString("mod_pwd");
        // 修改绑定手机号
        String modifyPhone = rootObject.optString("mod_phone_num");
        // 登录操作防护
        String silentIdentify = rootObject.optString("dev_prot");
        // 账户保护中心
        String silentSetting = rootObject.optString("dev_admin");

        // Each flag here is on only when its value reads as the string "1"; a JSON value of true
        // leaves it off.
        PassportSpUtils.setOpenMasterDevice(context, "1".equals(master));
        PassportSpUtils.setOpenAccountProtect(context, "1".equals(silentSetting));
        PassportSpUtils.setOpenEditPhone(context, "1".equals(modifyPhone));
        PassportSpUtils.setOpenAppealSys(context, "1".equals(appeals));
        PassportSpUtils.setModPwdSwitch(context, "1".equals(modifyPwd));
        PassportSpUtils.setPassportRetry(context, "1".equals(retry));
        PassportSpUtils.setLoginProtectSwitch(context, "1".equals(silentIdentify));

        // 登录成功后是否引导用户完善用户信息
        final String passportinfoguide = rootObject.optString("passport_info_guide");
        // 登出成功后是否引导调起一键登录
        final String guideloginexit = rootObject.optString("guide_login_exit");
        // 是否引导调起一键登录
        final String guidelogin = rootObject.optString("guide_login");
        // 注册成功后是否引导编辑用户信息
        final String editUserInfo = rootObject.optString("guide_edit_userInfo");
        // 默认登录开关
        final int defaultlogin = rootObject.optInt("default_login");
        // 指纹登录的开关
        final String fingerLoginSwitch = rootObject.optString("finger_login_enable");
        // 指纹支付的开关，读取后未使用
        rootObject.optString("finger_pay_enable");
        // 设置一键登录是否获取qdec
        final String mobileLoginQdec = rootObject.optString("mobile_login_qdec");

        PassportSpUtils.setPassportUserInfoGuide(context, "1".equals(passportinfoguide));
        PassportSpUtils.setGuideMobileLogin(context, "1".equals(guidelogin));
        PassportSpUtils.setGuideMobileLoginExit(context, "1".equals(guideloginexit));
        // The default login value is stored as the raw integer, which is 0 when the key is
        // missing, rather than reduced to a flag.
        PassportSpUtils.setDefaultLoginSwitch(context, defaultlogin);
        PassportSpUtils.setFingerLoginEnable(context, "1".equals(fingerLoginSwitch));
        // 指纹支付始终开启
        PassportSpUtils.setOpenFingerPay(true);
        PassportSpUtils.setPassportMobileLoginObtainQdec(context, "1".equals(mobileLoginQdec));
        PassportSpUtils.setEditUserInfoAfterRegister(context, "1".equals(editUserInfo));
    }

    /**
     * 用于解析支持一键获取验证码的运营商
     *
     * @param moibleOneKeyVerifyCarrier 运营商
     */
    private static void parseOneKeyVerifySwitch(String moibleOneKeyVerifyCarrier) {
        if (PsdkUtils.isEmpty(moibleOneKeyVerifyCarrier)) {
            resetMobileVerifySwitch();
        } else {
            resetMobileVerifySwitch();
            // All three flags are cleared first, so a carrier dropped from the list is switched
            // off. The split does no trimming, so "1,3" turns on CMCC and CTCC, while "1, 3" turns
            // on only CMCC because " 3" matches no case.
            String[] carriers = moibleOneKeyVerifyCarrier.split(",");
            for (String str : carriers) {
                switch (str) {
                    case "1":
                        PassportSpUtils.setOpenCmccMobileVerify(true);
                        break;
                    case "2":
                        PassportSpUtils.setOpenCuccMobileVerify(true);
                        break;
                    case "3":
                        PassportSpUtils.setOpenCtccMobileVerify(true);
                        break;
                    // Codes other than 1, 2 and 3 are ignored.
                    default:
                }
            }
        }
    }

    /**
     * 用于重置手机号验证码一键获取开关
     */
    private static void resetMobileVerifySwitch() {
        // Clearing all three here is what makes an empty carrier string mean every one-key verify
        // switch is off.
        PassportSpUtils.setOpenCmccMobileVerify(false);
        PassportSpUtils.setOpenCuccMobileVerify(false);
        PassportSpUtils.setOpenCtccMobileVerify(false);
    }
}

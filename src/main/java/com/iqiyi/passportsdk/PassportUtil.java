/*
 * Answers questions about the logged-in user from the login reply that Passport holds, and builds
 * the server URLs of verification-code images and H5 pages. Every reader goes through response(),
 * and most return null or false when Passport.isLogin() is false instead of reading the reply.
 * Each membership (main, tennis, fun, sport) is judged by comparing its status string in isStatus,
 * so the valid, expired and suspended checks of all four share one rule. The last logged-out user
 * is kept in the SP_NAME preferences through Passport.basecore(), written by
 * keepLastUserWhenLogout and read back by the two getters.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

/**
 * Static reads of the current user and its memberships.
 *
 * A membership's status is "1" valid, "0" expired, "2" suspended for a time, "3" suspended for
 * good; its v_type tells the kind: "1" gold, "3" silver, "4" platinum, "5" Taiwan, "13" student.
 */
public class PassportUtil {

    /**
     * Preferences file that holds the last logged-out user's id and phone under the two keys
     * below.
     */
    private static final String SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    private static final String LAST_USER_ID = "LAST_USER_ID_WHEN_LOGOUT";
    private static final String LAST_USER_PHONE = "LAST_USER_PHONE_WHEN_LOGOUT";
    /**
     * Base of the verification-code image URLs that vcodeUrl builds.
     */
    private static final String VIP_API = "https://passport.iqiyi.com/apis/";

    /**
     * Read from Passport.getCurrentUser() on every call rather than cached here.
     */
    private static UserInfo.LoginResponse response() {
        return Passport.getCurrentUser().getLoginResponse();
    }

    public static String getAuthcookie() {
        return Passport.isLogin() ? response().cookie_qencry : null;
    }

    public static String getUserId() {
        return Passport.isLogin() ? response().getUserId() : null;
    }

    public static String getUserName() {
        return Passport.isLogin() ? response().uname : null;
    }

    public static String getUserIcon() {
        return Passport.isLogin() ? response().icon : null;
    }

    public static String getUserPhone() {
        return Passport.isLogin() ? response().phone : null;
    }

    public static String getUserEmail() {
        return Passport.isLogin() ? response().email : null;
    }

    public static String getUserPhoneAreaCode() {
        return Passport.isLogin() ? response().area_code : null;
    }

    public static String getGender() {
        return Passport.isLogin() ? response().gender : null;
    }

    /**
     * Kept by Passport.logout for the next login screen.
     */
    static void keepLastUserWhenLogout(UserInfo userInfo) {
        // A user who is not in the LOGIN state saves nothing, so earlier saved values stay in
        // place.
        if (userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            // toStr is given "" as its fallback, the same default the getters below read back when
            // nothing was saved.
            Passport.basecore().saveKeyValue(LAST_USER_ID, PsdkUtils.toStr(userInfo.getLoginResponse().getUserId(), ""), SP_NAME);
            Passport.basecore().saveKeyValue(LAST_USER_PHONE, PsdkUtils.toStr(userInfo.getLoginResponse().phone, ""), SP_NAME);
        }
    }

    public static String getLastUserIdWhenLogout() {
        return Passport.basecore().getValue(LAST_USER_ID, "", SP_NAME);
    }

    public static String getUserPhoneWhenLogout() {
        return Passport.basecore().getValue(LAST_USER_PHONE, "", SP_NAME);
    }

    /**
     * The way of the last login, as recorded by UserBehavior; -1 when none.
     */
    public static int getLoginType() {
        try {
            // A stored "2" gives 2; an empty, non-numeric or null value makes Integer.parseInt
            // throw NumberFormatException, which the catch turns into -1.
            return Integer.parseInt(UserBehavior.getLastLoginWay());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 1 when the logged-in user's phone is verified, else 0.
     */
    public static int getVerificationState() {
        return LoginManager.getInstance().getVerificationState();
    }

    public static boolean isNeedBindPhone() {
        // True for a logged-in user whose phone PsdkUtils.isEmpty judges empty; false whenever the
        // user is logged out.
        return Passport.isLogin() && PsdkUtils.isEmpty(response().phone);
    }

    public static boolean isEmailActivite() {
        // Only the exact string "1" counts as activated; a null field gives false because the
        // literal is the receiver.
        return Passport.isLogin() && "1".equals(response().activated);
    }

    private static boolean isStatus(UserInfo.Vip vip, String status) {
        // Written as status.equals(vip.status), so a null vip.status gives false, as do a
        // logged-out user and an absent membership.
        return Passport.isLogin() && vip != null && status.equals(vip.status);
    }

    private static boolean isKind(String vType) {
        // isVipValid short-circuits first, so response().vip is known to be non-null with status
        // "1" before v_type is read; for example, status "1" with v_type "3" makes isKind("3")
        // true and isKind("1") false.
        return isVipValid() && vType.equals(response().vip.v_type);
    }

    public static boolean isVipValid() {
        return isStatus(response().vip, "1");
    }

    public static boolean isHuangjinVip() {
        return isKind("1");
    }

    public static boolean isBaiyinVip() {
        return isKind("3");
    }

    public static boolean isBaijinVip() {
        return isKind("4");
    }

    public static boolean isTaiwanVip() {
        return isKind("5");
    }

    public static boolean isStudentVip() {
        return isKind("13");
    }

    public static boolean isMainlandVip() {
        // A valid main membership of kind "1" gives true; kind "5" gives false, and so does an
        // expired one.
        return isVipValid() && !isTaiwanVip();
    }

    public static boolean isVipSuspended() {
        // Either suspension counts: status "2" or status "3".
        return isVipSuspendedNow() || isVipSuspendedForever();
    }

    public static boolean isVipSuspendedNow() {
        return isStatus(response().vip, "2");
    }

    public static boolean isVipSuspendedForever() {
        return isStatus(response().vip, "3");
    }

    public static boolean isVipExpired() {
        return isStatus(response().vip, "0");
    }

    public static String getVipDeadline() {
        return Passport.isLogin() && response().vip != null ? response().vip.deadline : null;
    }

    /**
     * True when the last reply carried no membership answer (code other than A00000).
     */
    public static boolean isGetVipFailed() {
        // A logged-in user with no main membership object also counts as failed; a logged-out user
        // gives false.
        return Passport.isLogin() && (response().vip == null || !"A00000".equals(response().vip.code));
    }

    /**
     * Back to valid after a suspension was lifted.
     */
    public static void setVipSuspendNormal() {
        // Only a suspended main membership (status "2" or "3") is reset; valid, expired or absent
        // ones are left alone.
        if (Passport.isLogin() && response().vip != null && isVipSuspended()) {
            // The change is made on the object that cloneUserInfo returns and handed to
            // setCurrentUser, rather than written into the reply that response() reads.
            UserInfo userInfo = Passport.cloneUserInfo();
            userInfo.getLoginResponse().vip.status = "1";
            Passport.setCurrentUser(userInfo);
        }
    }

    public static boolean isTennisVip() {
        return isStatus(response().tennisVip, "1");
    }

    public static boolean isTennisVipExpired() {
        return isStatus(response().tennisVip, "0");
    }

    public static boolean isTennisVipSuspended() {
        return isTennisVIPSuspendedTem() || isTennisVipSuspendedForever();
    }

    public static boolean isTennisVIPSuspendedTem() {
        return isStatus(response().tennisVip, "2");
    }

    public static boolean isTennisVipSuspendedForever() {
        return isStatus(response().tennisVip, "3");
    }

    public static String getTennisVipDeadline() {
        return Passport.isLogin() && response().tennisVip != null ? response().tennisVip.deadline : null;
    }

    public static boolean isFunVip() {
        return isStatus(response().funVip, "1");
    }

    public static boolean isFunVipExpired() {
        return isStatus(response().funVip, "0");
    }

    public static boolean isFunVipSuspended() {
        return isFunVIPSuspendedTem() || isFunVipSuspendedForever();
    }

    public static boolean isFunVIPSuspendedTem() {
        return isStatus(response().funVip, "2");
    }

    public static boolean isFunVipSuspendedForever() {
        return isStatus(response().funVip, "3");
    }

    public static String getFunVipDeadline() {
        return Passport.isLogin() && response().funVip != null ? response().funVip.deadline : null;
    }

    public static boolean isSportVip() {
        return isStatus(response().sportVip, "1");
    }

    public static boolean isSportVipExpired() {
        return isStatus(response().sportVip, "0");
    }

    public static boolean isSportVipSuspended() {
        return isSportVIPSuspendedTem() || isSportVipSuspendedForever();
    }

    public static boolean isSportVIPSuspendedTem() {
        return isStatus(response().sportVip, "2");
    }

    public static boolean isSportVipSuspendedForever() {
        return isStatus(response().sportVip, "3");
    }

    public static String getSportVipDeadline() {
        return Passport.isLogin() && response().sportVip != null ? response().sportVip.deadline : null;
    }

    public static String getSportVipSurplus() {
        return Passport.isLogin() && response().sportVip != null ? response().sportVip.surplus : null;
    }

    public static boolean isSportVipAutoRenew() {
        // isSportVip has to pass first, so sportVip is non-null and valid before autoRenew is
        // read; only "1" counts as auto-renewing.
        return isSportVip() && "1".equals(response().sportVip.autoRenew);
    }

    /**
     * The kinds (v_type) of every valid membership, comma separated, e.g. "1,4"; "" for none.
     */
    public static String getAllVipTypes() {
        StringBuilder types = new StringBuilder();
        // A logged-out user gets "" before any membership is read.
        if (!Passport.isLogin()) {
            return "";
        }
        // The order is fixed: main, tennis, fun, sport, and the kinds appear in the result in that
        // order.
        UserInfo.Vip[] vips = {response().vip, response().tennisVip, response().funVip, response().sportVip};
        for (UserInfo.Vip vip : vips) {
            // Memberships that are absent, not at status "1", or without a kind are skipped, so
            // every kind listed is a valid one.
            if (vip != null && "1".equals(vip.status) && PsdkUtils.isNotEmpty(vip.v_type)) {
                // A comma goes before every entry but the first; main valid with kind "1", tennis
                // absent, fun expired and sport valid with kind "4" give "1,4".
                if (types.length() > 0) {
                    types.append(',');
                }
                types.append(vip.v_type);
            }
        }
        return types.toString();
    }

    private static String vcodeUrl(String type, boolean flag) {
        // For example, vcodeUrl("login", true) builds
        // type=login&agenttype=<agent>&big=1&device_id=<encoded id> before Passport.serverUrl is
        // applied, and false sends big=0; the device id is URL-encoded through PsdkUtils.encoding,
        // but the agent type is not.
        return Passport.serverUrl(VIP_API + "vcode/gen_vcode.action?type=" + type
                + "&agenttype=" + Passport.getter().getAgentType() + "&big=" + (flag ? 1 : 0)
                + "&device_id=" + PsdkUtils.encoding(Passport.getter().getDeviceId()));
    }

    /**
     * isPad is sent as big=1 when true and big=0 when false; the other three builders differ only
     * in the type value.
     */
    public static String getLoginVcodeUrl(boolean isPad) {
        return vcodeUrl("login", isPad);
    }

    public static String getPwdLoginVcodeUrl(boolean isPad) {
        return vcodeUrl("pwd_login", isPad);
    }

    public static String getRegisterVcodeUrl(boolean isPad) {
        return vcodeUrl("register", isPad);
    }

    public static String getSendSmsVcodeUrl(boolean isPad) {
        return vcodeUrl("send_sms", isPad);
    }

    /**
     * The H5 page that verifies a new device for the pending login (token of the last reply).
     */
    public static String getNewDeviceH5Url() {
        // The token is URL-encoded, the address then goes through Passport.serverUrl, and
        // CommonParams.appendForH5 is applied last, to that result.
        return com.iqiyi.passportsdk.http.CommonParams.appendForH5(Passport.serverUrl(
                "https://passport.iqiyi.com/pages/secure/newdevice.action?token="
                        + PsdkUtils.encoding(com.iqiyi.passportsdk.login.LoginFlow.get().getToken())));
    }

    /**
     * The H5 page that binds a phone to the logged-in account.
     */
    public static String getBindPhoneH5Url() {
        // Built from getAuthcookie(), which is null when the user is logged out; that value goes
        // through PsdkUtils.encoding as it is.
        return com.iqiyi.passportsdk.http.CommonParams.appendForH5(Passport.serverUrl(
                "https://passport.iqiyi.com/pages/secure/bindphone.action?authcookie="
                        + PsdkUtils.encoding(getAuthcookie())));
    }

    /**
     * Records the way of the login in progress (the login type getLoginType reads).
     */
    public static void setLoginType(int loginType) {
        // Stored as its decimal string, which getLoginType parses back: 3 is stored as "3" and
        // read back as 3.
        UserBehavior.setLastLoginWay(String.valueOf(loginType));
    }

    /**
     * The image of the login QR code of a token, size pixels wide.
     */
    public static android.net.Uri getLoginQrcodeURI(String size, String token, int action) {
        // size and token are URL-encoded; action is appended as a plain integer.
        return android.net.Uri.parse(Passport.serverUrl("https://passport.iqiyi.com/apis/qrcode/token_image.action?width="
                + PsdkUtils.encoding(size) + "&token=" + PsdkUtils.encoding(token) + "&action=" + action));
    }
}

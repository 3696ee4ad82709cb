/*
 * Persists Passport SDK switches, timestamps, counters and per-user profile-completion flags as
 * key/value pairs through the store that Passport.basecore() returns. Each public method reads or
 * writes one key: setters call saveKeyValue(key, value, storeName), and getters call getValue(key,
 * default, storeName). Values are split across a general store (DEAFAULT_SP_NAME), a Passport
 * store (PASSPORT_SP_NAME), and per-user stores whose names getSpNameUserId builds by appending
 * the user id to the Passport store name. A value can only be read back under the same key and
 * store name it was written with, so each getter and setter pair must agree on both.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.IBaseCore;

public class PassportSpUtils {
    /**
     * Name of the Passport store, and also the prefix of every per-user store name built in
     * getSpNameUserId. Changing it moves the shared Passport values and all per-user values
     * together.
     */
    private static final String PASSPORT_SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";
    /**
     * Name of the general store, which holds most OPEN_ feature switches. The string is what
     * identifies saved data, so it must stay spelled exactly as it is.
     */
    private static final String DEAFAULT_SP_NAME = "default_sharePreference";

    /**
     * Key strings are the persisted identifiers. If one is edited, values saved earlier can no
     * longer be reached, and getters return their defaults.
     */
    private static final String SP_KEY_PASSPORT_DEV_PROT = "SP_KEY_PASSPORT_DEV_PROT";
    /**
     * In this class this key is only written, by setPassportRetry, in the general store.
     */
    private static final String SP_KEY_PASSPORT_RETRY = "SP_KEY_PASSPORT_RETRY";

    private static final String OPEN_MASTER_DEVICE = "OPEN_MASTER_DEVICE";

    private static final String OPEN_ACCOUNT_PROTECT = "OPEN_ACCOUNT_PROTECT";
    private static final String OPEN_EDIT_PHONE = "OPEN_EDIT_PHONE";
    private static final String OPEN_APPEAL_SYS = "OPEN_APPEAL_SYS";

    private static final String OPEN_USERINFO_GUIDE = "OPEN_USERINFO_GUIDE";

    private static final String PASSPORT_OPEN_MOBILE_LOGIN = "PASSPORT_OPEN_MOBILE_LOGIN";
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CMCC = "PASSPORT_OPEN_MOBILE_LOGIN_CMCC";
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CUCC = "PASSPORT_OPEN_MOBILE_LOGIN_CUCC";
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CTCC = "PASSPORT_OPEN_MOBILE_LOGIN_CTCC";

    private static final String PASSPORT_MOBILE_LOGIN_API_LEVEL = "PASSPORT_MOBILE_LOGIN_API_LEVEL";
    /**
     * The stored strings for this key and the next contain a double underscore. The string, not
     * the constant name, is what is saved.
     */
    private static final String PASSPORT_MOBILE_LOGIN_OPPO = "PASSPORT_MOBILE_LOGIN__OPPO";
    private static final String PASSPORT_MOBILE_LOGIN_DATA = "PASSPORT_MOBILE_LOGIN__DATA";

    private static final String PSDK_LAST_UPDATE_TIME = "PSDK_LAST_UPDATE_TIME";
    private static final String PSDK_LAST_CHECK_AUTHCOOKIE_TIME = "PSDK_LAST_CHECK_AUTHCOOKIE_TIME";
    /**
     * The constant name and its stored string differ. Reads and writes use the string
     * "PSDK_FINGER_LAST_INSTALLED_TIME".
     */
    private static final String PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME = "PSDK_FINGER_LAST_INSTALLED_TIME";

    private static final String SP_KEY_MOBILE_LOGIN_QDEC = "SP_KEY_MOBILE_LOGIN_QDEC";
    private static final String OPEN_EDIT_PWD = "OPEN_EDIT_PWD";


    /**
     * Mobile-login guide state, all kept in the Passport store: two flags, the last show time,
     * show and close counts, and an exit sign.
     */
    private static final String GUIDE_MOBILE_LOGIN = "GUIDE_MOBILE_LOGIN";
    private static final String GUIDE_MOBILE_LOGIN_EXIT = "GUIDE_MOBILE_LOGIN_EXIT";
    private static final String GUIDE_MOBILE_LOGIN_SHOW_TIME = "GUIDE_MOBILE_LOGIN_SHOW_TIME";
    private static final String GUIDE_MOBILE_LOGIN_SHOW_NUM = "GUIDE_MOBILE_LOGIN_SHOW_NUM";
    private static final String GUIDE_MOBILE_LOGIN_CLOSE_NUM = "GUIDE_MOBILE_LOGIN_CLOSE_NUM";
    private static final String GUIDE_MOBILE_LOGIN_EXIT_SIGN = "GUIDE_MOBILE_LOGIN_EXIT_SIGN";


    private static final String PASSPORT_OPEN_CMCC_MOBILE_VERIFY = "PASSPORT_OPEN_CMCC_MOBILE_VERIFY";
    private static final String PASSPORT_OPEN_CUCC_MOBILE_VERIFY = "PASSPORT_OPEN_CUCC_MOBILE_VERIFY";
    private static final String PASSPORT_OPEN_CTCC_MOBILE_VERIFY = "PASSPORT_OPEN_CTCC_MOBILE_VERIFY";

    private static final String GUIDE_EDIT_USERINFO_AFTER_REGISTER = "GUIDE_EDIT_USERINFO_AFTER_REGISTER";

    private static final String FINGER_LOGIN_ENABLE = "FINGER_LOGIN_ENABLE";

    private static final String SP_DEFAULT_LOGIN_SWITCH = "SP_DEFAULT_LOGIN_SWITCH";

    /**
     * These two keys are public so other code can refer to them. This class reads both from the
     * general store but writes neither.
     */
    public static final String PSDK_IOS_SWITCH = "PSDK_IOS_SWITCH";
    public static final String PSDK_IOS_SWITCH_DURATION = "PSDK_IOS_SWITCH_DURATION";

    /**
     * These keys are lowercase strings, unlike most others here. Keep them exactly as they are so
     * saved values still match.
     */
    private static final String KEY_FIDO_LOGIN = "fido_login";
    private static final String KEY_HAS_REG_FINGER_PAY = "KEY_HAS_REG_FINGER_PAY";
    private static final String KEY_FIDO_PAY_SWITCH = "KEY_FIDO_PAY_SWITCH";
    private static final String KEY_KEYSTORE_LOGIN = "keystore_login";
    private static final String KEY_CHECK_FINGER_TIME = "check_finger_time";
    private static final String KEY_RECORD_SYNC_COOKIE_RESULT = "KEY_RECORD_SYNC_COOKIE_RESULT";

    public static final String HUAWEI_LOGIN_ENABLE = "HUAWEI_LOGIN_ENABLE";
    public static final String OPEN_EVENT_METRO = "OPEN_EVENT_METRO";

    /**
     * Returns the int stored under PSDK_IOS_SWITCH_DURATION in the general store, or 0 when none
     * is saved.
     */
    public static int getIosSwitchDuration() {
        return Passport.basecore().getValue(PSDK_IOS_SWITCH_DURATION, 0, DEAFAULT_SP_NAME);
    }

    public static void setOpenMasterDevice(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(OPEN_MASTER_DEVICE, open, DEAFAULT_SP_NAME);
    }

    /**
     * Defaults to false, so this switch, like the others in this group, reads as off until true is
     * saved.
     */
    public static boolean isOpenMasterDevice(Context mContext) {
        return Passport.basecore().getValue(OPEN_MASTER_DEVICE, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenAccountProtect(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(OPEN_ACCOUNT_PROTECT, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenAccountProtect(Context mContext) {
        return Passport.basecore().getValue(OPEN_ACCOUNT_PROTECT, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenEditPhone(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(OPEN_EDIT_PHONE, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenEditPhone(Context mContext) {
        return Passport.basecore().getValue(OPEN_EDIT_PHONE, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenAppealSys(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(OPEN_APPEAL_SYS, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenAppealSys(Context mContext) {
        return Passport.basecore().getValue(OPEN_APPEAL_SYS, false, DEAFAULT_SP_NAME);
    }

    /**
     * The master mobile-login switch and the three carrier switches below are separate keys.
     * Setting this one leaves the CMCC, CUCC and CTCC entries unchanged.
     */
    public static void setOpenMobileLogin(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_MOBILE_LOGIN, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLogin(Context mContext) {
        return Passport.basecore().getValue(PASSPORT_OPEN_MOBILE_LOGIN, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCMCC(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_MOBILE_LOGIN_CMCC, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCMCC(Context mContext) {
        return Passport.basecore().getValue(PASSPORT_OPEN_MOBILE_LOGIN_CMCC, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCUCC(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_MOBILE_LOGIN_CUCC, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCUCC(Context mContext) {
        return Passport.basecore().getValue(PASSPORT_OPEN_MOBILE_LOGIN_CUCC, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenMobileLoginCTCC(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_MOBILE_LOGIN_CTCC, open, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenMobileLoginCTCC(Context mContext) {
        return Passport.basecore().getValue(PASSPORT_OPEN_MOBILE_LOGIN_CTCC, false, DEAFAULT_SP_NAME);
    }

    /**
     * Saved as an int. getMobileLoginAPILEVEL returns 0 until a value has been stored.
     */
    public static void setMobileLoginAPILEVEL(Context mContext,int value) {
        Passport.basecore().saveKeyValue(PASSPORT_MOBILE_LOGIN_API_LEVEL, value, DEAFAULT_SP_NAME);
    }

    public static int getMobileLoginAPILEVEL(Context mContext ) {
        return Passport.basecore().getValue(PASSPORT_MOBILE_LOGIN_API_LEVEL, 0, DEAFAULT_SP_NAME);
    }

    public static void setMobileLoginOPPO(Context mContext,boolean value) {
        Passport.basecore().saveKeyValue(PASSPORT_MOBILE_LOGIN_OPPO, value, DEAFAULT_SP_NAME);
    }

    public static boolean getMobileLoginOPPO(Context mContext ) {
        return Passport.basecore().getValue(PASSPORT_MOBILE_LOGIN_OPPO, false, DEAFAULT_SP_NAME);
    }

    public static void setMobileLoginDATA(Context mContext ,boolean value) {
        Passport.basecore().saveKeyValue(PASSPORT_MOBILE_LOGIN_DATA, value, DEAFAULT_SP_NAME);
    }

    public static boolean getMobileLoginDATA(Context mContext ) {
        return Passport.basecore().getValue(PASSPORT_MOBILE_LOGIN_DATA, false, DEAFAULT_SP_NAME);
    }

    /**
     * Backed by the OPEN_EDIT_PWD key in the general store. getModPwdSwitch defaults to false.
     */
    public static void setModPwdSwitch(Context mContext ,boolean value) {
        Passport.basecore().saveKeyValue(OPEN_EDIT_PWD, value, DEAFAULT_SP_NAME);
    }

    public static boolean getModPwdSwitch(Context mContext ) {
        return Passport.basecore().getValue(OPEN_EDIT_PWD, false, DEAFAULT_SP_NAME);
    }

    /**
     * Reads SP_KEY_PASSPORT_DEV_PROT from the general store, defaulting to false.
     * setLoginProtectSwitch writes the same key.
     */
    public static boolean getLoginProtectSwitch(Context mContext) {
        return Passport.basecore().getValue(SP_KEY_PASSPORT_DEV_PROT, false, DEAFAULT_SP_NAME);
    }

    public static void setLoginProtectSwitch(Context mContext, boolean checked) {
        Passport.basecore().saveKeyValue(SP_KEY_PASSPORT_DEV_PROT, checked, DEAFAULT_SP_NAME);
    }

    /**
     * Saved in the Passport store, not the general store where the other OPEN_ switches live. Any
     * reader must pass PASSPORT_SP_NAME.
     */
    public static void setPassportUserInfoGuide(Context context, boolean userinfoGuide) {
        Passport.basecore().saveKeyValue(OPEN_USERINFO_GUIDE, userinfoGuide, PASSPORT_SP_NAME);

    }

    public static void setPassportRetry(Context context, boolean retry) {
        Passport.basecore().saveKeyValue(SP_KEY_PASSPORT_RETRY, retry, DEAFAULT_SP_NAME);
    }

    /**
     * Guide flags go to the Passport store, where getGuideMobileLogin and getGuideMobileLoginExit
     * read them back with a default of false.
     */
    public static void setGuideMobileLogin(Context context, boolean guide) {
        Passport.basecore().saveKeyValue(GUIDE_MOBILE_LOGIN, guide, PASSPORT_SP_NAME);
    }

    public static void setGuideMobileLoginExit(Context context, boolean guide) {
        Passport.basecore().saveKeyValue(GUIDE_MOBILE_LOGIN_EXIT, guide, PASSPORT_SP_NAME);
    }


    /**
     * The carrier verify switches live in the Passport store under their own keys. They are
     * independent of the carrier mobile-login switches kept in the general store.
     */
    public static void setOpenCmccMobileVerify(boolean guide) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_CMCC_MOBILE_VERIFY, guide, PASSPORT_SP_NAME);
    }

    public static boolean isOpenCmccMobileVerify() {
        return Passport.basecore().getValue(PASSPORT_OPEN_CMCC_MOBILE_VERIFY, false, PASSPORT_SP_NAME);
    }

    public static void setOpenCuccMobileVerify(boolean guide) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_CUCC_MOBILE_VERIFY, guide, PASSPORT_SP_NAME);
    }

    public static boolean isOpenCuccMobileVerify() {
        return Passport.basecore().getValue(PASSPORT_OPEN_CUCC_MOBILE_VERIFY, false, PASSPORT_SP_NAME);
    }

    public static void setOpenCtccMobileVerify(boolean guide) {
        Passport.basecore().saveKeyValue(PASSPORT_OPEN_CTCC_MOBILE_VERIFY, guide, PASSPORT_SP_NAME);
    }

    public static boolean isOpenCtccMobileVerify() {
        return Passport.basecore().getValue(PASSPORT_OPEN_CTCC_MOBILE_VERIFY, false, PASSPORT_SP_NAME);
    }

    public static boolean getGuideMobileLogin() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static boolean getGuideMobileLoginExit() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN_EXIT, false, PASSPORT_SP_NAME);
    }

    /**
     * The long default 0L keeps this a long read. It returns 0 when no show time has been saved.
     */
    public static long getLastMobileShowTime() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN_SHOW_TIME, 0L, PASSPORT_SP_NAME);
    }

    public static void setMobileLastShowTime(long time) {
        Passport.basecore().saveKeyValue(GUIDE_MOBILE_LOGIN_SHOW_TIME, time, PASSPORT_SP_NAME);
    }

    /**
     * The show count is stored whole. Callers increment it by reading this value and saving the
     * new total with setMobileGuideShowNum.
     */
    public static int getMobileGuideShowNum() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN_SHOW_NUM, 0, PASSPORT_SP_NAME);
    }

    public static void setMobileGuideShowNum(int showNum) {
        Passport.basecore().saveKeyValue(GUIDE_MOBILE_LOGIN_SHOW_NUM, showNum, PASSPORT_SP_NAME);
    }

    /**
     * Only read in this class, from the Passport store, returning 0 when absent.
     */
    public static int getMobileGuideCloseNum() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN_CLOSE_NUM, 0, PASSPORT_SP_NAME);
    }

    public static boolean getGuideMobileLoginExitSign() {
        return Passport.basecore().getValue(GUIDE_MOBILE_LOGIN_EXIT_SIGN, false, PASSPORT_SP_NAME);
    }

    public static void setGuideMobileLoginExitSign(boolean exitSign) {
        Passport.basecore().saveKeyValue(GUIDE_MOBILE_LOGIN_EXIT_SIGN, exitSign, PASSPORT_SP_NAME);
    }

    public static boolean isEditUserInfoAfterRegister() {
        return Passport.basecore().getValue(GUIDE_EDIT_USERINFO_AFTER_REGISTER, false, PASSPORT_SP_NAME);
    }

    /**
     * Saves isFirst under GUIDE_EDIT_USERINFO_AFTER_REGISTER in the Passport store.
     * isEditUserInfoAfterRegister reads it with a default of false.
     */
    public static void setEditUserInfoAfterRegister(Context context, boolean isFirst) {
        Passport.basecore().saveKeyValue(GUIDE_EDIT_USERINFO_AFTER_REGISTER, isFirst, PASSPORT_SP_NAME);
    }

    public static void setPassportMobileLoginObtainQdec(Context context, boolean open) {
        Passport.basecore().saveKeyValue(SP_KEY_MOBILE_LOGIN_QDEC, open, PASSPORT_SP_NAME);
    }

    /**
     * Unlike the other flags, this one defaults to true, so an unset value reads as enabled. Only
     * an explicit false turns it off.
     */
    public static boolean isPassportMobileLoginObtaiinQdsc() {
        return Passport.basecore().getValue(SP_KEY_MOBILE_LOGIN_QDEC, true, PASSPORT_SP_NAME);
    }

    public static void setFingerLoginEnable(Context mContext, boolean open) {
        Passport.basecore().saveKeyValue(FINGER_LOGIN_ENABLE, open, PASSPORT_SP_NAME);
    }

    public static boolean isFingerLoginEnable() {
        return Passport.basecore().getValue(FINGER_LOGIN_ENABLE, false, PASSPORT_SP_NAME);
    }

    /**
     * Saved as an int in the general store. getDefaultLoginSwitch returns 1, not 0, when nothing
     * is stored.
     */
    public static void setDefaultLoginSwitch(Context mContext, int value) {
        Passport.basecore().saveKeyValue(SP_DEFAULT_LOGIN_SWITCH, value, DEAFAULT_SP_NAME);
    }

    public static int getDefaultLoginSwitch(Context mContext) {
        return Passport.basecore().getValue(SP_DEFAULT_LOGIN_SWITCH, 1, DEAFAULT_SP_NAME);
    }

    /**
     * Defaults to true, so the switch reads as on until false is stored under PSDK_IOS_SWITCH in
     * the general store.
     */
    public static boolean isOpenSwitchFromIos(Context context) {
        return Passport.basecore().getValue(PSDK_IOS_SWITCH, true, DEAFAULT_SP_NAME);
    }

    /**
     * Check timestamps are stored as longs in the Passport store. Each matching getter returns 0
     * when no time has been saved.
     */
    public static void setLastCheckAuthcookieTime(long time) {
        Passport.basecore().saveKeyValue(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, time, PASSPORT_SP_NAME);
    }

    public static long getLastCheckAuthcookieTime() {
        return Passport.basecore().getValue(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, 0L, PASSPORT_SP_NAME);
    }

    public static void setLastCheckPassportPluginInstalledTime(long time) {
        Passport.basecore().saveKeyValue(PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME, time, PASSPORT_SP_NAME);
    }

    public static long getLastCheckPassportPluginTime() {
        return Passport.basecore().getValue(PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME, 0L, PASSPORT_SP_NAME);
    }

    public static void setAppLastUpdateTime(long time) {
        Passport.basecore().saveKeyValue(PSDK_LAST_UPDATE_TIME, time, PASSPORT_SP_NAME);
    }

    public static long getAppLastUpdateTime() {
        return Passport.basecore().getValue(PSDK_LAST_UPDATE_TIME, 0L, PASSPORT_SP_NAME);
    }

    /**
     * The FIDO, finger-pay and keystore flags all live in the Passport store and default to false.
     */
    public static boolean isOpenFidoLogin() {
        return Passport.basecore().getValue(KEY_FIDO_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static void setOpenFidoLogin(boolean value) {
        Passport.basecore().saveKeyValue(KEY_FIDO_LOGIN, value, PASSPORT_SP_NAME);
    }

    public static boolean isOpenFingerPay() {
        return Passport.basecore().getValue(KEY_FIDO_PAY_SWITCH, false, PASSPORT_SP_NAME);
    }

    public static void setOpenFingerPay(boolean value) {
        Passport.basecore().saveKeyValue(KEY_FIDO_PAY_SWITCH, value, PASSPORT_SP_NAME);
    }

    /**
     * Writes KEY_HAS_REG_FINGER_PAY, a separate key from KEY_FIDO_PAY_SWITCH, which
     * setOpenFingerPay and isOpenFingerPay use.
     */
    public static void setFingerForPay(boolean value) {
        Passport.basecore().saveKeyValue(KEY_HAS_REG_FINGER_PAY, value, PASSPORT_SP_NAME);
    }

    public static boolean hasFingerForPay() {
        return Passport.basecore().getValue(KEY_HAS_REG_FINGER_PAY, false, PASSPORT_SP_NAME);
    }

    public static boolean isOpenKeystoreLogin() {
        return Passport.basecore().getValue(KEY_KEYSTORE_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static void setOpenkeysotreLogin(boolean value) {
        Passport.basecore().saveKeyValue(KEY_KEYSTORE_LOGIN, value, PASSPORT_SP_NAME);
    }

    public static long getLastCheckFingerTime() {
        return Passport.basecore().getValue(KEY_CHECK_FINGER_TIME, 0L, PASSPORT_SP_NAME);
    }

    public static void setCheckFingerTime(long time) {
        Passport.basecore().saveKeyValue(KEY_CHECK_FINGER_TIME, time, PASSPORT_SP_NAME);
    }

    /**
     * Records a boolean under KEY_RECORD_SYNC_COOKIE_RESULT in the Passport store.
     * getSyncCookieResult returns false when it is unset.
     */
    public static void setSyncCookieResult(boolean value){
        Passport.basecore().saveKeyValue(KEY_RECORD_SYNC_COOKIE_RESULT, value, PASSPORT_SP_NAME);
    }

    public static boolean getSyncCookieResult(){
        return Passport.basecore().getValue(KEY_RECORD_SYNC_COOKIE_RESULT, false, PASSPORT_SP_NAME);
    }

    /**
     * The stored flags are inverted: true means the item is not needed, and a missing value
     * defaults to true. So the method returns true only when both NICK and ICON are stored as
     * false. Example: NICK=false and ICON=true give !false && !true, which is false.
     */
    public static boolean isNeedNickAndIcon() {
        IBaseCore spManager = Passport.basecore();
        // Each read resolves the store name again from the current user id, so both reads target
        // that user's store.
        boolean nickname = spManager.getValue("NICK", true, getSpNameUserId());
        boolean userIcon = spManager.getValue("ICON", true, getSpNameUserId());

        return !nickname && !userIcon;
    }

    /**
     * With no NICK entry, getValue returns true and this returns false, so nothing is reported as
     * needed until a setter stores false.
     */
    public static boolean isNeedNickname() {
        return !Passport.basecore().getValue("NICK", true, getSpNameUserId());
    }

    public static boolean isNeedIcon() {
        return !Passport.basecore().getValue("ICON", true, getSpNameUserId());
    }

    /**
     * Stores the inverse of isNeed. setNeedIcon(true) saves ICON=false, after which isNeedIcon
     * returns true for the same user.
     */
    public static void setNeedIcon(boolean isNeed) {
        Passport.basecore().saveKeyValue("ICON", !isNeed, getSpNameUserId());
    }

    /**
     * Writes into the store for the given uid rather than the current user's. An empty uid falls
     * back to the shared Passport store.
     */
    public static void setNeedIcon(boolean isNeed, String uid) {
        Passport.basecore().saveKeyValue("ICON", !isNeed, getSpNameUserId(uid));
    }

    public static void setNeedNickname(boolean isNeed) {
        Passport.basecore().saveKeyValue("NICK", !isNeed, getSpNameUserId());
    }

    public static void setNeedNickname(boolean isNeed, String uid) {
        Passport.basecore().saveKeyValue("NICK", !isNeed, getSpNameUserId(uid));
    }

    public static boolean isNeedBirth() {
        return false;
    }

    /**
     * BIRTHDAY is saved inverted in the per-user store, following the same convention as ICON and
     * NICK.
     */
    public static void setNeedBirth(boolean isNeed) {
        Passport.basecore().saveKeyValue("BIRTHDAY", !isNeed, getSpNameUserId());
    }

    public static void setNeedBirth(boolean isNeed, String uid) {
        Passport.basecore().saveKeyValue("BIRTHDAY", !isNeed, getSpNameUserId(uid));
    }

    public static boolean isNeedGender() {
        return false;
    }

    /**
     * GENDER is saved inverted, either in the current user's store or, in the overload, in the
     * store for the given uid.
     */
    public static void setNeedGender(boolean isNeed) {
        Passport.basecore().saveKeyValue("GENDER", !isNeed, getSpNameUserId());
    }

    public static void setNeedGender(boolean isNeed, String uid) {
        Passport.basecore().saveKeyValue("GENDER", !isNeed, getSpNameUserId(uid));
    }

    /**
     * SELF_INTRO follows the same inverted convention, saved in the current user's store or the
     * given uid's store.
     */
    public static void setNeedSelfIntro(boolean isNeed) {
        Passport.basecore().saveKeyValue("SELF_INTRO", !isNeed, getSpNameUserId());
    }

    public static void setNeedSelfIntro(boolean isNeed, String uid) {
        Passport.basecore().saveKeyValue("SELF_INTRO", !isNeed, getSpNameUserId(uid));
    }

    public static boolean isNeedSelfIntro() {
        return false;
    }

    /**
     * Looks up the user id through PassportUtil.getUserId on every call. Per-user reads and writes
     * therefore follow whichever user id is current at that moment.
     */
    private static String getSpNameUserId() {
        String userId = PassportUtil.getUserId();
        return getSpNameUserId(userId);
    }

    /**
     * When PsdkUtils.isEmpty reports the id as empty, the plain Passport store name is returned.
     * Otherwise the id is appended directly with no separator. Example: id "123" gives
     * "com.iqiyi.passportsdk.SharedPreferences123". With no id, NICK, ICON and the other per-user
     * keys share the Passport store with the global keys.
     */
    private static String getSpNameUserId(String userId) {
        return PsdkUtils.isEmpty(userId) ? PASSPORT_SP_NAME : PASSPORT_SP_NAME + userId;
    }
}

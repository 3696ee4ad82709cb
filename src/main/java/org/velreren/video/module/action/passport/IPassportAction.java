/*
 * Integer action codes and string constants for passport features. The outer class holds int
 * codes, BroadCast holds string names, and OpenUI holds string keys, int screen ids and two router
 * URLs. Every member is a public static final compile-time constant, so javac copies the values
 * into callers and changing a value needs those callers rebuilt. The int codes are distinct from
 * each other and from those in IPassportPrivateAciton, so the two classes share one numbering
 * space, and a new code should be checked against both lists.
 */
package org.velreren.video.module.action.passport;

/**
 * The block annotated as passport data uses values 100 to 133, except ACTION_PASSPORT_IS_MDEVICE
 * at 238. Declaration order does not follow value: 116 is declared before 113 to 115.
 */
public final class IPassportAction {

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_USERINFO = 101;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_AUTHCOOKIE = 102;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_USERID = 103;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_USERNAME = 104;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_USERICON = 105;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_USERPHONE = 106;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISVIPVALID = 107;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISHUANGJINVIP = 108;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISTAIWANVIP = 109;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISMAINLANDVIP = 110;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISBAIYINVIP = 111;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISBAIJINVIP = 112;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISVIPEXPIRED = 116;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISVIPSUSPENDED = 113;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISVIPSUSPENDEDNOW = 114;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISVIPSUSPENDEDFOREVER = 115;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_VIPDEADLINE = 119;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_LOGINTYPE = 122;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_BAIDU_ISLOGIN = 132;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_IS_STUDENT_VIP = 133;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_IS_MDEVICE = 238;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISNEEDBINDPHONE = 117;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISEMAILACTIVITE = 118;

    /** Passport数据实例 */
    public static final int ACTION_PASSPORT_GET_ISLOGIN = 100;


    /**
     * Codes from here on start at 200. Values 200 to 208 run without gaps, 209 is
     * ACTION_PASSPORT_RENEW_AUTHCOOKIE in IPassportPrivateAciton, and this class resumes at 210.
     */
    public static final int ACTION_PASSPORT_LOGINBYAUTH = 200;

    public static final int ACTION_PASSPORT_LOGOUT = 201;

    public static final int ACTION_PASSPORT_AUTHENTICATION = 202;

    public static final int ACTION_PASSPORT_AUTH_UPDATEUSERINFO = 203;

    public static final int ACTION_PASSPORT_PERSONALINFO = 204;

    public static final int ACTION_PASSPORT_VERIFYSTRANGELOGIN = 205;

    public static final int ACTION_PASSPORT_IMPORTCONTACTS = 206;

    public static final int ACTION_PASSPORT_UPDATEUSERINFO = 207;

    public static final int ACTION_PASSPORT_GETBINDINFO = 208;

    /**
     * 210 follows 208 because 209 belongs to the private class, and reusing 209 here would give
     * two actions one code.
     */
    public static final int ACTION_UPDATE_USERINFO_AFTERPAY = 210;

    public static final int ACTION_PASSPORT_GET_GENDER = 239;

    public static final int ACTION_PASSPORT_APPEND_COMMONPARAMS = 240;

    /**
     * Values 235 to 240 are all assigned, though spread over separate places in this class, so a
     * new code needs a number outside that run.
     */
    public static final int ACTION_PASSPORT_SCAN_SUCCESS = 237;

    public static final int ACTION_SHOW_LOGOUT_DIALOG = 214;

    public static final int ACTION_QUERY_VERIFICATION_STATE = 215;

    /**
     * ACTION_QUERY_VERIFICATION_STATE_LOGIC takes 222 while the related query above has 215. The
     * private class's ACTION_PASSPORT_GET_VERIFICATION_STATE at 124 is a separate code again.
     */
    public static final int ACTION_QUERY_VERIFICATION_STATE_LOGIC = 222;

    /**
     * 217 is declared before 216. Declaration order carries no meaning, since only the value
     * matters to code that compares against it.
     */
    public static final int ACTION_NIO_OPTBIND = 217;

    public static final int ACTION_OPTLOGIN = 216;

    /**
     * 278 completes the run 276 to 278 with ACTION_REG_FINGER_FOR_PAY and
     * ACTION_IS_FINGER_FUPPORT_PAY, which are declared elsewhere in this class.
     */
    public static final int ACTION_AUTH_FINGER_FOR_PAY = 278;

    /**登陆完成后调用*/
    public static final int ACTION_SET_ONLOGINSUCCESSLISTENER = 220;
    /**
     * 2201 is a separate int, not a sub-code of 220. A comparison with 220 never equals 2201, so
     * each listener action must be matched on its own.
     */
    public static final int ACTION_SET_ONLOGINSUCCESSLISTENER_FOR_SCAN = 2201;

    /**
     * 2202 follows the same four-digit pattern as 2201 and, like it, has no numeric link to 220.
     */
    public static final int ACTION_SET_LOGIN_FOR_BAIDU_LISTENER = 2202;

    /**
     * 247 ends the run 241 to 247. Neither 248 nor 249 is assigned in either passport class, and
     * the sport block starts at 250.
     */
    public static final int ACTION_GET_IS_RESNSLOGIN_LAST = 247;

    /**
     * This class assigns every value from 261 to 282, so 273 sits between 272 and 274 even though
     * those are declared further down.
     */
    public static final int ACTION_REFRESH_PASSPORT_SWITCH_INFO = 273;

    public static final int ACTION_OPEN_MAIN_DEVICE_PAGE = 275;

    public static final int ACTION_REG_FINGER_FOR_PAY = 277;

    @Deprecated
    public static final int ACTION_GET_DEVICE_PROTECT_STATUS = 225;

    public static final int ACTION_GUIDE_RELOGIN = 226;

    /**
     * The tennis, fun and sport blocks list the same six queries in the same order, so the same
     * offset from a block's first value picks the same query. For example, start + 3 is the
     * SUSPENDED code: 227 + 3 = 230, 241 + 3 = 244 and 250 + 3 = 253.
     */
    public static final int ACTION_GET_IS_TENNIS_VIP = 227;
    public static final int ACTION_GET_IS_TENNIS_VIP_EXPIRED = 228;
    public static final int ACTION_GET_TENNIS_VIP_EXPIRATIONE_DATA = 229;
    public static final int ACTION_GET_IS_TENNIS_VIP_SUSPENDED = 230;
    public static final int ACTION_GET_IS_TENNIS_VIP_SUSPENDED_TEM = 231;
    public static final int ACTION_GET_IS_TENNIS_VIP_SUSPENDED_FOR = 232;
    @Deprecated
    public static final int ACTION_GET_IS_VIP_FAILED = 233;
    @Deprecated
    public static final int ACTION_GET_VIPINFO_BOSS = 234;

    public static final int ACTION_GEN_ATOKEN_PHONE = 235;
    public static final int ACTION_BAIDU_CUSTOM_LOGIN = 236;

    /**
     * The fun block uses 241 to 246. 247, the next value, is ACTION_GET_IS_RESNSLOGIN_LAST,
     * declared separately above.
     */
    public static final int ACTION_GET_IS_FUN_VIP = 241;
    public static final int ACTION_GET_IS_FUN_VIP_EXPIRED = 242;
    public static final int ACTION_GET_FUN_VIP_EXPIRATIONE_DATA = 243;
    public static final int ACTION_GET_IS_FUN_VIP_SUSPENDED = 244;
    public static final int ACTION_GET_IS_FUN_VIP_SUSPENDED_TEM = 245;
    public static final int ACTION_GET_IS_FUN_VIP_SUSPENDED_FOR = 246;

    /**
     * The sport block runs to 257, two codes longer than the tennis and fun blocks. 256 and 257
     * have no counterpart in those blocks.
     */
    public static final int ACTION_GET_IS_SPORT_VIP = 250;
    public static final int ACTION_GET_IS_SPORT_VIP_EXPIRED = 251;
    public static final int ACTION_GET_SPORT_VIP_EXPIRATIONE_DATA = 252;
    public static final int ACTION_GET_IS_SPORT_VIP_SUSPENDED = 253;
    public static final int ACTION_GET_IS_SPORT_VIP_SUSPENDED_TEM = 254;
    public static final int ACTION_GET_IS_SPORT_VIP_SUSPENDED_FOR = 255;
    public static final int ACTION_GET_SPORT_VIP_SURPLUS = 256;
    public static final int ACTION_GET_SPORT_VIP_IS_AUTORENEW = 257;


    /**
     * 258 and 259 come right after the sport block. 260 is not assigned in either passport class.
     */
    public static final int ACTION_GET_ALL_VIP_TYPES = 258;
    public static final int ACTION_SET_ONSELFINFO_GUIDE_LISTENER = 259;


    /**
     * Four consecutive values, 279 to 282, share the SET_MOBILE prefix and are the highest
     * three-digit codes in this class.
     */
    public static final int ACTION_SET_MOBILE_ACCESSCODE = 279;
    public static final int ACTION_SET_MOBILE_PREFETCH_PHONE_SUCCESS = 280;
    public static final int ACTION_SET_MOBILE_PREFETCH_PHONE_NUM = 281;
    public static final int ACTION_SET_MOBILE_PINGBACK = 282;

    /**依据authcookie进行自动登陆 */
    public static final int ACTION_CHECK_PASSPORT_AUTHCOOKIE = 263;
    /**是否已经设置指纹登陆 */
    public static final int ACTION_CHECK_HAS_SET_PASSPORT_FINGER = 264;
    /**
     * 265 lies between the commented codes 263 and 264 and the next value, 266, with no gaps in
     * between.
     */
    public static final int ACTION_PASSPORT_REGISTER_FINGER_AND_LOGOUT = 265;

    public static final int ACTION_CHECK_SELFINFO_FOR_PAOPAO_AND_CALLBACK = 266;

    public static final int ACTION_GET_CURRENT_LOGIN_WAY = 267;

    /**
     * 276 is declared apart from 277 and 278, yet the three values are consecutive.
     */
    public static final int ACTION_IS_FINGER_FUPPORT_PAY = 276;

    /**登陆完成后执行 */
    public static final int ACTION_LOGIN_AND_SUCCESS_CALLBACK = 274;

    public static final int ACTION_PUSH_MSG_FOR_LOGOUT = 262;
    /**
     * 2620 repeats the digits of 262 plus a trailing 0 but is a different int, so code matching
     * 262 does not catch it.
     */
    public static final int ACTION_UNREGISTER_PUSH_MSG_FOR_LOGOUT = 2620;

    /**
     * 261 is the lowest value of the 261 to 282 run that this class fills completely.
     */
    public static final int ACTION_FINGER_LOGOUT = 261;

    public static final int ACTION_SHOW_MOBILE_LOGIN_DIALOG = 268;

    public static final int ACTION_GET_MOBILE_LOGIN_INFO = 269;

    public static final int ACTION_BAIDU_SDK_SYNC_INFO = 270;


    /**
     * 211 to 213 belong numerically to the block of 200s at the top but are grouped here by name.
     */
    public static final int ACTION_BAIDU_BIND = 211;
    public static final int ACTION_BAIDU_LOGIN_BIND = 212;
    public static final int ACTION_BAIDU_SAPI_INIT = 213;
    public static final int ACTION_GET_BAIDU_SDK_LOGIN_INFO = 271;

    /**
     * 272 is declared last among these codes, but in value it sits just before
     * ACTION_REFRESH_PASSPORT_SWITCH_INFO at 273.
     */
    public static final int ACTION_OPEN_URL = 272;

    /**
     * Any code comparing against these names needs the exact text. Renaming a field keeps the
     * text, but editing a value changes what matches.
     */
    public static final class BroadCast {
        /**
         * Most values here are "IPassportAction.BroadCast." followed by the field name. The last
         * two differ, so the text cannot be rebuilt from the field name.
         */
        public static final String LOGIN = "IPassportAction.BroadCast.LOGIN";
        public static final String LOGOUT = "IPassportAction.BroadCast.LOGOUT";
        public static final String CARD_REFRESH_MYVIP = "IPassportAction.BroadCast.CARD_REFRESH_MYVIP";
        public static final String WX_LOGIN_END = "IPassportAction.BroadCast.WX_LOGIN_END";
        public static final String WX_LOGIN_SUCCESS = "IPassportAction.BroadCast.WX_LOGIN_SUCCESS";
        public static final String GET_WX_CODE = "IPassportAction.BroadCast.GET_WX_CODE";

        public static final String LITE_COVER_PLAYER = "IPassportAction.BroadCast.LITE_COVER_PLAYER";
        public static final String LITE_FINISH = "IPassportAction.BroadCast.LITE_FINISH";

        /**
         * This value and the next break the prefix pattern above, so they must be copied exactly
         * rather than derived.
         */
        public static final String FINGER_GUIDE_REGISTER = "IPassport.BroadCast.Finger.Register";
        public static final String PASSPORT_FINGER_REGISTER_GUIDE_CANCEL = "PASSPORT_FINGER_REGISTER_GUIDE_CANCEL";
    }

    /**
     * String keys sit alongside int screen ids. The ids are neither in value order nor contiguous
     * (5 and 21 are unassigned), so a new id must be checked against the whole list.
     */
    public static final class OpenUI {
        /**
         * The field name KEY differs from its text "actionid", so search for the value as well
         * when tracing where it is read.
         */
        public static final String KEY = "actionid";
        public static final String KEY_TITLE = "title";
        public static final String KEY_FROM = "key_from";
        public static final String KEY_TOASTLOGINFAILED = "toastLoginFailed";
        public static final String KEY_LOGINTYPE = "loginType";
        public static final String KEY_BUNDLE = "key_bundle";
        public static final String KEY_H5_AUTH_TITLE = "key_h5_auth_title";
        public static final String KEY_H5_AUTH_ICON_URL = "key_h5_auth_icon_url";
        /**管理中心 */
        public static final int MANAGEMENT = 0;
        /**登陆界面 */
        public static final int LOGIN = 1;
        /**编辑用户信息 */
        public static final int EDIT_PERSON_INFO = 2;
        /** 绑定手机界面 */
        public static final int BIND_PHONE = 3;
        /**注册界面 */
        public static final int REGISTER = 4;
        /**百度登陆 */
        public static final int BAIDU_LOGIN = 6;
        /**登录完成finish */
        public static final int LOGIN_AND_FINISH = 7;
        /** 需绑定手机H5界面 */
        public static final int BIND_PHONE_H5 = 8;
        /**手机认证入口页 */
        public static final int PHONE_VERIFY = 9;
        /** 验证短信登录,仅支持登录 */
        public static final int SMS_LOGIN = 10;
        /**二维码登录页 */
        public static final int QRCODE_LOGIN = 11;
        /**二维码未激活页 */
        public static final int QRCODE_LOGIN_UNACTIVE = 12;
        /**二维码引导页 */
        public static final int QRCODE_LOGIN_GUID = 13;
        /**帐户保护 */
        public static final int ACCOUNT_PROTECT = 14;
        /**修改密码入口页 */
        public static final int MODIFY_PWD_ENTRANCE = 15;
        /**验证手机进入填写用户信息页 */
        public static final int MUST_VERIFY_PHONE = 16;
        /**登录完成调用callback，不finish */
        public static final int LOGIN_AND_CALLBACK = 17;
        /**更换绑定手机 */
        public static final int CHANGE_PHONE = 18;
        /**标准html5更换绑定手机 */
        public static final int CHANGE_PHONE_H5 = 19;
        /**标准html5提交手机号 */
        public static final int PHONE_NUMBER_H5 = 20;
        /**标准html5用户名密码登录 */
        public static final int LOGIN_PWD = 24;
        /**标准html5邮箱登录 */
        public static final int LOGIN_MAIL = 23;
        /**标准html5社交账号登录 */
        public static final int LOGIN_SNS = 25;
        /**标准html5修改密码申请验证 */
        public static final int MODIFY_PWD_APPLY_H5 = 22;
        /**支持用户名密码登录&登录完成后callback*/
        public static final int LOGIN_PWD_AND_CALLBACK = 30;
        /**信任设备登录页*/
        public static final int TRUST_DEVICE = 31;
        /**检测个人资料页*/
        public static final int CHECK_SELF_INFO = 32;
        /**标准html5登录*/
        public static final int LOGIN_MOBILE = 33;
        /**泡泡专用的提示完善个人信息次数*/
        public static final int CHECK_SELF_INFO_FOR_PAOPAO_CALLBACK = 34;
        /**
         * 35 to 44 continue after 34 without gaps. 26 to 29 are declared last but fall between 25
         * and 30 in value.
         */
        public static final int LOGIN_BY_FINGER = 35;

        public static final int SMS_VERIFY_PAGE = 36;
        public static final int PASSPORT_LOGOUT = 37;
        public static final int PASSPORT_LOGOUT_PROCESS_OR_UNFREEZE = 38;

        public static final int SINA_LOGIN = 39;

        public static final int DO_MOBILE_LOGIN = 40;

        public static final int PASSPORT_FOR_SECURITY = 41;
        public static final int PASSPORT_SETTING_PWD = 42;

        /**
         * 43 and 44 are the highest ids in OpenUI, so a new id appended by value would be 45.
         */
        public static final int PASSPORT_OPEN_MAIN_DEVICE_PAGE = 43;
        public static final int PASSPORT_OPEN_VERIFY_QR_PAGE = 44;

        public static final int WX_LOGIN = 27;
        public static final int UP_SMS = 26;
        public static final int QQ_LOGIN = 28;
        public static final int VERIFY_DEVICE_H5 = 29;

        /**源声明url,用于启动声明调用*/
        public static final String URL = "iqiyi://router/passport";
        /**lite级别声明url*/
        public static final String URL_LITE = "iqiyi://router/passport/lite";
    }
}

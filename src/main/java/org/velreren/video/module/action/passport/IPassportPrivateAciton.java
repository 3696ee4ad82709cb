/*
 * Integer passport action codes kept apart from IPassportAction. Each one is distinct from that
 * class's codes: they fill its gaps at 120 to 121, 123 to 131, 209, 218 to 219, 221 and 223 to
 * 224, add the run 300 to 317, and include four four-digit codes. They are compile-time constants,
 * so callers receive the value inlined and must be rebuilt if it changes.
 */
package org.velreren.video.module.action.passport;

public final class IPassportPrivateAciton {

    public static final int ACTION_GET_PASSPORT_API = 309;

    public static final int ACTION_PASSPORT_GET_PWDLOGINVCODEURL = 120;

    public static final int ACTION_PASSPORT_GET_SENDSMSVCODEURL = 121;

    /**
     * 1200 and 1211 share leading digits with 120 and 121 but are separate ints, with no numeric
     * tie between them.
     */
    public static final int ACTION_PASSPORT_GET_LOGINVCODEURL = 1200;

    public static final int ACTION_PASSPORT_GET_REGISTERVCODEURL = 1211;

    public static final int ACTION_PASSPORT_GET_LOGIN_REQUEST_CODE = 123;

    public static final int ACTION_GET_LOGOUTCODE = 127;

    public static final int ACTION_GET_TAUTHCOOKIE_URL = 128;

    public static final int ACTION_GET_IFGO_AUTHRIZATION = 125;

    public static final int ACTION_GET_ISINSECURE_ACCOUNT = 126;

    public static final int ACTION_PASSPORT_GET_VERIFICATION_STATE = 124;

    public static final int ACTION_PASSPORT_CLONE_USERINFO = 302;

    public static final int ACTION_PASSPORT_SET_USERINFO = 300;

    public static final int ACTION_PASSPORT_SET_VIPSUSPENDNORMAL = 301;

    public static final int ACTION_PASSPORT_SET_INSECURE = 303;

    /**
     * 209 is the only value in 200 to 210 not assigned in IPassportAction, and it is taken here.
     */
    public static final int ACTION_PASSPORT_RENEW_AUTHCOOKIE = 209;

    public static final int ACTION_PASSPORT_UPGRADE_AUTHCOOKIE = 304;

    public static final int ACTION_PASSPORT_SET_VERIFY_STATUS = 305;

    public static final int ACTION_PASSPORT_SET_SKIPCHECKSIGN = 306;

    public static final int ACTION_PASSPORT_SET_HITLIBRARY = 307;

    public static final int ACTION_GET_QC005 = 308;

    public static final int ACTION_HANDLE_LOGOUT_INFO = 224;


    public static final int ACTION_PASSPORT_SILENT_LOGIN = 310;
    public static final int ACTION_PASSPORT_PREFETCH_MOBILE_PHONE = 311;
    @Deprecated
    public static final int ACTION_PASSPORT_SEND_HTTP_REQUEST = 312;

    public static final int ACTION_PASSPORT_INIT = 313;


    public static final int ACTION_REQUEST_KEY_VALUE = 223;
    public static final int ACTION_GOTO_AUTHORIZATION = 218;
    /**
     * 2180 repeats the digits of 218, like 2201 and 2620 in IPassportAction, yet it is still a
     * distinct code.
     */
    public static final int ACTION_GOTO_AUTHORIZATION_FOR_RESULT = 2180;
    public static final int ACTION_ON_AUTHORIZATION_RESULT = 219;

    public static final int ACTION_GEN_ATOKEN_SEND_BAIDUBOX = 221;

    public static final int ACTION_GET_PTID = 131;

    public static final int ACTION_GET_GETFROMPLUG = 314;

    public static final int ACTION_ADD_LOG = 315;

    public static final int ACTION_GET_LOG_QUEUE = 130;

    /**
     * 1318 has no numeric link to ACTION_GET_PTID at 131 despite the shared digits.
     */
    public static final int ACTION_CHECK_FINGER_LOGIN_ENABLE = 1318;

    public static final int ACTION_GET_LOGS = 129;

    public static final int ACTION_ABNORMAL_PINGBACK = 316;

    public static final int ACTION_CANCEL_AUTH_FROM_QR = 317;
}

/*
 * Translates an account page action into an integer request type code. Two actions read the shared
 * MdeviceCache singleton because their code depends on the cached device or phone-verification
 * state. The PAGE_ACTION constants and the switch in getRequestType must stay in step, because any
 * action the switch does not list falls through to the default code.
 */
package org.velreren.android.video.ui.account.util;

import com.iqiyi.passportsdk.mdevice.MdeviceCache;

public class RequestTypeMapper {
    public static final int PAGE_ACTION_REGISTER = 1;
    public static final int PAGE_ACTION_BINDPHONE = 2;
    public static final int PAGE_ACTION_VERIFYDEVICE = 3;
    public static final int PAGE_ACTION_SMSLOGIN = 4;
    public static final int PAGE_ACTION_RESMSLOGIN = 5;
    public static final int PAGE_ACTION_PRIMARYDEVICE = 6;
    public static final int PAGE_ACTION_CHANGEPHONE = 7;
    public static final int PAGE_ACTION_FINDPWD = 8;
    public static final int PAGE_ACTION_VERIFICATIONPHONE = 9;
    public static final int PAGE_ACTION_VERIFYSECURITY = 10;
    public static final int PAGE_ACTION_CHANGEPWD = 11;
    public static final int PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE = 12;
    public static final int PAGE_ACTION_SET_FINGER = 13;
    public static final int PAGE_ACTION_RE_AUTH_FINGER = 14;
    public static final int PAGE_ACTION_SEND_LOGOUT_REQUEST = 15;
    public static final int PAGE_ACTION_UNFREEZE_LOGOUT = 16;
    public static final int PAGE_ACTION_REQUEST_LOGOUT_PROCESS = 17;
    public static final int PAGE_ACTION_REG_FINGER_FOR_PAY = 130;

    // Maps a page action to its request type code.
    public static int getRequestType(int pageAction) {
        // Starts at 24. That value survives only for PRIMARYDEVICE when the cached mdevice type
        // isn't "1", and for VERIFICATIONPHONE when the cached verify-phone value is 1 or 5. Every
        // other path overwrites it, and unlisted actions get 3 from default, not 24.
        int requesType = 24;
        switch (pageAction) {
            // SET_FINGER (13) and REG_FINGER_FOR_PAY (130) share the same code, 32.
            case RequestTypeMapper.PAGE_ACTION_SET_FINGER:
            case RequestTypeMapper.PAGE_ACTION_REG_FINGER_FOR_PAY:
                requesType = 32;
                break;
            case RequestTypeMapper.PAGE_ACTION_RE_AUTH_FINGER:
                requesType = 33;
                break;
            case RequestTypeMapper.PAGE_ACTION_SEND_LOGOUT_REQUEST:
                requesType = 34;
                break;
            case RequestTypeMapper.PAGE_ACTION_UNFREEZE_LOGOUT:
                requesType = 35;
                break;
            case RequestTypeMapper.PAGE_ACTION_REQUEST_LOGOUT_PROCESS:
                requesType = 36;
                break;
            case RequestTypeMapper.PAGE_ACTION_REGISTER:
                requesType = 22;
                break;
            case RequestTypeMapper.PAGE_ACTION_BINDPHONE:
                requesType = 3;
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGEPHONE:
                requesType = 4;
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGEPWD:
                requesType = 6;
                break;
            case RequestTypeMapper.PAGE_ACTION_VERIFYDEVICE:
                requesType = 18;
                break;
            case RequestTypeMapper.PAGE_ACTION_FINDPWD:
                requesType = 2;
                break;
            case RequestTypeMapper.PAGE_ACTION_CHANGE_PHONE_VERIFY_OLD_PHONE:
                requesType = 5;
                break;
            // These three actions yield 22, the same code REGISTER gets above.
            case RequestTypeMapper.PAGE_ACTION_VERIFYSECURITY:
            case RequestTypeMapper.PAGE_ACTION_RESMSLOGIN:
            case RequestTypeMapper.PAGE_ACTION_SMSLOGIN:
                requesType = 22;
                break;
            case RequestTypeMapper.PAGE_ACTION_PRIMARYDEVICE:
                // The literal is on the left, so a null mdevice type does not throw; it counts as
                // a mismatch and the result stays 24.
                if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
                    requesType = 25;
                }
                break;
            case RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE:
                // For example, after XiaomiHandler.onSwitchLogin stores 4 for code P00606, this
                // branch later returns 30.
                if (MdeviceCache.get().getVerifyPhone() == 2) {
                    requesType = 28;
                } else if (MdeviceCache.get().getVerifyPhone() == 3) {
                    requesType = 29;
                } else if (MdeviceCache.get().getVerifyPhone() != 1 &&
                        MdeviceCache.get().getVerifyPhone() != 5) {
                    // Reached only for values other than 1, 2, 3 and 5. A value of 4 gives 30, and
                    // any other value, such as 0 or 6, gives 26.
                    requesType = MdeviceCache.get().getVerifyPhone() == 4 ? 30 : 26;
                }
                break;
            default:
                // Unlisted actions, including out-of-range values like 0 or 99, get 3, the same
                // code as BINDPHONE.
                requesType = 3;
                break;
        }
        return requesType;
    }

}

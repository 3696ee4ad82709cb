/*
 * Maps passport page constants to this app's UI ids. Only PASSPORT_AUTH_REAL_NAME is mapped, and
 * every other value returns 0, including the other constants declared below.
 */
package org.velreren.android.video.ui.account.login.helper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * 用来为PSDK_SDK的consume界面模块划分id
 */
public class PassportIdTransfer {
    public static final int PASSPORT_AUTH_REAL_NAME = 6000;                  //认证真实姓名
    public static final int PASSPORT_VERIFY_NEW_DEVICE = 6001;                //新设备安全验证
    public static final int PASSPORT_VERIFY_EMAIL_CODE = 6002;               //邮箱验证码
    public static final int PASSPORT_VERIFY_SMS_CODE = 6003;                 //普通短信验证码
    public static final int PASSPORT_VERIFY_SMS_UP_CODE = 6004;              //上行短信
    public static final int PASSPORT_VERIFICATION_PHONE_SETPWD = 6005;

    public static final int PASSPORT_EDIT_PERSONAL_INFO = 6006;              //编辑个人信息
    public static final int PASSPORT_UNDERLOGIN = 6007;
    public static final int PASSPORT_SAFTY_INSPECT = 6008;                   //风险排查
    public static final int PASSPORT_PRIMARYDEVICE = 6009;                   //主设备


    public static final int PASSPORT_QR_VERIFY_PAGE = 6100;                   //扫码验证


    public static int getPassportID(int passportID) {
        switch (passportID){
            case PASSPORT_AUTH_REAL_NAME:
                // Returns the enum's ordinal, so reordering PhoneAccountActivity.UiId changes the
                // id returned here.
                return PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal();
            default:
                return 0;
        }
    }

    public static int getLitePassportID(int passportID){
        switch (passportID){
            case PASSPORT_AUTH_REAL_NAME:
                // The lite lookup returns a fixed 16 rather than an enum ordinal.
                return 16;
            default:
                return 0;
        }
    }
}

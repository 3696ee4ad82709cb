package com.iqiyi.passportsdk.model;

/**
 * The current account: sign-in status, the account name kept after logout, and the server's
 * login reply with the user's profile and memberships.
 */
public class UserInfo {

    /**
     * Stored by ordinal in the host's user table: append new states only.
     */
    public enum USER_STATUS {
        LOGOUT, LOGIN, LOGOUT_LOGOUT
    }

    private USER_STATUS userStatus = USER_STATUS.LOGOUT;
    private String userAccount;
    private String lastIcon;
    private String areaCode;
    private String auth;
    private int dbDataVersion;
    private int currentDayDownloadCount;
    private LoginResponse loginResponse;
    /**
     * The third-party accounts bound, by bind source (SNSType.SNSBIND_TYPE ordinal as text).
     */
    public java.util.Map<String, String> mBindMap;

    public USER_STATUS getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getLastIcon() {
        return lastIcon;
    }

    public void setLastIcon(String lastIcon) {
        this.lastIcon = lastIcon;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getDbDataVersion() {
        return dbDataVersion;
    }

    public void setDbDataVersion(int dbDataVersion) {
        this.dbDataVersion = dbDataVersion;
    }

    public int getCurrentDayDownloadCount() {
        return currentDayDownloadCount;
    }

    public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
        this.currentDayDownloadCount = currentDayDownloadCount;
    }

    /**
     * Never null: a user without a login reply gets an empty one.
     */
    public LoginResponse getLoginResponse() {
        if (loginResponse == null) {
            loginResponse = new LoginResponse();
        }
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * The bound phone of the login reply, or the account name when that is a phone number.
     */
    public String getUserPhoneNum() {
        String phone = loginResponse == null ? null : loginResponse.phone;
        if ((phone == null || phone.length() == 0) && userAccount != null && userAccount.matches("\\d{6,}")) {
            return userAccount;
        }
        return phone;
    }

    @Override
    public String toString() {
        return "UserInfo{status=" + userStatus + ", account=" + userAccount
                + ", uid=" + (loginResponse == null ? null : loginResponse.getUserId()) + '}';
    }

    /**
     * The server's reply to a login or user-info request.
     */
    public static class LoginResponse {
        private String userId;
        public String code;
        public String msg;
        public String token;
        public String cookie_qencry;
        public String uname;
        public String phone;
        public String area_code;
        public String email;
        public String icon;
        public String accountType;
        public String edu;
        public String birthday;
        public String self_intro;
        public String gender;
        public String province;
        public String city;
        public String real_name;
        public String work;
        public String activated;
        public String newdevice_phone;
        public String newdevice_area_code;
        public boolean newDeviceBindPhone;
        public boolean need_up_msg;
        public boolean recommend_qrcode;
        public String master_device;
        public int isNeedCode;
        public int imgtype;
        public String privilege_content;
        public String choose_content;
        public String accept_notice;
        public String bind_type;
        public int insecure_account;
        public Vip vip;
        public TennisVip tennisVip;
        public FunVip funVip;
        public SportVip sportVip;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A membership: status "1" valid, "0" expired, "2"/"3" suspended for a time or for good.
     */
    public static class Vip {
        public String code;
        public String level;
        public String status;
        public String pay_type;
        public String name;
        public String v_type;
        public String type;
        public String deadline;
        public String surplus;
        public String channel;
        public String autoRenew;
    }

    public static class TennisVip extends Vip {
    }

    public static class FunVip extends Vip {
    }

    public static class SportVip extends Vip {
    }
}

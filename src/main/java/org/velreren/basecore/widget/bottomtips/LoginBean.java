package org.velreren.basecore.widget.bottomtips;

/**
 * What {@link BottomLoginPopup} shows and sends back: the user name and protocol text for a phone
 * login, and the actions its two buttons stand for.
 */
public class LoginBean {
    private final String userName;
    private final String protocol;
    private final int loginAction;
    private final int otherLoginAction;

    public LoginBean(String userName, String protocol, int loginAction, int otherLoginAction) {
        this.userName = userName;
        this.protocol = protocol;
        this.loginAction = loginAction;
        this.otherLoginAction = otherLoginAction;
    }

    public String getUserName() {
        return userName;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getLoginAction() {
        return loginAction;
    }

    public int getOtherLoginAction() {
        return otherLoginAction;
    }

    @Override
    public String toString() {
        return "LoginBean{userName=" + userName + ", loginAction=" + loginAction + ", otherLoginAction=" + otherLoginAction + "}";
    }
}

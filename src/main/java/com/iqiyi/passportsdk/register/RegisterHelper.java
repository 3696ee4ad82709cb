package com.iqiyi.passportsdk.register;

/**
 * Password rules of the set-password screens.
 */
public class RegisterHelper {

    /**
     * 0 for an empty password, 1 weak (under 8 characters or one kind of character), 2 medium
     * (two kinds), 3 strong (three or more of digits, lower case, upper case, others).
     */
    public static int judgePasswdStrength(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        int kinds = 0;
        kinds += password.matches(".*\\d.*") ? 1 : 0;
        kinds += password.matches(".*[a-z].*") ? 1 : 0;
        kinds += password.matches(".*[A-Z].*") ? 1 : 0;
        kinds += password.matches(".*[^a-zA-Z0-9].*") ? 1 : 0;
        if (password.length() < 8 || kinds <= 1) {
            return 1;
        }
        return kinds == 2 ? 2 : 3;
    }
}

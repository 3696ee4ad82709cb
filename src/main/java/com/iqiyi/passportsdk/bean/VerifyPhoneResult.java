package com.iqiyi.passportsdk.bean;

/**
 * The server's answer about a phone being verified: whether it makes a new user (1) and whether
 * it is to be bound (1), and the account it belongs to.
 */
public class VerifyPhoneResult {
    public int newUser;
    public int toBind;
    public String accountType;
    public String name;
}

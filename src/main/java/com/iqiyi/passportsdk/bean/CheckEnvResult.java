/*
 * Holds one reply of an environment check: its code and msg, the level and auth_type of
 * verification asked for, and the tokens used afterwards, each reached through a getter and a
 * setter.
 */
package com.iqiyi.passportsdk.bean;

/**
 * The server's demand for a second verification: its level, the way (auth_type) and the
 * token(s) the verification goes on with.
 */
public class CheckEnvResult {
    /**
     * Public and also reachable through getToken and setToken, so both ways read and write the
     * same field.
     */
    public String token;
    private String secodToken;
    private String code;
    private String msg;
    private int level;
    private int auth_type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecodToken() {
        return secodToken;
    }

    public void setSecodToken(String secodToken) {
        this.secodToken = secodToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    @Override
    public String toString() {
        // Leaves out both tokens and msg, so logging the object does not print the tokens.
        return "CheckEnvResult{code=" + code + ", level=" + level + ", auth_type=" + auth_type + '}';
    }
}

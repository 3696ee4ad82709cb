/*
 * Plain data holder for a verification-center initialization result: every field is a string
 * except the list of available captcha types, and each accessor reads or writes its field directly
 * with no checks or conversion.
 */
package com.iqiyi.passportsdk.bean;

import java.util.List;

public class VerifyCenterInitResult {
    /**
     * code is stored as text, not a number, and nothing here checks its value.
     */
    private String code;
    private String msg;
    private String captchaType;
    private String secodVerify;
    private String token;
    private String secodToken;
    private String content;
    private String serviceNum;
    private List<String> availableCaptchaList;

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

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public String getSecodVerify() {
        return secodVerify;
    }

    public void setSecodVerify(String secodVerify) {
        this.secodVerify = secodVerify;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object; it is null until set.
     */
    public List<String> getAvailableCaptchaList() {
        return availableCaptchaList;
    }

    public void setAvailableCaptchaList(List<String> availableCaptchaList) {
        this.availableCaptchaList = availableCaptchaList;
    }
}

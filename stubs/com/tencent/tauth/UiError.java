package com.tencent.tauth;

/** Stand-in for the QQ Connect SDK (not served). A sign-in service is not rebuilt: login answers "cancelled", so the app goes on signed out. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

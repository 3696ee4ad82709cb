package com.tencent.tauth;

/** Stand-in for the QQ Connect SDK (not served). A sign-in service is not rebuilt: login answers "cancelled", so the app goes on signed out. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

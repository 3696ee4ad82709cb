package com.iqiyi.passportsdk.login;

/**
 * Told when the self-info guide after a login is done.
 */
public interface IOnSelfInfoGuideListener {
    void onSuccess(Object params);
}

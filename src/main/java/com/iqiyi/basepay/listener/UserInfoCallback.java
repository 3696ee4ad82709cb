package com.iqiyi.basepay.listener;

/** Told when the user's info has been read again. */
public interface UserInfoCallback {
    default void onUserInfoUpdated() {
    }
}

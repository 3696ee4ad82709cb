package com.iqiyi.passportsdk.model;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface IOnKeyboardShowingListener {
    void onKeyboardShowing(boolean isShowing);
}

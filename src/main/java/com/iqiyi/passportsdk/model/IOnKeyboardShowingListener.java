package com.iqiyi.passportsdk.model;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface IOnKeyboardShowingListener {
    void onKeyboardShowing(boolean isShowing);

    /**
     * The keyboard's new height in pixels while it stays open.
     */
    void onKeyboardHeightChanged(int height);
}

package com.velreren.share.delegate;

/**
 * How the share library tells the user something short.
 */
public interface ShareToastDelegate {

    void showToast(String txt);
}

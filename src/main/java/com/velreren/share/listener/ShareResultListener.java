package com.velreren.share.listener;

/**
 * Told of every share's outcome: code 0 shared, 1 cancelled, 2 failed; msg names the platform.
 */
public interface ShareResultListener {

    void onShareResult(int code, String msg);
}

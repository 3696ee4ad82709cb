/*
 * Share result listener that ignores every result code and message.
 */
package com.velreren.android.ticket.share;

import com.velreren.share.listener.ShareResultListener;

public class NoOpShareCallback implements ShareResultListener {
    @Override
    public void onShareResult(int code, String msg) {
    }
}

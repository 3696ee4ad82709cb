package com.velreren.share.model;

import com.velreren.share.manager.ShareManager;

/**
 * Hands the answer of a share app that reports back later (WeChat, through the app's WeChat entry
 * screen) to the share that is waiting for it.
 */
public class ShareResultDispatcher {

    private static final ShareResultDispatcher INSTANCE = new ShareResultDispatcher();

    public static ShareResultDispatcher getInstance() {
        return INSTANCE;
    }

    /** status: "success", "cancel" or "failed" */
    public void dispatchResult(String status) {
        ShareManager.getInstance().onWeChatResult(status);
    }
}

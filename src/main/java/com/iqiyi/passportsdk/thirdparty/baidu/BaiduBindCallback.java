package com.iqiyi.passportsdk.thirdparty.baidu;

/**
 * Outcome of a Baidu account bind or login: the Baidu uid and session, or a failure state
 * (100 and up).
 */
public interface BaiduBindCallback {
    void onSuccess(String uid, String bduss);

    void onFailure(int state);
}

package com.iqiyi.passportsdk.interflow.callback;

import android.os.Bundle;

/**
 * The account of the main app (name, icon...), or the failure to read it.
 */
public interface GetIqiyiUserInfoCallback {
    void onGetIqiyiUserInfo(Bundle info);

    void onFail();
}

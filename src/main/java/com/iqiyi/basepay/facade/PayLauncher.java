/*
 * Starts login for the given activity through BaseInfoUtils.loginUser, passing false.
 */
package com.iqiyi.basepay.facade;

import android.app.Activity;

import com.iqiyi.basepay.api.info.BaseInfoUtils;

public class PayLauncher {

    public static void loginUser(Activity activity) {
        BaseInfoUtils.loginUser(activity, false);
    }
}

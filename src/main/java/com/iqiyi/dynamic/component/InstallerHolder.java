/*
 * Exposes two static activity content setters, one for install and one for recovery; both fields
 * default to null.
 */
package com.iqiyi.dynamic.component;

import com.iqiyi.dynamic.component.installer.ActivityContentSetter;

public class InstallerHolder {

    public static ActivityContentSetter getInstaller() {
        return installer;
    }

    public static ActivityContentSetter getRecoveryInstaller() {
        return recoveryInstaller;
    }

    private static ActivityContentSetter installer;
    private static ActivityContentSetter recoveryInstaller;

}

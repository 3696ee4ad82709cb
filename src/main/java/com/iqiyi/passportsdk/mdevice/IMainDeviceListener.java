/*
 * Callback for a main-device action, telling which kind of action succeeded.
 */
package com.iqiyi.passportsdk.mdevice;

/**
 * 主设备回调
 */
public interface IMainDeviceListener {
    /**
     * These are the values passed to onSuccess as type.
     */
    String SET_DEVICE = "0";
    String UNBIND_DEVICE = "1";

    void onSuccess(String type);
}

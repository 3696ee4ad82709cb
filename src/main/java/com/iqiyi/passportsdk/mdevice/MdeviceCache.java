/*
 * Holds state shared across the device-management flow in one process-wide instance reached
 * through get(). Each field is a plain holder with a getter and setter and no validation, so it
 * keeps whatever a caller last stored. MdeviceApi.setMdevice, for example, reads setMdeviceType to
 * choose its udid. The two int fields start at VERIFY_DEFAULT and DEVICE_MANAGEMENT_NOT_PROTECT,
 * and the ModifyPwdCall is created on first read when none was set.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

public class MdeviceCache {

    /**
     * Values meant for verifyPhone; the setter accepts any int, so keeping to this set is up to
     * the caller.
     */
    public static final int VERIFY_DEFAULT = 0;
    public static final int VERIFY_CLICK_DM = 1;
    public static final int VERIFY_OFFLINE_DEVICE = 2;
    public static final int VERIFY_DELETE_DEVICE = 3;
    public static final int VERIFY_SELECT_ACCOUNT = 4;
    public static final int VERIFY_CLICK_LP = 5;

    /**
     * Values meant for deviceManagment, which starts at DEVICE_MANAGEMENT_NOT_PROTECT.
     */
    public static final int DEVICE_MANAGEMENT_PROTECT = 1;
    public static final int DEVICE_MANAGEMENT_CLOSE = 2;
    public static final int DEVICE_MANAGEMENT_NOT_PROTECT = 3;

    private ModifyPwdCall modifyPwdCall;
    private String bind_type;
    private OnlineDeviceInfo.Device currentDevice;
    private String setMdeviceType;
    private MdeviceInfo mdeviceInfo;

    private OnlineDeviceInfo onlineDeviceInfo;


    private String sendSuccessEmail;


    private OnlineDeviceInfo trustDevices;


    private OnlineDeviceInfo addToTrustDevices;

    private int verifyPhone = VERIFY_DEFAULT;

    private int deviceManagment = DEVICE_MANAGEMENT_NOT_PROTECT;


    /**
     * The private constructor leaves get() as the only way to reach the instance.
     */
    private MdeviceCache() {

    }

    public static MdeviceCache get() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only on the first call to get(), so the instance is built lazily
     * and once, with the JVM's class initialization guarding its creation.
     */
    private static class SingletonHolder {
        private static MdeviceCache instance = new MdeviceCache();
    }

    public String getSetMdeviceType() {
        return setMdeviceType;
    }

    public void setSetMdeviceType(String setMdeviceType) {
        this.setMdeviceType = setMdeviceType;
    }

    public MdeviceInfo getMdeviceInfo() {
        return mdeviceInfo;
    }

    public void setMdeviceInfo(MdeviceInfo mdeviceInfo) {
        this.mdeviceInfo = mdeviceInfo;
    }

    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public OnlineDeviceInfo getOnlineDeviceInfo() {
        return onlineDeviceInfo;
    }

    public void setOnlineDeviceInfo(OnlineDeviceInfo onlineDeviceInfo) {
        this.onlineDeviceInfo = onlineDeviceInfo;
    }

    public String getSendSuccessEmail() {
        return sendSuccessEmail;
    }

    public void setSendSuccessEmail(String sendSuccessEmail) {
        this.sendSuccessEmail = sendSuccessEmail;
    }

    public ModifyPwdCall getModifyPwdCall() {
        // If nothing was set, or null was set, a FROM_OTHER call is created and kept, so this
        // getter never returns null.
        if (modifyPwdCall == null) {
            modifyPwdCall = ModifyPwdCall.create(ModifyPwdCall.FROM_OTHER);
        }
        return modifyPwdCall;
    }

    public void setModifyPwdCall(ModifyPwdCall modifyPwdCall) {
        this.modifyPwdCall = modifyPwdCall;
    }

    public OnlineDeviceInfo getTrustDevices() {
        return trustDevices;
    }

    public void setTrustDevices(OnlineDeviceInfo trustDevices) {
        this.trustDevices = trustDevices;
    }

    public int getVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(int verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public int getDeviceManagment() {
        return deviceManagment;
    }

    public void setDeviceManagment(int deviceManagment) {
        this.deviceManagment = deviceManagment;
    }

    public OnlineDeviceInfo.Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(OnlineDeviceInfo.Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    public OnlineDeviceInfo getAddToTrustDevices() {
        return addToTrustDevices;
    }

    public void setAddToTrustDevices(OnlineDeviceInfo addToTrustDevices) {
        this.addToTrustDevices = addToTrustDevices;
    }
}

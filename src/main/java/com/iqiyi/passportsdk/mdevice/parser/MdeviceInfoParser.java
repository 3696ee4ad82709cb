/*
 * Turns the server's master-device reply into an MdeviceInfo, reading the device and account
 * states, whether a phone is bound with its area code, and the optional account_in_process block.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;

import org.json.JSONObject;

/**
 * The master-device state of the account; null for any reply other than A00000.
 */
public class MdeviceInfoParser extends AbsParser<MdeviceInfo> {

    @Override
    public MdeviceInfo parse(JSONObject jsonObject) {
        JSONObject data = readObj(jsonObject, "data");
        // An error reply yields null even when it carries data, and A00000 without data does too,
        // so callers must treat null as failure.
        if (!"A00000".equals(readString(jsonObject, "code")) || data == null) {
            return null;
        }
        MdeviceInfo info = new MdeviceInfo();
        info.device_state = readInt(data, "device_state");
        info.account_state = readInt(data, "account_state");
        info.has_phone = readBoolean(data, "has_phone", false);
        info.area_code = readString(data, "area_code");
        JSONObject process = readObj(data, "account_in_process");
        // When the block is absent, account_in_process is not assigned here.
        if (process != null) {
            info.account_in_process = new MdeviceInfo.Account_in_process();
            info.account_in_process.ret = readBoolean(process, "ret", false);
            info.account_in_process.status = readInt(process, "status");
        }
        return info;
    }
}

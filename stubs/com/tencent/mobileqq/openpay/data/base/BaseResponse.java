package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in for a QQ Wallet API response: retCode 0 is success, -1 a cancel.
 */
public class BaseResponse {
    public int retCode = -9999999;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in for a QQ Wallet API request.
 */
public abstract class BaseApi {
    public String appId;

    public abstract boolean checkParams();
}

package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ Wallet result listener.
 */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}

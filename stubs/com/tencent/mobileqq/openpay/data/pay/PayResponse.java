package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ Wallet pay response.
 */
public class PayResponse extends BaseResponse {
}

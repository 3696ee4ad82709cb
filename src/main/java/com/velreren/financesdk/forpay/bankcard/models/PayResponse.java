package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to a card payment (bank/pay). RISK00001 asks for an SMS code: smsKey, mobile, smsTemplate and smsCodeLength; payResult is the pay result handed back to the caller.
 */
public class PayResponse extends NamedBean {
    public String code;
    public String msg;
    public String mobile;
    public String smsKey;
    public String smsTemplate;
    public String smsCodeLength;
    public String payResult;
}

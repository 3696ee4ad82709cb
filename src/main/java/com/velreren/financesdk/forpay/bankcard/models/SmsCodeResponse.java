package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to sending the card-bind SMS code again (bank/sendsms).
 */
public class SmsCodeResponse extends NamedBean {
    public String code;
    public String message;
    public String cacheKey;
}

package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to sending the SMS code of a card check: the token of that SMS.
 */
public class CardInfoResult extends NamedBean {
    public String code;
    public String message;
    public String token;
}

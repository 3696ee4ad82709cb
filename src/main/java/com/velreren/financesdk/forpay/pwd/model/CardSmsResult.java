package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to a card check's SMS code: the token the set-password step sends.
 */
public class CardSmsResult extends NamedBean {
    public String code;
    public String message;
    public String token;
}

package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * Whether a bound card is signed to a contract (frontend/query/sign).
 */
public class SignStatusResult extends NamedBean {
    public String code;
    public String message;
    public boolean signed;
    public String signedMessage;
}

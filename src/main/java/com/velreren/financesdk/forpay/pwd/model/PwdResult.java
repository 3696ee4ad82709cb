package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer of a password service (validate, set, modify, retrieve, validate identity).
 */
public class PwdResult extends NamedBean {
    public String code;
    public String message;
}

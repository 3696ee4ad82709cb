package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The user's security information, asked before the ID check.
 */
public class SecurityInfoResult extends NamedBean {
    public String code;
    public String message;
}

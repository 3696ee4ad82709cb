package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * Whether the user has a pay password, asked when it is forgotten.
 */
public class ForgetPwdInfo extends NamedBean {
    public String code;
    public String message;
    public boolean hasPassword;
}

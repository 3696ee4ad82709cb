package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The user's security information: phone, ID number and whether a pay password is set.
 */
public class SecurityInfoResult extends NamedBean {
    public String code;
    public String message;
    public String phone;
    public String idNumber;
    public boolean hasPassword;
}

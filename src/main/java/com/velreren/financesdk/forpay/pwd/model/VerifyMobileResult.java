package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The passport's answer to a phone's SMS code: the token the next password step sends.
 */
public class VerifyMobileResult extends NamedBean {
    public String code;
    public String msg;
    public String token;
}

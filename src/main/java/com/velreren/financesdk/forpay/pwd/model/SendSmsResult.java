package com.velreren.financesdk.forpay.pwd.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The passport's answer to sending an SMS code to a phone.
 */
public class SendSmsResult extends NamedBean {
    public String code;
    public String msg;
}

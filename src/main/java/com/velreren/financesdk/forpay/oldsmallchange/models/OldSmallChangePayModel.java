package com.velreren.financesdk.forpay.oldsmallchange.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The wallet's answer to a balance payment: code, message, pay status ("1" paid) and the order data
 * handed on to the caller.
 */
public class OldSmallChangePayModel extends NamedBean {
    public String code;
    public String msg;
    public String status;
    public String data;
}

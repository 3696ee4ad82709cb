/*
 * Result of the SMS send call. Every field defaults to an empty string until the parser fills it.
 */
package com.velreren.financesdk.forpay.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

public class SmsSendResponse extends NamedBean {
    public String code = "";
    public String msg = "";
    public String uid = "";
    public String smsKey = "";
}

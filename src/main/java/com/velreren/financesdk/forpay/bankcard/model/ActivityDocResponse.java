package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The bank's activity text for an order (bank/activity/doc).
 */
public class ActivityDocResponse extends NamedBean {
    public String code;
    public String msg;
}

package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to setting the pay password over a card order (security/pwd/set_by_order).
 */
public class BankCardBindResult extends NamedBean {
    public String code;
    public String message;
    public String signState;
}

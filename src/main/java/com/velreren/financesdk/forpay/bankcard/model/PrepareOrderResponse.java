package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The answer to a card pre-order (card/prepareOrder.action).
 */
public class PrepareOrderResponse extends NamedBean {
    public String code;
    public String msg;
}

package com.iqiyi.pay.wallet.balance.c;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * A recharge order the pay server opened, to be paid with the pay password.
 */
public class RechargeOrder extends NamedBean {
    public String code;
    public String msg;
    public String orderNo;
}

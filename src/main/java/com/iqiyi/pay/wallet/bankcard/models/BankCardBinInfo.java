package com.iqiyi.pay.wallet.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * What the pay server knows of a card number's first digits: its bank and card type, or why not.
 */
public class BankCardBinInfo extends NamedBean {
    public String code;
    public String errorMsg;
    public String bankCode;
    public String bankName;
    public String cardType;
}

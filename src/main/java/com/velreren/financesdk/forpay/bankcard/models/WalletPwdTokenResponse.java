package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The token that lets a card-pay flow set the wallet password.
 */
public class WalletPwdTokenResponse extends NamedBean {
    public String code;
    public String msg;
    public String uid;
    public String walletPwdToken;
}

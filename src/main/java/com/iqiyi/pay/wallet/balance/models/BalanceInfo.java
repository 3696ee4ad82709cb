package com.iqiyi.pay.wallet.balance.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The wallet balance of the signed-in user, in fen, and whether the pay password is set ("1").
 */
public class BalanceInfo extends NamedBean {
    public String code;
    public String msg;
    public long balanceFen;
    public String isWalletPwdSet;
}

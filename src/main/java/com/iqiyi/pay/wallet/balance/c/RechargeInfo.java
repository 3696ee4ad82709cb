package com.iqiyi.pay.wallet.balance.c;

import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards a recharge can come from and the recharge limit (fen; 0 for none) with what is used of it.
 */
public class RechargeInfo extends NamedBean {
    public String code;
    public String msg;
    public List<AddCardItem> cards = new ArrayList<>();
    public int maxAmountFen;
    public int usedAmountFen;
    public String selectedCardId;
}

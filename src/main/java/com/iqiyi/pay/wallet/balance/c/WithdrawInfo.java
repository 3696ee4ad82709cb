package com.iqiyi.pay.wallet.balance.c;

import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The balance that can be withdrawn, the per-withdrawal limits (fen), the debit cards it can go to
 * and the notice under the form.
 */
public class WithdrawInfo extends NamedBean {
    public String code;
    public String msg;
    public int balanceFen;
    public int minFen;
    public int maxFen;
    public List<AddCardItem> cards = new ArrayList<>();
    public String selectedCardId;
    public boolean pwdSet;
    public String tips;
    public String withdrawAllFlag;
}

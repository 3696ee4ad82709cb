package com.velreren.financesdk.forpay.pwd.model;

import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.List;

/**
 * The bound cards a password flow verifies, and which fields the user must fill in.
 */
public class CardInfoQueryResult extends NamedBean {
    public String code;
    public String message;
    public String cardId;
    public List<AddCardItem> cards;
    public String realName;
    public String idNumber;
    public boolean needCardNum;
    public boolean needRealName;
    public boolean needIdNumber;
    public boolean needSecurityCode;
    public boolean needValidity;
}

package com.iqiyi.pay.finance.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The loan products offered to a user, and whether the user has authorized the loan service
 * (authStatus 1): the authorization page's texts, images and agreement, and the list's header.
 */
public class LoanProductListInfo implements Serializable {
    public String code;
    public String message;
    public int authStatus;
    public boolean authorized;
    public String entryPoint;
    public List<LoanProductItem> products = new ArrayList<>();
    public String titleImgUrl;
    public String bgImgUrl;
    public String noticeText;
    public String protocolName;
    public String protocolUrl;
    public String loanText;
    public String headerTitle;
    public String headerSubtitle;
    public String buttonText;
    public String helpIconUrl;
    public String helpUrl;
}

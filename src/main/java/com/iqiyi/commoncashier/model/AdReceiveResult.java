package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * The answer of receiving a marketing gift.
 */
public class AdReceiveResult extends PayBaseModel {
    public String code;
    public String message;
}

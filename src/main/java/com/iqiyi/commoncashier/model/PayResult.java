/*
 * Holds the answer of an SMS code check and can copy it into a PayResultParcel.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.payment.model2.PayResultParcel;

/**
 * The answer of an SMS code check of a phone-bill recharge.
 */
public class PayResult extends PayBaseModel {
    public String code;
    public String message;
    public String url;
    public String orderCode;
    public String fee;

    public PayResultParcel getParcel() {
        // Each call builds a new parcel with code, message, order code and fee; url is not copied
        // into it.
        PayResultParcel parcel = new PayResultParcel();
        parcel.setCode(code);
        parcel.setMessage(message);
        parcel.setOrderCode(orderCode);
        parcel.setFee(fee);
        return parcel;
    }
}
